/*
 * Drives the Discover tab of the logged-in app through its video, circle, shop-post and news
 * pages, and checks each action against the gateway's shared State, which the app's requests
 * change. Each test reaches a page through discover or videos. These wait until the video list
 * shows and its play-info request went out, then tap the page's tab and wait for a known text.
 * Rows are opened with Home.row, which returns the started Intent, and Screens.start turns that
 * Intent into an activity to keep working in. Comments are checked in the circleComments table by
 * kind, article, customer C1001 and exact text.
 */
package cn.solnedex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import cn.solnedex.R;
import cn.solnedex.testing.AppTestRunner;
import cn.solnedex.testing.Screens;
import cn.solnedex.testing.Wait;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import gateway.Gateway;
import gateway.Rec;
import gateway.State;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The Discover tab: short videos, platform circle, shop posts, platform news. */
@RunWith(AppTestRunner.class)
public class DiscoverJobsTest {

    /** The device's media player knows the gateway's videos (15 s each), so the players start. */
    @Before
    public void mediaPlays() {
        // Answers every data source with a 15 000 ms duration and a preparation delay of 0, so
        // each player the app prepares gets a duration.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(15_000, 0));
    }

    /**
     * Opens the video page first, so the pager and its first requests have settled, then taps the
     * tab pageId and waits until shown appears in the window's text. It returns the same
     * MainActivity, so the caller keeps looking views up in it.
     */
    private static Activity discover(int pageId, String shown) {
        Activity main = videos();
        Screens.tap(main.findViewById(pageId));
        Wait.until(shown, () -> Screens.text(main).contains(shown));
        return main;
    }

    /**
     * Holds the main screen until a seeded video title shows and the gateway has logged the
     * play-info PUT for video 1. Waiting on the request as well as the title keeps later steps
     * from racing the app's first play report.
     */
    private static Activity videos() {
        Activity main = Home.main(R.id.main_center_layout);
        Wait.until("the videos", () -> Screens.text(main).contains("脐橙采摘现场")
                && Gateway.get().requests().contains("PUT third/api/lives/video/play-info/1"));
        return main;
    }

    /**
     * Exact-text match on one article of one kind, "store" for the platform circle and "shop" for
     * shop posts. The tests expect size 1, so a comment sent twice would show up as 2.
     */
    private static List<Rec> comments(String kind, long articleId, String text) {
        return Gateway.get().state().where("circleComments", c -> c.is("circleType", kind) && c.is("articleId", articleId)
                && c.is("customerId", "C1001") && c.is("text", text));
    }

    /** The article's text as the screen shows it. */
    private static String content(Activity details) {
        // Trimmed, so whitespace around the bound text does not break the equals checks in the
        // tests.
        return ((TextView) details.findViewById(R.id.community_details_tv_content)).getText().toString().trim();
    }

    /** Types into the comment dialog of the screen and sends it. */
    private static void comment(Activity details, String text) {
        // The comment button opens a dialog, and Home.inDialog waits until that dialog shows the
        // input, so setText never runs before the view exists.
        Screens.tap(details.findViewById(R.id.community_details_tv_comment));
        ((EditText) Home.inDialog(R.id.marketing_circle_comment_et_content)).setText(text);
        Screens.tap(Home.inDialog(R.id.marketing_circle_comment_tv_send));
    }

    /**
     * Covers one video end to end: the watch count, the details screen, the shop button, sharing,
     * the goods dialog, goods details and the order screen.
     */
    @Test
    public void aVideoCountsItsWatchAndLeadsToItsGoodsOrderAndShop() {
        // The Rec is read again after each step and reflects the gateway's changes. Reading
        // watchNum before the page opens lets the later wait see it rise by exactly one.
        State st = Gateway.get().state();
        Rec video = st.find("videos", "videoId", "V3001");
        long watched = video.lng("watchNum");
        Activity main = discover(R.id.discover_rl_video, video.str("title"));
        // One seeded video title must be absent from the list.
        assertFalse(Screens.text(main).contains("审核中的视频"));
        Wait.until("the watch counted", () -> video.lng("watchNum") == watched + 1);

        // Row 0 of the video list opens the details screen. NO_CHILD taps the whole row, not a
        // view inside it.
        Activity details = Screens.start(Home.row(main, main.findViewById(R.id.video_rv), 0, Home.NO_CHILD));
        Wait.until("the video's text", () -> Screens.text(details).contains(video.str("videoText")));
        // The shop button's Intent carries the video's shop id.
        assertEquals("S2002", Home.tap(details, R.id.video_goods_details_btn_shop_enter).getStringExtra("shopId"));
        Screens.click(details.getWindow().getDecorView(), "分享");
        // Sharing from the details screen ends in the failure toast.
        Home.toast("分享失败");

        Screens.tap(details.findViewById(R.id.video_goods_details_tv_recom));
        View goods = Home.inDialog(R.id.dialog_video_goods_rv);
        Wait.until("the video's goods", () -> Screens.text(goods).contains("赣南脐橙 5斤装"));
        // The row is kept because its buy button is tapped further down, after the row tap itself
        // has opened goods details.
        View row = Home.row(goods, 0);
        Screens.tap(row);
        Intent goodsDetails = Wait.nextStarted(details);
        assertEquals(".activity.goods.GoodsDetailsActivity", Home.screen(goodsDetails));
        assertEquals("G10001", goodsDetails.getStringExtra("goodsNo"));
        // Buy opens the goods' spec dialog, and its confirm button starts the order screen with
        // the goods' shop id.
        Screens.tap(row.findViewById(R.id.item_video_goods_btn_buy));
        Screens.tap(Home.inDialog(R.id.dialog_goods_details_tv_addst));
        Intent order = Wait.nextStarted(details);
        assertEquals(".activity.goods.ConfirmOrderActivity", Home.screen(order));
        assertEquals("S2002", order.getStringExtra("shopId"));
        // The dialog's close control is found by its text, starting from the dialog's root view.
        Screens.click(goods.getRootView(), "关闭");
        assertFalse(goods.isShown());
    }

    @Test
    public void aCircleArticleTakesCommentsRepliesLikesAndReports() {
        State st = Gateway.get().state();
        Rec article = st.find("storeCircles", "id", 8001L);
        Activity main = discover(R.id.discover_rl2, "新米怎么煮更香");
        assertFalse(Screens.text(main).contains("已下线的文章"));
        // Row 1 of the circle list is article 8001, which the wait on its title confirms.
        Activity details = Screens.start(Home.row(main, main.findViewById(R.id.community_rv), 1, Home.NO_CHILD));
        Wait.until("the article", () -> Screens.text(details).contains(article.str("title")));
        Wait.until("the article's text", () -> content(details).equals("冬天吃什么水果好？脐橙、苹果都是不错的选择。"));
        // its two pictures in the banner, and no share reward for a platform article
        assertTrue(Screens.text(details).contains("1/2"));
        assertFalse(Screens.text(details).contains("分享奖励"));

        comment(details, "很实用");
        Home.toast("评论提交成功");
        // Exactly one new comment shows that the send went through once.
        assertEquals(1, comments("store", 8001, "很实用").size());

        // a reply to the comment already there
        Screens.tap(details.findViewById(R.id.community_details_tv_comment));
        // Tapping row 0 of the comment list turns the dialog into a reply to that comment (8501),
        // so the same send button posts a reply.
        Screens.tap(Home.row(Home.inDialog(R.id.marketing_circle_comment_rv), 0));
        ((EditText) Home.inDialog(R.id.marketing_circle_comment_et_content)).setText("谢谢分享");
        Screens.tap(Home.inDialog(R.id.marketing_circle_comment_tv_send));
        Home.toast("回复提交成功");
        List<Object> replies = st.find("circleComments", "commentId", 8501L).list("replies");
        // Reading the last reply, not index 0, keeps the check independent of replies already
        // seeded.
        assertEquals("谢谢分享", ((Rec) replies.get(replies.size() - 1)).str("text"));

        long likes = article.lng("praiseNum");
        Screens.tap(details.findViewById(R.id.community_details_tv_praise));
        // The screen's count is waited on first; the gateway count is checked after, once the
        // answer has been handled.
        Wait.until("one more like", () -> Screens.text(details).contains(String.valueOf(likes + 1)));
        assertEquals(likes + 1, article.lng("praiseNum"));

        Screens.click(details.getWindow().getDecorView(), "菜单");
        // The first item of the menu popup is the report action. Confirming it files one complaint
        // row for this article and customer.
        Home.popupItem(0);
        Screens.tap(Home.inDialog(R.id.dialog_akk_custom_btn_positive));
        Home.toast("感谢反馈");
        assertEquals(1, st.where("circleComplains", c -> c.is("sourceId", 8001L) && c.is("customerId", "C1001")).size());
    }

    @Test
    public void aCircleTakesNoEmptyCommentAndOneLikePerCustomer() {
        Activity main = discover(R.id.discover_rl2, "新米怎么煮更香");
        Activity details = Screens.start(Home.row(main, main.findViewById(R.id.community_rv), 1, Home.NO_CHILD));
        Wait.until("the article", () -> Screens.text(details).contains("冬季水果挑选指南"));
        // Two spaces only. After 300 ms idle the article still holds just its one seeded comment,
        // so nothing was posted.
        comment(details, "  ");
        Wait.idle(300);
        assertEquals(1, Gateway.get().state().where("circleComments", c -> c.is("articleId", 8001L)).size());

        Screens.tap(details.findViewById(R.id.community_details_tv_praise));
        // 13 is one above the seeded count, so the first tap adds one. The second tap gets the
        // already-liked toast, and the count stays at 13.
        Wait.until("the like", () -> Gateway.get().state().find("storeCircles", "id", 8001L).lng("praiseNum") == 13);
        Screens.tap(details.findViewById(R.id.community_details_tv_praise));
        Home.toast("您已经点过赞了");
        assertEquals(13, Gateway.get().state().find("storeCircles", "id", 8001L).lng("praiseNum"));
    }

    @Test
    public void aShopPostTakesCommentsAndLikesItsShareFailsWithoutWechatAndItFollowsTheShop() {
        State st = Gateway.get().state();
        Rec post = st.find("shopCircles", "id", 9001L);
        Activity main = discover(R.id.discover_rl1, "超市周末特惠");
        Activity details = Screens.start(Home.row(main, main.findViewById(R.id.community_rv), 1, Home.NO_CHILD));
        Wait.until("the post", () -> Screens.text(details).contains(post.str("title")));
        Wait.until("the post's text", () -> content(details).equals("产地直发的赣南脐橙到店啦，分享给好友还能领贝币。"));

        comment(details, "已下单");
        Home.toast("评论提交成功");
        assertEquals(1, comments("shop", 9001, "已下单").size());

        long likes = post.lng("praiseNum");
        Screens.tap(details.findViewById(R.id.community_details_tv_praise));
        Wait.until("one more like", () -> post.lng("praiseNum") == likes + 1);

        Screens.click(details.getWindow().getDecorView(), "分享奖励");
        // The share-reward tips dialog is found by part of its text and closed with its button.
        View tips = Screens.dialog("每人最多");
        Screens.click(tips, "知道了");
        assertFalse(tips.isShown());

        long shares = post.lng("shareNum");
        Screens.tap(details.findViewById(R.id.community_details_tv_share));
        Screens.tap(Home.inDialog(R.id.dialog_share_wx));
        Home.toast("分享失败");
        // A failed WeChat share leaves shareNum unchanged, so the count only rises on a share that
        // succeeds.
        assertEquals(shares, post.lng("shareNum"));

        // 关注: the shop is a favourite already, so the menu's first item drops it, a second time takes it back
        Screens.click(details.getWindow().getDecorView(), "菜单");
        Home.popupItem(0);
        Home.toast("已取消收藏店铺");
        // Shop favourites are keyed on customer and shop. The first menu tap must leave no row,
        // and the second must leave exactly one, so no duplicate is added.
        assertTrue(st.where("shopCollects", c -> c.is("customerId", "C1001") && c.is("shopId", "S2002")).isEmpty());
        Screens.click(details.getWindow().getDecorView(), "菜单");
        Home.popupItem(0);
        Home.toast("收藏店铺成功");
        assertEquals(1, st.where("shopCollects", c -> c.is("customerId", "C1001") && c.is("shopId", "S2002")).size());
    }

    @Test
    public void platformNewsListsTheProvidersDynamicsNewestFirst() {
        // The stand-in answers while the pager still slides the news page in, and the list, off the
        // window for that moment, misses the change. Once the page stands and that answer is in
        // the list's adapter, the news are pulled again, as a person does with an empty list.
        Activity main = videos();
        Screens.tap(main.findViewById(R.id.discover_rl3));
        ViewPager2 pager = main.findViewById(R.id.discover_viewpager2);
        // All three conditions are needed: the pager idle, the list attached, and the first answer
        // already in its adapter. Only then does the refresh below reach a list that stays on
        // screen.
        Wait.until("the news page", () -> pager.getScrollState() == ViewPager2.SCROLL_STATE_IDLE
                && main.findViewById(R.id.data_list_dongtai) != null
                && ((ListView) main.findViewById(R.id.data_list_dongtai)).getAdapter().getCount() > 0);
        ((RefreshLayout) main.findViewById(R.id.data_list_dongtai).getParent()).autoRefresh();
        // The wait targets the newest news text. Once it shows, the refreshed list is bound.
        Wait.until("the news", () -> Screens.text(main).contains("春节期间平台商品正常发货，门店营业时间以门店公告为准。"));
        String shown = Screens.text(main);
        // Every record of the dynamics table must appear, with its contents used as the failure
        // message.
        for (Rec d : Gateway.get().state().table("dynamics")) {
            assertTrue(d.str("contents"), shown.contains(d.str("contents")));
        }
        // Newest first: the newer item's index in the joined window text is below the older one's.
        assertTrue(shown.indexOf("春节期间平台商品正常发货") < shown.indexOf("更多本地商家已入驻"));
    }

    @Test
    public void theOlderCircleAndNewsScreensShowTheSameLists() {
        Home.main(R.id.main_t1_layout);
        for (Class<?> screen : new Class<?>[] {cn.solnedex.activity.function.community.CommunityActivity.class,
                cn.solnedex.activity.DynamicActivity.class, cn.solnedex.activity.DongTaiActivity.class}) {
            Activity older = Screens.start(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), screen));
            String first = screen.getSimpleName().startsWith("Community") ? "新米怎么煮更香" : "春节期间平台商品正常发货，门店营业时间以门店公告为准。";
            Wait.until(screen.getSimpleName(), () -> Screens.text(older).contains(first));
        }
    }
}
