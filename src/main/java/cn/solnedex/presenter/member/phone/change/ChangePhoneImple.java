/*
 * Sends a change-phone request and reports its progress and result to a ChangePhoneListener.
 * changePhone first signals onRequestStart, then builds the call on the shared ApiManager service.
 * The call runs on the RxJava io scheduler, and its callbacks arrive on the Android main thread,
 * so listener methods may touch views. Both onNext and onError call onRequestFinish before passing
 * on either the model or the message that ExceptionHandle derives from the throwable. The
 * subscription is handed to the base class through addSubscription.
 */
package cn.solnedex.presenter.member.phone.change;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.http.ExceptionHandle;
import cn.solnedex.model.account.member.ChangePhoneModel;
import cn.solnedex.model.account.member.ChangePhoneVo;
import cn.solnedex.presenter.BasePresenterImpl;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChangePhoneImple extends BasePresenterImpl implements ChangePhonePresenter {

    private Context context;
    private ChangePhoneListener listener;

    public ChangePhoneImple(Context context, ChangePhoneListener listener) {
        this.context = context;
        this.listener = listener;
    }


    /**
     * 修改手机
     */
    @Override
    public void changePhone(ChangePhoneVo vo) {
        listener.onRequestStart();
        final Subscription subscribe = ApiManager.getInstence().getAppApiService()
                .changePhone(vo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ChangePhoneModel>() {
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
                    public void onNext(ChangePhoneModel model) {
                        listener.onRequestFinish();
                        listener.getData(model);
                    }
                });
        addSubscription(subscribe);
    }
}
