/*
 * Requests cart data through shopCarBusiness for a single storeId and hands it to a
 * ShopCarListBusinessListener. shopCarListBusiness signals the start, then runs the call on the IO
 * scheduler. The result is observed on the Android main thread. onNext and onError both call
 * onRequestFinish first, then getData or showError respectively.
 */
package cn.solnedex.presenter.shopCar.listByBusiness;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.shopcar.ShopCarListBusinessModel;
import cn.solnedex.presenter.BasePresenterImpl;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShopCarListBusinessImple extends BasePresenterImpl implements ShopCarListBusinessPresenter {

    public ShopCarListBusinessListener shopCarListBusinessListener;
    public Context context;

    public ShopCarListBusinessImple(Context context, ShopCarListBusinessListener shopCarListBusinessListener){
        this.context = context;
        this.shopCarListBusinessListener = shopCarListBusinessListener;
    }

    @Override
    public void shopCarListBusiness(String storeId) {

        shopCarListBusinessListener.onRequestStart();

        // storeId is passed as given; no null or empty check happens before the request is sent.
        Subscription subscription = ApiManager.getInstence().getStoreApiService()
                .shopCarBusiness(storeId)
                .subscribeOn(Schedulers.io())   //在IO线程进行网络请求
                .observeOn(AndroidSchedulers.mainThread())  //回到主线程去处理请求结果
                .subscribe(new Observer<ShopCarListBusinessModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        shopCarListBusinessListener.onRequestFinish();
                        // The finish signal comes before the error, so the listener can end its
                        // loading state before showing the message.
                        shopCarListBusinessListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(ShopCarListBusinessModel model) {
                        shopCarListBusinessListener.onRequestFinish();
                        shopCarListBusinessListener.getData(model);
                    }
                });
        // The subscription goes to addSubscription from BasePresenterImpl.
        addSubscription(subscription);
    }
}
