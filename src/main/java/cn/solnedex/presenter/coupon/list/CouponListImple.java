/*
 * Fetches one page of the coupon list from the store service and reports the result to a
 * CouponListListener. couponList passes page and pageSize to the service as strings, with no map
 * and no signing step. The request runs on an io thread, and its callbacks reach the listener on
 * the Android main thread. The subscription is kept through addSubscription.
 */
package cn.solnedex.presenter.coupon.list;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.http.ExceptionHandle;
import cn.solnedex.model.coupon.CouponListProviderModel;
import cn.solnedex.presenter.BasePresenterImpl;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CouponListImple extends BasePresenterImpl implements CouponListPresenter {

    private Context context;
    private CouponListListener listener;

    public CouponListImple(Context context, CouponListListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void couponList(String page, String pageSize) {

        // onRequestStart fires before the request is built, so the listener sees the start even if
        // the call fails at once.
        listener.onRequestStart();
        addSubscription(ApiManager.getInstence().getStoreApiService().couponList(page,pageSize
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CouponListProviderModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // onError also calls onRequestFinish, so the listener's start call is
                        // matched whether or not data arrives.
                        listener.onRequestFinish();
                        listener.showError(ExceptionHandle.handleException(e).message);
                    }

                    @Override
                    public void onNext(CouponListProviderModel list) {
                        listener.onRequestFinish();
                        listener.getData(list);
                    }
                }));
    }
}
