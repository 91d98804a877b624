/*
 * Fetches a member's wallet rebate records for filters given in a caller-built map and reports
 * them to a WalletRebateRecordListener. The map goes through HttpUtils.signForObject and is then
 * handed unchanged, as the same object, to the store service's memberWalletRebateRecord. The call
 * runs on the io scheduler, and the callbacks run on the Android main thread.
 */
package cn.solnedex.presenter.implpresenter.info;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.newApi.info.WalletRebateRecordModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.presenter.implview.info.WalletRebateRecordListener;
import cn.solnedex.presenter.intermediator.info.WalletRebateRecordPresenter;
import cn.solnedex.util.HttpUtils;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 钱包返利记录
 */
public class WalletRebateRecordImple extends BasePresenterImpl implements WalletRebateRecordPresenter {
    public Context context;
    public WalletRebateRecordListener walletRebateRecordListener;
    public WalletRebateRecordImple(Context context, WalletRebateRecordListener walletRebateRecordListener){
        this.context = context;
        this.walletRebateRecordListener = walletRebateRecordListener;
    }

    @Override
    public void walletRebateRecord(Map<String, Object> map) {
        // Any return value is ignored. The request gets only the map object, so signForObject has
        // to finish with it before the next call builds the request.
        HttpUtils.signForObject(map);

        walletRebateRecordListener.onRequestStart();
        // Subscribing starts the request. The Subscription that comes back is handed to the
        // inherited addSubscription.
        addSubscription(ApiManager.getInstence().getStoreApiService().memberWalletRebateRecord(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).
                        subscribe(new Observer<WalletRebateRecordModel>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                walletRebateRecordListener.onRequestFinish();
                                // Only the message text reaches the listener. The exception type
                                // and stack trace stay here.
                                walletRebateRecordListener.showError(e.getMessage());
                            }

                            @Override
                            public void onNext(WalletRebateRecordModel walletRebateRecordModel) {
                                walletRebateRecordListener.onRequestFinish();
                                walletRebateRecordListener.getData(walletRebateRecordModel);
                            }
                        }));

    }
}
