/*
 * Requests the SMS step of card binding from the speed API service and relays the result to a
 * BindCardHlbSmsListener. onRequestStart fires before the call. On the main thread,
 * onRequestFinish always comes before getData on success or before showError on failure.
 */
package com.dorrotix.repayment.presenter.quick.bind_card_hlb_sms;

import android.content.Context;

import com.dorrotix.repayment.api.ApiManager;
import com.dorrotix.repayment.model.quick.BindCardHlbSmsModel;
import com.dorrotix.repayment.presenter.BasePresenterImpl;

import java.util.Map;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BindCardHlbSmsImple extends BasePresenterImpl implements BindCardHlbSmsPresenter {
    public Context context;
    public BindCardHlbSmsListener bindCardHlbSmsListener;

    public BindCardHlbSmsImple(Context context, BindCardHlbSmsListener bindCardHlbSmsListener) {
        this.context = context;
        this.bindCardHlbSmsListener = bindCardHlbSmsListener;
    }

    /**
     * The map is forwarded to bindCardHlbSms as given, and this method adds no fields and checks
     * none.
     */
    @Override
    public void bindCardHlbSms(Map<String, Object> map) {
        bindCardHlbSmsListener.onRequestStart();
        // subscribeOn keeps the request off the main thread, while observeOn brings onNext and
        // onError back to it for the listener.
        Subscription subscription = ApiManager.getInstence().getSpeedApiService().bindCardHlbSms(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BindCardHlbSmsModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        bindCardHlbSmsListener.onRequestFinish();
                        // The message passed on comes from e.getMessage() and is null when the
                        // throwable carries no message.
                        bindCardHlbSmsListener.showError(e.getMessage());

                    }

                    @Override
                    public void onNext(BindCardHlbSmsModel bindCardHlbSmsModel) {
                        bindCardHlbSmsListener.onRequestFinish();
                        bindCardHlbSmsListener.getData(bindCardHlbSmsModel);
                    }
                });
        // The subscription is handed to addSubscrebe inherited from BasePresenterImpl.
        addSubscrebe(subscription);
    }
}
