/*
 * Sends a caller-built parameter map to collect_business_add on the store API service. collectAdd
 * signs the map via HttpUtils.signForObject, signals onRequestStart, runs the call on the IO
 * scheduler and delivers the CollectBusinessAddModel or the error message to the listener on the
 * Android main thread.
 */
package cn.solnedex.presenter.implpresenter.manager;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.manager.CollectBusinessAddModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.presenter.implview.manager.CollectBusinessAddListener;
import cn.solnedex.presenter.intermediator.manager.CollectBusinessAddPresenter;
import cn.solnedex.util.HttpUtils;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CollectBusinessAddImple extends BasePresenterImpl implements CollectBusinessAddPresenter {

    public Context context;
    public CollectBusinessAddListener collectBusinessAddListener;

    public CollectBusinessAddImple(Context context, CollectBusinessAddListener collectBusinessAddListener) {
        this.context = context;
        this.collectBusinessAddListener = collectBusinessAddListener;
    }

    @Override
    public void collectAdd(Map<String, Object> params) {
        // Only the map is passed and the return value is dropped, so any signing result must be
        // carried inside params before collect_business_add reads it.
        HttpUtils.signForObject(params);
        collectBusinessAddListener.onRequestStart();
        addSubscription(ApiManager.getInstence().getStoreApiService().collect_business_add(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CollectBusinessAddModel>() {
                    // Empty because onNext already closed the request with onRequestFinish; a
                    // stream that completes with no item gets no finish call at all.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        collectBusinessAddListener.onRequestFinish();
                        collectBusinessAddListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(CollectBusinessAddModel collectBusinessAddModel) {
                        collectBusinessAddListener.onRequestFinish();
                        collectBusinessAddListener.getData(collectBusinessAddModel);

                    }
                }));
    }
}
