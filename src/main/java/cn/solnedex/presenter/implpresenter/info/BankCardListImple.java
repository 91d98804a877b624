/*
 * Fetches a member's bank card list from the app API service and passes it to a
 * BankCardListListener. bankCardList signs the memberId, calls onRequestStart, and subscribes with
 * the request on an IO thread and the callbacks on the main thread. onError and onNext each end
 * the cycle with onRequestFinish before reporting.
 */
package cn.solnedex.presenter.implpresenter.info;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.newApi.info.BankCardListModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.presenter.implview.info.BankCardListListener;
import cn.solnedex.presenter.intermediator.info.BankCardListPresenter;
import cn.solnedex.util.HttpUtils;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BankCardListImple extends BasePresenterImpl implements BankCardListPresenter {
    public Context context;

    public BankCardListListener bankCardListListener;

    public BankCardListImple(Context context, BankCardListListener bankCardListListener) {
        this.context = context;
        this.bankCardListListener = bankCardListListener;
    }

    /**
     * Signs the string "memberId" followed directly by the id, so memberId "1001" yields
     * "memberId1001". The resulting signature is sent alongside the raw id.
     */
    private String sign(String memberId) {
        return HttpUtils.sign(new StringBuilder()
                .append("memberId").append(memberId));
    }

    @Override
    public void bankCardList(String memberId) {
        String sign = sign(memberId);
        bankCardListListener.onRequestStart();
        addSubscription(ApiManager.getInstence().getAppApiService().bankCardList(memberId, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BankCardListModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        bankCardListListener.onRequestFinish();
                        // e.getMessage() can be null, in which case showError receives null.
                        bankCardListListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(BankCardListModel bankCardListModel) {
                        bankCardListListener.onRequestFinish();
                        bankCardListListener.getData(bankCardListModel);
                    }
                }));
    }
}
