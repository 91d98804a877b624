/*
 * Sends a member registration request from a caller-supplied parameter map and reports the result
 * to a MemberRegisterListener. The map is passed through HttpUtils.signForObject, then
 * onRequestStart is fired. The API observable is subscribed with network work on the RxJava IO
 * scheduler and callbacks on the Android main thread. On both success and error, onRequestFinish
 * is called before getData or showError, and the subscription is registered through
 * addSubscription.
 */
package cn.solnedex.presenter.member.register;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.account.member.MemberRegisterModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.util.HttpUtils;

import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MemberRegisterImple extends BasePresenterImpl implements MemberRegisterPresenter {
    public MemberRegisterListener memberRegisterListener;
    public Context context;

    public MemberRegisterImple(Context context, MemberRegisterListener memberRegisterListener) {
        this.context = context;
        this.memberRegisterListener = memberRegisterListener;
    }

    @Override
    public void memberRegister(Map<String,Object> params) {
        // Must stay ahead of member_register, since the same map object is passed to the API
        // afterwards.
        HttpUtils.signForObject(params);
        memberRegisterListener.onRequestStart();
        Observable<MemberRegisterModel> request = ApiManager.getInstence().getAppApiService().member_register(params);
        Subscription subscribe = request
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MemberRegisterModel>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        memberRegisterListener.onRequestFinish();
                        memberRegisterListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(MemberRegisterModel result) {
                        memberRegisterListener.onRequestFinish();
                        // Called after onRequestFinish, so listeners always see the finish signal
                        // before the model.
                        memberRegisterListener.getData(result);
                    }
                });
        addSubscription(subscribe);
    }
}
