/*
 * Issues a plan-restart request with caller-supplied parameters and forwards the outcome to a
 * PlanRestartListener. planRestart notifies the listener that the request started, performs the
 * call on the RxJava io scheduler and switches to the Android main thread for results. Each result
 * or error is preceded by onRequestFinish, so the listener closes its loading state before it
 * handles the outcome.
 */
package com.dorrotix.repayment.presenter.repayment.planRestart;

import android.content.Context;

import com.dorrotix.repayment.api.ApiManager;
import com.dorrotix.repayment.model.repayment.PlanRestartModel;
import com.dorrotix.repayment.presenter.BasePresenterImpl;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PlanRestartImple extends BasePresenterImpl implements PlanRestartPresenter {

    public Context context;
    /**
     * Target of every callback; the result callbacks are delivered on the main thread.
     */
    public PlanRestartListener planRestartListener;

    public PlanRestartImple(Context context, PlanRestartListener planRestartListener) {
        this.context = context;
        this.planRestartListener = planRestartListener;
    }

    @Override
    public void planRestart(Map<String,Object> map) {
        // Called before the request is subscribed, so the start hook always comes first.
        planRestartListener.onRequestStart();
        // The map is forwarded untouched to planRestart on the service, and the resulting
        // subscription is kept via addSubscription from the base class.
        this.addSubscription(ApiManager.getInstence().getSpeedApiService().planRestart(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<PlanRestartModel>() {
                    // No-op; if the stream ends without emitting, the listener never receives
                    // onRequestFinish.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        planRestartListener.onRequestFinish();
                        // A throwable without a message yields null here.
                        planRestartListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(PlanRestartModel planRestartModel) {
                        planRestartListener.onRequestFinish();
                        planRestartListener.getData(planRestartModel);
                    }
                }));
    }
}
