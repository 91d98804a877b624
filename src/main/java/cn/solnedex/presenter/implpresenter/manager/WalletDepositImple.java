/*
 * Submits a walletDeposit request through the store API service and forwards the outcome to a
 * WalletDepositListener. walletDeposit signs the parameter map, reports the start, then subscribes
 * with the network call on the io scheduler and the callbacks on the Android main thread. Each
 * result or error first ends the request on the listener, then delivers the WalletDepositModel or
 * the error message.
 */
package cn.solnedex.presenter.implpresenter.manager;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.newApi.manager.WalletDepositModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.presenter.implview.manager.WalletDepositListener;
import cn.solnedex.presenter.intermediator.manager.WalletDepositPresenter;
import cn.solnedex.util.HttpUtils;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * WalletDepositImple
 */
public class WalletDepositImple extends BasePresenterImpl implements WalletDepositPresenter {

    public Context context;
    public WalletDepositListener walletDepositListener;

    public WalletDepositImple(Context context, WalletDepositListener walletDepositListener) {
        this.context = context;
        this.walletDepositListener = walletDepositListener;
    }

    @Override
    public void walletDeposit(Map<String,Object> params) {
        // Signing happens before the same map object is passed to walletDeposit, so the request is
        // built from the map as signing leaves it.
        HttpUtils.signForObject(params);
        walletDepositListener.onRequestStart();
        addSubscription(ApiManager.getInstence().getStoreApiService().walletDeposit(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<WalletDepositModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // onRequestFinish runs before showError, and e.getMessage() may be null.
                        walletDepositListener.onRequestFinish();
                        walletDepositListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(WalletDepositModel walletDepositModel) {
                        walletDepositListener.onRequestFinish();
                        walletDepositListener.getData(walletDepositModel);
                    }
                }));
    }
}
