/*
 * Sends a transaction-password update built from a caller-supplied map and reports the outcome to
 * an UpdateTransPwdListener. The map goes through HttpUtils.signForObject before onRequestStart
 * fires, and the same map object is then passed to update_trans_pwd on the shared ApiManager
 * service. The call runs on the RxJava io scheduler, and its callbacks arrive on the Android main
 * thread. Both onNext and onError call onRequestFinish first, then deliver either the model or the
 * ExceptionHandle message. The subscription is handed to the base class through addSubscription.
 */
package cn.solnedex.presenter.member.updateTransPwd;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.http.ExceptionHandle;
import cn.solnedex.model.account.member.UpdateTransPwdModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.util.HttpUtils;

import java.util.Map;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Function: 修改交易密码
 *
 */

public class UpdateTransPwdImple extends BasePresenterImpl implements UpdateTransPwdPresenter{
    private Context context;
    private UpdateTransPwdListener updateTransPwdListener;

    public UpdateTransPwdImple(Context context, UpdateTransPwdListener updateTransPwdListener) {
        this.context = context;
        this.updateTransPwdListener = updateTransPwdListener;
    }

    @Override
    public void updateTransPwd(Map<String, Object> map) {
        // This must run before the request is built, so that whatever signForObject adds to or
        // changes in the map travels with the call.
        HttpUtils.signForObject(map);
        updateTransPwdListener.onRequestStart();
        final Subscription subscribe = ApiManager.getInstence().getAppApiService()
                .update_trans_pwd(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UpdateTransPwdModel>() {
                    // Left empty: the listener hears only through onNext and onError.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        updateTransPwdListener.onRequestFinish();
                        updateTransPwdListener.showError(ExceptionHandle.handleException(throwable).message);
                    }

                    @Override
                    public void onNext(UpdateTransPwdModel model) {
                        updateTransPwdListener.onRequestFinish();
                        updateTransPwdListener.getData(model);
                    }
                });
        addSubscription(subscribe);
    }
}
