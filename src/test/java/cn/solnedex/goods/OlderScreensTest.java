/*
 * Drives the older order, payment, refund and group-buying screens through a logged-in app against
 * the test gateway, checking what each screen shows and what it writes to the gateway's records.
 * Each test starts its screen straight from an Intent carrying the extras that screen reads, such
 * as orderNo, shopId, state or goodsNo. The tests share the helper orderDetails and the Ui,
 * Screens and Wait test tools. Results are checked by reading records back from the gateway tables
 * (orders, payments, refunds, groupOrders) as well as the screen text.
 */
package cn.solnedex.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import cn.solnedex.R;
import cn.solnedex.StartTest;
import cn.solnedex.activity.PayMethodStoreActivity;
import cn.solnedex.activity.PaymentCenterStoreActivity;
import cn.solnedex.activity.PaymentSuccessStoreActivity;
import cn.solnedex.activity.group.GroupCommodityActivity;
import cn.solnedex.activity.order.OrderActivity;
import cn.solnedex.activity.order.OrderDetailsStoreActivity;
import cn.solnedex.activity.order.RefundApplyStoreActivity;
import cn.solnedex.activity.order.RefundDetailsStoreActivity;
import cn.solnedex.testing.AppTestRunner;
import cn.solnedex.testing.Screens;
import cn.solnedex.testing.Wait;
import cn.solnedex.util.HttpUtils;
import gateway.Rec;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLog;

/**
 * The older generation's order, payment, refund and group screens of this area: no screen of the
 * running app opens them, so each starts from the Intent its older caller (OrderBusinessAdapter,
 * GroupListAdapter) builds.
 */
@RunWith(AppTestRunner.class)
public class OlderScreensTest {

    /**
     * Opens the older order details for one order and returns only once its number is on screen
     * and the UI has settled, so callers can click its buttons at once.
     */
    static Activity orderDetails(Activity from, String orderNo, String shopId, String state) {
        Activity details = Screens.start(new Intent(from, OrderDetailsStoreActivity.class)
                .putExtra("orderNo", orderNo).putExtra("shopId", shopId).putExtra("state", state));
        Ui.waitText(details, orderNo);
        Ui.settle();
        return details;
    }

    @Test
    public void olderPaymentCentreShowsAPayCodeOrPaysByBalance() {
        // Order O202501050001 of shop S2001 in state "0" is the unpaid order whose total here is
        // 109.00.
        Activity main = StartTest.loggedIn();
        Activity details = orderDetails(main, "O202501050001", "S2001", "0");
        Ui.click(details, "立即付款");
        Activity pay = Ui.next(details);
        assertEquals(PaymentCenterStoreActivity.class, pay.getClass());
        Ui.waitText(pay, "合计：109.00元");
        // Before any method is submitted, the confirm button for a code is hidden.
        assertTrue("no code to confirm before 提交", !pay.findViewById(R.id.pc_btn_confirm).isShown());

        // Choosing pc_rl_zfb and submitting opens the code screen, which is given "ALIPAY" as its
        // payMethodEnum extra.
        Screens.tap(pay.findViewById(R.id.pc_rl_zfb));
        Screens.tap(pay.findViewById(R.id.pc_bt_submit));
        Activity code = Ui.next(pay);
        assertEquals(PayMethodStoreActivity.class, code.getClass());
        assertEquals("ALIPAY", code.getIntent().getStringExtra("payMethodEnum"));
        // its title heads the screen, and the back arrow by it closes it
        assertTrue(Screens.text(code), Screens.text(code).startsWith("支付二维码\n"));
        // Taps the parent view of the back arrow rather than the arrow itself.
        Ui.tap((View) code.findViewById(R.id.top_back_iv).getParent(), 0.5f);
        Wait.until("the code closed", code::isFinishing);
        // Closing the code screen must leave the payment record for the order unpaid.
        assertEquals("UNPAID", Ui.row("payments", "orderNo", "O202501050001").str("state"));

        // The balance option (pc_rl_bbzf) asks for an SMS code in a dialog before paying.
        Screens.tap(pay.findViewById(R.id.pc_rl_bbzf));
        Screens.tap(pay.findViewById(R.id.pc_bt_submit));
        ((EditText) Ui.dialog(R.id.pay_et_sms_code_input).findViewById(R.id.pay_et_sms_code_input)).setText(GoodsJobsTest.smsCode());
        Screens.tap(Ui.dialog(R.id.pay_sms_code_confirm).findViewById(R.id.pay_sms_code_confirm));
        Ui.dialog("支付成功");
        // A paid order moves to state "1", and the balance falls by the order total: the 109.00
        // shown is 10900 in paymentAssets, so 1234500 becomes 1223600.
        assertEquals("1", Ui.row("orders", "orderNo", "O202501050001").str("state"));
        assertEquals(1234500 - 10900, Ui.customer().lng("paymentAssets"));

        // the older success screen leads to the orders
        Activity done = Screens.start(new Intent(main, PaymentSuccessStoreActivity.class));
        Ui.click(done, "查看订单");
        assertEquals(OrderActivity.class, Ui.next(done).getClass());
    }

    @Test
    public void olderOrderDetailsCancelAnUnpaidOrder() {
        Activity details = orderDetails(StartTest.loggedIn(), "O202501050001", "S2001", "0");
        Ui.waitText(details, "文一路1号");
        String shown = Screens.text(details);
        // For the unpaid order the details show its number but no paid amount (实付款).
        assertTrue(shown, shown.contains("订单编号\nO202501050001") && !shown.contains("实付款"));
        Screens.save(details, "older-order");
        Ui.click(details, "取消订单");
        Ui.click(Ui.dialog("是"), "是");
        // Cancelling sets the order's state to "2"; the screen then shows it as cancelled (已取消).
        Wait.until("the order cancelled", () -> Ui.row("orders", "orderNo", "O202501050001").is("state", "2"));
        Ui.waitText(details, "已取消");
    }

    @Test
    public void olderRefundApplySendsTheReasonAndClosesOnlyWithOne() {
        // State "1" marks an order that has been paid and can now be refunded.
        Activity apply = Screens.start(new Intent(StartTest.loggedIn(), RefundApplyStoreActivity.class)
                .putExtra("state", "1").putExtra("orderNo", "O202501040001"));
        Ui.waitText(apply, "赣南脐橙 5斤装");
        Ui.settle();
        // Submitting with no reason chosen must only raise a toast and keep the screen open.
        Screens.tap(apply.findViewById(R.id.ra_btn_submit));
        Ui.toast("请选择退款原因");
        Screens.tap(apply.findViewById(R.id.ra_rl_reason));
        ListView reasons = Ui.dialog(R.id.dialog_ra_lv).findViewById(R.id.dialog_ra_lv);
        // Picks the third reason in the dialog list (position 2), which the refund record holds as
        // 商品与描述不符.
        reasons.performItemClick(reasons.getChildAt(2), 2, 2);
        ((EditText) apply.findViewById(R.id.ra_et_explain)).setText("和图片不一样");
        Screens.tap(apply.findViewById(R.id.ra_btn_submit));
        Wait.until("the screen closed", apply::isFinishing);
        Rec refund = Ui.row("refunds", "orderNo", "O202501040001");
        assertEquals("商品与描述不符", refund.str("reason"));
        assertEquals("和图片不一样", refund.str("remark"));
        // Applying for a refund moves the order to state "4".
        assertEquals("4", Ui.row("orders", "orderNo", "O202501040001").str("state"));
    }

    @Test
    public void olderRefundDetailsWithdrawTheRefund() {
        Activity refund = Screens.start(new Intent(StartTest.loggedIn(), RefundDetailsStoreActivity.class)
                .putExtra("state", "4").putExtra("orderNo", "O202412200001"));
        Ui.waitText(refund, "商品破损");
        // The screen shows the refund amount 42.90 that is stored for refund R1001.
        Ui.waitText(refund, "退款金额：\n42.90");
        Screens.save(refund, "older-refund");
        Screens.tap(refund.findViewById(R.id.rd_btn_cancel_apply));
        Ui.click(Ui.dialog("是"), "是");
        Wait.until("the refund withdrawn", () -> Ui.row("refunds", "refundNo", "R1001").is("state", "CANCEL"));
        // Withdrawing the refund sets refund R1001 to "CANCEL" and puts the order back to state
        // "1".
        assertEquals("1", Ui.row("orders", "orderNo", "O202412200001").str("state"));
    }

    @Test
    public void olderGroupGoodsShowTheOpenGroup() {
        Activity group = Screens.start(new Intent(StartTest.loggedIn(), GroupCommodityActivity.class).putExtra("goodsNo", "G10010"));
        Ui.waitText(group, "还差2人拼成");
        String shown = Screens.text(group);
        // The open group needs two more people and has one member, whose name is shown.
        assertTrue(shown, shown.contains("散养土鸡蛋 30枚") && shown.contains("陈静") && shown.contains("1人在拼单"));
        Screens.tap(group.findViewById(R.id.group_commodity_ll_group));
        Dialog sheet = Ui.dialog(R.id.dialog_gcd_tv_confirm);
        Screens.save(group, "older-group-goods");
        Screens.click(sheet.getWindow().getDecorView(), "关闭");
        // The sheet must close on 关闭, and only viewing it must not add anyone to the group order.
        assertTrue(!sheet.isShowing());
        Rec open = Ui.row("groupOrders", "groupOrderNo", "GO1001");
        assertEquals(1, open.list("groupOrderCustomerList").size());
    }

    @Test
    public void olderGroupGoodsAskForTheGoodsWithItsSignature() {
        // The signature test relies on this log: it looks for the request line among the "Http"
        // log entries.
        com.dorrotix.repayment.http.LogTools.setDebugModel(true); // the request log shows the URLs sent
        Activity group = Screens.start(new Intent(StartTest.loggedIn(), GroupCommodityActivity.class).putExtra("goodsNo", "G10010"));
        Ui.waitText(group, "还差2人拼成");
        // The expected request path ends with the goods number and its signature, worked out with
        // HttpUtils.sign on that same goods number.
        String url = "goods/findGoodsInfo?goodsNo=G10010&sign=" + HttpUtils.sign("G10010");
        assertTrue(ShadowLog.getLogsForTag("Http").stream().anyMatch(l -> l.msg.startsWith("--> GET ") && l.msg.endsWith(url)));
    }
}
