/*
 * Runs one lookup by providerId through the API service and reports the outcome to a listener.
 * appraisalNum first calls onRequestStart, then subscribes on the io scheduler and observes on the
 * Android main thread, so every listener callback runs on the UI thread. Each of onNext and
 * onError calls onRequestFinish before passing on the model or the error message. The resulting
 * subscription is handed to addSubscription from the base presenter.
 */
package com.dorrotix.repayment.presenter.appraisal.appraisalNum;

import android.content.Context;

import com.dorrotix.repayment.api.ApiManager;
import com.dorrotix.repayment.model.appraisal.AppraisalNumModel;
import com.dorrotix.repayment.presenter.BasePresenterImpl;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AppraisalNumImple extends BasePresenterImpl implements AppraisalNumPresenter {

    public Context context;
    public AppraisalNumListener appraisalNumListener;
    /**
     * Both arguments are stored as given; with a null listener, the first appraisalNum call throws
     * NullPointerException at onRequestStart.
     */
    public AppraisalNumImple(Context context, AppraisalNumListener appraisalNumListener){
        this.context=context;
        this.appraisalNumListener=appraisalNumListener;
    }

    @Override
    public void appraisalNum(String providerId) {
        appraisalNumListener.onRequestStart();
        addSubscription(ApiManager.getInstence().getSpeedApiService()
                .appraisalNum(providerId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AppraisalNumModel>() {
                    // Nothing is done on completion because onNext already ends the request; if
                    // the stream completes without emitting an item, onRequestFinish is never
                    // called.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        appraisalNumListener.onRequestFinish();
                        // e.getMessage() is null for exceptions built without a message, so
                        // showError may receive null.
                        appraisalNumListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(AppraisalNumModel model) {
                        appraisalNumListener.onRequestFinish();
                        appraisalNumListener.getData(model);
                    }
                }));
    }
}
