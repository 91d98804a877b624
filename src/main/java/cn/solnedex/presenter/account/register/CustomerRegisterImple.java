/*
 * Registers a customer and reports the result to a listener. customerRegister first passes the
 * parameter map to HttpUtils.signForObject, then calls onRequestStart. It then sends
 * customer_register on the io scheduler and delivers results on the Android main thread. Both
 * outcomes call onRequestFinish before getData or showError.
 */
package cn.solnedex.presenter.account.register;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.account.CustomerRegisterModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.util.HttpUtils;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CustomerRegisterImple extends BasePresenterImpl implements CustomerRegisterPresenter {
    public Context context;
    public CustomerRegisterListener customerRegisterListener;
    public CustomerRegisterImple(Context context,CustomerRegisterListener customerRegisterListener){
        this.context=context;
        this.customerRegisterListener=customerRegisterListener;
    }
    @Override
    public void customerRegister(Map<String, Object> params) {
        // Runs before onRequestStart and before the request is built, and its return value is not
        // used. Reordering it after the API call would send the map as it was before signing.
        HttpUtils. signForObject(params);
        customerRegisterListener.onRequestStart();
        addSubscription(ApiManager.getInstence().getStoreApiService().customer_register(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CustomerRegisterModel>() {
                    @Override
                    public void onCompleted() {

                    }
                    @Override
                    public void onError(Throwable e) {
                        customerRegisterListener.onRequestFinish();
                        customerRegisterListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(CustomerRegisterModel customerRegisterModel) {
                        customerRegisterListener.onRequestFinish();
                        customerRegisterListener.getData(customerRegisterModel);
                    }
                }));
    }
}
