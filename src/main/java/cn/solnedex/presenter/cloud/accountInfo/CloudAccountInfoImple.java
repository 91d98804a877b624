/*
 * Fetches cloud account information for a listener. cloudAccountInfo signs the parameter map,
 * signals onRequestStart, and subscribes to the cloud account API service. The response or error
 * arrives on the Android main thread, where onRequestFinish is called before getData or showError.
 */
package cn.solnedex.presenter.cloud.accountInfo;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.http.ExceptionHandle;
import cn.solnedex.model.account.cloud.CloudAccountInfoModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.util.HttpUtils;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CloudAccountInfoImple extends BasePresenterImpl implements CloudAccountInfoPresenter {

    private Context context;
    private CloudAccountInfoListener cloudAccountInfoListener;

    public CloudAccountInfoImple(Context context, CloudAccountInfoListener cloudAccountInfoListener) {
        this.context = context;
        this.cloudAccountInfoListener = cloudAccountInfoListener;
    }

    @Override
    public void cloudAccountInfo(Map<String, Object> params) {
        // The result of this call is not kept. It runs before params reach the service, so
        // whatever it writes into the map is sent with the request.
        HttpUtils.signForObject(params);
        cloudAccountInfoListener.onRequestStart();
        // subscribeOn puts the network call on an IO thread and observeOn moves the callbacks to
        // the main thread, where the listener can update views.
        addSubscription(ApiManager.getInstence().getCloudAccountApiService().cloudAccountInfo(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<CloudAccountInfoModel>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                cloudAccountInfoListener.onRequestFinish();
                cloudAccountInfoListener.showError(ExceptionHandle.handleException(e).message);
            }

            @Override
            public void onNext(CloudAccountInfoModel baseModel) {
                cloudAccountInfoListener.onRequestFinish();
                cloudAccountInfoListener.getData(baseModel);
            }
        }));
    }
}
