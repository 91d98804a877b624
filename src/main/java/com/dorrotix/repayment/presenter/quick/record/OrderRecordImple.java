/*
 * Requests order records with two separate parameter maps and reports to an OrderRecordListener.
 * orderRecord signals start, then calls the ApiManager speed service with both maps. The call runs
 * on the IO scheduler and results arrive on the Android main thread. Each result path calls
 * onRequestFinish before passing on the OrderRecordModel or the error message.
 */
package com.dorrotix.repayment.presenter.quick.record;

import android.content.Context;

import com.dorrotix.repayment.api.ApiManager;
import com.dorrotix.repayment.model.vip.OrderRecordModel;
import com.dorrotix.repayment.presenter.BasePresenterImpl;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderRecordImple extends BasePresenterImpl implements OrderRecordPresenter {


    public Context context;
    public OrderRecordListener orderRecordListener;

    public OrderRecordImple(Context context, OrderRecordListener orderRecordListener) {
        this.context = context;
        this.orderRecordListener = orderRecordListener;
    }

    @Override
    public void orderRecord(Map<String,Object> params,Map<String,Object> bodyParams) {

        orderRecordListener.onRequestStart();
        // params and bodyParams are forwarded in that order, so swapping the arguments changes
        // which map the service receives in which position.
        addSubscription(ApiManager.getInstence()
                .getSpeedApiService()
                .orderRecord(params,bodyParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OrderRecordModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                        // Finish precedes showError here, the same order as the success path.
                        orderRecordListener.onRequestFinish();
                        orderRecordListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(OrderRecordModel orderRecordModel) {
                        orderRecordListener.onRequestFinish();
                        orderRecordListener.getData(orderRecordModel);
                    }
                }));
    }
}
