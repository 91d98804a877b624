/*
 * Presenter that asks the store API service to send an SMS code for binding a pay card, reporting
 * to a BindCardSMSCodeSendListener. sendBindCardSMSCode signs the map, fires onRequestStart, then
 * subscribes to sendBindPayCardSmsCode with the request on the io scheduler and the callbacks on
 * the main thread. The result arrives either as a ChannelBindSMSModel via getData or as an error
 * message via showError. Either way, onRequestFinish comes first.
 */
package cn.solnedex.presenter.implpresenter.trans;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.newApi.trans.ChannelBindSMSModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.presenter.implview.trans.BindCardSMSCodeSendListener;
import cn.solnedex.presenter.intermediator.trans.BindCardSMSCodeSendPresenter;
import cn.solnedex.util.HttpUtils;

import java.util.Map;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BindCardSMSCodeSendImple extends BasePresenterImpl implements BindCardSMSCodeSendPresenter {
    public Context context;
    public BindCardSMSCodeSendListener bindCardSMSCodeSendListener;

    public BindCardSMSCodeSendImple(Context context, BindCardSMSCodeSendListener bindCardSMSCodeSendListener) {
        this.context = context;
        this.bindCardSMSCodeSendListener = bindCardSMSCodeSendListener;
    }

    public static BindCardSMSCodeSendListener getBindCardSMSCodeSendListener(BindCardSMSCodeSendImple bindCardSMSCodeSendImple) {
        return bindCardSMSCodeSendImple.bindCardSMSCodeSendListener;
    }

    /**
     * Each call starts an independent request and subscription; nothing here blocks a second send
     * while the first is still in flight.
     */
    @Override
    public void sendBindCardSMSCode(Map<String, Object> parame) {
        HttpUtils.signForObject(parame);
        bindCardSMSCodeSendListener.onRequestStart();
        Subscription sub = ApiManager.getInstence().getStoreApiService()
                .sendBindPayCardSmsCode(parame)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ChannelBindSMSModel>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Both callbacks look the listener up through the static accessor, so they
                        // use the field's value at delivery time.
                        getBindCardSMSCodeSendListener(BindCardSMSCodeSendImple.this).onRequestFinish();
                        getBindCardSMSCodeSendListener(BindCardSMSCodeSendImple.this).showError(e.getMessage());
                    }

                    @Override
                    public void onNext(ChannelBindSMSModel channelBindSMSModel) {
                        getBindCardSMSCodeSendListener(BindCardSMSCodeSendImple.this).onRequestFinish();
                        getBindCardSMSCodeSendListener(BindCardSMSCodeSendImple.this).getData(channelBindSMSModel);
                    }
                });
        addSubscription(sub);
    }
}
