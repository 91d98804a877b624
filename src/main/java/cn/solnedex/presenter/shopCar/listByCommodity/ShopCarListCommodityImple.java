/*
 * Fetches cart data through shopCarCommodity and reports it to a ShopCarListCommodityListener.
 * Both maps reach the API service unchanged, and neither is signed here. The listener gets
 * onRequestStart on the caller's thread. The call then runs on the IO scheduler and its outcome is
 * observed on the Android main thread, with onRequestFinish always before getData or showError.
 */
package cn.solnedex.presenter.shopCar.listByCommodity;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.shopcar.ShopCarListCommodityModel;
import cn.solnedex.presenter.BasePresenterImpl;

import java.util.Map;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads shop car data by commodity, passing the query map and the body map to shopCarCommodity.
 */
public class ShopCarListCommodityImple extends BasePresenterImpl implements ShopCarListCommodityPresenter {
    public ShopCarListCommodityListener shopCarListCommodityListener;
    public Context context;

    public ShopCarListCommodityImple(Context context, ShopCarListCommodityListener shopCarListCommodityListener){
        this.context = context;
        this.shopCarListCommodityListener = shopCarListCommodityListener;
    }

    /**
     * query and body stay separate because shopCarCommodity takes them as two arguments in that
     * order; swapping them would send each map in the other's role.
     */
    @Override
    public void shopCarListCommodity(Map<String, Object> query, Map<String, Object> body) {

        shopCarListCommodityListener.onRequestStart();

        Subscription subscription = ApiManager.getInstence().getStoreApiService()
                .shopCarCommodity(query,body)
                .subscribeOn(Schedulers.io())   //在IO线程进行网络请求
                .observeOn(AndroidSchedulers.mainThread())  //回到主线程去处理请求结果
                .subscribe(new Observer<ShopCarListCommodityModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        shopCarListCommodityListener.onRequestFinish();
                        // e.getMessage() may be null; it is passed to showError after the finish
                        // signal.
                        shopCarListCommodityListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(ShopCarListCommodityModel model) {
                        shopCarListCommodityListener.onRequestFinish();
                        shopCarListCommodityListener.getData(model);
                    }
                });
        // The subscription is handed to the inherited addSubscription, as in every presenter here.
        addSubscription(subscription);
    }
}
