/*
 * Asks the shared API service for a member's balance and delivers the BalanceModel to a
 * BalanceListener. The network call is subscribed on an RxJava IO thread and observed on the
 * Android main thread, so listener methods run on the main thread. Each request first calls
 * onRequestStart, then onRequestFinish followed by getData or showError.
 */
package com.dorrotix.repayment.presenter.repayment.balance;

import android.content.Context;

import com.dorrotix.repayment.api.ApiManager;
import com.dorrotix.repayment.model.repayment.BalanceModel;
import com.dorrotix.repayment.presenter.BasePresenterImpl;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Fetches the balance for a member and reports it to the listener.
 */
public class BalanceImple extends BasePresenterImpl implements BalancePresenter {

    public Context context;
    public BalanceListener balanceListener;

    /**
     * The listener must be non-null, because balance calls it before anything else.
     */
    public BalanceImple(Context context, BalanceListener balanceListener) {
        this.context = context;
        this.balanceListener = balanceListener;
    }

    @Override
    public void balance(String memberId) {

        // This is reported before the Observable is created, so a throw while building the call
        // still follows a start signal.
        balanceListener.onRequestStart();
        addSubscription(ApiManager.getInstence().getSpeedApiService().balance(memberId)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<BalanceModel>() {
            // Completion is ignored, and finishing is signalled inside onNext and onError instead.
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                balanceListener.onRequestFinish();
                // The error text comes from Throwable.getMessage, which can be null.
                balanceListener.showError(e.getMessage());
            }

            @Override
            public void onNext(BalanceModel balanceModel) {
                balanceListener.onRequestFinish();
                balanceListener.getData(balanceModel);
            }
        }));
    }
}
