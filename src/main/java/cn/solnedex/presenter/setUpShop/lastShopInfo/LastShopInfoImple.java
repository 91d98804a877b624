/*
 * Fetches the last shop information for an account uuid and trade password through the store API,
 * and routes the outcome to a LastShopInfoListener. The listener receives start first. The request
 * runs on the IO scheduler, and then, on the main thread, the listener receives finish followed by
 * the LastShopInfoModel or an error message. The subscription is registered with addSubscription.
 */
package cn.solnedex.presenter.setUpShop.lastShopInfo;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.http.ExceptionHandle;
import cn.solnedex.model.setUpShop.LastShopInfoModel;
import cn.solnedex.presenter.BasePresenterImpl;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LastShopInfoImple  extends BasePresenterImpl implements LastShopInfoPresenter {


    public LastShopInfoImple(Context context, LastShopInfoListener lastShopInfoListener) {
        this.context = context;
        this.lastShopInfoListener = lastShopInfoListener;
    }

    private Context context;
    private LastShopInfoListener lastShopInfoListener;

    @Override
    public void lastShopInfo(String accountUuid,String tradePass) {
        // Start is signalled on the caller's thread before the request is subscribed.
        lastShopInfoListener.onRequestStart();
        // Both strings are passed to lastShopInfo unchanged.
        addSubscription(ApiManager.getInstence().getStoreApiService().lastShopInfo(accountUuid,tradePass)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LastShopInfoModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        lastShopInfoListener.onRequestFinish();
                        // ExceptionHandle turns the Throwable into a result whose message field is
                        // shown.
                        lastShopInfoListener.showError(ExceptionHandle.handleException(e).message);
                    }

                    @Override
                    public void onNext(LastShopInfoModel lastShopInfoModel) {
                        // Each emitted model first ends the loading state, then is handed to
                        // getData.
                        lastShopInfoListener.onRequestFinish();
                        lastShopInfoListener.getData(lastShopInfoModel);
                    }
                }));
    }
}
