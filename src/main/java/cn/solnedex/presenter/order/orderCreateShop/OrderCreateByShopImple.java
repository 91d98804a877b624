/*
 * Sends an OrderCreateByShopVo to the store API's createOrderByShop call and reports the result to
 * an OrderCreateByShopListener. The listener hears onRequestStart before the request. It then
 * hears onRequestFinish, followed by getData or showError, so a loading indicator can be cleared
 * before the result is handled.
 */
package cn.solnedex.presenter.order.orderCreateShop;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.http.ExceptionHandle;
import cn.solnedex.model.order.OrderCreateByShopModel;
import cn.solnedex.model.order.OrderCreateByShopVo;
import cn.solnedex.presenter.BasePresenterImpl;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

//服务商下单
public class OrderCreateByShopImple extends BasePresenterImpl implements OrderCreateByShopPresenter
{
    private Context context;
    private OrderCreateByShopListener orderCreateByShopListener;

    public OrderCreateByShopImple(Context context, OrderCreateByShopListener orderCreateByShopListener)
    {
        this.context = context;
        this.orderCreateByShopListener = orderCreateByShopListener;

    }

    @Override
    public void orderCreateByShop(OrderCreateByShopVo orderCreateByShopVo)
    {

        orderCreateByShopListener.onRequestStart();
        // The network call runs on the IO scheduler and results are observed on the Android main
        // thread; the subscription is handed to the base class through addSubscription.
        addSubscription(ApiManager.getInstence().getStoreApiService().createOrderByShop(orderCreateByShopVo)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<OrderCreateByShopModel>()
                {

                    @Override
                    public void onCompleted()
                    {

                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        // Any failure, whatever its type, is turned by ExceptionHandle into a
                        // message string for showError, so the listener never sees the raw
                        // exception.
                        orderCreateByShopListener.onRequestFinish();
                        orderCreateByShopListener.showError(ExceptionHandle.handleException(e).message);
                    }

                    @Override
                    public void onNext(OrderCreateByShopModel orderCreateByShopModel)
                    {
                        orderCreateByShopListener.onRequestFinish();
                        orderCreateByShopListener.getData(orderCreateByShopModel);
                    }
                }));

    }
}
