/*
 * Requests the integral release data for one customer from the store API service and relays the
 * result to an IntegralReleaseListener. The call runs on the IO scheduler and its callbacks run on
 * the Android main thread, so the listener can update views directly. Each emitted model goes to
 * getData, and a failure becomes an error string from ExceptionHandle; both paths call
 * onRequestFinish first.
 */
package cn.solnedex.presenter.account.integral.release;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.http.ExceptionHandle;
import cn.solnedex.model.account.integral.IntegralReleaseModel;
import cn.solnedex.presenter.BasePresenterImpl;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 信誉值
 */
public class IntegralReleaseImple extends BasePresenterImpl implements IntegralReleasePresenter {

    private IntegralReleaseListener listener;
    private Context context;

    public IntegralReleaseImple(Context context,IntegralReleaseListener listener){
        this.context=context;
        this.listener=listener;
    }

    /**
     * The customerId is handed directly to the store API's integralRelease call.
     */
    @Override
    public void integralRelease(String customerId) {
        listener.onRequestStart();
        // The subscription goes to the inherited addSubscription rather than being kept in a field
        // here.
        addSubscription(ApiManager.getInstence().getStoreApiService().integralRelease(customerId)
                .subscribeOn(Schedulers.io())//被观察者发送事件在IO 线程
                .observeOn(AndroidSchedulers.mainThread())//观察者接受事件在主线程
                .subscribe(new Observer<IntegralReleaseModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onRequestFinish();
                        // Only the message field of the handled exception reaches the view.
                        listener.showError(ExceptionHandle.handleException(e).message);
                    }

                    @Override
                    public void onNext(IntegralReleaseModel integralReleaseModel) {
                        listener.onRequestFinish();
                        listener.getData(integralReleaseModel);
                    }
                }));
    }
}
