/*
 * Executes a plan by sending a parameter map to the speed API service and reports the reply to a
 * PlanExecutionListener. After the start signal, the call is subscribed on the IO scheduler and
 * observed on the Android main thread. The resulting subscription goes to the base class through
 * addSubscription. Both the success and the error callbacks call onRequestFinish before delivering
 * their payload.
 */
package com.dorrotix.repayment.presenter.repayment.planExecution;

import android.content.Context;

import com.dorrotix.repayment.api.ApiManager;
import com.dorrotix.repayment.model.repayment.PlanExecutionModel;
import com.dorrotix.repayment.presenter.BasePresenterImpl;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PlanExecutionImple extends BasePresenterImpl implements PlanExecutionPresenter {

    public Context context;
    public PlanExecutionListener planExecutionListener;

    public PlanExecutionImple(Context context, PlanExecutionListener planExecutionListener) {
        this.context = context;
        this.planExecutionListener = planExecutionListener;
    }

    @Override
    public void planExecution(Map<String, Object> params) {
        planExecutionListener.onRequestStart();
        // The subscription is handed to addSubscription instead of being stored in this class.
        addSubscription(ApiManager.getInstence()
                .getSpeedApiService()
                .planExecution(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PlanExecutionModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Finish comes before showError, so the listener learns that the request
                        // has ended before it receives the error message, which may be null.
                        planExecutionListener.onRequestFinish();
                        planExecutionListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(PlanExecutionModel result) {
                        planExecutionListener.onRequestFinish();
                        planExecutionListener.getData(result);
                    }
                })
        );
    }
}
