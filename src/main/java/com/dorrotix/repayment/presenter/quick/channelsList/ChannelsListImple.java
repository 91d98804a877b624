/*
 * Fetches a channel list for one business type from the speed API service and hands it to a
 * ChannelsListListener. The listener is told onRequestStart before the request. After a response
 * or error, it gets onRequestFinish and then getData or showError, with both callbacks delivered
 * on the Android main thread.
 */
package com.dorrotix.repayment.presenter.quick.channelsList;

import android.content.Context;

import com.dorrotix.repayment.api.ApiManager;
import com.dorrotix.repayment.model.quick.ChannelsListModel;
import com.dorrotix.repayment.presenter.BasePresenterImpl;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChannelsListImple extends BasePresenterImpl implements ChannelsListPresenter {
    public Context context;
    public ChannelsListListener channelsListListener;

    public ChannelsListImple(Context context, ChannelsListListener channelsListListener) {
        this.context = context;
        this.channelsListListener = channelsListListener;
    }

    /**
     * businessType is the only argument passed to the service's channelsList, and it is forwarded
     * without checks.
     */
    @Override
    public void channelsList(String businessType) {
        channelsListListener.onRequestStart();
        // The request executes on an RxJava IO scheduler, and observeOn switches the result
        // callbacks to the main thread.
        Subscription subscription = ApiManager.getInstence().getSpeedApiService().channelsList(businessType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ChannelsListModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        channelsListListener.onRequestFinish();
                        // showError receives e.getMessage(), which may be null if the error was
                        // created without a message.
                        channelsListListener.showError(e.getMessage());

                    }

                    @Override
                    public void onNext(ChannelsListModel channelsListModel) {
                        channelsListListener.onRequestFinish();
                        channelsListListener.getData(channelsListModel);

                    }
                });

        // Registration goes through addSubscrebe from BasePresenterImpl.
        addSubscrebe(subscription);

    }
}
