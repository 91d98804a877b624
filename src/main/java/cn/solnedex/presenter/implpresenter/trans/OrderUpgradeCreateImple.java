/*
 * Presenter that creates an upgrade order through the store API service's create_upgrade_order
 * call and reports to an OrderUpgradeCreateListener. Unlike its neighbours, it takes a Map<String,
 * String> and signs it with HttpUtils.sign rather than signForObject. After signing it signals the
 * start and runs the request on the io scheduler. On the main thread it then delivers
 * onRequestFinish followed by getData or showError.
 */
package cn.solnedex.presenter.implpresenter.trans;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.newApi.trans.OrderUpgradeCreateModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.presenter.implview.trans.OrderUpgradeCreateListener;
import cn.solnedex.presenter.intermediator.trans.OrderUpgradeCreatePresenter;
import cn.solnedex.util.HttpUtils;

import java.util.Map;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderUpgradeCreateImple extends BasePresenterImpl implements OrderUpgradeCreatePresenter {
    public Context context;
    public OrderUpgradeCreateListener orderUpgradeCreateListener;

    public OrderUpgradeCreateImple(Context context, OrderUpgradeCreateListener orderUpgradeCreateListener) {
        this.context = context;
        this.orderUpgradeCreateListener = orderUpgradeCreateListener;
    }

    public static OrderUpgradeCreateListener getOrderUpgradeCreateListener(OrderUpgradeCreateImple orderUpgradeCreateImple) {
        return orderUpgradeCreateImple.orderUpgradeCreateListener;
    }

    /**
     * Values must already be strings: the map type admits only String, so the caller has to
     * convert any numeric field first.
     */
    @Override
    public void createUpgradeOrder(Map<String, String> parame) {
        HttpUtils.sign(parame);
        orderUpgradeCreateListener.onRequestStart();
        // ApiManager.getInstence() is fetched on each call rather than cached in a field.
        Subscription sub = ApiManager.getInstence().getStoreApiService()
                .create_upgrade_order(parame)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OrderUpgradeCreateModel>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        getOrderUpgradeCreateListener(OrderUpgradeCreateImple.this).onRequestFinish();
                        getOrderUpgradeCreateListener(OrderUpgradeCreateImple.this).showError(e.getMessage());
                    }

                    @Override
                    public void onNext(OrderUpgradeCreateModel orderUpgradeCreateModel) {
                        // Finish is signalled before the model is handed over, on the main thread
                        // set by observeOn.
                        getOrderUpgradeCreateListener(OrderUpgradeCreateImple.this).onRequestFinish();
                        getOrderUpgradeCreateListener(OrderUpgradeCreateImple.this).getData(orderUpgradeCreateModel);
                    }
                });
        addSubscription(sub);
    }
}
