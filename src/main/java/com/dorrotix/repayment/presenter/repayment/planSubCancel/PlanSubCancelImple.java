/*
 * Submits a plan sub-cancel request with caller-supplied map parameters and reports the outcome to
 * a PlanSubCancelListener. planSubCancel triggers onRequestStart, subscribes the service call on
 * the RxJava io scheduler and moves result delivery to the Android main thread. On either success
 * or error, onRequestFinish is called first. The listener then receives the PlanSubCancelModel or
 * the error's message.
 */
package com.dorrotix.repayment.presenter.repayment.planSubCancel;

import android.content.Context;

import com.dorrotix.repayment.api.ApiManager;
import com.dorrotix.repayment.model.repayment.PlanSubCancelModel;
import com.dorrotix.repayment.presenter.BasePresenterImpl;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PlanSubCancelImple extends BasePresenterImpl implements PlanSubCancelPresenter {

    public Context context;
    /**
     * Holds the callbacks; every one except onRequestStart is invoked on the main thread.
     */
    public PlanSubCancelListener planSubCancelListener;

    public PlanSubCancelImple(Context context, PlanSubCancelListener planSubCancelListener) {
        this.context = context;
        this.planSubCancelListener = planSubCancelListener;
    }

    @Override
    public void planSubCancel(Map<String,Object> map) {
        // Invoked synchronously before the request is subscribed, so the start hook leads any
        // outcome.
        planSubCancelListener.onRequestStart();
        // The map is passed unmodified to planSubCancel on the service, and the subscription is
        // registered via the inherited addSubscription.
        this.addSubscription(ApiManager.getInstence().getSpeedApiService().planSubCancel(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<PlanSubCancelModel>() {
                    // No action, so a stream that completes without emitting never reaches
                    // onRequestFinish.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        planSubCancelListener.onRequestFinish();
                        // Throwables without a message pass null to showError.
                        planSubCancelListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(PlanSubCancelModel planSubCancelModel) {
                        planSubCancelListener.onRequestFinish();
                        planSubCancelListener.getData(planSubCancelModel);
                    }
                }));
    }
}
