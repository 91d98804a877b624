/*
 * Requests an SMS send through the speed API service and reports the outcome to a SendSmsListener.
 * onRequestStart fires on the caller's thread, the request runs on RxJava's io scheduler, and
 * callbacks come back on the Android main thread. Each path that reports a result calls
 * onRequestFinish before getData or showError.
 */
package com.dorrotix.repayment.presenter.repayment.sendSms;

import android.content.Context;

import com.dorrotix.repayment.api.ApiManager;
import com.dorrotix.repayment.model.repayment.SendSmsModel;
import com.dorrotix.repayment.presenter.BasePresenterImpl;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SendSmsImple extends BasePresenterImpl implements SendSmsPresenter {
    public Context context;
    public SendSmsListener sendSmsListener;

    public SendSmsImple(Context context, SendSmsListener sendSmsListener){
        this.context=context;
        this.sendSmsListener=sendSmsListener;
    }

    @Override
    public void sendSms(Map<String,Object> params) {
        sendSmsListener.onRequestStart();
        addSubscription(ApiManager.getInstence().getSpeedApiService()
                .sendSms(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SendSmsModel>() {
                    // Nothing happens here, so a stream that completes without emitting a value
                    // never sends onRequestFinish.
                    @Override
                    public void onCompleted() {
                    }
                    // Overriding onError keeps RxJava 1 from throwing
                    // OnErrorNotImplementedException when the request fails.
                    @Override
                    public void onError(Throwable e) {
                        sendSmsListener.onRequestFinish();
                        sendSmsListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(SendSmsModel sendSmsModel) {
                        sendSmsListener.onRequestFinish();
                        sendSmsListener.getData(sendSmsModel);
                    }
                }));
    }
}
