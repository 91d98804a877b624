/*
 * Loads the list of levels for a store and hands it to a LevelListListener. levelList reports
 * start synchronously, then subscribes to the StoreApiService call with work on the IO scheduler
 * and delivery on the main thread. The subscription is passed to the inherited addSubscription.
 */
package cn.solnedex.presenter.vip.levelList;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.http.ExceptionHandle;
import cn.solnedex.model.vip.LevelListModel;
import cn.solnedex.presenter.BasePresenterImpl;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @ Describe：等级列表Imple
 */

public class LevelListImple extends BasePresenterImpl implements LevelListPresenter {
    private Context context;
    private LevelListListener listener;

    public LevelListImple(Context context, LevelListListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void levelList(String storeId) {
        // Runs on the calling thread before the request is built, so it precedes onRequestFinish
        // even when the call fails at once.
        listener.onRequestStart();
        addSubscription(ApiManager.getInstence().getStoreApiService().levelList(storeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LevelListModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onRequestFinish();
                        // Any throwable is turned into a display message through
                        // ExceptionHandle.handleException and its message field.
                        listener.showError(ExceptionHandle.handleException(e).message);
                    }

                    @Override
                    public void onNext(LevelListModel data) {
                        listener.onRequestFinish();
                        listener.getData(data);
                    }
                }));
    }
}
