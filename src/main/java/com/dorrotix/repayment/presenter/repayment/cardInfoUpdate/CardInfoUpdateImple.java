/*
 * Sends a card update, described by a map the caller builds, to the speed API service and routes
 * the reply to a CardInfoUpdateListener. The map is handed to the service without being checked or
 * changed here. The call runs on the IO scheduler and its callbacks on the Android main thread,
 * where onRequestFinish comes before getData or showError.
 */
package com.dorrotix.repayment.presenter.repayment.cardInfoUpdate;

import android.content.Context;

import com.dorrotix.repayment.api.ApiManager;
import com.dorrotix.repayment.model.repayment.CardInfoUpdateModel;
import com.dorrotix.repayment.presenter.BasePresenterImpl;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CardInfoUpdateImple extends BasePresenterImpl implements CardInfoUpdatePresenter {

    public Context context;
    public CardInfoUpdateListener cardInfoUpdateListener;

    public CardInfoUpdateImple(Context context, CardInfoUpdateListener cardInfoUpdateListener) {
        this.context = context;
        this.cardInfoUpdateListener = cardInfoUpdateListener;
    }

    @Override
    public void cardInfoUpdate(Map<String, Object> params) {
        // Called before subscribing, so this start signal always comes before the finish signal
        // that is delivered later on the main thread.
        cardInfoUpdateListener.onRequestStart();
        addSubscription(ApiManager.getInstence()
                .getSpeedApiService()
                .cardInfoUpdate(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CardInfoUpdateModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        cardInfoUpdateListener.onRequestFinish();
                        cardInfoUpdateListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(CardInfoUpdateModel result) {
                        cardInfoUpdateListener.onRequestFinish();
                        cardInfoUpdateListener.getData(result);
                    }
                })
        );
    }
}
