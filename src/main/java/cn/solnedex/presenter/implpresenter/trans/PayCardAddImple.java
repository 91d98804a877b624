/*
 * Presenter that adds a pay card through the store API service's add_pay_card call and reports to
 * a PayCardAddListener. addPayCard signs the map, calls onRequestStart, and subscribes with the
 * request on the io scheduler and the callbacks on the main thread. Each terminal callback calls
 * onRequestFinish before passing on the PayCardAddModel or the error message.
 */
package cn.solnedex.presenter.implpresenter.trans;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.newApi.trans.PayCardAddModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.presenter.implview.trans.PayCardAddListener;
import cn.solnedex.presenter.intermediator.trans.PayCardAddPresenter;
import cn.solnedex.util.HttpUtils;

import java.util.Map;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PayCardAddImple extends BasePresenterImpl implements PayCardAddPresenter {
    public Context context;
    public PayCardAddListener payCardAddListener;

    /**
     * Stores the context and listener as given. Neither is checked for null, so a null listener
     * fails only when addPayCard calls onRequestStart.
     */
    public PayCardAddImple(Context context, PayCardAddListener payCardAddListener) {
        this.context = context;
        this.payCardAddListener = payCardAddListener;
    }

    public static PayCardAddListener getPayCardAddListener(PayCardAddImple payCardAddImple) {
        return payCardAddImple.payCardAddListener;
    }

    @Override
    public void addPayCard(Map<String, Object> parame) {
        HttpUtils.signForObject(parame);
        payCardAddListener.onRequestStart();
        Subscription sub = ApiManager.getInstence().getStoreApiService()
                .add_pay_card(parame)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PayCardAddModel>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        getPayCardAddListener(PayCardAddImple.this).onRequestFinish();
                        // showError receives e.getMessage(), which is null for exceptions created
                        // without a message.
                        getPayCardAddListener(PayCardAddImple.this).showError(e.getMessage());
                    }

                    @Override
                    public void onNext(PayCardAddModel payCardAddModel) {
                        getPayCardAddListener(PayCardAddImple.this).onRequestFinish();
                        getPayCardAddListener(PayCardAddImple.this).getData(payCardAddModel);
                    }
                });
        // The subscription goes to addSubscription from BasePresenterImpl; this class keeps no
        // reference to it.
        addSubscription(sub);
    }
}
