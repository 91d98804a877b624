/*
 * Fetches VIP channels through the speed API service and reports the outcome to a
 * ChannelsVipListener. onRequestStart fires before subscribing, the request runs on RxJava's io
 * scheduler, and callbacks arrive on the Android main thread. Within each callback,
 * onRequestFinish comes before getData or showError.
 */
package com.dorrotix.repayment.presenter.vip.channel;

import android.content.Context;

import com.dorrotix.repayment.api.ApiManager;
import com.dorrotix.repayment.model.vip.ChannelsVipModel;
import com.dorrotix.repayment.presenter.BasePresenterImpl;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChannelsVipImple extends BasePresenterImpl implements ChannelsVipPresenter {
    public Context context;
    public ChannelsVipListener channelsVipListener;

    public ChannelsVipImple(Context context, ChannelsVipListener channelsVipListener){
        this.context=context;
        this.channelsVipListener=channelsVipListener;
    }

    @Override
    public void channelsVip() {
        channelsVipListener.onRequestStart();
        // Each call creates a new request and subscription, so calling channelsVip twice runs two
        // requests whose callbacks may interleave.
        addSubscription(ApiManager.getInstence().getSpeedApiService()
                .channelsVip()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ChannelsVipModel>() {
                    @Override
                    public void onCompleted() {
                    }
                    // Overriding onError keeps RxJava 1 from throwing
                    // OnErrorNotImplementedException, and the message handed to showError may be
                    // null.
                    @Override
                    public void onError(Throwable e) {
                        channelsVipListener.onRequestFinish();
                        channelsVipListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(ChannelsVipModel channelsVipModel) {
                        channelsVipListener.onRequestFinish();
                        channelsVipListener.getData(channelsVipModel);
                    }
                }));
    }
}
