/*
 * Presenter that creates a quick-pay order through the store API service's create_quick_pay_order
 * call and reports to an OrderQuickPayCreateListener. createQuickPayOrder signs the caller's map,
 * announces the start, and subscribes, with the network call on the io scheduler and delivery on
 * the Android main thread. Success passes an OrderQuickCreateModel to getData and failure passes
 * the exception message to showError, both after onRequestFinish.
 */
package cn.solnedex.presenter.implpresenter.trans;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.newApi.trans.OrderQuickCreateModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.presenter.implview.trans.OrderQuickPayCreateListener;
import cn.solnedex.presenter.intermediator.trans.OrderQuickPayCreatePresenter;
import cn.solnedex.util.HttpUtils;

import java.util.Map;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderQuickPayCreateImple extends BasePresenterImpl implements OrderQuickPayCreatePresenter {
    public Context context;
    public OrderQuickPayCreateListener orderQuickPayCreateListener;

    public OrderQuickPayCreateImple(Context context, OrderQuickPayCreateListener orderQuickPayCreateListener) {
        this.context = context;
        this.orderQuickPayCreateListener = orderQuickPayCreateListener;
    }

    /**
     * Public static accessor over the public listener field; the Observer below calls it with
     * OrderQuickPayCreateImple.this for every callback.
     */
    public static OrderQuickPayCreateListener getOrderQuickPayCreateListener(OrderQuickPayCreateImple
                                                                                      orderQuickPayCreateImple) {
        return orderQuickPayCreateImple.orderQuickPayCreateListener;
    }

    @Override
    public void createQuickPayOrder(Map<String, Object> parame) {
        HttpUtils.signForObject(parame);
        orderQuickPayCreateListener.onRequestStart();
        // subscribe returns at once after scheduling the call on the io scheduler, so
        // createQuickPayOrder does not wait for the response.
        Subscription sub = ApiManager.getInstence().getStoreApiService()
                .create_quick_pay_order(parame)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OrderQuickCreateModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error still ends the request cycle for the listener before the
                        // message is shown.
                        getOrderQuickPayCreateListener(OrderQuickPayCreateImple.this).onRequestFinish();
                        getOrderQuickPayCreateListener(OrderQuickPayCreateImple.this).showError(e.getMessage());
                    }

                    @Override
                    public void onNext(OrderQuickCreateModel orderQuickCreateModel) {
                        getOrderQuickPayCreateListener(OrderQuickPayCreateImple.this).onRequestFinish();
                        getOrderQuickPayCreateListener(OrderQuickPayCreateImple.this).getData(orderQuickCreateModel);
                    }
                });
        addSubscription(sub);
    }
}
