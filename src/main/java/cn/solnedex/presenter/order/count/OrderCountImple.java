/*
 * Asks the store API for the order count of one shop and reports the outcome to an
 * OrderCountListener. orderCount signals start, runs the call on the IO scheduler and delivers on
 * the Android main thread. On either result it calls onRequestFinish before passing on the model
 * or an error message.
 */
package cn.solnedex.presenter.order.count;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.http.ExceptionHandle;
import cn.solnedex.model.order.OrderCountModel;
import cn.solnedex.presenter.BasePresenterImpl;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderCountImple extends BasePresenterImpl implements OrderCountPresenter {

    private Context context;
    private OrderCountListener listener;

    public OrderCountImple(Context context, OrderCountListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void orderCount(String shopId) {
        listener.onRequestStart();
        // Callbacks run on the main thread because of observeOn, so the listener may update views
        // directly from getData or showError.
        addSubscription(ApiManager.getInstence().getStoreApiService().orderCount(shopId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<OrderCountModel>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                listener.onRequestFinish();
                listener.showError(ExceptionHandle.handleException(e).message);
            }

            @Override
            public void onNext(OrderCountModel t) {
                listener.onRequestFinish();
                listener.getData(t);
            }
        }));
    }
}
