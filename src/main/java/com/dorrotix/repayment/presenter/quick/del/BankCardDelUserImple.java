/*
 * Deletes a user's bank card by id through the app API service and reports the result to a
 * BankCardDelUserListener. Unlike the other presenters in this package, it calls getAppApiService
 * rather than getSpeedApiService. The listener gets onRequestStart before the call, then
 * onRequestFinish and either getData or showError on the main thread.
 */
package com.dorrotix.repayment.presenter.quick.del;

import android.content.Context;

import com.dorrotix.repayment.api.ApiManager;
import com.dorrotix.repayment.model.BankCardQuick.BankCardDelUserModel;
import com.dorrotix.repayment.presenter.BasePresenterImpl;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BankCardDelUserImple extends BasePresenterImpl implements BankCardDelUserPresenter {

    public Context context;
    public BankCardDelUserListener bankCardDelUserListener;

    public BankCardDelUserImple(Context context, BankCardDelUserListener bankCardDelUserListener) {
        this.context = context;
        this.bankCardDelUserListener = bankCardDelUserListener;
    }

    /**
     * bankCardDel forwards id to the service's bankCardDelUser as is, and a null Integer is not
     * checked here.
     */
    @Override
    public void bankCardDel(Integer id) {
        bankCardDelUserListener.onRequestStart();
        // The delete runs on an RxJava IO thread, and observeOn moves the result callbacks to the
        // main thread.
        Subscription subscription = ApiManager.getInstence().getAppApiService().bankCardDelUser(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BankCardDelUserModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        bankCardDelUserListener.onRequestFinish();
                        // The text comes from e.getMessage() and is null for throwables without a
                        // message.
                        bankCardDelUserListener.showError(e.getMessage());

                    }

                    @Override
                    public void onNext(BankCardDelUserModel bankCardDelUserModel) {
                        bankCardDelUserListener.onRequestFinish();
                        bankCardDelUserListener.getData(bankCardDelUserModel);

                    }
                });
        // The subscription is registered through addSubscrebe from BasePresenterImpl.
        addSubscrebe(subscription);
    }
}
