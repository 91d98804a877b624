/*
 * Requests the shop URL for one goods number. shopUrlFind signs the number with a private helper,
 * signals onRequestStart, then calls shopUrlFind on the store API service on the IO scheduler and
 * hands the ShopUrlFindModel or the error message to the listener on the Android main thread. The
 * resulting Subscription goes to addSubscription, inherited from BasePresenterImpl.
 */
package cn.solnedex.presenter.implpresenter.info.shop;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.info.shop.ShopUrlFindModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.presenter.implview.info.shop.ShopUrlFindListener;
import cn.solnedex.presenter.intermediator.info.shop.ShopUrlFindPresenter;
import cn.solnedex.util.HttpUtils;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShopUrlFindImple extends BasePresenterImpl implements ShopUrlFindPresenter {

    public ShopUrlFindListener shopUrlFindListener;
    public Context context;

    public ShopUrlFindImple(Context context,ShopUrlFindListener shopUrlFindListener) {
        this.context = context;
        this.shopUrlFindListener = shopUrlFindListener;
    }

    @Override
    public void shopUrlFind(String goodsNo) {
        // goodsNo is used twice, once inside the signature and once as a request field, so both
        // must come from the same value.
        String sign = sign(goodsNo);
        shopUrlFindListener.onRequestStart();
        addSubscription(ApiManager.getInstence().getStoreApiService()
                .shopUrlFind(goodsNo, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ShopUrlFindModel>() {
                    // Left empty because onNext already called onRequestFinish; if the stream ends
                    // with no item, neither onRequestFinish nor getData runs.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        shopUrlFindListener.onRequestFinish();
                        shopUrlFindListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(ShopUrlFindModel shopUrlFindModel) {
                        shopUrlFindListener.onRequestFinish();
                        shopUrlFindListener.getData(shopUrlFindModel);
                    }
                }));
    }

    private String sign(String goodsNo){
        StringBuilder sb = new StringBuilder();
        sb.append("goodsNo").append(goodsNo);
        return HttpUtils.sign(sb);
    }


}
