/*
 * Drives the home, search, shop and nearby screens under Robolectric against the gateway's state,
 * checking both what each screen shows and what the app's requests leave behind: cart rows, shop
 * favourites and the requests made. Each test opens its screen from the home page or by its own
 * intent, waits for gateway data to reach the screen's text, then acts with taps and typed text
 * and asserts on started intents, toasts, dialogs and State rows. Customer C1001 is the account
 * the cart and favourite checks look up. The tests that change state, such as the app version or a
 * shop's state, do it before opening the screen so its first requests see the change.
 */
package cn.solnedex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import cn.solnedex.R;
import cn.solnedex.activity.account.Login1Activity;
import cn.solnedex.activity.goods.SearchActivity;
import cn.solnedex.fragment.MineFragment;
import cn.solnedex.testing.AppTestRunner;
import cn.solnedex.util.FileKit;
import cn.solnedex.testing.Screens;
import cn.solnedex.testing.Wait;
import com.amap.api.location.AMapLocation;
import gateway.Gateway;
import gateway.Rec;
import gateway.State;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

/** Categories, search, a shop, nearby shops. */
@RunWith(AppTestRunner.class)
public class BrowseJobsTest {

    /**
     * Reads the gateway's carts table rather than the screen, so an add is proven by its request's
     * effect. For example, the quick add of G10005 turns this from false to true for C1001.
     */
    private static boolean hasCart(String goodsNo) {
        return !Gateway.get().state().where("carts", c -> c.is("customerId", "C1001") && c.is("goodsNo", goodsNo)).isEmpty();
    }

    /** The search screen opened from the home page's search bar, once its opening list is there. */
    private static Activity search() {
        Activity main = Home.main(R.id.main_t1_layout);
        Activity search = Screens.start(Home.tap(main, R.id.home_ll_input));
        // The search screen first lists goods without a keyword. Waiting for a price sign means
        // that list has loaded before a test types over it.
        Wait.until("the opening list", () -> Screens.text(search).contains("¥"));
        return search;
    }

    @Test
    public void aCategoryOpensTheGoodsOfThatPlatformType() {
        Activity main = Home.main(R.id.main_t2_layout);
        Wait.until("the categories", () -> Screens.text(main).contains("新鲜水果"));
        String shown = Screens.text(main);
        // Three top-level categories must be listed and two other names must be absent, so the
        // list is checked in both directions.
        assertTrue(shown.contains("生鲜果蔬") && shown.contains("粮油副食") && shown.contains("家居日用"));
        assertFalse(shown.contains("暂不展示") || shown.contains("首页推荐"));
        assertTrue(Screens.text(main.findViewById(R.id.classify_rl_integral)).contains("积分专区"));
        // The integral area opens goods by kind, so the intent it starts must carry goodsKind
        // INTEGRAL.
        assertEquals("INTEGRAL", Home.tap(main, R.id.classify_rl_integral).getStringExtra("goodsKind"));

        // With NO_CHILD the first child category row itself is tapped, not a view inside it. Its
        // platformTypeId of 2101 is the key the goods lookup below uses.
        Intent in = Home.row(main, main.findViewById(R.id.rv_classify_child_container), 0, Home.NO_CHILD);
        assertEquals(2101L, in.getLongExtra("platformTypeId", -1));
        Activity search = Screens.start(in);
        // The expected name comes from the gateway's own goods of type 2101, so the check follows
        // the data. The rice, of another type, must not appear.
        Rec apples = Gateway.get().state().find("goods", "goodsPlatformTypeId", 2101L);
        Wait.until("the goods of the type", () -> Screens.text(search).contains(apples.str("goodsName")));
        assertFalse(Screens.text(search).contains("五常大米 10kg"));
    }

    @Test
    public void searchFindsGoodsAndShopsKeepsHistoryAndAddsToCart() {
        Activity search = search();
        Home.type(search, R.id.search_et_input, "苹果");
        Screens.tap(search.findViewById(R.id.search_tv_submit));
        Wait.until("the goods found", () -> Screens.text(search).contains("红富士苹果 3斤"));
        assertFalse(Screens.text(search).contains("五常大米 10kg"));
        // A result row's checkbox must not be shown in this list.
        assertFalse(Home.row(search.findViewById(R.id.search_rv_commodity), 0).findViewById(R.id.item_search_goods_checkbox).isShown());

        // quick add to cart from the result row, in the dialog of its specs
        assertFalse(hasCart("G10005"));
        // Tapping the row's add-to-cart text does not add yet. It opens the specs dialog, found by
        // its add button's id, and that dialog's root view holds the second add-to-cart text.
        Screens.click(Home.row(search.findViewById(R.id.search_rv_commodity), 0), "加入购物车");
        View sheet = Home.inDialog(R.id.dialog_goods_details_tv_addst).getRootView();
        Screens.save(search, "b3-search-quick-add");
        // Only this second tap makes the cart request, which the wait then sees as a row for
        // G10005.
        Screens.click(sheet, "加入购物车");
        Wait.until("the cart row", () -> hasCart("G10005"));

        // shops selling it, through the type menu
        Screens.tap(search.findViewById(R.id.search_tv_type));
        // The second item of the type menu switches the search from goods to shops. The same
        // keyword then finds the fruit shop but not the supermarket.
        Home.popupItem(1);
        Wait.until("the shop found", () -> Screens.text(search).contains("鲜果时光水果店"));
        assertFalse(Screens.text(search).contains("优选生活超市"));

        // the history the screen keeps for its next opening
        assertTrue(((java.util.List<?>) FileKit.getObject(search, "search_history")).contains("苹果"));
    }

    @Test
    public void searchAddsToCartAfterTheLogInItAskedFor() {
        // Started directly rather than from the home page. Here the add leads to Login1Activity,
        // as the next assertion requires.
        Activity search = Screens.start(SearchActivity.class);
        Wait.until("the opening list", () -> Screens.text(search).contains("¥"));
        Screens.click(Home.row(search.findViewById(R.id.search_rv_commodity), 0), "加入购物车");
        Activity login1 = Screens.start(Wait.nextStarted(search));
        assertEquals(Login1Activity.class, login1.getClass());
        Screens.tap(login1.findViewById(R.id.login1_tv_pwd));
        Activity pwd = Screens.next(login1);
        ((EditText) pwd.findViewById(R.id.login_pwd_et_phone)).setText("13800000001");
        ((EditText) pwd.findViewById(R.id.login_pwd_et_pwd)).setText("123456");
        ((CheckBox) pwd.findViewById(R.id.login_pwd_checkbox_agreement)).setChecked(true);
        // The password path needs the phone, the password and the checked agreement box before
        // confirming. Screens.next(pwd) then takes the screen that confirming opens.
        Screens.tap(pwd.findViewById(R.id.login_pwd_btn_confirm));
        Screens.next(pwd);

        // back on the same list, the add now opens the dialog of the goods' specs
        Screens.click(Home.row(search.findViewById(R.id.search_rv_commodity), 0), "加入购物车");
        Home.inDialog(R.id.dialog_goods_details_tv_addst);
    }

    @Test
    public void searchShowsNothingForAnUnknownWordAndAddsNoGoodsOutOfStock() {
        Activity search = search();
        Home.type(search, R.id.search_et_input, "榴莲");
        Screens.tap(search.findViewById(R.id.search_tv_submit));
        Wait.until("the empty list", () -> search.findViewById(R.id.search_ll_empty).isShown());
        // No price sign at all means no row from the opening list is left behind the empty view.
        assertFalse(Screens.text(search).contains("¥"));

        Home.type(search, R.id.search_et_input, "抽纸");
        Screens.tap(search.findViewById(R.id.search_tv_submit));
        Wait.until("the goods found", () -> Screens.text(search).contains("抽纸 24包整箱"));
        Screens.click(Home.row(search.findViewById(R.id.search_rv_commodity), 0), "加入购物车");
        Screens.click(Home.inDialog(R.id.dialog_goods_details_tv_addst).getRootView(), "加入购物车");
        // The tissue goods is found, yet adding it from its specs dialog ends in the out-of-stock
        // toast and leaves no cart row for G10004.
        Home.toast("商品库存不足");
        assertFalse(hasCart("G10004"));
    }

    @Test
    public void aShopShowsItsGoodsAndItsFavouriteGoesOffAndOn() {
        Activity main = Home.main(R.id.main_t4_layout);
        Home.drain(main);
        Wait.until("the nearby shops", () -> Screens.text(main).contains("鲜果时光水果店"));
        TextView enter = Home.row(main.findViewById(R.id.mine_rv_goods), 0).findViewById(R.id.item_nearby_shop_enter);
        // The label must be at least one line tall, so it is readable and not merely present.
        assertTrue("进店 can be read", "进店".equals(enter.getText().toString()) && enter.getHeight() >= enter.getLineHeight());
        // Tapping that label inside the first row starts the shop screen, which must be for S2002.
        Intent in = Home.row(main, main.findViewById(R.id.mine_rv_goods), 0, R.id.item_nearby_shop_enter);
        assertEquals("S2002", in.getStringExtra("shopId"));
        Activity shop = Screens.start(in);
        Wait.until("the shop's goods", () -> Screens.text(shop).contains("红富士苹果 3斤"));
        assertTrue(Screens.text(shop).contains("新鲜水果"));
        assertFalse(Screens.text(shop).contains("五常大米 10kg"));

        State st = Gateway.get().state();
        // The shop opens already favourited for C1001. One tap removes its shopCollects row and
        // the next puts exactly one back, so a duplicate row would fail the size check.
        Wait.until("the favourite", () -> Screens.text(shop).contains("已收藏"));
        Screens.tap(shop.findViewById(R.id.shop_tv_favorite));
        Wait.until("no favourite", () -> Screens.text(shop).contains("收藏+"));
        assertTrue(st.where("shopCollects", c -> c.is("customerId", "C1001") && c.is("shopId", "S2002")).isEmpty());
        Screens.tap(shop.findViewById(R.id.shop_tv_favorite));
        Wait.until("the favourite again", () -> Screens.text(shop).contains("已收藏"));
        assertEquals(1, st.where("shopCollects", c -> c.is("customerId", "C1001") && c.is("shopId", "S2002")).size());

        // The shop's own search bar keeps the search scoped by passing the shopId along.
        Intent goodsSearch = Home.tap(shop, R.id.shop_ll_input);
        assertEquals("S2002", goodsSearch.getStringExtra("shopId"));
        Wait.until("the shop's picks", () -> Screens.text(shop).contains("商家力荐"));
        Screens.save(shop, "b4-shop");
        Screens.click(shop.getWindow().getDecorView(), "电话");
        // The phone button starts a tel: URI built from the shop's servicePhone1 in the gateway.
        assertEquals("tel:" + st.find("shops", "shopId", "S2002").str("servicePhone1"), Wait.nextStarted(shop).getDataString());
        Screens.click(shop.getWindow().getDecorView(), "返回");
        assertTrue(shop.isFinishing());
    }

    @Test
    public void withTheShortVersionAShopOpensItsIntroduction() {
        // The first apps row is changed before any screen opens. With this version the shop screen
        // opens its introduction and finishes itself, as the assertions below check.
        Gateway.get().state().table("apps").get(0).put("androidVersion", "1.0");
        Activity main = Home.main(R.id.main_t4_layout);
        Home.drain(main);
        Wait.until("the nearby shops", () -> Screens.text(main).contains("鲜果时光水果店"));
        Activity shop = Screens.start(Home.row(main, main.findViewById(R.id.mine_rv_goods), 0,
                R.id.item_nearby_shop_enter));
        Activity intro = Screens.next(shop);
        assertTrue(shop.isFinishing());
        Wait.until("the introduction", () -> Screens.text(intro).contains("每日新鲜到店，产地直采"));
        assertTrue(Screens.text(intro).contains("鲜果时光水果店"));
    }

    /** Location runs continuously; Mine reloads its nearby shops on the first fix and then stops locating. */
    @Test
    public void mineStopsLocatingAfterTheFirstFix() {
        // The permissions are granted before the home page opens, so the fragment registers its
        // location listeners, and the next assertion requires at least one.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity main = Home.main(R.id.main_t4_layout);
        Wait.until("the nearby shops", () -> Screens.text(main).contains("鲜果时光水果店"));
        MineFragment mine = (MineFragment) ((FragmentActivity) main).getSupportFragmentManager().getFragments()
                .stream().filter(f -> f instanceof MineFragment).findFirst().get();
        ShadowLocationManager gps = shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE));
        assertFalse(gps.getLocationUpdateListeners().isEmpty());
        AMapLocation fix = new AMapLocation(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.27);
        fix.setLongitude(120.15);
        // The fix goes straight to the fragment's AMap listener, not through the system manager.
        // The system listeners must then be removed once the shops have reloaded.
        mine.getMLocationListener().onLocationChanged(fix);
        Wait.until("the nearby shops of the fix", () -> Screens.text(main).contains("鲜果时光水果店"));
        Wait.until("location stopped", () -> gps.getLocationUpdateListeners().isEmpty(), 3000);
    }

    @Test
    public void nearbyShopsLoadForAPickedCityWithoutALocationFix() {
        Home.main(R.id.main_t1_layout);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity nearby = Screens.start(new Intent(RuntimeEnvironment.getApplication(),
                cn.solnedex.activity.nearby.NearbyActivity.class));
        Wait.until("the shop types", () -> Screens.text(nearby).contains("超市便利"));
        // The short idle gives a request time to answer, so the supermarket's absence means
        // nothing loads before a city is picked.
        Wait.idle(500);
        assertFalse(Screens.text(nearby).contains("优选生活超市"));

        Intent pick = Home.tap(nearby, R.id.nearby_tv_address);
        Activity cities = Screens.start(pick);
        ListView list = Home.find(cities.findViewById(R.id.fl_activity_city_picker_container), ListView.class);
        // Clicks the seventh child of the picker's list. The picker must finish with a result.
        list.performItemClick(list.getChildAt(6), 6, 6);
        assertTrue(cities.isFinishing());
        // Robolectric does not pass results between activities by itself, so the picker's result
        // code and intent are handed to the nearby screen by hand.
        shadowOf(nearby).receiveResult(pick, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        Wait.until("the shops of the city", () -> Screens.text(nearby).contains("优选生活超市"));
        assertTrue(Screens.text(nearby).contains("杭州"));
        // the supermarket is 3.4 m from the city's centre
        assertTrue(Screens.text(nearby), Screens.text(nearby).contains("3.00m"));
        // the shop list has its room: its first row's distance is not cut off
        View shops = nearby.findViewById(R.id.nearby_rv);
        View distance = Home.row(shops, 0).findViewById(R.id.item_nearby_shop_a_tv_distance);
        int[] at = new int[2];
        int[] end = new int[2];
        distance.getLocationInWindow(at);
        shops.getLocationInWindow(end);
        // Compares window coordinates: the distance text's bottom must not pass the list's bottom.
        // For example, with the list at top 300 and height 500, the text must end at or above 800.
        assertTrue(at[1] + distance.getHeight() <= end[1] + shops.getHeight());
        // Picking the city made the geocoding request through the gateway.
        assertTrue(Gateway.get().requests().contains("GET v3/geocode/geo"));
        assertFalse(Screens.text(nearby).contains("家政到家服务中心"));
        // The search bar here opens a shop search, marked by the isShop extra.
        assertTrue(Home.tap(nearby, R.id.nearby_ll_input).getBooleanExtra("isShop", false));

        // a shop type opens the shops of that type, listed (with no fix there either) once a sort is picked
        Activity typed = Screens.start(Home.row(nearby, nearby.findViewById(R.id.nearby_rv_type), 1, Home.NO_CHILD));
        // The typed screen lists nothing until this sort area is tapped.
        Screens.tap(typed.findViewById(R.id.nearby_rl2));
        Wait.until("the fruit shop", () -> Screens.text(typed).contains("鲜果时光水果店"));
        assertFalse(Screens.text(typed).contains("优选生活超市"));
        // with no fix the distance is from 0°N 0°E
        assertTrue(Screens.text(typed), Screens.text(typed).contains("12865.34km"));
    }

    /**
     * Builds an intent for one of the older screen classes and adds the string extra only when its
     * name is not null.
     */
    private static Activity older(Class<? extends Activity> screen, String extra, String value) {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), screen);
        return Screens.start(extra == null ? in : in.putExtra(extra, value));
    }

    /** A shop search made while the one before is still being answered shows only its own shops. */
    @Test
    public void theOlderShopSearchShowsOnlyTheShopsOfTheLastSearch() {
        // the home-help centre opens with no goods on the shelf: a search finds it, and a shop without goods is not shown
        Gateway.get().state().find("shops", "shopId", "S2003").put("state", 1L);
        // S2003's state is set just before this screen opens, so its first search sees it.
        Activity shops = older(cn.solnedex.activity.SearchShopActivity.class, null, null);
        Home.type(shops, R.id.search_et_input, "500");
        Screens.tap(shops.findViewById(R.id.search_tv_search));
        Home.type(shops, R.id.search_et_input, "家政");
        // Both searches are sent back to back, so the second goes out while the first may still be
        // answering.
        Screens.tap(shops.findViewById(R.id.search_tv_search));
        // The goods request shows the second search found the home-help centre and asked for its
        // goods. After the idle the list must be empty: neither the first search's answer nor the
        // shop without goods may fill it.
        Wait.until("the goods of a shop found asked for", () -> Gateway.get().requests().contains("POST goods/findGoodsPage"));
        Wait.idle(1500);
        assertEquals(0, ((RecyclerView) shops.findViewById(R.id.search_rv_budiness)).getAdapter().getItemCount());
    }

    @Test
    public void theOlderCategoryShopAndSearchScreensWork() {
        Home.main(R.id.main_t1_layout);
        Activity classify = older(cn.solnedex.activity.ClassifyActivity.class, null, null);
        Wait.until("the categories", () -> Screens.text(classify).contains("新鲜水果"));

        // The older store screen opens shop S2001 through its shopId extra.
        Activity business = older(cn.solnedex.activity.BusinessStoreActivity.class, "shopId", "S2001");
        Wait.until("the shop's goods and categories", () -> Screens.text(business).contains("五常大米 10kg")
                && Screens.text(business).contains("粮油调味"));
        // its icons all offer to share in WeChat, which this device does not have
        Screens.save(business, "b4-older-shop");
        Screens.click(business.getWindow().getDecorView(), "分享");
        Screens.tap(Home.inDialog(R.id.dialog_akk_custom_btn_negative));
        // The share dialog's negative button leads to the toast that WeChat is not installed.
        Home.toast("您的手机未安装微信，请安装……");

        Activity goods = older(cn.solnedex.activity.commodity.SearchActivity.class, null, null);
        Screens.tap(goods.findViewById(R.id.search_tv_submit));
        // An empty submit must only give the toast asking for search content.
        Home.toast("请输入搜索内容！");
        Home.type(goods, R.id.search_et_input, "花生油");
        Screens.tap(goods.findViewById(R.id.search_tv_submit));
        Wait.until("the goods found", () -> Screens.text(goods).contains("压榨花生油 5L"));

        Activity store = older(cn.solnedex.activity.SearchStoreActivity.class, null, null);
        Home.type(store, R.id.search_et_input, "大米");
        Screens.click(store.getWindow().getDecorView(), "搜索");
        Wait.until("the goods found", () -> Screens.text(store).contains("五常大米 10kg"));
        Screens.save(store, "b3-older-search");
        Screens.click(store.getWindow().getDecorView(), "销量");
        // Sorting by sales opens a popup window, read as the application's latest one, whose
        // content must offer the descending sales order.
        assertTrue(Screens.text(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).contains("销量降序"));

        Activity shops = older(cn.solnedex.activity.SearchShopActivity.class, null, null);
        Home.type(shops, R.id.search_et_input, "水果");
        Screens.tap(shops.findViewById(R.id.search_tv_search));
        Wait.until("the shop found", () -> Screens.text(shops).contains("鲜果时光水果店"));
        assertFalse(Screens.text(shops).contains("优选生活超市"));
        Screens.click(shops.getWindow().getDecorView(), "清除");
        // Clearing must leave the search input empty.
        assertEquals("", ((TextView) shops.findViewById(R.id.search_et_input)).getText().toString());
    }
}
