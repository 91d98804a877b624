/*
 * Searches goods within a shop through the store API service, driven by a caller-built parameter
 * map. The map is signed through the private sign helper, the listener is notified, and the
 * request is subscribed on the IO scheduler. Its outcome is observed on the main thread. Each
 * outcome calls onRequestFinish first and then getData or showError, and the subscription is added
 * to the base presenter.
 */
package cn.solnedex.presenter.implpresenter.info;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.info.SearchGoodsListByShopModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.presenter.implview.info.SearchGoodsListByShopListener;
import cn.solnedex.presenter.intermediator.info.SearchGoodsListByShopPresenter;
import cn.solnedex.util.HttpUtils;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchGoodsListByShopImple extends BasePresenterImpl implements SearchGoodsListByShopPresenter {

    public Context context;
    public SearchGoodsListByShopListener searchGoodsListByShopListener;

    public SearchGoodsListByShopImple(Context context, SearchGoodsListByShopListener searchGoodsListByShopListener) {
        this.context = context;
        this.searchGoodsListByShopListener = searchGoodsListByShopListener;
    }

    /**
     * Only forwards the map to HttpUtils.signForObject, whose return value is ignored. The map is
     * the same object that is sent as the search parameters.
     */
    private void sign(Map<String, Object> searchParamsModel) {


        HttpUtils.signForObject(searchParamsModel);
    }

    @Override
    public void searchGoodsListByShop(Map<String, Object> searchParamsModel) {
        synchronized (new Object()) {
            // Signing comes before the request is built, so the service call receives the map
            // after signForObject has had it.
            sign(searchParamsModel);
            // Start is reported before the request is issued, so any finish callback comes after
            // it.
            searchGoodsListByShopListener.onRequestStart();
            addSubscription(ApiManager.getInstence().getStoreApiService().searchGoodsListByShop(searchParamsModel).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<SearchGoodsListByShopModel>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            searchGoodsListByShopListener.onRequestFinish();
                            // The message text alone goes to the view, and it may be null.
                            searchGoodsListByShopListener.showError(e.getMessage());
                        }

                        @Override
                        public void onNext(SearchGoodsListByShopModel searchGoodsListModel) {
                            searchGoodsListByShopListener.onRequestFinish();
                            // The observer's parameter is named searchGoodsListModel, but its type
                            // is SearchGoodsListByShopModel, which is the type the listener
                            // receives.
                            searchGoodsListByShopListener.getData(searchGoodsListModel);
                        }
                    }));
        }
    }
}
