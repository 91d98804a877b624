/*
 * Sends an order-creation request built from a caller-supplied parameter map and reports the
 * outcome to a listener. The map is passed to HttpUtils.signForObject and then to the store API
 * service, whose observable runs on the io scheduler and delivers results on the Android main
 * thread. The subscription is registered through addSubscription from BasePresenterImpl. The
 * listener gets onRequestStart first, then onRequestFinish followed by getData on success or
 * showError on failure.
 */
package cn.solnedex.presenter.setUpShop.openShopOrderCreate;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.http.ExceptionHandle;
import cn.solnedex.model.setUpShop.OpenShopOrderCreateModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.util.HttpUtils;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OpenShopOrderCreateImple extends BasePresenterImpl implements OpenShopOrderCreatePresenter{
    private Context context;
    private OpenShopOrderCreateListener openShopOrderCreateListener;

    public OpenShopOrderCreateImple(Context context, OpenShopOrderCreateListener openShopOrderCreateListener) {
        this.context=context;
        this.openShopOrderCreateListener=openShopOrderCreateListener;
    }

    @Override
    public void openShopOrderCreate(Map<String, Object> map) {                //提交订单
        // Signing comes before the API call, so the request is built from the map after HttpUtils
        // has handled it.
        HttpUtils.signForObject(map);
        openShopOrderCreateListener.onRequestStart();
        addSubscription(ApiManager.getInstence().getStoreApiService().openShopOrderCreate(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OpenShopOrderCreateModel>() {
                    // Left empty because onNext and onError already close the loading state.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        openShopOrderCreateListener.onRequestFinish();
                        openShopOrderCreateListener.showError(ExceptionHandle.handleException(e).message);

                    }

                    @Override
                    public void onNext(OpenShopOrderCreateModel openShopOrderCreateModel) {
                        openShopOrderCreateListener.onRequestFinish();
                        openShopOrderCreateListener.getData(openShopOrderCreateModel);
                    }
                })
        );
    }
}
