/*
 * Sends a channel type to the shared API service's areaCode call and returns the CityCodeInfoModel
 * to an AreaCodeListener. The request runs on an RxJava IO thread, and its results are delivered
 * on the Android main thread. The listener hears onRequestStart before the call is built. After
 * that it gets onRequestFinish and then either getData or showError, and the subscription goes to
 * the inherited addSubscription.
 */
package com.dorrotix.repayment.presenter.repayment.areaCode;

import android.content.Context;

import com.dorrotix.repayment.api.ApiManager;
import com.dorrotix.repayment.model.repayment.CityCodeInfoModel;
import com.dorrotix.repayment.presenter.BasePresenterImpl;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Looks up city code info for a channel type and reports it to the listener.
 */
public class AreaCodeImple extends BasePresenterImpl implements AreaCodePresenter {

    public Context context;
    public AreaCodeListener areaCodeListener;

    /**
     * The listener is used without a null check in every callback, so passing null fails at the
     * first onRequestStart.
     */
    public AreaCodeImple(Context context, AreaCodeListener areaCodeListener) {
        this.context = context;
        this.areaCodeListener = areaCodeListener;
    }

    @Override
    public void areaCode(String channelType) {

        // This runs before the service call is built, so the start is reported even if building
        // the call throws.
        areaCodeListener.onRequestStart();
        addSubscription(ApiManager.getInstence().getSpeedApiService().areaCode(channelType)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<CityCodeInfoModel>() {
            // Nothing is done on completion, so the finish signal comes only from onNext or
            // onError.
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                areaCodeListener.onRequestFinish();
                // Throwable.getMessage may be null, and it is forwarded unchanged.
                areaCodeListener.showError(e.getMessage());
            }

            @Override
            public void onNext(CityCodeInfoModel cityCodeInfoModel) {
                areaCodeListener.onRequestFinish();
                areaCodeListener.getData(cityCodeInfoModel);
            }
        }));

    }
}
