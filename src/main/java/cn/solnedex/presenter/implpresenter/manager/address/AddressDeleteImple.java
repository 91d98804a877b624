/*
 * Deletes an address through the store API service and reports to an AddressDeleteListener.
 * addressDelete builds a signature string from the address id with the private sign helper and
 * passes both to address_delete. It then reports the start and subscribes with the call on the io
 * scheduler and the callbacks on the Android main thread; each callback ends the request on the
 * listener before handing over the AddressDeleteModel or the error message.
 */
package cn.solnedex.presenter.implpresenter.manager.address;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.manager.address.AddressDeleteModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.presenter.implview.manager.address.AddressDeleteListener;
import cn.solnedex.presenter.intermediator.manager.address.AddressDeletePresenter;
import cn.solnedex.util.HttpUtils;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * AddressDeleteImple
 */
public class AddressDeleteImple extends BasePresenterImpl implements AddressDeletePresenter{

    public Context context;
    public AddressDeleteListener addressDeleteListener;

    public AddressDeleteImple(Context context, AddressDeleteListener addressDeleteListener) {
        this.context = context;
        this.addressDeleteListener = addressDeleteListener;
    }

    private String sign(String addressId){
        // Prefixes the value with its name: addressId "12" gives "addressId12", which
        // HttpUtils.sign turns into the signature; a null id is appended as "null".
        return HttpUtils.sign(new StringBuilder().append("addressId").append(addressId));
    }

    @Override
    public void addressDelete(String addressId) {
        String sign = sign(addressId);
        addressDeleteListener.onRequestStart();
        // The addressId sent here must equal the one that was signed, since both go with the
        // request.
        addSubscription(ApiManager.getInstence().getStoreApiService().address_delete(addressId, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<AddressDeleteModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // onRequestFinish runs before showError, and e.getMessage() may be null.
                        addressDeleteListener.onRequestFinish();
                        addressDeleteListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(AddressDeleteModel addressDeleteModel) {
                        addressDeleteListener.onRequestFinish();
                        addressDeleteListener.getData(addressDeleteModel);
                    }
                }));
    }
}
