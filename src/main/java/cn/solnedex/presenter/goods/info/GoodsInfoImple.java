/*
 * Loads details for one goods item and passes them to a GoodsInfoListener. goodsInfo computes a
 * signature from the goods number and signals start. It then sends both the number and the
 * signature to the store API service's goods_info call, registering the subscription with
 * addSubscription. Callbacks run on the main thread: onRequestFinish then getData on success, or
 * onRequestFinish then showError on error.
 */
package cn.solnedex.presenter.goods.info;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.goods.GoodsInfoModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.util.HttpUtils;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GoodsInfoImple extends BasePresenterImpl implements GoodsInfoPresenter {
    public GoodsInfoListener goodsInfoListener;
    public Context context;

    public GoodsInfoImple(Context context, GoodsInfoListener goodsInfoListener) {
        this.context = context;
        this.goodsInfoListener = goodsInfoListener;
    }

    /**
     * Wraps the id in a StringBuilder for HttpUtils.sign and returns the signature; a null id is
     * appended as the text "null".
     */
    private String sign(String goodsId) {
        return HttpUtils.sign(new StringBuilder().append(goodsId));
    }

    @Override
    public void goodsInfo(String goodsNo) {
        // The signature covers only goodsNo, and the same string is sent beside it, so both values
        // must come from this one variable.
        String sign = sign(goodsNo);
        goodsInfoListener.onRequestStart();
        addSubscription(ApiManager.getInstence().getStoreApiService().goods_info(goodsNo, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GoodsInfoModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        goodsInfoListener.onRequestFinish();
                        goodsInfoListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(GoodsInfoModel goodsInfoModel) {
                        goodsInfoListener.onRequestFinish();
                        goodsInfoListener.getData(goodsInfoModel);
                    }
                }));
    }
}
