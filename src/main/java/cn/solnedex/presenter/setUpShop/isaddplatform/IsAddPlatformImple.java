/*
 * Asks the store API whether a platform has been added, for a given uuid and trade password. Both
 * strings go unchanged to isAddPlatform, which runs on the IO scheduler. The listener gets start
 * before the call, then finish followed by either the IsAddPlatformModel or an error message,
 * always on the main thread.
 */
package cn.solnedex.presenter.setUpShop.isaddplatform;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.http.ExceptionHandle;
import cn.solnedex.model.setUpShop.IsAddPlatformModel;
import cn.solnedex.presenter.BasePresenterImpl;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class IsAddPlatformImple extends BasePresenterImpl implements IsAddPlatformPresenter {

    private Context context;
    private IsAddPlatformListener listener;


    public IsAddPlatformImple(Context context, IsAddPlatformListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void isAddPlatform(String uuid,String tradePass) {
        // Start is signalled before the request is subscribed.
        listener.onRequestStart();
        // The observable is created and subscribed here, so the request is sent when this method
        // runs.
        addSubscription(ApiManager.getInstence().getStoreApiService().isAddPlatform(uuid,tradePass)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<IsAddPlatformModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Finish is called first so that loading ends whichever way the request
                        // fails.
                        listener.onRequestFinish();
                        listener.showError(ExceptionHandle.handleException(e).message);
                    }

                    @Override
                    public void onNext(IsAddPlatformModel o) {
                        // Finish comes before getData, so any follow-up request started from
                        // getData begins with loading already ended.
                        listener.onRequestFinish();
                        listener.getData(o);
                    }
                }));
    }
}
