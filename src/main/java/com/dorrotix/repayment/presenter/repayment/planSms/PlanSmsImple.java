/*
 * Requests the plan SMS for one plan id and reports the reply to a PlanSmsListener. Unlike the
 * map-based presenters, it passes a single id string straight to the service. The call runs on the
 * RxJava io scheduler and its results come back on the Android main thread, where onRequestFinish
 * runs before getData or showError.
 */
package com.dorrotix.repayment.presenter.repayment.planSms;

import android.content.Context;

import com.dorrotix.repayment.api.ApiManager;
import com.dorrotix.repayment.model.repayment.PlanSmsModel;
import com.dorrotix.repayment.presenter.BasePresenterImpl;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PlanSmsImple extends BasePresenterImpl implements PlanSmsPresenter {

    public Context context;
    /**
     * Gets every callback; all but onRequestStart arrive on the main thread.
     */
    public PlanSmsListener planSmsListener;

    public PlanSmsImple(Context context, PlanSmsListener planSmsListener) {
        this.context = context;
        this.planSmsListener = planSmsListener;
    }

    @Override
    public void planSms(String planId) {
        // Runs on the caller's thread before subscribing, ahead of any result.
        planSmsListener.onRequestStart();
        // planId is handed to the service as given, with no null or empty check here; the
        // subscription goes to the inherited addSubscription.
        this.addSubscription(ApiManager.getInstence().getSpeedApiService().planSms(planId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<PlanSmsModel>() {
                    // Nothing runs on completion, so an empty stream leaves the finish hook
                    // uncalled.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        planSmsListener.onRequestFinish();
                        // The message may be null if the throwable carries none.
                        planSmsListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(PlanSmsModel planSmsModel) {
                        planSmsListener.onRequestFinish();
                        planSmsListener.getData(planSmsModel);
                    }
                }));
    }
}
