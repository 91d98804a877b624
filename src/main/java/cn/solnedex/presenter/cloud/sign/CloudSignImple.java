/*
 * Submits a cloud-account sign request and reports the result to a CloudSignListener. cloudSign
 * first runs the caller's map through HttpUtils.signForObject, then calls onRequestStart and
 * subscribes to the API call. The work runs on the IO scheduler and the callbacks arrive on the
 * Android main thread. Success or failure each call onRequestFinish before getData or showError.
 */
package cn.solnedex.presenter.cloud.sign;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.http.ExceptionHandle;
import cn.solnedex.model.account.cloud.CloudSignModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.util.HttpUtils;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CloudSignImple extends BasePresenterImpl implements CloudSignPresenter{

    private Context context;

    /**
     * Receives all callbacks for this request; it is set only in the constructor.
     */
    private CloudSignListener cloudSignListener;

    public CloudSignImple(Context context, CloudSignListener cloudSignListener) {
        this.context = context;
        this.cloudSignListener = cloudSignListener;
    }

    @Override
    public void cloudSign(Map<String, Object> map) {
        // This has to come before the API call because the same map is what the call sends.
        HttpUtils.signForObject(map);
        cloudSignListener.onRequestStart();
        // addSubscription hands the subscription to the base presenter.
        addSubscription(ApiManager.getInstence().getCloudAccountApiService().cloudSign(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CloudSignModel>() {
                    // Empty, so completion on its own tells the listener nothing.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        cloudSignListener.onRequestFinish();
                        // ExceptionHandle maps the error to the text passed to showError.
                        cloudSignListener.showError(ExceptionHandle.handleException(e).message);
                    }

                    @Override
                    public void onNext(CloudSignModel model) {
                        cloudSignListener.onRequestFinish();
                        cloudSignListener.getData(model);
                    }
                })
        );
    }
}
