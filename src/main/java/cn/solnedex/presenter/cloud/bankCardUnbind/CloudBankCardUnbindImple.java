/*
 * Sends a cloud-account bank card unbind request and reports the outcome to a listener. The flow
 * runs as follows: the parameter map goes through HttpUtils.signForObject, the listener gets
 * onRequestStart, and the unbind observable from the cloud account API service is subscribed. The
 * subscription goes to addSubscription from the base presenter. The network work runs on the io
 * scheduler and the observer runs on the Android main thread. The observer calls onRequestFinish
 * on both paths, then getData with the model or showError with the handled message.
 */
package cn.solnedex.presenter.cloud.bankCardUnbind;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.http.ExceptionHandle;
import cn.solnedex.model.account.cloud.CloudBankCardUnbindModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.util.HttpUtils;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CloudBankCardUnbindImple extends BasePresenterImpl implements CloudBankCardUnbindPresenter {
    private Context context;
    private CloudBankCardUnbindListener cloudBankCardUnbindListener;

    public CloudBankCardUnbindImple(Context context, CloudBankCardUnbindListener cloudBankCardUnbindListener) {
        this.context = context;
        this.cloudBankCardUnbindListener = cloudBankCardUnbindListener;
    }

    @Override
    public void cloudBankCardUnbind(Map<String, Object> parameter) {
        // The map is handed over first, so any change this makes to the map is included when the
        // same map is passed to the unbind call below.
        HttpUtils.signForObject(parameter);
        cloudBankCardUnbindListener.onRequestStart();
        addSubscription(
                ApiManager.getInstence()
                        .getCloudAccountApiService()
                        .cloudBankCardUnbind(parameter)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<CloudBankCardUnbindModel>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                cloudBankCardUnbindListener.onRequestFinish();
                                cloudBankCardUnbindListener.showError(ExceptionHandle.handleException(e).message);
                            }

                            @Override
                            public void onNext(CloudBankCardUnbindModel cloudBankCardUnbindModel) {
                                // Finish comes before getData, matching the error path, so the
                                // listener always ends the request state before acting on the
                                // outcome.
                                cloudBankCardUnbindListener.onRequestFinish();
                                cloudBankCardUnbindListener.getData(cloudBankCardUnbindModel);
                            }
                        })
        );
    }
}
