/*
 * Sends a caller-built parameter map to coupon_get on the store API service. couponGet signs the
 * map via HttpUtils.signForObject, signals onRequestStart, runs the call on the IO scheduler and
 * reports the CouponGetModel or the error message to the listener on the Android main thread.
 */
package cn.solnedex.presenter.implpresenter.manager;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.manager.CouponGetModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.presenter.implview.manager.CouponGetListener;
import cn.solnedex.presenter.intermediator.manager.CouponGetPresenter;
import cn.solnedex.util.HttpUtils;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CouponGetImple extends BasePresenterImpl implements CouponGetPresenter {

    public Context context;
    public CouponGetListener couponGetListener;

    public CouponGetImple(Context context, CouponGetListener couponGetListener) {
        this.context = context;
        this.couponGetListener = couponGetListener;
    }

    @Override
    public void couponGet(Map<String, Object> params) {
        // The signing result is not assigned anywhere, so coupon_get depends on whatever
        // signForObject leaves in params.
        HttpUtils.signForObject(params);
        couponGetListener.onRequestStart();
        addSubscription(ApiManager.getInstence().getStoreApiService()
                .coupon_get(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CouponGetModel>() {
                    // Empty: onNext already called onRequestFinish, and calling it here too would
                    // report the finish twice.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // e.getMessage() can be null, in which case showError receives null.
                        couponGetListener.onRequestFinish();
                        couponGetListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(CouponGetModel couponGetModel) {
                        couponGetListener.onRequestFinish();
                        couponGetListener.getData(couponGetModel);
                    }
                }));
    }
}
