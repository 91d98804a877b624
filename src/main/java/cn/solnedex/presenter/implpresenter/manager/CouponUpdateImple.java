/*
 * Sends a caller-built parameter map to couponUpdate on the store API service. couponUpdate in
 * this class signs the map via HttpUtils.signForObject, signals onRequestStart, runs the call on
 * the IO scheduler and delivers the CouponUpdateModel or the error message to the listener on the
 * Android main thread.
 */
package cn.solnedex.presenter.implpresenter.manager;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.manager.CouponUpdateModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.presenter.implview.manager.CouponUpdateListener;
import cn.solnedex.presenter.intermediator.manager.CouponUpdatePresenter;
import cn.solnedex.util.HttpUtils;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CouponUpdateImple extends BasePresenterImpl implements CouponUpdatePresenter {

    public Context context;
    public CouponUpdateListener couponUpdateListener;

    public CouponUpdateImple(Context context, CouponUpdateListener couponUpdateListener) {
        this.context = context;
        this.couponUpdateListener = couponUpdateListener;
    }

    @Override
    public void couponUpdate(Map<String, Object> params) {
        // The request is built from params right after this call, so signing has to come first.
        HttpUtils.signForObject(params);
        couponUpdateListener.onRequestStart();
        // Because of observeOn(AndroidSchedulers.mainThread()), every listener call below runs on
        // the main thread even though the request runs on Schedulers.io().
        addSubscription(ApiManager.getInstence().getStoreApiService()
                .couponUpdate(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CouponUpdateModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Finish comes before the error message, matching the success path.
                        couponUpdateListener.onRequestFinish();
                        couponUpdateListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(CouponUpdateModel couponUpdateModel) {
                        couponUpdateListener.onRequestFinish();
                        couponUpdateListener.getData(couponUpdateModel);
                    }
                }));
    }
}
