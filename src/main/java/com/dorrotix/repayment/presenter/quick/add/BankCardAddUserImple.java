/*
 * Submits a bank card add request for a user and reports progress, result or error to a
 * BankCardAddUserListener. Unlike the appraisal presenters, it calls getAppApiService rather than
 * getSpeedApiService and passes a single params map. The work runs on the io scheduler and the
 * callbacks run on the Android main thread, with onRequestFinish sent before getData or showError.
 */
package com.dorrotix.repayment.presenter.quick.add;

import android.content.Context;

import com.dorrotix.repayment.api.ApiManager;
import com.dorrotix.repayment.model.BankCardQuick.BankCardAddUserModel;
import com.dorrotix.repayment.presenter.BasePresenterImpl;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BankCardAddUserImple extends BasePresenterImpl implements BankCardAddUserPresenter {

    public Context context;

    public BankCardAddUserListener  bankCardAddUserListener;

    public BankCardAddUserImple(Context context, BankCardAddUserListener  bankCardAddUserListener){
        this.context = context;
        this.bankCardAddUserListener = bankCardAddUserListener;
    }

    @Override
    public void bankCardAdd(Map<String,Object> params) {
        // Start is signalled before the request is built, so any finish callback comes after it.
        bankCardAddUserListener.onRequestStart();
        this.addSubscription(ApiManager.getInstence().getAppApiService().bankCardAddUser(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BankCardAddUserModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        bankCardAddUserListener.onRequestFinish();
                        bankCardAddUserListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(BankCardAddUserModel bankCardAddModel) {
                        // A successful response reaches getData only after onRequestFinish; the
                        // failure path skips getData.
                        bankCardAddUserListener.onRequestFinish();
                        bankCardAddUserListener.getData(bankCardAddModel);
                    }
                }));
    }
}
