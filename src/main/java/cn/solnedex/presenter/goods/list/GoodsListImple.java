/*
 * Loads a page of goods and hands it to a GoodsListListener. goodsList writes pageNo and pageSize
 * into the caller's map, passes the map to HttpUtils.signForObject, and signals start. It then
 * calls the store API service's find_goods_list with the page numbers and the same map,
 * registering the subscription with addSubscription. The response arrives on the main thread as
 * onRequestFinish then getData, or as onRequestFinish then showError.
 */
package cn.solnedex.presenter.goods.list;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.goods.GoodsListModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.util.HttpUtils;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GoodsListImple extends BasePresenterImpl implements GoodsListPresenter {
    public GoodsListListener goodsListListener;
    public Context context;

    public GoodsListImple(Context context, GoodsListListener goodsListListener) {
        this.context = context;
        this.goodsListListener = goodsListListener;
    }

    /**
     * put overwrites any pageNo or pageSize already in params, so the map being signed holds the
     * values passed here; for example pageNo 2 with pageSize 20 replaces an older pageNo of 1.
     */
    private void sign(int pageNo, int pageSize, Map<String, Object> params) {
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        HttpUtils.signForObject(params);
    }

    @Override
    public void goodsList(int pageNo, int pageSize, Map<String, Object> params) {
        synchronized (new Object()) {
            sign(pageNo, pageSize, params);
            goodsListListener.onRequestStart();
            addSubscription(ApiManager.getInstence().getStoreApiService().find_goods_list(pageNo, pageSize, params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<GoodsListModel>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            goodsListListener.onRequestFinish();
                            goodsListListener.showError(e.getMessage());
                        }

                        @Override
                        public void onNext(GoodsListModel goodsListModel) {
                            goodsListListener.onRequestFinish();
                            goodsListListener.getData(goodsListModel);
                        }
                    }));
        }
    }
}
