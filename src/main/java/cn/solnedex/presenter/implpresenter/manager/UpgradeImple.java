/*
 * Sends an upgrade request through the app API service and reports its result to an
 * UpgradeListener. upgrade takes a String-valued map, signs it with HttpUtils.sign, tells the
 * listener the request started, and subscribes with the call on the io scheduler and the callbacks
 * on the Android main thread. On either outcome the listener is first told the request finished,
 * then gets the UpgradeModel or the error message.
 */
package cn.solnedex.presenter.implpresenter.manager;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.newApi.manager.UpgradeModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.presenter.implview.manager.UpgradeListener;
import cn.solnedex.presenter.intermediator.manager.UpgradePresenter;
import cn.solnedex.util.HttpUtils;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * UpgradeImple
 */
public class UpgradeImple extends BasePresenterImpl implements UpgradePresenter{

    public Context context;
    public UpgradeListener upgradeListener;

    public UpgradeImple(Context context, UpgradeListener upgradeListener) {
        this.context = context;
        this.upgradeListener = upgradeListener;
    }

    @Override
    public void upgrade(Map<String, String> params) {
        // HttpUtils.sign is used here rather than signForObject because this map holds String
        // values; it runs before the map is passed to upgrade.
        HttpUtils.sign(params);
        upgradeListener.onRequestStart();
        addSubscription(ApiManager.getInstence().getAppApiService().upgrade(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<UpgradeModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The finish call comes first, and the message handed on may be null.
                        upgradeListener.onRequestFinish();
                        upgradeListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(UpgradeModel upgradeModel) {
                        upgradeListener.onRequestFinish();
                        upgradeListener.getData(upgradeModel);
                    }
                }));
    }
}
