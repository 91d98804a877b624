/*
 * Fetches one page of orders for filters in a caller-built map and gives it to an
 * OrderListListener. orderList writes the page number and page size into that map and then passes
 * it to HttpUtils.signForObject. It calls the store service's find_order_list with the two ints
 * and the same map. The request runs on the io scheduler, and the callbacks run on the Android
 * main thread.
 */
package cn.solnedex.presenter.implpresenter.info.order;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.order.OrderListModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.presenter.implview.info.order.OrderListListener;
import cn.solnedex.presenter.intermediator.info.order.OrderListPresenter;
import cn.solnedex.util.HttpUtils;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 订单列表
 */
public class OrderListImple extends BasePresenterImpl implements OrderListPresenter {
    public Context context;
    public OrderListListener orderListListener;
    public OrderListImple(Context context, OrderListListener orderListListener){
        this.context = context;
        this.orderListListener = orderListListener;
    }


    @Override
    public void orderList(int pageNo, int pageSize, Map<String, Object> map) {
        // Writes into the caller's own map as boxed Integers and overwrites any existing "pageNo"
        // or "pageSize" entries, for example pageNo 2 and pageSize 10. A null map throws here,
        // before onRequestStart, so the listener receives no callbacks at all.
        map.put("pageNo",pageNo);
        map.put("pageSize",pageSize);
        // Runs after the two puts, so the paging entries are already in the map when signForObject
        // runs.
        HttpUtils.signForObject(map);

        orderListListener.onRequestStart();
        // The paging values are sent twice, once as the separate int arguments and once inside the
        // map.
        addSubscription(ApiManager.getInstence().getStoreApiService().find_order_list(pageNo, pageSize,map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).
                        subscribe(new Observer<OrderListModel>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                orderListListener.onRequestFinish();
                                orderListListener.showError(e.getMessage());
                            }

                            @Override
                            public void onNext(OrderListModel orderListModel) {
                                orderListListener.onRequestFinish();
                                orderListListener.getData(orderListModel);
                            }
                        }));

    }
}
