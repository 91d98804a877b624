/*
 * Adds an address through the store API service and reports to an AddressAddListener. addressAdd
 * passes the map through the private sign helper, reports the start, then subscribes with the
 * request on the io scheduler and the callbacks on the Android main thread. Either callback first
 * ends the request on the listener, then hands over the AddressAddModel or the error message.
 */
package cn.solnedex.presenter.implpresenter.manager.address;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.manager.address.AddressAddModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.presenter.implview.manager.address.AddressAddListener;
import cn.solnedex.presenter.intermediator.manager.address.AddressAddPresenter;
import cn.solnedex.util.HttpUtils;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * AddressAddImple
 */
public class AddressAddImple extends BasePresenterImpl implements AddressAddPresenter {

    public Context context;
    public AddressAddListener addressAddListener;

    public AddressAddImple(Context context, AddressAddListener addressAddListener) {
        this.context = context;
        this.addressAddListener = addressAddListener;
    }

    /**
     * Hands the map to HttpUtils.signForObject; addressAdd calls it before address_add receives
     * the same map, so signing must stay ahead of that call.
     */
    private void sign(Map<String,Object> params){
        HttpUtils.signForObject(params);
    }

    @Override
    public void addressAdd(Map<String,Object> params) {
        sign(params);
        addressAddListener.onRequestStart();
        addSubscription(ApiManager.getInstence().getStoreApiService().address_add(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<AddressAddModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The finish call precedes showError; a Throwable without a message gives
                        // null here.
                        addressAddListener.onRequestFinish();
                        addressAddListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(AddressAddModel addressAddModel) {
                        addressAddListener.onRequestFinish();
                        addressAddListener.getData(addressAddModel);
                    }
                }));
    }
}
