/*
 * Binds a phone number using a verification code and reports the result to a BindPhoneYSTListener.
 * bindPhoneYST() marks the request as started, then subscribes to the store service with the phone
 * and code passed exactly as given; they are neither signed nor checked here. The call runs on an
 * IO thread and its callbacks on the main thread.
 */
package cn.solnedex.presenter.implpresenter.manager;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.http.ExceptionHandle;
import cn.solnedex.model.manager.BindPhoneYSTModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.presenter.implview.manager.BindPhoneYSTListener;
import cn.solnedex.presenter.intermediator.manager.BindPhoneYSTPresenter;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BindPhoneYSTImple extends BasePresenterImpl implements BindPhoneYSTPresenter{
    private Context context;

    private BindPhoneYSTListener bindPhoneYSTListener;

    public BindPhoneYSTImple(Context context, BindPhoneYSTListener bindPhoneYSTListener) {
        this.context = context;
        this.bindPhoneYSTListener = bindPhoneYSTListener;
    }

    @Override
    public void bindPhoneYST(String phone, String code) {
        bindPhoneYSTListener.onRequestStart();
        addSubscription(ApiManager.getInstence().getStoreApiService().bindPhoneYST(phone, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BindPhoneYSTModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // onRequestFinish comes before showError, as it also does in onNext, so
                        // the listener's loading state ends on either path. onCompleted can stay
                        // empty because onNext has already done this work.
                        bindPhoneYSTListener.onRequestFinish();
                        bindPhoneYSTListener.showError(ExceptionHandle.handleException(e).message);
                    }

                    @Override
                    public void onNext(BindPhoneYSTModel bindPhoneYSTModel) {
                        bindPhoneYSTListener.onRequestFinish();
                        bindPhoneYSTListener.getData(bindPhoneYSTModel);
                    }
                }));
    }
}
