/*
 * Calls the store API's quick_sms_code endpoint and reports the result to a
 * PaySMSCodeSendListener. sendPaySMSCode passes the caller's map to HttpUtils.signForObject and
 * then signals onRequestStart. It sends that same map, subscribing on an RxJava io thread and
 * observing on the Android main thread. Either callback calls onRequestFinish before delivering
 * the error text or the PayQuickSMSModel. The subscription is registered through addSubscribe.
 */
package cn.solnedex.presenter.implpresenter.trans;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.newApi.trans.PayQuickSMSModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.presenter.implview.trans.PaySMSCodeSendListener;
import cn.solnedex.presenter.intermediator.trans.PaySMSCodeSendPresenter;
import cn.solnedex.util.HttpUtils;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PaySMSCodeSendImple extends BasePresenterImpl implements PaySMSCodeSendPresenter {
    public PaySMSCodeSendListener paySMSCodeSendListener;
    public Context context;

    public PaySMSCodeSendImple(Context context, PaySMSCodeSendListener paySMSCodeSendListener) {
        this.context = context;
        this.paySMSCodeSendListener = paySMSCodeSendListener;
    }

    @Override
    public void sendPaySMSCode(Map<String, Object> map) {
        // The result is discarded and the identical map object is posted below, so whatever this
        // call places in the map is part of the request.
        HttpUtils.signForObject(map);
        paySMSCodeSendListener.onRequestStart();
        addSubscribe(ApiManager.getInstence().getStoreApiService().quick_sms_code(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PayQuickSMSModel>() {
                    // Nothing is done on completion because onNext and onError each already end
                    // the request.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // onRequestFinish precedes showError, so the listener always gets a finish
                        // even when the call fails; the message can be null.
                        paySMSCodeSendListener.onRequestFinish();
                        paySMSCodeSendListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(PayQuickSMSModel payQuickSMSModel) {
                        paySMSCodeSendListener.onRequestFinish();
                        paySMSCodeSendListener.getData(payQuickSMSModel);
                    }
                }));
    }
}
