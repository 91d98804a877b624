/*
 * Sends a repayment record request built from two maps and reports its progress and outcome to a
 * RecordRepaymentListener. The call signals start, runs the request on RxJava's io scheduler and
 * delivers callbacks on the Android main thread. There a result or an error first triggers
 * onRequestFinish and then getData or showError, while onCompleted does nothing.
 */
package com.dorrotix.repayment.presenter.repayment.recordRepayment;

import android.content.Context;

import com.dorrotix.repayment.api.ApiManager;
import com.dorrotix.repayment.model.repayment.RecordRepaymentModel;
import com.dorrotix.repayment.presenter.BasePresenterImpl;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RecordRepaymentImple extends BasePresenterImpl implements RecordRepaymentPresenter {
    public Context context;
    public RecordRepaymentListener recordRepaymentListener;

    public RecordRepaymentImple(Context context,RecordRepaymentListener recordRepaymentListener){
        this.context=context;
        this.recordRepaymentListener=recordRepaymentListener;
    }

    @Override
    public void recordRepayment(Map<String,Object> params,Map<String, Object> bodyParams) {
        recordRepaymentListener.onRequestStart();
        // params and bodyParams are forwarded unchanged and in that order, since the service call
        // takes them by position; swapping them sends different values.
        addSubscription(ApiManager.getInstence().getSpeedApiService()
                .recordRepayment(params,bodyParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RecordRepaymentModel>() {
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onError(Throwable e) {
                        // onRequestFinish comes before showError, and the message passed on may be
                        // null for exceptions created without one.
                        recordRepaymentListener.onRequestFinish();
                        recordRepaymentListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(RecordRepaymentModel recordRepaymentModel) {
                        recordRepaymentListener.onRequestFinish();
                        recordRepaymentListener.getData(recordRepaymentModel);
                    }
                }));
    }
}
