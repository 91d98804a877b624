/*
 * Deletes a member's card by id through the shared API service and returns the CardDeleteModel to
 * a CardDeleteListener. The request is subscribed on an RxJava IO thread, and its results are
 * delivered on the Android main thread. The listener first gets onRequestStart, then
 * onRequestFinish and either getData or showError.
 */
package com.dorrotix.repayment.presenter.repayment.cardDelete;

import android.content.Context;

import com.dorrotix.repayment.api.ApiManager;
import com.dorrotix.repayment.model.repayment.CardDeleteModel;
import com.dorrotix.repayment.presenter.BasePresenterImpl;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Deletes a card by id for a member and reports the reply.
 */
public class CardDeleteImple extends BasePresenterImpl implements CardDeletePresenter {

    public Context context;
    public CardDeleteListener deleteListener;

    /**
     * The listener must be non-null, because every path of cardDelete calls it.
     */
    public CardDeleteImple(Context context, CardDeleteListener deleteListener) {
        this.context = context;
        this.deleteListener = deleteListener;
    }

    @Override
    public void cardDelete(Integer id, String memberId) {

        // This is reported before the call is built, so even a throw while building it follows a
        // start signal.
        deleteListener.onRequestStart();
        addSubscription(ApiManager.getInstence().getSpeedApiService().cardDelete(id, memberId)
         .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<CardDeleteModel>() {
            // Completion is ignored, so the finish callback comes only from onNext or onError.
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                deleteListener.onRequestFinish();
                // The message from getMessage may be null, and it is forwarded unchanged.
                deleteListener.showError(e.getMessage());
            }

            @Override
            public void onNext(CardDeleteModel cardDeleteModel) {
                deleteListener.onRequestFinish();
                deleteListener.getData(cardDeleteModel);
            }
        }));

    }
}
