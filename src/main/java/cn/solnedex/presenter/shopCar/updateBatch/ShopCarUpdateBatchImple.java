/*
 * Runs the store service's shopCarUpdateBatch request on an IO thread and delivers the outcome to
 * the listener on the main thread. Each call opens with onRequestStart and closes with
 * onRequestFinish, followed by either getData or showError. The resulting subscription goes to the
 * inherited addSubscription.
 */
package cn.solnedex.presenter.shopCar.updateBatch;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.shopcar.ShopCarUpdateBatchModel;
import cn.solnedex.presenter.BasePresenterImpl;

import java.util.Map;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Updates several shop car entries in one call. params go to shopCarUpdateBatch without signing.
 */
public class ShopCarUpdateBatchImple extends BasePresenterImpl implements ShopCarUpdateBatchPresenter {
    /**
     * Gets all callbacks of the batch request and must be set before shopCarUpdateBatch runs,
     * because it is used at once.
     */
    public ShopCarUpdateBatchListener shopCarUpdateBatchListener;
    public Context context;

    public ShopCarUpdateBatchImple(Context context, ShopCarUpdateBatchListener shopCarUpdateBatchListener){
        this.context = context;
        this.shopCarUpdateBatchListener = shopCarUpdateBatchListener;
    }

    @Override
    public void shopCarUpdateBatch(Map<String, Object> params) {

        // Sent synchronously, before the request starts, so any progress shown is visible while
        // the request is in flight.
        shopCarUpdateBatchListener.onRequestStart();

        Subscription subscription = ApiManager.getInstence().getStoreApiService()
                .shopCarUpdateBatch(params)
                .subscribeOn(Schedulers.io())   //在IO线程进行网络请求
                .observeOn(AndroidSchedulers.mainThread())  //回到主线程去处理请求结果
                .subscribe(new Observer<ShopCarUpdateBatchModel>() {
                    // Does nothing: onNext and onError already close the request for the listener,
                    // so a completion signal adds nothing.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Ends progress first, so the error message is not shown beneath a
                        // still-running loading state.
                        shopCarUpdateBatchListener.onRequestFinish();
                        shopCarUpdateBatchListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(ShopCarUpdateBatchModel shopCarUpdateBatchModel) {
                        shopCarUpdateBatchListener.onRequestFinish();
                        shopCarUpdateBatchListener.getData(shopCarUpdateBatchModel);
                    }
                });
        // Handed to the base class's addSubscription; this class itself keeps no reference to it.
        addSubscription(subscription);
    }
}
