/*
 * Fetches a member's pay cards from the app API service's pay_card_list endpoint. Unlike the
 * map-based presenters, it computes a signature itself with the private sign helper and passes
 * memberId, gateway and that signature as separate arguments. The call is subscribed on an RxJava
 * io thread and observed on the Android main thread. Both outcomes call onRequestFinish before
 * showError or getData.
 */
package cn.solnedex.presenter.implpresenter.trans;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.newApi.trans.PayCardListModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.presenter.implview.trans.PayCardListListener;
import cn.solnedex.presenter.intermediator.trans.PayCardListPresenter;
import cn.solnedex.util.HttpUtils;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PayCardListImple extends BasePresenterImpl implements PayCardListPresenter {
    public PayCardListListener payCardListListener;
    public Context context;

    public PayCardListImple(Context context, PayCardListListener payCardListListener) {
        this.context = context;
        this.payCardListListener = payCardListListener;
    }

    /**
     * Appends each field name followed by its value, with gateway first and memberId second. For
     * gateway "g1" and memberId "42", HttpUtils.sign receives "gatewayg1memberId42". Changing the
     * order of the appends changes the signed text, and a null argument is appended as the text
     * null.
     */
    private String sign(String memberId,String gateway){
        StringBuilder signStringBuilder = new StringBuilder();
        //接口名称
        signStringBuilder.append("gateway").append(gateway);
        //用户id
        signStringBuilder.append("memberId").append(memberId);
        return HttpUtils.sign(signStringBuilder);
    }

    @Override
    public void payCardList(final String memberId,String gateway) {
        // The signature is built from the same memberId and gateway that are sent next, so these
        // arguments and the signature must stay in step.
        String sign = sign(memberId,gateway);
        payCardListListener.onRequestStart();
        addSubscribe(ApiManager.getInstence().getAppApiService().pay_card_list(memberId,gateway, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PayCardListModel>() {
            @Override
            public void onCompleted() {

            }

            // On failure the listener gets onRequestFinish and then the exception message, which
            // may be null.
            @Override
            public void onError(Throwable e) {
                payCardListListener.onRequestFinish();
                payCardListListener.showError(e.getMessage());
            }

            // Each emitted model ends the request for the listener before it is handed over
            // through getData.
            @Override
            public void onNext(PayCardListModel payCardListModel) {
                payCardListListener.onRequestFinish();
                payCardListListener.getData(payCardListModel);
            }
        }));
    }
}
