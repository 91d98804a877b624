/*
 * Sets a default address through the store API service and reports to an AddressDefaultListener.
 * Unlike the map-based requests, addressDefault builds a signature string from the two ids with
 * the private sign helper and passes it to address_default as a third argument. It then reports
 * the start and subscribes with the call on the io scheduler and the callbacks on the Android main
 * thread; each callback ends the request before handing over the model or the error message.
 */
package cn.solnedex.presenter.implpresenter.manager.address;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.manager.address.AddressDefaultModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.presenter.implview.manager.address.AddressDefaultListener;
import cn.solnedex.presenter.intermediator.manager.address.AddressDefaultPresenter;
import cn.solnedex.util.HttpUtils;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * AddressDefaultImple
 */
public class AddressDefaultImple extends BasePresenterImpl implements AddressDefaultPresenter{

    public Context context;
    public AddressDefaultListener addressDefaultListener;

    public AddressDefaultImple(Context context, AddressDefaultListener addressDefaultListener) {
        this.context = context;
        this.addressDefaultListener = addressDefaultListener;
    }

    private String sign(String customerId,String addressId){
        // Concatenates names and values in a fixed order, customerId first: customerId "7" and
        // addressId "12" give "customerId7addressId12", which HttpUtils.sign turns into the
        // signature; a null id is appended as the text "null".
        return HttpUtils.sign(new StringBuilder().append("customerId").append(customerId).append("addressId").append(addressId));
    }

    @Override
    public void addressDefault(String customerId, String addressId) {
        String sign = sign(customerId,addressId);
        addressDefaultListener.onRequestStart();
        // The ids sent here must be the same ones signed above, or the signature no longer matches
        // the request.
        addSubscription(ApiManager.getInstence().getStoreApiService().address_default(customerId,addressId, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<AddressDefaultModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The finish call comes before showError, and the message may be null.
                        addressDefaultListener.onRequestFinish();
                        addressDefaultListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(AddressDefaultModel addressDefaultModel) {
                        addressDefaultListener.onRequestFinish();
                        addressDefaultListener.getData(addressDefaultModel);
                    }
                }));
    }
}
