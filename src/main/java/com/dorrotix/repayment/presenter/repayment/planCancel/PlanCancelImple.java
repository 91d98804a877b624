/*
 * Cancels a plan by sending a caller-built parameter map to the speed API service and reports the
 * reply to a PlanCancelListener. The start signal fires on the calling thread. The network call
 * then runs on the IO scheduler and its callbacks on the Android main thread, each calling
 * onRequestFinish before it hands over the result or the error text.
 */
package com.dorrotix.repayment.presenter.repayment.planCancel;

import android.content.Context;

import com.dorrotix.repayment.api.ApiManager;
import com.dorrotix.repayment.model.repayment.PlanCancelModel;
import com.dorrotix.repayment.presenter.BasePresenterImpl;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PlanCancelImple extends BasePresenterImpl implements PlanCancelPresenter {

    public Context context;
    public PlanCancelListener planCancelListener;

    public PlanCancelImple(Context context, PlanCancelListener planCancelListener) {
        this.context = context;
        this.planCancelListener = planCancelListener;
    }

    @Override
    public void planCancel(Map<String, Object> params) {
        // A null listener throws here before the cancel request is built or sent.
        planCancelListener.onRequestStart();
        addSubscription(ApiManager.getInstence()
                .getSpeedApiService()
                .planCancel(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PlanCancelModel>() {
                    // Nothing happens on completion; the finish signal is raised in onNext or
                    // onError instead.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        planCancelListener.onRequestFinish();
                        // The listener gets only the throwable's message, which may be null; the
                        // exception type and stack trace are not passed on.
                        planCancelListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(PlanCancelModel result) {
                        planCancelListener.onRequestFinish();
                        planCancelListener.getData(result);
                    }
                })
        );
    }
}
