/*
 * Presenter that confirms a pay-card binding through the store API service's payCardBindConfirm
 * call and reports to a PayCardBindConfirmListener. payCardBindConfirm signs the caller's map,
 * signals the start on the caller's thread, and subscribes with the network work on the io
 * scheduler and delivery on the Android main thread. On both paths onRequestFinish comes first,
 * followed by getData with a PayCardBindConfirmModel or showError with the exception message.
 */
package cn.solnedex.presenter.implpresenter.trans;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.newApi.trans.PayCardBindConfirmModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.presenter.implview.trans.PayCardBindConfirmListener;
import cn.solnedex.presenter.intermediator.trans.PayCardBindConfirmPresenter;
import cn.solnedex.util.HttpUtils;

import java.util.Map;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PayCardBindConfirmImple extends BasePresenterImpl implements PayCardBindConfirmPresenter {
    public Context context;
    public PayCardBindConfirmListener payCardBindConfirmListener;

    public PayCardBindConfirmImple(Context context, PayCardBindConfirmListener payCardBindConfirmListener) {
        this.context = context;
        this.payCardBindConfirmListener = payCardBindConfirmListener;
    }

    /**
     * Called from the anonymous Observer with PayCardBindConfirmImple.this; it returns the field
     * as it stands when the callback runs.
     */
    public static PayCardBindConfirmListener getPayCardBindConfirmListener(PayCardBindConfirmImple
                                                                                    payCardBindConfirmImple) {
        return payCardBindConfirmImple.payCardBindConfirmListener;
    }

    @Override
    public void payCardBindConfirm(Map<String, Object> parame) {
        HttpUtils.signForObject(parame);
        payCardBindConfirmListener.onRequestStart();
        // The same map instance that was just signed is passed to payCardBindConfirm.
        Subscription sub = ApiManager.getInstence().getStoreApiService()
                .payCardBindConfirm(parame)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PayCardBindConfirmModel>() {

                    // Nothing happens on completion; a stream that completes without an item
                    // leaves onRequestFinish uncalled.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        getPayCardBindConfirmListener(PayCardBindConfirmImple.this).onRequestFinish();
                        getPayCardBindConfirmListener(PayCardBindConfirmImple.this).showError(e.getMessage());
                    }

                    @Override
                    public void onNext(PayCardBindConfirmModel payCardBindConfirmModel) {
                        getPayCardBindConfirmListener(PayCardBindConfirmImple.this).onRequestFinish();
                        getPayCardBindConfirmListener(PayCardBindConfirmImple.this).getData(payCardBindConfirmModel);
                    }
                });
        addSubscription(sub);
    }
}
