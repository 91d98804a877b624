/*
 * Sends a signed transfer-to-cloud request and reports its progress and result to a
 * TransferToCloudListener. transferToCloud signs the parameter map, tells the listener a request
 * has started, then subscribes to the cloud account service call. The call runs on an RxJava io
 * thread, and its callbacks are delivered on the Android main thread. The subscription is handed
 * to the base presenter through addSubscription.
 */
package cn.solnedex.presenter.cloud.transferToCloud;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.http.ExceptionHandle;
import cn.solnedex.model.account.cloud.TransferToCloudModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.util.HttpUtils;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TransferToCloudImple extends BasePresenterImpl implements TransferToCloudPresenter {
    private Context context;
    private TransferToCloudListener transferToCloudListener;

    public TransferToCloudImple(Context context, TransferToCloudListener transferToCloudListener) {
        this.context = context;
        this.transferToCloudListener = transferToCloudListener;
    }

    @Override
    public void transferToCloud(Map<String,Object> map) {

        // Signing runs before the call that sends map, so whatever it adds to map goes out with
        // the request.
        HttpUtils.signForObject(map);
        transferToCloudListener.onRequestStart();
        addSubscription(ApiManager.getInstence().getCloudAccountApiService().transToCloud(
                map
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TransferToCloudModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // In both paths, onRequestFinish is called before showError or getData, so
                        // the listener can end its loading state before it handles the outcome.
                        transferToCloudListener.onRequestFinish();
                        transferToCloudListener.showError(ExceptionHandle.handleException(e).message);
                    }

                    @Override
                    public void onNext(TransferToCloudModel transferToCloudModel) {
                        transferToCloudListener.onRequestFinish();
                        transferToCloudListener.getData(transferToCloudModel);
                    }
                }));

    }
}
