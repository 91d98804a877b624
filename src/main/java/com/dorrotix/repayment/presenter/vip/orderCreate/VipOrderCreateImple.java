/*
 * Submits a VIP order-creation request and reports the outcome to a VipOrderCreateListener. The
 * caller's params map is passed as-is to the API service's vipOrderCreate. onRequestStart fires
 * synchronously before subscribing; the request runs on the io scheduler and callbacks arrive on
 * the Android main thread. onNext and onError each call onRequestFinish before delivering the
 * model or the error message, so the listener's loading state ends either way.
 */
package com.dorrotix.repayment.presenter.vip.orderCreate;

import android.content.Context;

import com.dorrotix.repayment.api.ApiManager;
import com.dorrotix.repayment.model.vip.VipOrderCreateModel;
import com.dorrotix.repayment.presenter.BasePresenterImpl;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VipOrderCreateImple extends BasePresenterImpl implements VipOrderCreatePresenter {

    private VipOrderCreateListener vipOrderCreateListener;
    private Context context;

    public VipOrderCreateImple(Context context, VipOrderCreateListener vipOrderCreateListener) {
        this.context = context;
        this.vipOrderCreateListener = vipOrderCreateListener;
    }

    @Override
    public void vipOrderCreate(Map<String, Object> params) {
        vipOrderCreateListener.onRequestStart();
        addSubscripe(ApiManager.getInstence().getSpeedApiService().vipOrderCreate(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<VipOrderCreateModel>() {
                // Nothing to do here, since onNext and onError already call onRequestFinish.
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    vipOrderCreateListener.onRequestFinish();
                    // The message string is passed to the listener as-is and may be null.
                    vipOrderCreateListener.showError(e.getMessage());
                }

                @Override
                public void onNext(VipOrderCreateModel model) {
                    vipOrderCreateListener.onRequestFinish();
                    vipOrderCreateListener.getData(model);
                }
            }));
    }

}
