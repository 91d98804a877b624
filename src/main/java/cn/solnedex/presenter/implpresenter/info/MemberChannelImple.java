/*
 * Fetches member channel data from the app API service rather than the store service, and reports
 * to a MemberChannelListener. memberChannel signs the map and starts the listener. It then
 * subscribes to member_channel, with I/O on Schedulers.io() and callbacks on the main thread.
 */
package cn.solnedex.presenter.implpresenter.info;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.newApi.info.MemberChannelModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.presenter.implview.info.MemberChannelListener;
import cn.solnedex.presenter.intermediator.info.MemberChannelPresenter;
import cn.solnedex.util.HttpUtils;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MemberChannelImple extends BasePresenterImpl implements MemberChannelPresenter {

    public Context context;

    public MemberChannelListener memberChannelListener;

    public MemberChannelImple(Context context, MemberChannelListener memberChannelListener) {
        this.context = context;
        this.memberChannelListener = memberChannelListener;
    }

    @Override
    public void memberChannel(Map<String, Object> map) {
        // Signing runs synchronously on the calling thread before the request is built.
        // member_channel receives the signed map itself.
        HttpUtils.signForObject(map);
        memberChannelListener.onRequestStart();
        addSubscription(ApiManager.getInstence().getAppApiService().member_channel(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MemberChannelModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A null exception message reaches showError as null.
                        memberChannelListener.onRequestFinish();
                        memberChannelListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(MemberChannelModel memberChannelModel) {
                        // onRequestFinish precedes getData, matching the error path, where it
                        // precedes showError.
                        memberChannelListener.onRequestFinish();
                        memberChannelListener.getData(memberChannelModel);
                    }
                }));
    }
}
