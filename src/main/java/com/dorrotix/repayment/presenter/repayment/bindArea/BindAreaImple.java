/*
 * Asks the shared API service to bind an area code to a member and hands the BindAreaModel to a
 * BindAreaListener. The call is subscribed on an RxJava IO thread and observed on the Android main
 * thread. The listener is told the request started, then gets onRequestFinish and either the model
 * or the error message. The subscription is registered through the inherited addSubscription.
 */
package com.dorrotix.repayment.presenter.repayment.bindArea;

import android.content.Context;

import com.dorrotix.repayment.api.ApiManager;
import com.dorrotix.repayment.model.repayment.BindAreaModel;
import com.dorrotix.repayment.presenter.BasePresenterImpl;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Binds an area code to a member and reports the server reply to the listener.
 */
public class BindAreaImple extends BasePresenterImpl implements BindAreaPresenter {

    public Context context;
    public BindAreaListener bindAreaListener;

    /**
     * Listener calls are unguarded, so a null listener throws at the first onRequestStart.
     */
    public BindAreaImple(Context context, BindAreaListener bindAreaListener) {
        this.context = context;
        this.bindAreaListener = bindAreaListener;
    }

    @Override
    public void bindArea(String areaCode, String memberId) {

        // This is signalled before the request is built, so an exception while creating the call
        // still comes after a start.
        bindAreaListener.onRequestStart();
        // The service takes memberId first, then areaCode, which is the reverse of this method's
        // parameters.
        addSubscription(ApiManager.getInstence().getSpeedApiService().bindArea(memberId, areaCode)
         .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<BindAreaModel>() {
            // No work is done on completion, so the finish callback comes only from onNext or
            // onError.
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                bindAreaListener.onRequestFinish();
                // The message from getMessage may be null and is not replaced.
                bindAreaListener.showError(e.getMessage());
            }

            @Override
            public void onNext(BindAreaModel bindAreaModel) {
                bindAreaListener.onRequestFinish();
                bindAreaListener.getData(bindAreaModel);
            }
        }));

    }
}
