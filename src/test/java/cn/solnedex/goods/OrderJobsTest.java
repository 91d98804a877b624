/*
 * Goes through the customer's own orders from the Mine tab: the lists by state and their counts,
 * paying from a list, the pay-deadline countdown, order details (confirming receipt, pick-up point
 * and code, deleting), logistics, refunds with a photo, and reviews. mine, open and details build
 * the usual path Mine → order list → order details, and each step waits for the screen it reaches
 * to settle. Tests change gateway records first (an order's date or state, a shop's review
 * settings) so the screens meet the case under test. Results are checked against screen text,
 * started Intents and gateway records.
 */
package cn.solnedex.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import cn.solnedex.R;
import cn.solnedex.StartTest;
import cn.solnedex.activity.PaymentCenterActivity;
import cn.solnedex.activity.PicViewerSingleActivity;
import cn.solnedex.activity.evaluate.EvaluateAddActivity;
import cn.solnedex.activity.evaluate.EvaluateCenterActivity;
import cn.solnedex.activity.evaluate.EvaluateDetailsActivity;
import cn.solnedex.activity.evaluate.EvaluateListActivity;
import cn.solnedex.activity.evaluate.EvaluateSuccActivity;
import cn.solnedex.activity.order.LogisticsActivity;
import cn.solnedex.activity.order.OrderActivity;
import cn.solnedex.activity.order.OrderDetailsActivity;
import cn.solnedex.activity.order.RefundApplyActivity;
import cn.solnedex.activity.order.RefundApplySuccActivity;
import cn.solnedex.activity.order.RefundDetailsActivity;
import cn.solnedex.testing.AppTestRunner;
import cn.solnedex.testing.Screens;
import cn.solnedex.testing.Wait;
import cn.solnedex.util.ConvertUtil;
import gateway.Gateway;
import gateway.Rec;
import gateway.State;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** My orders, order details, logistics, refunds and reviews. */
@RunWith(AppTestRunner.class)
public class OrderJobsTest {

    /**
     * Logs in, switches to the Mine tab and waits for the customer's name, so the order counts and
     * buttons on it are loaded.
     */
    static Activity mine() {
        Activity main = StartTest.loggedIn();
        Screens.tap(main.findViewById(R.id.main_t4_layout));
        Ui.waitText(main, "李明");
        Ui.settle();
        return main;
    }

    /**
     * Takes the next activity started from the given one, fails if it is not of the expected
     * class, and waits for it to settle.
     */
    static Activity open(Activity from, Class<? extends Activity> expected) {
        Activity next = Ui.next(from);
        assertEquals(expected, next.getClass());
        Ui.settle();
        return next;
    }

    /** My orders (from a button of Mine) → all → the order of that goods → its details. */
    static Activity details(Activity main, int button, String goodsName) {
        // The button decides which order list opens; clicking 全部 then shows orders of every state,
        // so the goods name is found whichever state it is in.
        Screens.tap(main.findViewById(button));
        Activity orders = open(main, OrderActivity.class);
        Ui.click(orders, "全部");
        Ui.settle();
        Ui.click(orders, goodsName);
        return open(orders, OrderDetailsActivity.class);
    }

    /**
     * Reads the current text of a TextView by its id.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void myOrdersByStateWithTheCountsOnMine() {
        Activity main = mine();
        // The counts by state are 1 for order1, 3 for order2 and 1 for order4, as the badges on
        // Mine show them.
        assertEquals("1", text(main, R.id.mine_tv_order1_count));
        assertEquals("3", text(main, R.id.mine_tv_order2_count));
        assertEquals("1", text(main, R.id.mine_tv_order4_count));
        Screens.tap(main.findViewById(R.id.mine_tv_order2));
        Activity orders = open(main, OrderActivity.class);
        String toReceive = Screens.text(orders);
        // The order2 list holds orders awaiting pick-up (待核销) and awaiting shipping (待发货), but
        // none being refunded; those appear only under 退款/售后.
        assertTrue(toReceive, toReceive.contains("待核销") && toReceive.contains("待发货") && !toReceive.contains("退款中"));
        Ui.click(orders, "退款/售后");
        Ui.waitText(orders, "抽纸 24包整箱");
        assertTrue(Screens.text(orders).contains("退款中"));
        // The lists must come from the paged order request.
        assertTrue(Gateway.get().requests().contains("GET order/uapi/orders/page"));
    }

    @Test
    public void payingFromTheListTurnsTheOrderToBeShipped() {
        // Sets the order's date to now so it is still inside its time to pay and can be paid from
        // the list.
        Gateway.get().state().find("orders", "orderNo", "O202501050001").put("orderDate", State.now());
        Activity main = mine();
        Screens.tap(main.findViewById(R.id.mine_tv_order1));
        Activity orders = open(main, OrderActivity.class);
        Ui.click(orders, "立即支付");
        Activity pay = open(orders, PaymentCenterActivity.class);
        Ui.waitText(pay, "109.00");
        // GoodsJobsTest.balancePay picks the balance method and hands back the SMS code field.
        GoodsJobsTest.balancePay(pay).setText(GoodsJobsTest.smsCode());
        Screens.tap(Ui.dialog(R.id.pay_sms_code_confirm).findViewById(R.id.pay_sms_code_confirm));
        Activity done = Ui.next(pay);
        Screens.tap(done.findViewById(R.id.payment_succ_btn1));
        Activity after = open(done, OrderActivity.class);
        Ui.click(after, "全部");
        // Finds the state view in the row of that goods, so the order is checked in the 全部 list
        // after paying.
        Ui.inRow(after, "五常大米 10kg", R.id.item_order_shop_tv_state);
        assertEquals("1", Ui.row("orders", "orderNo", "O202501050001").str("state"));
        // As with the older payment centre, the 109.00 order takes 10900 off paymentAssets.
        assertEquals(1234500 - 10900, Ui.customer().lng("paymentAssets"));
    }

    /** The unpaid order O202501050001, placed so that its time to pay ends 15 s from now. */
    private static void payDeadlineInFifteenSeconds() {
        // The date is now minus 15 minutes plus 15 seconds: at 10:00:00 it is 09:45:15, so with a
        // 15-minute window to pay the deadline falls at 10:00:15.
        Gateway.get().state().find("orders", "orderNo", "O202501050001").put("orderDate",
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 15 * 60_000 + 15_000)));
    }

    /**
     * Counts how many times the order list has been asked for so far, by counting that request in
     * the gateway's request log.
     */
    private static int listLoads() {
        return Collections.frequency(Gateway.get().requests(), "GET order/uapi/orders/page");
    }

    @Test
    public void aClosedOrderListAsksForNothingAtAnOrdersPayDeadline() {
        Activity main = mine();
        payDeadlineInFifteenSeconds();
        Screens.tap(main.findViewById(R.id.mine_tv_order1));
        // Builds the order list from the Intent Mine started, through a controller, so the test
        // itself can pause, stop and destroy it.
        ActivityController<OrderActivity> orders = Robolectric.buildActivity(OrderActivity.class, Wait.nextStarted(main)).setup();
        Ui.waitText(orders.get(), "之内付款");
        orders.pause().stop().destroy();
        int loads = listLoads();
        // Waits 17 s, 2 s past the deadline, so any request fired from the closed list's countdown
        // would show up in the count.
        Wait.idle(17_000);
        assertEquals(loads, listLoads());
    }

    @Test
    public void anUnpaidOrderReachingItsPayDeadlineReloadsTheListOnce() {
        Activity main = mine();
        payDeadlineInFifteenSeconds();
        Screens.tap(main.findViewById(R.id.mine_tv_order1));
        Activity orders = open(main, OrderActivity.class);
        Ui.waitText(orders, "之内付款");
        int loads = listLoads();
        // Waits up to 30 s for the row to show that the order has timed out.
        Wait.until("the deadline", () -> Screens.text(orders).contains("订单已超时"), 30_000);
        // A further 2 s lets any second reload show up, so the count must grow by exactly one.
        Wait.idle(2_000);
        assertEquals(loads + 1, listLoads());
    }

    @Test
    public void orderDetailsConfirmReceiptPickUpCodeAndDelete() {
        Activity main = mine();
        Activity shipped = details(main, R.id.mine_tv_order2, "红富士苹果 3斤");
        Ui.waitText(shipped, "卖家已发货");
        String shown = Screens.text(shipped);
        // Before receipt, the details show the 5.00 freight but no completion time.
        assertTrue(shown, shown.contains("运费\n5.00") && !shown.contains("完成时间"));
        assertTrue(shown, shown.contains("订单编号\nO202501030001") && shown.contains("下单时间\n2025-01-03 10:00:00")
                && shown.contains("共1件商品总价\n¥19.90") && shown.contains("优惠券\n¥0.00") && shown.contains("实付款\n¥24.90"));
        Screens.click(shipped.getWindow().getDecorView(), "电话");
        // The shop's phone link starts an Intent with a tel: URI.
        assertEquals("tel:0571-88880002", Wait.nextStarted(shipped).getDataString());
        Ui.click(shipped, "确认收货");
        Ui.click(Ui.dialog("确认"), "确认");
        Ui.toast("收货成功");
        Ui.waitText(shipped, "交易成功啦");
        Ui.waitText(shipped, "完成时间");
        Screens.save(shipped, "d2-received");
        // Confirming receipt moves the order to state "3" and the page then shows a completion
        // time.
        assertEquals("3", Ui.row("orders", "orderNo", "O202501030001").str("state"));

        Activity pickUp = details(main, R.id.mine_tv_order2, "有机小白菜 500g");
        Ui.waitText(pickUp, "请到店核销");
        Ui.waitText(pickUp, "支付方式\n余额");
        // A pick-up order hides the buyer block and shows no freight.
        assertTrue(!pickUp.findViewById(R.id.od_order_ll_buyer).isShown() && !Screens.text(pickUp).contains("运费"));
        Ui.click(Ui.inRow(pickUp, "自提点：鲜果时光水果店", R.id.item_orc_rl_pick_up), "自提点信息");
        View point = Ui.dialog("鲜果时光水果店(13800000004)");
        Screens.save(pickUp, "d2-pick-up-point");
        Screens.click(point, "电话");
        assertEquals("tel:13800000004", Wait.nextStarted(pickUp).getDataString());
        Screens.click(point, "定位");
        Intent map = Wait.nextStarted(pickUp);
        // Keeps taking started Intents until one carries a data URI, so any started before the map
        // Intent without data are skipped.
        while (map.getData() == null) {
            map = Wait.nextStarted(pickUp);
        }
        // The geo URI holds the pick-up point's coordinates twice: as the place and again in the
        // query that marks it.
        assertTrue(map.getDataString(), map.getDataString().startsWith("geo:30.296,120.15?q=30.296,120.15("));
        Screens.click(point, "关闭");
        Ui.click(pickUp, "核销码");
        ImageView code = Ui.dialog(R.id.dialog_order_qr_code_iv_code).findViewById(R.id.dialog_order_qr_code_iv_code);
        // Waits until the drawable is loaded and 300 pixels wide, since the code image is made
        // after the dialog opens.
        Wait.until("the pick-up QR code", () -> code.getDrawable() != null && code.getDrawable().getIntrinsicWidth() == 300);
        Screens.save(pickUp, "d2-pick-up-code");
        // The image is at least 160 dp wide on screen; at density 2 that is at least 320 pixels.
        assertTrue(code.getWidth() >= 160 * code.getResources().getDisplayMetrics().density);
        assertEquals(6, Ui.row("orders", "orderNo", "O202501060001").str("extractCode").length());
        // Decoding the QR image must give "ORDER:", the order number, ":" and the order's
        // six-character extract code.
        assertEquals("ORDER:O202501060001:" + Ui.row("orders", "orderNo", "O202501060001").str("extractCode"),
                ConvertUtil.getQrText(((BitmapDrawable) code.getDrawable()).getBitmap()));

        // Moving the unpaid order to state "2" makes it a closed order that can be deleted.
        Gateway.get().state().find("orders", "orderNo", "O202501050001").put("state", "2");
        Activity closed = details(main, R.id.mine_tv_order1, "五常大米 10kg");
        Ui.waitText(closed, "交易已关闭");
        Ui.click(closed, "删除订单");
        Ui.click(Ui.dialog("是"), "是");
        // Deleting marks the order with state "6" in the gateway.
        Wait.until("the order deleted", () -> Ui.row("orders", "orderNo", "O202501050001").is("state", "6"));
    }

    @Test
    public void logisticsOfAShippedOrder() {
        Activity main = mine();
        Activity details = details(main, R.id.mine_tv_order2, "红富士苹果 3斤");
        Ui.click(details, "查看物流");
        Activity logistics = open(details, LogisticsActivity.class);
        String shown = Screens.text(logistics);
        assertTrue(shown, shown.contains("SF1300000001") && shown.contains("顺丰速运") && shown.contains("配送中"));
        // The newest tracking event comes first: the delivery line appears above the pickup line.
        assertTrue(shown, shown.indexOf("快件正在派送中") < shown.indexOf("已揽收"));
        // The details page also shows the tracking number, and tapping that row opens logistics as
        // well.
        Ui.waitText(details, "快递单号：SF1300000001");
        Screens.tap(details.findViewById(R.id.order_rl_logistic_code));
        open(details, LogisticsActivity.class);
    }

    @Test
    public void refundWithReasonAndPhotoIsSentShownAndWithdrawn() throws Exception {
        Activity main = mine();
        Activity details = details(main, R.id.mine_tv_order2, "赣南脐橙 5斤装");
        Ui.click(details, "申请退款");
        Activity apply = open(details, RefundApplyActivity.class);
        // Submitting with no reason chosen only raises a toast.
        Screens.tap(apply.findViewById(R.id.ra_btn_submit));
        Ui.toast("请选择退款原因");
        Screens.tap(apply.findViewById(R.id.ra_rl_reason));
        ListView reasons = Ui.dialog(R.id.dialog_ra_lv).findViewById(R.id.dialog_ra_lv);
        // Picks the second reason (position 1), which the refund record holds as 商品质量问题.
        reasons.performItemClick(reasons.getChildAt(1), 1, 1);
        ((EditText) apply.findViewById(R.id.ra_et_explain)).setText("果子压坏了");
        Ui.photo(apply, R.id.ra_iv_voucher1);
        // The second voucher slot shows only once the first photo is in place, so its visibility
        // marks the upload as done.
        Wait.until("the photo uploaded", () -> apply.findViewById(R.id.ra_iv_voucher2).getVisibility() == View.VISIBLE);
        Screens.tap(apply.findViewById(R.id.ra_btn_submit));
        Activity sent = open(apply, RefundApplySuccActivity.class);
        Rec refund = Ui.row("refunds", "orderNo", "O202501040001");
        assertEquals("商品质量问题", refund.str("reason"));
        assertEquals("果子压坏了", refund.str("remark"));
        assertTrue(refund.str("image1").contains("static/upload/"));
        assertEquals(47.9, refund.dbl("amount"), 0.001);
        // As on the older screen, applying for a refund moves the order to state "4".
        assertEquals("4", Ui.row("orders", "orderNo", "O202501040001").str("state"));
        Ui.click(sent, "返回");
        Activity shown = open(sent, RefundDetailsActivity.class);
        Ui.waitText(shown, "商品质量问题");
        String text = Screens.text(shown);
        assertTrue(text, text.contains("退款金额：\n47.90") && text.contains("退款说明：\n果子压坏了"));
        Screens.save(shown, "d4-refund");
        // With one photo, the second voucher slot stays hidden on the details.
        assertTrue(!shown.findViewById(R.id.ra_iv_voucher2).isShown());
        Screens.tap(shown.findViewById(R.id.ra_iv_voucher1));
        // Tapping a voucher photo opens the single picture viewer.
        assertEquals(PicViewerSingleActivity.class.getName(), Wait.nextStarted(shown).getComponent().getClassName());

        // followed from the after-sales orders, and withdrawn there
        Screens.tap(main.findViewById(R.id.mine_tv_order4));
        Activity refunds = open(main, OrderActivity.class);
        // btn3 of the goods row in the after-sales list leads to the refund details.
        Screens.tap(Ui.inRow(refunds, "赣南脐橙 5斤装", R.id.item_order_shop_btn3));
        Activity following = open(refunds, RefundDetailsActivity.class);
        Ui.waitText(following, "待商家处理");
        Ui.click(following, "取消退款申请");
        Ui.click(Ui.dialog("是否确认取消退款"), "是");
        Wait.until("the refund withdrawn", following::isFinishing);
        // Withdrawing sets the refund to "CANCEL" and returns the order to state "1", as on the
        // older refund screen.
        assertEquals("CANCEL", refund.str("state"));
        assertEquals("1", Ui.row("orders", "orderNo", "O202501040001").str("state"));
        // the row still stands on the list: the withdrawn refund has no pictures to tap
        Screens.tap(Ui.inRow(refunds, "赣南脐橙 5斤装", R.id.item_order_shop_btn3));
        Activity withdrawn = open(refunds, RefundDetailsActivity.class);
        assertTrue(!withdrawn.findViewById(R.id.ra_iv_voucher1).isShown());
    }

    @Test
    public void reviewWithStarsTextAndPhotoShowsInTheGoodsReviews() throws Exception {
        // Turning the shop's service score off must hide 服务评分 on the review form.
        Ui.row("evaluateShopConfigs", "shopId", "S2001").put("serviceScoreOpen", "N");
        Activity main = mine();
        Screens.tap(main.findViewById(R.id.mine_tv_order3));
        Activity center = open(main, EvaluateCenterActivity.class);
        TextView spec = (TextView) Ui.shown(center, "5L");
        // The spec text must be at least one line tall, so it is not cut off.
        assertTrue(spec.getHeight() >= spec.getLineHeight());
        Ui.click(center, "去评价");
        Activity add = open(center, EvaluateAddActivity.class);
        String scores = Screens.text(add);
        assertTrue(scores, scores.contains("商品评分") && scores.contains("物流评分") && !scores.contains("服务评分"));
        // Submitting checks the text first and then the stars, so each missing field raises its
        // own toast in that order.
        Screens.tap(add.findViewById(R.id.evaluate_add_btn_submit));
        Ui.toast("请输入评论内容");
        ((EditText) add.findViewById(R.id.evaluate_add_et_content)).setText("油很香，炒菜很好用");
        Screens.tap(add.findViewById(R.id.evaluate_add_btn_submit));
        Ui.toast("请选择评分");
        // Tapping both rating bars at 95% of their width gives scores that the review record holds
        // as 5.0.
        Ui.tap(add.findViewById(R.id.evaluate_add_rating_bar_shop), 0.95f);
        Ui.tap(add.findViewById(R.id.evaluate_add_rating_bar_goods), 0.95f);
        Ui.photo(add, R.id.evaluate_add_iv_photo);
        // The photo list holding one item marks the upload as done.
        Wait.until("the photo uploaded", () -> ((RecyclerView) add.findViewById(R.id.evaluate_add_rv)).getAdapter().getItemCount() == 1);
        Screens.tap(add.findViewById(R.id.evaluate_add_btn_submit));
        open(add, EvaluateSuccActivity.class);
        Rec review = Ui.row("evaluates", "orderNo", "O202412010001");
        assertEquals("油很香，炒菜很好用", review.str("evalTxt"));
        assertEquals(5.0, review.dbl("synScore"), 0.001);
        assertEquals(5.0, review.dbl("goodsScore"), 0.001);
        assertTrue(review.str("evalImg").contains("static/upload/"));
        // Submitting a review moves the order to state "7".
        assertEquals("7", Ui.row("orders", "orderNo", "O202412010001").str("state"));
        Ui.click(center, "查看评价");
        Activity reviewed = open(center, EvaluateDetailsActivity.class);
        String shown = Screens.text(reviewed);
        assertTrue(shown, shown.contains("商品评分") && !shown.contains("物流评分"));
        // The review details show the points rules for text and pictures.
        Ui.waitText(reviewed, "文字达到10字符奖励10积分");
        Ui.waitText(reviewed, "图片达到2张奖励20积分");

        Screens.tap(main.findViewById(R.id.main_t1_layout));
        Activity goods = GoodsJobsTest.details(main, "压榨花生油 5L");
        Screens.tap(goods.findViewById(R.id.goods_details_rl_evaluate));
        Activity reviews = open(goods, EvaluateListActivity.class);
        Ui.waitText(reviews, "油很香，炒菜很好用");
        assertTrue(!Screens.text(reviews).contains("暂无评价"));
        // The new five-star review is not listed under 差评, so that filter shows no reviews, and it
        // reappears under 好评.
        Ui.click(reviews, "差评");
        Ui.waitText(reviews, "暂无评价");
        Ui.click(reviews, "好评");
        Ui.waitText(reviews, "油很香，炒菜很好用");
    }
}
