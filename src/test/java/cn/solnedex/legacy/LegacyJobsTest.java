/*
 * Drives the older screens end to end in Robolectric against the in-process gateway. Each test
 * logs in through StartTest, then reaches its screen in one of three ways: from an Intent built
 * the way the screen's callers build it (open, Screens.start), through a label of the legacy
 * router (Legacy.route), or by hosting an old tab fragment in a plain activity (Legacy.host). Taps
 * go through Screens; Legacy.text, Legacy.row and the Wait helpers poll until a view, dialog or
 * request appears; Screens.next then starts the screen that the last tap asked for. After the UI
 * steps, each test reads the gateway's State tables to check what the server side stored, so the
 * expected numbers follow from the gateway's starting data for customer C1001.
 */
package cn.solnedex.legacy;

import static cn.solnedex.legacy.Legacy.click;
import static cn.solnedex.legacy.Legacy.inDialog;
import static cn.solnedex.legacy.Legacy.open;
import static cn.solnedex.legacy.Legacy.row;
import static cn.solnedex.legacy.Legacy.text;
import static cn.solnedex.legacy.Legacy.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;

import cn.solnedex.R;
import cn.solnedex.StartTest;
import cn.solnedex.activity.DongTaiActivity;
import cn.solnedex.activity.DynamicActivity;
import cn.solnedex.activity.FxWebViewActivity;
import cn.solnedex.activity.IntegralStoreActivity;
import cn.solnedex.activity.MainActivity;
import cn.solnedex.activity.MerListActivity;
import cn.solnedex.activity.PayMethodStoreActivity;
import cn.solnedex.activity.PaymentSuccessStoreActivity;
import cn.solnedex.activity.SearchShopActivity;
import cn.solnedex.activity.ThemeActivity;
import cn.solnedex.activity.WalletRecordActivity;
import cn.solnedex.activity.WebViewActivity;
import cn.solnedex.activity.account.BalanceStoreActivity;
import cn.solnedex.activity.aiDouDou.AiDouDouPresentSussStoreActivity;
import cn.solnedex.activity.aiDouDou.AiDouDouStoreActivity;
import cn.solnedex.activity.commodity.CommodityDetailsActivity;
import cn.solnedex.activity.commodity.ConfirmOrderStoreActivity;
import cn.solnedex.activity.commodity.GoodsList2Activity;
import cn.solnedex.activity.commodity.GoodsListActivity;
import cn.solnedex.activity.commodity.PlatformTypeActivity;
import cn.solnedex.activity.coupon.MyCouponActivity;
import cn.solnedex.activity.order.OrderActivity;
import cn.solnedex.activity.pension.PensionCardTypeActivity;
import cn.solnedex.activity.pension.PensionPaymentStoreActivity;
import cn.solnedex.activity.share.ShareActivity;
import cn.solnedex.activity.travel.TravelActivity;
import cn.solnedex.activity.welfare.WelfareActivity;
import cn.solnedex.db.SPHelper;
import cn.solnedex.fragment.MainT4Fragment;
import cn.solnedex.fragment.mainT2.AppraisalFragment;
import cn.solnedex.fragment.mainT2.WelfareFragment;
import cn.solnedex.fragment.order.OrderNum2StoreFragment;
import cn.solnedex.model.order.OrderCreateByShopRequest;
import cn.solnedex.testing.AppTestRunner;
import cn.solnedex.testing.Screens;
import cn.solnedex.testing.Wait;
import com.dorrotix.repayment.activity.appraisal.AkkBankCardManageQuickActivity;
import gateway.Gateway;
import gateway.Rec;
import gateway.State;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The older generations' own jobs. No screen of the current app opens them: each
 * starts from the Intent its own callers build, after logging in through the app; the old tabs (Mine, tab 2)
 * and the order tabs, hosted by no screen of the tree, sit in a plain host activity.
 */
@RunWith(AppTestRunner.class)
public class LegacyJobsTest {

    /**
     * Records fetched from this state are read again after later actions. For example, the unpaid
     * order read before the cancel is expected to show state "2" afterwards, so the tests rely on
     * these Rec objects following the gateway's changes.
     */
    static State state() {
        return Gateway.get().state();
    }

    /** Browses a category to a goods, adds it to the cart, orders it and pays by balance with the SMS code. */
    @Test
    public void oldMallOrderPaidByBalance() {
        Activity main = StartTest.loggedIn();
        Activity types = open(main, PlatformTypeActivity.class);
        Screens.tap(row(types, "生鲜果蔬"));
        Activity list = Screens.next(types);
        assertEquals(GoodsListActivity.class, list.getClass());
        // Waiting for the subcategory heading ensures the list has loaded before its rows are
        // looked up.
        text(list, "新鲜水果");
        // the list's own add dialog lets the quantity rise with the first spec's stock
        View apple = row(list, "红富士苹果 3斤");
        // Counts the rows laid out now: the children of the RecyclerView that holds the apple row.
        int rows = ((android.view.ViewGroup) apple.getParent()).getChildCount();
        // Each laid-out row fetches its specs. Waiting until the spec request has been logged at
        // least once per row ensures the add dialog has the stock it needs to let the quantity
        // rise; frequency counts equal strings in the request log.
        Wait.until("the rows' specs", () -> java.util.Collections.frequency(Gateway.get().requests(), "GET goodsSpec/listByGoodsNo") >= rows);
        // The log only shows that a request went out, so this pause gives the answers time to
        // reach the rows before the add button is used.
        Wait.idle(300);
        Screens.tap(apple.findViewById(R.id.item_search_commodity_iv_add));
        Screens.tap(inDialog(R.id.view_num_controller_add));
        // One tap on add lifts the quantity from 1 to 2, which the dialog allows only once the
        // first spec's stock has arrived.
        assertEquals("2", ((android.widget.TextView) inDialog(R.id.view_num_controller_value)).getText().toString());
        // Cancelling leaves the cart untouched, so the single cart line checked below comes from
        // the details screen alone.
        Screens.tap(inDialog(R.id.dialog_cd_iv_cancel));
        Screens.tap(row(list, "红富士苹果 3斤"));
        Activity goods = Screens.next(list);
        assertEquals(CommodityDetailsActivity.class, goods.getClass());
        // The details screen preselects the first spec.
        text(goods, "已选择：3斤");

        Screens.tap(goods.findViewById(R.id.commodity_details_addst));
        // The first opening of the add dialog is closed through its text button, found from the
        // dialog's root view. Only the second opening confirms, which is why the cart holds
        // quantity 1.
        Screens.click(inDialog(R.id.dialog_cd_tv_addst).getRootView(), "关闭");
        Screens.tap(goods.findViewById(R.id.commodity_details_addst));
        Screens.tap(inDialog(R.id.dialog_cd_tv_addst));
        Legacy.toast("加入购物车成功！");
        Rec cart = state().where("carts", x -> x.is("customerId", "C1001") && x.is("goodsNo", "G10005")).get(0);
        assertEquals(1, cart.lng("goodsNum"));

        // Buy reuses the same spec dialog; its confirm button starts the confirm-order screen
        // instead of adding to the cart.
        Screens.tap(goods.findViewById(R.id.commodity_details_buy));
        Screens.tap(inDialog(R.id.dialog_cd_tv_addst));
        Activity confirm = Screens.next(goods);
        assertEquals(ConfirmOrderStoreActivity.class, confirm.getClass());
        text(confirm, "浙江省-杭州市-西湖区 文一路1号");
        assertEquals("￥24.90", Legacy.shown(confirm, R.id.confirm_order_tv_money_total));
        // a pick-up order the gateway refuses, then delivery again: the shop's fee is sent with it
        Screens.tap(confirm.findViewById(R.id.confirm_order_rl_method));
        // Chooses pick-up. With the goods taken off the shelf just before submitting, the gateway
        // refuses the order with a toast naming the goods. The shelf flag is restored at once so
        // that the later submit succeeds.
        Screens.tap(inDialog(R.id.dialog_co_rl_zt));
        state().find("goods", "goodsNo", "G10005").put("isShelf", "N");
        Screens.tap(confirm.findViewById(R.id.confirm_order_submit));
        Legacy.toast("红富士苹果 3斤已下架");
        state().find("goods", "goodsNo", "G10005").put("isShelf", "Y");
        Screens.tap(confirm.findViewById(R.id.confirm_order_rl_method));
        Screens.tap(inDialog(R.id.dialog_co_rl_sh));
        // After switching back to delivery, the shown total is still 24.90 while the request below
        // carries a shipping fee of 5.0. The shown total therefore leaves the fee out.
        assertEquals("￥24.90", Legacy.shown(confirm, R.id.confirm_order_tv_money_total));
        Activity pay = click(confirm, R.id.confirm_order_submit);
        // The confirm screen stores the requests it sent in its own Intent under
        // "orderByShopList". The first one is the shop's; its fee is compared with a tolerance of
        // 0.001.
        List<?> sent = (List<?>) confirm.getIntent().getSerializableExtra("orderByShopList");
        assertEquals(5.0, ((OrderCreateByShopRequest) sent.get(0)).getShippingFee(), 0.001);
        text(pay, "合计：24.90元");
        // Among the customer's unpaid orders, picks the one whose orderDate matches the newest row
        // of the orders table, so an older unpaid order in the starting data is not taken.
        Rec order = state().where("orders", o -> o.is("customerId", "C1001") && o.is("state", "0")
                && o.str("orderDate").equals(lastOrderDate())).get(0);

        // Chooses balance payment. Submitting asks the gateway for an SMS code, and smsCode waits
        // until the gateway has one for the phone before it is typed into the dialog.
        Screens.tap(pay.findViewById(R.id.pc_rl_bbzf));
        Screens.tap(pay.findViewById(R.id.pc_bt_submit));
        type(inDialog(R.id.pay_et_sms_code_input), Legacy.smsCode("13800000001"));
        Screens.tap(inDialog(R.id.pay_sms_code_confirm));
        Legacy.dialogText("支付成功");
        assertEquals("1", order.str("state"));
        // paymentAssets is kept in hundredths: 24.90 yuan is 2490, and the starting 1234500 is
        // what the Mine tab shows as 12345.00.
        assertEquals(1234500 - 2490, state().customer("C1001").lng("paymentAssets"));
    }

    /**
     * Relies on the orders table keeping insertion order. On an empty table, get(-1) throws.
     */
    private static String lastOrderDate() {
        List<Rec> all = state().table("orders");
        return all.get(all.size() - 1).str("orderDate");
    }

    /** The second goods list (Home2Adapter's Intent: typeId and banner) opens a goods of its type. */
    @Test
    public void goodsList2ListsTheTypeItWasOpenedWith() {
        // The list is filled from goods/findGoodsPage, checked at the end. The empty banner extra
        // is passed as the callers pass it.
        Intent intent = new Intent(StartTest.loggedIn(), GoodsList2Activity.class).putExtra("typeId", 2102).putExtra("banner1", "");
        Activity list = Screens.start(intent);
        Screens.tap(row(list, "有机小白菜 500g"));
        Activity goods = Screens.next(list);
        assertEquals(CommodityDetailsActivity.class, goods.getClass());
        text(goods, "有机小白菜 500g");
        assertTrue(Gateway.get().requests().contains("POST goods/findGoodsPage"));
    }

    /** The payment result screen (no caller in the tree) leads to the orders or back to the home tab. */
    @Test
    public void paymentSuccessLeadsToOrdersOrHome() {
        Activity done = open(StartTest.loggedIn(), PaymentSuccessStoreActivity.class);
        // The orders screen is expected to list the shop of the customer's first order in the
        // table.
        Screens.tap(text(done, "查看订单"));
        Activity orders = Screens.next(done);
        assertEquals(OrderActivity.class, orders.getClass());
        text(orders, state().where("orders", o -> o.is("customerId", "C1001")).get(0).str("shopName"));
        Screens.tap(text(done, "返回首页"));
        // The result screen is still tapped after the orders screen started. nextStarted hands
        // back the Intent without starting MainActivity. Using -1 as the default tells a missing
        // tab extra apart from the home tab 0, and the result screen finishes itself.
        Intent home = Wait.nextStarted(done);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(0, home.getIntExtra("tab", -1));
        assertTrue(done.isFinishing());
    }

    /** From the old Mine tab: the points and their records, the quick-pay bank cards, the orders, and its other entries. */
    @Test
    public void oldMineTabPointsBankCardsAndOrders() {
        StartTest.loggedIn();
        Activity mine = Legacy.host(new MainT4Fragment());
        // 12345.00 is paymentAssets 1234500 in hundredths.
        text(mine, "12345.00");
        Activity points = click(mine, R.id.mine_tv_integral);
        assertEquals(IntegralStoreActivity.class, points.getClass());
        assertEquals(String.valueOf(state().customer("C1001").lng("integral")), Legacy.shown(points, R.id.integral_tv));
        text(points, "2024-12-05 10:00:00");
        // The bank-card entry is found by its text in the tab's decor view, not by an id.
        Screens.click(mine.getWindow().getDecorView(), "银行卡");
        Activity cards = Screens.next(mine);
        assertEquals(AkkBankCardManageQuickActivity.class, cards.getClass());
        text(cards, state().find("quickPayCards", "memberId", "C1001").str("bankName"));
        text(cards, "****  ****  ****  1234");
        Activity orders = click(mine, R.id.mine_tv_order);
        assertEquals(OrderActivity.class, orders.getClass());
        text(orders, "鲜果时光水果店");
        // Pairs each entry's id with the screen class it must start. click taps the entry on the
        // same hosted tab and starts the requested screen, and e[0] is unboxed to the int id.
        Object[][] entries = {{R.id.mine_tv_pension, PensionCardTypeActivity.class}, {R.id.mine_tv_ly, TravelActivity.class},
            {R.id.mine_tv_yh, MyCouponActivity.class}, {R.id.mine_rl_welfare, WelfareActivity.class},
            {R.id.mine_rl_share, ShareActivity.class}, {R.id.mine_rl_dynamic, DynamicActivity.class}};
        for (Object[] e : entries) {
            assertEquals(e[1], click(mine, (int) e[0]).getClass());
        }
        Screens.click(mine.getWindow().getDecorView(), "设置");
        assertEquals(cn.solnedex.activity.SettingActivity.class, Screens.next(mine).getClass());
    }

    /** The doudou screen's recharge: 2000 doudou for 22.00 yuan, paid by balance with the SMS code. */
    @Test
    public void doudouRechargeByBalance() {
        StartTest.loggedIn();
        Activity doudou = click(Legacy.host(new MainT4Fragment()), R.id.mine_rl_doudou);
        Activity recharge = click(doudou, R.id.add_tv_recharge);
        // Choosing the 2000 tier sets the amount, which this screen prints as a double ("22.0")
        // rather than with two decimals.
        Screens.tap(recharge.findViewById(R.id.add_ll_count_2000));
        assertEquals("22.0", Legacy.shown(recharge, R.id.add_tv_amount));
        Activity pay = click(recharge, R.id.add_btn_recharge);
        assertEquals(PensionPaymentStoreActivity.class, pay.getClass());
        Screens.tap(pay.findViewById(R.id.pc_rl_bbzf));
        Screens.tap(pay.findViewById(R.id.pc_bt_submit));
        // Unlike the mall order, this payment screen takes the SMS code in its own field and
        // confirm button, not in a dialog.
        type(pay, R.id.pc_et_input, Legacy.smsCode("13800000001"));
        Screens.tap(pay.findViewById(R.id.pc_btn_confirm));
        Legacy.dialogText("支付成功");
        // Doudou is kept in "pension": 300 + 2000 = 2300. paymentAssets drops by 2200, which is
        // 22.00 yuan in hundredths.
        assertEquals(2300, state().customer("C1001").lng("pension"));
        assertEquals(1234500 - 2200, state().customer("C1001").lng("paymentAssets"));
        // The recharge record moves to state "1" once it is paid.
        assertEquals("1", state().find("pensionRecharges", "customerId", "C1001").str("state"));
    }

    /** The old tab 2: the welfare goods of both kinds, and the appraisal uses left. */
    @Test
    public void oldTab2WelfareGoodsAndAppraisalUses() {
        StartTest.loggedIn();
        Activity welfare = Legacy.host(new WelfareFragment());
        text(welfare, "洗衣液 2kg");
        text(welfare, "¥29.90+200.0豆豆");
        text(welfare, "保温杯 500ml");
        // The appraisal fragment, hosted in its own plain activity, must show the speedVips use
        // count of the member.
        long uses = state().find("speedVips", "memberId", "C1001").lng("cceNum");
        text(Legacy.host(new AppraisalFragment()), "剩余使用次数：" + uses + "次");
    }

    /** The old Mine tab shows the customer's balance and doudou; its balance screen lists recharges and starts one. */
    @Test
    public void oldMineTabBalanceAndRecharge() {
        StartTest.loggedIn();
        Activity mine = Legacy.host(new MainT4Fragment());
        text(mine, "12345.00");
        text(mine, "300");
        // Screens.text gives the shown texts one per line in layout order, so this ties each
        // number to the label before it, which the two separate lookups above cannot do.
        assertTrue(Screens.text(mine).contains("余额\n12345.00\n爱豆豆\n300\n"));
        Activity balance = click(mine, R.id.mine_rl_balance);
        assertEquals(BalanceStoreActivity.class, balance.getClass());
        text(balance, "贝点：800");
        text(balance, "500.00");
        Activity recharge = click(balance, R.id.balance_btn_recharge);
        type(recharge, R.id.recharge_et_money, "100");
        Screens.tap(recharge.findViewById(R.id.recharge_rl_zfb));
        Screens.tap(recharge.findViewById(R.id.recharge_btn_submit));
        assertEquals(PayMethodStoreActivity.class, Screens.next(recharge).getClass());
        // Exactly one waiting Alipay record of 100.0 must exist, so a single submit creates a
        // single record in state "1".
        List<Rec> waiting = state().where("rechargeRecords", x -> x.is("relateMan", "C1001") && x.is("state", "1")
                && x.is("payMethod", "ALIPAY") && x.dbl("amount") == 100.0);
        assertEquals(1, waiting.size());
        // Starting a recharge changes no balance; it stays at its starting 1234500.
        assertEquals(1234500, state().customer("C1001").lng("balance"));
    }

    /** From the old Mine tab: the doudou screen lists the records and gives doudou to another customer. */
    @Test
    public void oldMineTabDoudouGift() {
        StartTest.loggedIn();
        Activity mine = Legacy.host(new MainT4Fragment());
        text(mine, "300");
        Activity doudou = click(mine, R.id.mine_rl_doudou);
        assertEquals(AiDouDouStoreActivity.class, doudou.getClass());
        text(doudou, "签到奖励");
        text(doudou, "2024-12-10 08:00:00");
        Activity gift = click(doudou, R.id.add_tv_give);
        type(gift, R.id.add_present_et_mobile, "13800000002");
        type(gift, R.id.add_present_et_num, "50");
        Screens.tap(gift.findViewById(R.id.add_present_btn_confirm));
        assertEquals(AiDouDouPresentSussStoreActivity.class, Screens.next(gift).getClass());
        // The giver goes from 300 to 250 and the receiver ends at 50, so the receiver started with
        // none.
        assertEquals(250, state().customer("C1001").lng("pension"));
        assertEquals(50, state().customer("C1002").lng("pension"));
    }

    /** The unpaid-orders tab (OrderBusinessAdapter) cancels an order after asking. */
    @Test
    public void orderTabCancelsAnUnpaidOrder() {
        StartTest.loggedIn();
        Rec unpaid = state().where("orders", o -> o.is("customerId", "C1001") && o.is("state", "0")).get(0);
        Activity orders = Legacy.host(new OrderNum2StoreFragment());
        View item = row(orders, unpaid.str("shopName"));
        // An unpaid order's row reads "等待支付"; btn4 on that row asks before cancelling.
        text(item, "等待支付");
        Screens.tap(item.findViewById(R.id.item_order_business_btn4));
        // The "是" button is found in the latest shown dialog that carries that text.
        Screens.tap(Legacy.dialogText("是"));
        Legacy.toast("订单状态已改变");
        // The same Rec read before the cancel now holds state "2".
        assertEquals("2", unpaid.str("state"));
    }

    /** Each label of the legacy router opens its screen; the lists show the customer's data. */
    @Test
    public void legacyRouterLabelsOpenTheirScreens() {
        Activity main = StartTest.loggedIn();
        // Each route clears TouchEvent's held event first, so repeated calls from the same main
        // screen all start afresh.
        Activity wallet = Legacy.route(main, "提现记录");
        assertEquals(WalletRecordActivity.class, wallet.getClass());
        text(wallet, "WD202412150001");
        assertEquals(MerListActivity.class, Legacy.route(main, "分享记录").getClass());
        Activity dynamic = Legacy.route(main, "动态");
        assertEquals(DongTaiActivity.class, dynamic.getClass());
        text(dynamic, "积分商城正式上线，积分可兑换精选好物。");
        assertEquals(IntegralStoreActivity.class, Legacy.route(main, "积分").getClass());
        assertEquals(AiDouDouStoreActivity.class, Legacy.route(main, "爱豆豆").getClass());
        assertEquals(PensionCardTypeActivity.class, Legacy.route(main, "养老卡").getClass());
        assertEquals(FxWebViewActivity.class, Legacy.route(main, "分享赚钱").getClass());
        // The label is passed as the assertion message, so a failure names the label whose screen
        // is wrong.
        for (String label : new String[] {"民生理财", "直销银行", "信用卡申请", "出行无忧", "贷款直通车"}) {
            assertEquals(label, WebViewActivity.class, Legacy.route(main, label).getClass());
        }
        Activity card = Legacy.route(main, "信用卡直通车");
        text(card, "信用卡直通车");
        // The expected URL is built from the gateway's base URL plus the logged-in customer's name
        // and phone, and is compared with the last URL that the WebView's shadow loaded.
        assertEquals(Gateway.get().url() + "thmlf/card.html?username=李明&phone=13800000001",
                shadowOf((WebView) card.findViewById(R.id.web_view_wv)).getLastLoadedUrl());

        Activity search = Legacy.route(main, "店铺搜索");
        assertEquals(SearchShopActivity.class, search.getClass());
        type(search, R.id.search_et_input, "超市");
        Screens.tap(search.findViewById(R.id.search_tv_search));
        text(search, "优选生活超市");

        // The customer-service label starts a dial Intent, not an activity, so the event is fired
        // directly and the Intent is read back without being started.
        cn.solnedex.eneity.TouchEvent.setEvent(main, "我的客服");
        assertEquals(Intent.ACTION_DIAL, Wait.nextStarted(main).getAction());
    }

    /** The chosen colour is stored and the legacy screens take it (theme, and the accent of the share page). */
    @Test
    public void chosenThemeIsStoredAndUsedByLegacyScreens() {
        Activity main = StartTest.loggedIn();
        Activity theme = open(main, ThemeActivity.class);
        // Orange is the checked colour before any choice.
        assertEquals(View.VISIBLE, theme.findViewById(R.id.iv_orange_gou).getVisibility());
        Screens.tap(theme.findViewById(R.id.iv_green));
        assertEquals(View.VISIBLE, theme.findViewById(R.id.iv_green_gou).getVisibility());
        assertEquals(View.GONE, theme.findViewById(R.id.iv_orange_gou).getVisibility());
        assertEquals("green", SPHelper.getTheme(main));
        Screens.save(theme, "j6-theme");

        // Screens opened after the choice must resolve colorAccent to the green colour.
        // resolveAttribute with resolveRefs true leaves the colour value itself in data.
        int green = main.getResources().getColor(R.color.theme_green);
        Activity dynamic = Legacy.route(main, "动态");
        TypedValue accent = new TypedValue();
        dynamic.getTheme().resolveAttribute(R.attr.colorAccent, accent, true);
        assertEquals(green, accent.data);
        Activity share = Legacy.route(main, "分享赚钱");
        assertEquals(green, share.getWindow().getStatusBarColor());
        // A fresh theme screen shows green checked, so the stored choice is read back rather than
        // kept in the first screen.
        assertEquals(View.VISIBLE, open(main, ThemeActivity.class).findViewById(R.id.iv_green_gou).getVisibility());
    }
}
