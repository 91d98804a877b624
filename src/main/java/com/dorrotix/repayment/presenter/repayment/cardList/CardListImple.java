/*
 * Fetches the card list for a member and channel type and passes it to a CardListListener. The
 * request is subscribed on the IO scheduler and observed on the Android main thread. Success and
 * failure each call onRequestFinish first, then getData or showError.
 */
package com.dorrotix.repayment.presenter.repayment.cardList;

import android.content.Context;

import com.dorrotix.repayment.api.ApiManager;
import com.dorrotix.repayment.model.repayment.CardListModel;
import com.dorrotix.repayment.presenter.BasePresenterImpl;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter for a member's card list of one channel type; both arguments are passed on as strings.
 */
public class CardListImple extends BasePresenterImpl implements CardListPresenter {

    public Context context;
    public CardListListener cardListListener;

    public CardListImple(Context context, CardListListener cardListListener) {
        this.context = context;
        this.cardListListener = cardListListener;
    }

    @Override
    public void cardList(String memberId, String channelType) {
        // Both arguments are passed to the service as given, with no null or empty check here.
        cardListListener.onRequestStart();
        addSubscription(ApiManager.getInstence()
                .getSpeedApiService()
                .cardList(memberId, channelType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CardListModel>() {
                    // Left empty because finishing is signalled in onNext, so a source that
                    // completes without emitting an item calls neither onRequestFinish nor
                    // getData.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        cardListListener.onRequestFinish();
                        cardListListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(CardListModel result) {
                        cardListListener.onRequestFinish();
                        cardListListener.getData(result);
                    }
                })
        );
    }
}
