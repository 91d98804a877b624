/*
 * Fetches the user's bank card list, which takes no parameters, and hands the result to a
 * BankCardListUserListener. The call comes from the ApiManager app service, is subscribed on the
 * IO scheduler and observed on the Android main thread. The listener can therefore update views
 * directly in its callbacks. Each outcome calls onRequestFinish first, then either getData or
 * showError.
 */
package com.dorrotix.repayment.presenter.quick.list;

import android.content.Context;

import com.dorrotix.repayment.api.ApiManager;
import com.dorrotix.repayment.model.quick.BankCardListUserModel;
import com.dorrotix.repayment.presenter.BasePresenterImpl;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BankCardListUserImple extends BasePresenterImpl implements BankCardListUserPresenter {


    public Context context;
    public BankCardListUserListener bankCardListUserListener;

    public BankCardListUserImple(Context context, BankCardListUserListener bankCardListUserListener) {
        this.context = context;
        this.bankCardListUserListener = bankCardListUserListener;
    }

    @Override
    public void bankCardList() {
        // Start is signalled every time bankCardList is called, and each call adds a new
        // subscription.
        bankCardListUserListener.onRequestStart();
        addSubscription(ApiManager.getInstence()
                .getAppApiService()
                .bankCardListUser()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BankCardListUserModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        bankCardListUserListener.onRequestFinish();
                        bankCardListUserListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(BankCardListUserModel bankCardListUserModel) {
                        // Finish is signalled before the data is delivered, so the listener sees
                        // the request as finished before it handles the list.
                        bankCardListUserListener.onRequestFinish();
                        bankCardListUserListener.getData(bankCardListUserModel);
                    }
                }));
    }
}
