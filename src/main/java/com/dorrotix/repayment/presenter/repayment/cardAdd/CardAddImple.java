/*
 * Adds a card by sending the caller's parameter map to the shared API service and passes the
 * CardAddModel to a CardAddListener. The call runs on an RxJava IO thread, and its callbacks are
 * observed on the Android main thread. The listener gets onRequestStart, then onRequestFinish
 * followed by getData or showError.
 */
package com.dorrotix.repayment.presenter.repayment.cardAdd;

import android.content.Context;

import com.dorrotix.repayment.api.ApiManager;
import com.dorrotix.repayment.model.repayment.CardAddModel;
import com.dorrotix.repayment.presenter.BasePresenterImpl;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CardAddImple extends BasePresenterImpl implements CardAddPresenter {

    public Context context;
    public CardAddListener cardAddListener;

    /**
     * The listener is used without a null check, so passing null fails at the first cardAdd call.
     */
    public CardAddImple(Context context, CardAddListener cardAddListener) {
        this.context = context;
        this.cardAddListener = cardAddListener;
    }

    @Override
    public void cardAdd(Map<String, Object> map) {

        cardAddListener.onRequestStart();
        // The map reference is forwarded unchanged, and its entries are neither read nor validated
        // here.
        addSubscription(ApiManager.getInstence().getSpeedApiService().cardAdd(map)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<CardAddModel>() {
            // Nothing is done on completion, so finishing is signalled only from onNext and
            // onError.
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                cardAddListener.onRequestFinish();
                // The forwarded message may be null.
                cardAddListener.showError(e.getMessage());
            }

            @Override
            public void onNext(CardAddModel addModel) {
                cardAddListener.onRequestFinish();
                cardAddListener.getData(addModel);
            }
        }));
    }
}
