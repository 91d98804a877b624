/*
 * Sends a cloud-account bank card apply request and reports its progress and outcome to a
 * listener. The caller's parameter map goes to HttpUtils.signForObject, then the listener gets
 * onRequestStart, then the API observable is subscribed and the subscription is handed to
 * addSubscription from the base presenter. The request runs on the RxJava io scheduler and the
 * callbacks run on the Android main thread. There the listener receives onRequestFinish, followed
 * by either getData with the model or showError with a message.
 */
package cn.solnedex.presenter.cloud.bankCardApply;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.http.ExceptionHandle;
import cn.solnedex.model.account.cloud.CloudBankCardApplyModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.util.HttpUtils;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CloudBankCardApplyImple extends BasePresenterImpl implements CloudBankCardApplyPresenter {
    private Context context;
    private CloudBankCardApplyListener cloudBankCardApplyListener;

    public CloudBankCardApplyImple(Context context, CloudBankCardApplyListener cloudBankCardApplyListener) {
        this.context = context;
        this.cloudBankCardApplyListener = cloudBankCardApplyListener;
    }

    @Override
    public void cloudBankCardApply(Map<String, Object> parameter) {
        // This call gets the same map object that is later sent, so it has to happen before the
        // request is built from it.
        HttpUtils.signForObject(parameter);
        cloudBankCardApplyListener.onRequestStart();
        addSubscription(
                ApiManager.getInstence()
                        .getCloudAccountApiService()
                        .cloudBankCardApply(parameter)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<CloudBankCardApplyModel>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                cloudBankCardApplyListener.onRequestFinish();
                                // ExceptionHandle turns the throwable into an object, and only its
                                // message string reaches the listener.
                                cloudBankCardApplyListener.showError(ExceptionHandle.handleException(e).message);
                            }

                            @Override
                            public void onNext(CloudBankCardApplyModel cloudBankCardApplyModel) {
                                cloudBankCardApplyListener.onRequestFinish();
                                cloudBankCardApplyListener.getData(cloudBankCardApplyModel);
                            }
                        })
        );
    }
}
