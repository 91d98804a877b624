/*
 * Fetches the goods type list from the store API service using a caller-built parameter map.
 * goodsTypeList signs the map in place, announces the request, and subscribes on an RxJava IO
 * thread, with results on the Android main thread. Success and failure both call onRequestFinish
 * first, then getData or showError. The subscription is passed to the inherited addSubscription.
 */
package cn.solnedex.presenter.goods.typeList;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.goods.GoodsTypeListModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.util.HttpUtils;

import java.util.Map;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GoodsTypeListImple extends BasePresenterImpl implements GoodsTypeListPresenter {

    public Context context;
    public GoodsTypeListListener goodsTypeListListener;

    public GoodsTypeListImple(Context context, GoodsTypeListListener goodsTypeListListener) {
        this.context = context;
        this.goodsTypeListListener = goodsTypeListListener;
    }

    @Override
    public void goodsTypeList(Map<String, Object> params) {
        // The map is signed before it is sent, since the request reuses this same object.
        HttpUtils.signForObject(params);
        goodsTypeListListener.onRequestStart();
        Subscription subscribe = ApiManager.getInstence().getStoreApiService().findGoodsTypeList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GoodsTypeListModel>() {
                    // No completion callback is made, so a stream with no item ends silently.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        goodsTypeListListener.onRequestFinish();
                        goodsTypeListListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(GoodsTypeListModel goodsTypeListModel) {
                        goodsTypeListListener.onRequestFinish();
                        goodsTypeListListener.getData(goodsTypeListModel);
                    }
                });
        addSubscription(subscribe);


    }
}
