/*
 * Creates a cloud account by sending the caller's parameter map to the store API service and
 * reporting back to a listener. cloudAccountCreate signals onRequestStart, then subscribes to the
 * service observable. On the Android main thread it calls onRequestFinish, then either getData
 * with the response model or showError with a message built from the failure.
 */
package cn.solnedex.presenter.cloud.accountCreate;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.http.ExceptionHandle;
import cn.solnedex.model.account.cloud.CloudAccountCreateModel;
import cn.solnedex.presenter.BasePresenterImpl;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CloudAccountCreateImple extends BasePresenterImpl implements CloudAccountCreatePresenter {

    private Context context;
    private CloudAccountCreateListener cloudAccountCreateListener;

    public CloudAccountCreateImple(Context context, CloudAccountCreateListener cloudAccountCreateListener) {
        this.context = context;
        this.cloudAccountCreateListener = cloudAccountCreateListener;
    }

    @Override
    public void cloudAccountCreate(Map<String, Object> params) {
        cloudAccountCreateListener.onRequestStart();
        // params go out exactly as given, since no signForObject step runs here, and the request
        // uses the store API service rather than the cloud account one.
        addSubscription(ApiManager.getInstence().getStoreApiService().cloudAccountCreate(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<CloudAccountCreateModel>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                cloudAccountCreateListener.onRequestFinish();
                cloudAccountCreateListener.showError(ExceptionHandle.handleException(e).message);
            }

            @Override
            public void onNext(CloudAccountCreateModel baseModel) {
                cloudAccountCreateListener.onRequestFinish();
                cloudAccountCreateListener.getData(baseModel);
            }
        }));
    }
}
