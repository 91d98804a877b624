/*
 * Walks the repayment module's screens into the checks they make on input and the refusals the
 * gateway gives, using the Repay helpers to open screens, type, tap and read toasts and dialogs.
 * After a refusal a test reads the gateway's State to show no row was written or changed, so a
 * toast alone does not pass a test. Some tests first edit gateway rows through row(...).put so the
 * screen meets the state that triggers the refusal. wrong() turns a code fetched with smsCode into
 * one that differs from the code issued.
 */
package cn.solnedex.repay;

import static cn.solnedex.repay.Repay.click;
import static cn.solnedex.repay.Repay.inDialog;
import static cn.solnedex.repay.Repay.open;
import static cn.solnedex.repay.Repay.pick;
import static cn.solnedex.repay.Repay.row;
import static cn.solnedex.repay.Repay.smsCode;
import static cn.solnedex.repay.Repay.text;
import static cn.solnedex.repay.Repay.toast;
import static cn.solnedex.repay.Repay.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import java.util.List;

import cn.solnedex.R;
import cn.solnedex.testing.AppTestRunner;
import cn.solnedex.testing.Screens;
import gateway.Gateway;
import gateway.Rec;
import gateway.State;

import com.dorrotix.repayment.activity.appraisal.AkkBankCardManageQuickActivity;
import com.dorrotix.repayment.activity.appraisal.AppraisalActivity;
import com.dorrotix.repayment.activity.repayment.AkkRepaymentSelectActivity;
import com.dorrotix.repayment.activity.repayment.PlanListForUserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The mistakes the repayment module's screens check, and the refusals its jobs rest on. */
@RunWith(AppTestRunner.class)
public class RepayChecksTest {

    /**
     * Assertions read the gateway singleton's state, where the effects of the module's requests
     * show up.
     */
    private static State state() {
        return Gateway.get().state();
    }

    /** A code other than the one the gateway sent. */
    private static String wrong(String code) {
        // Swaps only the first character between '9' and '0': "123456" becomes "923456" and
        // "987654" becomes "087654". The result keeps its length and never equals the code. An
        // empty code throws from charAt(0).
        return (code.charAt(0) == '9' ? "0" : "9") + code.substring(1);
    }

    @Test
    public void appraisalWantsItsFieldsAndTakesNothingOnAWrongCodeOrWithoutUsesLeft() {
        Activity hub = open(AppraisalActivity.class);
        // Tapping get-code on an untouched form shows that the name check comes before any code is
        // sent.
        Activity empty = click(hub, R.id.appraisal_btn_next);
        Screens.tap(empty.findViewById(R.id.credit_card_appraisal_btn_get_code));
        toast("请输入姓名");

        Activity form = RepayJobsTest.appraisalForm(hub);
        // The form already had get-code tapped inside appraisalForm; this reads the code the
        // gateway issued for it.
        String code = smsCode("APPRAISAL", form.findViewById(R.id.credit_card_appraisal_btn_get_code));
        ((CheckBox) form.findViewById(R.id.credit_card_appraisal_checkbox_agree)).setChecked(false);
        // The correct code is typed while the agreement is unticked, so this refusal can come only
        // from the checkbox.
        type(form, R.id.credit_card_appraisal_et_code, code);
        Screens.tap(form.findViewById(R.id.credit_card_appraisal_btn_submit));
        toast("请同意协议");
        ((CheckBox) form.findViewById(R.id.credit_card_appraisal_checkbox_agree)).setChecked(true);
        // The agreement is ticked again, so this time only the code is wrong.
        type(form, R.id.credit_card_appraisal_et_code, wrong(code));
        Screens.tap(form.findViewById(R.id.credit_card_appraisal_btn_submit));
        toast("验证码错误");

        // cceNum is zeroed only after the code checks, so the last refusal, which uses the correct
        // code, can come only from the remaining-use count.
        row("speedVips", "memberId", "C1001").put("cceNum", 0L);
        type(form, R.id.credit_card_appraisal_et_code, code);
        Screens.tap(form.findViewById(R.id.credit_card_appraisal_btn_submit));
        toast("剩余评测次数不足，请先购买次卡");
        // With no log row, none of the three refusals ran an appraisal.
        assertTrue(state().table("appraisalLogs").isEmpty());
    }

    @Test
    public void buyingWantsAPayCardBindsAnUnboundOneBySmsAndRefusesAWrongPayCode() {
        Activity hub = open(AppraisalActivity.class);
        Activity cards = click(hub, R.id.appraisal_btn_buy);
        // The monthly card is found by its price label, and its open button is looked up in the
        // label's parent row.
        Screens.tap(((View) text(cards, "￥28.0/1个月").getParent()).findViewById(R.id.open_vip_manage_btn_open));
        Activity buy = Screens.next(cards);
        // Confirming before any pay card is chosen is refused.
        Screens.tap(buy.findViewById(R.id.open_vip_btn_confirm));
        toast("请选择支付卡");

        // reopenUntil reopens the pay-card picker until the option for the card ending 5678
        // appears, and tapping its parent row selects it. Confirming with that card brings up the
        // bind prompt.
        Screens.tap((View) Repay.reopenUntil(buy.findViewById(R.id.open_vip_tv_pay_card), "中国建设银行（5678）").getParent());
        Screens.tap(buy.findViewById(R.id.open_vip_btn_confirm));
        inDialog("您尚未绑定支付卡，是否要进行绑卡？");
        Screens.tap(inDialog("确认"));
        // Binding needs its own SMS code, issued for BIND_CARD after get-code in the dialog is
        // tapped.
        Screens.tap(inDialog(R.id.dialog_channels_bind_card_btn_get_code));
        ((EditText) inDialog(R.id.dialog_channels_bind_card_et_code)).setText(smsCode("BIND_CARD", inDialog(R.id.dialog_channels_bind_card_btn_get_code)));
        Screens.tap(inDialog("确认"));
        inDialog("绑卡成功");
        // Card 302 now carries one channel bind, so the next confirm goes on to the pay code.
        assertEquals("[HLB]", row("quickPayCards", "id", 302).list("payBinds").toString());

        Screens.tap(inDialog("确认"));
        Screens.tap(buy.findViewById(R.id.open_vip_btn_confirm));
        // The pay code is issued on confirm, and the dialog gets the altered form of it.
        String code = smsCode("PAY");
        ((EditText) inDialog(R.id.dialog_pay_code_et_code)).setText(wrong(code));
        Screens.tap(inDialog(R.id.dialog_pay_code_btn_confirm));
        toast("验证码错误");
        // The order made by this confirm is the table's last row. It stays INIT and keeps card 302
        // because the wrong code stopped the payment.
        List<Rec> orders = state().table("speedOrders");
        assertEquals("INIT", orders.get(orders.size() - 1).str("orderStatus"));
        assertEquals(302, orders.get(orders.size() - 1).lng("payCardId"));
    }

    @Test
    public void addingAQuickPayCardWantsABankAndACreditCardsCvv2AndRefusesACardAddedBefore() {
        Activity cards = open(AkkBankCardManageQuickActivity.class);
        Activity add = click(cards, R.id.title_top_tv_right);
        // Submitting the blank form stops at the bank check first.
        Screens.tap(add.findViewById(R.id.bank_card_add_btn_submit));
        toast("请选择银行");
        Screens.tap(add.findViewById(R.id.bank_card_add_tv_bank_name));
        // pick(0) chooses the first bank in the picker.
        pick(0);
        type(add, R.id.bank_card_add_et_bank_num, "6214830100001234");
        type(add, R.id.bank_card_add_et_phone, "13800000001");
        Screens.tap(add.findViewById(R.id.bank_card_add_tv_type));
        // The payment type needs a CVV2, which this form never fills.
        Screens.tap(inDialog(R.id.dialog_card_type_rl_payment));
        Screens.tap(add.findViewById(R.id.bank_card_add_btn_submit));
        toast("CVV2不能为空");
        Screens.tap(add.findViewById(R.id.bank_card_add_tv_type));
        // The debit type needs no CVV2, so the refusal now comes from the card number already
        // being on file.
        Screens.tap(inDialog(R.id.dialog_card_type_rl_debit));
        Screens.tap(add.findViewById(R.id.bank_card_add_btn_submit));
        toast("该银行卡已添加");
        // C1001 still has 2 quick-pay cards, so none of the refusals added one.
        assertEquals(2, state().where("quickPayCards", c -> c.is("memberId", "C1001")).size());
    }

    @Test
    public void addingACreditCardRefusesADebitCardAndAWrongSmsCode() {
        Activity repayment = RepayJobsTest.repayment();
        Activity add1 = click(repayment, R.id.title_top_tv_right);
        type(add1, R.id.credit_card_add1_et_username, "李明");
        type(add1, R.id.credit_card_add1_et_card_num, "6214830100001234");
        // This number is refused at the first step as not a credit card.
        Screens.tap(add1.findViewById(R.id.credit_card_add1_btn_next));
        toast("请添加信用卡");
        // A credit card number gets through to the second step.
        type(add1, R.id.credit_card_add1_et_card_num, "6259110100007777");
        Activity add2 = click(add1, R.id.credit_card_add1_btn_next);
        type(add2, R.id.credit_card_add2_et_phone, "13800000001");
        type(add2, R.id.credit_card_add2_et_cvn2, "123");
        type(add2, R.id.credit_card_add2_et_bill, "08");
        type(add2, R.id.credit_card_add2_et_repayment, "26");
        type(add2, R.id.credit_card_add2_et_validity, "1230");
        Screens.tap(add2.findViewById(R.id.credit_card_add2_tv_get_code));
        // The code is read after get-code is tapped, then altered by wrong().
        type(add2, R.id.credit_card_add2_et_code, wrong(smsCode("CARD_ADD", add2.findViewById(R.id.credit_card_add2_tv_get_code))));
        Screens.tap(add2.findViewById(R.id.credit_card_add2_btn_submit));
        toast("验证码错误");
        // No repayCards row exists for the number, so a wrong code adds nothing.
        assertNull(row("repayCards", "cardNo", "6259110100007777"));
    }

    @Test
    public void drawingUpAPlanWantsAnAmountDatesAndTheChannelsLeast() {
        Activity plan = click(RepayJobsTest.repayment(), R.id.repayment_btn_next);
        // Each tap of next shows only the first check that fails: the amount, then the dates, then
        // the minimum.
        Screens.tap(plan.findViewById(R.id.draw_up_plan_btn_next));
        toast("请输入预约金额");
        type(plan, R.id.draw_up_plan_et_amount, "50");
        Screens.tap(plan.findViewById(R.id.draw_up_plan_btn_next));
        toast("请选择计划日期");
        Screens.tap(plan.findViewById(R.id.draw_up_plan_tv_start_time));
        // Both date pickers are accepted with their preset values.
        Screens.tap(inDialog("确定"));
        Screens.tap(plan.findViewById(R.id.draw_up_plan_tv_end_time));
        Screens.tap(inDialog("确定"));
        Screens.tap(plan.findViewById(R.id.draw_up_plan_btn_next));
        // 50 is refused as below the 100 minimum, even with both dates set.
        toast("还款金额不能少于100元");
        // A lone point counts as no amount, which brings back the first check's message.
        type(plan, R.id.draw_up_plan_et_amount, ".");
        Screens.tap(plan.findViewById(R.id.draw_up_plan_btn_next));
        toast("请输入预约金额");
        // Only the one existing task remains, so none of these attempts made a plan.
        assertEquals(1, state().table("repayTasks").size());
    }

    @Test
    public void aPlanWhoseOrderFailedIsStoppedFromMyTasks() {
        // The task is put in progress, with sub-order 2 failed and sub-order 3 still pending, so
        // the plan list shows it as failed and offers to stop it.
        Rec task = row("repayTasks", "taskNo", "T202501101000001");
        task.put("taskState", "DOING");
        row("repayTaskSubs", "id", 2).put("orderState", "FAILURE");
        row("repayTaskSubs", "id", 3).put("orderState", "INIT");
        Activity select = open(AkkRepaymentSelectActivity.class, "type", 1);
        Activity plans = click(select, R.id.repayment_select_customview_yybg);
        assertEquals(PlanListForUserActivity.class, plans.getClass());
        // The 详情 button is looked up inside the failed row's parent.
        Screens.click((View) text(plans, "执行失败").getParent(), "详情");
        Activity details = Screens.next(plans);
        Screens.tap(text(details, "终止计划"));
        Screens.tap(inDialog("是"));
        text(plans, "已停止");
        assertEquals("STOP", task.str("taskState"));
        // Stopping the task also moves its pending sub-order 3 to STOP.
        assertEquals("STOP", row("repayTaskSubs", "id", 3).str("orderState"));
    }

    @Test
    public void repayingFromTheBalanceWantsAnAmountItHolds() {
        Activity money = click(RepayJobsTest.repayment(), R.id.repayment_rl_gold);
        // A balance of 50000 fen shows as 500.00, and the target card ending 4321 is already
        // filled in.
        text(money, "500.00");
        text(money, "还款到信用卡-招商银行（尾号4321）");
        Screens.tap(money.findViewById(R.id.repayment_money_btn_submit));
        toast("请输入金额");
        // 600 is more than the 500.00 held, so it is refused as insufficient.
        type(money, R.id.repayment_et_money, "600");
        Screens.tap(money.findViewById(R.id.repayment_money_btn_submit));
        toast("余额不足");
        type(money, R.id.repayment_et_money, ".");
        Screens.tap(money.findViewById(R.id.repayment_money_btn_submit));
        toast("请输入金额");
        // The balance is still 50000 fen, so no refusal took money.
        assertEquals(50000, row("repayBalances", "memberId", "C1001").lng("balance"));
    }
}
