/*
 * Fetches deposit records for the cloud account and hands them to a DepositRecordListener.
 * depositRecord first passes the caller's map through HttpUtils.signForObject and then calls
 * onRequestStart. It then subscribes to the API call on the IO scheduler and observes it on the
 * Android main thread. This lets the listener update views directly. Each result or failure is
 * reported after onRequestFinish, so a loading indicator closes before data or an error is shown.
 */
package cn.solnedex.presenter.cloud.depositRecord;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.http.ExceptionHandle;
import cn.solnedex.model.account.cloud.DepositRecordModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.util.HttpUtils;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DepositRecordImple extends BasePresenterImpl implements DepositRecordPresenter {

    private Context context;

    /**
     * Target of every callback; it is set only by the constructor.
     */
    private DepositRecordListener depositRecordListener;

    public DepositRecordImple(Context context, DepositRecordListener depositRecordListener) {
        this.context = context;
        this.depositRecordListener = depositRecordListener;
    }

    @Override
    public void depositRecord(Map<String, Object> map) {
        // The map is prepared here and then sent as the same object, so this step must stay ahead
        // of the API call.
        HttpUtils.signForObject(map);
        depositRecordListener.onRequestStart();
        // addSubscription from the base presenter takes ownership of the resulting subscription.
        addSubscription(ApiManager.getInstence().getCloudAccountApiService().depositRecord(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DepositRecordModel>() {
                    // Nothing happens on completion; results are delivered only in onNext.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The Throwable is turned into a message string by ExceptionHandle, and
                        // that string goes to showError.
                        depositRecordListener.onRequestFinish();
                        depositRecordListener.showError(ExceptionHandle.handleException(e).message);
                    }

                    @Override
                    public void onNext(DepositRecordModel model) {
                        depositRecordListener.onRequestFinish();
                        depositRecordListener.getData(model);
                    }
                })
        );
    }
}
