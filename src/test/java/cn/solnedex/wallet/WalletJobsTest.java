/*
 * Drives the wallet screens from end to end and checks both what they show and the records they
 * leave in the tables given by state(). The tests cover the balance screen and its filtered log, a
 * recharge that opens an Alipay link, opening the cloud account step by step, moving money into it
 * and withdrawing it to a card, and binding and unbinding withdrawal cards. Each test reads and
 * changes those tables, so rows a test adds or removes, such as a walletRecords row or the C1001
 * cloud account, decide what the screens then list. The long amount fields hold hundredths of a
 * yuan: 12345 on screen matches 1234500 in paymentAssets.
 */
package cn.solnedex.wallet;

import static cn.solnedex.wallet.Ui.click;
import static cn.solnedex.wallet.Ui.dialog;
import static cn.solnedex.wallet.Ui.me;
import static cn.solnedex.wallet.Ui.state;
import static cn.solnedex.wallet.Ui.text;
import static cn.solnedex.wallet.Ui.type;
import static cn.solnedex.wallet.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solnedex.R;
import cn.solnedex.activity.WebViewActivity;
import cn.solnedex.activity.cloud.BankCardAddActivity;
import cn.solnedex.activity.cloud.CloudActivity;
import cn.solnedex.activity.cloud.CloudAuthActivity;
import cn.solnedex.activity.cloud.PhoneVerificationActivity;
import cn.solnedex.activity.cloud.SignAgreementActivity;
import cn.solnedex.testing.AppTestRunner;
import cn.solnedex.testing.Screens;
import cn.solnedex.testing.Wait;
import gateway.Gateway;
import gateway.Rec;

import java.io.InputStream;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The wallet balance and its log, a recharge, opening the cloud account, withdrawing to a card. */
@RunWith(AppTestRunner.class)
public class WalletJobsTest {

    /**
     * The balance screen must agree with the customer record: 12345 and 800 on screen against
     * 1234500 and 800 in paymentAssets and paymentPoint.
     */
    @Test
    public void balanceAndTransactionLogFromMine() {
        Activity b = Ui.balance();
        assertEquals("12345", text(b, R.id.balance_tv_money));
        assertEquals("贝点：800", text(b, R.id.balance_tv_point));
        // the log lists the newest first: its two oldest rows
        RecyclerView log = b.findViewById(R.id.balance_rv);
        // Rows n-1 and n-2 are the two oldest, the 10000.00 recharge and the 2184.40 commission.
        // Their texts are joined, so the check holds whichever of the two comes last.
        int n = log.getAdapter().getItemCount();
        String shown = Screens.text(Ui.row(log, n - 1)) + Screens.text(Ui.row(log, n - 2));
        assertTrue(shown, shown.contains("账户充值") && shown.contains("10000.00") && shown.contains("推广佣金")
                && shown.contains("2184.40"));
        View row = Ui.row(log, n - 2);
        // Each text of the commission row must be non-empty and at least one line tall, so a text
        // that is laid out to zero height fails here even when its string is right.
        for (int id : new int[] {R.id.item_balance_content, R.id.item_balance_money, R.id.item_balance_point}) {
            TextView v = row.findViewById(id);
            assertTrue(v.getText() + " can be read", v.getText().length() > 0 && v.getHeight() >= v.getLineHeight());
        }
        assertEquals(1234500L, me().lng("paymentAssets"));
        assertEquals(800L, me().lng("paymentPoint"));

        // 支出 lists what was paid, 收入 what came in
        state().table("walletRecords").add(Rec.of("customerId", "C1001", "amount", -30.0, "point", 0L,
                "content", "订单支付", "transType", "ORDER_PAY", "orderNo", "", "createDate", "2024-10-01 10:00:00"));
        // The added ORDER_PAY row has amount -30.0. 支出 must show it and hide the recharge, and 收入
        // must do the reverse, so each tab leaves out the other direction.
        click(b.getWindow().getDecorView(), "支出");
        Wait.until("the paid rows", () -> Screens.text(log).contains("订单支付") && !Screens.text(log).contains("账户充值"));
        click(b.getWindow().getDecorView(), "收入");
        Wait.until("the rows in", () -> Screens.text(log).contains("账户充值") && !Screens.text(log).contains("订单支付"));
    }

    /**
     * A 50 yuan Alipay recharge writes a rechargeRecords row and an UNPAID payment and starts an
     * intent for that payment. paymentAssets stays 1234500 because nothing has been paid yet.
     */
    @Test
    public void rechargeCreatesAnUnpaidOrderAndLeavesTheBalance() {
        Activity recharge = Ui.open(Ui.balance(), R.id.balance_tv_recharge);
        type(recharge, R.id.recharge_et_money, "50");
        Screens.tap(recharge.findViewById(R.id.recharge_rl_zfb));
        Screens.tap(recharge.findViewById(R.id.recharge_btn_submit));
        Intent alipay = Wait.nextStarted(recharge);
        java.util.List<Rec> orders = state().table("rechargeRecords");
        // The newest order is the last row of the table, so rows already present before the tap do
        // not matter.
        Rec order = orders.get(orders.size() - 1);
        assertEquals("C1001", order.str("customerId"));
        assertEquals(50.0, order.dbl("amount"), 0.001);
        assertEquals("ALIPAY", order.str("payMethod"));
        Rec pay = state().find("payments", "payNo", order.str("payNo"));
        assertEquals("UNPAID", pay.str("state"));
        // The started intent's data must end with url= and the payment's payUrl, which ties the
        // opened link to this payment.
        assertTrue(alipay.getDataString(), alipay.getDataString().endsWith("url=" + pay.str("payUrl")));
        assertEquals(1234500L, me().lng("paymentAssets"));
    }

    /**
     * Opens the cloud account in its order of steps: a prompt, phone check, real name (which sets
     * isOpen and isIdentityChecked), then contract signing. Each flag is read right after its
     * step, so a step that set a flag early would fail an earlier N check.
     */
    @Test
    public void cloudAccountIsOpenedWithPhoneRealNameAndContract() throws Exception {
        // With C1001's cloud account removed, the deposit button asks to open one first instead of
        // opening the cloud screen.
        state().table("cloudAccounts").removeIf(a -> a.is("relateId", "C1001"));
        Ui.withdrawalCard();
        Activity b = Ui.balance();
        Screens.tap(b.findViewById(R.id.balance_btn_deposit));
        click(dialog("使用此功能，请先开通云账户！"), "确认");
        Activity create = Screens.next(b);
        Screens.tap(create.findViewById(R.id.cloud_create_btn_submit));
        Activity phone = Screens.next(create);
        assertEquals(PhoneVerificationActivity.class, phone.getClass());
        // The same account object is read again after later steps and must show their flags, so
        // these assertions depend on the screens' changes reaching this record.
        Rec account = state().find("cloudAccounts", "relateId", "C1001");
        assertEquals("N", account.str("isPhoneChecked"));

        type(phone, R.id.gvc_et_phone, "13800000001");
        Screens.tap(phone.findViewById(R.id.gvc_tv_get_code));
        // The code typed is the one given for this phone and the CLOUD_BIND_PHONE purpose.
        type(phone, R.id.gvc_et_code, Ui.smsCode("13800000001", "CLOUD_BIND_PHONE"));
        Screens.tap(phone.findViewById(R.id.gvc_btn_next));
        Activity auth = Screens.next(phone);
        assertEquals(CloudAuthActivity.class, auth.getClass());
        assertEquals("Y", account.str("isPhoneChecked"));

        type(auth, R.id.cloud_auth_et_name, "李明");
        type(auth, R.id.cloud_auth_et_id_card, "330106199001011234");
        Screens.tap(auth.findViewById(R.id.cloud_auth_btn_next));
        Activity sign = Screens.next(auth);
        assertEquals(SignAgreementActivity.class, sign.getClass());
        assertEquals("Y", account.str("isOpen"));
        assertEquals("Y", account.str("isIdentityChecked"));

        Screens.tap(sign.findViewById(R.id.sign_agreement_btn_sign));
        Intent web = Wait.nextStarted(sign);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        String url = web.getStringExtra("url");
        // The link must lead to the gateway's signing path, and the contract stays unsigned until
        // that link is followed.
        assertTrue(url, url.startsWith(Gateway.get().url() + "yst/stand-in/sign/CT"));
        assertEquals("N", account.str("isSignContract"));
        // the signing page is YST's (no web engine here): its link is followed as the customer taps it
        try (InputStream in = new URL(url + "/confirm").openStream()) {
            in.readAllBytes();
        }
        // Only the /confirm request was made after the N check, with no tap in the app, so it
        // alone sets isSignContract to Y.
        assertEquals("Y", account.str("isSignContract"));

        // With the contract signed, the same deposit button now opens CloudActivity rather than
        // the prompt.
        Screens.tap(b.findViewById(R.id.balance_btn_deposit));
        assertEquals(CloudActivity.class, Screens.next(b).getClass());
    }

    /**
     * Moves 100 yuan in at a 0.6% fee: 100 × 0.006 = 0.60, so 99.40 arrives (allAmount 9940). The
     * balance falls by the full 100, from 12345.00 to 12245.00 (1234500 to 1224500).
     */
    @Test
    public void transferToTheCloudAccountWithdrawToTheCardAndSeeTheRecords() {
        Ui.withdrawalCard();
        Activity b = Ui.balance();
        Activity cloud = Ui.open(b, R.id.balance_btn_deposit);
        waitFor(cloud, "中国工商银行 储蓄卡（0123）");
        Screens.tap(cloud.findViewById(R.id.cloud_btn_deposit));
        type(dialog("确认"), R.id.dialog_transfer_to_cloud_et_amount, "100");
        click(dialog("确认"), "确认");
        click(dialog("实际到账99.40元，平台服务费费率0.6%，是否要转出？"), "确定");
        Ui.toast("转出成功");
        waitFor(cloud, "12245.00");
        Rec account = state().find("cloudAccounts", "relateId", "C1001");
        assertEquals(9940L, account.lng("allAmount"));
        assertEquals(1224500L, me().lng("paymentAssets"));

        // The screen is reopened so that it loads the 99.40 cloud balance again before the
        // withdrawals.
        cloud.finish();
        cloud = Ui.open(b, R.id.balance_btn_deposit);
        waitFor(cloud, "中国工商银行 储蓄卡（0123）");
        waitFor(cloud, "99.40");
        Wait.answered();
        // Withdrawing 66.60 leaves 99.40 - 66.60 = 32.80 with no fee taken: allAmount is 3280 and
        // the withdrawal's orderAmount is 6660.
        withdraw(cloud, "66.60");
        waitFor(cloud, "32.80");
        assertEquals(3280L, account.lng("allAmount"));
        // get(0) is taken as this customer's first WITHDRAW row, so the test relies on rows being
        // kept in the order they were requested.
        Rec w = state().where("withdrawals", x -> x.is("relateMan", "C1001") && x.is("kind", "WITHDRAW")).get(0);
        assertEquals("SUCCESS", w.str("state"));
        assertEquals(6660L, w.lng("orderAmount"));
        assertEquals("6222021234567890123", w.str("cardNo"));
        // all that is left can be withdrawn
        Wait.answered();
        withdraw(cloud, "32.80");
        Wait.until("the cloud account emptied", () -> account.lng("allAmount") == 0L);
        assertEquals(3280L, state().where("withdrawals", x -> x.is("relateMan", "C1001") && x.is("kind", "WITHDRAW")).get(1).lng("orderAmount"));

        Activity records = Ui.open(cloud, R.id.cloud_btn_cloud_record);
        // The records screen lists the card withdrawal and also the earlier transfer with its 0.60
        // fee.
        waitFor(records, "提现至中国工商银行（0123）");
        assertTrue(Screens.text(records).contains("余额转入云账户，服务费0.60元"));
    }

    /**
     * An amount typed with a letter O in place of a zero is turned down with a toast, and the
     * dialog stays open. The retry with 100 then goes through like the transfer test, giving
     * 99.40.
     */
    @Test
    public void transferAsksAgainForAnAmountThatIsNoNumberAndShowsTheNewCloudBalance() {
        Ui.withdrawalCard();
        Activity cloud = Ui.open(Ui.balance(), R.id.balance_btn_deposit);
        waitFor(cloud, "中国工商银行 储蓄卡（0123）");
        Screens.tap(cloud.findViewById(R.id.cloud_btn_deposit));
        type(dialog("确认"), R.id.dialog_transfer_to_cloud_et_amount, "1O0");
        click(dialog("确认"), "确认");
        Ui.toast("请输入金额");
        type(dialog("确认"), R.id.dialog_transfer_to_cloud_et_amount, "100");
        click(dialog("确认"), "确认");
        click(dialog("实际到账99.40元，平台服务费费率0.6%，是否要转出？"), "确定");
        Ui.toast("转出成功");
        // the cloud balance on the same screen, without reopening it
        Wait.until("the cloud balance", () -> text(cloud, R.id.cloud_tv_cloud_balance).equals("99.40"));
    }

    /** 提现 on the cloud account: the amount, then the SMS code sent for it. */
    private static void withdraw(Activity cloud, String yuan) {
        Screens.tap(cloud.findViewById(R.id.cloud_btn_submit));
        // The withdrawal reuses the transfer dialog's amount field, so the same id is typed into
        // here.
        type(dialog("确认"), R.id.dialog_transfer_to_cloud_et_amount, yuan);
        click(dialog("确认"), "确认");
        // The SMS code is for the CLOUD_WITHDRAW purpose and the phone bound when the account was
        // opened in the cloud test.
        type(dialog("提交"), R.id.dialog_cloud_code_et_code, Ui.smsCode("13800000001", "CLOUD_WITHDRAW"));
        click(dialog("提交"), "提交");
    }

    /**
     * Adds a second card, then unbinds cards one at a time. After the new card goes, the first
     * card is still shown. After the last card goes, a row to bind a card appears and opens
     * BankCardAddActivity.
     */
    @Test
    public void withdrawalCardsAreAddedAndUnbound() {
        Ui.withdrawalCard();
        Activity cloud = Ui.open(Ui.balance(), R.id.balance_btn_deposit);
        waitFor(cloud, "中国工商银行 储蓄卡（0123）");
        Screens.tap(cloud.findViewById(R.id.cloud_rl_bank));
        Screens.tap(dialog("添加").findViewById(R.id.dialog_cloud_bank_card_tv_add));
        Activity add = Screens.next(cloud);
        type(add, R.id.bank_card_add_et_bank_card_num, "6217851234567890654");
        type(add, R.id.bank_card_add_et_cardholder, "李明");
        type(add, R.id.bank_card_add_et_id_card_num, "330106199001011234");
        type(add, R.id.bank_card_add_et_phone, "13800000001");
        Screens.tap(add.findViewById(R.id.bank_card_add_btn_next));
        Wait.until("the card screen closed", add::isFinishing);
        Rec card = state().find("withdrawCards", "cardNo", "6217851234567890654");
        assertEquals("C1001", card.str("relateId"));
        // No bank name is typed on the add screen, so 中国银行 must come from the card number.
        assertEquals("中国银行", card.str("bankName"));

        Screens.tap(cloud.findViewById(R.id.cloud_rl_bank));
        RecyclerView cards = dialog("添加").findViewById(R.id.dialog_cloud_bank_card_rv);
        Wait.until("two cards", () -> cards.getAdapter().getItemCount() == 2);
        // the row swiped open: its delete button (the row's menu on the right of the card)
        ViewGroup row = (ViewGroup) ((ViewGroup) Ui.row(cards, 1)).getChildAt(0);
        // Child 2 of the row's inner layout holds the menu and its first child is the delete
        // button. A change to the order of views in the item layout breaks these indices.
        Screens.tap(((ViewGroup) row.getChildAt(2)).getChildAt(0));
        Wait.until("the card unbound", () -> state().find("withdrawCards", "cardNo", "6217851234567890654") == null);
        Wait.answered();
        // Unbinding the new card leaves the first card as the one shown on the cloud screen.
        assertEquals("中国工商银行 储蓄卡（0123）", text(cloud, R.id.cloud_tv_bank));

        // the last card unbound, the screen offers to bind one
        Wait.until("the sheet closed and the card left listed", () -> !cards.isShown() && cards.getAdapter().getItemCount() == 1);
        Screens.tap(cloud.findViewById(R.id.cloud_rl_bank));
        row = (ViewGroup) ((ViewGroup) Ui.row(dialog("添加").findViewById(R.id.dialog_cloud_bank_card_rv), 0)).getChildAt(0);
        Screens.tap(((ViewGroup) row.getChildAt(2)).getChildAt(0));
        Wait.until("the row to bind a card", () -> cloud.findViewById(R.id.cloud_rl_bank_add).isShown());
        assertEquals(BankCardAddActivity.class, Ui.open(cloud, R.id.cloud_rl_bank_add).getClass());
    }
}
