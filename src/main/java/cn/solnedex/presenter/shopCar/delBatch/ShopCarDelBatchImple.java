/*
 * Sends a batch cart deletion with a token and a list of integers, and reports the result to a
 * ShopCarDelBatchListener. Unlike the map-based calls, the token is passed as its own argument
 * next to the list, and nothing is signed. The call runs on the IO scheduler and its result
 * arrives on the Android main thread. Each callback signals onRequestFinish before delivering the
 * model or the error message.
 */
package cn.solnedex.presenter.shopCar.delBatch;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.shopcar.ShopCarDeleteBatchModel;
import cn.solnedex.presenter.BasePresenterImpl;

import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShopCarDelBatchImple extends BasePresenterImpl implements ShopCarDelBatchPresenter {
    public ShopCarDelBatchListener shopCarDelBatchListener;
    public Context context;

    public ShopCarDelBatchImple(Context context, ShopCarDelBatchListener shopCarDelBatchListener){
        this.context = context;
        this.shopCarDelBatchListener = shopCarDelBatchListener;
    }

    @Override
    public void shopCarDelBatch(String token,List<Integer> params) {
        shopCarDelBatchListener.onRequestStart();

        // token and params go to shopCarDeleteBatch unchanged; nothing here checks for a null
        // token or an empty list before sending.
        Subscription subscription = ApiManager.getInstence().getStoreApiService()
                .shopCarDeleteBatch(token,params)
                .subscribeOn(Schedulers.io())   //在IO线程进行网络请求
                .observeOn(AndroidSchedulers.mainThread())  //回到主线程去处理请求结果
                .subscribe(new Observer<ShopCarDeleteBatchModel>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        shopCarDelBatchListener.onRequestFinish();
                        // showError gets e.getMessage(), which may be null, after the finish
                        // signal.
                        shopCarDelBatchListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(ShopCarDeleteBatchModel shopCarDeleteBatchModel) {
                        shopCarDelBatchListener.onRequestFinish();
                        shopCarDelBatchListener.getData(shopCarDeleteBatchModel);
                    }
                });
        // The subscription is handed to the inherited addSubscription.
        addSubscription(subscription);
    }
}
