/*
 * Sends the authentication SMS request and relays its outcome to an AuthSmsListener. authSms
 * signals onRequestStart, subscribes to the speed API call on the io scheduler and moves results
 * to the Android main thread, so every listener callback runs where views can be updated. The
 * subscription is registered through addSubscription, inherited from BasePresenterImpl.
 */
package com.dorrotix.repayment.presenter.appraisal.authSms;

import android.content.Context;

import com.dorrotix.repayment.api.ApiManager;
import com.dorrotix.repayment.model.appraisal.AuthSmsModel;
import com.dorrotix.repayment.presenter.BasePresenterImpl;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Requests the authentication SMS through the speed API service. Only bodyParams are sent.
 */
public class AuthSmsImple extends BasePresenterImpl implements AuthSmsPresenter {

    public Context context;

    public AuthSmsListener authSmsListener;

    public AuthSmsImple(Context context, AuthSmsListener authSmsListener){
        this.context = context;
        this.authSmsListener = authSmsListener;
    }

    @Override
    public void authSms(Map<String, Object> bodyParams) {
        authSmsListener.onRequestStart();
        this.addSubscription(ApiManager.getInstence().getSpeedApiService().authSms(bodyParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AuthSmsModel>() {
                    // Nothing is done here because onRequestFinish is already called in onNext or
                    // onError.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Finish comes before showError, so the loading state is closed before the
                        // error is shown.
                        authSmsListener.onRequestFinish();
                        authSmsListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(AuthSmsModel authSmsModel) {
                        authSmsListener.onRequestFinish();
                        authSmsListener.getData(authSmsModel);
                    }
                }));
    }
}
