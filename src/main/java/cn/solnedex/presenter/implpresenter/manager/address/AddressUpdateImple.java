/*
 * Updates an address through the store API service and reports to an AddressUpdateListener.
 * addressUpdate passes the parameter map through the private sign helper, reports the start, then
 * subscribes with the request on the io scheduler and the callbacks on the Android main thread. On
 * either outcome the listener is first told the request finished, then receives the
 * AddressUpdateModel or the error message.
 */
package cn.solnedex.presenter.implpresenter.manager.address;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.manager.address.AddressUpdateModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.presenter.implview.manager.address.AddressUpdateListener;
import cn.solnedex.presenter.intermediator.manager.address.AddressUpdatePresenter;
import cn.solnedex.util.HttpUtils;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * AddressUpdateImple
 */
public class AddressUpdateImple extends BasePresenterImpl implements AddressUpdatePresenter {

    public Context context;
    public AddressUpdateListener addressUpdateListener;

    public AddressUpdateImple(Context context, AddressUpdateListener addressUpdateListener) {
        this.context = context;
        this.addressUpdateListener = addressUpdateListener;
    }

    /**
     * Hands the map to HttpUtils.signForObject; addressUpdate calls it before address_update
     * receives the same map, so anything signing does is part of the request.
     */
    private void sign(Map<String,Object> params){
        HttpUtils.signForObject(params);
    }

    @Override
    public void addressUpdate(Map<String,Object> params) {
        sign(params);
        addressUpdateListener.onRequestStart();
        // The Subscription is given to addSubscription from BasePresenterImpl; this class keeps no
        // field for it.
        addSubscription(ApiManager.getInstence().getStoreApiService().address_update(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<AddressUpdateModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The finish call precedes showError; a Throwable without a message passes
                        // null to the listener.
                        addressUpdateListener.onRequestFinish();
                        addressUpdateListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(AddressUpdateModel addressUpdateModel) {
                        addressUpdateListener.onRequestFinish();
                        addressUpdateListener.getData(addressUpdateModel);
                    }
                }));
    }
}
