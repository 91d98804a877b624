/*
 * Fetches district details for a receiptor by sending a DistrictDetailsVo to the store API
 * service, then reports to a DistrictDetailsListener. The order of calls is onRequestStart, then
 * the request on an IO thread. Back on the Android main thread, onRequestFinish comes first,
 * followed by getData with the model on success or showError with the message from ExceptionHandle
 * on failure.
 */
package cn.solnedex.presenter.receiptor.district.details;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.http.ExceptionHandle;
import cn.solnedex.model.receiptor.DistrictDetailsModel;
import cn.solnedex.model.receiptor.DistrictDetailsVo;
import cn.solnedex.presenter.BasePresenterImpl;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DistrictDetailsImple extends BasePresenterImpl implements DistrictDetailsPresenter {

    private Context context;
    private DistrictDetailsListener listener;

    public DistrictDetailsImple(Context context, DistrictDetailsListener listener) {
        this.context = context;
        this.listener = listener;
    }


    /**
     * The value object is forwarded unchanged, and addSubscription from BasePresenterImpl receives
     * the subscription.
     */
    @Override
    public void districtDetails(DistrictDetailsVo districtDetailsVo) {
        listener.onRequestStart();
        addSubscription(ApiManager.getInstence().getStoreApiService().districtDetails(districtDetailsVo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DistrictDetailsModel>() {
                    @Override
                    public void onCompleted() {
                    }

                    // Any Throwable from the call or the parsing ends here and is turned into a
                    // displayable message.
                    @Override
                    public void onError(Throwable e) {
                        listener.onRequestFinish();
                        listener.showError(ExceptionHandle.handleException(e).message);
                    }

                    // With the main-thread observation above, getData is called on the UI thread.
                    @Override
                    public void onNext(DistrictDetailsModel model) {
                        listener.onRequestFinish();
                        listener.getData(model);
                    }
                }));
    }
}
