/*
 * Requests creation of a platform VIP pay order from the store API service and reports the outcome
 * to a PlatformVipPayOrderCreateListener. A call to platformVipPayOrderCreate first signals
 * onRequestStart. It then sends the request on an IO thread and delivers the callbacks on the
 * Android main thread. A parsed response reaches getData and a failure reaches showError, each
 * preceded by onRequestFinish so the listener can close its loading state first.
 */
package cn.solnedex.presenter.platformVip.payOrderCreate;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.http.ExceptionHandle;
import cn.solnedex.model.platformVip.PlatformVipPayOrderCreateModel;
import cn.solnedex.presenter.BasePresenterImpl;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PlatformVipPayOrderCreateImple extends BasePresenterImpl implements PlatformVipPayOrderCreatePresenter {

    private Context context;
    private PlatformVipPayOrderCreateListener platformVipPayOrderCreateListener;

    public PlatformVipPayOrderCreateImple(Context context, PlatformVipPayOrderCreateListener platformVipPayOrderCreateListener) {
        this.context = context;
        this.platformVipPayOrderCreateListener = platformVipPayOrderCreateListener;
    }


    /**
     * The request map is passed to the API service as given, and the resulting subscription is
     * handed to addSubscription from BasePresenterImpl.
     */
    @Override
    public void platformVipPayOrderCreate(Map<String, Object> request) {
        // This runs synchronously on the caller's thread before the request starts, so the
        // listener always sees start before finish.
        platformVipPayOrderCreateListener.onRequestStart();
        addSubscription(ApiManager.getInstence().getStoreApiService().platformVipPayOrderCreate(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PlatformVipPayOrderCreateModel>() {
                    // Completion does nothing here because onNext and onError already call
                    // onRequestFinish.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        platformVipPayOrderCreateListener.onRequestFinish();
                        platformVipPayOrderCreateListener.showError(ExceptionHandle.handleException(e).message);
                    }

                    @Override
                    public void onNext(PlatformVipPayOrderCreateModel platformVipPayOrderCreateModel) {
                        platformVipPayOrderCreateListener.onRequestFinish();
                        platformVipPayOrderCreateListener.getData(platformVipPayOrderCreateModel);
                    }
                }));
    }
}
