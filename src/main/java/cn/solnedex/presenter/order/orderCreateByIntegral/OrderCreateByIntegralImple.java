/*
 * Sends an order-creation request, built from a map the caller supplies, through the store API and
 * reports the outcome to a listener. The listener is told of the start first, then receives either
 * the OrderCreateByIntegralModel or the error text on the Android main thread.
 */
package cn.solnedex.presenter.order.orderCreateByIntegral;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.order.OrderCreateByIntegralModel;
import cn.solnedex.presenter.BasePresenterImpl;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderCreateByIntegralImple extends BasePresenterImpl implements OrderCreateByIntegralPresenter {

    public Context context;
    public OrderCreateByIntegralListener orderCreateByIntegralListener;

    public OrderCreateByIntegralImple(Context context, OrderCreateByIntegralListener orderCreateByIntegralListener) {

        this.context = context;
        this.orderCreateByIntegralListener = orderCreateByIntegralListener;
    }

    @Override
    public void orderCreateByIntegral(Map<String, Object> orderCreateByIntegralMap) {
        // Called before the subscription is created, so the start signal reaches the listener
        // ahead of every other callback.
        orderCreateByIntegralListener.onRequestStart();
        // The request runs on the IO scheduler and callbacks come back on the Android main thread,
        // so listener methods may update views; the subscription is handed to the inherited
        // addSubscription.
        addSubscription(ApiManager.getInstence()
                .getStoreApiService()
                .createOrderByIntegral(orderCreateByIntegralMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OrderCreateByIntegralModel>() {

                    // Left empty, so onRequestFinish comes only from onError or onNext.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Finish is signalled before showError, which gets e.getMessage() and may
                        // therefore receive null when the throwable carries no message.
                        orderCreateByIntegralListener.onRequestFinish();
                        orderCreateByIntegralListener.showError(e.getMessage());

                    }

                    @Override
                    public void onNext(OrderCreateByIntegralModel orderCreateByIntegralModel) {
                        orderCreateByIntegralListener.onRequestFinish();
                        orderCreateByIntegralListener.getData(orderCreateByIntegralModel);
                    }


                }));
    }
}
