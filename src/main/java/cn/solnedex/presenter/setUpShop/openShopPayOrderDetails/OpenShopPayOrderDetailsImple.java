/*
 * Fetches payment-order details for a given id and passes the result to a listener. Unlike the
 * order-creation presenters, it sends the id straight to the store API service without calling
 * HttpUtils.signForObject. The request is subscribed on the io scheduler, results arrive on the
 * Android main thread, and the subscription is registered through addSubscription. The listener
 * gets onRequestStart before the call, then onRequestFinish followed by getData or by showError
 * carrying the message from ExceptionHandle.
 */
package cn.solnedex.presenter.setUpShop.openShopPayOrderDetails;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.http.ExceptionHandle;
import cn.solnedex.model.setUpShop.OpenShopPayOrderDetailsModel;
import cn.solnedex.presenter.BasePresenterImpl;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OpenShopPayOrderDetailsImple extends BasePresenterImpl implements OpenShopPayOrderDetailsPresenter{
    private Context context;
    private OpenShopPayOrderDetailsListener openShopPayOrderDetailsListener;

    public OpenShopPayOrderDetailsImple(Context context, OpenShopPayOrderDetailsListener openShopPayOrderDetailsListener) {
        this.context=context;
        this.openShopPayOrderDetailsListener=openShopPayOrderDetailsListener;
    }

    @Override
    public void openShopPayOrderDetails(String id) {
        openShopPayOrderDetailsListener.onRequestStart();
        addSubscription(ApiManager.getInstence().getStoreApiService().openShopPayOrderDetails(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OpenShopPayOrderDetailsModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        openShopPayOrderDetailsListener.onRequestFinish();
                        // ExceptionHandle.handleException turns the throwable into an object whose
                        // message field is what the listener displays.
                        openShopPayOrderDetailsListener.showError(ExceptionHandle.handleException(e).message);
                    }

                    @Override
                    public void onNext(OpenShopPayOrderDetailsModel openShopPayOrderDetailsModel) {
                        openShopPayOrderDetailsListener.onRequestFinish();
                        openShopPayOrderDetailsListener.getData(openShopPayOrderDetailsModel);
                    }
                })
        );
    }
}
