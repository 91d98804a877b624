/*
 * Calls the store API's speed_sms_code endpoint and passes the resulting CommonManagerTransModel
 * to a SpeedSMSCodeListener. speedSMSCode sends the caller's map to HttpUtils.signForObject,
 * notifies onRequestStart, and then sends the same map. The request is subscribed on an RxJava io
 * thread with callbacks on the Android main thread. Either outcome calls onRequestFinish before
 * getData or showError.
 */
package cn.solnedex.presenter.implpresenter.trans;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.newApi.trans.CommonManagerTransModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.presenter.implview.trans.SpeedSMSCodeListener;
import cn.solnedex.presenter.intermediator.trans.SpeedSMSCodePresenter;
import cn.solnedex.util.HttpUtils;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SpeedSMSCodeImple extends BasePresenterImpl implements SpeedSMSCodePresenter {
    public SpeedSMSCodeListener speedSMSCodeListener;
    public Context context;

    public SpeedSMSCodeImple(Context context, SpeedSMSCodeListener speedSMSCodeListener) {
        this.context = context;
        this.speedSMSCodeListener = speedSMSCodeListener;
    }

    @Override
    public void speedSMSCode(Map<String, Object> map) {
        // The identical map instance is posted afterwards, so whatever signForObject puts in it is
        // included; the call's return value is ignored.
        HttpUtils.signForObject(map);
        speedSMSCodeListener.onRequestStart();
        addSubscribe(ApiManager.getInstence().getStoreApiService().speed_sms_code(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommonManagerTransModel>() {
                    // Completion needs no handling because onNext and onError end the request for
                    // the listener.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The listener hears that the request finished before it receives the
                        // error message, which may be null.
                        speedSMSCodeListener.onRequestFinish();
                        speedSMSCodeListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(CommonManagerTransModel commonManagerTransModel) {
                        speedSMSCodeListener.onRequestFinish();
                        speedSMSCodeListener.getData(commonManagerTransModel);
                    }
                }));
    }
}
