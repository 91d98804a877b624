/*
 * Sends a verification code request through the app API service, not the store service used by the
 * activity and chat requests, and reports to a VerificationCodeListener. verificationCode signals
 * onRequestStart, runs the call on the IO scheduler, and observes on the Android main thread.
 * There onRequestFinish is followed by getData or showError.
 */
package cn.solnedex.presenter.app.code.verification;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.http.ExceptionHandle;
import cn.solnedex.model.app.code.VerificationCodeModel;
import cn.solnedex.model.app.code.VerificationCodeVo;
import cn.solnedex.presenter.BasePresenterImpl;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 核销码业务逻辑
 */
public class VerificationCodeImple extends BasePresenterImpl implements VerificationCodePresenter {

    private Context context;
    private VerificationCodeListener listener;

    public VerificationCodeImple(Context context, VerificationCodeListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void verificationCode(VerificationCodeVo param) {
        // This runs synchronously before the subscription is made, so the start comes first.
        listener.onRequestStart();
        // The VerificationCodeVo is passed as given to the app service's verificationCode call.
        // The subscription goes to addSubscription from BasePresenterImpl.
        addSubscription(ApiManager.getInstence().getAppApiService()
                .verificationCode(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<VerificationCodeModel>(){

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onRequestFinish();
                        // The throwable passes through ExceptionHandle, and its message field is
                        // what the listener displays.
                        listener.showError(ExceptionHandle.handleException(e).message);
                    }

                    @Override
                    public void onNext(VerificationCodeModel model) {
                        // The finish callback comes before the model is delivered.
                        listener.onRequestFinish();
                        listener.getData(model);
                    }
                }));
    }
}
