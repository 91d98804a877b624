/*
 * Runs a goods search on the store API service with a parameter map from the caller. The map is
 * signed in place, and the same map object is then sent with the request. The call executes on an
 * IO thread and is observed on the main thread. The listener hears onRequestStart first and then
 * onRequestFinish, followed by either the result model or the error message.
 */
package cn.solnedex.presenter.implpresenter.info;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.info.SearchGoodsListModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.presenter.implview.info.SearchGoodsListListener;
import cn.solnedex.presenter.intermediator.info.SearchGoodsListPresenter;
import cn.solnedex.util.HttpUtils;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchGoodsListImple extends BasePresenterImpl implements SearchGoodsListPresenter {

    public Context context;
    public SearchGoodsListListener searchGoodsListListener;

    public SearchGoodsListImple(Context context, SearchGoodsListListener searchGoodsListListener) {
        this.context = context;
        this.searchGoodsListListener = searchGoodsListListener;
    }

    /**
     * Passes the map to HttpUtils.signForObject and ignores the return value.
     */
    private void sign(Map<String, Object> searchParamsModel) {


        HttpUtils.signForObject(searchParamsModel);
    }


    @Override
    public void searchGoodsList(Map<String, Object> searchParamsModel) {
        // Must run before the service call so that the map has been handed to the signer before it
        // is sent.
        sign(searchParamsModel);
        searchGoodsListListener.onRequestStart();
        addSubscription(ApiManager.getInstence().getStoreApiService().searchGoodsList(searchParamsModel).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SearchGoodsListModel>() {
                    // Nothing happens on completion, because finish is reported in onNext or
                    // onError.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Finish comes before the error so the view can drop its loading state
                        // first, and the message may be null.
                        searchGoodsListListener.onRequestFinish();
                        searchGoodsListListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(SearchGoodsListModel searchGoodsListModel) {
                        // The result model goes to the listener unchanged, with no paging or
                        // merging done here.
                        searchGoodsListListener.onRequestFinish();
                        searchGoodsListListener.getData(searchGoodsListModel);
                    }
                }));
    }
}
