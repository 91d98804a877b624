package cn.solnedex.util;

import android.content.Context;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * The WeChat app and mini program the app works with (the ids are placeholders to be filled in
 * with the real account's), and the launch of the mini program's payment page. On a device without
 * WeChat the launch request goes nowhere.
 */
public class MiniProgramUtils {
    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String WECHAT_SECRET = "YOUR_WECHAT_APP_SECRET";
    /** The mini program's original id (gh_…). */
    public static final String ORIGINAL_ID = "YOUR_MINI_PROGRAM_ORIGINAL_ID";
    public static final String WX_PATH_GOODS = "pages/goods/details/details";
    public static final String WX_PATH_VIDEO = "pages/video/details/details";
    /** The mini program's payment page. */
    public static final String WX_PATH_PAY = "pages/add/topup/appPay/appPay";

    /** What a payment in the mini program pays for; sent as its "type". */
    public enum PayTypePattern {
        GOODS, FULLNAME, RECEIPTOR, FULLNAME_FEE, BALANCE, PENSION, OPENSHOP, ACTIVITY, VIP
    }

    /** Opens the payment page with the order's parameters and type as its query. */
    public static void toMiniPay(Context context, PayTypePattern type, Map<String, Object> params) {
        StringBuilder path = new StringBuilder(WX_PATH_PAY).append("?type=").append(type.name());
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            path.append('&').append(entry.getKey()).append('=').append(entry.getValue());
        }
        launch(context, path.toString());
    }

    /** Asks WeChat to open the released mini program at path. */
    public static void launch(Context context, String path) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, WECHAT_APP_ID);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = ORIGINAL_ID;
        req.path = path;
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        api.sendReq(req);
    }
}
