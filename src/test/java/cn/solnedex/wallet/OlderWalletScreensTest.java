/*
 * Starts the older wallet activities directly by Intent and checks what they write to the gateway
 * state. The main test recharges 20 through the balance screen and leaves an unpaid payment with
 * the balance unchanged. It then checks the record screen and adds and deletes a debit card on the
 * card manager. fillCard fills the older card form for both tests. The second test shows the form
 * keeping a credit card whose expiry is too short.
 */
package cn.solnedex.wallet;

import static cn.solnedex.wallet.Ui.me;
import static cn.solnedex.wallet.Ui.state;
import static cn.solnedex.wallet.Ui.type;
import static cn.solnedex.wallet.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import cn.solnedex.R;
import cn.solnedex.activity.BankCardAddActivity;
import cn.solnedex.activity.BankCardManagerActivity;
import cn.solnedex.activity.WalletRecordActivity;
import cn.solnedex.activity.account.BalanceStoreActivity;
import cn.solnedex.testing.AppTestRunner;
import cn.solnedex.testing.Screens;
import cn.solnedex.testing.Wait;
import gateway.Rec;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The older wallet screens no menu opens (started from the Intents their callers build): the balance with
 * its recharge, the wallet record, and the bank-card manager with its add screen.
 */
@RunWith(AppTestRunner.class)
public class OlderWalletScreensTest {

    /** A tap on a ButterKnife-bound view, then the looper runs (its debouncer takes one tap per frame). */
    private static void tap(Activity a, int id) {
        Screens.tap(a.findViewById(id));
        // Idling the main looper after each tap lets the debouncer take the next one, which the
        // double tap on tv3 relies on.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void olderBalanceRechargesAndTheRecordAndCardScreensWork() {
        Activity main = Ui.mine();
        Activity balance = Screens.start(new Intent(main, BalanceStoreActivity.class));
        waitFor(balance, "12345.00");
        Activity recharge = Ui.open(balance, R.id.balance_btn_recharge);
        type(recharge, R.id.recharge_et_money, "20");
        // The Alipay option is selected before submitting, so the order goes to that payment.
        Screens.tap(recharge.findViewById(R.id.recharge_rl_zfb));
        Screens.tap(recharge.findViewById(R.id.recharge_btn_submit));
        // The payment screen the submit starts is taken off the list without being opened.
        Wait.nextStarted(recharge);
        List<Rec> orders = state().table("rechargeRecords");
        // The newest recharge order is the table's last row.
        Rec order = orders.get(orders.size() - 1);
        assertEquals("C1001", order.str("customerId"));
        assertEquals(20.0, order.dbl("amount"), 0.001);
        assertEquals("UNPAID", state().find("payments", "payNo", order.str("payNo")).str("state"));
        // Nothing is paid, so paymentAssets stays at 1234500, the figure the balance screen showed
        // as 12345.00.
        assertEquals(1234500L, me().lng("paymentAssets"));

        Activity record = Screens.start(new Intent(main, WalletRecordActivity.class));
        waitFor(record, "钱包记录");
        waitFor(record, "余额充值");

        Activity cards = Screens.start(new Intent(main, BankCardManagerActivity.class));
        // Cards are shown masked: first four and last four digits.
        waitFor(cards, "6222 **** **** 0123");
        // the settlement card can't be deleted
        assertTrue(!Screens.text(cards).contains("删除"));
        Screens.click(cards.getWindow().getDecorView(), "添加");
        Intent addIntent = Wait.nextStarted(cards);
        Activity add = Screens.start(addIntent);
        fillCard(add, "6217851234567890654");
        // Each tap on tv3 switches the card type, so the first tap shows 信用卡 and the second shows
        // 借记卡.
        tap(add, R.id.tv3);
        tap(add, R.id.tv3);
        assertEquals("借记卡", Ui.text(add, R.id.tv3));
        tap(add, R.id.bt_bind);
        Wait.until("the add screen closed", add::isFinishing);
        // The add screen's own result code is passed back so that the manager reloads its list.
        Shadows.shadowOf(cards).receiveResult(addIntent, Shadows.shadowOf(add).getResultCode(), null);
        Rec card = state().find("withdrawCards", "cardNo", "6217851234567890654");
        assertEquals("C1001", card.str("relateId"));
        // The debit type is stored as J.
        assertEquals("J", card.str("typed"));
        waitFor(cards, "6217 **** **** 0654");

        Screens.click(cards.getWindow().getDecorView(), "删除");
        Screens.click(Screens.dialog("您确定删除该银行卡吗？"), "是");
        // Deleting goes through the 是 confirmation, and the card's row leaves withdrawCards.
        Wait.until("the card deleted", () -> state().find("withdrawCards", "cardNo", "6217851234567890654") == null);
    }

    /** 中国银行, the holder, the card number and the phone on the older card form. */
    private static void fillCard(Activity add, String cardNo) {
        tap(add, R.id.tv1);
        List<String> banks = Arrays.asList(add.getResources().getStringArray(R.array.bank_name));
        // The bank picker is an AlertDialog whose item is chosen by the bank's index in the
        // bank_name array.
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(banks.indexOf("中国银行"));
        type(add, R.id.et1, "李明");
        type(add, R.id.et2, cardNo);
        type(add, R.id.et3, "13800000001");
    }

    @Test
    public void olderCardAddRefusesAnExpiryShorterThanMmyy() {
        Activity add = Screens.start(new Intent(Ui.mine(), BankCardAddActivity.class));
        fillCard(add, "6225881234567890");
        tap(add, R.id.tv3);
        assertEquals("信用卡", Ui.text(add, R.id.tv3));
        // 826 has three digits, one short of the four that MMYY needs, so binding is refused and
        // the screen stays open.
        type(add, R.id.et_expiration, "826");
        type(add, R.id.et_cvv2, "123");
        tap(add, R.id.bt_bind);
        Ui.toast("有效期格式不正确");
        assertTrue(!add.isFinishing());
    }
}
