/*
 * Sends a card repayment record request and reports its progress and outcome to a
 * RecordCardRepaymentListener. The request runs on RxJava's io scheduler and its callbacks arrive
 * on the Android main thread. On a result or an error the listener first hears onRequestFinish,
 * then getData or showError, and completion alone does nothing.
 */
package com.dorrotix.repayment.presenter.repayment.recordCardRepayment;

import android.content.Context;

import com.dorrotix.repayment.api.ApiManager;
import com.dorrotix.repayment.model.repayment.RecordCardRepaymentModel;
import com.dorrotix.repayment.presenter.BasePresenterImpl;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RecordCardRepaymentImple extends BasePresenterImpl implements RecordCardRepaymentPresenter {
    public Context context;
    public RecordCardRepaymentListener recordCardRepaymentListener;

    public RecordCardRepaymentImple(Context context,RecordCardRepaymentListener recordCardRepaymentListener){
        this.context=context;
        this.recordCardRepaymentListener=recordCardRepaymentListener;
    }

    @Override
    public void recordCardRepayment(Map<String,Object> params) {
        // Runs on the caller's thread before the subscription exists, so the start callback always
        // comes before any finish callback.
        recordCardRepaymentListener.onRequestStart();
        addSubscription(ApiManager.getInstence().getSpeedApiService()
                .recordCardRepayment(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RecordCardRepaymentModel>() {
                    @Override
                    public void onCompleted() {
                    }
                    // Overriding onError stops RxJava 1 from throwing
                    // OnErrorNotImplementedException. getMessage may be null, and a null reaches
                    // showError unchanged.
                    @Override
                    public void onError(Throwable e) {
                        recordCardRepaymentListener.onRequestFinish();
                        recordCardRepaymentListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(RecordCardRepaymentModel recordCardRepaymentModel) {
                        recordCardRepaymentListener.onRequestFinish();
                        recordCardRepaymentListener.getData(recordCardRepaymentModel);
                    }
                }));
    }
}
