/*
 * Creates a payment order on the cloud account service and reports to a listener. The parameter
 * map is signed first, then onRequestStart fires and the request runs on an IO thread, with
 * results coming back on the main thread. Each outcome calls onRequestFinish first, then getData
 * with the order model or showError with the message ExceptionHandle derives from the failure.
 */
package cn.solnedex.presenter.cloud.accountPayOrderCreate;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.http.ExceptionHandle;
import cn.solnedex.model.account.cloud.CloudAccountPayOrderCreateModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.util.HttpUtils;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CloudAccountPayOrderCreateImple extends BasePresenterImpl implements CloudAccountPayOrderCreatePresenter {

    private Context context;
    private CloudAccountPayOrderCreateListener cloudAccountPayOrderCreateListener;

    public CloudAccountPayOrderCreateImple(Context context, CloudAccountPayOrderCreateListener cloudAccountPayOrderCreateListener) {
        this.context = context;
        this.cloudAccountPayOrderCreateListener = cloudAccountPayOrderCreateListener;
    }

    @Override
    public void cloudAccountPayOrderCreate(Map<String, Object> params) {
        // Works on the same map object that is later passed to the service, so it has to stay
        // ahead of the request.
        HttpUtils.signForObject(params);
        cloudAccountPayOrderCreateListener.onRequestStart();
        addSubscription(ApiManager.getInstence().getCloudAccountApiService().cloudAccountPayOrderCreate(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<CloudAccountPayOrderCreateModel>() {
            // Does nothing, so the finish callback is signalled only from onNext or onError.
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                cloudAccountPayOrderCreateListener.onRequestFinish();
                cloudAccountPayOrderCreateListener.showError(ExceptionHandle.handleException(e).message);
            }

            @Override
            public void onNext(CloudAccountPayOrderCreateModel baseModel) {
                cloudAccountPayOrderCreateListener.onRequestFinish();
                cloudAccountPayOrderCreateListener.getData(baseModel);
            }
        }));
    }
}
