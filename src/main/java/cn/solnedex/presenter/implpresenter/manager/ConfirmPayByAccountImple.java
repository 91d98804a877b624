/*
 * Submits a caller-built parameter map to confirmPayByAccount on the store API service. confirmPay
 * first runs the private sign wrapper over the map, then signals onRequestStart, runs the call on
 * the IO scheduler and hands the ConfirmPayByAccountModel or the error message to the listener on
 * the Android main thread.
 */
package cn.solnedex.presenter.implpresenter.manager;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.manager.ConfirmPayByAccountModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.presenter.implview.manager.ConfirmPayByAccountListener;
import cn.solnedex.presenter.intermediator.manager.ConfirmPayByAccountPresenter;
import cn.solnedex.util.HttpUtils;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ConfirmPayByAccountImple extends BasePresenterImpl implements ConfirmPayByAccountPresenter {

    public Context context;
    public ConfirmPayByAccountListener confirmPayByAccountListener;

    public ConfirmPayByAccountImple(Context context, ConfirmPayByAccountListener confirmPayByAccountListener) {
        this.context = context;
        this.confirmPayByAccountListener = confirmPayByAccountListener;
    }

    /**
     * A one-line wrapper: it passes the map to HttpUtils.signForObject and returns nothing, so the
     * effect, if any, lands on the map the caller passed in.
     */
    private void sign(Map<String, Object> map) {
        HttpUtils.signForObject(map);
    }

    @Override
    public void confirmPay(Map<String, Object> params) {
        // Must run before the service call is built, because confirmPayByAccount receives this
        // same params map.
        sign(params);
        confirmPayByAccountListener.onRequestStart();
        addSubscription(ApiManager.getInstence().getStoreApiService()
                .confirmPayByAccount(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ConfirmPayByAccountModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        confirmPayByAccountListener.onRequestFinish();
                        confirmPayByAccountListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(ConfirmPayByAccountModel confirmPayByAccountModel) {
                        // onRequestFinish precedes getData here, as it precedes showError in
                        // onError.
                        confirmPayByAccountListener.onRequestFinish();
                        confirmPayByAccountListener.getData(confirmPayByAccountModel);
                    }
                }));
    }
}
