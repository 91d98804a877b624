/*
 * Creates a payment order from a parameter map and reports the result to the listener given at
 * construction. creatPayOrder first passes the map to HttpUtils.signForObject through sign. It
 * then starts the listener's loading state and subscribes to the store API's create_pay_order,
 * doing the work on the IO scheduler and delivering callbacks on the Android main thread. A
 * response goes to getData, and an error's handled message goes to showError, each after
 * onRequestFinish.
 */
package cn.solnedex.presenter.implpresenter.manager.order;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.http.ExceptionHandle;
import cn.solnedex.model.manager.order.PayOrderCreateModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.presenter.implview.manager.order.PayOrderCreateListener;
import cn.solnedex.presenter.intermediator.manager.order.PayOrderCreatePresenter;
import cn.solnedex.util.HttpUtils;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PayOrderCreateImple extends BasePresenterImpl implements PayOrderCreatePresenter {

    private Context context;
    private PayOrderCreateListener payOrderCreateListener;
    public PayOrderCreateImple(Context context,PayOrderCreateListener payOrderCreateListener) {
        this.context = context;
        this.payOrderCreateListener = payOrderCreateListener;
    }
    /**
     * 获取签名
     */
    private void sign(Map<String, Object> map) {
        HttpUtils.signForObject(map);
    }
    @Override
    public void creatPayOrder(Map<String, Object> paramlist) {
        // Signing must run first, because the very map passed here is then given to
        // create_pay_order, so the request carries the map as signing left it.
        sign(paramlist);
        payOrderCreateListener.onRequestStart();
        addSubscription(ApiManager.getInstence().getStoreApiService()
                .create_pay_order(paramlist)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PayOrderCreateModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The loading state ends before the error message from ExceptionHandle is
                        // shown.
                        payOrderCreateListener.onRequestFinish();
                        payOrderCreateListener.showError(ExceptionHandle.handleException(e).message);
                        return;
                    }

                    @Override
                    public void onNext(PayOrderCreateModel payOrderCreateModel) {
                        // The loading state ends before the model is delivered to the view.
                        payOrderCreateListener.onRequestFinish();
                        payOrderCreateListener.getData(payOrderCreateModel);
                    }
                }));
    }
}
