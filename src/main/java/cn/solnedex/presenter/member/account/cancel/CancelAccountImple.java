/*
 * Sends a cancel-account request and reports its progress and result to a CancelAccountListener.
 * cancelAccount first signals onRequestStart, then builds the call on the shared ApiManager
 * service. The call runs on the RxJava io scheduler, and its callbacks arrive on the Android main
 * thread, so listener methods may touch views. Both onNext and onError call onRequestFinish before
 * passing on either the model or the message that ExceptionHandle derives from the throwable. The
 * subscription is handed to the base class through addSubscription.
 */
package cn.solnedex.presenter.member.account.cancel;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.http.ExceptionHandle;
import cn.solnedex.model.account.member.CancelAccountModel;
import cn.solnedex.model.account.member.CancelAccountVo;
import cn.solnedex.presenter.BasePresenterImpl;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CancelAccountImple extends BasePresenterImpl implements CancelAccountPresenter {

    private Context context;
    private CancelAccountListener listener;

    public CancelAccountImple(Context context, CancelAccountListener listener) {
        this.context = context;
        this.listener = listener;
    }




    /**
     * 注销账户
     */
    @Override
    public void cancelAccount(CancelAccountVo vo) {
        listener.onRequestStart();
        final Subscription subscribe = ApiManager.getInstence().getAppApiService()
                .cancelAccount(vo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CancelAccountModel>() {
                    // Left empty: the listener hears only through onNext and onError.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        listener.onRequestFinish();
                        listener.showError(ExceptionHandle.handleException(throwable).message);
                    }

                    @Override
                    public void onNext(CancelAccountModel model) {
                        listener.onRequestFinish();
                        listener.getData(model);
                    }
                });
        addSubscription(subscribe);
    }
}
