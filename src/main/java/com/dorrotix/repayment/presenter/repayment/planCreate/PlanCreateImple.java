/*
 * Creates a plan by passing a parameter map to the speed API service and delivers the reply to a
 * PlanCreateListener. The map's keys and values are chosen by the caller and not checked here.
 * Work runs on the IO scheduler and results arrive on the Android main thread. There
 * onRequestFinish is called first, then getData on success or showError on failure.
 */
package com.dorrotix.repayment.presenter.repayment.planCreate;

import android.content.Context;

import com.dorrotix.repayment.api.ApiManager;
import com.dorrotix.repayment.model.repayment.PlanCreateModel;
import com.dorrotix.repayment.presenter.BasePresenterImpl;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PlanCreateImple extends BasePresenterImpl implements PlanCreatePresenter {

    public Context context;
    public PlanCreateListener planCreateListener;

    public PlanCreateImple(Context context, PlanCreateListener planCreateListener) {
        this.context = context;
        this.planCreateListener = planCreateListener;
    }

    @Override
    public void planCreate(Map<String, Object> params) {
        // Signals the start synchronously, so the finish signal delivered later on the main thread
        // always follows it.
        planCreateListener.onRequestStart();
        addSubscription(ApiManager.getInstence()
                .getSpeedApiService()
                .planCreate(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PlanCreateModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        planCreateListener.onRequestFinish();
                        planCreateListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(PlanCreateModel result) {
                        // Runs once per emitted item, so a source that emitted twice would call
                        // onRequestFinish and getData twice.
                        planCreateListener.onRequestFinish();
                        planCreateListener.getData(result);
                    }
                })
        );
    }
}
