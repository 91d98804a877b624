/*
 * Drives the coupon screens by taps and checks both what they show and what the gateway recorded:
 * its coupons and couponTypes rows and its request log. Every test starts from Ui.mine(), the
 * logged-in Mine tab of customer C1001, so the row positions and texts come from that customer's
 * seed data. Two helpers hold the steps that repeat: centre opens the coupon centre and waits for
 * its list, and holds asks the gateway whether C1001 owns a coupon type. Tests that need the
 * coupon centre switch to the Home tab first, because the centre's icon sits there.
 */
package cn.solnedex.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.solnedex.R;
import cn.solnedex.activity.CouponStoreActivity;
import cn.solnedex.activity.MainActivity;
import cn.solnedex.activity.coupon.CouponActivity;
import cn.solnedex.activity.coupon.CouponDetailsActivity;
import cn.solnedex.activity.coupon.GoodsListByCouponActivity;
import cn.solnedex.activity.coupon.GoodsListByCouponNewActivity;
import cn.solnedex.activity.coupon.MyCouponActivity;
import cn.solnedex.testing.AppTestRunner;
import cn.solnedex.testing.Screens;
import cn.solnedex.testing.Wait;
import gateway.Gateway;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The coupon centre (Home's coupon icon), my coupons (Mine → 我的优惠券) and the goods they apply to. */
@RunWith(AppTestRunner.class)
public class CouponJobsTest {

    /**
     * Flattens everything a list row shows into one string, so the tests can check it with
     * contains.
     */
    private static String text(View row) {
        return Screens.text(row);
    }

    /**
     * Waits for the "满100减10" row before returning, so that later row lookups never run against a
     * list that is still loading. The caller must already show the Home tab, or the icon is not
     * found.
     */
    private static Activity centre(Activity main) {
        Activity centre = Ui.open(main, R.id.home_iv_coupon_center);
        Ui.waitFor(centre, "满100减10");
        return centre;
    }

    /**
     * Reads the gateway's state, not the screen. It is true when any of C1001's coupons rows has
     * that couponTypeId.
     */
    private static boolean holds(String couponTypeId) {
        return Ui.has(Ui.mineIn("coupons", "customerId"), "couponTypeId", couponTypeId);
    }

    @Test
    public void aClaimedCouponShowsAsClaimedAndInMyCoupons() {
        Activity main = Ui.mine();
        // The Home tab must be shown before centre() can find the coupon icon.
        Screens.tap(main.findViewById(R.id.main_t1_layout));
        Activity centre = centre(main);
        assertFalse(Screens.text(centre).contains("暂无优惠券"));
        // In the seed data, row 2 of the centre is the fruit coupon of type 3, which holds("3")
        // checks below.
        View row = Ui.row(centre, R.id.coupon_rv, 2);
        assertTrue(text(row).contains("水果满30减5"));
        Ui.click(row, "立即领取");
        Ui.toast("领取成功");
        RecyclerView rows = centre.findViewById(R.id.coupon_rv);
        // The row is looked up again inside the wait, by adapter position, because the list can
        // rebind after a claim and replace the view held in row.
        Wait.until("claimed", () -> rows.findViewHolderForAdapterPosition(2) != null
                && text(rows.findViewHolderForAdapterPosition(2).itemView).contains("已领取"));
        // The claim must reach the gateway, not only change the label on the row.
        assertTrue(holds("3"));

        // Switching back to Mine makes mine_rl_coupon findable again.
        Screens.tap(main.findViewById(R.id.main_t4_layout));
        Activity mine = Ui.open(main, R.id.mine_rl_coupon);
        assertEquals(MyCouponActivity.class, mine.getClass());
        Ui.waitFor(mine, "水果满30减5");
    }

    @Test
    public void aCouponThatIsAllTakenIsRefused() {
        Activity main = Ui.mine();
        Screens.tap(main.findViewById(R.id.main_t1_layout));
        Activity centre = centre(main);
        // Row 4 is the coupon type of id 5, whose stock the seed data has already used up.
        Ui.click(Ui.row(centre, R.id.coupon_rv, 4), "立即领取");
        Ui.toast("优惠券已领完");
        assertFalse(holds("5"));
        // A refused claim must leave receivedNumber at its seed value of 50.
        assertEquals(50, Gateway.get().state().find("couponTypes", "couponTypeId", "5").lng("receivedNumber"));
    }

    @Test
    public void myCouponsOpenTheGoodsTheyApplyTo() {
        Activity main = Ui.mine();
        // No tab switch is needed here, because Ui.mine() already leaves the Mine tab shown.
        Activity mine = Ui.open(main, R.id.mine_rl_coupon);
        Ui.waitFor(mine, "龙井礼盒抵扣券");
        // Row 0 is a coupon tied to goods, so its 立即使用 button opens the goods list for that
        // coupon.
        Ui.click(Ui.row(mine, R.id.my_coupon_rv, 0), "立即使用");
        Activity goods = Screens.next(mine);
        assertEquals(GoodsListByCouponActivity.class, goods.getClass());
        Ui.waitFor(goods, "精选龙井茶礼盒 250g");
        assertFalse(Screens.text(goods).contains("暂无数据"));

        // Row 2's 立即使用 starts MainActivity instead. The test checks the started Intent rather than
        // a screen.
        Ui.click(Ui.row(mine, R.id.my_coupon_rv, 2), "立即使用");
        Intent categories = Wait.nextStarted(mine);
        assertEquals(MainActivity.class.getName(), categories.getComponent().getClassName());
        // The coupon's goods lookup must have gone to the gateway as this POST.
        assertTrue(Gateway.get().requests().contains("POST sale/uapi/provider-coupons/myCouponOfGoodsPageByPlatform"));
    }

    /** The VIP card page opens my coupons with its card; "下一步" shows the card's coupons. */
    @Test
    public void myCouponsOfAVipCardLeadToTheCardsCoupons() {
        Activity main = Ui.mine();
        // vipTypeId is put as an int, 5001, as the VIP card page sends it.
        Intent fromCard = new Intent(main, MyCouponActivity.class).putExtra("vipTypeId", 5001);
        Activity mine = Screens.start(fromCard);
        Activity cardCoupons = Ui.open(mine, R.id.my_coupon_tv_next);
        assertEquals(CouponDetailsActivity.class, cardCoupons.getClass());
        Ui.waitFor(cardCoupons, "会员满100减20");
    }

    /**
     * CouponActivity (no caller in the app) → 去领券中心 to claim a coupon tied to goods → back, its
     * 立即使用 opens GoodsListByCouponNewActivity; a coupon for every goods says so instead.
     */
    @Test
    public void theCouponTabsScreenOpensTheGoodsOfAClaimedCoupon() {
        Ui.mine();
        // The screen is built straight through Robolectric. The controller is kept so the screen
        // can be paused and resumed later on.
        ActivityController<CouponActivity> screen = Robolectric.buildActivity(CouponActivity.class).setup();
        Activity coupons = screen.get();
        Ui.waitFor(coupons, "5元无门槛");
        Activity centre = Ui.open(coupons, R.id.coupon_tv_next);
        Ui.waitFor(centre, "水果满30减5");
        Ui.click(Ui.row(centre, R.id.coupon_rv, 2), "立即领取");
        Ui.toast("领取成功");
        // After the claim, the centre is closed and the tabs screen is paused and resumed, as
        // happens when a person goes back to it. This gives the screen the chance to reload its
        // list.
        centre.finish();
        screen.pause().resume();
        Ui.waitFor(coupons, "水果满30减5");
        // Row 0 should now be the coupon just claimed, and its goods are the oranges awaited next.
        Ui.click(Ui.row(coupons, R.id.coupon_rv, 0), "立即使用");
        Activity goods = Screens.next(coupons);
        assertEquals(GoodsListByCouponNewActivity.class, goods.getClass());
        Ui.waitFor(goods, "赣南脐橙 5斤装");

        // Row 2 is a coupon valid for all goods: no screen opens, and only the toast answers.
        Ui.click(Ui.row(coupons, R.id.coupon_rv, 2), "立即使用");
        Ui.toast("该优惠券全场通用");
    }

    /** The older coupon screen (no menu opens it): its tabs ask for unused, expired and used coupons. */
    @Test
    public void olderCouponScreenListsByState() {
        Activity older = Ui.start(Ui.mine(), CouponStoreActivity.class);
        Ui.waitFor(older, "现金券");
        // After tapping the coupon_rl3 tab, the list must lose "现金券". The coupon_rl2 tab must
        // bring it back.
        Screens.tap(older.findViewById(R.id.coupon_rl3));
        Ui.waitGone(older, "现金券");
        Screens.tap(older.findViewById(R.id.coupon_rl2));
        Ui.waitFor(older, "现金券");
        // That makes three requests: the first load, plus one for each tab tapped.
        assertEquals(3, Gateway.get().requests().stream().filter(r -> r.equals("POST coupon/findCouponPage")).count());
        // a tab picked while the one before it is still loading shows only its own coupons
        Screens.tap(older.findViewById(R.id.coupon_rl2));
        // This tab is tapped before the coupon_rl2 tab's answer has arrived.
        Screens.tap(older.findViewById(R.id.coupon_rl3));
        // The count reaches 5: the 3 earlier requests plus the 2 taps just made.
        Wait.until(() -> Gateway.get().requests().stream().filter(r -> r.equals("POST coupon/findCouponPage")).count() == 5);
        // The pause gives a late answer for the coupon_rl2 tab time to arrive. Had it been shown
        // over the coupon_rl3 tab's list, "现金券" would appear.
        Wait.idle(1500);
        assertFalse(Screens.text(older).contains("现金券"));
    }
}
