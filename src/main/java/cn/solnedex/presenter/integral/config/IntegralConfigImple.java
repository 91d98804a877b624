/*
 * Fetches the integral configuration for a customer id from the store API and hands the result to
 * an IntegralConfigListener. integralConfig starts the listener's loading state, runs the call on
 * the IO scheduler and observes it on the Android main thread. Either outcome calls
 * onRequestFinish first, then getData with the model or showError with the message from
 * ExceptionHandle.
 */
package cn.solnedex.presenter.integral.config;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.http.ExceptionHandle;
import cn.solnedex.model.account.integral.IntegralConfigModel;
import cn.solnedex.presenter.BasePresenterImpl;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 积分配置
 */
public class IntegralConfigImple extends BasePresenterImpl implements IntegralConfigPresenter {

    private Context context;
    private IntegralConfigListener listener;

    public IntegralConfigImple(Context context, IntegralConfigListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void integralConfig(String customerId) {
        // The start is signalled before subscribing, so the view enters its loading state before
        // any result can arrive.
        listener.onRequestStart();
        addSubscription(ApiManager.getInstence().getStoreApiService()
                .integralConfig(customerId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<IntegralConfigModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Finish is called before showError, matching the order used in onNext.
                        listener.onRequestFinish();
                        listener.showError(ExceptionHandle.handleException(e).message);
                        return;
                    }

                    @Override
                    public void onNext(IntegralConfigModel model) {
                        listener.onRequestFinish();
                        listener.getData(model);
                    }
                }));
    }

}
