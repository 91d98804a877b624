/*
 * Calls the store API's delete_pay_card endpoint and reports the result to a
 * PayCardDeleteListener. deletePayCard first hands the caller's map to HttpUtils.signForObject,
 * then tells the listener the request has started. It then subscribes so that the network call
 * runs on an RxJava io thread and the callbacks run on the Android main thread. Both outcomes call
 * onRequestFinish first and then showError or getData, so each onRequestStart is matched by a
 * finish. The subscription goes to addSubscribe from BasePresenterImpl.
 */
package cn.solnedex.presenter.implpresenter.trans;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.newApi.trans.PayCardDeleteModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.presenter.implview.trans.PayCardDeleteListener;
import cn.solnedex.presenter.intermediator.trans.PayCardDeletePresenter;
import cn.solnedex.util.HttpUtils;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PayCardDeleteImple extends BasePresenterImpl implements PayCardDeletePresenter {
    public PayCardDeleteListener payCardDeleteListener;
    public Context context;

    public PayCardDeleteImple(Context context, PayCardDeleteListener payCardDeleteListener) {
        this.context = context;
        this.payCardDeleteListener = payCardDeleteListener;
    }

    @Override
    public void deletePayCard(Map<String, Object> map) {
        // The return value is ignored and the same map object is sent below, so anything
        // signForObject puts into the map reaches the request.
        HttpUtils.signForObject(map);
        payCardDeleteListener.onRequestStart();
        addSubscribe(ApiManager.getInstence().getStoreApiService().delete_pay_card(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PayCardDeleteModel>() {
                    // Completion does nothing; the finish callback already fires from onNext or
                    // onError.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Finish comes before the error so the listener sees the request end
                        // first; getMessage can be null for a Throwable built without a message.
                        payCardDeleteListener.onRequestFinish();
                        payCardDeleteListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(PayCardDeleteModel payCardDeleteModel) {
                        payCardDeleteListener.onRequestFinish();
                        payCardDeleteListener.getData(payCardDeleteModel);
                    }
                }));
    }
}
