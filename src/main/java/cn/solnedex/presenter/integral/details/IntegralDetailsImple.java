/*
 * Fetches integral details for a customer id from the store API and passes the result to an
 * IntegralDetailsListener. integralDetails starts the listener's loading state, runs the call on
 * the IO scheduler and observes it on the Android main thread. Either outcome calls
 * onRequestFinish first, then getData with the model or showError with the message from
 * ExceptionHandle.
 */
package cn.solnedex.presenter.integral.details;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.http.ExceptionHandle;
import cn.solnedex.model.account.integral.IntegralDetailsModel;
import cn.solnedex.presenter.BasePresenterImpl;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 积分详情
 */
public class IntegralDetailsImple extends BasePresenterImpl implements IntegralDetailsPresenter {

    private Context context;
    private IntegralDetailsListener listener;

    public IntegralDetailsImple(Context context, IntegralDetailsListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void integralDetails(String customerId) {
        // The start is signalled before subscribing, so the view enters its loading state before
        // any result can arrive.
        listener.onRequestStart();
        addSubscription(ApiManager.getInstence().getStoreApiService()
                .integralDetails(customerId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<IntegralDetailsModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onRequestFinish();
                        listener.showError(ExceptionHandle.handleException(e).message);
                        return;
                    }

                    @Override
                    public void onNext(IntegralDetailsModel model) {
                        // Finish precedes getData, so the loading state is cleared before the view
                        // handles the model.
                        listener.onRequestFinish();
                        listener.getData(model);
                    }
                }));
    }
}
