/*
 * Loads the wallet of one member and passes it to a WalletListener. wallet signs the key
 * "memberId" joined to the id and calls member_wallet on the app service, not the store service
 * used by the other shop and order requests. The request runs on the io scheduler, and its success
 * or failure comes back on the Android main thread after onRequestFinish.
 */
package cn.solnedex.presenter.implpresenter.info;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.newApi.info.WalletModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.presenter.implview.info.WalletListener;
import cn.solnedex.presenter.intermediator.info.WalletPresenter;
import cn.solnedex.util.HttpUtils;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 我的钱包
 */
public class WalletImple extends BasePresenterImpl implements WalletPresenter {
    public Context context;
    public WalletListener walletListener;
    public WalletImple(Context context,WalletListener walletListener){
        this.context = context;
        this.walletListener = walletListener;
    }

    @Override
    public void wallet(String memberId) {
        // For memberId "42" the signed text is "memberId42", and a null id is appended as "null".
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("memberId");
        stringBuilder.append(memberId);
        String sign = HttpUtils.sign(stringBuilder);

        walletListener.onRequestStart();
        // getAppApiService is used here, so this request goes through a different service object
        // from the store-service calls.
        addSubscription(ApiManager.getInstence().getAppApiService().member_wallet(memberId, sign).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).
                        subscribe(new Observer<WalletModel>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // Finish is reported before the error, the same order that onNext
                                // uses for data.
                                walletListener.onRequestFinish();
                                walletListener.showError(e.getMessage());
                            }

                            @Override
                            public void onNext(WalletModel walletModel) {
                                walletListener.onRequestFinish();
                                walletListener.getData(walletModel);
                            }
                        }));

    }
}
