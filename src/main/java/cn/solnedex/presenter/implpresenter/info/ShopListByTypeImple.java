/*
 * Fetches a list of shops for a category described by a parameter map that the caller builds, and
 * delivers the result to a ShopListByTypeListener. The map is passed to HttpUtils.signForObject
 * and then, as the same object, to the store service's shopListByType. The call runs on the io
 * scheduler, and the listener is called on the Android main thread.
 */
package cn.solnedex.presenter.implpresenter.info;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.info.ShopListByTypeModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.presenter.implview.info.ShopListByTypeListener;
import cn.solnedex.presenter.intermediator.info.ShopListByTypePresenter;
import cn.solnedex.util.HttpUtils;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 根据类别获取商家列表信息
 */
public class ShopListByTypeImple extends BasePresenterImpl implements ShopListByTypePresenter {
    public Context context;
    public ShopListByTypeListener shopListByTypeListener;
    public ShopListByTypeImple(Context context, ShopListByTypeListener shopListByTypeListener){
        this.context = context;
        this.shopListByTypeListener = shopListByTypeListener;
    }

    @Override
    public void shopListByType(Map<String, Object> map) {
        // Must run before the service call, because the service receives this same map object and
        // should only get it after signForObject has run on it.
        HttpUtils.signForObject(map);

        shopListByTypeListener.onRequestStart();
        addSubscription(ApiManager.getInstence().getStoreApiService().shopListByType(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).
                        subscribe(new Observer<ShopListByTypeModel>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // Both callbacks call onRequestFinish first, so the listener
                                // learns that the request has ended before it gets the error or
                                // the data.
                                shopListByTypeListener.onRequestFinish();
                                // e.getMessage() is null for a throwable built without a message,
                                // and that null is passed straight to showError.
                                shopListByTypeListener.showError(e.getMessage());
                            }

                            @Override
                            public void onNext(ShopListByTypeModel shopListByTypeModel) {
                                shopListByTypeListener.onRequestFinish();
                                shopListByTypeListener.getData(shopListByTypeModel);
                            }
                        }));


    }
}
