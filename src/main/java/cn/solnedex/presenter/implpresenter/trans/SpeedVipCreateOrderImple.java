/*
 * Calls the store API's speedVipCreateOrder endpoint with a caller-supplied map and reports to a
 * SpeedVipCreateOrderListener. speedVipCreatOrder runs the map through HttpUtils.signForObject,
 * signals onRequestStart, and sends that same map. The call is subscribed on an RxJava io thread
 * and observed on the Android main thread. Each callback calls onRequestFinish first and then
 * delivers either the SpeedVipCreateOederModel through getData or the exception message through
 * showError. The subscription is handed to addSubscribe.
 */
package cn.solnedex.presenter.implpresenter.trans;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.newApi.trans.SpeedVipCreateOederModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.presenter.implview.trans.SpeedVipCreateOrderListener;
import cn.solnedex.presenter.intermediator.trans.SpeedVipCreateOrderPresenter;
import cn.solnedex.util.HttpUtils;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SpeedVipCreateOrderImple extends BasePresenterImpl implements SpeedVipCreateOrderPresenter {
    public SpeedVipCreateOrderListener speedVipCreateOrderListener;
    public Context context;

    public SpeedVipCreateOrderImple(Context context, SpeedVipCreateOrderListener speedVipCreateOrderListener) {
        this.context = context;
        this.speedVipCreateOrderListener = speedVipCreateOrderListener;
    }

    @Override
    public void speedVipCreatOrder(Map<String, Object> map) {
        // The map is sent as the same object after this call, so any entries signForObject adds
        // travel with the request; its return value is unused.
        HttpUtils.signForObject(map);
        speedVipCreateOrderListener.onRequestStart();
        addSubscribe(ApiManager.getInstence().getStoreApiService().speedVipCreateOrder(map)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<SpeedVipCreateOederModel>() {
                            // Empty because onNext and onError already call onRequestFinish.
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // onRequestFinish precedes showError, so a failed call still ends
                                // the listener's request; getMessage may return null.
                                speedVipCreateOrderListener.onRequestFinish();
                                speedVipCreateOrderListener.showError(e.getMessage());
                            }

                            // A successful response first ends the request and then passes the
                            // model to getData.
                            @Override
                            public void onNext(SpeedVipCreateOederModel speedVipCreateOederModel) {
                                speedVipCreateOrderListener.onRequestFinish();
                                speedVipCreateOrderListener.getData(speedVipCreateOederModel);
                            }
                        })
        );
    }
}
