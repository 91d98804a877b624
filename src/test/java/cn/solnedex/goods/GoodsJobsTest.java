/*
 * Walks logged-in customer C1001 through the shopping side: goods details, customer service, the
 * cart, order confirmation, the payment centre and group buying. Each step is checked against the
 * gateway's tables, such as orders, carts, coupons, payments, smsCodes, goodsCollects and
 * groupOrders. The static helpers chain together: details opens a goods; confirm and buyNow go on
 * to the confirm-order screen; submit creates the order and opens the payment centre; balancePay
 * and smsCode carry a balance payment up to its SMS dialog; newestOrder reads the last order row.
 * A test reaches payment by nesting these helpers, and the expected totals depend on the seeded
 * goods, carts and coupons.
 */
package cn.solnedex.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import cn.solnedex.R;
import cn.solnedex.StartTest;
import cn.solnedex.activity.PaymentCenterActivity;
import cn.solnedex.activity.PaymentSuccessActivity;
import cn.solnedex.activity.goods.ConfirmOrderActivity;
import cn.solnedex.activity.goods.ConfirmOrderFullActivity;
import cn.solnedex.activity.goods.ShopCarActivity;
import cn.solnedex.activity.goods.ShopInfoFullActivity;
import cn.solnedex.activity.goods.ShopListFullActivity;
import cn.solnedex.activity.group.ConfirmOrderGroupActivity;
import cn.solnedex.activity.group.GroupActivity;
import cn.solnedex.activity.group.GroupGoodsActivity;
import cn.solnedex.base.BaseApplication;
import cn.solnedex.chat.ChatActivity;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import cn.solnedex.activity.goods.GoodsDetailsActivity;
import cn.solnedex.testing.AppTestRunner;
import cn.solnedex.testing.Screens;
import cn.solnedex.testing.Wait;
import gateway.Gateway;
import gateway.Rec;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Goods details, customer service, the cart, confirming, paying and group buying. */
@RunWith(AppTestRunner.class)
public class GoodsJobsTest {

    /** Home feed → goods details of that goods, loaded. */
    static Activity details(Activity main, String goodsName) {
        // The goods is reached by its name in Main's feed, and the screen that follows Main must
        // be the goods details.
        Ui.click(main, goodsName);
        Activity d = Ui.next(main);
        assertEquals(GoodsDetailsActivity.class, d.getClass());
        // Waiting for the stock label and settling afterwards let late answers land before the
        // caller taps anything on the details screen.
        Ui.waitText(d, "库存：");
        Ui.settle();
        return d;
    }

    @Test
    public void goodsDetailsShowSpecsCouponsFavouriteAndAddToCart() {
        // The orange goods shows the price 39.90 and stock 250. The description is trimmed before
        // it is compared.
        Activity d = details(StartTest.loggedIn(), "赣南脐橙 5斤装");
        String shown = Screens.text(d);
        assertTrue(shown, shown.contains("¥39.90") && shown.contains("库存：250"));
        TextView description = d.findViewById(R.id.goods_details_tv_content);
        Wait.until("the description", () -> description.getText().toString().trim().equals("果肉饱满，酸甜适口。"));
        // The visit must leave a footprint row for G10001 with an id above 1002.
        Wait.until("the footprint", () -> Ui.row("goodsFootprints", "goodsNo", "G10001").lng("id") > 1002);

        // The first tap on 收藏 removes the C1001/G10001 collect row, so this goods starts out as a
        // favourite. The icon then turns to the plain heart, and the next tap adds exactly one row
        // back.
        Ui.click(d, "收藏");
        Wait.until("favourite off", () -> Gateway.get().state().where("goodsCollects",
                x -> x.is("customerId", "C1001") && x.is("goodsNo", "G10001")).isEmpty());
        TextView favourite = d.findViewById(R.id.goods_details_tv_favorite);
        Wait.until("the plain heart", () -> shadowOf(favourite.getCompoundDrawables()[1]).getCreatedFromResId()
                == R.drawable.mine_favorite_goods);
        Screens.tap(favourite);
        Wait.until("favourite on", () -> Gateway.get().state().where("goodsCollects",
                x -> x.is("customerId", "C1001") && x.is("goodsNo", "G10001")).size() == 1);

        // The coupon list is scrolled to its third entry, index 2, so that entry's claim button is
        // laid out. Claiming it adds a coupon of type 3 for C1001.
        Screens.tap(d.findViewById(R.id.goods_details_tv_coupon));
        Dialog coupons = Ui.dialog(R.id.dialog_coupon_goods_rv);
        ((RecyclerView) coupons.findViewById(R.id.dialog_coupon_goods_rv)).scrollToPosition(2);
        Ui.click(coupons.getWindow().getDecorView(), "立即领取");
        Wait.until("the fruit coupon claimed", () -> !Gateway.get().state().where("coupons",
                x -> x.is("customerId", "C1001") && x.is("couponTypeId", 3)).isEmpty());
        // This 关闭 is looked up in the dialog's window. The one below is looked up in the
        // activity's window, where it belongs to the coupon bar.
        Screens.click(coupons.getWindow().getDecorView(), "关闭");
        assertTrue(!coupons.isShowing());
        // the coupon bar's 关闭 hides the bar with its name and 优惠券
        Screens.click(d.getWindow().getDecorView(), "关闭");
        assertTrue(!d.findViewById(R.id.goods_details_tv_coupon).isShown());

        // Sharing to WeChat must end in the failure toast here. The share dialog is then closed
        // with its own 关闭.
        Screens.tap(d.findViewById(R.id.goods_details_tv_share));
        Dialog share = Ui.dialog(R.id.share_tv_wechat);
        Ui.waitText(share, "鲜果时光水果店");
        Screens.tap(share.findViewById(R.id.share_tv_wechat));
        Ui.toast("分享失败");
        Screens.click(share.getWindow().getDecorView(), "关闭");
        assertTrue(!share.isShowing());

        // The spec sheet is opened, closed and opened again. The test keeps using the first dialog
        // object after reopening, which only works if the screen shows that same dialog again.
        Screens.tap(d.findViewById(R.id.goods_details_tv_add_car));
        Dialog spec = Ui.dialog(R.id.dialog_goods_details_tv_addst);
        Screens.click(spec.getWindow().getDecorView(), "关闭");
        assertTrue(!spec.isShowing());
        Screens.tap(d.findViewById(R.id.goods_details_tv_add_car));
        // Choosing 10斤装 and pressing + once gives a quantity of 2, which the carts row for spec
        // 100012 must hold, together with C1001 as its customer.
        Ui.click(spec.getWindow().getDecorView(), "10斤装");
        Ui.settle(); // the spec's purchased count resets the quantity when it comes in
        // one quantity control shows, and its count is the one added
        assertEquals(1, Arrays.stream(Screens.text(spec.getWindow().getDecorView()).split("\n")).filter("+"::equals).count());
        Ui.click(spec.getWindow().getDecorView(), "+");
        Screens.save(d, "c1-goods-details");
        Screens.click(spec.getWindow().getDecorView(), "加入购物车");
        Ui.toast("加入购物车成功！");
        Rec added = Ui.row("carts", "goodsSpecId", 100012);
        assertEquals("C1001", added.str("customerId"));
        assertEquals(2, added.lng("goodsNum"));
        // The cart opened from details lists the new row under its delivery method and spec label.
        Screens.click(d.getWindow().getDecorView(), "购物车");
        Activity cart = Ui.next(d);
        assertEquals(ShopCarActivity.class, cart.getClass());
        Ui.shown(cart, "快递物流  10斤装");

        // The open-shop entry on details must bring up a dialog with an apply button.
        Screens.tap(d.findViewById(R.id.goods_details_rl_open_shop));
        Ui.dialog(R.id.dialog_open_shop_btn_apply);
    }

    /** Goods details → buy now (first spec) → the confirm-order screen, loaded. */
    static Activity buyNow(Activity main, String goodsName, String spec) {
        // On top of confirm, waits for the seeded address line, so callers get a confirm screen
        // with the address filled in.
        Activity confirm = confirm(main, goodsName, spec);
        Ui.waitText(confirm, "文一路1号");
        return confirm;
    }

    static Activity confirm(Activity main, String goodsName, String spec) {
        Activity d = details(main, goodsName);
        // Buy now shows the spec sheet. The expected spec label must appear before its confirm
        // button is tapped, and the confirm-order screen counts as loaded once its discount label
        // shows.
        Screens.tap(d.findViewById(R.id.goods_details_buy));
        Dialog dialog = Ui.dialog(R.id.dialog_goods_details_tv_addst);
        Ui.waitText(dialog, spec);
        Screens.tap(dialog.findViewById(R.id.dialog_goods_details_tv_addst));
        Activity confirm = Ui.next(d);
        assertEquals(ConfirmOrderActivity.class, confirm.getClass());
        Ui.waitText(confirm, "已优惠");
        return confirm;
    }

    /** The confirm-order screen submitted: the payment centre of the new order. */
    static Activity submit(Activity confirm) {
        // Submitting creates the order and opens the payment centre, which is ready once its
        // balance row shows.
        Screens.tap(confirm.findViewById(R.id.confirm_order_submit));
        Activity pay = Ui.next(confirm);
        assertEquals(PaymentCenterActivity.class, pay.getClass());
        Ui.waitText(pay, "余额");
        return pay;
    }

    /** Balance pay on the payment centre up to the SMS-code dialog; returns the code's field. */
    static EditText balancePay(Activity pay) {
        // Balance payment is chosen only after the balance amount has shown. Submit then opens the
        // SMS dialog, and its field is returned for the caller to fill.
        Ui.waitText(pay, "余额￥");
        Screens.tap(pay.findViewById(R.id.pc_rl_bbzf));
        Screens.tap(pay.findViewById(R.id.pc_btn_submit));
        return (EditText) Ui.dialog(R.id.pay_et_sms_code_input).findViewById(R.id.pay_et_sms_code_input);
    }

    /**
     * Only an unused code counts, so a code already used by an earlier payment is never returned.
     * The row is read again after the wait to get its code.
     */
    static String smsCode() {
        Wait.until("an SMS code", () -> Ui.row("smsCodes", "phone", "13800000001") != null
                && Ui.row("smsCodes", "phone", "13800000001").is("used", "N"));
        return Ui.row("smsCodes", "phone", "13800000001").str("code");
    }

    /**
     * Takes the last row of the orders table as the order just created. An empty table makes the
     * index -1, which the list refuses.
     */
    static Rec newestOrder() {
        List<Rec> orders = Gateway.get().state().table("orders");
        return orders.get(orders.size() - 1);
    }

    @Test
    public void confirmOrderWithAddressCouponAndDeliveryCreatesTheOrder() {
        // The totals trace as 39.90 goods price plus 8.00 freight minus the 5.00 coupon, which
        // gives 42.90. Both 实付款 and 合计 must show that amount.
        Activity confirm = buyNow(StartTest.loggedIn(), "赣南脐橙 5斤装", "5斤装");
        Ui.waitText(confirm, "已优惠¥5.00");
        String shown = Screens.text(confirm);
        assertTrue(shown, shown.contains("李明") && shown.contains("快递物流") && shown.contains("优惠券\n已优惠¥5.00")
                && shown.contains("运费\n¥8.00") && shown.contains("实付款\n¥42.90") && shown.contains("合计\n¥42.90"));
        assertTrue(shown, !shown.contains("爱豆豆")); // no doudou for this shop's goods
        Ui.settle(); // a late answer redraws the totals and closes the shared dialog
        // The coupon sheet opens on the usable tab, with only that tab's underline shown. 不可用优惠券
        // swaps the two underlines.
        Screens.tap(confirm.findViewById(R.id.confirm_order_rl_coupon));
        Dialog coupons = Ui.dialog(R.id.dialog_coupon_rv);
        View sheet = coupons.getWindow().getDecorView();
        Screens.save(confirm, "c4-coupons");
        assertTrue(coupons.findViewById(R.id.dialog_coupon_tv1_line).isShown() && !coupons.findViewById(R.id.dialog_coupon_tv2_line).isShown());
        Screens.click(sheet, "不可用优惠券");
        assertTrue(coupons.findViewById(R.id.dialog_coupon_tv2_line).isShown() && !coupons.findViewById(R.id.dialog_coupon_tv1_line).isShown());
        Screens.click(sheet, "关闭");
        assertTrue(!coupons.isShowing());
        // The new order is in state 0, stores 42.9 in its discount field and 8.0 as shipping, and
        // records coupon CP9002, which turns to state 1. The address text comes from the seeded
        // address.
        Activity pay = submit(confirm);
        Ui.waitText(pay, "42.90");
        Rec o = newestOrder();
        assertEquals("C1001", o.str("customerId"));
        assertEquals("0", o.str("state"));
        assertEquals(42.9, o.dbl("discount"), 0.001);
        assertEquals(8.0, o.dbl("shippingFee"), 0.001);
        assertEquals("CP9002", o.str("providerCouponId"));
        assertEquals("1", Ui.row("coupons", "couponId", "CP9002").str("state"));
        assertEquals("文一路1号", o.str("addressInfo"));
    }

    @Test
    public void withoutAnAddressTheOrderIsNotCreated() {
        // Removing C1001's addresses before the screen loads makes submit refuse with the
        // choose-address toast. The orders table keeps its earlier size.
        Gateway.get().state().table("addresses").removeIf(x -> x.is("customerId", "C1001"));
        int orders = Gateway.get().state().table("orders").size();
        Activity confirm = confirm(StartTest.loggedIn(), "赣南脐橙 5斤装", "5斤装");
        Ui.settle();
        Screens.tap(confirm.findViewById(R.id.confirm_order_submit));
        Ui.toast("请选择收货地址");
        assertEquals(orders, Gateway.get().state().table("orders").size());
    }

    @Test
    public void doudouGoodsAskWhenTheDoudouArrives() {
        // The rice earns 99 doudou, so submit is refused until an arrival time is chosen. Picking
        // 确认收货 then stores N in isAdvancePeasRebate.
        Activity confirm = buyNow(StartTest.loggedIn(), "五常大米 10kg", "10kg");
        Ui.waitText(confirm, "赚爱豆豆\n99豆豆");
        Screens.tap(confirm.findViewById(R.id.confirm_order_submit));
        Ui.toast("请选择爱豆豆到账时间");
        Ui.settle(); // a late answer closes the shared dialog
        Ui.click(confirm, "爱豆豆到账时间");
        Ui.click(Ui.dialog("确认收货"), "确认收货");
        Ui.waitText(confirm, "爱豆豆到账时间\n确认收货");
        Screens.save(confirm, "c4-doudou");
        submit(confirm);
        assertEquals("N", newestOrder().str("isAdvancePeasRebate"));
    }

    @Test
    public void balancePayWithTheSmsCodeTakesTheBalanceAndMarksTheOrderPaid() {
        // paymentAssets is compared in cents. Paying 42.90 must lower it by Math.round(42.9 * 100)
        // = 4290. Paying also marks the SMS code row as used, with Y.
        Activity pay = submit(buyNow(StartTest.loggedIn(), "赣南脐橙 5斤装", "5斤装"));
        long before = Ui.customer().lng("paymentAssets");
        balancePay(pay).setText(smsCode());
        Screens.tap(Ui.dialog(R.id.pay_sms_code_confirm).findViewById(R.id.pay_sms_code_confirm));
        Activity done = Ui.next(pay);
        assertEquals(PaymentSuccessActivity.class, done.getClass());
        Ui.waitText(done, "支付成功");
        Rec o = newestOrder();
        assertEquals("1", o.str("state"));
        assertEquals("account", o.str("payFrom"));
        assertEquals(before - Math.round(o.dbl("discount") * 100), Ui.customer().lng("paymentAssets"));
        assertEquals("Y", Ui.row("smsCodes", "phone", "13800000001").str("used"));
    }

    @Test
    public void alipayAndWechatGoToThePayStandInAndStayUnpaid() {
        // Alipay and then WeChat each start an outside intent; the Alipay one is an alipayqr deep
        // link. Each attempt adds an UNPAID payment for the order's platformOrderNo, in that
        // order, and the order stays at state 0.
        Activity pay = submit(buyNow(StartTest.loggedIn(), "赣南脐橙 5斤装", "5斤装"));
        Screens.tap(pay.findViewById(R.id.pc_rl_zfb));
        Screens.tap(pay.findViewById(R.id.pc_btn_submit));
        Intent alipay = Wait.nextStarted(pay);
        assertTrue(alipay.getDataString(), alipay.getDataString().startsWith("alipayqr://platformapi/startapp?appId=20000067&url=http://"));
        Screens.tap(pay.findViewById(R.id.pc_rl_wxzf));
        Screens.tap(pay.findViewById(R.id.pc_btn_submit));
        Wait.nextStarted(pay);
        Rec o = newestOrder();
        List<Rec> payments = Gateway.get().state().where("payments", x -> x.is("orderNo", o.get("platformOrderNo")));
        assertEquals(2, payments.size());
        assertEquals("ALIPAY", payments.get(0).str("payMethod"));
        assertEquals("WECHAT", payments.get(1).str("payMethod"));
        assertTrue(payments.get(0).is("state", "UNPAID") && payments.get(1).is("state", "UNPAID"));
        assertEquals("0", o.str("state"));
    }

    @Test
    public void aCodeOfTheWrongLengthOrAWrongCodeLeavesTheOrderUnpaid() {
        // A five-digit code is refused with the enter-the-correct-code toast. A six-digit code
        // chosen to differ from the sent one is then posted to order/uapi/pays and refused. The
        // order stays at 0 and the balance is untouched.
        Activity pay = submit(buyNow(StartTest.loggedIn(), "赣南脐橙 5斤装", "5斤装"));
        long before = Ui.customer().lng("paymentAssets");
        EditText code = balancePay(pay);
        code.setText("12345");
        Screens.tap(Ui.dialog(R.id.pay_sms_code_confirm).findViewById(R.id.pay_sms_code_confirm));
        Ui.toast("请输入正确的验证码！");
        String right = smsCode();
        code.setText(right.equals("000000") ? "111111" : "000000");
        Screens.tap(Ui.dialog(R.id.pay_sms_code_confirm).findViewById(R.id.pay_sms_code_confirm));
        Wait.until("the gateway's answer", () -> Gateway.get().requests().contains("POST order/uapi/pays"));
        Ui.toast("验证码错误");
        assertEquals("0", newestOrder().str("state"));
        assertEquals(before, Ui.customer().lng("paymentAssets"));
    }

    @Test
    public void tooLittleBalanceCannotBeChosen() {
        // paymentAssets is set to 100 and paymentPoint to 0, far below the 4290 the order needs,
        // so the centre shows 余额不足. Tapping balance does not stop the submit from going to WeChat,
        // and no SMS code is ever created.
        Gateway.get().state().customer("C1001").with("paymentAssets", 100L).with("paymentPoint", 0L);
        Activity pay = submit(buyNow(StartTest.loggedIn(), "赣南脐橙 5斤装", "5斤装"));
        Ui.waitText(pay, "余额不足");
        Screens.tap(pay.findViewById(R.id.pc_rl_bbzf));
        Screens.tap(pay.findViewById(R.id.pc_btn_submit));
        Wait.nextStarted(pay);
        assertEquals("WECHAT", Gateway.get().state().table("payments").get(0).str("payMethod"));
        assertTrue(Gateway.get().state().table("smsCodes").isEmpty());
        assertEquals("0", newestOrder().str("state"));
    }

    @Test
    public void cartChangesQuantityTicksFavouritesChecksOutAndDeletes() {
        // The cart tab loads the seeded carts with a ticked total of 178.80. Pressing + on the
        // rice adds 99.00, giving 277.80, and cart 7001 then holds 2.
        Activity main = StartTest.loggedIn();
        Screens.tap(main.findViewById(R.id.main_t3_layout));
        Ui.waitText(main, "五常大米 10kg");
        TextView total = main.findViewById(R.id.stc_tv_total);
        Wait.until("the cart's total", () -> total.getText().toString().equals("178.80"));
        Ui.settle();
        Screens.tap(Ui.inRow(main, "五常大米 10kg", R.id.item_st_goods_btn_add));
        Wait.until("2 bags of rice", () -> total.getText().toString().equals("277.80"));
        assertEquals(2, Ui.row("carts", "id", 7001).lng("goodsNum"));
        // Unticking the oranges removes 79.80, leaving 198.00, and stores N on cart 7003.
        // Select-all then ticks every row: 455.80 for 6 items, counting the rice twice.
        Screens.tap(Ui.inRow(main, "赣南脐橙 5斤装", R.id.item_st_goods_iv_choose));
        Wait.until("the oranges unticked", () -> total.getText().toString().equals("198.00"));
        assertEquals("N", Ui.row("carts", "id", 7003).str("isChecked"));
        Screens.tap(main.findViewById(R.id.stc_check_total));
        Wait.until("all ticked", () -> total.getText().toString().equals("455.80"));
        Ui.waitText(main, "去结算（6）");

        // The long-click has to reach the row itself, so the walk climbs from the oil's + button
        // up to the direct child of the RecyclerView.
        View oil = Ui.inRow(main, "压榨花生油 5L", R.id.item_st_goods_btn_add);
        while (!(oil.getParent() instanceof RecyclerView)) {
            oil = (View) oil.getParent();
        }
        oil.performLongClick();
        Screens.tap(Ui.dialog(R.id.item_shop_car_del_tv_favorite).findViewById(R.id.item_shop_car_del_tv_favorite));
        Wait.until("the oil a favourite", () -> !Gateway.get().state().where("goodsCollects",
                x -> x.is("customerId", "C1001") && x.is("goodsNo", "G10003")).isEmpty());
        Ui.settle(); // the shops' shipping fees (asked for after the list) are in before 去结算 is tapped

        // Checkout carries all ticked rows to the confirm-order screen, whose total must match the
        // cart's 455.80.
        Screens.tap(main.findViewById(R.id.stc_bt_settlement));
        Activity confirm = Ui.next(main);
        assertEquals(ConfirmOrderActivity.class, confirm.getClass());
        Ui.waitText(confirm, "总价¥455.80");

        // Edit mode, then delete and its confirmation, remove every cart row of C1001, and the
        // cart total falls to 0.00.
        Ui.click(main, "编辑");
        Ui.click(main, "删除");
        Screens.tap(Ui.dialog(R.id.dialog_shop_car_btn_confirm).findViewById(R.id.dialog_shop_car_btn_confirm));
        Wait.until("the cart emptied", () -> Gateway.get().state().where("carts", x -> x.is("customerId", "C1001")).isEmpty());
        Wait.until("no total", () -> total.getText().toString().equals("0.00"));
    }

    @Test
    public void selectAllUnticksACartThatLoadsAllTicked() {
        Activity main = StartTest.loggedIn();
        // With cart 7002 set to Y in the gateway, every row loads ticked, giving 5 items.
        // Select-all then starts on, and a tap unticks everything, storing N on 7001.
        Ui.row("carts", "id", 7002).put("isChecked", "Y");
        Screens.tap(main.findViewById(R.id.main_t3_layout));
        Ui.waitText(main, "去结算（5）");
        Screens.tap(main.findViewById(R.id.stc_check_total));
        Ui.waitText(main, "去结算（0）");
        assertEquals("N", Ui.row("carts", "id", 7001).str("isChecked"));
    }

    @Test
    public void customerServiceDialsTheShopOpensItsChatAndMinesCardNeedsWechat() {
        Activity main = StartTest.loggedIn();
        Activity d = details(main, "赣南脐橙 5斤装");
        // The more menu's service row dials servicePhone1 of shop S2002, the orange goods' shop.
        Screens.tap(d.findViewById(R.id.goods_details_iv_more));
        Screens.tap(Ui.dialog(R.id.dialog_goods_function_rl_service).findViewById(R.id.dialog_goods_function_rl_service));
        Intent dial = Wait.nextStarted(d);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + Ui.row("shops", "shopId", "S2002").str("servicePhone1"), dial.getDataString());

        // the chat the goods' service opens (GoodsDetailsActivity.startChatActivity), as it builds it
        ChatInfo info = new ChatInfo();
        // The test builds the chat info itself, then checks that the chat screen's title shows the
        // shop's chat name and that the chat layout is present.
        info.setType(1);
        info.setId("13800000004shop鲜果时光水果店");
        info.setChatName("鲜果时光水果店");
        Activity chat = Screens.start(new Intent(d, ChatActivity.class).putExtra("chatInfo", info).putExtra("shopId", "S2002"));
        assertEquals("鲜果时光水果店", ((TextView) chat.findViewById(R.id.title_top_tv_name)).getText().toString());
        assertNotNull(chat.findViewById(R.id.chat_layout));

        // Mine's service card asks WeChat for its customer service: no WeChat here, so nothing opens
        Screens.tap(main.findViewById(R.id.main_t4_layout));
        Ui.waitText(main, "李明");
        Screens.tap(main.findViewById(R.id.mine_cardview_service));
        // After a short idle, every intent started from Main must have no component, so none of
        // them names a screen inside the app.
        Wait.idle(200);
        for (Intent i = shadowOf(main).getNextStartedActivity(); i != null; i = shadowOf(main).getNextStartedActivity()) {
            assertEquals(null, i.getComponent());
        }
    }

    @Test
    public void fullReduceOrderWithAPickUpStore() {
        // the customer holds the seed card 5009, whose goods is the full-reduce tea (coupon CP9010 pays
        // for it), and a location fixed earlier
        BaseApplication.getSpUtils().putFloat("lat", 30.2741f);
        BaseApplication.getSpUtils().putFloat("lon", 120.1551f);
        // Mine leads through welfare to the tea card and its goods, and the details screen shows
        // stock 25.
        Activity main = OrderJobsTest.mine();
        Screens.tap(main.findViewById(R.id.mine_ll_welfare));
        Activity cards = Ui.next(main);
        Ui.clickRow(cards, "龙井礼盒会员卡");
        Activity card = Ui.next(cards);
        Ui.clickRow(card, "精选龙井茶礼盒 250g");
        Activity d = Ui.next(card);
        Ui.waitText(d, "库存：25");
        Ui.settle();
        Screens.tap(d.findViewById(R.id.goods_details_buy2));
        Dialog spec = Ui.dialog(R.id.dialog_goods_details_tv_addst);
        Ui.waitText(spec, "250g礼盒");
        Screens.tap(spec.findViewById(R.id.dialog_goods_details_tv_addst));
        Activity confirm = Ui.next(d);
        assertEquals(ConfirmOrderFullActivity.class, confirm.getClass());
        Ui.waitText(confirm, "龙井礼盒抵扣券");
        // Submitting before a pick-up shop is chosen is refused with the choose-shop toast.
        Screens.tap(confirm.findViewById(R.id.confirm_order_submit));
        Ui.toast("请选择店铺");

        // The shop picker is started for a result. The test starts that intent itself, picks a
        // shop, and hands the picker's result code and intent back to the confirm screen, which
        // then shows the shop's address.
        Screens.tap(confirm.findViewById(R.id.confirm_order_rl_shop));
        Intent pick = Wait.nextStarted(confirm);
        Activity shops = Screens.start(pick);
        assertEquals(ShopListFullActivity.class, shops.getClass());
        Ui.clickRow(shops, "优选生活超市");
        shadowOf(confirm).receiveResult(pick, shadowOf(shops).getResultCode(), shadowOf(shops).getResultIntent());
        Ui.waitText(confirm, "文三路100号");
        Screens.tap(confirm.findViewById(R.id.confirm_order_tv_location));
        Activity shop = Ui.next(confirm);
        assertEquals(ShopInfoFullActivity.class, shop.getClass());
        Ui.waitText(shop, "优选生活超市");
        // Choosing the shop also stores S2001 as C1001's default in fullDefaultShops.
        assertTrue(Ui.row("fullDefaultShops", "customerId", "C1001").is("shopId", "S2001"));

        // The method dialog is closed once without a choice, then opened again to pick in-store
        // pick-up. The order records shop S2001, shippingMode 1, coupon CP9010 and a discount of
        // 0.0, and the coupon turns to state 1.
        Screens.tap(confirm.findViewById(R.id.confirm_order_rl_method));
        Dialog method = Ui.dialog(R.id.dialog_co_rl_zt);
        Screens.click(method.getWindow().getDecorView(), "关闭");
        assertTrue(!method.isShowing());
        Screens.tap(confirm.findViewById(R.id.confirm_order_rl_method));
        Screens.tap(Ui.dialog(R.id.dialog_co_rl_zt).findViewById(R.id.dialog_co_rl_zt));
        Ui.waitText(confirm, "到店自提");
        Screens.tap(confirm.findViewById(R.id.confirm_order_submit));
        Activity pay = Ui.next(confirm);
        assertEquals(PaymentCenterActivity.class, pay.getClass());
        Rec o = newestOrder();
        assertEquals("S2001", o.str("shopId"));
        assertEquals("1", o.str("shippingMode"));
        assertEquals("CP9010", o.str("fullReduceCouponId"));
        assertEquals(0.0, o.dbl("discount"), 0.001);
        assertEquals("1", Ui.row("coupons", "couponId", "CP9010").str("state"));
    }

    /** The group goods' spec sheet confirmed at the group price, the group order confirmed and paid: that order. */
    static Rec groupOrderPaid(Activity goods) {
        // The sheet shows the group price 19.90, while the confirm screen and the paid order hold
        // 25.9. Payment reuses balancePay and smsCode, and the order must be of type group in
        // state 1.
        Dialog spec = Ui.dialog(R.id.dialog_group_cd_tv_confirm);
        Ui.waitText(spec, "¥19.90");
        Screens.tap(spec.findViewById(R.id.dialog_group_cd_tv_confirm));
        Activity confirm = Ui.next(goods);
        assertEquals(ConfirmOrderGroupActivity.class, confirm.getClass());
        Ui.waitText(confirm, "¥25.9");
        Screens.tap(confirm.findViewById(R.id.confirm_order_submit));
        Activity pay = Ui.next(confirm);
        assertEquals(PaymentCenterActivity.class, pay.getClass());
        balancePay(pay).setText(smsCode());
        Screens.tap(Ui.dialog(R.id.pay_sms_code_confirm).findViewById(R.id.pay_sms_code_confirm));
        assertEquals(PaymentSuccessActivity.class, Ui.next(pay).getClass());
        Rec o = newestOrder();
        assertEquals("group", o.str("orderType"));
        assertEquals("1", o.str("state"));
        assertEquals(25.9, o.dbl("discount"), 0.001);
        return o;
    }

    @Test
    public void groupBuyingJoinsAnOpenGroupAndStartsOneAndPays() {
        Activity main = StartTest.loggedIn();
        // no menu of the app opens the group-buying list: it is started as its host would
        Activity groups = Screens.start(new Intent(main, GroupActivity.class));
        Ui.clickRow(groups, "散养土鸡蛋 30枚");
        Activity goods = Ui.next(groups);
        assertEquals(GroupGoodsActivity.class, goods.getClass());
        // The open group still lacks 2 people. Joining it makes C1001 the second member of GO1001,
        // and the remaining count falls to 1.
        Ui.waitText(goods, "还差2人拼成");
        Ui.settle();
        Screens.save(goods, "c7-group-goods");
        Screens.click(goods.getWindow().getDecorView(), "分享");
        // The share and more dialogs are each closed with their own 关闭, without any action.
        Screens.click(Ui.dialog(R.id.share_tv_wechat).getWindow().getDecorView(), "关闭");
        Screens.click(goods.getWindow().getDecorView(), "更多");
        Screens.click(Ui.dialog(R.id.dialog_goods_function_rl_service).getWindow().getDecorView(), "关闭");
        Ui.click(goods, "去参团");
        Dialog join = Ui.dialog(R.id.dialog_group_order_btn_submit);
        Ui.waitText(join, "陈静的拼单");
        Screens.tap(join.findViewById(R.id.dialog_group_order_btn_submit));
        Rec joined = groupOrderPaid(goods);
        assertEquals("GO1001", joined.str("groupOrderNo"));
        Rec open = Ui.row("groupOrders", "groupOrderNo", "GO1001");
        assertEquals("C1001", ((Rec) open.list("groupOrderCustomerList").get(1)).str("customerId"));

        // Back on the list, the same goods now lacks only 1 person. Starting a new group instead
        // creates a group order in state 0 with C1001 as its first member.
        Ui.clickRow(groups, "散养土鸡蛋 30枚");
        Activity again = Ui.next(groups);
        Ui.waitText(again, "还差1人拼成");
        Ui.settle();
        Screens.tap(again.findViewById(R.id.group_goods_group));
        Screens.click(Ui.dialog(R.id.dialog_group_cd_tv_confirm).getWindow().getDecorView(), "关闭");
        Screens.tap(again.findViewById(R.id.group_goods_group));
        Rec o = groupOrderPaid(again);
        Rec group = Ui.row("groupOrders", "groupOrderNo", o.get("groupOrderNo"));
        assertEquals("0", group.str("state"));
        assertEquals("C1001", ((Rec) group.list("groupOrderCustomerList").get(0)).str("customerId"));
    }
}
