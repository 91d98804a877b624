/*
 * Fetches balance recharge records and forwards the outcome to a BalanceRechargeRecordListener.
 * balanceRechargeRecord calls onRequestStart, sends params and body to the store API service, and
 * hands the resulting subscription to the inherited addSubscription. For each emitted model the
 * listener gets onRequestFinish then getData. On failure it gets onRequestFinish then showError
 * with the exception message, which may be null.
 */
package cn.solnedex.presenter.balance.rechargeRecord;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.balance.BalanceRechargeRecordModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.util.HttpUtils;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BalanceRechargeRecordImple extends BasePresenterImpl implements BalanceRechargeRecordPresenter {
    public BalanceRechargeRecordListener balanceRechargeRecordListener;
    public Context context;

    public BalanceRechargeRecordImple(Context context, BalanceRechargeRecordListener balanceRechargeRecordListener) {
        this.context = context;
        this.balanceRechargeRecordListener = balanceRechargeRecordListener;
    }

    private void sign(int pageNo, int pageSize, Map<String, Object> params) {
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        HttpUtils.signForObject(params);
    }

    @Override
    public void balanceRechargeRecord(Map<String, Object> params, Map<String, Object> body) {
        // Runs on the caller's thread before the request is even built, so onRequestStart comes
        // ahead of any later finish callback.
        balanceRechargeRecordListener.onRequestStart();
        // The request runs on the io scheduler and callbacks arrive on the main thread, so the
        // listener may touch views; body goes as its own map beside params.
        addSubscription(ApiManager.getInstence().getStoreApiService().balanceRechargeRecord(params, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BalanceRechargeRecordModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Finish is reported before the error, matching onNext, so either outcome
                        // begins with onRequestFinish and the listener can treat it as the end of
                        // the loading phase.
                        balanceRechargeRecordListener.onRequestFinish();
                        balanceRechargeRecordListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(BalanceRechargeRecordModel rechargeRecordModel) {
                        balanceRechargeRecordListener.onRequestFinish();
                        balanceRechargeRecordListener.getData(rechargeRecordModel);
                    }
                }));
    }
}
