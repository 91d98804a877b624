/*
 * Sends a shop default add request carrying a ShopDefaultUpdateFullVo through the store API
 * service and reports the outcome to a ShopDefaultAddFullListener. The listener hears
 * onRequestStart before the call, then onRequestFinish followed by getData for each emitted model,
 * or by showError if the call fails.
 */
package cn.solnedex.presenter.full.shop.defaul.add;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.http.ExceptionHandle;
import cn.solnedex.model.full.ShopDefaultUpdateFullModel;
import cn.solnedex.model.full.ShopDefaultUpdateFullVo;
import cn.solnedex.presenter.BasePresenterImpl;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShopDefaultAddFullImple extends BasePresenterImpl implements ShopDefaultAddFullPresenter {
    private Context context;
    private ShopDefaultAddFullListener listener;

    public ShopDefaultAddFullImple(Context context, ShopDefaultAddFullListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void shopDefaultAddFull(ShopDefaultUpdateFullVo shopDefaultUpdateFullVo) {
        // Called on the caller's thread before subscribing, so the listener can show progress
        // before any result can arrive.
        listener.onRequestStart();
        // Network work runs on the RxJava io scheduler, and results come back on the Android main
        // thread so listener callbacks may touch views.
        addSubscription(ApiManager.getInstence().getStoreApiService()
                .shopDefaultAddFull(shopDefaultUpdateFullVo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ShopDefaultUpdateFullModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Finish is reported before the error text so progress state ends
                        // whichever way the call goes; the listener gets only ExceptionHandle's
                        // message, not the Throwable.
                        listener.onRequestFinish();
                        listener.showError(ExceptionHandle.handleException(e).message);
                    }

                    @Override
                    public void onNext(ShopDefaultUpdateFullModel baseResponse) {
                        listener.onRequestFinish();
                        listener.getData(baseResponse);
                    }
                }));
    }
}
