/*
 * Loads a page of coupons from the store API for a CouponListListener. couponList writes the page
 * number and page size into the caller's map, signs it, and starts the listener. It then calls
 * couponList on the service with page, size and the map, on an IO thread with results on the main
 * thread.
 */
package cn.solnedex.presenter.implpresenter.info;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.info.CouponListModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.presenter.implview.info.CouponListListener;
import cn.solnedex.presenter.intermediator.info.CouponListPresenter;
import cn.solnedex.util.HttpUtils;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CouponListImple extends BasePresenterImpl implements CouponListPresenter {
    public Context context;

    public CouponListListener couponListListener;

    public CouponListImple(Context context, CouponListListener couponListListener) {
        this.context = context;
        this.couponListListener = couponListListener;
    }

    /**
     * Stores pageNo and pageSize so they are already in the map when signForObject runs. Map.put
     * replaces earlier values: page 2 and size 10 leave pageNo=2 and pageSize=10, even if the map
     * held page 1 from a previous call.
     */
    private void sign(int page, int size, Map<String, Object> map) {
        map.put("pageNo", page);
        map.put("pageSize", size);
        HttpUtils.signForObject(map);
    }

    @Override
    public void couponList(int page, int size, Map<String, Object> map) {
        sign(page, size, map);
        couponListListener.onRequestStart();
        // page and size reach the service both as separate arguments and inside the map.
        addSubscription(ApiManager.getInstence().getStoreApiService().couponList(page, size, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CouponListModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        couponListListener.onRequestFinish();
                        couponListListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(CouponListModel couponListModel) {
                        couponListListener.onRequestFinish();
                        couponListListener.getData(couponListModel);
                    }
                }));
    }
}
