/*
 * Places a pension card purchase through the store API from a map the caller supplies and reports
 * the PensionCardBuyModel or the error text to a listener. The map is first passed to
 * HttpUtils.signForObject, then sent as is; the listener hears of the start, and later of the
 * finish followed by data or error on the main thread.
 */
package cn.solnedex.presenter.pension.buyCard;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.pension.PensionCardBuyModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.util.HttpUtils;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PensionCardBuyImple extends BasePresenterImpl implements PensionCardBuyPresenter {

    public Context context;
    public PensionCardBuyListener pensionCardBuyListener;

    public PensionCardBuyImple(Context context, PensionCardBuyListener pensionCardBuyListener) {

        this.context = context;
        this.pensionCardBuyListener = pensionCardBuyListener;
    }

    @Override
    public void pensionCardBuy(Map<String, Object> pensionCardBuyMap) {
        // Runs before onRequestStart and before the request is built, on the same map instance
        // that goes to the API; any return value is ignored, so only changes it makes to the map
        // can affect the request.
        HttpUtils.signForObject(pensionCardBuyMap);
        pensionCardBuyListener.onRequestStart();
        addSubscription(ApiManager.getInstence()
                .getStoreApiService()
                .pensionCardBuy(pensionCardBuyMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PensionCardBuyModel>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        pensionCardBuyListener.onRequestFinish();
                        pensionCardBuyListener.showError(e.getMessage());

                    }

                    @Override
                    public void onNext(PensionCardBuyModel pensionCardBuyModel) {
                        pensionCardBuyListener.onRequestFinish();
                        pensionCardBuyListener.getData(pensionCardBuyModel);
                    }


                }));
    }
}
