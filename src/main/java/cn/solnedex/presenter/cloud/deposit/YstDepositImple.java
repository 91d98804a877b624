/*
 * Requests a deposit for the cloud account and reports the result to a YstDepositListener.
 * ystDeposit passes the caller's map to HttpUtils.signForObject, tells the listener the request
 * started, and then subscribes to the API call. The call runs on the IO scheduler and its
 * callbacks arrive on the Android main thread. A model or an error message then reaches the
 * listener, each preceded by onRequestFinish.
 */
package cn.solnedex.presenter.cloud.deposit;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.http.ExceptionHandle;
import cn.solnedex.model.account.cloud.CloudDepositModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.util.HttpUtils;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class YstDepositImple extends BasePresenterImpl implements YstDepositPresenter {

    private Context context;

    /**
     * Receives all request callbacks; it is assigned only in the constructor.
     */
    private YstDepositListener ystDepositListener;

    public YstDepositImple(Context context, YstDepositListener ystDepositListener) {
        this.context = context;
        this.ystDepositListener = ystDepositListener;
    }

    @Override
    public void ystDeposit(Map<String, Object> map) {
        // This must run before the API call, because the same map object is what gets sent.
        HttpUtils.signForObject(map);
        ystDepositListener.onRequestStart();
        // The subscription goes to the base class through addSubscription instead of being kept
        // here.
        addSubscription(ApiManager.getInstence().getCloudAccountApiService().ystDeposit(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CloudDepositModel>() {
                    // Left empty, so the listener hears only through onNext and onError.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // onRequestFinish comes before showError, closing the start/finish pair
                        // opened above.
                        ystDepositListener.onRequestFinish();
                        ystDepositListener.showError(ExceptionHandle.handleException(e).message);
                    }

                    @Override
                    public void onNext(CloudDepositModel model) {
                        ystDepositListener.onRequestFinish();
                        ystDepositListener.getData(model);
                    }
                })
        );
    }
}
