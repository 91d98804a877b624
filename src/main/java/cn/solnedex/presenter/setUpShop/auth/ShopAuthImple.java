/*
 * Sends a ShopAuthVo to the store API's shopAuth call and reports the outcome to a
 * ShopAuthListener. The listener is told when the request starts. The request runs on the IO
 * scheduler, and the listener then gets either the ShopAuthModel or an error message on the main
 * thread. The subscription is registered with addSubscription.
 */
package cn.solnedex.presenter.setUpShop.auth;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.http.ExceptionHandle;
import cn.solnedex.model.setUpShop.ShopAuthModel;
import cn.solnedex.model.setUpShop.ShopAuthVo;
import cn.solnedex.presenter.BasePresenterImpl;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShopAuthImple extends BasePresenterImpl implements ShopAuthPresenter{

    public ShopAuthImple(Context context, ShopAuthListener listener) {
        this.context = context;
        this.listener = listener;
    }

    private Context context;
    private ShopAuthListener listener;

    @Override
    public void shopAuth(ShopAuthVo shopAuthVo) {
        // Start is signalled before the request is built and subscribed.
        listener.onRequestStart();
        addSubscription(ApiManager.getInstence().getStoreApiService().shopAuth(shopAuthVo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ShopAuthModel>() {
                    // Finish is signalled from onNext and onError, so nothing is done on
                    // completion.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onRequestFinish();
                        // Only the message field of ExceptionHandle's result reaches the listener,
                        // not the raw Throwable.
                        listener.showError(ExceptionHandle.handleException(e).message);
                    }

                    @Override
                    public void onNext(ShopAuthModel o) {
                        // Each emitted model first ends the loading state, then is handed over.
                        listener.onRequestFinish();
                        listener.getData(o);
                    }
                }));
    }
}
