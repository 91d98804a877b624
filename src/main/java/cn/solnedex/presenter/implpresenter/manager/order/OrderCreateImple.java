/*
 * Sends an order-creation request built from the given vo and passes the outcome to the listener
 * supplied at construction. orderCreate first calls onRequestStart, then runs the store API call
 * on the IO scheduler and delivers results on the Android main thread, so listener callbacks can
 * update views. Both outcomes call onRequestFinish before the payload: onNext hands the response
 * model to getData, and onError hands the message from ExceptionHandle to showError. The
 * subscription is registered through addSubscription from BasePresenterImpl.
 */
package cn.solnedex.presenter.implpresenter.manager.order;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.http.ExceptionHandle;
import cn.solnedex.model.order.OrderCreateModel;
import cn.solnedex.model.order.OrderCreateVo;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.presenter.implview.manager.order.OrderCreateListener;
import cn.solnedex.presenter.intermediator.manager.order.OrderCreatePresenter;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 创建订单
 */
public class OrderCreateImple extends BasePresenterImpl implements OrderCreatePresenter {

    private Context context;
    private OrderCreateListener orderCreateListener;
    public OrderCreateImple(Context context,OrderCreateListener orderCreateListener) {
        this.context = context;
        this.orderCreateListener = orderCreateListener;
    }
    @Override
    public void orderCreate(OrderCreateVo vo) {
        // This is called before the request is built, so the view enters its loading state before
        // any result or error can arrive.
        orderCreateListener.onRequestStart();
        addSubscription(ApiManager.getInstence().getStoreApiService()
                .orderCreate(vo)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<OrderCreateModel>() {
                            // Completion needs no work here, because onNext or onError already
                            // ends the loading state.
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // Finish comes before showError, so the loading state is cleared
                                // before the error is shown.
                                orderCreateListener.onRequestFinish();
                                orderCreateListener.showError(ExceptionHandle.handleException(e).message);
                                return;
                            }

                            @Override
                            public void onNext(OrderCreateModel requestOrderCreate) {
                                orderCreateListener.onRequestFinish();
                                orderCreateListener.getData(requestOrderCreate);
                            }
                        })
        );
    }
}
