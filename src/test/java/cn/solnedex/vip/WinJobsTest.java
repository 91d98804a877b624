/*
 * Runs the lucky-draw and prize screens for the seed customer C1001 and checks what the gateway
 * records. The draws and myPrizes helpers log in and open the draw list or the prize list.
 * payByBalance and alipayLeavesUnpaid pay on PaymentCenterActivity, and the tests that use both
 * call alipayLeavesUnpaid first: it leaves the order unpaid, so the same pay screen is then paid
 * by balance with the code from smsCode. After paying, the tests read winOrders, winPrizes,
 * payments and the customer's paymentAssets to prove each step was booked. Two tests work the
 * prize lists' filter through pickStatus or bind MyPrizeHistoryAdapter rows directly.
 */
package cn.solnedex.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solnedex.R;
import cn.solnedex.activity.PaymentCenterActivity;
import cn.solnedex.activity.StartActivity;
import cn.solnedex.activity.address.AddressActivity;
import cn.solnedex.activity.function.win.MyPrizeActivity;
import cn.solnedex.activity.function.win.MyPrizeHistoryActivity;
import cn.solnedex.activity.function.win.PrizeInfoActivity;
import cn.solnedex.activity.function.win.ReceivePrizeNewActivity;
import cn.solnedex.activity.function.win.ReceiveSuccActivity;
import cn.solnedex.activity.function.win.WinActivity;
import cn.solnedex.activity.function.win.WinByCustomerActivity;
import cn.solnedex.activity.function.win.WinByCustomerHistoryActivity;
import cn.solnedex.activity.function.win.WinCarouselActivity;
import cn.solnedex.activity.function.win.WinConfirmOrderActivity;
import cn.solnedex.activity.function.win.WinDetailsActivity;
import cn.solnedex.activity.function.win.WinGoodsDetailsActivity;
import cn.solnedex.activity.order.LogisticsActivity;
import cn.solnedex.adapter.win.MyPrizeHistoryAdapter;
import cn.solnedex.entity.win.PrizeOrderInfoEntity;
import cn.solnedex.model.DataType;
import cn.solnedex.testing.AppTestRunner;
import cn.solnedex.testing.Screens;
import cn.solnedex.testing.Wait;
import cn.solnedex.util.ConvertUtil;
import com.google.gson.Gson;
import gateway.Gateway;
import gateway.Rec;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Lucky draws and prizes. */
@RunWith(AppTestRunner.class)
public class WinJobsTest {

    /** Home's prize block: the lucky-draw list. */
    static Activity draws() {
        Activity main = Ui.loggedIn();
        Screens.tap(main.findViewById(R.id.home_rl_win));
        return Screens.next(main);
    }

    /** The lucky-draw list → 我的奖品: the customer's prizes. */
    static Activity myPrizes() {
        Activity win = draws();
        // win_tv_right opens the draws the customer joined, whose "我的奖品" label leads to the prize
        // list.
        Screens.tap(win.findViewById(R.id.win_tv_right));
        Activity joined = Screens.next(win);
        Ui.click(joined, "我的奖品");
        return Screens.next(joined);
    }

    static String smsCode() {
        return Gateway.get().state().find("smsCodes", "phone", "13800000001").str("code");
    }

    /** Balance payment on PaymentCenterActivity with the SMS code sent to the customer. */
    static Activity payByBalance(Activity pay) {
        // Waits for the balance text so the payment options have loaded, picks balance and
        // submits; the gateway then stores an SMS code, which is typed into the dialog before
        // confirming.
        Wait.until("the balance", () -> Screens.text(pay).contains("余额￥"));
        Screens.tap(pay.findViewById(R.id.pc_rl_bbzf));
        Screens.tap(pay.findViewById(R.id.pc_btn_submit));
        Wait.until("an SMS code", () -> Gateway.get().state().find("smsCodes", "phone", "13800000001") != null);
        ((EditText) Ui.inDialog(R.id.pay_et_sms_code_input)).setText(smsCode());
        Screens.tap(Ui.inDialog(R.id.pay_sms_code_confirm));
        // Returns the screen the payment opens, which each caller checks.
        return Screens.next(pay);
    }

    /** Alipay on PaymentCenterActivity: Alipay opens with the stand-in's pay page of the order, which stays unpaid. */
    static void alipayLeavesUnpaid(Activity pay, String orderNo) {
        // Records only what choosing Alipay starts, the alipayqr link carrying the payment's
        // payUrl; the payment must still be UNPAID afterwards, so the caller can pay the same
        // order by balance.
        Wait.until("the balance", () -> Screens.text(pay).contains("余额￥"));
        Screens.tap(pay.findViewById(R.id.pc_rl_zfb));
        Screens.tap(pay.findViewById(R.id.pc_btn_submit));
        Intent alipay = Wait.nextStarted(pay);
        Rec payment = Gateway.get().state().find("payments", "orderNo", orderNo);
        assertEquals("alipayqr://platformapi/startapp?appId=20000067&url=" + payment.str("payUrl"), alipay.getDataString());
        assertEquals("UNPAID", payment.str("state"));
    }

    @Test
    public void luckyDrawShareIsBoughtAndPaidAndAComingDrawIsNotOpenYet() {
        Activity win = draws();
        assertEquals(WinActivity.class, win.getClass());
        // The coming draw opens its details, but tapping its goods only shows a toast ending in
        // "活动还未开始"; the draw list is used again next.
        Ui.clickRow(win, R.id.win_rv, "端午预告 0.99元抢粽子");
        Activity coming = Screens.next(win);
        Screens.tap(coming.findViewById(R.id.win_details_rl_goods));
        assertEquals(true, ShadowToast.getTextOfLatestToast().endsWith("活动还未开始"));

        Ui.clickRow(win, R.id.win_rv, "新年福袋 9.9元抢花生油");
        Activity details = Screens.next(win);
        assertEquals(WinDetailsActivity.class, details.getClass());
        Wait.until("the shares left", () -> Screens.text(details).contains("还剩6份"));
        Screens.tap(details.findViewById(R.id.win_details_rl_goods));
        Activity goods = Screens.next(details);
        assertEquals(WinGoodsDetailsActivity.class, goods.getClass());
        Screens.tap(goods.findViewById(R.id.win_goods_details_buy));
        Screens.tap(Ui.inDialog(R.id.dialog_win_goods_details_tv_addst));
        Activity confirm = Screens.next(goods);
        assertEquals(WinConfirmOrderActivity.class, confirm.getClass());
        // Submitting waits until the sum with the shipping fee and the address's phone have
        // loaded.
        Wait.until("the sum with the shipping fee", () -> Screens.text(confirm).contains("19.90元"));
        Wait.until("the address", () -> !Ui.text(confirm, R.id.confirm_order_mobile).isEmpty());
        Screens.tap(confirm.findViewById(R.id.confirm_order_submit));
        Activity pay = Screens.next(confirm);
        assertEquals(PaymentCenterActivity.class, pay.getClass());
        // The newest winOrders row is the order just created; Alipay leaves it at state "0" and
        // balance payment moves it to "1".
        List<Rec> orders = Gateway.get().state().table("winOrders");
        Rec order = orders.get(orders.size() - 1);
        alipayLeavesUnpaid(pay, order.str("orderNo"));
        assertEquals("0", order.str("state"));
        Activity done = payByBalance(pay);
        Wait.until("the success screen", () -> Screens.text(done).contains("支付成功"));
        assertEquals("C1001", order.str("customerId"));
        assertEquals("1", order.str("state"));
        // The balance drops by 1990, the 19.90元 sum in hundredths of a yuan.
        assertEquals(1234500 - 1990, Gateway.get().state().customer("C1001").lng("paymentAssets"));

        // The draw list's right label opens the draws C1001 joined, which lead to the winners list
        // and the history of ended draws.
        Screens.tap(win.findViewById(R.id.win_tv_right));
        Activity mine = Screens.next(win);
        assertEquals(WinByCustomerActivity.class, mine.getClass());
        Wait.until("the joined draw", () -> Screens.text(mine).contains("新年福袋 9.9元抢花生油"));
        Ui.click(mine, "中奖名单");
        Activity winners = Screens.next(mine);
        assertEquals(WinCarouselActivity.class, winners.getClass());
        Wait.until("the drawn prizes", () -> Screens.text(winners).contains("电影票兑换券"));
        Screens.tap(mine.findViewById(R.id.title_top_tv_right));
        Activity history = Screens.next(mine);
        assertEquals(WinByCustomerHistoryActivity.class, history.getClass());
        Wait.until("the ended draw", () -> Screens.text(history).contains("秋季焕新 4.9元抢洗衣液"));
    }

    @Test
    public void appLinkOpensTheDrawItNames() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("solnedex://win?id=1&activityId=7001"))
                .setClass(RuntimeEnvironment.getApplication(), StartActivity.class);
        Activity details = Screens.next(Screens.start(link));
        assertEquals(WinDetailsActivity.class, details.getClass());
        Wait.until("the draw", () -> Screens.text(details).contains("还剩6份"));
        assertEquals("新年福袋 9.9元抢花生油", Ui.text(details, R.id.title_top_tv_name));
    }

    @Test
    public void prizeIsSentToTheAddressOnceItsFeeIsPaidAndShowsItsLogistics() {
        Activity prizes = myPrizes();
        assertEquals(MyPrizeActivity.class, prizes.getClass());
        Ui.clickRow(prizes, R.id.my_prize_rv, "定制保温杯");
        Activity info = Screens.next(prizes);
        assertEquals(PrizeInfoActivity.class, info.getClass());
        Ui.click(info, "立即领取");
        // Claiming the 定制保温杯 by courier opens the receive screen with the default address.
        Ui.clickInDialog("快递配送");
        Activity receive = Screens.next(info);
        assertEquals(ReceivePrizeNewActivity.class, receive.getClass());
        Wait.until("the default address", () -> Screens.text(receive).contains("浙江省杭州市西湖区文一路1号"));
        // The address row starts AddressActivity; only its Intent is checked, so the default
        // address stays chosen.
        Screens.tap(receive.findViewById(R.id.receive_prize_rl_customer));
        assertEquals(AddressActivity.class.getName(), Wait.nextStarted(receive).getComponent().getClassName());
        Screens.tap(receive.findViewById(R.id.receive_prize_btn_submit));
        Activity pay = Screens.next(receive);
        // The prize's fee is ¥8.00; Alipay leaves PZ1001's feeState UNPAID, while balance payment
        // marks it PAID, stores the address line and takes 800 off 1234500.
        Wait.until("the fee to pay", () -> Screens.text(pay).contains("¥8.00"));
        alipayLeavesUnpaid(pay, "PZ1001");
        assertEquals("UNPAID", Gateway.get().state().find("winPrizes", "prizeNo", "PZ1001").str("feeState"));
        assertEquals(ReceiveSuccActivity.class, payByBalance(pay).getClass());
        Rec prize = Gateway.get().state().find("winPrizes", "prizeNo", "PZ1001");
        assertEquals("PAID", prize.str("feeState"));
        assertEquals("文一路1号", prize.str("addressInfo"));
        assertEquals(1234500 - 800, Gateway.get().state().customer("C1001").lng("paymentAssets"));

        // The prize list reloads with the prize claimed; opening it again shows the logistics
        // button, which leads to the courier's first step.
        Wait.until("the list reloaded", () -> Screens.text(prizes).contains("已领取"));
        Ui.clickRow(prizes, R.id.my_prize_rv, "定制保温杯");
        Activity shipped = Screens.next(prizes);
        Wait.until("the shipped prize", () -> shipped.findViewById(R.id.prize_info_btn_logistic).isShown());
        Screens.tap(shipped.findViewById(R.id.prize_info_btn_logistic));
        Activity logistics = Screens.next(shipped);
        Wait.until("the courier's first step", () -> Screens.text(logistics).contains("快递员已揽收"));
        // The prize list's right label opens the history with the expired prize.
        Screens.tap(prizes.findViewById(R.id.title_top_tv_right));
        Activity history = Screens.next(prizes);
        assertEquals(MyPrizeHistoryActivity.class, history.getClass());
        Wait.until("the expired prize", () -> Screens.text(history).contains("洗衣液 2kg"));
    }

    @Test
    public void prizePickedUpAtAPickUpPointShowsItsPickUpCode() {
        Activity prizes = myPrizes();
        Ui.clickRow(prizes, R.id.my_prize_rv, "定制保温杯");
        Activity info = Screens.next(prizes);
        Ui.click(info, "立即领取");
        Ui.clickInDialog("到店自提");
        // Choosing pick-up stays on the info screen and loads the pick-up points into its
        // RecyclerView.
        RecyclerView points = info.findViewById(R.id.prize_info_rv_shop);
        Wait.until("the pick-up points", () -> points.getAdapter().getItemCount() > 0);
        ImageView code = info.findViewById(R.id.prize_info_iv_qrcode);
        // Neither the code image nor the copy label shows before the code is created.
        assertFalse(code.isShown() || info.findViewById(R.id.prize_info_tv_copy).isShown());
        Screens.tap(info.findViewById(R.id.prize_info_btn_create_code));
        Wait.until("the pick-up code", () -> code.isShown() && code.getDrawable() instanceof BitmapDrawable);
        // big enough for the counter's phone to scan
        assertTrue(code.getWidth() >= 160 * info.getResources().getDisplayMetrics().density);
        Rec prize = Gateway.get().state().find("winPrizes", "prizeNo", "PZ1001");
        // Creating the code sets the prize's state to "2", and the image decodes to "pick", the
        // prize number and the stored pickCode.
        assertEquals("2", prize.str("state"));
        assertEquals("pick PZ1001 " + prize.str("pickCode"),
                ConvertUtil.getQrText(((BitmapDrawable) code.getDrawable()).getBitmap()));
    }

    /** Picks a status in the prize list's filter popup. */
    static void pickStatus(Activity list, String status) {
        // Opens the filter popup, reads the private dataTypeListView by reflection and clicks the
        // row whose DataType name equals the status, passing a row view built by the adapter; an
        // unknown status fails the test.
        Screens.tap(list.findViewById(R.id.my_prize_iv_right));
        ListView popup = ReflectionHelpers.getField(list, "dataTypeListView");
        for (int i = 0; i < popup.getCount(); i++) {
            if (status.equals(((DataType) popup.getItemAtPosition(i)).getName())) {
                popup.performItemClick(popup.getAdapter().getView(i, null, popup), i, i);
                return;
            }
        }
        throw new AssertionError("no status " + status);
    }

    /** 我的奖品 and its history list the prizes of the status picked in the filter; the history's share has the page's link. */
    @Test
    public void prizeListsShowTheStatusPickedInTheFilterAndTheHistoryShareHasALink() {
        Activity prizes = myPrizes();
        // Waits for the list to load before filtering; "已领取" shows the empty text and "待领取" brings
        // the prize back.
        Wait.until("the prize to claim", () -> Screens.text(prizes).contains("定制保温杯"));
        pickStatus(prizes, "已领取");
        Wait.until("no claimed prize", () -> prizes.findViewById(R.id.my_prize_tv_empty).isShown());
        pickStatus(prizes, "待领取");
        Wait.until("the prize to claim again", () -> Screens.text(prizes).contains("定制保温杯"));

        Screens.tap(prizes.findViewById(R.id.title_top_tv_right));
        Activity history = Screens.next(prizes);
        Wait.until("the expired prize", () -> Screens.text(history).contains("洗衣液 2kg"));
        // The history's filter works the same way: "已核销" is empty and "已失效" holds the expired
        // prize.
        pickStatus(history, "已核销");
        Wait.until("no prize picked up", () -> history.findViewById(R.id.my_prize_tv_empty).isShown());
        pickStatus(history, "已失效");
        Wait.until("the expired prize again", () -> Screens.text(history).contains("洗衣液 2kg"));
        // Both screens' private shareUrl must be equal and hold the draw-info path and the
        // customer's id; the link is the message if the assert fails.
        String link = ReflectionHelpers.getField(history, "shareUrl");
        assertEquals(ReflectionHelpers.<String>getField(prizes, "shareUrl"), link);
        assertTrue(link, link.contains("all-win-activity-info-platform?") && link.contains("customerId=C1001"));
    }

    /** History rows of claimed prizes: 核销码 of one at a pick-up point opens it, 物流 of a sent one its logistics. */
    @Test
    public void claimedPrizeRowsOfTheHistoryOpenTheCodeAndTheLogistics() {
        Activity prizes = myPrizes();
        // Builds the history adapter by hand with two rows parsed by Gson, whose lenient reader
        // accepts the unquoted names and single quotes.
        Gson gson = new Gson();
        List<PrizeOrderInfoEntity> rows = new ArrayList<>();
        rows.add(gson.fromJson("{prizeNo:'PZ1001',prizeId:804,prizeName:'定制保温杯',state:'2',expressType:'1'}", PrizeOrderInfoEntity.class));
        rows.add(gson.fromJson("{prizeNo:'PZ1003',prizeId:805,prizeName:'蓝牙音箱',state:'2',expressType:'0'}", PrizeOrderInfoEntity.class));
        MyPrizeHistoryAdapter adapter = new MyPrizeHistoryAdapter(prizes, rows);
        // The RecyclerView only serves as the parent for onCreateViewHolder.
        RecyclerView list = new RecyclerView(prizes);
        list.setLayoutManager(new LinearLayoutManager(prizes));

        // The first row, state "2" with expressType '1', labels its button "核销码", and a click
        // starts PrizeInfoActivity with its prizeNo.
        MyPrizeHistoryAdapter.ViewHolder pickUp = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(pickUp, 0);
        assertEquals("核销码", pickUp.tvReceive.getText().toString());
        pickUp.tvReceive.performClick();
        Intent info = Wait.nextStarted(prizes);
        assertEquals(PrizeInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("PZ1001", info.getStringExtra("prizeNo"));

        // The second row, expressType '0', opens LogisticsActivity from its logistic code with
        // PZ1003 as the orderNo extra.
        MyPrizeHistoryAdapter.ViewHolder sent = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(sent, 1);
        sent.tvLogisticCode.performClick();
        Intent logistics = Wait.nextStarted(prizes);
        assertEquals(LogisticsActivity.class.getName(), logistics.getComponent().getClassName());
        assertEquals("PZ1003", logistics.getStringExtra("orderNo"));
    }
}
