/*
 * Fetches shop default details: the caller's parameter map goes through HttpUtils.signForObject,
 * is sent through the store API service, and the BaseResponse wrapping a ShopDefaultInfoFullModel
 * is handed to a ShopDefaultInfoFullListener. The listener hears onRequestStart first, then
 * onRequestFinish followed by getData or showError.
 */
package cn.solnedex.presenter.full.shop.defaul.info;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.http.BaseResponse;
import cn.solnedex.http.ExceptionHandle;
import cn.solnedex.model.full.ShopDefaultInfoFullModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.util.HttpUtils;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShopDefaultInfoFullImple extends BasePresenterImpl implements ShopDefaultInfoFullPresenter {

    private Context context;
    private ShopDefaultInfoFullListener listener;

    public ShopDefaultInfoFullImple(Context context, ShopDefaultInfoFullListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Hands the same map instance that is later sent to HttpUtils.signForObject, so whatever it
     * puts into params travels with the request.
     */
    private void sign(Map<String, Object> params) {
        HttpUtils.signForObject(params);
    }

    @Override
    public void shopDefaultInfoFull(Map<String, Object> params) {
        // Signing runs before onRequestStart and before the request is built, so every entry the
        // caller wants signed must already be in params.
        sign(params);
        listener.onRequestStart();
        // The io scheduler carries the network work; observeOn moves callbacks to the Android main
        // thread.
        addSubscription(ApiManager.getInstence().getStoreApiService()
                .shopDefaultInfoFull(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse<ShopDefaultInfoFullModel>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // onRequestFinish precedes showError so the listener's progress state ends
                        // on failure too.
                        listener.onRequestFinish();
                        listener.showError(ExceptionHandle.handleException(e).message);
                    }

                    @Override
                    public void onNext(BaseResponse<ShopDefaultInfoFullModel> baseResponse) {
                        listener.onRequestFinish();
                        listener.getData(baseResponse);
                    }
                }));
    }
}
