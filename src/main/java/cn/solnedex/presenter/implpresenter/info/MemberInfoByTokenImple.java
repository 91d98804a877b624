/*
 * Fetches a member's profile for a login token. The token is signed, the listener is told a
 * request has started, and the app API call runs on an IO thread. The result comes back on the
 * Android main thread. A response goes to getData and a failure goes to showError, and
 * onRequestFinish is called first in both cases.
 */
package cn.solnedex.presenter.implpresenter.info;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.newApi.info.MemberInfoModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.presenter.implview.info.MemberInfoListener;
import cn.solnedex.presenter.intermediator.info.MemberInfoByTokenPresenter;
import cn.solnedex.util.HttpUtils;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MemberInfoByTokenImple extends BasePresenterImpl implements MemberInfoByTokenPresenter {

    public Context context;
    public MemberInfoListener memberInfoListener;

    public MemberInfoByTokenImple(Context context, MemberInfoListener memberInfoListener) {
        this.context = context;
        this.memberInfoListener = memberInfoListener;
    }

    /**
     * Prefixes the token with its parameter name to form the signing input. For example, token
     * "abc" gives "tokenabc", and a null token gives "tokennull" through string concatenation.
     */
    private String sign(String token){
        String param = "token"+token;
        return HttpUtils.sign(param);//把他传入
    }

    @Override
    public void memberInfoByToken(String token) {
        String sign = sign(token);
        // This runs synchronously before subscribing, so the listener sees the start before either
        // callback can fire.
        memberInfoListener.onRequestStart();
        addSubscription(ApiManager.getInstence().getAppApiService().member_info_by_token(token, sign).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MemberInfoModel>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Finish is signalled before the error so the view can leave its busy
                        // state first. The message passed on may be null, because
                        // Throwable.getMessage returns null when no message was set.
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
