/*
 * setTouchEvent maps a menu label to a screen. Most labels go through OpenActManager's goActivity
 * with only a class. The goods and share labels build their Intent here through intent(), which
 * adds FLAG_ACTIVITY_NEW_TASK for a non-Activity context, and they attach extras before starting
 * it. Both goods labels share goods() and differ only in the GoodsKind name they pass as the
 * goodsKind extra.
 */
package cn.solnedex.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.solnedex.activity.DynamicActivity;
import cn.solnedex.activity.IsvActivity;
import cn.solnedex.activity.account.PersonalInfoActivity;
import cn.solnedex.activity.auth.AuthShopActivity;
import cn.solnedex.activity.coupon.MyCouponActivity;
import cn.solnedex.activity.pension.PensionCardTypeActivity;
import cn.solnedex.activity.share.ShareActivity;
import cn.solnedex.activity.travel.ActivityListActivity;
import cn.solnedex.activity.travel.CashDepositActivity;
import cn.solnedex.activity.travel.TravelActivity;
import cn.solnedex.activity.vip.SignInNewActivity;
import cn.solnedex.activity.vip.platform.CustomerVipCardListNewActivity;
import cn.solnedex.activity.welfare.GoodsDoudouActivity;
import cn.solnedex.activity.welfare.WelfareActivity;
import cn.solnedex.model.enumE.GoodsKind;

/**
 * 菜单跳转：按菜单名称打开对应页面（首页功能区 R.array.store_function_text、我的、账户、签到等入口）
 */
public class TouchEventManager {

    /**
     * Names must match a case label exactly; an unknown name, or one whose page the app does not
     * have (操作手册, 云商合), opens nothing.
     */
    public static void setTouchEvent(Context context, String name) {
        // A switch on a String throws NullPointerException when name is null, so callers must pass
        // a label. Matching is exact, so "签到 " with a trailing space falls to default and opens
        // nothing.
        switch (name) {
            case "签到":
                OpenActManager.get().goActivity(context, SignInNewActivity.class);
                break;
            case "个人信息":
                OpenActManager.get().goActivity(context, PersonalInfoActivity.class);
                break;
            case "我的优惠券":
                OpenActManager.get().goActivity(context, MyCouponActivity.class);
                break;
            case "店铺认证":
                OpenActManager.get().goActivity(context, AuthShopActivity.class);
                break;
            case "福利包":
                OpenActManager.get().goActivity(context, CustomerVipCardListNewActivity.class);
                break;
            case "福利社":
                OpenActManager.get().goActivity(context, WelfareActivity.class);
                break;
            case "聚合收款":
                OpenActManager.get().goActivity(context, IsvActivity.class);
                break;
            case "活动":
                OpenActManager.get().goActivity(context, ActivityListActivity.class);
                break;
            case "保证金":
                OpenActManager.get().goActivity(context, CashDepositActivity.class);
                break;
            // These two labels fall through to the same case, so either menu text opens
            // TravelActivity.
            case "旅游":
            case "旅游出行":
                OpenActManager.get().goActivity(context, TravelActivity.class);
                break;
            // The value passed is the enum constant's name, for example "INTEGRAL", not its
            // ordinal.
            case "积分商品":
                goods(context, GoodsKind.INTEGRAL.name());
                break;
            case "豆豆商品":
                goods(context, GoodsKind.PENSION.name());
                break;
            // This intent is built here rather than through goActivity because the share screen
            // needs extras: type "0" and a title string are attached before it starts.
            case "分享赚钱":
                Intent share = intent(context, ShareActivity.class);
                share.putExtra("type", "0");
                share.putExtra("title", "二维码分享");
                context.startActivity(share);
                break;
            case "动态":
                OpenActManager.get().goActivity(context, DynamicActivity.class);
                break;
            case "养老卡":
                OpenActManager.get().goActivity(context, PensionCardTypeActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * 豆豆/积分商品专区，goodsKind 为 GoodsKind 的名称
     */
    private static void goods(Context context, String goodsKind) {
        // Both goods labels end here, so adding a GoodsKind entry needs only a new case above that
        // passes its name.
        Intent intent = intent(context, GoodsDoudouActivity.class);
        intent.putExtra("goodsKind", goodsKind);
        context.startActivity(intent);
    }

    /**
     * The Intent is returned unstarted so callers can add extras first.
     */
    private static Intent intent(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        // Same rule as OpenActManager: a context that is not an Activity starts a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
