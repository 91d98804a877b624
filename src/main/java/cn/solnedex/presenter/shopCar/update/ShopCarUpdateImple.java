/*
 * Runs the store service's shopCarUpdate request on an IO thread and delivers the outcome to the
 * listener on the main thread. The listener hears onRequestStart before the request, and
 * onRequestFinish before either the data or the error message.
 */
package cn.solnedex.presenter.shopCar.update;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.shopcar.ShopCarUpdateModel;
import cn.solnedex.presenter.BasePresenterImpl;

import java.util.Map;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Updates one shop car entry. params go to shopCarUpdate as given, without signing.
 */
public class ShopCarUpdateImple extends BasePresenterImpl implements ShopCarUpdatePresenter {
    /**
     * Receives every callback of the request; it must not be null, since shopCarUpdate calls it
     * straight away.
     */
    public ShopCarUpdateListener shopCarUpdateListener;
    public Context context;

    public ShopCarUpdateImple(Context context, ShopCarUpdateListener shopCarUpdateListener){
        this.context = context;
        this.shopCarUpdateListener = shopCarUpdateListener;
    }

    @Override
    public void shopCarUpdate(Map<String, Object> params) {

        // Called before the request is built, so the listener can show progress until
        // onRequestFinish arrives.
        shopCarUpdateListener.onRequestStart();

        Subscription subscription = ApiManager.getInstence().getStoreApiService()
                .shopCarUpdate(params)
                .subscribeOn(Schedulers.io())   //在IO线程进行网络请求
                .observeOn(AndroidSchedulers.mainThread())  //回到主线程去处理请求结果
                .subscribe(new Observer<ShopCarUpdateModel>() {
                    // Left empty because the listener already hears onRequestFinish from onNext or
                    // onError.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // onRequestFinish also comes first on failure, so progress ends before the
                        // error message is shown.
                        shopCarUpdateListener.onRequestFinish();
                        shopCarUpdateListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(ShopCarUpdateModel shopCarUpdateModel) {
                        shopCarUpdateListener.onRequestFinish();
                        shopCarUpdateListener.getData(shopCarUpdateModel);
                    }
                });
        // Passed to the inherited addSubscription; this class keeps no reference to the
        // Subscription itself.
        addSubscription(subscription);
    }
}
