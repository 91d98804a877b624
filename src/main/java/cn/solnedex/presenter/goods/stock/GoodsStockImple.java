/*
 * Requests stock for a goods item identified by a string number. Unlike the spec lookups, it goes
 * through the store API service rather than the goods one. goodsStock signs the number, signals
 * the start, and subscribes on an RxJava IO thread with results observed on the Android main
 * thread. onRequestFinish always precedes the data or error callback. The subscription is
 * registered through addSubscription.
 */
package cn.solnedex.presenter.goods.stock;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.goods.GoodsStockModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.util.HttpUtils;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GoodsStockImple extends BasePresenterImpl implements GoodsStockPresenter {

    public Context context;
    public GoodsStockListener goodsStockListener;

    public GoodsStockImple(Context context, GoodsStockListener goodsStockListener) {
        this.context = context;
        this.goodsStockListener = goodsStockListener;
    }

    /**
     * The signature covers the number alone; a null number is signed as the text "null".
     */
    private String sign(String no) {
        StringBuilder param = new StringBuilder();
        param.append(no);
        return HttpUtils.sign(param);
    }

    @Override
    public void goodsStock(String no) {
        String sign = sign(no);
        goodsStockListener.onRequestStart();
        Subscription subscribe = ApiManager.getInstence().getStoreApiService().goods_stock(no, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GoodsStockModel>() {
                    // An empty completion sends no callback, leaving the listener after
                    // onRequestStart with no finish signal.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        goodsStockListener.onRequestFinish();
                        goodsStockListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(GoodsStockModel model) {
                        goodsStockListener.onRequestFinish();
                        goodsStockListener.getData(model);
                    }
                });
        addSubscription(subscribe);
    }
}
