/*
 * Presenter that submits a payment confirmation through the store API service's confirm_pay call
 * and reports to a ConfirmPayListener. confirmPay signs the map on the caller's thread, signals
 * the start, and subscribes so the request runs on the io scheduler and the callbacks run on the
 * main thread. onRequestFinish precedes getData on success and showError on failure.
 */
package cn.solnedex.presenter.implpresenter.trans;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.newApi.trans.ConfirmPayModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.presenter.implview.trans.ConfirmPayListener;
import cn.solnedex.presenter.intermediator.trans.ConfirmPayPresenter;
import cn.solnedex.util.HttpUtils;

import java.util.Map;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ConfirmPayImple extends BasePresenterImpl implements ConfirmPayPresenter {
    public Context context;
    public ConfirmPayListener confirmPayListener;

    public ConfirmPayImple(Context context, ConfirmPayListener confirmPayListener) {
        this.context = context;
        this.confirmPayListener = confirmPayListener;
    }

    public static ConfirmPayListener getConfirmPayListener(ConfirmPayImple confirmPayImple) {
        return confirmPayImple.confirmPayListener;
    }

    @Override
    public void confirmPay(Map<String, Object> parame) {
        // Signing happens before onRequestStart. Any exception it throws goes back to the caller,
        // and the listener never sees a start.
        HttpUtils.signForObject(parame);
        confirmPayListener.onRequestStart();
        Subscription sub = ApiManager.getInstence().getStoreApiService()
                .confirm_pay(parame)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ConfirmPayModel>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        getConfirmPayListener(ConfirmPayImple.this).onRequestFinish();
                        getConfirmPayListener(ConfirmPayImple.this).showError(e.getMessage());
                    }

                    @Override
                    public void onNext(ConfirmPayModel confirmPayModel) {
                        // onRequestFinish is sent for each emitted item, so a source emitting more
                        // than once would repeat both callbacks.
                        getConfirmPayListener(ConfirmPayImple.this).onRequestFinish();
                        getConfirmPayListener(ConfirmPayImple.this).getData(confirmPayModel);
                    }
                });
        addSubscription(sub);
    }

}
