/*
 * Drives the partner programmes through the app as a logged-in customer and checks the gateway
 * rows and the paymentAssets each job changes. The jobs are buying a district seat, reading
 * rebates, paying and refunding activity deposits, and buying and recharging a pension card.
 * Screen steps use the helpers imported from ShopJobsTest plus three added here: row taps a list
 * entry and returns the screen it opens, confirmCode answers the payment SMS dialog, and
 * payByBalance runs the pension payment screen's submit, code and confirm in order. Gateway money
 * is in fen, so a ¥100.00 payment lowers paymentAssets by 10000. yuan and settled rebuild the
 * rebate screens' figures from rebate rows.
 */
package cn.solnedex.shop;

import static cn.solnedex.shop.ShopJobsTest.click;
import static cn.solnedex.shop.ShopJobsTest.code;
import static cn.solnedex.shop.ShopJobsTest.dialog;
import static cn.solnedex.shop.ShopJobsTest.loggedIn;
import static cn.solnedex.shop.ShopJobsTest.mine;
import static cn.solnedex.shop.ShopJobsTest.next;
import static cn.solnedex.shop.ShopJobsTest.open;
import static cn.solnedex.shop.ShopJobsTest.shows;
import static cn.solnedex.shop.ShopJobsTest.state;
import static cn.solnedex.shop.ShopJobsTest.toast;
import static cn.solnedex.shop.ShopJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solnedex.R;
import cn.solnedex.StartTest;
import cn.solnedex.testing.Screens;
import cn.solnedex.testing.Wait;
import cn.solnedex.activity.MainActivity;
import cn.solnedex.activity.PaymentCenterActivity;
import cn.solnedex.fragment.receiptor.DistrictFragment;
import cn.solnedex.activity.PayMethodStoreActivity;
import cn.solnedex.activity.pension.PensionCardStoreActivity;
import cn.solnedex.activity.pension.PensionOpenCardActivity;
import cn.solnedex.activity.pension.PensionPaymentStoreActivity;
import cn.solnedex.activity.receiptor.MyDistrictActivity;
import cn.solnedex.activity.receiptor.RebateDetailsActivity;
import cn.solnedex.activity.receiptor.ReceiptorActivity;
import cn.solnedex.activity.receiptor.ReceiptorOrderActivity;
import cn.solnedex.activity.receiptor.ReceiptorSuccActivity;
import cn.solnedex.activity.travel.ActivityListActivity;
import cn.solnedex.activity.travel.CashDepositPaymentActivity;
import cn.solnedex.activity.travel.CashDepositRefundActivity;
import cn.solnedex.activity.travel.CashDepositRefundSuccActivity;
import cn.solnedex.activity.travel.PaymentCenterActActivity;
import cn.solnedex.activity.travel.TravelRuleActivity;
import cn.solnedex.base.BasePrivacyActivity;
import cn.solnedex.util.TouchEventManager;
import gateway.Gateway;
import gateway.Rec;

import java.time.YearMonth;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The partner programmes: receiptor seats and rebates, activity deposits, the pension card. */
@RunWith(cn.solnedex.testing.AppTestRunner.class)
public class PartnerJobsTest {

    /** The activity details once the gateway's answer (bail, rule) has been taken in: its picture is shown. */
    static Activity activityDetails(Activity list, int position) {
        // The picture becoming a BitmapDrawable is taken as the sign that the details answer has
        // been applied, so later taps act on a filled screen.
        Activity details = row(list, R.id.activity_list_rv, position);
        ImageView picture = details.findViewById(R.id.activity_details_iv_bg);
        Wait.until("the details", () -> picture.getDrawable() instanceof BitmapDrawable);
        return details;
    }

    /**
     * Waits until the RecyclerView has more laid-out children than position, taps the child at
     * that index and returns the activity it starts. The index counts children on screen, not
     * adapter items, so position must be visible.
     */
    static Activity row(Activity a, int list, int position) {
        RecyclerView rv = a.findViewById(list);
        Wait.until("row " + position, () -> rv.getChildCount() > position);
        Screens.tap(rv.getChildAt(position));
        return next(a);
    }

    /** Types the SMS code just sent to C1001 into the open code dialog and confirms it. */
    static void confirmCode(String code) {
        // The wait requires the payment SMS input, which tells this dialog apart from others such
        // as the cloud-phone bind dialog with its et_sms_code_input.
        Wait.until("the code dialog", () -> dialog() != null && dialog().isShowing()
                && dialog().findViewById(R.id.pay_et_sms_code_input) != null);
        Dialog d = dialog();
        type(d, R.id.pay_et_sms_code_input, code);
        Screens.tap(d.findViewById(R.id.pay_sms_code_confirm));
    }

    /**
     * Returns C1001's paymentAssets in fen. Tests read it before and after a payment and compare
     * the difference with the price.
     */
    static long assets() {
        return state().customer("C1001").lng("paymentAssets");
    }

    // ------------------------------------------------------------------ receiptor seats and rebates

    /** 加权分红 → 区域 → a district → 合伙人 seat → 入驻 → balance payment with the SMS code → 完成. */
    @Test
    public void aDistrictPartnerSeatIsBoughtFromTheBalance() {
        // The balance is taken before the purchase so the drop can be compared with the price.
        long before = assets();
        Activity receiptor = open(StartTest.loggedIn(), ReceiptorActivity.class);
        // receiptor_tv1 switches to the district list.
        Screens.tap(receiptor.findViewById(R.id.receiptor_tv1));
        shows(receiptor, "西湖区文三路街道", "拱墅区米市巷街道");
        // the list's view made anew while its fragment is kept shows the same rows, once each
        int rows = ((RecyclerView) receiptor.findViewById(R.id.classify_child_rv)).getAdapter().getItemCount();
        FragmentManager fm = ((FragmentActivity) receiptor).getSupportFragmentManager();
        Fragment districts = fm.getFragments().stream().filter(f -> f instanceof DistrictFragment).findFirst().get();
        fm.beginTransaction().detach(districts).commitNow();
        fm.beginTransaction().attach(districts).commitNow();
        shows(receiptor, "西湖区文三路街道", "拱墅区米市巷街道");
        // A 300 ms pause lets any late load land before the count is compared, so rows added twice
        // would show up.
        Wait.idle(300);
        assertEquals(rows, ((RecyclerView) receiptor.findViewById(R.id.classify_child_rv)).getAdapter().getItemCount());
        Activity district = row(receiptor, R.id.classify_child_rv, 0);
        shows(district, "西湖区文三路街道", "1/10");
        // tv2 opens the partner seat, priced at ¥100.00.
        Activity order = click(district, R.id.receiptor_details_tv2);
        assertEquals(ReceiptorOrderActivity.class, order.getClass());
        shows(order, "立即支付¥100.00");
        Activity pay = click(order, R.id.receiptor_order_btn_submit);
        assertEquals(PaymentCenterActivity.class, pay.getClass());
        shows(pay, "¥100.00");
        // pc_rl_bbzf selects the balance, and submit sends the SMS code that confirmCode then
        // answers.
        Screens.tap(pay.findViewById(R.id.pc_rl_bbzf));
        Screens.tap(pay.findViewById(R.id.pc_btn_submit));
        confirmCode(code("13800000001"));
        assertEquals(ReceiptorSuccActivity.class, next(pay).getClass());

        // The new seat is tied to district 5001 with type 1 and its order paid (state 1).
        // paymentAssets is down by 10000 fen, the ¥100.00 price.
        Rec seat = state().find("receiptors", "customerId", "C1001");
        assertEquals("5001", seat.str("districtId"));
        assertEquals("1", seat.str("receiptorType"));
        assertEquals("1", state().find("receiptorOrders", "orderNo", seat.str("orderNo")).str("state"));
        assertEquals(before - 10000, assets());
    }

    @Test
    public void aWrongSmsCodeLeavesTheSeatUnpaid() {
        Activity receiptor = open(StartTest.loggedIn(), ReceiptorActivity.class);
        Screens.tap(receiptor.findViewById(R.id.receiptor_tv1));
        shows(receiptor, "西湖区文三路街道");
        Activity district = row(receiptor, R.id.classify_child_rv, 0);
        shows(district, "1/5");
        // tv1 opens the other seat type, which shows 1/5 and costs ¥500.00.
        Activity order = click(district, R.id.receiptor_details_tv1);
        shows(order, "立即支付¥500.00");
        Activity pay = click(order, R.id.receiptor_order_btn_submit);
        Screens.tap(pay.findViewById(R.id.pc_rl_bbzf));
        Screens.tap(pay.findViewById(R.id.pc_btn_submit));
        String sent = code("13800000001");
        // A five-digit code is refused by the app's format check.
        confirmCode("12345");
        toast("请输入正确的验证码！");
        // Types a six-digit code that differs from the one sent: 000000, or 111111 if 000000 was
        // the code sent.
        confirmCode(sent.equals("000000") ? "111111" : "000000");
        toast("验证码错误");
        // The order stays in state 0 and no seat row exists.
        assertEquals("0", state().find("receiptorOrders", "customerId", "C1001").str("state"));
        assertEquals(null, state().find("receiptors", "customerId", "C1001"));
    }

    /**
     * Sums the amount in fen of every rebate row the predicate accepts and formats the total as
     * yuan with two decimals: rows of 12000 and 345 give 123.45, and no rows give 0.00.
     */
    static String yuan(Predicate<Rec> rows) {
        long fen = 0;
        for (Rec x : state().where("receiptorRebates", rows)) {
            fen += x.lng("amount");
        }
        return String.format("%.2f", fen / 100.0);
    }

    static boolean settled(Rec x) {
        // A row counts as settled when its createDate, compared as a string, sorts before the ISO
        // text of the first day of the current month. A null createDate counts as unsettled.
        return x.str("createDate") != null && x.str("createDate").compareTo(YearMonth.now().atDay(1).toString()) < 0;
    }

    /** Stockholder 13800000003: my districts' totals, the settled months and their rows, the next payout, my partners. */
    @Test
    public void rebatesShowTheStandInsRecords() {
        // Logging in by this phone gives customer C1003, the customer the mine predicate selects.
        Activity receiptor = open(loggedIn("13800000003"), ReceiptorActivity.class);
        Predicate<Rec> mine = x -> x.is("customerId", "C1003");
        // The header total is C1003's settled sum over all districts, and the district figure is
        // 5001's settled sum.
        shows(receiptor, "西湖区文三路街道", "上城区湖滨街道", "股东收益",
                "总收益\n" + yuan(x -> mine.test(x) && settled(x)),
                yuan(x -> mine.test(x) && settled(x) && x.is("districtId", 5001L)));

        Screens.click(receiptor.getWindow().getDecorView(), "收益记录");
        Activity records = next(receiptor);
        // the first tab's (partner) answer is in before the other tab is asked for
        Wait.until("the partner months", () -> Gateway.get().requests().contains("GET rebate/uapi/receiptor-rebates/count/partner/C1003")
                && !BasePrivacyActivity.loadingView.isShowing());
        shows(records, "暂无数据");
        // rl2 switches to the second tab, which lists the settled months.
        Screens.tap(records.findViewById(R.id.rebate_record_rl2));
        shows(records, "12月分红（2024年度）", "11月分红（2024年度）");
        Activity month = row(records, R.id.rebate_record_rv, 0);
        assertEquals(RebateDetailsActivity.class, month.getClass());
        Rec dec = state().find("receiptorRebates", "transNo", "T202412020003");
        // The month's row shows its transaction number and its amount in yuan over its point
        // value.
        shows(month, "订单编号:T202412020003", "¥" + yuan(x -> x == dec) + "/" + dec.lng("point"));

        Activity nextPayout = click(receiptor, R.id.my_district_tv_next);
        // The next payout covers C1003's unsettled rows.
        String current = yuan(x -> mine.test(x) && !settled(x));
        shows(nextPayout, "下期收益", current);
        Activity details = row(nextPayout, R.id.rebate_next_rl, 0);
        String district = yuan(x -> mine.test(x) && !settled(x) && x.is("districtId", 5001L));
        shows(details, "¥" + district);
        // The first district entry shows 5001's unsettled sum and does not show 5003's.
        assertTrue(!Screens.text(details).contains("¥" + yuan(x -> mine.test(x) && !settled(x) && x.is("districtId", 5003L))));

        // The title bar's right entry opens MyDistrictActivity, which lists the partners with
        // their kind.
        Activity partners = click(receiptor, R.id.title_top_tv_right);
        assertEquals(MyDistrictActivity.class, partners.getClass());
        shows(partners, "王芳", "外部");
    }

    // ------------------------------------------------------------------ activity deposits

    /** Mine 活动 → 千岛湖两日游 → 保证金缴纳 → balance with the SMS code; then 保证金 → 退款, back to the balance. */
    @Test
    public void anActivitySignUpHoldsTheDepositUntilItIsRefunded() {
        long before = assets();
        // mine_tv_activity opens the activity list.
        Activity list = click(mine(StartTest.loggedIn(), "李明"), R.id.mine_tv_activity);
        assertEquals(ActivityListActivity.class, list.getClass());
        Activity details = activityDetails(list, 0);
        Activity deposit = click(details, R.id.activity_details_btn_next);
        assertEquals(CashDepositPaymentActivity.class, deposit.getClass());
        shows(deposit, "¥ 500.00");
        Activity pay = click(deposit, R.id.cash_deposit_payment_btn_submit);
        assertEquals(PaymentCenterActActivity.class, pay.getClass());
        // The code confirm button stays hidden until submit sends a code.
        assertTrue("no code to confirm before 提交", !pay.findViewById(R.id.pc_btn_confirm).isShown());
        Screens.tap(pay.findViewById(R.id.pc_rl_bbzf));
        Screens.tap(pay.findViewById(R.id.pc_bt_submit));
        confirmCode(code("13800000001"));
        // Success is shown in a dialog instead of a new screen.
        Wait.until("支付成功", () -> Screens.text(dialog().getWindow().getDecorView()).contains("支付成功"));
        // The order for A6001 is in state 0, and 50000 fen is held as bail and taken from
        // paymentAssets.
        Rec order = state().find("activityOrders", "customerId", "C1001");
        assertEquals("A6001", order.str("activityId"));
        assertEquals("0", order.str("state"));
        assertEquals(50000L, state().customer("C1001").lng("bail"));
        assertEquals(before - 50000, assets());

        // The deposits list opens from the activity list's title bar.
        Activity deposits = click(list, R.id.title_top_tv_right);
        shows(deposits, "千岛湖两日游", "¥ 500.00");
        RecyclerView rv = deposits.findViewById(R.id.cash_deposit_rv);
        Screens.tap(rv.getChildAt(0).findViewById(R.id.cash_deposit_btn_refund));
        Activity refund = next(deposits);
        assertEquals(CashDepositRefundActivity.class, refund.getClass());
        shows(refund, "¥ 500.00");
        // A balance refund returns to MainActivity and completes at once: the order goes to state
        // 2, the bail to 0 and the assets back to their starting value.
        assertEquals(MainActivity.class, click(refund, R.id.cash_deposit_refund_btn_submit).getClass());
        toast("退款成功");
        assertEquals("2", order.str("state"));
        assertEquals(0L, state().customer("C1001").lng("bail"));
        assertEquals(before, assets());
    }

    /** 黄山养生之旅 wants a referrer: its rule, then the referrer's number is checked before the deposit. */
    @Test
    public void anActivityWithAReferrerChecksThePhone() {
        Activity list = open(StartTest.loggedIn(), ActivityListActivity.class);
        // Entry 1 is the activity that needs a referrer.
        Activity details = activityDetails(list, 1);
        Activity rule = click(details, R.id.title_top_tv_right);
        assertEquals(TravelRuleActivity.class, rule.getClass());
        shows(rule, "报名需填写推荐人手机号");
        Screens.tap(details.findViewById(R.id.activity_details_btn_next));
        // Closing the phone dialog has no effect beyond dismissing it.
        Screens.click(dialog().getWindow().getDecorView(), "关闭");
        assertTrue(!dialog().isShowing());
        Screens.tap(details.findViewById(R.id.activity_details_btn_next));
        // A ten-digit number is refused as no referrer phone.
        type(dialog(), R.id.dialog_activity_phone_et_code, "1380000000");
        Screens.tap(dialog().findViewById(R.id.dialog_activity_phone_btn_submit));
        toast("请输入推荐人手机号");
        type(dialog(), R.id.dialog_activity_phone_et_code, "13800000003");
        Screens.tap(dialog().findViewById(R.id.dialog_activity_phone_btn_submit));
        // A valid referrer leads to the deposit screen, with sharePhone passed in its intent. This
        // activity costs ¥1000.00.
        Activity deposit = next(details);
        assertEquals("13800000003", deposit.getIntent().getStringExtra("sharePhone"));
        shows(deposit, "¥ 1000.00");
    }

    /** A deposit paid otherwise than by balance (13800000003's, made WeChat) is refunded later: 退款中. */
    @Test
    public void aDepositNotPaidByBalanceComesBackAsARefundUnderWay() {
        // Seed order AO1001 is marked as paid by WeChat so that its refund takes the non-balance
        // path.
        state().find("activityOrders", "activityOrderNo", "AO1001").put("payFrom", "WECHAT");
        Activity main = loggedIn("13800000003");
        // TouchEventManager is given the 保证金 label, and the screen it starts is the deposits list.
        TouchEventManager.setTouchEvent(main, "保证金");
        Activity deposits = next(main);
        shows(deposits, "黄山养生之旅");
        RecyclerView rv = deposits.findViewById(R.id.cash_deposit_rv);
        Screens.tap(rv.getChildAt(0).findViewById(R.id.cash_deposit_btn_refund));
        Activity done = click(next(deposits), R.id.cash_deposit_refund_btn_submit);
        // This refund ends on a success screen reporting the refund as under way: the order goes
        // to state 1 and a WAIT refund row appears, while a balance refund goes to state 2.
        assertEquals(CashDepositRefundSuccActivity.class, done.getClass());
        shows(done, "1000.00元，退款中");
        assertEquals("1", state().find("activityOrders", "activityOrderNo", "AO1001").str("state"));
        assertEquals("WAIT", state().find("activityRefunds", "activityOrderNo", "AO1001").str("state"));
    }

    /** A deposit by Alipay while the cloud account's phone is unchecked: the bind code is sent first, then Alipay opens. */
    @Test
    public void anUncheckedCloudPhoneGetsItsBindCodeBeforeAnAlipayDeposit() {
        // With isPhoneChecked set to N, submit has to send the bind code before Alipay opens.
        state().find("cloudAccounts", "customerId", "C1001").put("isPhoneChecked", "N");
        Activity main = StartTest.loggedIn();
        // Starts the payment centre directly with the extras CashDepositPayment passes: the
        // activity, an empty referrer and 500.0.
        main.startActivity(new Intent(main, PaymentCenterActActivity.class)
                .putExtra("activityId", "A6001").putExtra("sharePhone", "").putExtra("money", 500.0));
        Activity pay = next(main);
        Screens.tap(pay.findViewById(R.id.pc_rl_zfb));
        Screens.tap(pay.findViewById(R.id.pc_bt_submit));
        String sent = code("13800000001");
        Wait.until("the bind dialog", () -> dialog() != null && dialog().isShowing()
                && dialog().findViewById(R.id.et_sms_code_input) != null);
        // The bind dialog uses et_sms_code_input, not the payment dialog's field, so confirmCode
        // cannot answer it.
        type(dialog(), R.id.et_sms_code_input, sent);
        Screens.tap(dialog().findViewById(R.id.sms_code_confirm));
        // Wait.nextStarted returns the next intent pay starts. Its data must use the alipayqr
        // scheme, and the phone is then stored as checked.
        Intent alipay = Wait.nextStarted(pay);
        assertTrue(alipay.getDataString(), alipay.getDataString().startsWith("alipayqr://"));
        assertEquals("Y", state().find("cloudAccounts", "customerId", "C1001").str("isPhoneChecked"));
    }

    /** The older deposit payment centre, opened as CashDepositPayment opens its successor, by Alipay. */
    @Test
    public void theOlderDepositPaymentCentreLeavesAnAlipaySignUpUnpaid() {
        Activity main = StartTest.loggedIn();
        // The class is named in full because the imported PaymentCenterActivity is a different
        // screen.
        main.startActivity(new Intent(main, cn.solnedex.activity.travel.PaymentCenterActivity.class)
                .putExtra("activityId", "A6001").putExtra("sharePhone", "").putExtra("money", 500.0));
        Activity pay = next(main);
        Screens.tap(pay.findViewById(R.id.pc_rl_zfb));
        // Choosing Alipay here opens a QR screen inside the app.
        Activity qr = click(pay, R.id.pc_bt_submit);
        assertEquals(PayMethodStoreActivity.class, qr.getClass());
        shows(qr, "支付二维码");
        Rec order = state().find("activityOrders", "customerId", "C1001");
        // The order waits in state 9 with an UNPAID payment, and no bail is held.
        assertEquals("9", order.str("state"));
        assertEquals("UNPAID", state().find("payments", "orderNo", order.str("activityOrderNo")).str("state"));
        assertEquals(0L, state().customer("C1001").lng("bail"));
    }

    // ------------------------------------------------------------------ the pension card

    /** On the pension payment screen (balance by default): 提交 sends the code, 确认 pays, 支付成功 → Main. */
    static Activity payByBalance(Activity pay) {
        // The balance is preselected, so submit goes straight to sending the code, and the code
        // field appears only after that. The success dialog's positive button leads to the next
        // screen, which callers keep as their main screen.
        assertEquals(PensionPaymentStoreActivity.class, pay.getClass());
        assertTrue("no code field before 提交", !pay.findViewById(R.id.pc_et_input).isShown());
        Screens.tap(pay.findViewById(R.id.pc_bt_submit));
        type(pay, R.id.pc_et_input, code("13800000001"));
        Screens.tap(pay.findViewById(R.id.pc_btn_confirm));
        Wait.until("支付成功", () -> dialog() != null && Screens.text(dialog().getWindow().getDecorView()).contains("支付成功"));
        Screens.tap(dialog().findViewById(R.id.dialog_akk_custom_btn_positive));
        return next(pay);
    }

    /** 养老卡 label → 开通养老卡 → 标准卡 by balance; again → the card → 充值 50 by balance → its amount and record. */
    @Test
    public void aPensionCardIsBoughtAndRechargedFromTheBalance() {
        long before = assets();
        Activity main = StartTest.loggedIn();
        TouchEventManager.setTouchEvent(main, "养老卡");
        // mw_iv_ylk on the types screen opens the buy screen while the customer has no card, and
        // the card screen once one is bought.
        Activity openCard = click(next(main), R.id.mw_iv_ylk);
        assertEquals(PensionOpenCardActivity.class, openCard.getClass());
        shows(openCard, "标准卡", "￥99.00", "尊享卡", "￥299.00");
        // The first child of the type list is the standard card: ¥99.00, which is 9900 fen and
        // typeId 1.
        Screens.tap(((ViewGroup) openCard.findViewById(R.id.pension_open_card_ll_types)).getChildAt(0));
        main = payByBalance(next(openCard));
        assertEquals(1L, state().find("pensionCards", "customerId", "C1001").lng("typeId"));
        assertEquals(before - 9900, assets());

        TouchEventManager.setTouchEvent(main, "养老卡");
        Activity types = next(main);
        shows(types, "6217 0000 0000 1001");
        Activity card = click(types, R.id.mw_iv_ylk);
        assertEquals(PensionCardStoreActivity.class, card.getClass());
        // A new card starts with a balance of 0.0.
        shows(card, "标准卡", "￥0.0");
        Activity recharge = click(card, R.id.pcard_ll_recharge);
        type(recharge, R.id.pension_recharge_et_money, "50");
        // A recharge of 50 takes 5000 fen on top of the 9900 already spent.
        main = payByBalance(click(recharge, R.id.pension_recharge_btn_submit));
        assertEquals(before - 9900 - 5000, assets());
        assertEquals("1", state().find("pensionRecharges", "customerId", "C1001").str("state"));

        TouchEventManager.setTouchEvent(main, "养老卡");
        types = next(main);
        shows(types, "6217 0000 0000 1001");
        card = click(types, R.id.mw_iv_ylk);
        // The card now shows 50.0, and its detail list shows the recharge record.
        shows(card, "￥50.0", "未投保  ￥50.0");
        shows(click(card, R.id.pcard_ll_detail), "养老金充值", "￥50.0");
    }

    @Test
    public void pensionRechargeAndPaymentCheckTheirFields() {
        Activity main = StartTest.loggedIn();
        main.startActivity(new Intent(main, cn.solnedex.activity.pension.PensionRechargeStoreActivity.class));
        Activity recharge = next(main);
        // An empty amount is refused before any payment screen opens.
        Screens.tap(recharge.findViewById(R.id.pension_recharge_btn_submit));
        toast("请输入充值金额");
        type(recharge, R.id.pension_recharge_et_money, "50");
        Activity pay = click(recharge, R.id.pension_recharge_btn_submit);
        Screens.tap(pay.findViewById(R.id.pc_bt_submit));
        // The issued code is read but not typed. 123 is too short and is refused by the format
        // check.
        code("13800000001");
        type(pay, R.id.pc_et_input, "123");
        Screens.tap(pay.findViewById(R.id.pc_btn_confirm));
        toast("请输入正确的验证码！");
        // No recharge row is created.
        assertEquals(null, state().find("pensionRecharges", "customerId", "C1001"));
    }
}
