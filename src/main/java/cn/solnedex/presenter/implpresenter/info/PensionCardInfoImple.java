/*
 * Requests pension card details for a customer from the store API service. The customer id is
 * turned into a signature, and the id and signature are sent together. The call is scheduled on
 * the IO thread and observed on the Android main thread, so every listener callback runs on the
 * main thread. A response or an error reaches the listener only after onRequestFinish.
 */
package cn.solnedex.presenter.implpresenter.info;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.info.PensionCardInfoModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.presenter.implview.info.PensionCardInfoListener;
import cn.solnedex.presenter.intermediator.info.PensionCardInfoPresenter;
import cn.solnedex.util.HttpUtils;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PensionCardInfoImple extends BasePresenterImpl implements PensionCardInfoPresenter {

    public Context context;
    public PensionCardInfoListener pensionCardInfoListener;

    public PensionCardInfoImple(Context context, PensionCardInfoListener pensionCardInfoListener) {
        this.context = context;
        this.pensionCardInfoListener = pensionCardInfoListener;
    }

    /**
     * Concatenates the key name and the id before signing. For example, customerId "C7" is signed
     * as "customerIdC7".
     */
    private String sign(String customerId) {
        String param = "customerId" + customerId;

        return HttpUtils.sign(param);
    }

    @Override
    public void pensionCardInfo(String customerId) {
        String sign = sign(customerId);
        // Reported before the call is built and subscribed, so a progress indicator can be shown
        // before any result arrives.
        pensionCardInfoListener.onRequestStart();
        addSubscription(ApiManager.getInstence().getStoreApiService().pensionCardInfo(customerId, sign).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PensionCardInfoModel>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        pensionCardInfoListener.onRequestFinish();
                        pensionCardInfoListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(PensionCardInfoModel pensionCardInfoModel) {
                        // The model is passed straight to the listener with no checks on its
                        // contents.
                        pensionCardInfoListener.onRequestFinish();
                        pensionCardInfoListener.getData(pensionCardInfoModel);
                    }
                }));
    }
}
