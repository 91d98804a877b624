/*
 * Sends a login-password update built from a caller-supplied map and reports the outcome to an
 * UpdateLoginPwdListener. The map goes through HttpUtils.signForObject before onRequestStart
 * fires, and the same map object is then passed to update_login_pwd on the shared ApiManager
 * service. The call runs on the RxJava io scheduler, and its callbacks arrive on the Android main
 * thread. Both onNext and onError call onRequestFinish first, then deliver either the model or the
 * ExceptionHandle message. The subscription is handed to the base class through addSubscription.
 */
package cn.solnedex.presenter.member.updateLoginPwd;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.http.ExceptionHandle;
import cn.solnedex.model.account.member.UpdateLoginPwdModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.util.HttpUtils;

import java.util.Map;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Function: 修改登录密码
 *
 */

public class UpdateLoginPwdImple extends BasePresenterImpl implements UpdateLoginPwdPresenter{

    private Context context;
    private UpdateLoginPwdListener updateLoginPwdListener;

    public UpdateLoginPwdImple(Context context, UpdateLoginPwdListener updateLoginPwdListener) {
        this.context = context;
        this.updateLoginPwdListener = updateLoginPwdListener;
    }

    @Override
    public void updateLoginPwd(Map<String, Object> map) {
        // This must run before the request is built, so that whatever signForObject adds to or
        // changes in the map travels with the call.
        HttpUtils.signForObject(map);
        updateLoginPwdListener.onRequestStart();
        final Subscription subscribe = ApiManager.getInstence().getAppApiService()
                .update_login_pwd(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UpdateLoginPwdModel>() {
                    // Left empty: the listener hears only through onNext and onError.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        updateLoginPwdListener.onRequestFinish();
                        updateLoginPwdListener.showError(ExceptionHandle.handleException(throwable).message);
                    }

                    @Override
                    public void onNext(UpdateLoginPwdModel model) {
                        updateLoginPwdListener.onRequestFinish();
                        updateLoginPwdListener.getData(model);
                    }
                });
        addSubscription(subscribe);

    }
}
