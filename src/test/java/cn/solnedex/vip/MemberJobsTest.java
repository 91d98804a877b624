/*
 * Drives the membership screens on Robolectric for the seed customer C1001, logged in through Ui,
 * and checks each screen against the records Gateway keeps. Each test taps views with Screens and
 * waits with Wait for the screens' answers. It then reads tables such as customerLevels,
 * signInRecords, vipOrders, customerVips and coupons to prove the taps were booked. The level and
 * smsCode helpers read those tables directly, so the checks don't depend on what the screens
 * print.
 */
package cn.solnedex.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import cn.solnedex.R;
import cn.solnedex.activity.MainActivity;
import cn.solnedex.activity.vip.GrowthActivity;
import cn.solnedex.activity.vip.LevelActivity;
import cn.solnedex.activity.vip.SignInNewActivity;
import cn.solnedex.activity.vip.VipCenterActivity;
import cn.solnedex.activity.vip.platform.CustomerVipCardListCloseActivity;
import cn.solnedex.activity.vip.platform.CustomerVipCardListNewActivity;
import cn.solnedex.activity.vip.platform.CustomerVipInfoActivity;
import cn.solnedex.activity.vip.platform.PaymentSuccActivity;
import cn.solnedex.activity.vip.platform.PlatformVipCardOpenNewActivity;
import cn.solnedex.activity.vip.platform.VipCardOpenRecordActivity;
import cn.solnedex.activity.vip.platform.VipPaymentCenterActivity;
import cn.solnedex.activity.vip.platform.WelfareActivity;
import cn.solnedex.testing.AppTestRunner;
import cn.solnedex.testing.Screens;
import cn.solnedex.testing.Wait;
import cn.solnedex.util.ConvertUtil;
import gateway.Gateway;
import gateway.Rec;
import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Membership: level and tasks, the daily sign-in, platform VIP cards and their benefits. */
@RunWith(AppTestRunner.class)
public class MemberJobsTest {

    /**
     * Looks up C1001's row in customerLevels at the moment of the call, so the asserts check what
     * the gateway booked rather than what the screen shows.
     */
    static Rec level() {
        return Gateway.get().state().find("customerLevels", "customerId", "C1001");
    }

    /**
     * Waits for both the task button and the level before tapping, so the login award is claimed
     * only once the task states have loaded.
     */
    @Test
    public void vipCenterClaimsTheLoginAwardAndShowsGrowthAndLevels() {
        Activity vip = Ui.fromMine(R.id.mine_tv_vip);
        assertEquals(VipCenterActivity.class, vip.getClass());
        Wait.until("the task states", () -> "立即领取".equals(Ui.text(vip, R.id.vip_center_btn_login)));
        Wait.until("the level", () -> "白银会员".equals(Ui.text(vip, R.id.vip_center_tv_level)));
        Screens.tap(vip.findViewById(R.id.vip_center_btn_login));
        Wait.until("the claimed task", () -> "已领取".equals(Ui.text(vip, R.id.vip_center_btn_login)));
        // 621 is the growth value after the claim, so the award reached customerLevels and not
        // only the button's label.
        assertEquals(621, level().lng("growthValue"));
        Ui.click(vip, "去签到");
        // Wait.nextStarted only checks the Intent that was started; the sign-in screen isn't
        // brought up, and the same VIP screen goes on to its growth and level entries.
        assertEquals(SignInNewActivity.class.getName(), Wait.nextStarted(vip).getComponent().getClassName());

        Screens.tap(vip.findViewById(R.id.vip_center_rl_growth));
        Activity growth = Screens.next(vip);
        assertEquals(GrowthActivity.class, growth.getClass());
        // The growth records list the login award just claimed, which is why this waits for "登录".
        Wait.until("the growth records", () -> Screens.text(growth).contains("登录"));
        Screens.tap(vip.findViewById(R.id.vip_center_btn_level));
        Activity levels = Screens.next(vip);
        assertEquals(LevelActivity.class, levels.getClass());
        Wait.until("the levels", () -> Screens.text(levels).contains("爱享值0-499"));
    }

    @Test
    public void signInOnceADayBooksTheStreakAndItsReward() {
        Activity sign = Ui.fromMine(R.id.mine_ll_wallet);
        assertEquals(SignInNewActivity.class, sign.getClass());
        Wait.until("today's task state", () -> "立即签到".equals(Ui.text(sign, R.id.sign_in_tv_submit)));
        Screens.tap(sign.findViewById(R.id.sign_in_cardview_sign));
        // Ui.drawn always returns true but draws a frame on each poll, letting this screen's
        // MotionLayout move; both the submit text and the doudou count 301 must have changed
        // before the wait ends.
        Wait.until("the signed-in state", () -> Ui.drawn(sign) && "明日再来".equals(Ui.text(sign, R.id.sign_in_tv_submit))
                && "301".equals(Ui.text(sign, R.id.sign_in_tv_doudou)));
        assertEquals(1, level().lng("continuousSignIn"));
        // The pension balance in the customer record matches the 301 shown on screen, next to a
        // streak of 1.
        assertEquals(301, Gateway.get().state().customer("C1001").lng("pension"));

        // A second tap on the same day must be refused with a toast and write no second sign-in
        // record, so exactly one row for C1001 remains.
        Screens.tap(sign.findViewById(R.id.sign_in_cardview_sign));
        Wait.until("the refusal", () -> "今日已签到，明日再来".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, Gateway.get().state().where("signInRecords", r -> r.is("customerId", "C1001")).size());

        // rl1 leads to MainActivity and ll1 opens a share dialog, which is closed before the
        // screen's own "关闭" finishes the sign-in screen.
        Screens.tap(sign.findViewById(R.id.rl1));
        assertEquals(MainActivity.class.getName(), Wait.nextStarted(sign).getComponent().getClassName());
        Screens.tap(sign.findViewById(R.id.ll1));
        Screens.click(Screens.dialog("朋友圈"), "关闭");
        Screens.click(sign.getWindow().getDecorView(), "关闭");
        assertTrue(sign.isFinishing());
    }

    /**
     * Reads the code the gateway stored for the seed phone, so a test can type the code the
     * customer would have received.
     */
    static String smsCode() {
        return Gateway.get().state().find("smsCodes", "phone", "13800000001").str("code");
    }

    @Test
    public void homePopupSellsThePlatformCardPaidByBalanceWithTheSmsCode() {
        Activity main = Ui.loggedIn();
        // The popup shown on Home after login opens the card's sales page from its picture.
        Screens.tap(Ui.inDialog(R.id.dialog_popup_vip_iv_pic));
        Activity card = Screens.next(main);
        assertEquals(PlatformVipCardOpenNewActivity.class, card.getClass());
        Wait.until("the card's price", () -> Ui.text(card, R.id.platform_vip_card_open_tv_pay).equals("立即支付¥99.00"));
        // A goods row opens a dialog titled with the goods name, closed before tv2 switches to the
        // card's shops.
        Ui.clickRow(card, R.id.platform_vip_card_open_rv_goods, "赣南脐橙 5斤装");
        Screens.click(Screens.dialog("赣南脐橙 5斤装"), "关闭");
        Screens.tap(card.findViewById(R.id.tv2));
        Wait.until("the card's shops", () -> Screens.text(card).contains("鲜果时光水果店"));
        Screens.tap(card.findViewById(R.id.platform_vip_card_open_tv_pay));
        Activity pay = Screens.next(card);
        assertEquals(VipPaymentCenterActivity.class, pay.getClass());
        // vip_payment_rl_bbzf picks the balance option; submitting makes the gateway store an SMS
        // code before the code dialog is used.
        Screens.tap(pay.findViewById(R.id.vip_payment_rl_bbzf));
        Screens.tap(pay.findViewById(R.id.vip_payment_btn_submit));
        Wait.until("the SMS code", () -> Gateway.get().state().find("smsCodes", "phone", "13800000001") != null);
        EditText code = Ui.inDialog(R.id.pay_et_sms_code_input);
        code.setText("123");
        Ui.clickInDialog("确认");
        // A three-digit code is refused at once with a toast, asserted without waiting, so this
        // check comes before any request.
        assertEquals("请输入正确的验证码！", ShadowToast.getTextOfLatestToast());
        // Picks a six-digit code certain to differ from the stored one: "111111" when the real
        // code is "000000", otherwise "000000"; the gateway's answer is the "验证码错误" toast.
        code.setText(smsCode().equals("000000") ? "111111" : "000000");
        Ui.clickInDialog("确认");
        Wait.until("the refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        // A second submit asks for a new code; the wait holds until the stored record isn't marked
        // used, so smsCode() then returns a code that can be accepted.
        Screens.tap(pay.findViewById(R.id.vip_payment_btn_submit));
        Wait.until("a new code", () -> !Gateway.get().state().find("smsCodes", "phone", "13800000001").is("used", "Y"));
        ((EditText) Ui.inDialog(R.id.pay_et_sms_code_input)).setText(smsCode());
        Ui.clickInDialog("确认");
        Activity done = Screens.next(pay);
        assertEquals(PaymentSuccActivity.class, done.getClass());
        assertEquals("支付完成", Ui.text(done, R.id.title_top_tv_name));
        // The order for card type 5001 reaches state "1", and a single customerVips row for that
        // card shows it was granted.
        Rec order = Gateway.get().state().where("vipOrders", o -> o.is("customerId", "C1001") && o.is("vipTypeId", 5001)).get(0);
        assertEquals("1", order.str("state"));
        assertEquals(1, Gateway.get().state().where("customerVips", v -> v.is("customerId", "C1001") && v.is("vipId", 5001)).size());
        // The balance drops by 9900, the ¥99.00 price in hundredths of a yuan, from the seed's
        // 1234500.
        assertEquals(1234500 - 9900, Gateway.get().state().customer("C1001").lng("paymentAssets"));
    }

    @Test
    public void catalogueCardWithAPendingOrderLeadsToItsPaymentAndTheRecordCancelsIt() {
        // Mine's welfare entry opens the customer's card list, and its "福利" label the card
        // catalogue.
        Activity cards = Ui.fromMine(R.id.mine_ll_welfare);
        assertEquals(CustomerVipCardListNewActivity.class, cards.getClass());
        Screens.click(cards.getWindow().getDecorView(), "福利");
        Activity catalogue = Screens.next(cards);
        assertEquals(WelfareActivity.class, catalogue.getClass());
        // no location under Robolectric: the customer picks the city from the city label
        Screens.tap(catalogue.findViewById(R.id.welfare_tv_city));
        // The picker is started from the recorded Intent, and its result code and Intent are later
        // passed back to the catalogue with receiveResult.
        Intent pick = Wait.nextStarted(catalogue);
        Activity city = Screens.start(pick);
        ListView list = (ListView) ((ViewGroup) city.findViewById(R.id.fl_activity_city_picker_container)).getChildAt(0);
        // Clicks every row equal to "杭州", giving performItemClick a null view and the position as
        // both position and id.
        for (int i = 0; i < list.getCount(); i++) {
            if ("杭州".equals(list.getItemAtPosition(i))) {
                list.performItemClick(null, i, i);
            }
        }
        shadowOf(catalogue).receiveResult(pick, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
        Wait.until("the catalogue", () -> Screens.text(catalogue).contains("优选平台会员卡"));
        // The first "搜索" tap comes before any text is typed; the second searches with "季卡", and
        // the plain card leaving the list shows the answer replaced the catalogue.
        Screens.click(catalogue.getWindow().getDecorView(), "搜索");
        ((EditText) catalogue.findViewById(R.id.welfare_et_search)).setText("季卡");
        Screens.click(catalogue.getWindow().getDecorView(), "搜索");
        Wait.until("the card found", () -> !Screens.text(catalogue).contains("优选平台会员卡"));
        Ui.clickRow(catalogue, R.id.welfare_rv, "优选季卡");
        Activity card = Screens.next(catalogue);
        Wait.until("the card's price", () -> Ui.text(card, R.id.platform_vip_card_open_tv_pay).equals("立即支付¥29.90"));
        // the share card carries the mini-program code of the card's page, once the code's answer is in
        Wait.until("the share code", () -> !ReflectionHelpers.<String>getField(card, "shareQrCode").isEmpty());
        Screens.tap(card.findViewById(R.id.platform_vip_card_open_tv_share));
        ImageView code = Ui.inDialog(R.id.dialog_share_iv_code);
        // The code in the share dialog must decode, through ConvertUtil.getQrText, to the card
        // page path with a scene built from the seed phone.
        assertEquals("pages/welfare/cardDetail?scene=13800000001-5004-WELFARE",
                ConvertUtil.getQrText(((BitmapDrawable) code.getDrawable()).getBitmap()));
        // the code is big enough for another phone to scan, and the saved share card carries it
        assertTrue(code.getWidth() >= 160 * card.getResources().getDisplayMetrics().density);
        // Storage permissions are granted before "保存" so the share image is written, then decoded
        // from the file to prove it holds the same code.
        shadowOf(card.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Ui.clickInDialog("保存");
        File saved = new File(Environment.getExternalStorageDirectory(), "solnedex/share_code.jpg");
        assertEquals("pages/welfare/cardDetail?scene=13800000001-5004-WELFARE",
                ConvertUtil.getQrText(BitmapFactory.decodeFile(saved.getPath())));
        Screens.click(Screens.dialog("朋友圈"), "关闭");
        Screens.tap(card.findViewById(R.id.platform_vip_card_open_tv_pay));
        // A pending order for this card makes the pay button ask first; "去支付" goes on with order
        // VO1003, as the orderNo extra shows.
        Ui.clickInDialog("去支付");
        Activity pay = Screens.next(card);
        assertEquals(VipPaymentCenterActivity.class, pay.getClass());
        assertEquals("VO1003", pay.getIntent().getStringExtra("orderNo"));
        // Alipay opens with the stand-in's pay page, and the order stays unpaid
        Screens.tap(pay.findViewById(R.id.vip_payment_rl_zfb));
        Screens.tap(pay.findViewById(R.id.vip_payment_btn_submit));
        Intent alipay = Wait.nextStarted(pay);
        Rec payment = Gateway.get().state().find("payments", "orderNo", "VO1003");
        // The Alipay Intent's data is the alipayqr link with the payment's payUrl appended, and
        // the payment and the order both stay unpaid.
        assertEquals("alipayqr://platformapi/startapp?appId=20000067&url=" + payment.str("payUrl"), alipay.getDataString());
        assertEquals("UNPAID", payment.str("state"));
        assertEquals("0", Gateway.get().state().find("vipOrders", "vipOrderNo", "VO1003").str("state"));
        // Leaving the pay screen asks for confirmation; "放弃" opens the order record list.
        Screens.tap(pay.findViewById(R.id.title_top_iv_back));
        Ui.clickInDialog("放弃");
        Activity record = Screens.next(pay);
        assertEquals(VipCardOpenRecordActivity.class, record.getClass());
        // Cancelling VO1003 from its row drops it from the list and sets its vipOrders state to
        // "3".
        Ui.clickRow(record, R.id.integral_record_rv, "VO1003");
        Ui.clickInDialog("取消支付");
        Wait.until("the list without it", () -> !Screens.text(record).contains("VO1003"));
        assertEquals("3", Gateway.get().state().find("vipOrders", "vipOrderNo", "VO1003").str("state"));
    }

    @Test
    public void myCardShowsItsBenefitsAndACardCouponIsClaimed() {
        // the customer bought the platform card earlier
        Gateway.get().state().table("customerVips").add(Rec.of("customerId", "C1001", "vipId", 5001L,
                "openDate", "2025-01-01 10:00:00", "expireDate", "2099-01-01 10:00:00"));
        Activity cards = Ui.fromMine(R.id.mine_ll_welfare);
        // The card list shows the customerVips row added above, with its expiry far ahead; its row
        // opens the card's info screen.
        Ui.clickRow(cards, R.id.customer_vip_card_list_rv, "优选平台会员卡");
        Activity info = Screens.next(cards);
        assertEquals(CustomerVipInfoActivity.class, info.getClass());
        Wait.until("the card's goods and coupon", () -> Screens.text(info).contains("压榨花生油 5L")
                && Screens.text(info).contains("会员满100减20"));
        // Claiming the card's coupon writes one coupons row for C1001 with that coupon name.
        Ui.click(info, "立即领取");
        Wait.until("the claimed coupon", () -> Screens.text(info).contains("已领取"));
        assertEquals(1, Gateway.get().state().where("coupons", c -> c.is("customerId", "C1001")
                && c.is("couponTypeName", "会员满100减20")).size());
        Screens.tap(info.findViewById(R.id.tv2));
        Wait.until("the card's shops", () -> Screens.text(info).contains("鲜果时光水果店"));

        // The title's right label opens a choice dialog whose "失效卡" entry lists expired cards;
        // that list has no "全部类别" filter text.
        Screens.tap(cards.findViewById(R.id.title_top_tv_right));
        Ui.clickInDialog("失效卡");
        Activity closed = Screens.next(cards);
        assertEquals(CustomerVipCardListCloseActivity.class, closed.getClass());
        Wait.until("the expired card", () -> Screens.text(closed).contains("实名优享月卡"));
        assertFalse(Screens.text(closed).contains("全部类别"));
    }
}
