/*
 * Sends a message request for the cloud account and reports the response to a
 * CloudSendMessageListener. cloudSendMessage passes the caller's map to HttpUtils.signForObject
 * before anything else, then calls onRequestStart. It then subscribes to the API call on the IO
 * scheduler and observes it on the Android main thread. Each outcome calls onRequestFinish first,
 * then either getData with the CloudSendMessageModel or showError with a message from
 * ExceptionHandle.
 */
package cn.solnedex.presenter.cloud.sendMessage;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.http.ExceptionHandle;
import cn.solnedex.model.account.cloud.CloudSendMessageModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.util.HttpUtils;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CloudSendMessageImple extends BasePresenterImpl implements CloudSendMessagePresenter{

    private Context context;

    /**
     * Listener for every callback of this request; it is set only in the constructor.
     */
    private CloudSendMessageListener cloudSendMessageListener;

    public CloudSendMessageImple(Context context, CloudSendMessageListener cloudSendMessageListener) {
        this.context = context;
        this.cloudSendMessageListener = cloudSendMessageListener;
    }

    @Override
    public void cloudSendMessage(Map<String, Object> map) {
        // The map is handled here before the request is built from it, so reordering this after
        // the call would send it unprepared.
        HttpUtils.signForObject(map);
        cloudSendMessageListener.onRequestStart();
        // The subscription is registered with the base presenter via addSubscription.
        addSubscription(ApiManager.getInstence().getCloudAccountApiService().cloudSendMessage(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CloudSendMessageModel>() {
                    // Completion triggers nothing; the listener only hears through onNext and
                    // onError.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        cloudSendMessageListener.onRequestFinish();
                        // The error's message is taken from ExceptionHandle's result and shown
                        // through the listener.
                        cloudSendMessageListener.showError(ExceptionHandle.handleException(e).message);
                    }

                    @Override
                    public void onNext(CloudSendMessageModel model) {
                        cloudSendMessageListener.onRequestFinish();
                        cloudSendMessageListener.getData(model);
                    }
                })
        );
    }
}
