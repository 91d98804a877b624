/*
 * Sends an add-to-cart request built from a parameter map and reports the outcome to a listener.
 * addGoodsToShopCar notifies the listener that the request has started. It then runs the store API
 * service's addShopCar call on the IO scheduler and observes the result on the Android main
 * thread. In both result paths onRequestFinish comes before getData or showError. The resulting
 * subscription goes to the inherited addSubscription.
 */
package cn.solnedex.presenter.shopCar.add;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.shopcar.AddGoodsToShopCarModel;
import cn.solnedex.presenter.BasePresenterImpl;

import java.util.Map;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AddGoodsToShopCarImple extends BasePresenterImpl implements AddGoodsToShopCarPresenter {
    /**
     * Must be non-null: addGoodsToShopCar calls it first, before any request is built.
     */
    public AddGoodsToShopCarListener addGoodsToShopCarListener;
    public Context context;

    public AddGoodsToShopCarImple(Context context, AddGoodsToShopCarListener addGoodsToShopCarListener){
        this.context = context;
        this.addGoodsToShopCarListener = addGoodsToShopCarListener;
    }

    @Override
    public void addGoodsToShopCar(Map<String, Object> params) {
        // Runs on the caller's thread before the request is built, so the start signal always
        // reaches the listener ahead of any result.
        addGoodsToShopCarListener.onRequestStart();

        Subscription subscription = ApiManager.getInstence().getStoreApiService()
                .addShopCar(params)
                .subscribeOn(Schedulers.io())   //在IO线程进行网络请求
                .observeOn(AndroidSchedulers.mainThread())  //回到主线程去处理请求结果
                .subscribe(new Observer<AddGoodsToShopCarModel>() {
                    // Nothing to do on completion, because onNext or onError has already sent the
                    // finish signal.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        addGoodsToShopCarListener.onRequestFinish();
                        // e.getMessage() is null for exceptions created without a message, so
                        // showError can receive null.
                        addGoodsToShopCarListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(AddGoodsToShopCarModel model) {
                        addGoodsToShopCarListener.onRequestFinish();
                        addGoodsToShopCarListener.getData(model);
                    }
                });
        // This class keeps no reference of its own to the subscription; it is handed to
        // addSubscription from BasePresenterImpl.
        addSubscription(subscription);
    }
}
