/*
 * Submits bodyParams to the speed API's authSmsCheck call and reports the result to an
 * AuthSmsCheckListener. The listener hears onRequestStart first. Then, on the main thread, it
 * hears onRequestFinish followed by either getData with the AuthSmsCheckModel or showError with
 * the exception message.
 */
package com.dorrotix.repayment.presenter.appraisal.authSmsCheck;

import android.content.Context;

import com.dorrotix.repayment.api.ApiManager;
import com.dorrotix.repayment.model.appraisal.AuthSmsCheckModel;
import com.dorrotix.repayment.presenter.BasePresenterImpl;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AuthSmsCheckImple extends BasePresenterImpl implements AuthSmsCheckPresenter {

    public Context context;

    public AuthSmsCheckListener authSmsCheckListener;

    public AuthSmsCheckImple(Context context,AuthSmsCheckListener authSmsCheckListener){
        this.context = context;
        this.authSmsCheckListener = authSmsCheckListener;
    }

    @Override
    public void authSmsCheck(Map<String, Object> bodyParams) {
        authSmsCheckListener.onRequestStart();
        this.addSubscription(ApiManager.getInstence().getSpeedApiService().authSmsCheck(bodyParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AuthSmsCheckModel>() {
                    // Nothing happens on completion; finish is signalled in onNext or onError.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        authSmsCheckListener.onRequestFinish();
                        authSmsCheckListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(AuthSmsCheckModel authSmsCheckModel) {
                        // onRequestFinish precedes getData, so the listener's loading state ends
                        // before it handles the model; getData is not reached when onError runs
                        // instead.
                        authSmsCheckListener.onRequestFinish();
                        authSmsCheckListener.getData(authSmsCheckModel);
                    }
                }));
    }
}
