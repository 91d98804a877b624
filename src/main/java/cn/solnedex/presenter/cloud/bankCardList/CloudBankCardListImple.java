/*
 * Fetches the cloud-account bank card list and hands it to a listener. The parameter map is passed
 * to HttpUtils.signForObject, the listener is told the request started, and the API call is
 * subscribed with its subscription stored through addSubscription. Work is done on the io
 * scheduler while results are delivered on the Android main thread. Each outcome first calls
 * onRequestFinish. After that, the listener gets either the list model through getData or an error
 * text through showError.
 */
package cn.solnedex.presenter.cloud.bankCardList;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.http.ExceptionHandle;
import cn.solnedex.model.account.cloud.CloudBankCardListModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.util.HttpUtils;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CloudBankCardListImple extends BasePresenterImpl implements CloudBankCardListPresenter {
    private Context context;
    private CloudBankCardListListener cloudBankCardListListener;

    public CloudBankCardListImple(Context context, CloudBankCardListListener cloudBankCardListListener) {
        this.context = context;
        this.cloudBankCardListListener = cloudBankCardListListener;
    }

    @Override
    public void cloudBankCardList(Map<String, Object> parameter) {
        // The map is handed over before the API call receives it, so whatever this does to the map
        // is already in place when the request is sent.
        HttpUtils.signForObject(parameter);
        cloudBankCardListListener.onRequestStart();
        addSubscription(
                ApiManager.getInstence()
                        .getCloudAccountApiService()
                        .cloudBankCardList(parameter)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<CloudBankCardListModel>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // The error path closes the request with onRequestFinish too, so
                                // the listener sees a finish on failure as well as on success.
                                cloudBankCardListListener.onRequestFinish();
                                cloudBankCardListListener.showError(ExceptionHandle.handleException(e).message);
                            }

                            @Override
                            public void onNext(CloudBankCardListModel cloudBankCardListModel) {
                                cloudBankCardListListener.onRequestFinish();
                                cloudBankCardListListener.getData(cloudBankCardListModel);
                            }
                        })
        );
    }
}
