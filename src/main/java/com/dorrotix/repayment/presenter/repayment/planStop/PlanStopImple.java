/*
 * Sends a plan-stop request built from a parameter map and reports back to a PlanStopListener.
 * planStop signals the start, runs the service call on the RxJava io scheduler and observes it on
 * the Android main thread. Both the success path and the error path call onRequestFinish first,
 * then pass on either the PlanStopModel or the error message.
 */
package com.dorrotix.repayment.presenter.repayment.planStop;

import android.content.Context;

import com.dorrotix.repayment.api.ApiManager;
import com.dorrotix.repayment.model.repayment.PlanStopModel;
import com.dorrotix.repayment.presenter.BasePresenterImpl;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PlanStopImple extends BasePresenterImpl implements PlanStopPresenter {

    public Context context;
    /**
     * Receives the start, finish, data and error callbacks; the last three arrive on the main
     * thread.
     */
    public PlanStopListener planStopListener;

    public PlanStopImple(Context context, PlanStopListener planStopListener) {
        this.context = context;
        this.planStopListener = planStopListener;
    }

    @Override
    public void planStop(Map<String,Object> map) {
        // Fires before subscription, so it always precedes finish, data or error.
        planStopListener.onRequestStart();
        // The parameter map goes directly to planStop on the service, and addSubscription from the
        // base class keeps the returned subscription.
        this.addSubscription(ApiManager.getInstence().getSpeedApiService().planStop(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<PlanStopModel>() {
                    // Left empty; completion without an item produces no finish callback.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        planStopListener.onRequestFinish();
                        // The message is passed unchanged, possibly null.
                        planStopListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(PlanStopModel planStopModel) {
                        planStopListener.onRequestFinish();
                        planStopListener.getData(planStopModel);
                    }
                }));
    }
}
