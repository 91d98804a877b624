/*
 * Submits a member_real_apply request through the app API service and reports start, finish, data
 * and errors to a MemberRealApplyListener. memberRealApply signs the parameter map directly, marks
 * the request as started, and subscribes with the call on the io scheduler and the callbacks on
 * the Android main thread. The listener hears that the request finished before it receives either
 * the CommonManagerModel or the error message.
 */
package cn.solnedex.presenter.implpresenter.manager;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.newApi.CommonManagerModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.presenter.implview.manager.MemberRealApplyListener;
import cn.solnedex.presenter.intermediator.manager.MemberRealApplyPresenter;
import cn.solnedex.util.HttpUtils;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MemberRealApplyImple extends BasePresenterImpl implements MemberRealApplyPresenter{

    public Context context;
    public MemberRealApplyListener memberRealApplyListener;

    public MemberRealApplyImple(Context context, MemberRealApplyListener memberRealApplyListener) {
        this.context = context;
        this.memberRealApplyListener = memberRealApplyListener;
    }

    @Override
    public void memberRealApply(Map<String,Object> params) {
        // Signing has to run before member_real_apply below, because the service is given this
        // same map object.
        HttpUtils.signForObject(params);
        memberRealApplyListener.onRequestStart();
        addSubscription(ApiManager.getInstence().getAppApiService().member_real_apply(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<CommonManagerModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Throwable.getMessage() can be null, so showError may receive null here.
                        memberRealApplyListener.onRequestFinish();
                        memberRealApplyListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(CommonManagerModel commonManagerModel) {
                        memberRealApplyListener.onRequestFinish();
                        memberRealApplyListener.getData(commonManagerModel);
                    }
                }));
    }
}
