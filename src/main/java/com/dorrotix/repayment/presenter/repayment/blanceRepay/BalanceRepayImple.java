/*
 * Submits a balance repayment with the caller's parameter map through the shared API service and
 * gives the BalanceRepayModel to a BalanceRepayListener. The request is subscribed on an RxJava IO
 * thread, and its results are observed on the Android main thread. The listener sees
 * onRequestStart first. Then it sees onRequestFinish and either getData or showError.
 */
package com.dorrotix.repayment.presenter.repayment.blanceRepay;

import android.content.Context;

import com.dorrotix.repayment.api.ApiManager;
import com.dorrotix.repayment.model.repayment.BalanceRepayModel;
import com.dorrotix.repayment.presenter.BasePresenterImpl;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BalanceRepayImple extends BasePresenterImpl implements BalanceRepayPresenter {

    public Context context;
    public BalanceRepayListener balanceRepayListener;

    /**
     * The listener is dereferenced without checks, so it must not be null.
     */
    public BalanceRepayImple(Context context, BalanceRepayListener balanceRepayListener) {
        this.context = context;
        this.balanceRepayListener = balanceRepayListener;
    }

    @Override
    public void balanceRepay(Map<String, Object> map) {

        // This is called before the request is built, so a failure while building it still follows
        // a start signal.
        balanceRepayListener.onRequestStart();
        // The map object is passed straight to the service call, and this method neither reads nor
        // checks its entries.
        addSubscription(ApiManager.getInstence().getSpeedApiService().balanceRepay(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BalanceRepayModel>() {
                    // Completion is a no-op, so finishing is reported only from onNext or onError.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        balanceRepayListener.onRequestFinish();
                        // Throwable.getMessage can be null, and it is passed on as is.
                        balanceRepayListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(BalanceRepayModel model) {
                        balanceRepayListener.onRequestFinish();
                        balanceRepayListener.getData(model);
                    }
                }));
    }
}
