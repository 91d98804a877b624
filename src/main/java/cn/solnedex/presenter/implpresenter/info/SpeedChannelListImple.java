/*
 * Loads the list of channels for one provider id and hands it to a SpeedChannelListListener.
 * speedChannelList signs the literal key "providerId" joined to the value. It calls the store
 * service's speed_channel_list with the raw id and that signature on the io scheduler. Callbacks
 * arrive on the Android main thread, where onRequestFinish is always followed by either showError
 * or getData.
 */
package cn.solnedex.presenter.implpresenter.info;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.model.newApi.trans.SpeedChannelListModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.presenter.implview.info.SpeedChannelListListener;
import cn.solnedex.presenter.intermediator.info.SpeedChannelListPresenter;
import cn.solnedex.util.HttpUtils;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 通道列表
 */
public class SpeedChannelListImple extends BasePresenterImpl implements SpeedChannelListPresenter {
    public Context context;
    public SpeedChannelListListener speedChannelListListener;
    /**
     * Keeps the listener in a public field that the observer later reads, so the listener must be
     * set before any response can arrive.
     */
    public SpeedChannelListImple(Context context, SpeedChannelListListener speedChannelListListener){
        this.context = context;
        this.speedChannelListListener = speedChannelListListener;
    }


    @Override
    public void speedChannelList(String providerId) {
        // With providerId "7" the signed text is "providerId7". The key has no separator from the
        // value, and a null id becomes "providerIdnull".
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("providerId");
        stringBuilder.append(providerId);
        String sign = HttpUtils.sign(stringBuilder);

        speedChannelListListener.onRequestStart();
        addSubscription(ApiManager.getInstence().getStoreApiService().speed_channel_list(providerId, sign).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).
                        subscribe(new Observer<SpeedChannelListModel>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                speedChannelListListener.onRequestFinish();
                                speedChannelListListener.showError(e.getMessage());
                            }

                            @Override
                            public void onNext(SpeedChannelListModel speedChannelListModel) {
                                speedChannelListListener.onRequestFinish();
                                speedChannelListListener.getData(speedChannelListModel);
                            }
                        }));

    }
}
