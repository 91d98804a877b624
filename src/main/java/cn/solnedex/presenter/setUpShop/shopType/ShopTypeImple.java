/*
 * Fetches shop-type data from the store API's shopType endpoint and passes the ShopTypeModel to a
 * ShopTypeListener. The map goes through the private sign helper, which only calls
 * HttpUtils.signForObject, before onRequestStart fires and the request is made. The request runs
 * on an IO thread, with its callbacks on the Android main thread.
 */
package cn.solnedex.presenter.setUpShop.shopType;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.setUpShop.ShopTypeModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.util.HttpUtils;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * File Description: 获取商圈分类
 */

public class ShopTypeImple extends BasePresenterImpl implements ShopTypePresenter {

    public Context context;
    public ShopTypeListener shopTypeListener;

    public ShopTypeImple(Context context, ShopTypeListener shopTypeListener) {
        this.context = context;
        this.shopTypeListener = shopTypeListener;
    }

    /**
     * Any change signForObject makes lands on the caller's own map object, which is the same
     * object then sent to the shopType endpoint.
     */
    private void sign(Map<String, Object> map) {
        HttpUtils.signForObject(map);
    }

    @Override
    public void shopType(Map<String, Object> map) {
        sign(map);
        shopTypeListener.onRequestStart();
        addSubscription(ApiManager.getInstence().getStoreApiService().shopType(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ShopTypeModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        shopTypeListener.onRequestFinish();
                        shopTypeListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(ShopTypeModel shopTypeModel) {
                        shopTypeListener.onRequestFinish();
                        // onRequestFinish is sent just before getData, which matches the error
                        // path, where finish also comes before showError.
                        shopTypeListener.getData(shopTypeModel);
                    }
                }));
    }
}
