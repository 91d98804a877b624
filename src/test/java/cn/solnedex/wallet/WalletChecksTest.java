/*
 * Checks the refusals on the wallet, cloud-account, NFC and RSU screens, and that each refusal
 * leaves the gateway state unchanged. Each test first changes C1001's seed rows in the gateway
 * state: platform cards, the cloud account or paymentAssets. It then drives the screens to a toast
 * or dialog and asserts that no order, card, account check or amount changed.
 */
package cn.solnedex.wallet;

import static cn.solnedex.wallet.Ui.click;
import static cn.solnedex.wallet.Ui.dialog;
import static cn.solnedex.wallet.Ui.me;
import static cn.solnedex.wallet.Ui.state;
import static cn.solnedex.wallet.Ui.toast;
import static cn.solnedex.wallet.Ui.type;
import static cn.solnedex.wallet.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import cn.solnedex.R;
import cn.solnedex.activity.vip.platform.CustomerVipCardListNewActivity;
import cn.solnedex.testing.AppTestRunner;
import cn.solnedex.testing.Screens;
import cn.solnedex.testing.Wait;
import gateway.Gateway;
import gateway.Rec;

import org.junit.Test;
import org.junit.runner.RunWith;

/** What the wallet, cloud-account, NFC and RSU screens refuse, and the refusals of the gateway they show. */
@RunWith(AppTestRunner.class)
public class WalletChecksTest {

    /**
     * Shows the 提现 check before an empty or zero recharge, then, on the same MainActivity, the
     * dialog for a card without withdrawal.
     */
    @Test
    public void aWithdrawalNeedsACardThatAllowsItAndARechargeNeedsAnAmount() {
        // a customer without a card (the seed gives C1001 card 5009)
        state().table("customerVips").removeIf(v -> v.is("customerId", "C1001"));
        Activity main = Ui.mine();
        Activity b = Ui.balance(main);
        Screens.tap(b.findViewById(R.id.balance_btn_deposit));
        click(dialog("请先开通平台会员卡"), "取消");

        // The order count is kept so that the refused recharges can be shown to add no row.
        int orders = state().table("rechargeRecords").size();
        Activity recharge = Ui.open(b, R.id.balance_tv_recharge);
        Screens.tap(recharge.findViewById(R.id.recharge_btn_submit));
        toast("请输入金额");
        type(recharge, R.id.recharge_et_money, "0");
        Screens.tap(recharge.findViewById(R.id.recharge_btn_submit));
        toast("请输入有效金额");
        assertEquals(orders, state().table("rechargeRecords").size());

        // a platform card without withdrawal (seed card 5001)
        state().table("customerVips").add(Rec.of("customerId", "C1001", "vipId", 5001L,
                "openDate", "2024-06-01 10:00:00", "expireDate", "2099-06-01 10:00:00"));
        // The balance is opened again so that it reads the new card.
        b = Ui.balance(main);
        Screens.tap(b.findViewById(R.id.balance_btn_deposit));
        click(dialog("所购平台会员卡无提现功能"), "查看");
        // 查看 sends the customer to the platform card list.
        assertEquals(CustomerVipCardListNewActivity.class.getName(), Wait.nextStarted(b).getComponent().getClassName());
        // The card check stops the withdrawal before any cloud account is asked for.
        assertFalse(Gateway.get().requests().contains("POST cloud/cloudAccountInfo"));
    }

    /**
     * Removes the cloud account and gives a withdrawal card, so 提现 leads into opening a cloud
     * account.
     */
    @Test
    public void openingTheCloudAccountRefusesAWrongCodeAndAnotherName() {
        state().table("cloudAccounts").removeIf(a -> a.is("relateId", "C1001"));
        Ui.withdrawalCard();
        Activity b = Ui.balance();
        Screens.tap(b.findViewById(R.id.balance_btn_deposit));
        click(dialog("使用此功能，请先开通云账户！"), "确认");
        Activity create = Screens.next(b);
        Screens.tap(create.findViewById(R.id.cloud_create_btn_submit));
        Activity phone = Screens.next(create);
        type(phone, R.id.gvc_et_phone, "13800000001");
        Screens.tap(phone.findViewById(R.id.gvc_btn_next));
        toast("请输入验证码");
        Screens.tap(phone.findViewById(R.id.gvc_tv_get_code));
        String code = Ui.smsCode("13800000001", "CLOUD_BIND_PHONE");
        // The typed code always differs from the one sent: 111111 if the code was 000000,
        // otherwise 000000.
        type(phone, R.id.gvc_et_code, code.equals("000000") ? "111111" : "000000");
        Screens.tap(phone.findViewById(R.id.gvc_btn_next));
        toast("验证码错误");
        Rec account = state().find("cloudAccounts", "relateId", "C1001");
        // The wrong code leaves the account row with its phone unchecked.
        assertEquals("N", account.str("isPhoneChecked"));

        type(phone, R.id.gvc_et_code, code);
        Screens.tap(phone.findViewById(R.id.gvc_btn_next));
        Activity auth = Screens.next(phone);
        Screens.tap(auth.findViewById(R.id.cloud_auth_btn_next));
        toast("请输入真实姓名");
        // 王五 differs from the holder name 李明 shown on Mine, and the gateway refuses the pair.
        type(auth, R.id.cloud_auth_et_name, "王五");
        type(auth, R.id.cloud_auth_et_id_card, "330106199001011234");
        Screens.tap(auth.findViewById(R.id.cloud_auth_btn_next));
        toast("姓名与身份证号不一致");
        assertEquals("N", account.str("isIdentityChecked"));
    }

    @Test
    public void theCloudAccountRefusesMoreThanItHoldsAndACardOfAnotherHolder() {
        Ui.withdrawalCard();
        // paymentAssets is set to 5000; after the refused transfers it is still 5000 and the cloud
        // account's allAmount 0.
        me().put("paymentAssets", 5000L);
        Activity cloud = Ui.open(Ui.balance(), R.id.balance_btn_deposit);
        waitFor(cloud, "中国工商银行 储蓄卡（0123）");
        Wait.answered();
        // A withdrawal of 50 from a cloud account holding 0 is refused.
        Screens.tap(cloud.findViewById(R.id.cloud_btn_submit));
        type(dialog("确认"), R.id.dialog_transfer_to_cloud_et_amount, "50");
        click(dialog("确认"), "确认");
        toast("提现金额不能大于可提现资金");

        // Clearing the amount and confirming gives the empty-amount toast.
        type(dialog("确认"), R.id.dialog_transfer_to_cloud_et_amount, "");
        click(dialog("确认"), "确认");
        toast("请输入金额");
        // The transfer of 100 into the cloud account gets past the 是否要转出 confirmation and is
        // refused by the gateway as insufficient balance.
        Screens.tap(cloud.findViewById(R.id.cloud_btn_deposit));
        type(dialog("确认"), R.id.dialog_transfer_to_cloud_et_amount, "100");
        click(dialog("确认"), "确认");
        click(dialog("是否要转出"), "确定");
        toast("余额不足");
        assertEquals(5000L, me().lng("paymentAssets"));
        assertEquals(0L, state().find("cloudAccounts", "relateId", "C1001").lng("allAmount"));

        Screens.tap(cloud.findViewById(R.id.cloud_rl_bank));
        Screens.tap(dialog("添加").findViewById(R.id.dialog_cloud_bank_card_tv_add));
        Activity add = Screens.next(cloud);
        // An empty form is refused before anything is sent.
        Screens.tap(add.findViewById(R.id.bank_card_add_btn_next));
        toast("请输入银行卡号");
        type(add, R.id.bank_card_add_et_bank_card_num, "6214831234567890321");
        type(add, R.id.bank_card_add_et_cardholder, "李明");
        type(add, R.id.bank_card_add_et_id_card_num, "330106199001011234");
        type(add, R.id.bank_card_add_et_phone, "13800000001");
        Screens.tap(add.findViewById(R.id.bank_card_add_btn_next));
        // The gateway's card check fails for this number, and no withdrawCards row is stored.
        toast("银行卡信息校验失败，请核对卡号、持卡人和预留手机号");
        assertNull(state().find("withdrawCards", "cardNo", "6214831234567890321"));
    }

    /**
     * Without the realType P3 that NfcRsuJobsTest.nfc sets, the NFC entry shows the verification
     * dialog.
     */
    @Test
    public void nfcNeedsTheAdvancedVerification() {
        Activity main = Ui.mine();
        Screens.tap(main.findViewById(R.id.mine_iv_nfc));
        click(dialog("该功能需要完成高级认证才可以使用！"), "取消");
        // After the cancel, a short idle gives a late start time to appear before asserting that
        // none happened.
        Wait.idle(200);
        assertNull(org.robolectric.Shadows.shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void anRsuExchangeBelowTheMinimumIsRefused() {
        Activity rsu = Ui.open(Ui.mine(), R.id.mine_iv_rsu);
        waitFor(rsu, "RSU8800001001");
        Wait.answered();
        Activity exchange = Ui.open(rsu, R.id.rsu_tv_exchange);
        Screens.tap(exchange.findViewById(R.id.rsu_exchange_btn_submit));
        toast("请输入兑换爱豆豆数量");
        // 50 is below the 100 minimum.
        type(exchange, R.id.rsu_exchange_et_num, "50");
        Screens.tap(exchange.findViewById(R.id.rsu_exchange_btn_submit));
        toast("100起兑换");
        Wait.idle(200);
        assertFalse(exchange.isFinishing());
        // Pension keeps its 300, the amount NfcRsuJobsTest's exchange starts from.
        assertEquals(300L, me().lng("pension"));
    }
}
