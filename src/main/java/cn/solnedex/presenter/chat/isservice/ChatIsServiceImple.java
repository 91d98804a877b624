/*
 * Queries the store API service's chatIsService call and reports the resulting model to a
 * ChatIsServiceListener. chatIsService signals onRequestStart, runs the call on the IO scheduler,
 * and observes on the Android main thread. There onRequestFinish is followed by getData or by
 * showError with a converted message.
 */
package cn.solnedex.presenter.chat.isservice;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.http.ExceptionHandle;
import cn.solnedex.model.chat.ChatIsServiceModel;
import cn.solnedex.model.chat.ChatIsServiceVo;
import cn.solnedex.presenter.BasePresenterImpl;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 客户是否属于新服务商
 */
public class ChatIsServiceImple extends BasePresenterImpl implements ChatIsServicePresenter {

    private Context context;
    private ChatIsServiceListener listener;

    public ChatIsServiceImple(Context context, ChatIsServiceListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void chatIsService(ChatIsServiceVo param) {
        // This is called synchronously before the request is built, so it comes ahead of any
        // result.
        listener.onRequestStart();
        // The ChatIsServiceVo is passed as given to the store service. The subscription goes to
        // addSubscription from BasePresenterImpl.
        addSubscription(ApiManager.getInstence().getStoreApiService()
                .chatIsService(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ChatIsServiceModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onRequestFinish();
                        // ExceptionHandle converts the throwable, and its message field is what
                        // the listener shows.
                        listener.showError(ExceptionHandle.handleException(e).message);
                    }

                    @Override
                    public void onNext(ChatIsServiceModel model) {
                        // Finish is reported before getData, so both paths end the request before
                        // delivering content.
                        listener.onRequestFinish();
                        listener.getData(model);
                    }
                }));
    }
}
