/*
 * Drives the favourites screen (its goods and shop tabs and the add-to-cart dialog), the
 * footprints screen, and the older shop-favourites screen. Results are checked against the
 * gateway's goodsCollects, shopCollects, carts and goodsFootprints rows for customer C1001.
 * deleteRow holds the tap sequence for ticking and deleting one row, shared by the favourites and
 * footprints lists. The row positions follow the seed data's order, and each deletion moves the
 * later rows up one place, which the tests rely on and check.
 */
package cn.solnedex.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.solnedex.R;
import cn.solnedex.activity.FavoriteStoreActivity;
import cn.solnedex.activity.ShopActivity;
import cn.solnedex.activity.welfare.GoodsDetailsIntegralActivity;
import cn.solnedex.testing.AppTestRunner;
import cn.solnedex.testing.Screens;
import cn.solnedex.testing.Wait;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Favourite goods and shops, browsing history: Mine → 收藏 / 足迹. */
@RunWith(AppTestRunner.class)
public class FavoriteJobsTest {

    /** Ticks the row's checkbox between the title button's "删除"/"取消收藏" and "完成". */
    private static void deleteRow(Activity a, int list, int position, int checkbox) {
        // The first tap on the title button turns on editing, which shows the checkboxes. The
        // second tap, on the same button, deletes the ticked rows.
        Screens.tap(a.findViewById(R.id.title_top_tv_right));
        // Each list uses its own checkbox id, so the caller passes it in.
        Screens.tap(Ui.row(a, list, position).findViewById(checkbox));
        Screens.tap(a.findViewById(R.id.title_top_tv_right));
    }

    @Test
    public void favouritesAreListedAddedToTheCartCancelledAndOpened() {
        // This opens the favourites screen from the Mine tab.
        Activity fav = Ui.open(Ui.mine(), R.id.mine_tv_favorite);
        Ui.waitFor(fav, "赣南脐橙 5斤装");
        assertTrue(Screens.text(fav).contains("洗衣液 2kg"));

        // Row 0 is 洗衣液 2kg, goods number G10007. Its add icon opens the dialog that shows "配送费用".
        Screens.tap(Ui.row(fav, R.id.favorite_rv_goods, 0).findViewById(R.id.item_search_goods_iv_add));
        // This confirms the dialog, and the cart check below then expects G10007 in C1001's carts.
        Screens.tap(Ui.dialog("配送费用").findViewById(R.id.dialog_goods_details_tv_addst));
        Ui.toast("加入购物车成功！");
        assertTrue(Ui.has(Ui.mineIn("carts", "customerId"), "goodsNo", "G10007"));

        // Row 1 is the oranges, G10001, which must leave goodsCollects.
        deleteRow(fav, R.id.favorite_rv_goods, 1, R.id.item_search_goods_checkbox);
        Ui.waitGone(fav, "赣南脐橙 5斤装");
        assertFalse(Ui.has(Ui.mineIn("goodsCollects", "customerId"), "goodsNo", "G10001"));
        // deleting again with nothing ticked deletes nothing
        Ui.waitFor(fav, "洗衣液 2kg");
        // Turning editing on and off again with nothing ticked must put the title back to "删除" and
        // keep G10007.
        Screens.tap(fav.findViewById(R.id.title_top_tv_right));
        Screens.tap(fav.findViewById(R.id.title_top_tv_right));
        Ui.waitFor(fav, "删除");
        assertTrue(Ui.has(Ui.mineIn("goodsCollects", "customerId"), "goodsNo", "G10007"));

        ((TabLayout) fav.findViewById(R.id.favorite_tab)).getTabAt(1).select();
        Ui.waitFor(fav, "鲜果时光水果店");
        // Row 0 is 优选生活超市, shop S2001.
        deleteRow(fav, R.id.favorite_rv_shop, 0, R.id.item_favorite_shop_checkbox);
        Ui.waitGone(fav, "优选生活超市");
        assertFalse(Ui.has(Ui.mineIn("shopCollects", "customerId"), "shopId", "S2001"));
        // the shop now on the first row shows unticked
        Ui.waitFor(fav, "鲜果时光水果店");
        // With editing on again, the shop that has moved up to row 0 must not carry over the tick
        // of the deleted row.
        Screens.tap(fav.findViewById(R.id.title_top_tv_right));
        assertFalse(((CheckBox) Ui.row(fav, R.id.favorite_rv_shop, 0).findViewById(R.id.item_favorite_shop_checkbox)).isChecked());
        // Leaving editing with no ticks must keep S2002 in shopCollects.
        Screens.tap(fav.findViewById(R.id.title_top_tv_right));
        Ui.waitFor(fav, "取消收藏");
        assertTrue(Ui.has(Ui.mineIn("shopCollects", "customerId"), "shopId", "S2002"));
        // The row's enter view opens ShopActivity.
        Screens.tap(Ui.row(fav, R.id.favorite_rv_shop, 0).findViewById(R.id.item_favorite_shop_enter));
        assertEquals(ShopActivity.class, Screens.next(fav).getClass());

        ((TabLayout) fav.findViewById(R.id.favorite_tab)).getTabAt(0).select();
        Ui.waitFor(fav, "洗衣液 2kg");
        // Tapping the row itself, not its add icon, opens the integral goods details.
        Screens.tap(Ui.row(fav, R.id.favorite_rv_goods, 0));
        Activity goods = Screens.next(fav);
        assertEquals(GoodsDetailsIntegralActivity.class, goods.getClass());
        Ui.waitFor(goods, "洗衣液 2kg");
    }

    /** 洗衣液 2kg has 30 in stock: "+" in the add dialog stops there. */
    @Test
    public void theQuantityToAddStopsAtTheStock() {
        Activity fav = Ui.open(Ui.mine(), R.id.mine_tv_favorite);
        Ui.waitFor(fav, "洗衣液 2kg");
        Screens.tap(Ui.row(fav, R.id.favorite_rv_goods, 0).findViewById(R.id.item_search_goods_iv_add));
        View dialog = Ui.dialog("配送费用");
        // 31 taps is one more than the stock of 30, so the last tap must change nothing.
        for (int i = 0; i < 31; i++) {
            Screens.tap(dialog.findViewById(R.id.view_num_controller_add));
        }
        assertEquals("30", ((TextView) dialog.findViewById(R.id.view_num_controller_value)).getText().toString());
    }

    @Test
    public void goodsViewedInDetailsShowFirstInTheFootprintsAndCanBeDeleted() {
        Activity main = Ui.mine();
        Activity fav = Ui.open(main, R.id.mine_tv_favorite);
        Ui.waitFor(fav, "洗衣液 2kg");
        // Opening the details of G10007 is what records the footprint.
        Screens.tap(Ui.row(fav, R.id.favorite_rv_goods, 0));
        Ui.waitFor(Screens.next(fav), "洗衣液 2kg");

        // Index 0 of C1001's goodsFootprints rows must become G10007, the goods just viewed.
        Wait.until("the footprint", () -> Ui.mineIn("goodsFootprints", "customerId").get(0).is("goodsNo", "G10007"));
        Activity footprints = Ui.open(main, R.id.mine_tv_footprint);
        Ui.waitFor(footprints, "红富士苹果 3斤");
        String shown = Screens.text(footprints);
        // On screen, the goods just viewed comes before the older footprint.
        assertTrue(shown.indexOf("洗衣液 2kg") < shown.indexOf("红富士苹果 3斤"));
        // Row 0 is G10007, and its "加入购物车" opens the same add dialog that the favourites screen
        // uses.
        Screens.click(Ui.row(footprints, R.id.footprint_rv_goods, 0), "加入购物车");
        Screens.tap(Ui.dialog("配送费用").findViewById(R.id.dialog_goods_details_tv_addst));
        Wait.until("the footprint's goods in the cart", () -> Ui.has(Ui.mineIn("carts", "customerId"), "goodsNo", "G10007"));

        // Deleting row 0 removes only G10007. G10005 must remain.
        deleteRow(footprints, R.id.footprint_rv_goods, 0, R.id.item_footprint_checkbox);
        Ui.waitGone(footprints, "洗衣液 2kg");
        Wait.until("the footprint deleted", () -> !Ui.has(Ui.mineIn("goodsFootprints", "customerId"), "goodsNo", "G10007"));
        assertTrue(Ui.has(Ui.mineIn("goodsFootprints", "customerId"), "goodsNo", "G10005"));
    }

    /** The older screen (no menu opens it): the favourite shops, and "删除收藏". */
    @Test
    public void olderFavouriteShopsScreenListsAndDeletes() {
        Activity older = Ui.start(Ui.mine(), FavoriteStoreActivity.class);
        Ui.waitFor(older, "鲜果时光水果店");
        // Row 0 is S2001, and the row's "删除收藏" must remove it from shopCollects.
        Ui.click(Ui.row(older, R.id.favorite_rv, 0), "删除收藏");
        Ui.waitGone(older, "优选生活超市");
        assertFalse(Ui.has(Ui.mineIn("shopCollects", "customerId"), "shopId", "S2001"));
    }
}
