/*
 * Walks the points screens and the doudou goods mall for the seed customer C1001, tapping through
 * Ui and Screens and waiting with Wait for each screen's data. After the taps that change data,
 * the tests check the gateway's records. These are the customer's integral after a release, the
 * newest order and its goods line after a doudou purchase, and a goods row's visit count after its
 * details open. The customer helper looks C1001 up again on each call, so every check reads the
 * record as the gateway holds it then.
 */
package cn.solnedex.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import cn.solnedex.R;
import cn.solnedex.activity.ShopIntegralActivity;
import cn.solnedex.activity.integral.IntegralActivity;
import cn.solnedex.activity.integral.IntegralExplainActivity;
import cn.solnedex.activity.integral.IntegralRecordActivity;
import cn.solnedex.activity.welfare.CommodityDetailsIntegralActivity;
import cn.solnedex.activity.welfare.DoudouSearchActivity;
import cn.solnedex.activity.welfare.GoodsDetailsIntegralActivity;
import cn.solnedex.activity.welfare.GoodsDouDouTypeActivity;
import cn.solnedex.activity.welfare.GoodsDoudouActivity;
import cn.solnedex.activity.welfare.WelfareCommodityActivity;
import cn.solnedex.testing.AppTestRunner;
import cn.solnedex.testing.Screens;
import cn.solnedex.testing.Wait;
import gateway.Gateway;
import gateway.Rec;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Points and the points/doudou goods mall. */
@RunWith(AppTestRunner.class)
public class PointsJobsTest {

    static Rec customer() {
        return Gateway.get().state().customer("C1001");
    }

    @Test
    public void pointsAreReleasedOnceADayAndShowInTheRecords() {
        // Mine's points entry shows the balance 1200 once loaded; a release shows its amount in a
        // dialog and takes it off the balance: 1200 − 120 = 1080.
        Activity points = Ui.fromMine(R.id.mine_rl_integral);
        assertEquals(IntegralActivity.class, points.getClass());
        Wait.until("the balance", () -> "1200".equals(Ui.text(points, R.id.integral_tv_money)));
        Screens.tap(points.findViewById(R.id.integral_iv_release));
        Wait.until("the release result", () -> Screens.text(Ui.dialog()).contains("本次释放积分120"));
        assertEquals(1080, customer().lng("integral"));
        // The screen's balance shows 1080 only after the result dialog is confirmed.
        Ui.clickInDialog("确认");
        Wait.until("the new balance", () -> "1080".equals(Ui.text(points, R.id.integral_tv_money)));

        // A second release in the same period is refused with a toast and leaves the balance at
        // 1080.
        Screens.tap(points.findViewById(R.id.integral_iv_release));
        Wait.until("the refusal", () -> "当期释放次数已用完".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1080, customer().lng("integral"));

        // The records, rules and shop screens are each opened by tapping the points screen again
        // rather than going back to it.
        Screens.tap(points.findViewById(R.id.integral_tv_record));
        Activity records = Screens.next(points);
        assertEquals(IntegralRecordActivity.class, records.getClass());
        Wait.until("the release in the records", () -> Screens.text(records).contains("积分释放"));
        Screens.tap(points.findViewById(R.id.title_top_tv_right));
        Activity rules = Screens.next(points);
        assertEquals(IntegralExplainActivity.class, rules.getClass());
        Wait.until("the rules", () -> Screens.text(rules).contains("满100积分后每天可释放一次"));
        Ui.clickRow(points, R.id.integral_rv_shop, "优选生活超市");
        Activity shop = Screens.next(points);
        assertEquals(ShopIntegralActivity.class, shop.getClass());
        // The shop's goods cost ¥0.00 plus 600 points; integral_rl_2 picks the 1001-5000 band,
        // which holds none of them.
        Wait.until("the shop's points goods", () -> Screens.text(shop).contains("¥0.00+600积分"));
        Screens.tap(shop.findViewById(R.id.integral_rl_2));
        Wait.until("no goods of 1001-5000 points", () -> !Screens.text(shop).contains("¥0.00+600积分"));

        assertFalse(points.findViewById(R.id.integral_rl_2).isShown()); // the price bands come with the goods
        // integral_rl_more loads the points goods onto the points screen, where the same band
        // filter then hides the 保温杯.
        Screens.tap(points.findViewById(R.id.integral_rl_more));
        Wait.until("the points goods", () -> Screens.text(points).contains("保温杯 500ml"));
        Screens.tap(points.findViewById(R.id.integral_rl_2));
        Wait.until("no goods of 1001-5000 points", () -> !Screens.text(points).contains("保温杯 500ml"));
    }

    @Test
    public void doudouGoodsAreOrderedFromTheClassifyTab() {
        Activity main = Ui.loggedIn();
        // main_t2_layout switches to the classify tab, whose doudou entry opens the doudou mall.
        Screens.tap(main.findViewById(R.id.main_t2_layout));
        Wait.until("the categories", () -> Screens.text(main).contains("生鲜果蔬"));
        Screens.tap(main.findViewById(R.id.classify_rl_doudou));
        Activity mall = Screens.next(main);
        assertEquals(GoodsDoudouActivity.class, mall.getClass());
        Wait.until("the doudou goods", () -> Screens.text(mall).contains("洗衣液 2kg"));
        // goods_doudou_ll_num2 filters to the 500-1000 band and shows the empty text; ll_num1
        // brings the 洗衣液 back for the row tap.
        Screens.tap(mall.findViewById(R.id.goods_doudou_ll_num2));
        Wait.until("no goods of 500-1000 doudou", () -> Screens.text(mall).contains("暂无数据"));
        Screens.tap(mall.findViewById(R.id.goods_doudou_ll_num1));
        Ui.clickRow(mall, R.id.goods_doudou_all_rv, "洗衣液 2kg");
        Activity goods = Screens.next(mall);
        assertEquals(GoodsDetailsIntegralActivity.class, goods.getClass());
        // The details show the price as ¥29.90 plus 200 doudou, and the doudou a customer's own
        // purchase earns.
        Wait.until("the goods' price and the doudou it earns", () -> Screens.text(goods).contains("¥29.90+200豆豆")
                && Screens.text(goods).contains("自购最高赚爱豆豆"));
        // The first buy dialog is closed from its own root view; the second is confirmed with
        // dialog_cd_tv_addst to reach the order confirmation.
        Screens.tap(goods.findViewById(R.id.goods_details_buy));
        Screens.click(Ui.inDialog(R.id.dialog_cd_tv_addst).getRootView(), "关闭");
        Screens.tap(goods.findViewById(R.id.goods_details_buy));
        Screens.tap(Ui.inDialog(R.id.dialog_cd_tv_addst));
        Activity confirm = Screens.next(goods);
        Wait.until("the order's sum", () -> Screens.text(confirm).contains("¥24.90"));
        Ui.click(confirm, "提交");
        // Submitting before a doudou timing is chosen is refused with a toast.
        Wait.until("the timing asked for", () -> "请选择爱豆豆到账时间".equals(ShadowToast.getTextOfLatestToast()));
        // taps the row again while its choices don't show, as a person does
        Wait.until("the timing choices", () -> {
            // Each poll checks the latest dialog first: if it is showing and lists "下单成功" the wait
            // ends, otherwise confirm_rl_pension is tapped once more and the poll fails.
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d.isShowing() && Screens.text(d.getWindow().getDecorView()).contains("下单成功")) {
                return true;
            }
            Screens.tap(confirm.findViewById(R.id.confirm_rl_pension));
            return false;
        });
        // Picking "下单成功" sets the timing, so the second submit opens the pay screen with the same
        // ¥24.90.
        Ui.clickInDialog("下单成功");
        Ui.click(confirm, "提交");
        Activity pay = Screens.next(confirm);
        Wait.until("the sum to pay", () -> Screens.text(pay).contains("¥24.90"));
        // The newest order is the last row of the orders table; it is unpaid with state "0", and
        // its first goods line carries the goods' 200 doudou.
        List<Rec> orders = Gateway.get().state().table("orders");
        Rec order = orders.get(orders.size() - 1);
        assertEquals("0", order.str("state"));
        Rec line = (Rec) order.list("orderGoodsList").get(0);
        assertEquals("洗衣液 2kg", line.str("goodsName"));
        assertEquals(200, line.lng("pensionAmount"));
    }

    /** The doudou categories have no caller: started as the Intent a "豆豆分类" entry would build. */
    @Test
    public void doudouCategoriesSearchFindsGoods() {
        Activity main = Ui.loggedIn();
        // goodsKind PENSION is the only extra this Intent gives the categories screen.
        Intent intent = new Intent(main, GoodsDouDouTypeActivity.class).putExtra("goodsKind", "PENSION");
        Activity types = Screens.start(intent);
        Wait.until("the doudou categories", () -> Screens.text(types).contains("豆豆兑换"));
        Screens.tap(types.findViewById(R.id.classify_tv_input));
        Activity search = Screens.next(types);
        assertEquals(DoudouSearchActivity.class, search.getClass());
        Wait.until("the doudou goods", () -> Screens.text(search).contains("洗衣液 2kg"));
        // doudou_search_rl_2 keeps only goods of 500-1000, dropping the 洗衣液; rl_all restores the
        // full list before the search by name.
        Screens.tap(search.findViewById(R.id.doudou_search_rl_2));
        Wait.until("only the goods of 500-1000", () -> !Screens.text(search).contains("洗衣液 2kg"));
        Screens.tap(search.findViewById(R.id.doudou_search_rl_all));
        ((EditText) search.findViewById(R.id.search_et_input)).setText("洗衣液");
        Screens.tap(search.findViewById(R.id.search_iv_search)); // a first search, with no saved history
        Ui.clickRow(search, R.id.search_rv_commodity, "洗衣液 2kg");
        // The visit count is read after the row tap but before Screens.next brings up the details,
        // so the later +1 shows the details counted one visit.
        long visits = Gateway.get().state().find("goods", "goodsNo", "G10007").lng("visitNum");
        Activity goods = Screens.next(search);
        assertEquals(GoodsDetailsIntegralActivity.class, goods.getClass());
        Wait.until("the goods' price", () -> Screens.text(goods).contains("¥29.90+200豆豆"));
        assertEquals(visits + 1, Gateway.get().state().find("goods", "goodsNo", "G10007").lng("visitNum"));
    }

    /** The older generation's 福利社, still on Home's function grid: points goods to their details. */
    @Test
    public void olderWelfareScreensListThePointsGoods() {
        Activity main = Ui.loggedIn();
        // The 福利社 row opens the older WelfareActivity, named in full to keep it apart from the
        // platform WelfareActivity.
        Ui.clickRow(main, R.id.home_rv_function, "福利社");
        Activity welfare = Screens.next(main);
        assertEquals(cn.solnedex.activity.welfare.WelfareActivity.class, welfare.getClass());
        // This screen prints amounts with one decimal, such as 200.0 doudou and 600.0 points.
        Wait.until("the doudou and points goods", () -> Screens.text(welfare).contains("¥29.90+200.0豆豆")
                && Screens.text(welfare).contains("¥0.00+600.0积分"));
        Screens.tap(welfare.findViewById(R.id.welfare_tv_jifen));
        Activity points = Screens.next(welfare);
        assertEquals(WelfareCommodityActivity.class, points.getClass());
        // welfare_tv_jifen lists only the points goods, so the doudou 洗衣液 must be absent.
        Wait.until("the points goods only", () -> Screens.text(points).contains("保温杯 500ml")
                && !Screens.text(points).contains("洗衣液 2kg"));
        Ui.click(points, "下一步");
        Activity goods = Screens.next(points);
        assertEquals(CommodityDetailsIntegralActivity.class, goods.getClass());
        Wait.until("the price in points", () -> Screens.text(goods).contains("600.0积分"));
        // The goods row's 600 matches the 600.0 points the details show.
        assertEquals(600, Gateway.get().state().find("goods", "goodsNo", "G10008").lng("integralAmount"));
    }
}
