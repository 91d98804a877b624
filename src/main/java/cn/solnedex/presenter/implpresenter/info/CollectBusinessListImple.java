/*
 * Requests the list of collected businesses from the store API and delivers it to a
 * CollectBusinessListListener. collectList signs the caller's map rather than computing a separate
 * signature argument. It then starts the listener and sends the same map to collect_business_list,
 * doing the I/O on Schedulers.io() and the callbacks on the main thread.
 */
package cn.solnedex.presenter.implpresenter.info;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.info.CollectBusinessListModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.presenter.implview.info.CollectBusinessListListener;
import cn.solnedex.presenter.intermediator.info.CollectBusinessListPresenter;
import cn.solnedex.util.HttpUtils;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CollectBusinessListImple extends BasePresenterImpl implements CollectBusinessListPresenter {
    public Context context;

    public CollectBusinessListListener collectBusinessListListener;

    public CollectBusinessListImple(Context context, CollectBusinessListListener collectBusinessListListener) {
        this.context = context;
        this.collectBusinessListListener = collectBusinessListListener;
    }

    @Override
    public void collectList(Map<String, Object> map) {
        // Must run before the map is passed on, because the service is given this same map
        // reference.
        HttpUtils.signForObject(map);
        collectBusinessListListener.onRequestStart();
        addSubscription(ApiManager.getInstence().getStoreApiService().collect_business_list(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CollectBusinessListModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        collectBusinessListListener.onRequestFinish();
                        collectBusinessListListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(CollectBusinessListModel collectBusinessListModel) {
                        // onRequestFinish precedes getData, the same order onError uses before
                        // showError. The listener therefore gets a finish matching its start on
                        // either path.
                        collectBusinessListListener.onRequestFinish();
                        collectBusinessListListener.getData(collectBusinessListModel);
                    }
                }));
    }
}
