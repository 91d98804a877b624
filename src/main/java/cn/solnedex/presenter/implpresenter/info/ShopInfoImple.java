/*
 * Fetches the details of one shop for a goods number and reports progress and the outcome to a
 * ShopInfoListener. shopInfo builds a signature from the literal key "goodsNo" followed by the
 * value. It sends the raw value and that signature to the store service's shop_info, runs the call
 * on the RxJava io scheduler and delivers the callbacks on the Android main thread.
 */
package cn.solnedex.presenter.implpresenter.info;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.info.ShopInfoModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.presenter.implview.info.ShopInfoListener;
import cn.solnedex.presenter.intermediator.info.ShopInfoPresenter;
import cn.solnedex.util.HttpUtils;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 店铺详情
 */
public class ShopInfoImple extends BasePresenterImpl implements ShopInfoPresenter {
    public Context context;
    /**
     * The anonymous observer reads this field when each callback fires, not when the request
     * starts, so replacing it mid-request redirects the result to the new listener.
     */
    public ShopInfoListener shopInfoListener;
    public ShopInfoImple(Context context, ShopInfoListener shopInfoListener){
        this.context = context;
        this.shopInfoListener = shopInfoListener;
    }

    @Override
    public void shopInfo(String goodsNo) {
        // With goodsNo "A1" the signed text is "goodsNoA1", and a null goodsNo is appended as
        // "null", giving "goodsNonull".
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("goodsNo");
        stringBuilder.append(goodsNo);
        String sign = HttpUtils.sign(stringBuilder);

        // Sent before the subscription is made, so the start signal always comes before onError or
        // onNext.
        shopInfoListener.onRequestStart();
        addSubscription(ApiManager.getInstence().getStoreApiService().shop_info(goodsNo, sign).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).
                        subscribe(new Observer<ShopInfoModel>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                shopInfoListener.onRequestFinish();
                                shopInfoListener.showError(e.getMessage());
                            }

                            @Override
                            public void onNext(ShopInfoModel shopInfoModel) {
                                shopInfoListener.onRequestFinish();
                                shopInfoListener.getData(shopInfoModel);
                            }
                        }));

    }
}
