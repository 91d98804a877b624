/*
 * Submits a caller-built parameter map to memberRealApplyByYST on the store API service and
 * reports back through an AuthApplyByYSTListener. authApplyByYST signs the map via
 * HttpUtils.signForObject, signals onRequestStart, then subscribes and routes the model from
 * onNext or the message from onError to the listener.
 */
package cn.solnedex.presenter.implpresenter.manager;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.manager.AuthApplyByYSTModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.presenter.implview.manager.AuthApplyByYSTListener;
import cn.solnedex.presenter.intermediator.manager.AuthApplyByYSTPresenter;
import cn.solnedex.util.HttpUtils;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AuthApplyByYSTImple extends BasePresenterImpl implements AuthApplyByYSTPresenter {

    public Context context;
    public AuthApplyByYSTListener authApplyByYSTListener;

    public AuthApplyByYSTImple(Context context, AuthApplyByYSTListener authApplyByYSTListener) {
        this.context = context;
        this.authApplyByYSTListener = authApplyByYSTListener;
    }

    @Override
    public void authApplyByYST(Map<String, Object> params) {
        HttpUtils.signForObject(params);
        authApplyByYSTListener.onRequestStart();
        // subscribeOn(Schedulers.io()) keeps the network call off the calling thread, and
        // observeOn(AndroidSchedulers.mainThread()) makes every listener callback below run on the
        // main thread.
        addSubscription(ApiManager.getInstence().getStoreApiService()
                .memberRealApplyByYST(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AuthApplyByYSTModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // getMessage() may be null for an exception built without a message; that
                        // null reaches showError unchanged.
                        authApplyByYSTListener.onRequestFinish();
                        authApplyByYSTListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(AuthApplyByYSTModel authApplyByYSTModel) {
                        authApplyByYSTListener.onRequestFinish();
                        authApplyByYSTListener.getData(authApplyByYSTModel);
                    }
                }));
    }
}
