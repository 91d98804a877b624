/*
 * Loads one page of a member's wallet records and hands it to a WalletRecordListener. walletRecord
 * signs the caller's map and then calls memberWalletRecord on the app service, passing pageNo and
 * pageSize as separate arguments next to the map. The work runs on the io scheduler, and the
 * results are delivered on the Android main thread.
 */
package cn.solnedex.presenter.implpresenter.info;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.newApi.info.WalletRecordModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.presenter.implview.info.WalletRecordListener;
import cn.solnedex.presenter.intermediator.info.WalletRecordPresenter;
import cn.solnedex.util.HttpUtils;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 钱包记录
 */
public class WalletRecordImple extends BasePresenterImpl implements WalletRecordPresenter {
    public Context context;
    public WalletRecordListener walletRecordListener;
    public WalletRecordImple(Context context,WalletRecordListener walletRecordListener){
        this.context = context;
        this.walletRecordListener = walletRecordListener;
    }

    @Override
    public void walletRecord(int pageNo, int pageSize, Map<String, Object> map) {
        // pageNo and pageSize are not put into the map here, so signForObject runs on the map
        // without them. They reach the service only as the separate arguments below.
        HttpUtils.signForObject(map);

        walletRecordListener.onRequestStart();
        // The page values go in as plain ints, for example page 1 with size 20, without any check
        // on their range.
        addSubscription(ApiManager.getInstence().getAppApiService().memberWalletRecord(pageNo, pageSize,map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).
                        subscribe(new Observer<WalletRecordModel>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                walletRecordListener.onRequestFinish();
                                // onRequestFinish comes first, so the listener sees the end of the
                                // request before the error text.
                                walletRecordListener.showError(e.getMessage());
                            }

                            @Override
                            public void onNext(WalletRecordModel walletRecordModel) {
                                walletRecordListener.onRequestFinish();
                                walletRecordListener.getData(walletRecordModel);
                            }
                        }));

    }
}
