/*
 * Fetches a user signature model from the store API service by calling its chatIsGetUserSig
 * method, and reports to a ChatGetUserSigListener. chatGetUserSig signals onRequestStart,
 * subscribes on the IO scheduler, and observes on the Android main thread. There onRequestFinish
 * is followed by either getData or showError.
 */
package cn.solnedex.presenter.chat.getsig;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.http.ExceptionHandle;
import cn.solnedex.model.chat.ChatGetUserSigModel;
import cn.solnedex.model.chat.ChatGetUserSigVo;
import cn.solnedex.presenter.BasePresenterImpl;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 获取消息签名模块业务逻辑
 */
public class ChatGetUserSigImple extends BasePresenterImpl implements ChatGetUserSigPresenter {
    private Context context;
    private ChatGetUserSigListener listener;

    public ChatGetUserSigImple(Context context, ChatGetUserSigListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void chatGetUserSig(ChatGetUserSigVo param) {
        // This is signalled on the caller's thread before the request is subscribed.
        listener.onRequestStart();
        // The ChatGetUserSigVo is passed as given to chatIsGetUserSig. The subscription is
        // registered via addSubscription from BasePresenterImpl.
        addSubscription(ApiManager.getInstence().getStoreApiService()
                .chatIsGetUserSig(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ChatGetUserSigModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onRequestFinish();
                        // ExceptionHandle converts the throwable, and its message is passed to
                        // showError.
                        listener.showError(ExceptionHandle.handleException(e).message);
                    }

                    @Override
                    public void onNext(ChatGetUserSigModel model) {
                        // The finish callback precedes delivery of the model, as on the error
                        // path.
                        listener.onRequestFinish();
                        listener.getData(model);
                    }
                }));
    }
}
