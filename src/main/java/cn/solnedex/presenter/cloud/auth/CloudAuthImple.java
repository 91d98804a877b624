/*
 * Sends a cloud authentication request and hands the result to a listener. cloudAuth signs the
 * parameters, signals onRequestStart, then subscribes. On the main thread, onNext or onError calls
 * onRequestFinish and then getData or showError. The subscription is registered through
 * addSubscription from BasePresenterImpl.
 */
package cn.solnedex.presenter.cloud.auth;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.http.ExceptionHandle;
import cn.solnedex.model.account.cloud.CloudAuthModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.util.HttpUtils;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CloudAuthImple extends BasePresenterImpl implements CloudAuthPresenter {

    private Context context;
    private CloudAuthListener cloudAuthListener;

    public CloudAuthImple(Context context, CloudAuthListener cloudAuthListener) {
        this.context = context;
        this.cloudAuthListener = cloudAuthListener;
    }

    @Override
    public void cloudAuth(Map<String, Object> params) {
        HttpUtils.signForObject(params);
        cloudAuthListener.onRequestStart();
        // The service call is made on the IO scheduler and its callbacks are delivered on the
        // Android main thread.
        addSubscription(ApiManager.getInstence().getCloudAccountApiService().cloudAuth(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<CloudAuthModel>() {
            @Override
            public void onCompleted() {
            }

            // ExceptionHandle turns any Throwable into an object whose message field is what the
            // listener shows.
            @Override
            public void onError(Throwable e) {
                cloudAuthListener.onRequestFinish();
                cloudAuthListener.showError(ExceptionHandle.handleException(e).message);
            }

            @Override
            public void onNext(CloudAuthModel baseModel) {
                cloudAuthListener.onRequestFinish();
                cloudAuthListener.getData(baseModel);
            }
        }));
    }
}
