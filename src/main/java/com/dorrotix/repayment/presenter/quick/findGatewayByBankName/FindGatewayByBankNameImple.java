/*
 * Looks up a gateway from a caller-built parameter map and reports the outcome to a
 * FindGatewayByBankNameListener. Unlike the card list and deposit presenters, it goes through the
 * ApiManager speed service rather than the app service. The request runs on the IO scheduler and
 * its callbacks arrive on the Android main thread. There the listener hears onRequestFinish before
 * it gets either the FindGatewayByBankNameModel or the error message.
 */
package com.dorrotix.repayment.presenter.quick.findGatewayByBankName;

import android.content.Context;

import com.dorrotix.repayment.api.ApiManager;
import com.dorrotix.repayment.model.quick.FindGatewayByBankNameModel;
import com.dorrotix.repayment.presenter.BasePresenterImpl;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FindGatewayByBankNameImple extends BasePresenterImpl implements FindGatewayByBankNamePresenter {


    public Context context;
    public FindGatewayByBankNameListener findGatewayByBankNameListener;

    public FindGatewayByBankNameImple(Context context, FindGatewayByBankNameListener findGatewayByBankNameListener) {
        this.context = context;
        this.findGatewayByBankNameListener = findGatewayByBankNameListener;
    }

    @Override
    public void findGatewayByBankName(Map<String, Object> map) {
        // Signalled synchronously, before the subscription exists, so a listener can show progress
        // before any network work starts.
        findGatewayByBankNameListener.onRequestStart();
        // The map goes straight to the service call; its keys and values are not checked or
        // changed here.
        addSubscription(ApiManager.getInstence()
                .getSpeedApiService()
                .findGatewayByBankName(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FindGatewayByBankNameModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Finish is reported before the error on this path too, matching onNext's
                        // order.
                        findGatewayByBankNameListener.onRequestFinish();
                        findGatewayByBankNameListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(FindGatewayByBankNameModel findGatewayByBankNameModel) {
                        findGatewayByBankNameListener.onRequestFinish();
                        findGatewayByBankNameListener.getData(findGatewayByBankNameModel);
                    }
                }));
    }
}
