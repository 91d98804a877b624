/*
 * Presenter that sends the order_complete request through the store API service and reports
 * progress to an OrderCompleteListener. completeOrder passes the caller's map to
 * HttpUtils.signForObject and tells the listener the request has started. It then subscribes, with
 * the network work on the io scheduler and the callbacks on the Android main thread. On either
 * onNext or onError, the listener gets onRequestFinish first, then the model or the error message.
 */
package cn.solnedex.presenter.implpresenter.manager.order;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.manager.order.OrderCompleteModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.presenter.implview.manager.order.OrderCompleteListener;
import cn.solnedex.presenter.intermediator.manager.order.OrderCompletePresenter;
import cn.solnedex.util.HttpUtils;

import java.util.Map;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderCompleteImple extends BasePresenterImpl implements OrderCompletePresenter {
    public Context context;
    public OrderCompleteListener orderCompleteListener;

    public OrderCompleteImple(Context context, OrderCompleteListener orderCompleteListener) {
        this.context = context;
        this.orderCompleteListener = orderCompleteListener;
    }

    /**
     * Reads the public field at call time. The anonymous Observer therefore reaches whatever
     * listener is set when the response arrives, not the one present when the request was
     * subscribed.
     */
    public static OrderCompleteListener getOrderCompleteListener(OrderCompleteImple orderCompleteImple) {
        return orderCompleteImple.orderCompleteListener;
    }

    @Override
    public void completeOrder(Map<String, Object> parame) {
        // Signing runs on the caller's thread before anything else, and this same map instance is
        // then handed to order_complete.
        HttpUtils.signForObject(parame);
        // Runs synchronously on the caller's thread before the subscription exists, so it always
        // precedes the finish callback. A null listener throws NullPointerException here, before
        // any request is built.
        orderCompleteListener.onRequestStart();
        Subscription sub = ApiManager.getInstence().getStoreApiService()
                .order_complete(parame)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OrderCompleteModel>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        getOrderCompleteListener(OrderCompleteImple.this).onRequestFinish();
                        // e.getMessage() is null for exceptions built without a message, and
                        // showError then receives null.
                        getOrderCompleteListener(OrderCompleteImple.this).showError(e.getMessage());
                    }

                    @Override
                    public void onNext(OrderCompleteModel orderCompleteModel) {
                        getOrderCompleteListener(OrderCompleteImple.this).onRequestFinish();
                        getOrderCompleteListener(OrderCompleteImple.this).getData(orderCompleteModel);
                    }
                });
        addSubscription(sub);
    }
}
