package cn.solnedex.legacy;

import static cn.solnedex.legacy.Legacy.click;
import static cn.solnedex.legacy.Legacy.inDialog;
import static cn.solnedex.legacy.Legacy.toast;
import static cn.solnedex.legacy.Legacy.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import cn.solnedex.R;
import cn.solnedex.StartTest;
import cn.solnedex.activity.PaymentCenterStoreActivity;
import cn.solnedex.fragment.MainT4Fragment;
import cn.solnedex.fragment.order.OrderNum2StoreFragment;
import cn.solnedex.testing.AppTestRunner;
import cn.solnedex.testing.Screens;
import gateway.Gateway;
import gateway.Rec;

import org.junit.Test;
import org.junit.runner.RunWith;

/** What the older screens check themselves, and the refusals of the gateway their jobs rest on. */
@RunWith(AppTestRunner.class)
public class LegacyChecksTest {

    private static Rec customer() {
        return Gateway.get().state().customer("C1001");
    }

    /** Has the balance-payment code sent and confirms it, changed by the given function. */
    private static void payByBalance(Activity pay, java.util.function.UnaryOperator<String> code) {
        Gateway.get().state().table("smsCodes").clear();
        Screens.tap(pay.findViewById(R.id.pc_bt_submit));
        type(inDialog(R.id.pay_et_sms_code_input), code.apply(Legacy.smsCode("13800000001")));
        Screens.tap(inDialog(R.id.pay_sms_code_confirm));
    }

    /**
     * Paying an unpaid order of the orders tab by balance: a code of the wrong length stays on the
     * screen, a wrong code and a balance too low are refused, and the order stays unpaid.
     */
    @Test
    public void balancePaymentRefusesAShortOrWrongCodeAndALowBalance() {
        StartTest.loggedIn();
        Rec unpaid = Gateway.get().state().where("orders", o -> o.is("customerId", "C1001") && o.is("state", "0")).get(0);
        Activity orders = Legacy.host(new OrderNum2StoreFragment());
        Screens.tap(Legacy.row(orders, unpaid.str("shopName")).findViewById(R.id.item_order_business_btn3));
        Activity pay = Screens.next(orders);
        assertEquals(PaymentCenterStoreActivity.class, pay.getClass());
        Screens.tap(pay.findViewById(R.id.pc_rl_bbzf));

        payByBalance(pay, sent -> sent.substring(1));
        toast("请输入正确的验证码！");
        Screens.tap(inDialog(R.id.pay_sms_code_cancel));
        payByBalance(pay, sent -> sent.substring(1) + (sent.charAt(0) == '1' ? '2' : '1'));
        toast("验证码错误");
        customer().put("paymentAssets", 1000L);
        customer().put("paymentPoint", 0L);
        payByBalance(pay, sent -> sent);
        toast("余额不足");
        assertEquals("0", unpaid.str("state"));
        assertEquals(1000, customer().lng("paymentAssets"));
    }

    /** The recharge form wants an amount that is not zero. */
    @Test
    public void rechargeWantsAnAmount() {
        StartTest.loggedIn();
        Activity balance = click(Legacy.host(new MainT4Fragment()), R.id.mine_rl_balance);
        Activity recharge = click(balance, R.id.balance_btn_recharge);
        Screens.tap(recharge.findViewById(R.id.recharge_rl_zfb));
        Screens.tap(recharge.findViewById(R.id.recharge_btn_submit));
        toast("请输入金额");
        type(recharge, R.id.recharge_et_money, "0");
        Screens.tap(recharge.findViewById(R.id.recharge_btn_submit));
        toast("请输入有效金额");
        assertFalse(Gateway.get().requests().contains("POST pay/accountRecharge"));
    }

    /**
     * The doudou gift wants a well-formed phone and a count; the gateway refuses an unknown phone and
     * more doudou than the giver has.
     */
    @Test
    public void doudouGiftChecksPhoneAndCount() {
        StartTest.loggedIn();
        Activity doudou = click(Legacy.host(new MainT4Fragment()), R.id.mine_rl_doudou);
        Activity gift = click(doudou, R.id.add_tv_give);
        View confirm = gift.findViewById(R.id.add_present_btn_confirm);
        Screens.tap(confirm);
        toast("请输入对方手机号！");
        type(gift, R.id.add_present_et_mobile, "1380000");
        Screens.tap(confirm);
        toast("手机号格式不正确");
        type(gift, R.id.add_present_et_mobile, "13900000000");
        Screens.tap(confirm);
        toast("请输入赠送个数");
        type(gift, R.id.add_present_et_num, "10");
        Screens.tap(confirm);
        toast("该手机号未注册");
        type(gift, R.id.add_present_et_mobile, "13800000002");
        type(gift, R.id.add_present_et_num, "301");
        Screens.tap(confirm);
        toast("爱豆豆不足，当前可用300个");
        assertEquals(300, customer().lng("pension"));
    }

    /** The doudou recharge takes 2000 to 10000 doudou. */
    @Test
    public void doudouRechargeWantsTwoToTenThousand() {
        StartTest.loggedIn();
        Activity doudou = click(Legacy.host(new MainT4Fragment()), R.id.mine_rl_doudou);
        Activity recharge = click(doudou, R.id.add_tv_recharge);
        type(recharge, R.id.add_et_num, "1999");
        Screens.tap(recharge.findViewById(R.id.add_btn_recharge));
        toast("充值个数不能少于2000");
        type(recharge, R.id.add_et_num, "10001");
        Screens.tap(recharge.findViewById(R.id.add_btn_recharge));
        toast("最高充值个数为10000");
        assertNull(shadowOf(recharge).getNextStartedActivity());
    }

    /** The shop search of the legacy router wants something to search for. */
    @Test
    public void shopSearchWantsAText() {
        Activity search = Legacy.route(StartTest.loggedIn(), "店铺搜索");
        Screens.tap(search.findViewById(R.id.search_tv_search));
        toast("请输入搜索内容！");
    }
}
