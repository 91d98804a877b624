/*
 * Reads the cloud account balance and reports it to a listener. cloudAccountBalance signs the
 * parameter map, signals onRequestStart, and subscribes to the cloud account API service, with the
 * work on an IO thread and callbacks on the main thread. Either callback path calls
 * onRequestFinish before passing on the balance model or an error message.
 */
package cn.solnedex.presenter.cloud.balance;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.http.ExceptionHandle;
import cn.solnedex.model.account.cloud.CloudAccountBalanceModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.util.HttpUtils;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CloudAccountBalanceImple extends BasePresenterImpl implements CloudAccountBalancePresenter {

    private Context context;
    private CloudAccountBalanceListener cloudAccountBalanceListener;

    public CloudAccountBalanceImple(Context context, CloudAccountBalanceListener cloudAccountBalanceListener) {
        this.context = context;
        this.cloudAccountBalanceListener = cloudAccountBalanceListener;
    }

    @Override
    public void cloudAccountBalance(Map<String, Object> params) {
        // Called on params before they are handed to the service, so any change it makes to the
        // map goes out with the request.
        HttpUtils.signForObject(params);
        cloudAccountBalanceListener.onRequestStart();
        addSubscription(ApiManager.getInstence().getCloudAccountApiService().cloudAccountBalance(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<CloudAccountBalanceModel>() {
            // Left empty, so the listener hears about the end of the request only through onNext
            // or onError.
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                cloudAccountBalanceListener.onRequestFinish();
                cloudAccountBalanceListener.showError(ExceptionHandle.handleException(e).message);
            }

            @Override
            public void onNext(CloudAccountBalanceModel baseModel) {
                cloudAccountBalanceListener.onRequestFinish();
                cloudAccountBalanceListener.getData(baseModel);
            }
        }));
    }
}
