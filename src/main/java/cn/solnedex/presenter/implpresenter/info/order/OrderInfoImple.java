/*
 * Loads one order's details by order number and reports them to an OrderInfoListener. orderInfo
 * signs the order number alone and calls the store service's find_order_info with the number and
 * the signature. The request runs on the io scheduler, and the listener receives onRequestFinish
 * followed by the model or the error message on the Android main thread.
 */
package cn.solnedex.presenter.implpresenter.info.order;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.order.OrderInfoModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.presenter.implview.info.order.OrderInfoListener;
import cn.solnedex.presenter.intermediator.info.order.OrderInfoPresenter;
import cn.solnedex.util.HttpUtils;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 订单详情
 */
public class OrderInfoImple extends BasePresenterImpl implements OrderInfoPresenter {
    public Context context;
    public OrderInfoListener orderInfoListener;
    public OrderInfoImple(Context context, OrderInfoListener orderInfoListener){
        this.context = context;
        this.orderInfoListener = orderInfoListener;
    }


    @Override
    public void orderInfo(String orderNo) {
        // Unlike the other single-id requests, no key name is prepended, so orderNo "123" is
        // signed as just "123" and a null orderNo as "null".
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(orderNo);
        String sign = HttpUtils.sign(stringBuilder);

        orderInfoListener.onRequestStart();
        // The same orderNo string is sent both as a parameter and as the signed text.
        addSubscription(ApiManager.getInstence().getStoreApiService().find_order_info(orderNo, sign).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).
                        subscribe(new Observer<OrderInfoModel>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                orderInfoListener.onRequestFinish();
                                orderInfoListener.showError(e.getMessage());
                            }

                            @Override
                            public void onNext(OrderInfoModel orderInfoModel) {
                                // The listener is told the request has finished before it receives
                                // the model.
                                orderInfoListener.onRequestFinish();
                                orderInfoListener.getData(orderInfoModel);
                            }
                        }));

    }
}
