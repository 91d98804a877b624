/*
 * Checks the collect state of a commodity through the store API and reports it to a
 * CollectStateListener as a CollectCommodityStateModel. collectState signs the map and calls
 * onRequestStart. It then subscribes to collect_state on an IO thread, with the callbacks
 * delivered on the main thread.
 */
package cn.solnedex.presenter.implpresenter.info;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.info.CollectCommodityStateModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.presenter.implview.info.CollectStateListener;
import cn.solnedex.presenter.intermediator.info.CollectStatePresenter;
import cn.solnedex.util.HttpUtils;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CollectStateImple extends BasePresenterImpl implements CollectStatePresenter {

    public Context context;

    public CollectStateListener collectStateListener;

    public CollectStateImple(Context context, CollectStateListener collectStateListener) {
        this.context = context;
        this.collectStateListener = collectStateListener;

    }

    @Override
    public void collectState(Map<String, Object> map) {
        HttpUtils.signForObject(map);
        collectStateListener.onRequestStart();
        // subscribeOn moves the subscription work to the IO pool. observeOn routes every callback
        // below to the Android main thread.
        addSubscription(ApiManager.getInstence().getStoreApiService().collect_state(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CollectCommodityStateModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // onRequestFinish runs on both the error path and the data path, pairing
                        // with the earlier onRequestStart.
                        collectStateListener.onRequestFinish();
                        collectStateListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(CollectCommodityStateModel collectCommodityStateModel) {
                        collectStateListener.onRequestFinish();
                        collectStateListener.getData(collectCommodityStateModel);
                    }
                }));
    }
}
