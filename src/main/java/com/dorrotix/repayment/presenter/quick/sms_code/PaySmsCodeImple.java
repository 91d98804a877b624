/*
 * Requests a payment SMS code using a caller-built parameter map and reports to a
 * PaySmsCodeListener. The ApiManager speed service makes the call on the IO scheduler. Results are
 * observed on the Android main thread. onRequestStart runs synchronously first, and each result
 * calls onRequestFinish before getData or showError.
 */
package com.dorrotix.repayment.presenter.quick.sms_code;

import android.content.Context;

import com.dorrotix.repayment.api.ApiManager;
import com.dorrotix.repayment.model.quick.PaySmsCodeModel;
import com.dorrotix.repayment.presenter.BasePresenterImpl;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PaySmsCodeImple extends BasePresenterImpl implements PaySmsCodePresenter {


    public Context context;
    public PaySmsCodeListener paySmsCodeListener;

    public PaySmsCodeImple(Context context, PaySmsCodeListener paySmsCodeListener) {
        this.context = context;
        this.paySmsCodeListener = paySmsCodeListener;
    }

    @Override
    public void paySmsCode(Map<String,Object> map) {
        paySmsCodeListener.onRequestStart();
        // The map is passed through as given; any required keys are the caller's responsibility.
        addSubscription(ApiManager.getInstence()
                .getSpeedApiService()
                .paySmsCode(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PaySmsCodeModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error message comes from the Throwable as is and may be null.
                        paySmsCodeListener.onRequestFinish();
                        paySmsCodeListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(PaySmsCodeModel paySmsCodeModel) {
                        paySmsCodeListener.onRequestFinish();
                        paySmsCodeListener.getData(paySmsCodeModel);
                    }
                }));
    }
}
