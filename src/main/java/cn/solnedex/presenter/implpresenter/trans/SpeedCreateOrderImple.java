/*
 * Calls the store API's speed_create_pay_order endpoint and reports to a SpeedCreateOrderListener.
 * speedCreatOrder hands the map to HttpUtils.signForObject, signals onRequestStart, and sends that
 * same map. The call is subscribed on an RxJava io thread and observed on the Android main thread.
 * onNext and onError each call onRequestFinish before getData or showError, so the listener's
 * start and finish stay paired. The subscription is registered with addSubscribe, inherited from
 * BasePresenterImpl.
 */
package cn.solnedex.presenter.implpresenter.trans;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.newApi.trans.SpeedCreateOrderModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.presenter.implview.trans.SpeedCreateOrderListener;
import cn.solnedex.presenter.intermediator.trans.SpeedCreateOrderPresenter;
import cn.solnedex.util.HttpUtils;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SpeedCreateOrderImple extends BasePresenterImpl implements SpeedCreateOrderPresenter {
    public SpeedCreateOrderListener speedCreateOrderListener;
    public Context context;

    public SpeedCreateOrderImple(Context context, SpeedCreateOrderListener speedCreateOrderListener) {
        this.context = context;
        this.speedCreateOrderListener = speedCreateOrderListener;
    }

    @Override
    public void speedCreatOrder(Map<String, Object> map) {
        // The map object passed here is the one sent below, so anything signForObject leaves in it
        // reaches the endpoint; nothing is read from the call's return.
        HttpUtils.signForObject(map);
        speedCreateOrderListener.onRequestStart();
        addSubscribe(ApiManager.getInstence().getStoreApiService().speed_create_pay_order(map)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<SpeedCreateOrderModel>() {
                            // Left empty because the finish callback is already issued from onNext
                            // or onError.
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // onRequestFinish runs before showError; the text shown is
                                // e.getMessage(), which can be null.
                                speedCreateOrderListener.onRequestFinish();
                                speedCreateOrderListener.showError(e.getMessage());
                            }

                            @Override
                            public void onNext(SpeedCreateOrderModel speedCreateOrderModel) {
                                speedCreateOrderListener.onRequestFinish();
                                speedCreateOrderListener.getData(speedCreateOrderModel);
                            }
                        })
        );
    }
}
