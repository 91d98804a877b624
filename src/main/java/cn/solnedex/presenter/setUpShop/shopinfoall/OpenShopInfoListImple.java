/*
 * Loads shop information for an id through the store API service and reports the result to a
 * listener. The call is subscribed on the io scheduler and observed on the Android main thread,
 * and the subscription is kept through addSubscription from BasePresenterImpl. The listener
 * receives onRequestStart first, then onRequestFinish, which closes loading, followed by getData
 * with the model or showError with a message from ExceptionHandle.
 */
package cn.solnedex.presenter.setUpShop.shopinfoall;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.http.ExceptionHandle;
import cn.solnedex.model.setUpShop.OpenShopInfoListModel;
import cn.solnedex.presenter.BasePresenterImpl;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OpenShopInfoListImple extends BasePresenterImpl implements OpenShopInfoListPresenter{
    private Context context;
    private OpenShopInfoListListener listener;

    public OpenShopInfoListImple(Context context, OpenShopInfoListListener openShopInfoListListener) {
        this.context=context;
        this.listener=openShopInfoListListener;
    }

    @Override
    public void openShopInfoList(String id) {
        // Called before the request is created, so the loading state is open before any result can
        // arrive.
        listener.onRequestStart();
        addSubscription(ApiManager.getInstence().getStoreApiService().openShopInfoList(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OpenShopInfoListModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onRequestFinish();//关闭加载
                        listener.showError(ExceptionHandle.handleException(e).message);
                    }

                    @Override
                    public void onNext(OpenShopInfoListModel openShopInfoListModel) {
                        listener.onRequestFinish();//关闭加载
                        listener.getData(openShopInfoListModel);
                    }
                })
        );
    }
}
