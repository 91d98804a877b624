/*
 * Searches shops through the store API service using a parameter map built by the caller. The map
 * is first given to HttpUtils.signForObject, the start is reported, and the request is then sent
 * with that same map. The work happens on the IO scheduler and the results are observed on the
 * main thread. Both outcomes signal onRequestFinish before passing on the data or the error
 * message.
 */
package cn.solnedex.presenter.implpresenter.info;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.info.SearchShopListModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.presenter.implview.info.SearchShopListListener;
import cn.solnedex.presenter.intermediator.info.SearchShopListPresenter;
import cn.solnedex.util.HttpUtils;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchShopListImple extends BasePresenterImpl implements SearchShopListPresenter {

    public Context context;
    public SearchShopListListener searchShopListListener;

    public SearchShopListImple(Context context, SearchShopListListener searchShopListListener) {
        this.context = context;
        this.searchShopListListener = searchShopListListener;
    }

    /**
     * The caller's map object is passed to the signer, and the return value is not kept.
     */
    private void sign(Map<String, Object> searchParamsModel) {


        HttpUtils.signForObject(searchParamsModel);
    }


    @Override
    public void searchShopList(Map<String, Object> searchParamsModel) {
        // The map reaches signForObject before the service call is built from it.
        sign(searchParamsModel);
        // Reported synchronously, ahead of any callback, so the view can show progress first.
        searchShopListListener.onRequestStart();
        addSubscription(ApiManager.getInstence().getStoreApiService().searchShopList(searchParamsModel).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SearchShopListModel>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The listener gets only getMessage(), which may be null when the
                        // throwable has none.
                        searchShopListListener.onRequestFinish();
                        searchShopListListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(SearchShopListModel searchShopListModel) {
                        // The model is forwarded as received, and the listener field is read when
                        // the callback runs.
                        searchShopListListener.onRequestFinish();
                        searchShopListListener.getData(searchShopListModel);
                    }
                }));
    }
}
