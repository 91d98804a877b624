/*
 * Runs each repayment job end to end from its hub and checks the gateway rows it leaves. The jobs
 * are an SMS-authorised appraisal, buying a count card through the pay-code keypad, adding and
 * deleting quick-pay cards, and adding a credit card whose plan is then drawn up, confirmed,
 * cancelled and unbound. The last job repays from the balance. Two static helpers, appraisalForm
 * and repayment, bring a test to the filled appraisal form or to the plan screen, and
 * RepayChecksTest uses them too. Gateway amounts are in fen, so a figure on screen is checked
 * against a row value one hundred times larger.
 */
package cn.solnedex.repay;

import static cn.solnedex.repay.Repay.click;
import static cn.solnedex.repay.Repay.inDialog;
import static cn.solnedex.repay.Repay.open;
import static cn.solnedex.repay.Repay.pick;
import static cn.solnedex.repay.Repay.row;
import static cn.solnedex.repay.Repay.smsCode;
import static cn.solnedex.repay.Repay.text;
import static cn.solnedex.repay.Repay.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;

import cn.solnedex.R;
import cn.solnedex.testing.AppTestRunner;
import cn.solnedex.testing.Screens;
import cn.solnedex.testing.Wait;
import gateway.Gateway;
import gateway.Rec;

import com.dorrotix.repayment.activity.WebViewActivity;
import com.dorrotix.repayment.activity.appraisal.AkkBankCardManageQuickActivity;
import com.dorrotix.repayment.activity.appraisal.AppraisalActivity;
import com.dorrotix.repayment.activity.appraisal.AppraisalRecordActivity;
import com.dorrotix.repayment.activity.appraisal.PaySuccActivity;
import com.dorrotix.repayment.activity.repayment.AkkRepaymentSelectActivity;
import com.dorrotix.repayment.activity.repayment.ApplySuccActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The repayment module's jobs, each from the module's hub as its caller opens it, with the
 * customer logged in through the app: the module's requests carry the app's login token.
 */
@RunWith(AppTestRunner.class)
public class RepayJobsTest {

    /** The appraisal form of the hub, filled in for seed customer C1001's credit card, code asked for. */
    static Activity appraisalForm(Activity hub) {
        // Fields are typed and the agreement ticked before get-code is tapped, so the code request
        // passes the form's checks. The caller then reads the code with smsCode and submits the
        // form.
        Activity form = click(hub, R.id.appraisal_btn_next);
        type(form, R.id.credit_card_appraisal_et_name, "李明");
        type(form, R.id.credit_card_appraisal_et_id_card, "330106199001011234");
        type(form, R.id.credit_card_appraisal_et_bank_card, "6225880100004321");
        type(form, R.id.credit_card_appraisal_et_phone, "13800000001");
        ((CheckBox) form.findViewById(R.id.credit_card_appraisal_checkbox_agree)).setChecked(true);
        Screens.tap(form.findViewById(R.id.credit_card_appraisal_btn_get_code));
        return form;
    }

    @Test
    public void appraisalWithSmsAuthorisationShowsTheReportAndTakesAUse() {
        Activity hub = open(AppraisalActivity.class);
        // The seed data starts with 2 remaining uses.
        text(hub, "剩余使用次数：2次");
        Activity form = appraisalForm(hub);
        type(form, R.id.credit_card_appraisal_et_code, smsCode("APPRAISAL", form.findViewById(R.id.credit_card_appraisal_btn_get_code)));
        Screens.tap(form.findViewById(R.id.credit_card_appraisal_btn_submit));
        // A correct code opens the report screen.
        Activity report = Screens.next(form);
        assertEquals(WebViewActivity.class, report.getClass());
        Rec log = row("appraisalLogs", "memberId", "C1001");
        // The WebView loads exactly the url the gateway stored in the log row.
        assertEquals(log.str("url"), shadowOf((WebView) report.findViewById(R.id.web_view_akk_wv)).getLastLoadedUrl());
        // The log stores the card masked, keeping the first six and last four digits:
        // 6225880100004321 becomes 622588******4321.
        assertEquals("622588******4321", log.str("bankCard"));
        // One use is taken, so cceNum goes from 2 to 1.
        assertEquals(1, row("speedVips", "memberId", "C1001").lng("cceNum"));

        Activity records = click(hub, R.id.appraisal_tv_select_record);
        assertEquals(AppraisalRecordActivity.class, records.getClass());
        // Waits for the record list to load before reading it.
        Wait.until("the record listed", () -> Screens.text(records).contains("622588******4321"));
        assertTrue(Screens.text(records).contains("信用卡：622588******4321 评测时间：" + log.str("createDate") + " 状态：评测成功"));
        // The record line shows the card, the time and the status, but not the report url.
        assertFalse(Screens.text(records).contains(log.str("url")));
    }

    @Test
    public void buyingACountCardByQuickPayLeavesTheOrderWithTheBankAndInTheRecords() {
        Activity hub = open(AppraisalActivity.class);
        Activity cards = click(hub, R.id.appraisal_btn_buy);
        // The 10-use card at 25.0 is picked by its price row.
        Screens.tap(((View) text(cards, "￥25.0/10次").getParent()).findViewById(R.id.open_vip_manage_btn_open));
        Activity buy = Screens.next(cards);
        // The picker is reopened until the card ending 1234 is listed, and its row is tapped.
        Screens.tap((View) Repay.reopenUntil(text(buy, "选择支付卡"), "招商银行（1234）").getParent());
        Screens.tap(buy.findViewById(R.id.open_vip_btn_confirm));
        String code = smsCode("PAY");
        // The keypad's buttons are reached from the pay dialog's root view.
        View keypad = inDialog(R.id.dialog_pay_code_btn_confirm).getRootView();
        // keys[d] must be the button for digit d, so the array has to stay in order from zero to
        // nine.
        int[] keys = {R.id.button_zero, R.id.button_one, R.id.button_two, R.id.button_three, R.id.button_four,
            R.id.button_five, R.id.button_six, R.id.button_seven, R.id.button_eight, R.id.button_nine};
        // Typing 1, checking that the delete label shows and then deleting leaves the field empty
        // before the real code goes in.
        Screens.tap(keypad.findViewById(R.id.button_one));
        Repay.text(keypad, "删除");
        Screens.tap(keypad.findViewById(R.id.main_delect));
        // Each digit c taps keys[c - '0'], so '7' taps button_seven. A non-digit would index
        // outside the array.
        for (char c : code.toCharArray()) {
            Screens.tap(keypad.findViewById(keys[c - '0']));
        }
        Screens.tap(keypad.findViewById(R.id.dialog_pay_code_btn_confirm));
        Activity paid = Screens.next(buy);
        assertEquals(PaySuccActivity.class, paid.getClass());
        text(paid, "恭喜您支付成功");
        // The paid order is the one left DOING. It holds 2500 fen, the ¥25.0 price, charged to
        // card 301.
        Rec order = Gateway.get().state().where("speedOrders", o -> o.is("orderStatus", "DOING")).get(0);
        assertEquals("C1001", order.str("memberId"));
        assertEquals(2500, order.lng("orderAmount"));
        assertEquals(301, order.lng("payCardId"));

        Activity records = click(hub, R.id.appraisal_tv_trans_record);
        // The records row is found by the order's date text.
        Screens.tap((View) text(records, order.str("orderDate")).getParent());
        Activity detail = Screens.next(records);
        text(detail, order.str("orderNum"));
        // The detail screen still shows the order as processing, which matches the DOING state.
        text(detail, "处理中");
    }

    @Test
    public void quickPayCardsAreAddedListedAndDeleted() {
        Activity cards = open(AkkBankCardManageQuickActivity.class);
        // A seed card ending 5678 is listed before anything is added.
        text(cards, "****  ****  ****  5678");
        Activity add = click(cards, R.id.title_top_tv_right);
        Screens.tap(add.findViewById(R.id.bank_card_add_tv_bank_name));
        // pick(1) chooses the second bank in the picker, and the saved row's bankName is checked
        // below.
        pick(1);
        Screens.tap(add.findViewById(R.id.bank_card_add_tv_type));
        Screens.tap(inDialog(R.id.dialog_card_type_rl_debit));
        type(add, R.id.bank_card_add_et_bank_num, "6228480100009999");
        type(add, R.id.bank_card_add_et_phone, "13800000001");
        Screens.tap(add.findViewById(R.id.bank_card_add_btn_submit));
        text(cards, "****  ****  ****  9999");
        Rec card = row("quickPayCards", "cardNo", "6228480100009999");
        assertEquals("中国农业银行", card.str("bankName"));
        // Choosing the debit type stores typed as J.
        assertEquals("J", card.str("typed"));

        // The first 删除 on the list belongs to seed card 301, ending 1234, whose row then
        // disappears.
        Screens.tap(text(cards, "删除"));
        Screens.tap(inDialog("确认"));
        // Waits for the list to drop the card before the gateway row is checked.
        Wait.until("the row gone", () -> Repay.find(cards.getWindow().getDecorView(), "****  ****  ****  1234") == null);
        assertNull(row("quickPayCards", "id", 301));
    }

    /** The plan screen of the repayment hub's "完美线上" channel. */
    static Activity repayment() {
        Activity select = open(AkkRepaymentSelectActivity.class);
        Activity repayment = click(select, R.id.repayment_select_customview_yybg);
        // Waits until the header shows the seed card ending 4321, so the plan screen has loaded
        // its cards before callers use it.
        text(repayment, "****  ****  ****  4321");
        return repayment;
    }

    @Test
    public void aCardIsAddedAndItsPlanDrawnUpConfirmedAndCancelled() {
        Activity repayment = repayment();
        Activity add1 = click(repayment, R.id.title_top_tv_right);
        type(add1, R.id.credit_card_add1_et_username, "李明");
        type(add1, R.id.credit_card_add1_et_card_num, "6259110100007777");
        Activity add2 = click(add1, R.id.credit_card_add1_btn_next);
        // Step two shows the bank that matches the card number entered in step one.
        text(add2, "中国工商银行");
        type(add2, R.id.credit_card_add2_et_phone, "13800000001");
        type(add2, R.id.credit_card_add2_et_cvn2, "123");
        type(add2, R.id.credit_card_add2_et_bill, "08");
        type(add2, R.id.credit_card_add2_et_repayment, "26");
        type(add2, R.id.credit_card_add2_et_validity, "1230");
        Screens.tap(add2.findViewById(R.id.credit_card_add2_tv_get_code));
        type(add2, R.id.credit_card_add2_et_code, smsCode("CARD_ADD", add2.findViewById(R.id.credit_card_add2_tv_get_code)));
        Screens.tap(add2.findViewById(R.id.credit_card_add2_btn_submit));
        // Both add steps finish once the card is saved.
        Wait.until("the card added", () -> add1.isFinishing() && add2.isFinishing());
        Rec card = row("repayCards", "cardNo", "6259110100007777");
        // The repayment day typed as 26 is stored as given.
        assertEquals("26", card.str("repayDay"));

        // Each poll taps next card until the new card ending 7777 reaches the header, so its place
        // in the list does not matter.
        Wait.until("the new card listed", () -> {
            Screens.click(repayment.getWindow().getDecorView(), "下一张");
            return Repay.find(repayment.getWindow().getDecorView(), "****  ****  ****  7777") != null;
        });
        Activity plan = click(repayment, R.id.repayment_btn_next);
        text(plan, "1、计划执行期间");
        // 1024.10 is stored as 102410 fen, as checked below.
        type(plan, R.id.draw_up_plan_et_amount, "1024.10");
        Screens.tap(text(plan, "开始日期"));
        Screens.tap(inDialog("确定"));
        Screens.tap(text(plan, "结束日期"));
        Screens.tap(inDialog("确定"));
        Screens.tap(plan.findViewById(R.id.draw_up_plan_btn_next));
        // The figures add up this way: 1024.10 over the 2 payments is 512.05, and 517.40 is that
        // plus 5.35, half of the 10.70 shown on the confirm screen.
        inDialog("建议卡内预留517.40元");
        Screens.tap(inDialog("确认"));
        Activity confirm = Screens.next(plan);
        text(confirm, "1、本次申请将分2笔偿还");
        text(confirm, "10.70");
        // Submitting confirms the plan, which sets confirmed to Y on the task row.
        Activity done = click(confirm, R.id.confirm_repayment_btn_submit);
        assertEquals(ApplySuccActivity.class, done.getClass());
        Rec task = row("repayTasks", "cardId", card.str("id"));
        assertEquals("Y", task.str("confirmed"));
        assertEquals(102410, task.lng("amount"));

        // The plan list opened from the hub shows the new task as waiting.
        Activity plans = click(repayment, R.id.repayment_tv_plan_list);
        text(plans, "待执行");
        Screens.click((View) text(plans, "订单编号：" + task.str("taskNo")).getParent(), "详情");
        Activity details = Screens.next(plans);
        // Cancelling sets the task to CANCEL, and the list shows it as cancelled.
        Screens.tap(text(details, "取消计划"));
        Screens.tap(inDialog("是"));
        text(plans, "已取消");
        assertEquals("CANCEL", task.str("taskState"));

        // the card unbound from its row
        plans.finish();
        // With the plan list closed, the hub's card list is scrolled to its last item so the new
        // card's row is laid out.
        RecyclerView cards = repayment.findViewById(R.id.repayment_rv);
        cards.scrollToPosition(cards.getAdapter().getItemCount() - 1);
        // its row's 计划列表 lists the card's plans
        Screens.click((View) text(cards, "****  ****  ****  7777").getParent(), "计划列表");
        // The card's own plan list shows the cancelled plan.
        Activity cardPlans = Screens.next(repayment);
        text(cardPlans, "已取消");
        cardPlans.finish();
        Screens.click((View) text(cards, "****  ****  ****  7777").getParent(), "解绑");
        Screens.tap(inDialog("确定"));
        // Unbinding removes the repayCards row.
        Wait.until("the card unbound", () -> row("repayCards", "cardNo", "6259110100007777") == null);

        // 城市精选 has no card: the header shows none and 上一张 has nothing to go back to
        Wait.until("the list reloaded", () -> cards.getAdapter().getItemCount() == 1);
        // rl_play switches channel, and since that channel has no card its add-card entry shows.
        Screens.tap(repayment.findViewById(R.id.repayment_rl_play));
        Wait.until("the add-card entry", () -> repayment.findViewById(R.id.repayment_rl_add_card).isShown());
        Screens.tap(repayment.findViewById(R.id.repayment_iv_pre_card));
        // Going back a card from there brings nothing up, not even the card ending 4321.
        assertNull(Repay.find(repayment.getWindow().getDecorView(), "****  ****  ****  4321"));
    }

    @Test
    public void repayingFromTheBalanceShowsInTheBalanceRecords() {
        Activity repayment = repayment();
        Activity money = click(repayment, R.id.repayment_rl_gold);
        // 50000 fen shows as 500.00.
        text(money, "500.00");
        text(money, "还款到信用卡-招商银行（尾号4321）");
        type(money, R.id.repayment_et_money, "120");
        Activity done = click(money, R.id.repayment_money_btn_submit);
        assertEquals(ApplySuccActivity.class, done.getClass());
        // 120 taken from 50000 fen leaves 38000, which shows as 380.00 when the screen is
        // reopened.
        assertEquals(38000, row("repayBalances", "memberId", "C1001").lng("balance"));

        Activity again = click(repayment, R.id.repayment_rl_gold);
        text(again, "380.00");
        // The title bar's right entry opens the balance records.
        Activity records = click(again, R.id.title_top_tv_right);
        Screens.tap((View) text(records, "还款到信用卡").getParent());
        Activity detail = Screens.next(records);
        text(detail, "出账金额");
        text(detail, "120.00");
        // The detail shows the order number of the gateway's OUT record.
        text(detail, row("repayBalanceRecords", "recordType", "OUT").str("orderNo"));
    }
}
