/*
 * Sends a member logout request and reports the outcome to a MemberLogoutListener. Unlike the
 * login and register presenters, memberLogout takes no parameters and does no signing. It calls
 * onRequestStart, then subscribes so the call runs on the RxJava IO scheduler and the callbacks
 * run on the Android main thread. Success and error each call onRequestFinish first, then getData
 * or showError, and the subscription is handed to addSubscription.
 */
package cn.solnedex.presenter.member.logout;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.member.MemberLogoutModel;
import cn.solnedex.presenter.BasePresenterImpl;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MemberLogoutImple extends BasePresenterImpl implements MemberLogoutPresenter {
    public MemberLogoutListener memberLogoutListener;
    public Context context;

    public MemberLogoutImple(Context context, MemberLogoutListener memberLogoutListener) {
        this.context = context;
        this.memberLogoutListener = memberLogoutListener;
    }

    @Override
    public void memberLogout() {
        memberLogoutListener.onRequestStart();
        Observable<MemberLogoutModel> request = ApiManager.getInstence().getAppApiService().memberLogout();
        Subscription subscribe = request
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MemberLogoutModel>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        memberLogoutListener.onRequestFinish();
                        // showError may receive null, since Throwable.getMessage can return null.
                        memberLogoutListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(MemberLogoutModel result) {
                        memberLogoutListener.onRequestFinish();
                        memberLogoutListener.getData(result);
                    }
                });
        addSubscription(subscribe);
    }
}
