/*
 * Asks the store API for shipping fees for a list of OrderShippingFeeRequest entries and forwards
 * the OrderShippingFeeModel or the error message to a listener. The call runs on the IO scheduler,
 * results come back on the Android main thread, and the listener always gets onRequestFinish
 * before getData or showError.
 */
package cn.solnedex.presenter.order.orderShippingFee;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.order.OrderShippingFeeModel;
import cn.solnedex.model.order.OrderShippingFeeRequest;
import cn.solnedex.presenter.BasePresenterImpl;

import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderShippingFeeImple extends BasePresenterImpl implements OrderShippingFeePresenter {

    public Context context;
    public OrderShippingFeeListener orderShippingFeeListener;

    public OrderShippingFeeImple(Context context, OrderShippingFeeListener orderShippingFeeListener) {

        this.context = context;
        this.orderShippingFeeListener = orderShippingFeeListener;
    }

    /**
     * The argument is a list of request items, handed directly to the API.
     */
    @Override
    public void orderShippingFee(List<OrderShippingFeeRequest> orderShippingFeeRequests) {
        // Sent before any network work, so the listener hears of the start ahead of every other
        // callback.
        orderShippingFeeListener.onRequestStart();
        // The list goes to the service as is; an empty list is still sent, since nothing here
        // checks its size.
        addSubscription(ApiManager.getInstence()
                .getStoreApiService()
                .orderShippingFee(orderShippingFeeRequests)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OrderShippingFeeModel>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Finish first, then the message, which Throwable allows to be null.
                        orderShippingFeeListener.onRequestFinish();
                        orderShippingFeeListener.showError(e.getMessage());

                    }

                    @Override
                    public void onNext(OrderShippingFeeModel orderShippingFeeModel) {
                        orderShippingFeeListener.onRequestFinish();
                        orderShippingFeeListener.getData(orderShippingFeeModel);
                    }


                }));
    }
}
