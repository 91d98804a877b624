/*
 * Sends a plan-list request through the shared API service and reports the result to a
 * PlanListListener. planList fires onRequestStart, runs the call on the RxJava io scheduler and
 * observes it on the Android main thread. There, onNext or onError first calls onRequestFinish and
 * then hands over either the model or the error text.
 */
package com.dorrotix.repayment.presenter.repayment.planList;

import android.content.Context;

import com.dorrotix.repayment.api.ApiManager;
import com.dorrotix.repayment.model.repayment.PlanListModel;
import com.dorrotix.repayment.presenter.BasePresenterImpl;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PlanListImple extends BasePresenterImpl implements PlanListPresenter {

    public Context context;
    /**
     * Receives every callback; all of them except onRequestStart arrive on the main thread.
     */
    public PlanListListener planListListener;

    public PlanListImple(Context context, PlanListListener planListListener) {
        this.context = context;
        this.planListListener = planListListener;
    }

    @Override
    public void planList(Map<String,Object> map) {
        // Runs synchronously on the caller's thread before subscribing, so it precedes any result
        // callback.
        planListListener.onRequestStart();
        // The caller's map goes unchanged to the service's planList, and the subscription is
        // registered through the inherited addSubscription.
        this.addSubscription(ApiManager.getInstence().getSpeedApiService().planList(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<PlanListModel>() {
                    // Empty, so a stream that completes without an item never triggers
                    // onRequestFinish.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        planListListener.onRequestFinish();
                        // The throwable's message is passed as-is and may be null.
                        planListListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(PlanListModel planListModel) {
                        planListListener.onRequestFinish();
                        planListListener.getData(planListModel);
                    }
                }));
    }
}
