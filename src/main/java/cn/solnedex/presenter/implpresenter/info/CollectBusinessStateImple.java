/*
 * Asks the store API for the collection state of a business and passes the answer to a
 * CollectBusinessStateListener. collectBusinessState signs the map and signals the start. It then
 * subscribes to collect_business_state with the network work on an IO thread and the results on
 * the Android main thread. The subscription is registered through addSubscription from
 * BasePresenterImpl.
 */
package cn.solnedex.presenter.implpresenter.info;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.info.CollectBusinessStateModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.presenter.implview.info.CollectBusinessStateListener;
import cn.solnedex.presenter.intermediator.info.CollectBusinessStatePresenter;
import cn.solnedex.util.HttpUtils;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CollectBusinessStateImple extends BasePresenterImpl implements CollectBusinessStatePresenter  {
    public Context context;

    public CollectBusinessStateListener collectBusinessStateListener;

    public CollectBusinessStateImple(Context context, CollectBusinessStateListener collectBusinessStateListener) {
        this.context = context;
        this.collectBusinessStateListener = collectBusinessStateListener;
    }

    @Override
    public void collectBusinessState(Map<String, Object> map) {
        // Signing happens synchronously on the calling thread, before subscribeOn moves the
        // request onto the IO pool.
        HttpUtils.signForObject(map);
        collectBusinessStateListener.onRequestStart();
        addSubscription(ApiManager.getInstence().getStoreApiService().collect_business_state(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CollectBusinessStateModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Runs on the main thread because of observeOn. A null message from the
                        // throwable is passed to showError unchanged.
                        collectBusinessStateListener.onRequestFinish();
                        collectBusinessStateListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(CollectBusinessStateModel collectBusinessStateModel) {
                        collectBusinessStateListener.onRequestFinish();
                        collectBusinessStateListener.getData(collectBusinessStateModel);
                    }
                }));
    }
}
