/*
 * Presenter for the order_state request on the store API service, reporting to an
 * OrderStateListener. orderState signs the parameter map through the private sign helper and fires
 * onRequestStart. It then subscribes so the call runs on the io scheduler while the callbacks land
 * on the Android main thread. Each terminal path calls onRequestFinish first, then hands over
 * either the OrderStateModel or the error message.
 */
package cn.solnedex.presenter.implpresenter.manager.order;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.manager.order.OrderStateModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.presenter.implview.manager.order.OrderStateListener;
import cn.solnedex.presenter.intermediator.manager.order.OrderStatePresenter;
import cn.solnedex.util.HttpUtils;

import java.util.Map;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderStateImple extends BasePresenterImpl implements OrderStatePresenter {
    public Context context;
    public OrderStateListener orderStateListener;

    public OrderStateImple(Context context, OrderStateListener orderStateListener) {
        this.context = context;
        this.orderStateListener = orderStateListener;
    }

    /**
     * Static accessor that the inner Observer uses to read the listener field of the enclosing
     * instance when a callback fires.
     */
    public static OrderStateListener getOrderStateListener(OrderStateImple orderStateImple) {
        return orderStateImple.orderStateListener;
    }

    /**
     * Thin wrapper over HttpUtils.signForObject; it adds nothing of its own to the map.
     */
    private void sign(Map<String, Object> parame) {
        HttpUtils.signForObject(parame);
    }

    @Override
    public void orderState(Map<String, Object> parame) {
        sign(parame);
        orderStateListener.onRequestStart();
        Subscription sub = ApiManager.getInstence().getStoreApiService()
                .order_state(parame)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OrderStateModel>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        getOrderStateListener(OrderStateImple.this).onRequestFinish();
                        getOrderStateListener(OrderStateImple.this).showError(e.getMessage());
                    }

                    @Override
                    public void onNext(OrderStateModel orderStateModel) {
                        getOrderStateListener(OrderStateImple.this).onRequestFinish();
                        getOrderStateListener(OrderStateImple.this).getData(orderStateModel);
                    }
                });
        // The Subscription returned by subscribe is handed to addSubscription, inherited from
        // BasePresenterImpl, rather than kept in a field here.
        addSubscription(sub);
    }
}
