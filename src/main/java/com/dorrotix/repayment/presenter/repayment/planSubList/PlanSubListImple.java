/*
 * Fetches the plan sub-list for caller-supplied map parameters and hands the result to a
 * PlanSubListListener. planSubList reports the start, runs the service call on the RxJava io
 * scheduler and observes it on the Android main thread. Whether the call succeeds or fails,
 * onRequestFinish comes first, and then the listener gets the PlanSubListModel or the error
 * message.
 */
package com.dorrotix.repayment.presenter.repayment.planSubList;

import android.content.Context;

import com.dorrotix.repayment.api.ApiManager;
import com.dorrotix.repayment.model.repayment.PlanSubListModel;
import com.dorrotix.repayment.presenter.BasePresenterImpl;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PlanSubListImple extends BasePresenterImpl implements PlanSubListPresenter {

    public Context context;
    /**
     * Callback target; the finish, data and error calls reach it on the main thread.
     */
    public PlanSubListListener planSubListListener;

    public PlanSubListImple(Context context, PlanSubListListener planSubListListener) {
        this.context = context;
        this.planSubListListener = planSubListListener;
    }

    @Override
    public void planSubList(Map<String,Object> map) {
        // Runs on the calling thread before subscribing, so it is guaranteed to come before any
        // result callback.
        planSubListListener.onRequestStart();
        // The map is forwarded as-is to planSubList on the service, and the subscription is stored
        // with the base class's addSubscription.
        this.addSubscription(ApiManager.getInstence().getSpeedApiService().planSubList(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<PlanSubListModel>() {
                    // Empty; if no item is emitted before completion, the listener gets no finish
                    // signal.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        planSubListListener.onRequestFinish();
                        // The message is passed directly and can be null.
                        planSubListListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(PlanSubListModel planSubListModel) {
                        planSubListListener.onRequestFinish();
                        planSubListListener.getData(planSubListModel);
                    }
                }));
    }
}
