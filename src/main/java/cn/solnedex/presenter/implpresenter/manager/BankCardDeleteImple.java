/*
 * Calls delete_bank_card on the store API service for one member and card number.
 * bankCardDeleteManager builds a signature from the two values with the private sign helper,
 * signals onRequestStart, runs the request on the IO scheduler and reports the CommonManagerModel
 * or the error message to the listener on the Android main thread.
 */
package cn.solnedex.presenter.implpresenter.manager;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.newApi.CommonManagerModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.presenter.implview.manager.BankCardDeleteListener;
import cn.solnedex.presenter.intermediator.manager.BankCardDeletePresenter;
import cn.solnedex.util.HttpUtils;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BankCardDeleteImple extends BasePresenterImpl implements BankCardDeletePresenter {

    public Context context;
    public BankCardDeleteListener bankCardDeleteListener;

    public BankCardDeleteImple(Context context, BankCardDeleteListener bankCardDeleteListener) {
        this.context = context;
        this.bankCardDeleteListener = bankCardDeleteListener;
    }

    /**
     * Concatenates each key name with its value, cardNo before memberId regardless of argument
     * order; e.g. memberId "7" and cardNo "62" give "cardNo62memberId7", which is what
     * HttpUtils.sign receives. Swapping the order changes the signed string.
     */
    private String sign(String memberId, String cardNo){
        StringBuilder sb = new StringBuilder();
        sb.append("cardNo").append(cardNo).append("memberId").append(memberId);
        return HttpUtils.sign(sb);
    }

    @Override
    public void bankCardDeleteManager(String memberId, String cardNo) {
        // Signing comes before onRequestStart; delete_bank_card sends the same two values and the
        // signature.
        String sign = sign(memberId,cardNo);
        bankCardDeleteListener.onRequestStart();
        addSubscription(ApiManager.getInstence().getStoreApiService()
                .delete_bank_card(memberId,cardNo,sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommonManagerModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // onRequestFinish is called before showError, the same order onNext uses
                        // before getData.
                        bankCardDeleteListener.onRequestFinish();
                        bankCardDeleteListener.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(CommonManagerModel commonManagerModel) {
                        bankCardDeleteListener.onRequestFinish();
                        bankCardDeleteListener.getData(commonManagerModel);
                    }
                }));
    }
}
