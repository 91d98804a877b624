/*
 * Requests a store's level configuration and relays the result to a LevelConfigListener.
 * levelConfig signals start, runs the StoreApiService call on the IO scheduler and delivers
 * results on the Android main thread, registering the subscription through the inherited
 * addSubscription.
 */
package cn.solnedex.presenter.vip.levelConfig;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.http.ExceptionHandle;
import cn.solnedex.model.vip.LevelConfigModel;
import cn.solnedex.presenter.BasePresenterImpl;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @ Describe：等级配置Imple
 */

public class LevelConfigImple extends BasePresenterImpl implements LevelConfigPresenter {
    private Context context;
    /**
     * Receives every callback; it must be non-null before levelConfig runs, since onRequestStart
     * is called on it directly.
     */
    private LevelConfigListener listener;

    public LevelConfigImple(Context context, LevelConfigListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void levelConfig(String storeId) {
        listener.onRequestStart();
        addSubscription(ApiManager.getInstence().getStoreApiService().levelConfig(storeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LevelConfigModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // onRequestFinish comes first in both branches, so a listener sees finish
                        // before data or error; a stream that completes without emitting never
                        // triggers it, as onCompleted is empty.
                        listener.onRequestFinish();
                        listener.showError(ExceptionHandle.handleException(e).message);
                    }

                    @Override
                    public void onNext(LevelConfigModel data) {
                        listener.onRequestFinish();
                        listener.getData(data);
                    }
                }));
    }
}
