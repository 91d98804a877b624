/*
 * Fetches a provider's details from the store API service by provider id. A signature is derived
 * from the id, and the listener is told the request began. The call runs on the IO scheduler, and
 * the outcome is observed on the main thread. Both outcomes call onRequestFinish and then either
 * hand over the model or show the error message.
 */
package cn.solnedex.presenter.implpresenter.info;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.info.ProviderInfoModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.presenter.implview.info.ProviderInfoListener;
import cn.solnedex.presenter.intermediator.info.ProviderInfoPresenter;
import cn.solnedex.util.HttpUtils;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ProviderInfoImple extends BasePresenterImpl implements ProviderInfoPresenter {

    public Context context;
    public ProviderInfoListener providerInfoListener;

    public ProviderInfoImple(Context context, ProviderInfoListener providerInfoListener) {
        this.context = context;
        this.providerInfoListener = providerInfoListener;
    }

    /**
     * Prefixes the id with "providerId" before signing. For example, "9" becomes "providerId9",
     * and a null id becomes "providerIdnull".
     */
    private String sign(String providerId){
        String param = "providerId"+providerId;

        return HttpUtils.sign(param);
    }


    @Override
    public void providerInfo(String providerId) {
        String sign = sign(providerId);
        // The start is reported on the calling thread, while the callbacks arrive on the main
        // thread.
        providerInfoListener.onRequestStart();
        addSubscription(ApiManager.getInstence().getStoreApiService().providerInfo(providerId, sign).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ProviderInfoModel>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Finish precedes the error so loading state clears before the message
                        // appears.
                        providerInfoListener.onRequestFinish();
                        providerInfoListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(ProviderInfoModel providerInfoModel) {
                        // The listener field is read when the callback runs, so it must still be
                        // set when the response arrives.
                        providerInfoListener.onRequestFinish();
                        providerInfoListener.getData(providerInfoModel);
                    }
                }));
    }

}
