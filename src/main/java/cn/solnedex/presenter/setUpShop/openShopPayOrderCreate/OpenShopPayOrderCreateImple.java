/*
 * Submits a payment-order creation request from a parameter map and hands the response or an error
 * message to a listener. The map is first passed to HttpUtils.signForObject and then to the store
 * API service. Network work is subscribed on the io scheduler and observed on the Android main
 * thread, so listener callbacks can update views. The subscription goes to addSubscription in
 * BasePresenterImpl, and the listener sees onRequestStart, then onRequestFinish paired with
 * getData or showError.
 */
package cn.solnedex.presenter.setUpShop.openShopPayOrderCreate;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.http.ExceptionHandle;
import cn.solnedex.model.setUpShop.OpenShopPayOrderCreateModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.util.HttpUtils;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OpenShopPayOrderCreateImple extends BasePresenterImpl implements OpenShopPayOrderCreatePresenter{
    private Context context;
    private OpenShopPayOrderCreateListener openShopPayOrderCreateListener;

    public OpenShopPayOrderCreateImple(Context context, OpenShopPayOrderCreateListener openShopPayOrderCreateListener) {
        this.context=context;
        this.openShopPayOrderCreateListener=openShopPayOrderCreateListener;
    }

    @Override
    public void openShopPayOrderCreate(Map<String, Object> map) {                //提交订单
        // Must run before the API call so that the map sent with the request has already been
        // passed through signing.
        HttpUtils.signForObject(map);
        openShopPayOrderCreateListener.onRequestStart();
        addSubscription(ApiManager.getInstence().getStoreApiService().openShopPayOrderCreate(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OpenShopPayOrderCreateModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The loading state is closed before the error is shown, so the same order
                        // holds as in onNext.
                        openShopPayOrderCreateListener.onRequestFinish();
                        openShopPayOrderCreateListener.showError(ExceptionHandle.handleException(e).message);
                    }

                    @Override
                    public void onNext(OpenShopPayOrderCreateModel openShopPayOrderCreateModel) {
                        openShopPayOrderCreateListener.onRequestFinish();
                        // The model is handed over only after onRequestFinish, so the listener
                        // receives data with loading already ended.
                        openShopPayOrderCreateListener.getData(openShopPayOrderCreateModel);
                    }
                })
        );
    }
}
