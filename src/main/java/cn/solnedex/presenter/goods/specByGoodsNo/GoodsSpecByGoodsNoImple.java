/*
 * Loads goods specifications by goods number. goodsSpec signs the number, tells the listener a
 * request is starting, and calls the goods API service with the number and its signature. The call
 * runs on an RxJava IO thread and results come back on the Android main thread. Each outcome first
 * calls onRequestFinish, then passes either the model or the error message to the listener. The
 * subscription is passed to the inherited addSubscription.
 */
package cn.solnedex.presenter.goods.specByGoodsNo;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.goods.GoodsSpecByGoodsNoModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.util.HttpUtils;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GoodsSpecByGoodsNoImple extends BasePresenterImpl implements GoodsSpecByGoodsNoPresenter {

    public Context context;
    public GoodsSpecByGoodsNoListener goodsSpecByGoodsNoListener;

    public GoodsSpecByGoodsNoImple(Context context, GoodsSpecByGoodsNoListener goodsSpecByGoodsNoListener) {
        this.context = context;
        this.goodsSpecByGoodsNoListener = goodsSpecByGoodsNoListener;
    }

    /**
     * The signed text is the goods number alone: for "A100" HttpUtils.sign receives a builder
     * holding "A100", and a null number is appended as the text "null".
     */
    private String sign(String goodsNo) {
        StringBuilder param = new StringBuilder();
        param.append(goodsNo);
        return HttpUtils.sign(param);
    }

    @Override
    public void goodsSpec(String goodsNo) {
        String sign = sign(goodsNo);
        goodsSpecByGoodsNoListener.onRequestStart();
        Subscription subscribe = ApiManager.getInstence().getGoodsApiService().goods_spec_by_goodsno(goodsNo, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GoodsSpecByGoodsNoModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        goodsSpecByGoodsNoListener.onRequestFinish();
                        // A Throwable with no message makes showError receive null.
                        goodsSpecByGoodsNoListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(GoodsSpecByGoodsNoModel goodsSpecByGoodsNoModel) {
                        goodsSpecByGoodsNoListener.onRequestFinish();
                        goodsSpecByGoodsNoListener.getData(goodsSpecByGoodsNoModel);
                    }
                });
        addSubscription(subscribe);
    }

}
