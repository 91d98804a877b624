/*
 * Drives the home tab, its function grid, the Mine tab and the scan screen of the logged-in app.
 * Each tap is checked by the short class name of the Intent it starts, and each list is matched
 * against the gateway's State. One test binds GoodsListHomeAdapter by hand and slows one shop's
 * config call with an OkHttp interceptor, to show a late answer does not land on a row already
 * bound to other goods. Another seeds a VIP holding before login to show the VIP pop-up stays
 * closed. Wait.answered is used wherever an assertion needs every pending call answered and
 * handled.
 */
package cn.solnedex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import cn.solnedex.R;
import cn.solnedex.adapter.goods.GoodsListHomeAdapter;
import cn.solnedex.entity.goods.GoodsPageEntity;
import cn.solnedex.testing.AppTestRunner;
import cn.solnedex.testing.Screens;
import cn.solnedex.testing.Wait;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import gateway.Gateway;
import gateway.Rec;
import gateway.State;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.LockSupport;
import okhttp3.OkHttpClient;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The home page, its function grid and the Mine entries (util.TouchEventManager), scan. */
@RunWith(AppTestRunner.class)
public class HomeJobsTest {

    /**
     * Counts gateway requests whose path holds "peas-config". The rebind test compares counts
     * before and after binding to know both rows' calls went out.
     */
    private static long configsAsked() {
        return Gateway.get().requests().stream().filter(r -> r.contains("peas-config")).count();
    }

    /** A goods row bound again before the first goods' doudou config comes back shows the doudou of its new goods. */
    @Test
    public void aReboundGoodsRowShowsTheDoudouOfItsNewGoods() {
        // A goods row bound to goods A and then at once to goods B must end with B's doudou state,
        // even though A's config answers last.
        Activity main = Home.main(R.id.main_t1_layout);
        Gson gson = new Gson();
        List<GoodsPageEntity> goods = Arrays.asList(
                gson.fromJson("{\"goodsName\":\"A\",\"goodsDiscount\":59.9,\"shopId\":\"S2001\"}", GoodsPageEntity.class),
                gson.fromJson("{\"goodsName\":\"B\",\"goodsDiscount\":10,\"shopId\":\"S2002\"}", GoodsPageEntity.class));
        GoodsListHomeAdapter adapter = new GoodsListHomeAdapter(main, goods);
        GoodsListHomeAdapter.ViewHolder row = adapter.onCreateViewHolder(main.findViewById(R.id.home_rv_goods), 0);
        // The home feed's own config calls are answered before the baseline count is taken, so
        // only the two binds below add to it.
        Wait.answered();
        long asked = configsAsked();
        // OkGo holds one client for the whole app. The original is kept so the finally block can
        // put it back for later steps and tests.
        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        // the config of the first goods' shop comes back late
        OkGo.getInstance().setOkHttpClient(client.newBuilder().addInterceptor(chain -> {
            if ("S2001".equals(chain.request().url().queryParameter("shopId"))) {
                // Parks the call thread for 500 000 000 ns (0.5 s), only for shop S2001, so the
                // first goods' answer comes after the second's.
                LockSupport.parkNanos(500_000_000L);
            }
            return chain.proceed(chain.request());
        }).build());
        try {
            adapter.onBindViewHolder(row, 0);
            // The same holder is bound to goods 0 and then to goods 1 straight away, as a recycled
            // row would be.
            adapter.onBindViewHolder(row, 1);
            // Two more config requests than the baseline means both binds asked for their shop's
            // config.
            Wait.until("both configs asked", () -> configsAsked() == asked + 2);
            // Waits until both answers, including the slowed one, are handled, so the row's state
            // below is final.
            Wait.answered();
        } finally {
            OkGo.getInstance().setOkHttpClient(client);
        }
        // the second goods' shop has no doudou config
        assertEquals(View.GONE, row.getCardViewPension().getVisibility());
    }

    @Test
    public void homePageShowsTheCatalogueAndEachPartOpensItsScreen() {
        Activity main = Home.main(R.id.main_t1_layout);
        State st = Gateway.get().state();
        // The feed holds goods of platform type 1355 that are on shelf and of kind NORMAL. The
        // adapter's item count must match this filter exactly.
        List<Rec> feed = st.where("goods", g -> g.lng("goodsPlatformTypeId") == 1355 && g.is("isShelf", "Y")
                && g.is("goodsKind", "NORMAL"));
        assertEquals(feed.size(), ((RecyclerView) main.findViewById(R.id.home_rv_goods)).getAdapter().getItemCount());
        assertFalse(Screens.text(main).contains("已下架的试用装"));

        // Row 0 must open the first filtered goods, so the list keeps the table's order.
        Intent goods = Home.row(main, main.findViewById(R.id.home_rv_goods), 0, Home.NO_CHILD);
        assertEquals(".activity.goods.GoodsDetailsActivity", Home.screen(goods));
        assertEquals(feed.get(0).str("goodsNo"), goods.getStringExtra("goodsNo"));
        View first = Home.row(main.findViewById(R.id.home_rv_goods), 0);
        // The apply action shows only after "更多" is tapped on the row.
        assertFalse(Screens.text(first).contains("申请"));
        Screens.click(first, "更多");
        Screens.click(first, "申请");
        assertEquals(".activity.setUpShop.ShopOpenInfoNewActivity", Home.screen(Wait.nextStarted(main)));

        // the VIP pop-up the gateway has open for a customer without that VIP
        View pic = Home.inDialog(R.id.dialog_popup_vip_iv_pic);
        Screens.tap(pic);
        // Width above half of the window's decor view.
        assertTrue("the pop-up's picture is no strip", pic.getWidth() > main.getWindow().getDecorView().getWidth() / 2);
        Intent vip = Wait.nextStarted(main);
        assertEquals(".activity.vip.platform.PlatformVipCardOpenNewActivity", Home.screen(vip));
        // The pop-up's Intent carries the popup record's vipId as the int extra vipTypeId.
        assertEquals(st.table("popups").get(0).lng("vipId"), vip.getIntExtra("vipTypeId", 0));

        // banners 2..4 of the gateway's home banners: no link, an http link, the keyword "integral"
        ViewPager banners = (ViewPager) ((ViewGroup) main.findViewById(R.id.home_banner)).getChildAt(0);
        // Jumps to item 3 without animation, so the pager's attached children cover the banners
        // checked below. Each child is tapped, and only taps that start an activity are kept,
        // keyed by screen.
        banners.setCurrentItem(3, false);
        Map<String, Intent> opened = new HashMap<>();
        for (int i = 0; i < banners.getChildCount(); i++) {
            Screens.tap(banners.getChildAt(i));
            Intent in = shadowOf(main).getNextStartedActivity();
            if (in != null) {
                opened.put(Home.screen(in), in);
            }
        }
        // Two screens: the banner with no link starts nothing, and the other two each open one
        // screen.
        assertEquals(2, opened.size());
        Rec about = st.find("banners", "bannerId", "B3");
        assertEquals(about.str("bannerUrl"), opened.get(".activity.WebViewActivity").getStringExtra("url"));
        assertEquals("INTEGRAL", opened.get(".activity.welfare.GoodsDoudouActivity").getStringExtra("goodsKind"));

        String[][] parts = {
            {"home_ll_input", ".activity.goods.SearchActivity"},
            {"home_rl_win", ".activity.function.win.WinActivity"},
            {"home_cardview_open_shop", ".activity.setUpShop.ShopOpenInfoNewActivity"},
        };
        for (String[] part : parts) {
            // Entries are named by resource id name and resolved at run time with getIdentifier.
            int id = main.getResources().getIdentifier(part[0], "id", main.getPackageName());
            assertEquals(part[0], part[1], Home.screen(Home.tap(main, id)));
        }
        // the icons of the top bar, by their words; 未开店 for a customer with no shop
        String[][] icons = {{"消息", ".activity.SystemMessageActivity"}, {"领券", ".activity.coupon.CouponCenterActivity"}};
        for (String[] icon : icons) {
            // Icons are found by their visible text; the text is also the failure message.
            Screens.click(main.getWindow().getDecorView(), icon[0]);
            assertEquals(icon[0], icon[1], Home.screen(Wait.nextStarted(main)));
        }
        assertTrue(Screens.text(main).contains("未开店"));

        // the lucky-draw block: the prizes of the draw running now (新年福袋) and a winner in the marquee
        Wait.until("the prizes", () -> Screens.text(main).contains("¥1999.00") && Screens.text(main).contains("¥89.00"));
        // Some winner from winPrizes must show in the marquee as "抽中 " followed by its prize name.
        Wait.until("a winner", () -> st.table("winPrizes").stream()
                .anyMatch(p -> Screens.text(main).contains("抽中 " + p.str("prizeName"))));
        // Row 1 of the prize list opens the draw screen.
        Intent draws = Home.row(main, main.findViewById(R.id.home_win_rv_prize), 1, Home.NO_CHILD);
        assertEquals(".activity.function.win.WinActivity", Home.screen(draws));
    }

    @Test
    public void eachFunctionGridLabelAndMineEntryOpensItsScreen() {
        Activity main = Home.main(R.id.main_t1_layout);
        // Parallel to kinds. Entries 1 and 2 open the same screen and differ only by the goodsKind
        // extra, INTEGRAL or PENSION. null means the Intent carries no goodsKind.
        String[] screens = {".activity.vip.SignInNewActivity", ".activity.welfare.GoodsDoudouActivity",
            ".activity.welfare.GoodsDoudouActivity", ".activity.travel.TravelActivity", ".activity.welfare.WelfareActivity",
            ".activity.coupon.MyCouponActivity", ".activity.share.ShareActivity"};
        String[] kinds = {null, "INTEGRAL", "PENSION", null, null, null, null};
        RecyclerView grid = main.findViewById(R.id.home_rv_function);
        // Eight cells: the seven checked in the loop plus "更多" at index 7.
        assertEquals(8, grid.getChildCount());
        for (int i = 0; i < screens.length; i++) {
            // The label is read before the tap and serves as the failure message, so a mismatch
            // names the grid cell.
            String label = ((TextView) grid.getChildAt(i).findViewById(R.id.item_sm_function_tv)).getText().toString();
            Intent in = Home.row(main, main.findViewById(R.id.home_rv_function), i, Home.NO_CHILD);
            assertEquals(label, screens[i], Home.screen(in));
            assertEquals(label, kinds[i], in.getStringExtra("goodsKind"));
        }
        // "更多" goes to the categories tab
        Screens.tap(grid.getChildAt(7));
        Wait.until("the categories", () -> Screens.text(main).contains("生鲜果蔬"));

        Screens.tap(main.findViewById(R.id.main_t4_layout));
        // Drops the activities the Mine tab starts on its own, so each Home.tap below gets the
        // Intent of its own entry.
        Home.drain(main);
        String[][] entries = {
            {"mine_ll_wallet", ".activity.vip.SignInNewActivity"},
            {"mine_ll_welfare", ".activity.vip.platform.CustomerVipCardListNewActivity"},
            {"mine_rl_coupon", ".activity.coupon.MyCouponActivity"},
            {"mine_tv_isv", ".activity.IsvActivity"},
            {"mine_tv_activity", ".activity.travel.ActivityListActivity"},
            {"mine_tv_name", ".activity.account.PersonalInfoActivity"},
        };
        for (String[] entry : entries) {
            int id = main.getResources().getIdentifier(entry[0], "id", main.getPackageName());
            assertEquals(entry[0], entry[1], Home.screen(Home.tap(main, id)));
        }
        // the head of the tab before the nearby shops: the name, the wallet's figures with their labels
        Wait.until("the nearby shops", () -> Screens.text(main).contains("鲜果时光水果店"));
        String mine = Screens.text(main);
        // The name must come before the nearby shops, and the balance label must be followed by
        // its figure as consecutive lines of text.
        assertTrue(mine, mine.indexOf("李明") < mine.indexOf("鲜果时光水果店") && mine.contains("余额\n12345\n"));
        Screens.click(main.getWindow().getDecorView(), "设置");
        assertEquals(".activity.SettingActivity", Home.screen(Wait.nextStarted(main)));
        // 操作手册: the app has no page for it, the router opens nothing
        Screens.tap(main.findViewById(R.id.mine_tv_manual));
        Wait.idle(300);
        // After 300 ms idle nothing was started.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void scanningSaysThisDeviceHasNoCameraAndReturnsNothing() {
        Activity main = Home.main(R.id.main_t1_layout);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity scan = Screens.start(Home.tap(main, R.id.home_tv_scan));
        assertTrue(Screens.text(scan).contains("未检测到摄像头，无法扫码"));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(scan).getResultCode());
        Screens.tap(scan.findViewById(R.id.title_top_iv_back));
        assertTrue(scan.isFinishing());
    }

    @Test
    public void vipPopupStaysClosedForACustomerWhoHoldsThatVip() {
        // Seeded before login, so the app's first pop-up request already finds the holding.
        Gateway.get().state().table("customerVips").add(Rec.of("customerId", "C1001", "vipId", 5001L));
        Activity main = Home.main(R.id.main_t1_layout);
        Wait.until("the pop-up request", () -> Gateway.get().requests().contains("GET extra/uapi/windows/info/pop-up/vip"));
        // its answer shows nothing: wait until the app's calls are answered and their answers handled
        Wait.answered();
        // Passes when no dialog was ever shown or the latest one is not showing.
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() == null
                || !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }
}
