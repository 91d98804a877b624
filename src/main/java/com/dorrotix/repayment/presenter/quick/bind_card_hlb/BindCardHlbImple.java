/*
 * Runs one card-binding request through the speed API service and reports each stage to a
 * BindCardHlbListener. The listener gets onRequestStart first. Then it gets onRequestFinish
 * followed by either getData or showError, all on the Android main thread.
 */
package com.dorrotix.repayment.presenter.quick.bind_card_hlb;

import android.content.Context;

import com.dorrotix.repayment.api.ApiManager;
import com.dorrotix.repayment.model.quick.BindCardHlbModel;
import com.dorrotix.repayment.presenter.BasePresenterImpl;

import java.util.Map;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BindCardHlbImple extends BasePresenterImpl implements BindCardHlbPresenter {

    public Context context;
    public BindCardHlbListener bindCardHlbListener;

    public BindCardHlbImple(Context context, BindCardHlbListener bindCardHlblistener) {
        this.context = context;
        this.bindCardHlbListener = bindCardHlblistener;
    }

    /**
     * The map goes to the service's bindCardHlb unchanged, so callers must already supply the keys
     * and values that endpoint expects.
     */
    @Override
    public void bindCardHlb(Map<String, Object> map) {
        bindCardHlbListener.onRequestStart();
        // The network call runs on an RxJava IO thread, and observeOn moves the callbacks below to
        // the main thread, so listeners may touch views.
        Subscription subscription = ApiManager.getInstence().getSpeedApiService().bindCardHlb(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BindCardHlbModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        bindCardHlbListener.onRequestFinish();
                        // getMessage returns null for throwables built without a message, so
                        // showError can receive null.
                        bindCardHlbListener.showError(e.getMessage());

                    }

                    @Override
                    public void onNext(BindCardHlbModel bindCardHlbModel) {
                        bindCardHlbListener.onRequestFinish();
                        bindCardHlbListener.getData(bindCardHlbModel);
                    }
                });
        // The subscription is registered through addSubscrebe from BasePresenterImpl.
        addSubscrebe(subscription);
    }
}
