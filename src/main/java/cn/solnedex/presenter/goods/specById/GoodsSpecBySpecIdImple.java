/*
 * Loads one goods specification by its numeric spec id. goodsSpec signs the id, tells the listener
 * a request has started, and sends the id with its signature through the goods API service. Work
 * runs on an RxJava IO thread and results are observed on the Android main thread. There the
 * listener gets onRequestFinish before either the model or the error message. The subscription is
 * handed to the inherited addSubscription.
 */
package cn.solnedex.presenter.goods.specById;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.goods.GoodsSpecBySpecIdModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.util.HttpUtils;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GoodsSpecBySpecIdImple extends BasePresenterImpl implements GoodsSpecBySpecIdPresenter {

    public Context context;
    public GoodsSpecBySpecIdListener goodsSpecBySpecIdListener;

    public GoodsSpecBySpecIdImple(Context context, GoodsSpecBySpecIdListener goodsSpecBySpecIdListener) {
        this.context = context;
        this.goodsSpecBySpecIdListener = goodsSpecBySpecIdListener;
    }

    /**
     * Only the id is signed: an id of 42 puts the text "42" in the builder, while a null id
     * appends "null" rather than throwing.
     */
    private String sign(Long specId) {
        StringBuilder param = new StringBuilder();
        param.append(specId);
        return HttpUtils.sign(param);
    }

    @Override
    public void goodsSpec(Long specId) {
        String sign = sign(specId);
        goodsSpecBySpecIdListener.onRequestStart();
        Subscription subscribe = ApiManager.getInstence().getGoodsApiService().goods_spec_by_specid(specId, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GoodsSpecBySpecIdModel>() {
                    // Nothing happens on completion, so an empty stream never triggers
                    // onRequestFinish.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        goodsSpecBySpecIdListener.onRequestFinish();
                        goodsSpecBySpecIdListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(GoodsSpecBySpecIdModel goodsSpecBySpecIdModel) {
                        goodsSpecBySpecIdListener.onRequestFinish();
                        goodsSpecBySpecIdListener.getData(goodsSpecBySpecIdModel);
                    }
                });
        addSubscription(subscribe);

    }
}
