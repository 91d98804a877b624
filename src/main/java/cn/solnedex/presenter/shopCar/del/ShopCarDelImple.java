/*
 * Sends a single cart-deletion request and reports its result to a ShopCarDelListener. shopCarDel
 * first passes the parameter map to HttpUtils.signForObject, then notifies the listener. The call
 * runs on the IO scheduler and is observed on the Android main thread. Each callback calls
 * onRequestFinish before handing over the model or the error message.
 */
package cn.solnedex.presenter.shopCar.del;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.shopcar.ShopCarDeleteModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.util.HttpUtils;

import java.util.Map;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShopCarDelImple extends BasePresenterImpl implements ShopCarDelPresenter {
    public ShopCarDelListener shopCarDelListener;
    public Context context;

    public ShopCarDelImple(Context context, ShopCarDelListener shopCarDelListener){
        this.context = context;
        this.shopCarDelListener = shopCarDelListener;
    }


    @Override
    public void shopCarDel(Map<String, Object> params) {
        // Signing runs on the same map object before the request is built, so any entries it
        // writes into params are present when shopCarDelete receives the map.
        sign(params);

        shopCarDelListener.onRequestStart();

        Subscription subscription = ApiManager.getInstence().getStoreApiService()
                .shopCarDelete(params)
                .subscribeOn(Schedulers.io())   //在IO线程进行网络请求
                .observeOn(AndroidSchedulers.mainThread())  //回到主线程去处理请求结果
                .subscribe(new Observer<ShopCarDeleteModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        shopCarDelListener.onRequestFinish();
                        // As with the other calls, the finish signal goes out first, then the
                        // possibly null exception message.
                        shopCarDelListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(ShopCarDeleteModel shopCarDeleteModel) {
                        shopCarDelListener.onRequestFinish();
                        shopCarDelListener.getData(shopCarDeleteModel);
                    }
                });
        // The subscription is passed to the inherited addSubscription, the same as in the other
        // presenters.
        addSubscription(subscription);
    }

    /**
     * Wrapper that keeps shopCarDel reading as sign-then-send; all of its work is done by
     * HttpUtils.signForObject.
     */
    private void sign(Map<String, Object> params) {
        HttpUtils.signForObject(params);
    }
}
