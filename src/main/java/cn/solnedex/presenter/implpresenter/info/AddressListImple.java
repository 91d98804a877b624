/*
 * Fetches the address list from the store API for a view and reports each stage of the request to
 * an AddressListListener. addressList signs the caller's map and tells the listener the request
 * has started. It then runs the call on an IO thread and hands the outcome back on the Android
 * main thread. Either onError or onNext ends the cycle with onRequestFinish, before showError or
 * getData.
 */
package cn.solnedex.presenter.implpresenter.info;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.info.AddressListModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.presenter.implview.info.AddressListListener;
import cn.solnedex.presenter.intermediator.info.AddressListPresenter;
import cn.solnedex.util.HttpUtils;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AddressListImple extends BasePresenterImpl implements AddressListPresenter {
    public Context context;

    public AddressListListener addressListListener;

    public AddressListImple(Context context, AddressListListener addressListListener) {
        this.context = context;
        this.addressListListener = addressListListener;
    }

    @Override
    public void addressList(Map<String, Object> map) {
        // Runs before the map reaches address_list, so whatever signing adds to or reads from the
        // map is in place when the request is built. The service receives this same map object.
        HttpUtils.signForObject(map);
        addressListListener.onRequestStart();
        addSubscription(ApiManager.getInstence().getStoreApiService().address_list(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AddressListModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        addressListListener.onRequestFinish();
                        addressListListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(AddressListModel addressListModel) {
                        addressListListener.onRequestFinish();
                        addressListListener.getData(addressListModel);
                    }
                }));
    }
}
