/*
 * Runs the deposit request for one bank card id and reports it to a BankCardDepositUserListener.
 * bankCardDeposit signals the start, builds the call on the ApiManager singleton's app service,
 * runs it on the IO scheduler and delivers on the Android main thread. On the main thread the
 * listener is first told the request finished, then given the model or the error message.
 */
package com.dorrotix.repayment.presenter.quick.deposit;

import android.content.Context;

import com.dorrotix.repayment.api.ApiManager;
import com.dorrotix.repayment.model.BankCardQuick.BankCardDepositUserModel;
import com.dorrotix.repayment.presenter.BasePresenterImpl;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BankCardDepositUserImple extends BasePresenterImpl implements BankCardDepositUserPresenter {


    public Context context;
    public BankCardDepositUserListener bankCardDepositUserListener;

    public BankCardDepositUserImple(Context context, BankCardDepositUserListener bankCardDepositUserListener) {
        this.context = context;
        this.bankCardDepositUserListener = bankCardDepositUserListener;
    }

    @Override
    public void bankCardDeposit(Integer id) {
        // Runs on the caller's thread before anything is subscribed, so the start signal always
        // comes before either result callback.
        bankCardDepositUserListener.onRequestStart();
        // The id goes to the service as given, with no null check here.
        addSubscription(ApiManager.getInstence()
                .getAppApiService()
                .bankCardDepositUser(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BankCardDepositUserModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error text is whatever the Throwable's getMessage returns, which may
                        // be null.
                        bankCardDepositUserListener.onRequestFinish();
                        bankCardDepositUserListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(BankCardDepositUserModel bankCardDepositUserModel) {
                        bankCardDepositUserListener.onRequestFinish();
                        bankCardDepositUserListener.getData(bankCardDepositUserModel);
                    }
                }));
    }
}
