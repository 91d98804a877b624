/*
 * Sends a merShopReg request through the store API service and passes its outcome to a
 * MerShopRegListener. merShopReg signs the map, reports the start, then subscribes with the
 * request on the io scheduler and the results observed on the Android main thread. Each callback
 * first ends the request on the listener, then hands over the MerShopRegModel or the error
 * message.
 */
package cn.solnedex.presenter.implpresenter.manager;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.newApi.manager.MerShopRegModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.presenter.implview.manager.MerShopRegListener;
import cn.solnedex.presenter.intermediator.manager.MerShopRegPresenter;
import cn.solnedex.util.HttpUtils;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * MerShopRegImple
 */
public class MerShopRegImple extends BasePresenterImpl implements MerShopRegPresenter{

    public Context context;
    public MerShopRegListener merShopRegListener;

    public MerShopRegImple(Context context, MerShopRegListener merShopRegListener) {
        this.context = context;
        this.merShopRegListener = merShopRegListener;
    }

    @Override
    public void merShopReg(Map<String,Object> params) {
        // Runs before the map is given to merShopReg, so the request is built from the map as
        // signing leaves it.
        HttpUtils.signForObject(params);
        merShopRegListener.onRequestStart();
        // The Subscription is handed to addSubscription from BasePresenterImpl; this class keeps
        // no field for it.
        addSubscription(ApiManager.getInstence().getStoreApiService().merShopReg(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<MerShopRegModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The finish call precedes showError, and the message passed on may be
                        // null if the Throwable has none.
                        merShopRegListener.onRequestFinish();
                        merShopRegListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(MerShopRegModel merShopRegModel) {
                        merShopRegListener.onRequestFinish();
                        merShopRegListener.getData(merShopRegModel);
                    }
                }));
    }
}
