/*
 * Sends a cloud-account bind-phone request and delivers the outcome to a listener. The caller's
 * map is passed to HttpUtils.signForObject and then used as the request body for the API service
 * call. onRequestStart is reported before subscribing. The observable runs on the io scheduler and
 * is observed on the Android main thread, and its subscription is kept through addSubscription.
 * Success calls onRequestFinish then getData, and failure calls onRequestFinish then showError.
 */
package cn.solnedex.presenter.cloud.bindPhone;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.http.ExceptionHandle;
import cn.solnedex.model.account.cloud.CloudBindPhoneModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.util.HttpUtils;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CloudBindPhoneImple extends BasePresenterImpl implements CloudBindPhonePresenter {
    private Context context;
    private CloudBindPhoneListener cloudBindPhoneListener;

    public CloudBindPhoneImple(Context context, CloudBindPhoneListener cloudBindPhoneListener) {
        this.context = context;
        this.cloudBindPhoneListener = cloudBindPhoneListener;
    }

    @Override
    public void cloudBindPhone(Map<String, Object> parameter) {
        // The same map instance is used by this call and then sent, so this call must come before
        // the request.
        HttpUtils.signForObject(parameter);
        cloudBindPhoneListener.onRequestStart();
        addSubscription(
                ApiManager.getInstence()
                        .getCloudAccountApiService()
                        .cloudBindPhone(parameter)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<CloudBindPhoneModel>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                cloudBindPhoneListener.onRequestFinish();
                                // The raw throwable never reaches the listener; ExceptionHandle
                                // maps it to an object and only its message string is passed to
                                // showError.
                                cloudBindPhoneListener.showError(ExceptionHandle.handleException(e).message);
                            }

                            @Override
                            public void onNext(CloudBindPhoneModel cloudBindPhoneModel) {
                                cloudBindPhoneListener.onRequestFinish();
                                cloudBindPhoneListener.getData(cloudBindPhoneModel);
                            }
                        })
        );
    }
}
