/*
 * Sends a member login request built from a caller-supplied parameter map and reports the outcome
 * to a MemberLoginListener. The request runs on the RxJava IO scheduler, and its callbacks come
 * back on the Android main thread. Both the success path and the error path call onRequestFinish
 * before passing on the model or the error message. The subscription is then handed to the base
 * presenter through addSubscription.
 */
package cn.solnedex.presenter.member.login;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.member.MemberLoginModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.util.HttpUtils;

import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MemberLoginImple extends BasePresenterImpl implements MemberLoginPresenter {
    public MemberLoginListener memberLoginListener;
    public Context context;

    public MemberLoginImple(Context context, MemberLoginListener memberLoginListener) {
        this.context = context;
        this.memberLoginListener = memberLoginListener;
    }

    @Override
    public void memberLogin(Map<String,Object> params) {
        // Called before the map reaches member_login, so anything it does to the map is in place
        // when the request is built.
        HttpUtils.signForObject(params);
        memberLoginListener.onRequestStart();
        Observable<MemberLoginModel> request = ApiManager.getInstence().getAppApiService().member_login(params);
        Subscription subscribe = request
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MemberLoginModel>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        memberLoginListener.onRequestFinish();
                        // Throwable.getMessage can return null, and that value goes to showError
                        // unchanged.
                        memberLoginListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(MemberLoginModel result) {
                        memberLoginListener.onRequestFinish();
                        memberLoginListener.getData(result);
                    }
                });
        addSubscription(subscribe);
    }
}
