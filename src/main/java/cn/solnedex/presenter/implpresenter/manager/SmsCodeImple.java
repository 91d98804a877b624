/*
 * Requests an SMS code through the app API service and reports to a SmsCodeListener. getSmsCode
 * stores messageTemp in the map and signs it, then notifies the start and subscribes with the call
 * on the io scheduler and the callbacks on the Android main thread. The finish callback comes
 * before the SmsCodeModel or the error message is delivered.
 */
package cn.solnedex.presenter.implpresenter.manager;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.app.code.SmsCodeModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.presenter.implview.manager.SmsCodeListener;
import cn.solnedex.presenter.intermediator.manager.SmsCodePresenter;
import cn.solnedex.util.HttpUtils;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * SmsCodeImple
 */
public class SmsCodeImple extends BasePresenterImpl implements SmsCodePresenter{

    public Context context;
    public SmsCodeListener smsCodeListener;

    public SmsCodeImple(Context context, SmsCodeListener smsCodeListener) {
        this.context = context;
        this.smsCodeListener = smsCodeListener;
    }

    /**
     * Puts messageTemp under the key "messageTemp" before signing, so the signed map holds it; any
     * value already stored under that key is replaced.
     */
    private void sign(String messageTemp,Map<String, Object> params){
        params.put("messageTemp",messageTemp);
        HttpUtils.signForObject(params);
    }

    @Override
    public void getSmsCode(String messageTemp,Map<String, Object> params) {
        sign(messageTemp, params);
        smsCodeListener.onRequestStart();
        // messageTemp goes to sms_code as its own argument as well as inside the map that was
        // signed with it.
        addSubscription(ApiManager.getInstence().getAppApiService().sms_code(messageTemp,params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<SmsCodeModel>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Ends the request on the listener before showError; e.getMessage() may be null.
                smsCodeListener.onRequestFinish();
                smsCodeListener.showError(e.getMessage());
            }

            @Override
            public void onNext(SmsCodeModel smsCodeModel) {
                smsCodeListener.onRequestFinish();
                smsCodeListener.getData(smsCodeModel);
            }
        }));
    }
}
