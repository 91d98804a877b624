/*
 * Runs the appraisal record request through the speed API service and reports each stage to an
 * AppraisalRecordListener. A call to appraisalRecord signals onRequestStart, sends both the params
 * and bodyParams maps, and hands the subscription to addSubscription from BasePresenterImpl. The
 * response then arrives on the Android main thread as either getData or showError, each preceded
 * by onRequestFinish.
 */
package com.dorrotix.repayment.presenter.appraisal.appraisalRecord;

import android.content.Context;

import com.dorrotix.repayment.api.ApiManager;
import com.dorrotix.repayment.model.appraisal.AppraisalRecordModel;
import com.dorrotix.repayment.presenter.BasePresenterImpl;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AppraisalRecordImple extends BasePresenterImpl implements AppraisalRecordPresenter {

    public Context context;

    public AppraisalRecordListener appraisalRecordListener;

    public AppraisalRecordImple(Context context, AppraisalRecordListener appraisalRecordListener){
        this.context = context;
        this.appraisalRecordListener = appraisalRecordListener;
    }

    @Override
    public void appraisalRecord(Map<String, Object> params, Map<String, Object> bodyParams) {
        // This runs on the caller's thread before the request is built, so start is signalled
        // before the request can finish.
        appraisalRecordListener.onRequestStart();
        this.addSubscription(ApiManager.getInstence().getSpeedApiService().appraisalRecord(params,bodyParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AppraisalRecordModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure only showError follows, with e.getMessage(), which may be
                        // null for exceptions that carry no message.
                        appraisalRecordListener.onRequestFinish();
                        appraisalRecordListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(AppraisalRecordModel appraisalRecordModel) {
                        appraisalRecordListener.onRequestFinish();
                        appraisalRecordListener.getData(appraisalRecordModel);
                    }
                }));
    }
}
