/*
 * Calls the store API's speed_confirm_pay endpoint with a caller-supplied map and reports to a
 * SpeedConfirmPayListener. speedConfirmPay passes the map to HttpUtils.signForObject, calls
 * onRequestStart, and then sends the same map. The request runs on an RxJava io thread, and its
 * callbacks run on the Android main thread. Success and failure both call onRequestFinish first,
 * followed by getData with the SpeedConfirmPayModel or showError with the exception message.
 */
package cn.solnedex.presenter.implpresenter.trans;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.newApi.trans.SpeedConfirmPayModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.presenter.implview.trans.SpeedConfirmPayListener;
import cn.solnedex.presenter.intermediator.trans.SpeedConfirmPayPresenter;
import cn.solnedex.util.HttpUtils;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SpeedConfirmPayImple extends BasePresenterImpl implements SpeedConfirmPayPresenter {
    public SpeedConfirmPayListener speedConfirmPayListener;
    public Context context;

    public SpeedConfirmPayImple(Context context, SpeedConfirmPayListener speedConfirmPayListener) {
        this.context = context;
        this.speedConfirmPayListener = speedConfirmPayListener;
    }

    @Override
    public void speedConfirmPay(Map<String, Object> map) {
        // The same map instance is sent afterwards, so any entries signForObject adds go out with
        // the request; its return value is unused.
        HttpUtils.signForObject(map);
        speedConfirmPayListener.onRequestStart();
        addSubscribe(ApiManager.getInstence().getStoreApiService().speed_confirm_pay(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SpeedConfirmPayModel>() {
                    // The empty completion handler relies on onNext and onError to send the finish
                    // callback.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the listener is told the request finished before it receives
                        // e.getMessage(), which may be null.
                        speedConfirmPayListener.onRequestFinish();
                        speedConfirmPayListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(SpeedConfirmPayModel speedConfirmPayModel) {
                        speedConfirmPayListener.onRequestFinish();
                        speedConfirmPayListener.getData(speedConfirmPayModel);
                    }
                }));
    }
}
