/*
 * Sends a member sync request and reports the outcome to a MemberSyncListener. Unlike the other
 * parameterised presenters here, it takes a Map of String to String and uses HttpUtils.sign
 * instead of signForObject. After onRequestStart, member_sync runs on the RxJava IO scheduler with
 * callbacks on the Android main thread. Both onNext and onError call onRequestFinish before
 * handing over the model or the error message, and the subscription is registered through
 * addSubscription.
 */
package cn.solnedex.presenter.member.sync;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.member.MemberSyncModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.util.HttpUtils;

import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MemberSyncImple extends BasePresenterImpl implements MemberSyncPresenter {
    public MemberSyncListener memberSyncListener;
    public Context context;

    public MemberSyncImple(Context context, MemberSyncListener memberSyncListener) {
        this.context = context;
        this.memberSyncListener = memberSyncListener;
    }

    @Override
    public void memberSync(Map<String, String> params) {
        // Runs before member_sync receives the same map, so its effect on the map is part of the
        // request.
        HttpUtils.sign(params);
        memberSyncListener.onRequestStart();
        Observable<MemberSyncModel> request = ApiManager.getInstence()
                .getAppApiService()
                .member_sync(params);
        Subscription subscribe = request
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MemberSyncModel>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        memberSyncListener.onRequestFinish();
                        memberSyncListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(MemberSyncModel result) {
                        memberSyncListener.onRequestFinish();
                        memberSyncListener.getData(result);
                    }
                });
        addSubscription(subscribe);
    }
}
