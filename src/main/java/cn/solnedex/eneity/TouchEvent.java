/*
 * Turns a menu label into navigation. setEvent obtains the cached instance for the given Context
 * through getmInstance and calls the private startActivity, which switches on the label string.
 * Each branch does one of four things: it fires an ACTION_VIEW intent at a fixed web address,
 * starts WebViewActivity with "url" and optionally "title" extras, starts an in-app screen either
 * directly or through OpenActManager, or dials the stored support number. The static touchEvent
 * and its context and spUtils fields are the shared state. A label that matches no case does
 * nothing.
 */
package cn.solnedex.eneity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.solnedex.activity.DongTaiActivity;
import cn.solnedex.activity.FxWebViewActivity;
import cn.solnedex.activity.IntegralStoreActivity;
import cn.solnedex.activity.MerListActivity;
import cn.solnedex.activity.SearchShopActivity;
import cn.solnedex.activity.WalletRecordActivity;
import cn.solnedex.activity.WebViewActivity;
import cn.solnedex.activity.aiDouDou.AiDouDouStoreActivity;
import cn.solnedex.activity.pension.PensionCardTypeActivity;
import cn.solnedex.base.BaseApplication;
import cn.solnedex.util.Constants;
import cn.solnedex.util.OpenActManager;
import cn.solnedex.util.SPUtils;
import cn.solnedex.util.TelPhoneUtils;

/**
 * Opens the screen or page that belongs to a named menu entry.
 */
public class TouchEvent {


    /**
     * Created in the constructor and tied to the Context passed in.
     */
    public ProgressDialog progressDialog;
    /**
     * Obtained from BaseApplication when the instance is built, so it is reused until a new
     * instance is created.
     */
    public SPUtils spUtils;
    /**
     * Keeps the last instance, together with its Context, until a different Context replaces it.
     */
    public static TouchEvent touchEvent;
    public Context context;
    public TouchEvent(Context context) {
        progressDialog = new android.app.ProgressDialog(context);
        progressDialog.setCanceledOnTouchOutside(false);
        this.context = context;
        spUtils = BaseApplication.getSpUtils();
    }

    /**
     * A new instance is created whenever a different Context is passed in, so every screen
     * is started from the Context of the latest caller.
     */
    public static synchronized TouchEvent getmInstance(Context context) {
        if (touchEvent == null || touchEvent.context != context) {
            touchEvent  = new TouchEvent(context);
        }

        return touchEvent ;
    }

    /**
     * Public entry point; only getmInstance is synchronized, and the navigation itself runs
     * outside that lock.
     */
    public static void setEvent(Context context , String eventName){
        TouchEvent touchEvent = TouchEvent.getmInstance(context);
        touchEvent.startActivity(eventName);
    }




    private void startActivity(String menuName){
        // realName and mobile default to "" and are appended unchanged into the card and loan page
        // query strings, so missing values give "username=&phone=".
        String realName = spUtils.getString("realName", "");
        spUtils.getString("customerId", "");
        String mobile = spUtils.getString("mobile", "");
        spUtils.getString("realState", "");
        spUtils.getString("idCard", "");
        // A String switch uses equals, so labels must match exactly; a null menuName throws
        // NullPointerException here.
        switch (menuName){
            case "不得了":
                // The system picks the handler for this http Uri, usually a browser, rather than
                // an in-app screen.
                Intent downloadPage = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://download.example/page/share/download.html?plaId=192&appId=208"));
                context.startActivity(downloadPage);
                break;
            case "店铺搜索":
                OpenActManager.get().goActivity(context, SearchShopActivity.class);
                break;
            case "贝币创业":
                Intent storeDownload = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://store.example/small-store/share-download?providerId=1000000000&androidPackageName=cn.solnedex&iosBoundId=com.beibi.kd"));
                context.startActivity(storeDownload);
                break;
            case "直销银行":
                // Loads the same address as the next case, but sends no "title" extra.
                Intent directBank = new Intent(context, WebViewActivity.class);
                directBank.putExtra("url", "https://www.mszxyh.com/wapserver/outer/index.html?ChannelId=YOUR_CHANNEL_ID&seq=DZZH_20180125131084&Page=index");
                context.startActivity(directBank);
                break;
            case "民生理财":
                Intent minshengFinance = new Intent(context, WebViewActivity.class);
                minshengFinance.putExtra("url", "https://www.mszxyh.com/wapserver/outer/index.html?ChannelId=YOUR_CHANNEL_ID&seq=DZZH_20180125131084&Page=index");
                minshengFinance.putExtra("title", "民生理财");
                context.startActivity(minshengFinance);
                break;
            case "分享赚钱":
                Intent fxIntent = new Intent(context, FxWebViewActivity.class);
                fxIntent.putExtra("type", "0");
                fxIntent.putExtra("title","二维码分享");
                context.startActivity(fxIntent);
                break;
              // Both labels fall into one branch and open the same card page, always titled with
              // the first label.
              case "信用卡直通车":
              case "办卡直通车":
                Intent cardPage = new Intent(context, WebViewActivity.class);
                // The address is built as server_ms_host + "thmlf" +
                // "/card.html?username=<realName>&phone=<mobile>".
                cardPage.putExtra("url", Constants.server_ms_host + "thmlf" + "/card.html?username=" + realName+ "&phone=" + mobile);
                cardPage.putExtra("title","信用卡直通车");
                context.startActivity(cardPage);
                break;
            case "贷款直通车":
                Intent loanPage = new Intent(context, WebViewActivity.class);
                loanPage.putExtra("url", Constants.server_ms_host + "thmlf" + "/loan.html?username=" + realName + "&phone=" + mobile);
                loanPage.putExtra("title","贷款直通车");
                context.startActivity(loanPage);
                break;
            case "动态":
                Intent dynamic = new Intent(context, DongTaiActivity.class);
                dynamic.putExtra("title","动态");
                context.startActivity(dynamic);
                break;
            case "提现记录":
                context.startActivity(new Intent(context, WalletRecordActivity.class));
                break;    case "分享记录":
                Intent dkIntent8 = new Intent(context, MerListActivity.class);
                context.startActivity(dkIntent8);
                break;
            case "信用卡申请":
                Intent cardApply = new Intent(context, WebViewActivity.class);
                cardApply.putExtra("url", "http://m.51credit.com/mp/cc.html");
                cardApply.putExtra("title","信用卡申请");
                context.startActivity(cardApply);
                break;
            case "养老卡":
                OpenActManager.get().goActivity(context, PensionCardTypeActivity.class);
                break;
            case "积分":
                OpenActManager.get().goActivity(context, IntegralStoreActivity.class);
                break;
            case "我的客服":
                // Dials the number stored under "tel" through TelPhoneUtils; no Intent is built in
                // this branch.
                TelPhoneUtils.telPhone(context,  spUtils.getString("tel") );
                break;
            case "出行无忧":   Intent travelPage = new Intent(context, WebViewActivity.class);
                travelPage.putExtra("url", "http://travel.example/hl/index.php/h5/index/670371");
                travelPage.putExtra("title","出行无忧");
                context.startActivity(travelPage);
                break;
            case "爱豆豆":
                OpenActManager.get().goActivity(context, AiDouDouStoreActivity.class);
                break;
        }
    }
}
