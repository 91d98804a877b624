package cn.solnedex.vip;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import cn.solnedex.R;
import cn.solnedex.activity.PaymentCenterActivity;
import cn.solnedex.activity.function.win.WinActivity;
import cn.solnedex.activity.function.win.WinByCustomerActivity;
import cn.solnedex.activity.function.win.WinConfirmOrderActivity;
import cn.solnedex.activity.function.win.WinDetailsActivity;
import cn.solnedex.activity.function.win.WinGoodsDetailsActivity;
import cn.solnedex.testing.AppTestRunner;
import cn.solnedex.testing.Screens;
import cn.solnedex.testing.Wait;
import gateway.Gateway;
import gateway.Rec;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** Lucky draws and prizes (G13, G14). */
@RunWith(AppTestRunner.class)
public class WinJobsTest {

    /** Home's prize block: the lucky-draw list. */
    static Activity draws() {
        Activity main = Ui.loggedIn();
        main.findViewById(R.id.home_rl_win).performClick();
        return Screens.next(main);
    }

    static String smsCode() {
        return Gateway.get().state().find("smsCodes", "phone", "13800000001").str("code");
    }

    /** Balance payment on PaymentCenterActivity with the SMS code sent to the customer. */
    static Activity payByBalance(Activity pay) {
        Wait.until("the balance", () -> Screens.text(pay).contains("余额￥"));
        pay.findViewById(R.id.pc_rl_bbzf).performClick();
        pay.findViewById(R.id.pc_btn_submit).performClick();
        Wait.until("an SMS code", () -> Gateway.get().state().find("smsCodes", "phone", "13800000001") != null);
        ((EditText) Ui.inDialog(R.id.pay_et_sms_code_input)).setText(smsCode());
        Ui.inDialog(R.id.pay_sms_code_confirm).performClick();
        return Screens.next(pay);
    }

    @Test
    public void luckyDrawShareIsBoughtAndPaidAndAComingDrawIsNotOpenYet() {
        Activity win = draws();
        assertEquals(WinActivity.class, win.getClass());
        Ui.clickRow(win, R.id.win_rv, "端午预告 0.99元抢粽子");
        Activity coming = Screens.next(win);
        coming.findViewById(R.id.win_details_rl_goods).performClick();
        assertEquals(true, ShadowToast.getTextOfLatestToast().endsWith("活动还未开始"));

        Ui.clickRow(win, R.id.win_rv, "新年福袋 9.9元抢花生油");
        Activity details = Screens.next(win);
        assertEquals(WinDetailsActivity.class, details.getClass());
        Wait.until("the shares left", () -> Screens.text(details).contains("还剩6份"));
        details.findViewById(R.id.win_details_rl_goods).performClick();
        Activity goods = Screens.next(details);
        assertEquals(WinGoodsDetailsActivity.class, goods.getClass());
        goods.findViewById(R.id.win_goods_details_buy).performClick();
        Ui.inDialog(R.id.dialog_win_goods_details_tv_addst).performClick();
        Activity confirm = Screens.next(goods);
        assertEquals(WinConfirmOrderActivity.class, confirm.getClass());
        Wait.until("the sum with the shipping fee", () -> Screens.text(confirm).contains("19.90元"));
        confirm.findViewById(R.id.confirm_order_submit).performClick();
        Activity pay = Screens.next(confirm);
        assertEquals(PaymentCenterActivity.class, pay.getClass());
        Activity done = payByBalance(pay);
        Wait.until("the success screen", () -> Screens.text(done).contains("支付成功"));
        List<Rec> orders = Gateway.get().state().table("winOrders");
        Rec order = orders.get(orders.size() - 1);
        assertEquals("C1001", order.str("customerId"));
        assertEquals("1", order.str("state"));
        assertEquals(1234500 - 1990, Gateway.get().state().customer("C1001").lng("paymentAssets"));

        win.findViewById(R.id.win_tv_right).performClick();
        Activity mine = Screens.next(win);
        assertEquals(WinByCustomerActivity.class, mine.getClass());
        Wait.until("the joined draw", () -> Screens.text(mine).contains("新年福袋 9.9元抢花生油"));
    }

    @Test
    public void explore() {
        Activity win = draws();
        win.findViewById(R.id.win_tv_right).performClick();
        Activity mine = Screens.next(win);
        Wait.idle(2000);
        Screens.save(mine, "dbg-wm");
    }
}
