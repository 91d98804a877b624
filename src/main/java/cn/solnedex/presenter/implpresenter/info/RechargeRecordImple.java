/*
 * Loads recharge records from the store API service using a parameter map supplied by the caller.
 * The map is passed through HttpUtils.signForObject and then used as the request parameters. The
 * request runs on the IO thread and reports back on the Android main thread, where the listener
 * gets onRequestFinish followed by the model or the error text.
 */
package cn.solnedex.presenter.implpresenter.info;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.info.RechargeRecordModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.presenter.implview.info.RechargeRecordListener;
import cn.solnedex.presenter.intermediator.info.RechargeRecordPresenter;
import cn.solnedex.util.HttpUtils;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RechargeRecordImple extends BasePresenterImpl implements RechargeRecordPresenter {

    public Context context;
    public RechargeRecordListener rechargeRecordListener;

    public RechargeRecordImple(Context context, RechargeRecordListener rechargeRecordListener) {
        this.context = context;
        this.rechargeRecordListener=rechargeRecordListener;
    }

    @Override
    public void rechargeRecord(Map<String, Object> getParams) {

        // The same map instance is signed and sent. The caller should finish filling it before
        // this call and avoid changing it while the request is pending.
        HttpUtils.signForObject(getParams);

        // Called before subscribing, so the start comes before either finish call.
        rechargeRecordListener.onRequestStart();
        addSubscription(ApiManager.getInstence().getStoreApiService().rechargeRecord(getParams).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RechargeRecordModel>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the message is forwarded, and it may be null when the throwable has
                        // none.
                        rechargeRecordListener.onRequestFinish();
                        rechargeRecordListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(RechargeRecordModel rechargeRecordModel) {
                        // The result model is passed on unchanged.
                        rechargeRecordListener.onRequestFinish();
                        rechargeRecordListener.getData(rechargeRecordModel);
                    }
                }));
    }
}
