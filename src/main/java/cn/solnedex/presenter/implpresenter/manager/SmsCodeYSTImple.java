/*
 * Requests an SMS verification code and forwards the outcome to an SmsCodeYSTListener. It follows
 * the same sequence as the other presenters here: start, subscribe, finish, then deliver.
 * getSmsCodeYST() calls onRequestStart, then subscribes with the call on an IO thread and results
 * on the Android main thread. No signature is computed for this request.
 */
package cn.solnedex.presenter.implpresenter.manager;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.http.ExceptionHandle;
import cn.solnedex.model.manager.SmsCodeYSTModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.presenter.implview.manager.SmsCodeYSTListener;
import cn.solnedex.presenter.intermediator.manager.SmsCodeYSTPresenter;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter that requests an SMS verification code for a phone number. isUnbind is passed through
 * unchanged to the service call.
 */
public class SmsCodeYSTImple extends BasePresenterImpl implements SmsCodeYSTPresenter{

    private Context context;

    private SmsCodeYSTListener smsCodeYSTListener;

    public SmsCodeYSTImple(Context context, SmsCodeYSTListener smsCodeYSTListener) {
        this.context = context;
        this.smsCodeYSTListener = smsCodeYSTListener;
    }

    @Override
    public void getSmsCodeYST(String phone, boolean isUnbind) {
        smsCodeYSTListener.onRequestStart();
        addSubscription(ApiManager.getInstence().getStoreApiService().smsCodeYST(phone, isUnbind)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SmsCodeYSTModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every error, whatever its type, is turned into a display message by
                        // ExceptionHandle.handleException. onRequestFinish runs first, so the
                        // listener leaves its loading state before the message is shown.
                        smsCodeYSTListener.onRequestFinish();
                        smsCodeYSTListener.showError(ExceptionHandle.handleException(e).message);
                    }

                    @Override
                    public void onNext(SmsCodeYSTModel smsCodeYSTModel) {
                        // On success the listener is finished and then given the model without
                        // inspection, so judging what the model contains is left to the listener.
                        smsCodeYSTListener.onRequestFinish();
                        smsCodeYSTListener.getData(smsCodeYSTModel);
                    }
                }));
    }
}
