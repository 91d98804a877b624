/*
 * Looks up member information by phone number and provider id through the app API service and
 * reports to a MemberInfoListener. memberInfoByPhone builds a signature from both values and calls
 * onRequestStart. It then calls member_info_by_phone with phone, providerId and the signature,
 * running on an IO thread and answering on the main thread.
 */
package cn.solnedex.presenter.implpresenter.info;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.newApi.info.MemberInfoModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.presenter.implview.info.MemberInfoListener;
import cn.solnedex.presenter.intermediator.info.MemberInfoByPhonePresenter;
import cn.solnedex.util.HttpUtils;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MemberInfoByPhoneImple extends BasePresenterImpl implements MemberInfoByPhonePresenter {

    public Context context;

    public MemberInfoListener memberInfoListener;

    public MemberInfoByPhoneImple(Context context, MemberInfoListener memberInfoListener) {
        this.context = context;
        this.memberInfoListener = memberInfoListener;
    }

    /**
     * Concatenates key names and values in a fixed order, phone first, with no separators. Phone
     * "138" and providerId "7" give "phone138providerId7"; a null value is appended as "null".
     */
    private String sign(String phone, String providerId) {
        return HttpUtils.sign(new StringBuilder()
                .append("phone").append(phone)
                .append("providerId").append(providerId));
    }

    @Override
    public void memberInfoByPhone(String phone, String providerId) {
        // Computed before onRequestStart, so the listener is told of the start only once the
        // signature exists.
        String sign = sign(phone, providerId);
        memberInfoListener.onRequestStart();
        addSubscription(ApiManager.getInstence().getAppApiService().member_info_by_phone(phone, providerId, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MemberInfoModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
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
