/*
 * Fetches VIP info through the API service from ApiManager and reports the outcome to a
 * VipInfoListener. vipInfo calls onRequestStart synchronously, runs the request on the io
 * scheduler and delivers callbacks on the Android main thread. onNext and onError each call
 * onRequestFinish before passing on the model or the error message, and the subscription is
 * registered through addSubscripe.
 */
package com.dorrotix.repayment.presenter.vip.info;

import android.content.Context;

import com.dorrotix.repayment.api.ApiManager;
import com.dorrotix.repayment.model.vip.VipInfoModel;
import com.dorrotix.repayment.presenter.BasePresenterImpl;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VipInfoImple extends BasePresenterImpl implements VipInfoPresenter {

    private VipInfoListener vipInfoListener;
    private Context context;

    public VipInfoImple(Context context, VipInfoListener vipInfoListener) {
        this.context = context;
        this.vipInfoListener = vipInfoListener;
    }

    @Override
    public void vipInfo() {
        vipInfoListener.onRequestStart();
        addSubscripe(ApiManager.getInstence().getSpeedApiService().vipInfo()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<VipInfoModel>() {
                // Left empty because onNext or onError has already called onRequestFinish.
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    vipInfoListener.onRequestFinish();
                    // getMessage can be null for exceptions built without a message; showError
                    // receives it unchanged.
                    vipInfoListener.showError(e.getMessage());
                }

                @Override
                public void onNext(VipInfoModel model) {
                    vipInfoListener.onRequestFinish();
                    vipInfoListener.getData(model);
                }
            }));
    }
}
