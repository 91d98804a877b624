/*
 * Sends a credit card appraisal request for one member and routes the outcome to a
 * CreditCardAppraisalListener. The listener is told onRequestStart immediately, and the API call
 * runs off the main thread. Each success or error callback reports onRequestFinish before passing
 * on the model or the message.
 */
package com.dorrotix.repayment.presenter.appraisal.creditCardAppraisal;

import android.content.Context;

import com.dorrotix.repayment.api.ApiManager;
import com.dorrotix.repayment.model.appraisal.CreditCardAppraisalModel;
import com.dorrotix.repayment.presenter.BasePresenterImpl;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Requests a credit card appraisal for the given member through the speed API service.
 */
public class CreditCardAppraisalImple extends BasePresenterImpl implements CreditCardAppraisalPresenter {

    public Context context;

    public CreditCardAppraisalListener creditCardAppraisalListener;

    /**
     * Both arguments are stored as given. The listener is invoked without a null check, so it must
     * not be null.
     */
    public CreditCardAppraisalImple(Context context, CreditCardAppraisalListener creditCardAppraisalListener){
        this.context = context;
        this.creditCardAppraisalListener = creditCardAppraisalListener;
    }

    @Override
    public void creditCardAppraisal(String memberId, Map<String, Object> bodyParams) {
        creditCardAppraisalListener.onRequestStart();
        // memberId is passed before bodyParams, and the network work runs on the io scheduler.
        this.addSubscription(ApiManager.getInstence().getSpeedApiService().creditCardAppraisal(memberId,bodyParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CreditCardAppraisalModel>() {
                    // Completion adds no callback after onNext.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        creditCardAppraisalListener.onRequestFinish();
                        // showError gets e.getMessage(), which can be null when the exception
                        // carries no message, so the listener must accept a null string.
                        creditCardAppraisalListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(CreditCardAppraisalModel creditCardAppraisalModel) {
                        creditCardAppraisalListener.onRequestFinish();
                        creditCardAppraisalListener.getData(creditCardAppraisalModel);
                    }
                }));
    }
}
