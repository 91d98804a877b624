/*
 * Runs the cloud verify check and reports its start, end and result to a CloudVerifyCheckListener.
 * cloudVerifyCheck signs the given map and notifies the listener that a request has started. It
 * then calls the cloud account service's cloudVerifyCheck with no arguments, subscribing on an io
 * thread and observing on the main thread. A reply reaches the listener as a CloudAccountInfoModel
 * through getData, and a failure becomes a message through ExceptionHandle and showError.
 */
package cn.solnedex.presenter.cloud.verifycheck;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.http.ExceptionHandle;
import cn.solnedex.model.account.cloud.CloudAccountInfoModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.util.HttpUtils;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CloudVerifyCheckImple extends BasePresenterImpl implements CloudVerifyCheckPresenter {

    private Context context;
    private CloudVerifyCheckListener listener;

    public CloudVerifyCheckImple(Context context, CloudVerifyCheckListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void cloudVerifyCheck(Map<String, Object> map) {
        HttpUtils.signForObject(map);
        listener.onRequestStart();
        addSubscription(ApiManager.getInstence().getCloudAccountApiService().cloudVerifyCheck(
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CloudAccountInfoModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Finish is reported first, so the listener's loading state also ends when
                        // the request fails.
                        listener.onRequestFinish();
                        listener.showError(ExceptionHandle.handleException(e).message);
                    }

                    @Override
                    public void onNext(CloudAccountInfoModel cloudAccountModel) {
                        listener.onRequestFinish();
                        listener.getData(cloudAccountModel);
                    }
                }));


    }
}
