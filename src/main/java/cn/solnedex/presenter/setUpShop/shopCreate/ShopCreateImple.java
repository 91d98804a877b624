/*
 * Submits a parameter map to the store API's createShop endpoint and reports to a
 * ShopCreateListener; note that the presenter method is named shopCreate while the service method
 * is createShop. No HttpUtils.signForObject call is made on the map. Callbacks follow the same
 * order as in the pension presenters: onRequestStart on the calling thread, then onRequestFinish
 * and either getData or showError on the Android main thread.
 */
package cn.solnedex.presenter.setUpShop.shopCreate;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.setUpShop.ShopCreateModel;
import cn.solnedex.presenter.BasePresenterImpl;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShopCreateImple extends BasePresenterImpl implements ShopCreatePresenter {
    public Context context;
    public ShopCreateListener shopCreateListener;

    public ShopCreateImple(Context context, ShopCreateListener shopCreateListener) {
        this.context = context;
        this.shopCreateListener = shopCreateListener;
    }

    @Override
    public void shopCreate(Map<String, Object> map) {
        shopCreateListener.onRequestStart();
        // subscribeOn with Schedulers.io keeps the network call off the main thread, and observeOn
        // moves the callbacks back onto it, so the listener methods run on the main thread.
        addSubscription(ApiManager.getInstence().getStoreApiService().createShop(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ShopCreateModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        shopCreateListener.onRequestFinish();
                        shopCreateListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(ShopCreateModel shopCreateModel) {
                        shopCreateListener.onRequestFinish();
                        shopCreateListener.getData(shopCreateModel);
                    }
                }));
    }
}
