/*
 * Fetches the goods platform type list. goodsPlatformTypeList signs the caller's parameter map,
 * tells the listener a request is starting, then calls the goods API service with that map. RxJava
 * runs the call on an IO thread and delivers results on the Android main thread. There onNext or
 * onError first calls onRequestFinish, then hands the model or the error message to the listener.
 * The subscription goes to the inherited addSubscription.
 */
package cn.solnedex.presenter.goods.platformTypeList;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.goods.GoodsPlatformTypeListModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.util.HttpUtils;

import java.util.Map;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GoodsPlatformTypeListImple extends BasePresenterImpl implements GoodsPlatformTypeListPresenter {

    public Context context;
    public GoodsPlatformTypeListListener goodsPlatformTypeListListener;

    public GoodsPlatformTypeListImple(Context context, GoodsPlatformTypeListListener goodsPlatformTypeListListener) {
        this.context = context;
        this.goodsPlatformTypeListListener = goodsPlatformTypeListListener;
    }
    @Override
    public void goodsPlatformTypeList(Map<String, Object> params) {
        // Signing acts on the same map object that is sent, so it must run before the request is
        // built.
        HttpUtils.signForObject(params);
        goodsPlatformTypeListListener.onRequestStart();
        Subscription subscribe = ApiManager.getInstence().getGoodsApiService().goodsPlatformTypeList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GoodsPlatformTypeListModel>() {
                    // Completion reports nothing, so a stream that ends without an item leaves the
                    // listener with no onRequestFinish call.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        goodsPlatformTypeListListener.onRequestFinish();
                        goodsPlatformTypeListListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(GoodsPlatformTypeListModel goodsPlatformTypeListModel) {
                        goodsPlatformTypeListListener.onRequestFinish();
                        goodsPlatformTypeListListener.getData(goodsPlatformTypeListModel);
                    }
                });
        addSubscription(subscribe);


    }
}
