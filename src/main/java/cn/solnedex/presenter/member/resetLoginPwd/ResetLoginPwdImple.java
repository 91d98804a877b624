/*
 * Requests a login password reset from a caller-supplied parameter map and reports the outcome to
 * a ResetLoginPwdListener. resetLoginPwd passes the map through HttpUtils.signForObject, fires
 * onRequestStart, and subscribes to reset_login_pwd. The call runs on the RxJava IO scheduler, and
 * results arrive on the Android main thread. Either outcome first calls onRequestFinish, then
 * getData with the model or showError with the exception message.
 */
package cn.solnedex.presenter.member.resetLoginPwd;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.account.member.ResetLoginPwdModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.util.HttpUtils;

import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ResetLoginPwdImple extends BasePresenterImpl implements ResetLoginPwdPresenter {
    public ResetLoginPwdListener resetLoginPwdListener;
    public Context context;

    public ResetLoginPwdImple(Context context, ResetLoginPwdListener resetLoginPwdListener) {
        this.context = context;
        this.resetLoginPwdListener = resetLoginPwdListener;
    }

    @Override
    public void resetLoginPwd(Map<String,Object> params) {
        // Done before the request is built, because the same map instance is then handed to
        // reset_login_pwd.
        HttpUtils.signForObject(params);
        resetLoginPwdListener.onRequestStart();
        Observable<ResetLoginPwdModel> request = ApiManager.getInstence().getAppApiService().reset_login_pwd(params);
        Subscription subscribe = request
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResetLoginPwdModel>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        resetLoginPwdListener.onRequestFinish();
                        resetLoginPwdListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(ResetLoginPwdModel result) {
                        resetLoginPwdListener.onRequestFinish();
                        resetLoginPwdListener.getData(result);
                    }
                });
        // The subscription is kept by the base presenter rather than in a field of this class.
        addSubscription(subscribe);
    }
}
