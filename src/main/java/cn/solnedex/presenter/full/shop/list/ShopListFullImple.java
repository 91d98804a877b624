/*
 * Loads a paged list of shops: the caller's parameter map is passed to HttpUtils.signForObject,
 * sent through the store API service, and the result, a BaseResponse wrapping a BasePageResponse
 * of ShopDefaultInfoFullModel items, goes to a ShopListFullListener. The listener hears
 * onRequestStart first, then onRequestFinish followed by getData or showError.
 */
package cn.solnedex.presenter.full.shop.list;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.http.BasePageResponse;
import cn.solnedex.http.BaseResponse;
import cn.solnedex.http.ExceptionHandle;
import cn.solnedex.model.full.ShopDefaultInfoFullModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.util.HttpUtils;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShopListFullImple extends BasePresenterImpl implements ShopListFullPresenter {

    private Context context;
    private ShopListFullListener listener;

    public ShopListFullImple(Context context, ShopListFullListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Signs the same map instance that is then sent, so anything signForObject puts into params is
     * part of the request.
     */
    private void sign(Map<String, Object> params) {
        HttpUtils.signForObject(params);
    }

    @Override
    public void shopListFull(Map<String, Object> params) {
        // Signing precedes onRequestStart and the request itself, so paging and filter entries
        // must already be in params when this is called.
        sign(params);
        listener.onRequestStart();
        // The io scheduler runs the call; observeOn returns callbacks to the Android main thread.
        addSubscription(ApiManager.getInstence().getStoreApiService()
                .shopListFull(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse<BasePageResponse<ShopDefaultInfoFullModel>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // onRequestFinish runs before showError so a failed page load still clears
                        // progress state.
                        listener.onRequestFinish();
                        listener.showError(ExceptionHandle.handleException(e).message);
                    }

                    @Override
                    public void onNext(BaseResponse<BasePageResponse<ShopDefaultInfoFullModel>> baseResponse) {
                        listener.onRequestFinish();
                        listener.getData(baseResponse);
                    }
                }));
    }
}
