/*
 * Receives the SDK's callbacks: onCreate and onNewIntent pass the incoming intent to
 * IWXAPI.handleIntent, which calls back onReq or onResp on this handler. A granted auth response
 * sets a flag in the shared preferences store and posts the code on the default EventBus, so the
 * login screen must be registered to get it. Both onReq and onResp end in finish(), so the page
 * never stays open.
 */
package cn.solnedex.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.solnedex.base.BaseApplication;
import cn.solnedex.entity.SPKeyGlobal;
import cn.solnedex.model.enumE.ActivityType;
import cn.solnedex.model.enumE.MyEventBusEvent;
import cn.solnedex.util.MiniProgramUtils;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信回调页：微信登录授权（Login1Activity 发出的 SendAuth）成功后，把 code 以 WECHAT_CODE_SUCC 交给登录页，然后关闭。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Created in onCreate; onNewIntent relies on it being set already.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, MiniProgramUtils.WECHAT_APP_ID, true);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent() calls then return this intent rather than the one that first started
        // the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only a granted login carries a code. Refused, cancelled and share results just close
        // this page.
        if (baseResp instanceof SendAuth.Resp && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            BaseApplication.getSpUtils().putBoolean(SPKeyGlobal.WECHAT_AUTH, true);
            MyEventBusEvent event = new MyEventBusEvent(ActivityType.WECHAT_CODE_SUCC.name());
            // The instanceof check above makes this cast succeed.
            event.setValue(((SendAuth.Resp) baseResp).code);
            EventBus.getDefault().post(event);
        }
        finish();
    }
}
