/*
 * Requests recharge records from the store API's pensionRechargeRecord endpoint with a
 * caller-supplied map and delivers the PensionRechargeRecordModel to a
 * PensionRechargeRecordListener. Unlike the experience-card and present calls, this one sends the
 * map as given, without passing it through HttpUtils.signForObject. onRequestStart fires on the
 * calling thread and the request runs on an IO thread. onRequestFinish, plus getData or showError,
 * arrive on the Android main thread.
 */
package cn.solnedex.presenter.pension.rechargeRecord;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.pension.PensionRechargeRecordModel;
import cn.solnedex.presenter.BasePresenterImpl;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PensionRechargeRecordImple extends BasePresenterImpl implements PensionRechargeRecordPresenter {

    public Context context;
    public PensionRechargeRecordListener pensionRechargeRecordListener;

    public PensionRechargeRecordImple(Context context, PensionRechargeRecordListener pensionRechargeRecordListener) {
        this.context = context;
        this.pensionRechargeRecordListener = pensionRechargeRecordListener;
    }

    @Override
    public void pensionRechargeRecord(Map<String, Object> map) {
        // Called on the caller's thread before the subscription is made, so the start signal
        // always comes before any result.
        pensionRechargeRecordListener.onRequestStart();
        addSubscription(ApiManager.getInstence().getStoreApiService().pensionRechargeRecord(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PensionRechargeRecordModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        pensionRechargeRecordListener.onRequestFinish();
                        // Whatever getMessage returns, including null, is passed to showError
                        // unchanged.
                        pensionRechargeRecordListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(PensionRechargeRecordModel pensionRechargeRecordModel) {
                        pensionRechargeRecordListener.onRequestFinish();
                        pensionRechargeRecordListener.getData(pensionRechargeRecordModel);
                    }
                }));
    }
}
