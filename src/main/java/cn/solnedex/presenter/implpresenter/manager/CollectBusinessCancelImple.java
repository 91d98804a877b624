/*
 * Sends a caller-built parameter map to collect_business_cancel on the store API service,
 * mirroring CollectBusinessAddImple but with its own listener and model types. collectCancel signs
 * the map via HttpUtils.signForObject, signals onRequestStart, runs the call on the IO scheduler
 * and reports the CollectBusinessCancelModel or the error message on the Android main thread.
 */
package cn.solnedex.presenter.implpresenter.manager;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.manager.CollectBusinessCancelModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.presenter.implview.manager.CollectBusinessCancelListener;
import cn.solnedex.presenter.intermediator.manager.CollectBusinessCancelPresenter;
import cn.solnedex.util.HttpUtils;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CollectBusinessCancelImple extends BasePresenterImpl implements CollectBusinessCancelPresenter {

    public Context context;
    public CollectBusinessCancelListener collectBusinessCancelListener;

    public CollectBusinessCancelImple(Context context, CollectBusinessCancelListener collectBusinessCancelListener) {
        this.context = context;
        this.collectBusinessCancelListener = collectBusinessCancelListener;
    }

    @Override
    public void collectCancel(Map<String, Object> params) {
        HttpUtils.signForObject(params);
        collectBusinessCancelListener.onRequestStart();
        // The observeOn step is what lets the callbacks below reach the listener on the main
        // thread; the request itself runs on Schedulers.io().
        addSubscription(ApiManager.getInstence().getStoreApiService().collect_business_cancel(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CollectBusinessCancelModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Finish is reported before the error so a failed request ends in the same
                        // order as a successful one.
                        collectBusinessCancelListener.onRequestFinish();
                        collectBusinessCancelListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(CollectBusinessCancelModel collectBusinessCancelModel) {
                        collectBusinessCancelListener.onRequestFinish();
                        collectBusinessCancelListener.getData(collectBusinessCancelModel);
                    }
                }));
    }
}
