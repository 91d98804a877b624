/*
 * Robolectric tests, run under AppTestRunner, that reach the doudou screens, fill in their fields,
 * tap their buttons and then check toasts, the activity each step starts, and the records in the
 * gateway state that the app's requests changed. The runner resets that state before each test, so
 * every test starts from customer C1001 holding 300 doudou. Each tap that starts a screen is
 * followed by Screens.next or Wait.nextStarted before the next tap. Both take started intents off
 * Robolectric's list in order, so skipping one would hand a later step the wrong intent.
 */
package cn.solnedex.vip;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solnedex.R;
import cn.solnedex.activity.MainActivity;
import cn.solnedex.activity.PayMethodActivity;
import cn.solnedex.activity.aiDouDou.AiDouDouPresent1StoreActivity;
import cn.solnedex.activity.aiDouDou.AiDouDouPresentSussStoreActivity;
import cn.solnedex.activity.aiDouDou.AiDouDouStoreActivity;
import cn.solnedex.activity.doudou.AiDouDouActivity;
import cn.solnedex.activity.doudou.AiDouDouExchangeActivity;
import cn.solnedex.activity.doudou.AiDouDouExchangeSussActivity;
import cn.solnedex.activity.doudou.AiDouDouPresent1Activity;
import cn.solnedex.activity.doudou.AiDouDouPresent2Activity;
import cn.solnedex.activity.doudou.AiDouDouRecordActivity;
import cn.solnedex.activity.doudou.AiDouDouRechargeActivity;
import cn.solnedex.activity.pension.PensionPaymentActivity;
import cn.solnedex.activity.welfare.GoodsDoudouActivity;
import cn.solnedex.testing.AppTestRunner;
import cn.solnedex.testing.Screens;
import cn.solnedex.testing.Wait;
import cn.solnedex.util.ConvertUtil;
import gateway.Gateway;
import gateway.Rec;
import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** Doudou (爱豆豆): balance and records, exchange, gifts, recharge. */
@RunWith(AppTestRunner.class)
public class DoudouJobsTest {

    /**
     * Reads the record live from the state the app's requests change, so a call made after an
     * action shows that action's effect on the server side.
     */
    static Rec customer(String id) {
        return Gateway.get().state().customer(id);
    }

    /** Mine's doudou entry: the balance, then the screen behind one of its buttons. */
    static Activity fromDoudou(int id) {
        Activity doudou = Ui.fromMine(R.id.mine_rl_doudou);
        assertEquals(AiDouDouActivity.class, doudou.getClass());
        // The balance arrives through a request: waiting for the seeded 300 both runs the looper
        // and proves the page loaded before any button is used.
        Wait.until("the balance", () -> Screens.text(doudou).contains("300"));
        Screens.tap(doudou.findViewById(id));
        return Screens.next(doudou);
    }

    /**
     * Sets the text directly rather than typing keys; watchers on the field still fire, which is
     * why the recharge amount updates after typing.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void doudouBalanceAndItsRecords() {
        Activity doudou = Ui.fromMine(R.id.mine_rl_doudou);
        Wait.until("the balance", () -> Screens.text(doudou).contains("300"));
        Screens.tap(doudou.findViewById(R.id.doudou_rl_more));
        // The intent started by the more-button has to be consumed here, or the record button's
        // Screens.next would read it instead.
        assertEquals(GoodsDoudouActivity.class, Screens.next(doudou).getClass());
        Screens.tap(doudou.findViewById(R.id.doudou_tv_record));
        Activity records = Screens.next(doudou);
        assertEquals(AiDouDouRecordActivity.class, records.getClass());
        Wait.until("the records", () -> Screens.text(records).contains("兑换养老金"));
        // One list row for each pensionRecords row belonging to C1001.
        assertEquals(Gateway.get().state().where("pensionRecords", r -> r.is("customerId", "C1001")).size(),
                ((RecyclerView) records.findViewById(R.id.integral_record_rv)).getAdapter().getItemCount());
    }

    @Test
    public void exchangeMovesDoudouIntoPensionAndRefusesMoreThanHeld() {
        Activity exchange = fromDoudou(R.id.doudou_tv_exchange);
        assertEquals(AiDouDouExchangeActivity.class, exchange.getClass());
        Screens.tap(exchange.findViewById(R.id.add_exchange_btn_submit));
        // Checked with no wait: an empty count is refused before any request goes out.
        assertEquals("请输入要兑换的个数", ShadowToast.getTextOfLatestToast());
        type(exchange, R.id.add_exchange_et, "500");
        Screens.tap(exchange.findViewById(R.id.add_exchange_btn_submit));
        // The refusal has to be waited for, and its text carries the 300 held.
        Wait.until("the refusal", () -> "爱豆豆不足，当前可用300个".equals(ShadowToast.getTextOfLatestToast()));
        type(exchange, R.id.add_exchange_et, "100");
        Screens.tap(exchange.findViewById(R.id.add_exchange_btn_submit));
        assertEquals(AiDouDouExchangeSussActivity.class, Screens.next(exchange).getClass());
        // 300 held minus 100 exchanged leaves 200, and the 100 moves into pensionAmount.
        assertEquals(200, customer("C1001").lng("pension"));
        assertEquals(100, customer("C1001").lng("pensionAmount"));
    }

    @Test
    public void exchangeRefusesACountThatIsNoNumber() {
        Activity exchange = fromDoudou(R.id.doudou_tv_exchange);
        // The middle character is the letter O, so the count is no number and nothing is booked.
        type(exchange, R.id.add_exchange_et, "1O0");
        Screens.tap(exchange.findViewById(R.id.add_exchange_btn_submit));
        assertEquals("请输入有效个数", ShadowToast.getTextOfLatestToast());
        assertEquals(300, customer("C1001").lng("pension"));
    }

    @Test
    public void giftMovesDoudouToTheReceiverAndRefusesAnUnknownPhone() {
        Activity gift = fromDoudou(R.id.doudou_tv_present);
        assertEquals(AiDouDouPresent1Activity.class, gift.getClass());
        type(gift, R.id.add_present_et_num, "50");
        Screens.tap(gift.findViewById(R.id.add_present_btn_confirm));
        // A count alone is not enough: the missing phone is refused at once, without waiting.
        assertEquals("请输入对方手机号！", ShadowToast.getTextOfLatestToast());
        type(gift, R.id.add_present_et_mobile, "13900000009");
        Screens.tap(gift.findViewById(R.id.add_present_btn_confirm));
        Wait.until("the refusal", () -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        // Read before the gift, so the receiver's check holds whatever its seed is.
        long before = customer("C1002").lng("pension");
        type(gift, R.id.add_present_et_mobile, "13800000002");
        Screens.tap(gift.findViewById(R.id.add_present_btn_confirm));
        Activity confirm = Screens.next(gift);
        assertEquals(AiDouDouPresent2Activity.class, confirm.getClass());
        assertEquals("陈静", Ui.text(confirm, R.id.add_present_tv_name));
        Screens.tap(confirm.findViewById(R.id.add_present_btn_confirm2));
        Wait.until("the gift", () -> "赠送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(true, gift.isFinishing());
        // 300 minus the 50 given.
        assertEquals(250, customer("C1001").lng("pension"));
        assertEquals(before + 50, customer("C1002").lng("pension"));
    }

    @Test
    public void rechargeByAlipayStaysUnpaidAndByBalanceBooksTheDoudou() {
        Activity recharge = fromDoudou(R.id.doudou_tv_recharge);
        assertEquals(AiDouDouRechargeActivity.class, recharge.getClass());
        Screens.tap(recharge.findViewById(R.id.add_ll_count_5000));
        // The amount in yuan is the count plus its tenth, in fen: 5000 + 500 = 5500 fen, shown as
        // 55.0.
        assertEquals("55.0", Ui.text(recharge, R.id.add_tv_amount));
        type(recharge, R.id.add_et_num, "1000");
        Screens.tap(recharge.findViewById(R.id.add_btn_recharge));
        assertEquals("充值个数不能少于2000", ShadowToast.getTextOfLatestToast());
        type(recharge, R.id.add_et_num, "2000");
        // 2000 + 200 = 2200 fen, shown as 22.00.
        assertEquals("22.00", Ui.text(recharge, R.id.add_tv_amount));
        Screens.tap(recharge.findViewById(R.id.add_btn_recharge));
        Activity pay = Screens.next(recharge);
        assertEquals(PensionPaymentActivity.class, pay.getClass());

        Screens.tap(pay.findViewById(R.id.pc_rl_zfb));
        Screens.tap(pay.findViewById(R.id.pc_bt_submit));
        Activity code = Screens.next(pay);
        assertEquals(PayMethodActivity.class, code.getClass());
        List<Rec> orders = Gateway.get().state().table("pensionRecharges");
        // The newest row of pensionRecharges is taken as the order just placed.
        assertEquals("ALIPAY", orders.get(orders.size() - 1).str("payMethod"));
        assertEquals("0", orders.get(orders.size() - 1).str("state"));
        // the payment code opens Alipay with the stand-in's pay page
        Screens.tap(code.findViewById(R.id.pay_method_btn_share));
        Rec payment = Gateway.get().state().find("payments", "orderNo", orders.get(orders.size() - 1).get("orderNo"));
        // the code shown with the app's logo, and the picture 保存 keeps, read as the pay page
        ImageView shown = code.findViewById(R.id.pay_method_iv);
        // The code drawn in the view, logo and all, must still decode to the payment's payUrl.
        assertEquals(payment.str("payUrl"), ConvertUtil.getQrText(ConvertUtil.createBitmapByView(shown)));
        // Screens.click taps the word where it stands when the word itself takes no tap.
        Screens.click(code.getWindow().getDecorView(), "保存");
        File[] saved = new File(Environment.getExternalStorageDirectory(), "solnedex").listFiles();
        assertEquals(payment.str("payUrl"), ConvertUtil.getQrText(BitmapFactory.decodeFile(saved[0].getPath())));
        // The share tap started an intent with the alipayqr scheme and the payUrl appended
        // unencoded.
        assertEquals("alipayqr://platformapi/startapp?appId=20000067&url=" + payment.str("payUrl"),
                Wait.nextStarted(code).getDataString());
        assertEquals("UNPAID", payment.str("state"));
        // Showing or sharing the code books nothing: the payment stays UNPAID and the balance
        // stays at 300.
        assertEquals(300, customer("C1001").lng("pension"));
        // a finger on the arrow at the top closes the code (the older screen's back laid over it takes no tap here)
        View back = (View) code.findViewById(R.id.title_top_iv_back).getParent();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Coordinates are in the parent's own space; a DOWN then an UP at the same spot make
            // one tap.
            back.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 20, 20, 0));
        }
        Wait.until("the code closed", code::isFinishing);

        Screens.tap(pay.findViewById(R.id.pc_rl_bbzf));
        Screens.tap(pay.findViewById(R.id.pc_bt_submit));
        Wait.until("the code's field", () -> pay.findViewById(R.id.pc_pay_ll).isShown());
        // The confirmation code the gateway stored for that phone is typed, so this step depends
        // on the code having been sent.
        type(pay, R.id.pc_et_input, Gateway.get().state().find("smsCodes", "phone", "13800000001").str("code"));
        Screens.tap(pay.findViewById(R.id.pc_btn_confirm));
        Ui.clickInDialog("确定");
        assertEquals(MainActivity.class, Screens.next(pay).getClass());
        // 300 held plus the 2000 recharged.
        assertEquals(2300, customer("C1001").lng("pension"));
        // The seeded 1234500 in the payment assets drops by the 2200 fen charged for 2000 doudou.
        assertEquals(1234500 - 2200, customer("C1001").lng("paymentAssets"));
    }

    /** The older exchange screen, as the older doudou hub opens it, refuses a count that is not whole. */
    @Test
    public void olderExchangeRefusesACountThatIsNotWhole() {
        Activity main = Ui.loggedIn();
        // Started directly from an Intent naming the aiDouDou package's exchange screen, not the
        // doudou one.
        Activity exchange = Screens.start(new Intent(main, cn.solnedex.activity.aiDouDou.AiDouDouExchangeActivity.class));
        type(exchange, R.id.add_exchange_et, "1.5");
        Screens.tap(exchange.findViewById(R.id.add_exchange_btn_submit));
        assertEquals("请输入有效个数", ShadowToast.getTextOfLatestToast());
        assertEquals(300, customer("C1001").lng("pension"));
    }

    @Test
    public void rechargeOfATypedCountPaysTheAmountInCents() {
        Activity recharge = fromDoudou(R.id.doudou_tv_recharge);
        // 2008 doudou and their tenth: 2208 fen
        type(recharge, R.id.add_et_num, "2008");
        Screens.tap(recharge.findViewById(R.id.add_btn_recharge));
        Activity pay = Screens.next(recharge);
        assertEquals(PensionPaymentActivity.class, pay.getClass());
        // 2008 + 200 = 2208 fen: the tenth of 2008 is rounded down to 200, and the total is shown
        // as 22.08 yuan.
        assertEquals("22.08", Ui.text(pay, R.id.pc_tv_money));
    }

    /** The older doudou hub has no caller left: started as the Intent the older menu (爱豆豆) builds. */
    @Test
    public void olderDoudouScreensGiveDoudou() {
        Activity main = Ui.loggedIn();
        Activity doudou = Screens.start(new Intent(main, AiDouDouStoreActivity.class));
        // This text only appears once the hub's records have loaded.
        Wait.until("the records", () -> Screens.text(doudou).contains("推荐注册奖励"));
        Screens.tap(doudou.findViewById(R.id.add_tv_give));
        Activity gift = Screens.next(doudou);
        assertEquals(AiDouDouPresent1StoreActivity.class, gift.getClass());
        type(gift, R.id.add_present_et_mobile, "13800000002");
        type(gift, R.id.add_present_et_num, "30");
        Screens.tap(gift.findViewById(R.id.add_present_btn_confirm));
        // No confirmation step here: the success screen follows directly, and 300 - 30 leaves 270.
        assertEquals(AiDouDouPresentSussStoreActivity.class, Screens.next(gift).getClass());
        assertEquals(270, customer("C1001").lng("pension"));
    }
}
