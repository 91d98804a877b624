/*
 * Sends a shop default update request carrying a ShopDefaultUpdateFullVo through the store API
 * service and reports to a ShopDefaultUpdateFullListener. The listener hears onRequestStart before
 * the call, then onRequestFinish followed by getData for each emitted model, or by showError if
 * the call fails.
 */
package cn.solnedex.presenter.full.shop.defaul.update;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.http.ExceptionHandle;
import cn.solnedex.model.full.ShopDefaultUpdateFullModel;
import cn.solnedex.model.full.ShopDefaultUpdateFullVo;
import cn.solnedex.presenter.BasePresenterImpl;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShopDefaultUpdateFullImple extends BasePresenterImpl implements ShopDefaultUpdateFullPresenter {
    private Context context;
    private ShopDefaultUpdateFullListener listener;

    public ShopDefaultUpdateFullImple(Context context, ShopDefaultUpdateFullListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void shopDefaultUpdateFull(ShopDefaultUpdateFullVo shopDefaultUpdateFullVo) {
        // Reported before subscribing, so progress can show before any result arrives.
        listener.onRequestStart();
        // Network work runs on the io scheduler, and callbacks are delivered on the Android main
        // thread so they may update views.
        addSubscription(ApiManager.getInstence().getStoreApiService()
                .shopDefaultUpdateFull(shopDefaultUpdateFullVo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ShopDefaultUpdateFullModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Finish comes before the error text so progress ends either way; only
                        // ExceptionHandle's message reaches the listener.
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
