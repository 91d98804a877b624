/*
 * Submits shop-opening data as a key/value map to the store API. openShopInfo passes the map to
 * HttpUtils.signForObject, signals start, and sends the same map instance on the IO scheduler. The
 * listener then receives finish and either the OpenShopInfoModel or an error message on the main
 * thread.
 */
package cn.solnedex.presenter.setUpShop.openShopInfo;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.http.ExceptionHandle;
import cn.solnedex.model.setUpShop.OpenShopInfoModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.util.HttpUtils;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OpenShopInfoImple extends BasePresenterImpl implements OpenShopInfoPresenter {
    public OpenShopInfoImple(Context context, OpenShopInfoListener openShopInfoListener) {
        this.context = context;
        this.openShopInfoListener = openShopInfoListener;
    }

    private Context context;
    private OpenShopInfoListener openShopInfoListener;

    @Override
    public void openShopInfo(Map<String,Object> map) {
        // signForObject gets the very map object that is sent next, so it must run before
        // openShopInfo builds the request. Any change it makes to the map is what the service
        // receives.
        HttpUtils.signForObject(map);
        // Start is signalled after signing and before the request is subscribed.
        openShopInfoListener.onRequestStart();
        addSubscription(ApiManager.getInstence().getStoreApiService().openShopInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OpenShopInfoModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        openShopInfoListener.onRequestFinish();
                        // Finish precedes showError, and only ExceptionHandle's message text is
                        // passed on.
                        openShopInfoListener.showError(ExceptionHandle.handleException(e).message);
                    }

                    @Override
                    public void onNext(OpenShopInfoModel openShopInfoModel) {
                        // Each emitted model first ends the loading state, then is handed to
                        // getData.
                        openShopInfoListener.onRequestFinish();
                        openShopInfoListener.getData(openShopInfoModel);
                    }
                }));
    }
}
