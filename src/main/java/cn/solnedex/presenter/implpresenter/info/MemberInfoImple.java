/*
 * Loads a member's details by member id from the app API service. The id is signed and the start
 * is reported. The request then runs on the IO scheduler, and its outcome is delivered on the main
 * thread. Each outcome calls onRequestFinish followed by either getData or showError, and the
 * subscription is handed to the base presenter through addSubscription.
 */
package cn.solnedex.presenter.implpresenter.info;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.newApi.info.MemberInfoModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.presenter.implview.info.MemberInfoListener;
import cn.solnedex.presenter.intermediator.info.MemberInfoPresenter;
import cn.solnedex.util.HttpUtils;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MemberInfoImple extends BasePresenterImpl implements MemberInfoPresenter {

    public Context context;
    public MemberInfoListener memberInfoListener;

    public MemberInfoImple(Context context, MemberInfoListener memberInfoListener) {
        this.context = context;
        this.memberInfoListener = memberInfoListener;
    }

    /**
     * The signing input is the literal key followed by the value. For example, memberId "42"
     * becomes "memberId42".
     */
    private String sign(String memberId){
        String param = "memberId"+memberId;
        return HttpUtils.sign(param);
    }

    @Override
    public void memberInfo(String memberId) {
        String sign = sign(memberId);
        memberInfoListener.onRequestStart();
        addSubscription(ApiManager.getInstence().getAppApiService().member_info(memberId, sign).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MemberInfoModel>() {
                    // Left empty because finish is already signalled in onNext or onError.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The listener field is read when this callback runs, not when the request
                        // is made. Reassigning memberInfoListener while a request is in flight
                        // therefore sends this error to the new listener.
                        memberInfoListener.onRequestFinish();
                        memberInfoListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(MemberInfoModel memberInfoModel) {
                        memberInfoListener.onRequestFinish();
                        memberInfoListener.getData(memberInfoModel);
                    }
                }));
    }
}
