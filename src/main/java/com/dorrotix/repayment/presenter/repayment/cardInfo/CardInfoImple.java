/*
 * Looks up the details of one card number through the speed API service and reports the outcome to
 * a CardInfoListener. cardInfo signals the start, runs the call on the IO scheduler and receives
 * the result on the Android main thread. There the success path and the error path both call
 * onRequestFinish before passing on the data or the message.
 */
package com.dorrotix.repayment.presenter.repayment.cardInfo;

import android.content.Context;

import com.dorrotix.repayment.api.ApiManager;
import com.dorrotix.repayment.model.repayment.CardInfoModel;
import com.dorrotix.repayment.presenter.BasePresenterImpl;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CardInfoImple extends BasePresenterImpl implements CardInfoPresenter {

    public Context context;
    public CardInfoListener cardInfoListener;

    public CardInfoImple(Context context, CardInfoListener cardInfoListener) {
        this.context = context;
        this.cardInfoListener = cardInfoListener;
    }

    @Override
    public void cardInfo(String cardNo) {
        // Runs on the caller's thread before the request is built, so a null listener throws here
        // before any network work starts.
        cardInfoListener.onRequestStart();
        addSubscription(ApiManager.getInstence()
                .getSpeedApiService()
                .cardInfo(cardNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CardInfoModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // getMessage may return null, and showError then receives that null
                        // unchanged.
                        cardInfoListener.onRequestFinish();
                        cardInfoListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(CardInfoModel result) {
                        cardInfoListener.onRequestFinish();
                        cardInfoListener.getData(result);
                    }
                })
        );
    }
}
