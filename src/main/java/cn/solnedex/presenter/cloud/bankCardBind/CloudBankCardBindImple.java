/*
 * Sends a cloud-account bank card bind request and passes its result to a listener. The parameter
 * map is first given to HttpUtils.signForObject and then sent through the cloud account API
 * service. The network call is subscribed on the io scheduler and observed on the Android main
 * thread, so every listener callback arrives on the UI thread. The subscription is registered with
 * addSubscription from the base presenter. A result produces onRequestFinish, then getData; an
 * error produces onRequestFinish, then showError.
 */
package cn.solnedex.presenter.cloud.bankCardBind;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.http.ExceptionHandle;
import cn.solnedex.model.account.cloud.CloudBankCardBindModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.util.HttpUtils;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CloudBankCardBindImple extends BasePresenterImpl implements CloudBankCardBindPresenter {
    private Context context;
    private CloudBankCardBindListener cloudBankCardBindListener;

    public CloudBankCardBindImple(Context context, CloudBankCardBindListener cloudBankCardBindListener) {
        this.context = context;
        this.cloudBankCardBindListener = cloudBankCardBindListener;
    }

    @Override
    public void cloudBankCardBind(Map<String, Object> parameter) {
        HttpUtils.signForObject(parameter);
        // This is reported on the calling thread before the subscription is made, so the listener
        // hears of the start before any result or error.
        cloudBankCardBindListener.onRequestStart();
        addSubscription(
                ApiManager.getInstence()
                        .getCloudAccountApiService()
                        .cloudBankCardBind(parameter)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<CloudBankCardBindModel>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                cloudBankCardBindListener.onRequestFinish();
                                cloudBankCardBindListener.showError(ExceptionHandle.handleException(e).message);
                            }

                            @Override
                            public void onNext(CloudBankCardBindModel cloudBankCardBindModel) {
                                // Finish is reported before the data, so the listener leaves its
                                // in-request state first and then handles the model.
                                cloudBankCardBindListener.onRequestFinish();
                                cloudBankCardBindListener.getData(cloudBankCardBindModel);
                            }
                        })
        );
    }
}
