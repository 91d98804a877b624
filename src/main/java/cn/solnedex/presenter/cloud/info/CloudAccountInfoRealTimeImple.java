/*
 * Loads real-time cloud account information for a user and delivers it to a
 * CloudAccountInfoRealTimeListener. Unlike the map-based presenters, it sends the userId string
 * directly to the API with no signing step. onRequestStart is called, then the call runs on the IO
 * scheduler with callbacks on the Android main thread. Success and failure both call
 * onRequestFinish first, followed by getData or showError.
 */
package cn.solnedex.presenter.cloud.info;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.http.ExceptionHandle;
import cn.solnedex.model.account.cloud.CloudAccountInfoRealTimeModel;
import cn.solnedex.presenter.BasePresenterImpl;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CloudAccountInfoRealTimeImple extends BasePresenterImpl implements CloudAccountInfoRealTimePresenter {

    private Context context;

    /**
     * Receives the start, finish, data and error callbacks.
     */
    private CloudAccountInfoRealTimeListener listener;

    public CloudAccountInfoRealTimeImple(Context context, CloudAccountInfoRealTimeListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void cloudAccountInfoRealTime(String userId) {
        // This is signalled before subscribing, so the finish callback always follows a start.
        listener.onRequestStart();
        // The userId goes to the API unchanged; no map or signing is involved.
        addSubscription(ApiManager.getInstence().getCloudAccountApiService().cloudAccountInfoRealTime(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CloudAccountInfoRealTimeModel>() {
                    // No completion handling; the listener is notified only from onNext and
                    // onError.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onRequestFinish();
                        // ExceptionHandle converts the error into the text shown to the user.
                        listener.showError(ExceptionHandle.handleException(e).message);
                    }

                    @Override
                    public void onNext(CloudAccountInfoRealTimeModel model) {
                        listener.onRequestFinish();
                        listener.getData(model);
                    }
                })
        );
    }
}
