/*
 * Serves the Discover tab's routes from the tables in State: a filtered list and single view of
 * the goods videos, their play counts and play info, the news list in two page shapes, and the
 * store and shop articles through one shared set of routes chosen by kind. For shop posts it also
 * serves the share link, records each share, and pays a reward into the customer's balance once
 * enough shares are recorded.
 */
package gateway.routes;

import gateway.Area;
import gateway.Fail;
import gateway.Json;
import gateway.Out;
import gateway.Rec;
import gateway.Req;
import gateway.Router;
import gateway.State;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

/**
 * The Discover tab: short videos of goods (videos; watchNum counts the plays), the platform's
 * circle articles (storeCircles) and the shops' posts (shopCircles) with their comments and
 * replies (circleComments), likes (circlePraises), reports (circleComplains), shares
 * (circleShares) and share rewards (circleRewards, paid into the customer's balance), and the
 * platform news (dynamics), also as the Store generation's DongTaiActivity reads them.
 */
public class DiscoverRoutes implements Area {
    static final String STORE = "store";
    static final String SHOP = "shop";

    @Override
    public void routes(Router r) {
        // MainApi.Other.video_goods_page ?pageNo&pageSize&providerId&status (newest first)
        r.get("store/uapi/lives/video/page", (req, st) -> {
            List<Rec> found = new ArrayList<>();
            for (Rec v : st.table("videos")) {
                if ((!req.has("providerId") || v.is("providerId", req.str("providerId")))
                        && (!req.has("status") || v.is("status", req.str("status")))) {
                    found.add(videoView(v, st));
                }
            }
            found.sort(Comparator.comparing((Rec v) -> v.str("createDate")).reversed());
            return Out.page(found, req.lng("pageNo", 1), req.lng("pageSize", 10));
        });
        // MainApi.Other.video_goods_info + "/" + videoId (VideoGoodsPageModel)
        r.get("store/uapi/lives/video/info/{videoId}", (req, st) -> videoView(video(st, req.str("videoId")), st));
        // MainApi.Other.video_watch_num + "/" + videoId, PUT: one more play; answers the new count
        r.put("third/uapi/lives/video/watch-num/{videoId}", (req, st) -> {
            Rec v = video(st, req.str("videoId"));
            v.put("watchNum", v.lng("watchNum") + 1);
            return v.lng("watchNum");
        });
        // MainApi.Other.video_info + "/" + providerId, PUT videoId
        r.put("third/api/lives/video/play-info/{providerId}", (req, st) -> {
            Rec v = video(st, req.str("videoId"));
            Rec play = Rec.of("playURL", v.get("playURL"), "definition", "OD", "format", "mp4",
                    "duration", String.valueOf(v.lng("videoTime")), "size", v.get("videoSize"));
            List<Rec> plays = new ArrayList<>();
            plays.add(play);
            return Rec.of("videoId", v.get("videoId"), "playInfoList", plays,
                    "videoBase", Rec.of("title", v.get("title"), "coverURL", v.get("logo"),
                            "duration", String.valueOf(v.lng("videoTime"))));
        });

        // MainApi.Other.dynamic_info ?pageNo&pageSize&providerId&appId (DynamicInfoEntity, newest first)
        r.get("extra/api/dynamics/page", (req, st) ->
                Out.page(dynamics(req, st), req.lng("pageNo", 1), req.lng("pageSize", 10)));
        // AppApi.dynamicInfo POST dynamic/findDynamicPage ?pageNo&pageSize&providerId + {appId} -> {list, size, total}
        r.post("dynamic/findDynamicPage", (req, st) ->
                SearchRoutes.legacyPage(dynamics(req, st), req.lng("pageNo", 1), req.lng("pageSize", 10)));

        circles(r, STORE, "sale/uapi/store-circles");
        circles(r, SHOP, "sale/uapi/shop-circles");
        shopShares(r, "sale/uapi/shop-circles");

        // the page a shared article link opens
        r.get("static/circle/{kind}/{articleId}", (req, st) -> {
            Rec a = article(st, req.str("kind"), req.str("articleId"));
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + a.str("title")
                    + "</title></head><body><h3>" + a.str("title") + "</h3>" + a.str("content") + "</body></html>";
            return new Out.Raw(200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
        });
    }

    // ---------------------------------------------------------------- videos

    static Rec video(State st, String videoId) {
        Rec v = st.find("videos", "videoId", videoId == null ? "" : videoId);
        if (v == null) {
            throw Fail.notFound("视频");
        }
        return v;
    }

    /**
     * A video as VideoGoodsPageModel reads it. Each goods it sells (VideoSaleGoods) carries
     * videoSaleGoodsConfig, the JSON object {goodsSpecId: price or ""} of the specs sold in the video
     * (all specs of the goods at their own price unless the video's goods names its own), and
     * videoStoreGoodPrice, the video's price ("min-max" for a range, "" when none is set).
     */
    static Rec videoView(Rec v, State st) {
        Rec out = v.without("playURL");
        List<Rec> goods = new ArrayList<>();
        long n = 0;
        for (Object o : v.list("videoSaleGoodsList")) {
            Rec item = (Rec) o;
            Rec g = st.find("goods", "goodsNo", item.get("goodsNo"));
            Rec config = item.get("videoSaleGoodsConfig") instanceof Rec ? (Rec) item.get("videoSaleGoodsConfig") : null;
            if (config == null) {
                config = new Rec();
                if (g != null) {
                    for (Object s : g.list("goodsSpecList")) {
                        config.put(((Rec) s).str("goodsSpecId"), "");
                    }
                }
            }
            double min = Double.MAX_VALUE;
            double max = -1;
            for (Object price : config.values()) {
                String p = price == null ? "" : Rec.of("p", price).str("p");
                if (!p.isEmpty()) {
                    min = Math.min(min, Double.parseDouble(p));
                    max = Math.max(max, Double.parseDouble(p));
                }
            }
            String storePrice = max < 0 ? "" : (min == max ? money(min) : money(min) + "-" + money(max));
            n++;
            goods.add(Rec.of("id", item.get("id") == null ? Long.parseLong(v.str("videoId").replaceAll("\\D", "") + n) : item.lng("id"),
                    "videoId", v.get("videoId"), "goodsNo", item.get("goodsNo"),
                    "goodsName", g == null ? item.get("goodsName") : g.get("goodsName"),
                    "goodsImg", g == null ? item.get("goodsImg") : g.get("goodsImg"),
                    "goodsAmount", g == null ? item.dbl("goodsAmount") : g.dbl("goodsAmount"),
                    "goodsDiscount", g == null ? item.dbl("goodsDiscount") : g.dbl("goodsDiscount"),
                    "specGroup", item.str("specGroup") == null ? "" : item.get("specGroup"),
                    "videoSaleGoodsConfig", Json.write(config), "videoStoreGoodPrice", storePrice));
        }
        out.put("videoSaleGoodsList", goods);
        out.put("isSaleGoods", !goods.isEmpty());
        return out;
    }

    private static String money(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    // ---------------------------------------------------------------- news

    private static List<Rec> dynamics(Req req, State st) {
        List<Rec> out = new ArrayList<>();
        for (Rec d : st.table("dynamics")) {
            if ((!req.has("providerId") || d.is("providerId", req.str("providerId")))
                    && (!req.has("appId") || d.get("appId") == null || d.is("appId", req.str("appId")))) {
                out.add(Rec.of("dynamicId", d.lng("dynamicId"), "providerId", d.get("providerId"), "title", d.get("title"),
                        "contents", d.get("contents"), "imageList", d.str("imageList") == null ? "" : d.get("imageList"),
                        "pageViews", d.lng("pageViews"), "createDate", d.get("createDate")));
            }
        }
        out.sort(Comparator.comparing((Rec d) -> d.str("createDate")).reversed());
        return out;
    }

    // ---------------------------------------------------------------- circles

    static String table(String kind) {
        return SHOP.equals(kind) ? "shopCircles" : "storeCircles";
    }

    static Rec article(State st, String kind, String id) {
        Rec a = st.find(table(kind), "id", id == null ? "" : id);
        if (a == null) {
            throw Fail.notFound("文章");
        }
        return a;
    }

    /** The routes both kinds of article share (FunctionApi.Marketing.store_circle_* / shop_circle_*). */
    private static void circles(Router r, String kind, String prefix) {
        // *_circle_page + HttpUtils.objectToQuery(MarketingCirclePageVo): newest first
        r.get(prefix + "/page/article", (req, st) -> {
            List<Rec> found = new ArrayList<>();
            for (Rec a : st.table(table(kind))) {
                boolean match = !req.has("title") || a.str("title").contains(req.str("title"));
                for (String f : new String[] {"providerId", "state", "checkState", "shopId"}) {
                    match &= !req.has(f) || a.is(f, req.str(f));
                }
                if (match) {
                    found.add(pageItem(a, kind, st));
                }
            }
            found.sort(Comparator.comparing((Rec a) -> a.str("createDate")).reversed());
            return Out.page(found, req.lng("pageNo", 1), req.lng("pageSize", 10));
        });
        // *_circle_info + "/" + articleId: one more view
        r.get(prefix + "/info-plus/article/{articleId}", (req, st) -> {
            Rec a = article(st, kind, req.str("articleId"));
            a.put("viewNum", a.lng("viewNum") + 1);
            Rec v = pageItem(a, kind, st);
            List<Rec> goods = new ArrayList<>();
            for (Object no : a.list("goodsNos")) {
                Rec g = st.find("goods", "goodsNo", no);
                if (g != null) {
                    goods.add(Rec.of("goodsNo", g.get("goodsNo"), "goodsName", g.get("goodsName"), "goodsImg", g.get("goodsImg"),
                            "goodsKind", g.get("goodsKind"), "goodsAmount", g.dbl("goodsAmount"),
                            "goodsDiscount", g.dbl("goodsDiscount"), "shopId", g.get("shopId")));
                }
            }
            v.put("ofGoodsList", goods);
            return v;
        });
        // *_circle_comment_list + "/" + articleId: comments with their replies, newest first
        r.get(prefix + "/list/comment-reply/{articleId}", (req, st) -> {
            Rec a = article(st, kind, req.str("articleId"));
            List<Rec> out = new ArrayList<>();
            for (Rec c : comments(st, kind, a)) {
                List<Rec> replies = new ArrayList<>();
                for (Object o : c.list("replies")) {
                    Rec rp = (Rec) o;
                    replies.add(Rec.of("replyId", rp.get("replyId"), "content", rp.get("content"),
                            "username", rp.get("username"), "createDate", rp.get("createDate")));
                }
                out.add(Rec.of("commentId", c.lng("commentId"), "adminId", c.str("adminId") == null ? "" : c.get("adminId"),
                        "content", c.get("content"), "createDate", c.get("createDate"), "headIcon", c.get("headIcon"),
                        "username", c.get("username"), "commentReplyList", replies));
            }
            out.sort(Comparator.comparing((Rec c) -> c.str("createDate")).thenComparing(c -> c.lng("commentId")).reversed());
            return out;
        });
        // *_circle_comment, POST upJson(MarketingCircleEvaluateCommentVo {articleId, content, ...})
        r.post(prefix + "/comment", (req, st) -> {
            Rec c = req.customer();
            Rec a = article(st, kind, req.str("articleId"));
            String content = content(req);
            long id = st.nextId("circleComments", "commentId");
            st.table("circleComments").add(Rec.of("commentId", id, "circleType", kind, "articleId", a.lng("id"),
                    "customerId", c.get("customerId"), "username", c.get("username"), "headIcon", c.get("avatar"),
                    "content", content, "text", unescape(content), "adminId", "", "state", "1", "createDate", State.now(),
                    "replies", new ArrayList<>()));
            return true;
        });
        // *_circle_reply, POST upJson(MarketingCircleEvaluateReplyVo {commentId, content, ...})
        r.post(prefix + "/reply", (req, st) -> {
            Rec c = req.customer();
            String commentId = req.str("commentId", "");
            Rec comment = null;
            for (Rec x : st.where("circleComments", x -> x.is("circleType", kind) && x.is("commentId", commentId))) {
                comment = x;
            }
            if (comment == null) {
                throw Fail.notFound("评论");
            }
            String content = content(req);
            long id = st.nextId("circleReplies", "replyId");
            comment.list("replies").add(Rec.of("replyId", id, "customerId", c.get("customerId"),
                    "username", c.get("username"), "content", content, "text", unescape(content),
                    "upReplyId", req.str("upReplyId"), "createDate", State.now()));
            return true;
        });
        // *_circle_praise + "/" + articleId, PUT: a customer likes an article once
        r.put(prefix + "/praise/{articleId}", (req, st) -> {
            Rec c = req.customer();
            Rec a = article(st, kind, req.str("articleId"));
            if (!st.where("circlePraises", p -> p.is("circleType", kind) && p.is("articleId", a.get("id"))
                    && p.is("customerId", c.get("customerId"))).isEmpty()) {
                throw new Fail("ALREADY_PRAISED", "您已经点过赞了");
            }
            st.table("circlePraises").add(Rec.of("circleType", kind, "articleId", a.lng("id"),
                    "customerId", c.get("customerId"), "createDate", State.now()));
            a.put("praiseNum", a.lng("praiseNum") + 1);
            return a.lng("praiseNum");
        });
        // *_circle_complain, POST upJson(MarketingCircleComplainVo {sourceId, title, content, complainType, ...})
        r.post(prefix + "/complain", (req, st) -> {
            Rec c = req.customer();
            Rec a = article(st, kind, req.str("sourceId"));
            st.table("circleComplains").add(Rec.of("complainId", st.nextId("circleComplains", "complainId"),
                    "circleType", kind, "sourceId", a.lng("id"), "shopId", a.get("shopId"),
                    "customerId", c.get("customerId"), "title", req.str("title", a.str("title")),
                    "content", req.str("content", ""), "complainType", req.str("complainType", "0"),
                    "providerId", req.str("providerId"), "state", "0", "createDate", State.now()));
            return true;
        });
    }

    /** The shop posts' share link, share count and share reward (FunctionApi.Marketing.shop_circle_share_* ...). */
    private static void shopShares(Router r, String prefix) {
        // shop_circle_share_url + "/" + shopId ?articleId&customerId (MarketingCircleShareUrlShopModel)
        r.get(prefix + "/share/{shopId}", (req, st) -> {
            Rec c = req.customer();
            Rec a = shopArticle(st, req.str("shopId"), req.str("articleId"));
            String url = ShopRoutes.base(req) + "static/circle/shop/" + a.str("id") + "?shopId=" + a.str("shopId")
                    + "&shareCustomerId=" + c.str("customerId");
            String nonce = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            return Rec.of("appId", st.single("provider").str("wechatAppId") == null ? "" : st.single("provider").str("wechatAppId"),
                    "nonceStr", nonce, "timestamp", timestamp, "shareUrl", url,
                    "signature", AccountRoutes.md5(url + nonce + timestamp));
        });
        // shop_circle_share_num + "/" + shopId, PUT ?customerId&articleId: one completed share
        r.put(prefix + "/share/{shopId}", (req, st) -> {
            Rec c = req.customer();
            Rec a = shopArticle(st, req.str("shopId"), req.str("articleId"));
            st.table("circleShares").add(Rec.of("circleType", SHOP, "articleId", a.lng("id"), "shopId", a.get("shopId"),
                    "customerId", c.get("customerId"), "createDate", State.now()));
            a.put("shareNum", a.lng("shareNum") + 1);
            return a.lng("shareNum");
        });
        // shop_circle_share_record + "/" + customerId ?articleId (MarketingCircleShareRecordShopModel)
        r.get(prefix + "/info/share-record/{customerId}", (req, st) -> {
            Rec c = req.customer();
            Rec a = article(st, SHOP, req.str("articleId"));
            return Rec.of("articleId", a.lng("id"), "shopId", a.get("shopId"), "customerId", c.get("customerId"),
                    "shareNum", (long) shares(st, a, c).size(), "myHavetNum", (long) rewards(st, a, c).size());
        });
        // shop_circle_reward_info + "/" + articleId (MarketingCircleRewardInfoShopModel); all counts 0 for a
        // post without a reward (the list adapter reads shareGetNum without a null check)
        r.get(prefix + "/info/reward/{articleId}", (req, st) -> {
            Rec a = article(st, SHOP, req.str("articleId"));
            Rec info = rewardInfo(st, a);
            return info != null ? info : Rec.of("articleId", a.lng("id"), "shopId", a.get("shopId"),
                    "providerId", a.get("providerId"), "rewardType", "", "amountType", "", "beiBiAmount", 0.0,
                    "shareGetNum", 0L, "dayGetNum", 0L, "perMaxNum", 0L, "getNum", 0L, "totalNum", 0L, "totalPension", 0L,
                    "toatlAmount", 0.0, "haveGetNum", 0L, "haveTotalNum", 0L, "haveBeiBiAmount", 0.0);
        });
        // shop_circle_reward + "/" + customerId ?articleId: pays one reward when the customer's shares
        // reach the next step; answers the amount in hundredths of a 贝币 (fen) as text
        r.get(prefix + "/draw-reward/{customerId}", (req, st) -> {
            Rec c = req.customer();
            Rec a = article(st, SHOP, req.str("articleId"));
            Rec rule = a.rec("reward");
            if (!a.is("isReward", "1") || rule == null) {
                throw new Fail("NO_REWARD", "该文章暂无分享奖励");
            }
            List<Rec> mine = rewards(st, a, c);
            String today = State.now().substring(0, 10);
            long todayNum = mine.stream().filter(x -> x.str("createDate").startsWith(today)).count();
            long given = st.where("circleRewards", x -> x.is("articleId", a.get("id"))).size();
            if (rule.lng("totalNum") > 0 && given >= rule.lng("totalNum")) {
                throw new Fail("REWARD_EMPTY", "奖励已发放完毕");
            }
            if (mine.size() >= rule.lng("perMaxNum")) {
                throw new Fail("REWARD_LIMIT", "您已领取全部奖励");
            }
            if (todayNum >= rule.lng("dayGetNum")) {
                throw new Fail("REWARD_DAY_LIMIT", "今日奖励已领完，明天再来吧");
            }
            if (shares(st, a, c).size() < (mine.size() + 1) * rule.lng("shareGetNum")) {
                throw new Fail("SHARE_NOT_ENOUGH", "分享次数不足");
            }
            long amount = rule.lng("beiBiAmount");
            c.put("balance", c.lng("balance") + amount);
            c.put("paymentAssets", c.lng("paymentAssets") + amount);
            st.table("circleRewards").add(Rec.of("articleId", a.lng("id"), "shopId", a.get("shopId"),
                    "customerId", c.get("customerId"), "amount", amount, "createDate", State.now()));
            return String.valueOf(amount);
        });
    }

    private static Rec shopArticle(State st, String shopId, String articleId) {
        Rec a = article(st, SHOP, articleId);
        if (shopId != null && !a.is("shopId", shopId)) {
            throw Fail.notFound("文章");
        }
        return a;
    }

    private static List<Rec> shares(State st, Rec a, Rec c) {
        return st.where("circleShares", x -> x.is("circleType", SHOP) && x.is("articleId", a.get("id"))
                && x.is("customerId", c.get("customerId")));
    }

    private static List<Rec> rewards(State st, Rec a, Rec c) {
        return st.where("circleRewards", x -> x.is("articleId", a.get("id")) && x.is("customerId", c.get("customerId")));
    }

    /** The reward rule of a shop post and what it has paid so far, or null when it has none. */
    static Rec rewardInfo(State st, Rec a) {
        Rec rule = a.rec("reward");
        if (!a.is("isReward", "1") || rule == null) {
            return null;
        }
        List<Rec> given = st.where("circleRewards", x -> x.is("articleId", a.get("id")));
        long paid = 0;
        for (Rec g : given) {
            paid += g.lng("amount");
        }
        return Rec.of("articleId", a.lng("id"), "shopId", a.get("shopId"), "providerId", a.get("providerId"),
                "rewardType", rule.get("rewardType"), "amountType", rule.get("amountType"),
                "beiBiAmount", rule.dbl("beiBiAmount"), "shareGetNum", rule.lng("shareGetNum"),
                "dayGetNum", rule.lng("dayGetNum"), "perMaxNum", rule.lng("perMaxNum"), "getNum", 1L,
                "totalNum", rule.lng("totalNum"), "totalPension", rule.lng("totalPension"),
                "toatlAmount", rule.dbl("beiBiAmount") * rule.lng("totalNum"),
                "haveGetNum", (long) given.size(), "haveTotalNum", (long) given.size(), "haveBeiBiAmount", (double) paid);
    }

    /** An article as MarketingCirclePageModel / MarketingCirclePageShopModel (and the details) read it. */
    private static Rec pageItem(Rec a, String kind, State st) {
        Rec v = a.without("goodsNos", "reward");
        v.put("id", a.lng("id"));
        v.put("commentNum", (long) comments(st, kind, a).size());
        v.put("praiseNum", a.lng("praiseNum"));
        v.put("shareNum", a.lng("shareNum"));
        v.put("viewNum", a.lng("viewNum"));
        for (int i = 1; i <= 10; i++) {
            if (a.str("contentImg" + i) == null) {
                v.put("contentImg" + i, "");
            }
        }
        List<Rec> goods = new ArrayList<>();
        for (Object no : a.list("goodsNos")) {
            Rec g = st.find("goods", "goodsNo", no);
            if (g != null) {
                goods.add(Rec.of("articleId", a.lng("id"), "goodsId", Long.parseLong(g.str("goodsNo").replaceAll("\\D", "")),
                        "goodsNo", g.get("goodsNo"), "goodsImg", g.get("goodsImg"), "goodsLink", "",
                        "providerId", a.get("providerId"), "shopId", g.get("shopId"), "createDate", a.get("createDate")));
            }
        }
        v.put("ofGoodsList", goods);
        if (SHOP.equals(kind)) {
            Rec shop = st.find("shops", "shopId", a.get("shopId"));
            v.put("shopName", shop == null ? "" : shop.get("shopName"));
            v.put("logo", shop == null ? "" : shop.get("logo"));
            v.put("adFee", a.dbl("adFee"));
            Rec reward = rewardInfo(st, a);
            if (reward != null) {
                v.put("reward", reward);
            }
        }
        return v;
    }

    private static List<Rec> comments(State st, String kind, Rec a) {
        return st.where("circleComments", c -> c.is("circleType", kind) && c.is("articleId", a.get("id")));
    }

    /** The text of a comment or reply (sent as \\uXXXX escapes); an empty one is refused. */
    private static String content(Req req) {
        String content = req.str("content", "").trim();
        if (content.isEmpty()) {
            throw new Fail("PARAM_ERROR", "内容不能为空");
        }
        return content;
    }

    /** \\uXXXX escapes back to characters (what the app shows). */
    static String unescape(String text) {
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < text.length()) {
            if (text.startsWith("\\u", i) && i + 6 <= text.length()) {
                try {
                    sb.append((char) Integer.parseInt(text.substring(i + 2, i + 6), 16));
                    i += 6;
                    continue;
                } catch (NumberFormatException ignored) {
                    // not an escape: kept as text
                }
            }
            sb.append(text.charAt(i));
            i++;
        }
        return sb.toString();
    }
}
