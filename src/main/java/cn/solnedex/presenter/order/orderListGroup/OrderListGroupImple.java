/*
 * Fetches a grouped order list from the store API and hands the model or the error text to a
 * listener. Both maps pass through unchanged; the listener is told of the start before
 * subscribing, and each outcome reaches it on the main thread with onRequestFinish first.
 */
package cn.solnedex.presenter.order.orderListGroup;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.order.OrderListGroupModel;
import cn.solnedex.presenter.BasePresenterImpl;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads grouped orders; query and body maps are sent as separate arguments.
 */
public class OrderListGroupImple extends BasePresenterImpl implements OrderListGroupPresenter {

    public Context context;
    public OrderListGroupListener orderListGroupListener;

    public OrderListGroupImple(Context context, OrderListGroupListener orderListGroupListener) {

        this.context = context;
        this.orderListGroupListener = orderListGroupListener;
    }

    @Override
    public void orderListGroup(Map<String, Object> orderListGroupMap, Map<String, Object> bodyMap) {
        // Fires before the subscription is created, so it always precedes onRequestFinish.
        orderListGroupListener.onRequestStart();
        addSubscription(ApiManager.getInstence()
                .getStoreApiService()
                .orderListGroup(orderListGroupMap, bodyMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OrderListGroupModel>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Finish comes before showError, which gets e.getMessage() and so may
                        // receive null when the throwable has no message.
                        orderListGroupListener.onRequestFinish();
                        orderListGroupListener.showError(e.getMessage());

                    }

                    @Override
                    public void onNext(OrderListGroupModel orderListGroupModel) {
                        // Same finish-then-deliver order as the error path; because onCompleted is
                        // empty, a stream that ends without a value sends no finish signal.
                        orderListGroupListener.onRequestFinish();
                        orderListGroupListener.getData(orderListGroupModel);
                    }


                }));
    }
}
