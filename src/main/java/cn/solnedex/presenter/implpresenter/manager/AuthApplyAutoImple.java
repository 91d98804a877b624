/*
 * Submits a caller-built parameter map to member_real_apply_auto on the store API service.
 * authApplyAuto passes the map to HttpUtils.signForObject, signals onRequestStart, runs the call
 * on the IO scheduler and delivers the AuthApplyAutoModel or the error message to the listener on
 * the Android main thread.
 */
package cn.solnedex.presenter.implpresenter.manager;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.manager.AuthApplyAutoModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.presenter.implview.manager.AuthApplyAutoListener;
import cn.solnedex.presenter.intermediator.manager.AuthApplyAutoPresenter;
import cn.solnedex.util.HttpUtils;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AuthApplyAutoImple extends BasePresenterImpl implements AuthApplyAutoPresenter {

    public Context context;
    public AuthApplyAutoListener authApplyAutoListener;

    public AuthApplyAutoImple(Context context, AuthApplyAutoListener authApplyAutoListener) {
        this.context = context;
        this.authApplyAutoListener = authApplyAutoListener;
    }

    @Override
    public void authApplyAuto(Map<String, Object> params) {
        // The return value is ignored, so whatever signing does must act on params itself; the
        // request is then built from that same map.
        HttpUtils.signForObject(params);
         authApplyAutoListener.onRequestStart();
        addSubscription(ApiManager.getInstence().getStoreApiService().member_real_apply_auto(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AuthApplyAutoModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // onRequestFinish comes before showError, matching the order on the
                        // success path, so the listener gets finish before the outcome on both
                        // paths.
                        authApplyAutoListener.onRequestFinish();
                        authApplyAutoListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(AuthApplyAutoModel authApplyAutoModel) {
                        authApplyAutoListener.onRequestFinish();
                        authApplyAutoListener.getData(authApplyAutoModel);
                    }
                }));
    }
}
