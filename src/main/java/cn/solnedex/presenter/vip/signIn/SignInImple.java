/*
 * Performs a sign-in for a store and passes the reply to a SignInListener. signIn notifies start,
 * subscribes to the StoreApiService call on the IO scheduler and switches to the main thread for
 * the callbacks, so the listener may update views directly.
 */
package cn.solnedex.presenter.vip.signIn;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.http.ExceptionHandle;
import cn.solnedex.model.vip.SignInModel;
import cn.solnedex.presenter.BasePresenterImpl;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @ Describe：签到Imple
 */

public class SignInImple extends BasePresenterImpl implements SignInPresenter {
    private Context context;
    private SignInListener listener;

    public SignInImple(Context context, SignInListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void signIn(String storeId) {
        listener.onRequestStart();
        addSubscription(ApiManager.getInstence().getStoreApiService().signIn(storeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SignInModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Finish is reported before the error text, so on failure each
                        // onRequestStart is matched by one onRequestFinish.
                        listener.onRequestFinish();
                        listener.showError(ExceptionHandle.handleException(e).message);
                    }

                    @Override
                    public void onNext(SignInModel data) {
                        // A second emitted item would repeat both calls, since nothing here limits
                        // delivery to one item.
                        listener.onRequestFinish();
                        listener.getData(data);
                    }
                }));
    }
}
