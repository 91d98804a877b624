/*
 * Fetches tips for a provider and channel and routes the outcome to a TipsListener. onRequestStart
 * fires before subscribing and the request runs on RxJava's io scheduler. On a result or an error
 * the listener receives onRequestFinish first and then getData or showError, while onCompleted
 * does nothing.
 */
package com.dorrotix.repayment.presenter.repayment.tips;

import android.content.Context;

import com.dorrotix.repayment.api.ApiManager;
import com.dorrotix.repayment.model.repayment.TipsModel;
import com.dorrotix.repayment.presenter.BasePresenterImpl;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter for the tips request, keyed by providerId and channelType. Results arrive on the main
 * thread.
 */
public class TipsImple extends BasePresenterImpl implements TipsPresenter {
    public Context context;
    public TipsListener tipsListener;

    public TipsImple(Context context, TipsListener tipsListener){
        this.context=context;
        this.tipsListener=tipsListener;
    }

    @Override
    public void tips(String providerId,String channelType) {
        tipsListener.onRequestStart();
        // providerId and channelType are passed to the service in that order without checks, so
        // null or empty values go through as given.
        addSubscription(ApiManager.getInstence().getSpeedApiService()
                .tips(providerId,channelType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TipsModel>() {
                    @Override
                    public void onCompleted() {
                    }
                    // If the request fails, showError receives the exception's message, which may
                    // be null.
                    @Override
                    public void onError(Throwable e) {
                        tipsListener.onRequestFinish();
                        tipsListener.showError(e.getMessage());
                    }
                    @Override
                    public void onNext(TipsModel tipsModel) {
                        tipsListener.onRequestFinish();
                        tipsListener.getData(tipsModel);
                    }
                }));
    }
}
