package gateway.routes;

import gateway.Area;
import gateway.Out;
import gateway.Rec;
import gateway.Req;
import gateway.Router;
import gateway.State;
import java.util.ArrayList;
import java.util.List;

/**
 * Search by keyword: the shops whose name or goods match (goods/SearchActivity, DoudouSearch), and
 * the Store generation's searches and goods pages (SearchStoreActivity, SearchShopActivity,
 * commodity/SearchActivity, BusinessStoreActivity). The goods search of the current screens is
 * MainApi.Goods.goods_page (GoodsRoutes, keyword in goodsName).
 */
public class SearchRoutes implements Area {

    @Override
    public void routes(Router r) {
        // MainApi.Shop.shop_list, POST upJson(SearchShopListVo {content, goodsKind, pageNo, pageSize, providerId})
        r.post("product/api/goods/search/shop", (req, st) ->
                Out.page(shops(req, st, req.str("content", ""), req.str("goodsKind")), req.lng("pageNo", 1), req.lng("pageSize", 10)));

        // GoodsApi.searchGoodsList GET elasticSearch/searchAllGoodsPage ?content&providerId&pageNo&pageSize
        // [&searchSortType saleNum|discount &searchOrderType asc|desc] -> {content:[...]}
        r.get("elasticSearch/searchAllGoodsPage", (req, st) -> {
            List<Rec> found = new ArrayList<>();
            for (Rec g : st.table("goods")) {
                if (onSale(g, req) && matches(g, req.str("content", ""))) {
                    found.add(legacySearchItem(g));
                }
            }
            legacySort(found, req);
            Rec page = Out.page(found, req.lng("pageNo", 1), req.lng("pageSize", 10));
            return Rec.of("content", page.get("list"), "totalElements", page.get("total"), "totalPages", page.get("totalPage"));
        });
        // GoodsApi.searchShopList GET elasticSearch/searchShopPage ?content&providerId&pageNo&pageSize -> {content:[...]}
        r.get("elasticSearch/searchShopPage", (req, st) -> {
            Rec page = Out.page(shops(req, st, req.str("content", ""), null), req.lng("pageNo", 1), req.lng("pageSize", 10));
            return Rec.of("content", page.get("list"), "totalElements", page.get("total"), "totalPages", page.get("totalPage"));
        });
        // GoodsApi.searchGoodsListByShop GET elasticSearch/searchShopGoodsPage ?content&shopId&pageNo&pageSize
        // -> {content:[...], totalElements}
        r.get("elasticSearch/searchShopGoodsPage", (req, st) -> {
            List<Rec> found = new ArrayList<>();
            for (Rec g : st.table("goods")) {
                if (onSale(g, req) && g.is("shopId", req.str("shopId", "")) && matches(g, req.str("content", ""))) {
                    found.add(legacySearchItem(g));
                }
            }
            Rec page = Out.page(found, req.lng("pageNo", 1), req.lng("pageSize", 10));
            return Rec.of("content", page.get("list"), "totalElements", page.get("total"), "totalPages", page.get("totalPage"));
        });
        // GoodsApi.find_goods_list POST goods/findGoodsPage ?pageNo&pageSize + {shopId, goodsTypeId, goodsKind,
        // goodsPlatformTypeId, goodsNo, goodsName...} -> {list, size, total} (GoodsListModel)
        r.post("goods/findGoodsPage", (req, st) -> {
            List<Rec> found = new ArrayList<>();
            for (Rec g : st.table("goods")) {
                boolean match = onSale(g, req) && matches(g, req.str("goodsName", ""))
                        && (!req.has("goodsPlatformTypeId") || GoodsRoutes.inPlatformType(g, req.str("goodsPlatformTypeId"), st));
                for (String f : new String[] {"shopId", "goodsTypeId", "goodsKind", "goodsNo"}) {
                    match &= !req.has(f) || g.is(f, req.str(f));
                }
                if (match) {
                    found.add(legacyGoodsItem(g));
                }
            }
            return legacyPage(found, req.lng("pageNo", 1), req.lng("pageSize", 10));
        });
    }

    /**
     * Open shops of the provider whose name holds the keyword or that sell on-shelf goods (of the
     * kind, when given) whose name holds it; as SearchShopListEntity reads them. goodsNum counts the
     * shop's on-shelf goods of the kind, shopImg1..4 are its first goods pictures.
     */
    static List<Rec> shops(Req req, State st, String keyword, String goodsKind) {
        String word = keyword == null || "null".equals(keyword) ? "" : keyword.trim();
        List<Rec> out = new ArrayList<>();
        for (Rec s : st.table("shops")) {
            if (s.lng("state") != 1 || (req.has("providerId") && !s.is("providerId", req.str("providerId")))) {
                continue;
            }
            List<Rec> goods = st.where("goods", g -> g.is("shopId", s.get("shopId")) && g.is("isShelf", "Y")
                    && (goodsKind == null || goodsKind.isEmpty() || g.is("goodsKind", goodsKind)));
            boolean hit = word.isEmpty() || s.str("shopName").contains(word);
            for (Rec g : goods) {
                hit |= g.str("goodsName").contains(word);
            }
            if (!hit) {
                continue;
            }
            Rec v = Rec.of("shopId", s.get("shopId"), "shopName", s.get("shopName"), "logo", s.get("logo"),
                    "goodsNum", (long) goods.size(), "state", s.get("state"));
            for (int i = 1; i <= 4; i++) {
                v.put("shopImg" + i, goods.size() >= i ? goods.get(i - 1).get("goodsImg") : "");
            }
            out.add(v);
        }
        return out;
    }

    private static boolean onSale(Rec g, Req req) {
        return g.is("isShelf", "Y") && (!req.has("providerId") || g.is("providerId", req.str("providerId")));
    }

    /** A blank keyword (or the text "null") matches everything. */
    private static boolean matches(Rec g, String keyword) {
        String word = keyword == null || "null".equals(keyword) ? "" : keyword.trim();
        return word.isEmpty() || g.str("goodsName").contains(word);
    }

    /** searchSortType saleNum | discount (the discounted price), searchOrderType asc | desc. */
    private static void legacySort(List<Rec> found, Req req) {
        String field = req.str("searchSortType", "");
        if (field.isEmpty()) {
            return;
        }
        if ("discount".equals(field)) {
            field = "goodsDiscount";
        }
        GoodsRoutes.sort(found, field + "_" + req.str("searchOrderType", "desc"));
    }

    /** A goods as SearchGoodsListModel / SearchGoodsListByShopModel read it. */
    private static Rec legacySearchItem(Rec g) {
        return Rec.of("goodsNo", g.get("goodsNo"), "goodsName", g.get("goodsName"), "goodsImg", g.get("goodsImg"),
                "goodsTips", g.str("goodsTips") == null ? "" : g.get("goodsTips"), "goodsAmount", g.dbl("goodsAmount"),
                "goodsDiscount", g.dbl("goodsDiscount"), "pensionAmount", g.dbl("pensionAmount"), "shopId", g.get("shopId"),
                "saleNum", g.lng("saleNum"));
    }

    /** A goods as GoodsListModel.Data.X reads it (group only for a group goods). */
    private static Rec legacyGoodsItem(Rec g) {
        Rec v = legacySearchItem(g);
        v.put("goodsKind", g.get("goodsKind"));
        v.put("goodsDescribe", g.get("goodsDescribe"));
        v.put("integralAmount", g.dbl("integralAmount"));
        v.put("pension", g.lng("pensionAmount"));
        v.put("group", g.lng("groupId") == 0 ? null : Rec.of("groupId", g.lng("groupId"), "groupName", g.str("goodsName")));
        return v;
    }

    /** The Store generation's page: {list, size (rows on this page), total}. */
    static Rec legacyPage(List<Rec> all, long pageNo, long pageSize) {
        Rec page = Out.page(all, pageNo, pageSize);
        page.put("size", (long) page.list("list").size());
        return page;
    }
}
