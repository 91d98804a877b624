/*
 * Loads the goods tied to a coupon from the store service and passes the reply to a
 * GoodsByCouponListener. goodsByCoupon signs the map, calls onRequestStart, then subscribes to the
 * request on an io thread with callbacks on the Android main thread. A GoodsByCouponModel goes to
 * getData, and an error goes to showError as a message produced by ExceptionHandle.
 */
package cn.solnedex.presenter.coupon.goods;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.http.ExceptionHandle;
import cn.solnedex.model.coupon.GoodsByCouponModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.util.HttpUtils;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GoodsByCouponImple extends BasePresenterImpl implements GoodsByCouponPresenter {

    private Context context;
    private GoodsByCouponListener listener;

    public GoodsByCouponImple(Context context, GoodsByCouponListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void goodsByCoupon(Map<String, Object> map) {

        // The map must be signed before it is passed to goodsByCoupon below, because that call
        // sends the same map object.
        HttpUtils.signForObject(map);
        listener.onRequestStart();
        addSubscription(ApiManager.getInstence().getStoreApiService().goodsByCoupon(map
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GoodsByCouponModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The request is ended for the listener before the error text is shown.
                        listener.onRequestFinish();
                        listener.showError(ExceptionHandle.handleException(e).message);
                    }

                    @Override
                    public void onNext(GoodsByCouponModel o) {
                        listener.onRequestFinish();
                        listener.getData(o);
                    }
                }));

    }

}
