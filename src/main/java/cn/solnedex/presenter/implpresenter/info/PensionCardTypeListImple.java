/*
 * Retrieves the list of pension card types offered by a provider through the store API service.
 * The provider id is signed, the listener's start hook is called, and the request runs off the
 * main thread. Its result is then posted back to the main thread. The anonymous observer reports
 * finish and then either the list model or the error message, and addSubscription registers the
 * subscription with the base presenter.
 */
package cn.solnedex.presenter.implpresenter.info;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.info.PensionCardTypeListModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.presenter.implview.info.PensionCardTypeListListener;
import cn.solnedex.presenter.intermediator.info.PensionCardTypeListPresenter;
import cn.solnedex.util.HttpUtils;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PensionCardTypeListImple extends BasePresenterImpl implements PensionCardTypeListPresenter {

    public Context context;
    public PensionCardTypeListListener pensionCardTypeListListener;

    public PensionCardTypeListImple(Context context, PensionCardTypeListListener pensionCardTypeListListener) {
        this.context = context;
        this.pensionCardTypeListListener = pensionCardTypeListListener;
    }

    /**
     * Builds the signing string from the key and the value, so providerId "p1" gives
     * "providerIdp1". The signature is sent alongside the raw id.
     */
    private String sign(String providerId) {
        String param = "providerId" + providerId;

        return HttpUtils.sign(param);
    }

    @Override
    public void pensionCardTypeList(String providerId) {
        String sign = sign(providerId);
        // Must come before subscribing so that the finish call made in either callback follows it.
        pensionCardTypeListListener.onRequestStart();
        addSubscription(ApiManager.getInstence().getStoreApiService().pensionCardTypeList(providerId, sign).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PensionCardTypeListModel>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the message text reaches the listener, not the exception itself.
                        pensionCardTypeListListener.onRequestFinish();
                        pensionCardTypeListListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(PensionCardTypeListModel pensionCardTypeListModel) {
                        // Finish comes first so the view can stop its loading state before
                        // rendering the list.
                        pensionCardTypeListListener.onRequestFinish();
                        pensionCardTypeListListener.getData(pensionCardTypeListModel);
                    }
                }));
    }
}
