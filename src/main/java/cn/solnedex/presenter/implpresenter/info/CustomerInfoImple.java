/*
 * Fetches one customer's details by id through the store API service and reports to a
 * CustomerInfoListener. A signature is computed from the id alone and sent alongside it; the
 * listener then hears onRequestStart, and later onRequestFinish followed by getData with the
 * CustomerInfoModel or showError with a message.
 */
package cn.solnedex.presenter.implpresenter.info;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.http.ExceptionHandle;
import cn.solnedex.model.info.CustomerInfoModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.presenter.implview.info.CustomerInfoListener;
import cn.solnedex.presenter.intermediator.info.CustomerInfoPresenter;
import cn.solnedex.util.HttpUtils;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CustomerInfoImple extends BasePresenterImpl implements CustomerInfoPresenter {
    private Context context;
    private CustomerInfoListener customerInfoListener;

    public CustomerInfoImple(Context context, CustomerInfoListener customerInfoListener) {
        this.context = context;
        this.customerInfoListener = customerInfoListener;
    }

    /**
     * Signs the literal key "customerId" joined to the id, so id "42" gives the input
     * "customerId42"; a null id is appended by StringBuilder as "null", giving "customerIdnull".
     */
    private String sign(String customerId) {
        return HttpUtils.sign(new StringBuilder().append("customerId").append(customerId));
    }

    @Override
    public void customerInfo(String customerId) {
        // The signature is computed before onRequestStart, so it is ready when the request is
        // built.
        String sign = sign(customerId);
        customerInfoListener.onRequestStart();
        // Id and signature go as separate arguments; the call runs on the io scheduler and
        // callbacks come back on the Android main thread.
        addSubscription(ApiManager.getInstence().getStoreApiService()
                .customerInfo(customerId, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CustomerInfoModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Finish comes before the error text so progress ends on failure as well
                        // as success.
                        customerInfoListener.onRequestFinish();
                        customerInfoListener.showError(ExceptionHandle.handleException(e).message);
                    }

                    @Override
                    public void onNext(CustomerInfoModel customerInfoModel) {
                        customerInfoListener.onRequestFinish();
                        customerInfoListener.getData(customerInfoModel);
                    }
                }));
    }
}
