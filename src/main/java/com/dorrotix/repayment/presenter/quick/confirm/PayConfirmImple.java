/*
 * Sends a payment confirmation through the speed API service and reports the result to a
 * PayConfirmListener. Before the request, onRequestStart is called. When the response or error
 * arrives on the main thread, onRequestFinish is called first, followed by getData or showError.
 */
package com.dorrotix.repayment.presenter.quick.confirm;

import android.content.Context;

import com.dorrotix.repayment.api.ApiManager;
import com.dorrotix.repayment.model.quick.PayConfirmModel;
import com.dorrotix.repayment.presenter.BasePresenterImpl;

import java.util.Map;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PayConfirmImple extends BasePresenterImpl implements PayConfirmPresenter {

    public Context context;
    public PayConfirmListener payConfirmListener;

    public PayConfirmImple(Context context, PayConfirmListener payConfirmListener) {
        this.context = context;
        this.payConfirmListener = payConfirmListener;
    }

    /**
     * The map reaches the service's payConfirm unchanged, so it must already hold whatever fields
     * that endpoint needs.
     */
    @Override
    public void payConfirm(Map<String, Object> map) {
        payConfirmListener.onRequestStart();
        // The call is made on an RxJava IO thread, and observeOn returns the callbacks to the main
        // thread so listeners can update the screen.
        Subscription subscription = ApiManager.getInstence().getSpeedApiService().payConfirm(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PayConfirmModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        payConfirmListener.onRequestFinish();
                        // getMessage can return null, so showError must tolerate a null message.
                        payConfirmListener.showError(e.getMessage());

                    }

                    @Override
                    public void onNext(PayConfirmModel payConfirmModel) {
                        payConfirmListener.onRequestFinish();
                        payConfirmListener.getData(payConfirmModel);

                    }
                });

        // The subscription is handed to addSubscrebe inherited from BasePresenterImpl.
        addSubscrebe(subscription);
    }
}
