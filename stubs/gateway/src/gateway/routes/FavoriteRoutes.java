package gateway.routes;

import gateway.Area;
import gateway.Fail;
import gateway.Out;
import gateway.Rec;
import gateway.Req;
import gateway.Router;
import gateway.State;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The lists of favourite goods (table goodsCollects: customerId, goodsNo, createDate), favourite
 * shops (shopCollects: customerId, shopId, createDate) and browsing history (goodsFootprints: id,
 * customerId, goodsNo, createDate; newest first, one row per goods), and deleting footprints. The
 * rows are written by the goods details and shop pages (GoodsRoutes: goods favourite on/off and
 * footprint add; ShopRoutes: shop favourite on/off, also the older collect/* paths); a row without
 * a collectId gets one from the table's sequence when first listed. Several ids are sent joined by
 * commas in one path segment (HttpUtils.listToString).
 */
public class FavoriteRoutes implements Area {

    @Override
    public void routes(Router r) {
        // MainApi.Goods.goods_collect_page ?pageNo&pageSize: the customer's favourite goods, newest first
        r.get("product/uapi/goods/page/collect", (req, st) -> {
            Rec c = req.customer();
            List<Rec> out = new ArrayList<>();
            for (Rec fav : newestFirst(st.where("goodsCollects", x -> x.is("customerId", c.get("customerId"))), "createDate")) {
                Rec g = st.find("goods", "goodsNo", fav.get("goodsNo"));
                if (g != null) {
                    Rec v = goodsBrief(g);
                    v.put("collectId", ensureId(st, fav, "goodsCollects", "collectId"));
                    v.put("customerId", fav.get("customerId"));
                    v.put("createTime", fav.get("createDate"));
                    out.add(v);
                }
            }
            return Out.page(out, req.lng("pageNo", 1), req.lng("pageSize", 10));
        });
        // MainApi.Shop.shop_collect_page ?pageNo&pageSize: the customer's favourite shops, newest first
        r.get("store/uapi/shops/page/collect", (req, st) -> {
            Rec c = req.customer();
            List<Rec> out = new ArrayList<>();
            for (Rec fav : newestFirst(st.where("shopCollects", x -> x.is("customerId", c.get("customerId"))), "createDate")) {
                Rec s = st.find("shops", "shopId", fav.get("shopId"));
                if (s != null) {
                    out.add(Rec.of("collectId", Long.valueOf(ensureId(st, fav, "shopCollects", "collectId")),
                            "customerId", fav.get("customerId"), "shopId", s.get("shopId"), "shopName", s.get("shopName"),
                            "logo", s.get("logo"), "praiseStar", Math.round(s.dbl("synStar")), "state", s.lng("state")));
                }
            }
            return Out.page(out, req.lng("pageNo", 1), req.lng("pageSize", 10));
        });
        // MainApi.Goods.goods_footprint_page ?pageNo&pageSize: goods viewed, last viewed first
        r.get("product/uapi/goods/page/footprint", (req, st) -> {
            Rec c = req.customer();
            List<Rec> out = new ArrayList<>();
            List<Rec> rows = new ArrayList<>(st.where("goodsFootprints", x -> x.is("customerId", c.get("customerId"))));
            rows.sort(Comparator.comparing((Rec x) -> String.valueOf(x.str("createDate"))).reversed());
            for (Rec fp : rows) {
                Rec g = st.find("goods", "goodsNo", fp.get("goodsNo"));
                if (g != null) {
                    Rec v = goodsBrief(g);
                    v.remove("shopId");
                    v.put("customerRecordId", fp.str("id"));
                    v.put("customerId", fp.get("customerId"));
                    v.put("recordDate", fp.get("createDate"));
                    out.add(v);
                }
            }
            return Out.page(out, req.lng("pageNo", 1), req.lng("pageSize", 10));
        });
        // MainApi.Goods.goods_footprint_del + "/" + customerRecordId,..., DELETE (the rows' ids)
        r.delete("product/uapi/goods/footprint/{ids}", (req, st) -> {
            Rec c = req.customer();
            List<String> recordIds = ids(req.str("ids"));
            st.table("goodsFootprints").removeIf(x -> x.is("customerId", c.get("customerId"))
                    && recordIds.contains(x.str("id")));
            return true;
        });
        // GoodsApi.collect_business_list (older FavoriteStoreActivity) ?customerId&pageNo&pageSize:
        // a PageHelper page of shop records
        r.get("collect/findCollectShopPage", (req, st) -> {
            String customerId = legacyCustomer(req, st).str("customerId");
            List<Rec> shops = new ArrayList<>();
            for (Rec fav : newestFirst(st.where("shopCollects", x -> x.is("customerId", customerId)), "createDate")) {
                Rec s = st.find("shops", "shopId", fav.get("shopId"));
                if (s != null) {
                    shops.add(legacyShop(s));
                }
            }
            return pageHelper(shops, req.lng("pageNo", 1), req.lng("pageSize", 10));
        });
    }

    /** The ids of a comma-joined path segment. */
    static List<String> ids(String joined) {
        List<String> out = new ArrayList<>();
        for (String s : Arrays.asList(String.valueOf(joined).split(","))) {
            if (!s.trim().isEmpty()) {
                out.add(s.trim());
            }
        }
        return out;
    }

    /** Newest first by the date field; rows of the same date: the later added first. */
    static List<Rec> newestFirst(List<Rec> rows, String dateField) {
        List<Rec> out = new ArrayList<>(rows);
        Collections.reverse(out);
        out.sort(Comparator.comparing((Rec x) -> String.valueOf(x.str(dateField))).reversed());
        return out;
    }

    /** The row's id, given one from the table's sequence if the seed left it out. */
    private static String ensureId(State st, Rec row, String table, String field) {
        if (row.str(field) == null) {
            row.put(field, String.valueOf(st.nextId(table, field)));
        }
        return row.str(field);
    }

    /** A goods as the favourite, footprint and coupon goods lists read it. */
    static Rec goodsBrief(Rec g) {
        List<Object> specs = g.list("goodsSpecList");
        Rec spec = specs.isEmpty() ? new Rec() : (Rec) specs.get(0);
        return Rec.of("goodsNo", g.get("goodsNo"), "goodsName", g.get("goodsName"), "goodsImg", g.get("goodsImg"),
                "goodsKind", g.get("goodsKind"), "shopId", g.get("shopId"),
                "goodsAmount", g.dbl("goodsAmount"), "goodsDiscount", g.dbl("goodsDiscount"),
                "goodsCost", spec.dbl("goodsSpecCost"), "goodsGroupAmount", spec.dbl("goodsGroupAmount"),
                "goodsVipAmount", g.dbl("goodsVipAmount"), "merchantPrice", g.dbl("merchantPrice"),
                "isOpenMerchantPrice", g.get("isOpenMerchantPrice"), "saleNum", g.lng("saleNum"),
                "simulateSaleNum", g.lng("simulateSaleNum"));
    }

    /** The older screens' customer: the customerId they send, else the token's. */
    static Rec legacyCustomer(Req req, State st) {
        Rec c = req.has("customerId") ? st.customer(req.str("customerId")) : req.customerOrNull();
        if (c == null) {
            if (req.has("customerId")) {
                throw Fail.notFound("用户");
            }
            throw Fail.unauthorized();
        }
        return c;
    }

    /** A shop as the older CollectBusinessListModel reads it (its Int fields as whole numbers). */
    private static Rec legacyShop(Rec s) {
        return Rec.of("shopId", s.get("shopId"), "providerId", s.get("providerId"), "name", s.get("name"),
                "cellphone", s.get("cellphone"), "shopName", s.get("shopName"), "province", s.get("province"),
                "city", s.get("city"), "area", s.get("area"), "shopAddress", s.get("shopAddress"),
                "longitudeX", s.get("longitudeX"), "dimensionY", s.get("dimensionY"), "logo", s.get("logo"),
                "shopBanner", s.get("shopBanner"), "description", s.get("description"), "state", s.lng("state"),
                "praiseStar", Math.round(s.dbl("synStar")), "serviceStar", Math.round(s.dbl("servicStar")),
                "servicePhone1", s.get("servicePhone1"), "startServiceTime", s.get("startServiceTime"),
                "endServiceTime", s.get("endServiceTime"), "totalIncome", Math.round(s.dbl("totalIncome")),
                "applyDate", s.get("applyDate"), "auditDate", s.get("auditDate"));
    }

    /** A page in the older PageHelper shape (pageNum, pages, size, navigate fields...). */
    static Rec pageHelper(List<Rec> all, long pageNo, long pageSize) {
        Rec p = Out.page(all, pageNo, pageSize);
        long total = p.lng("total");
        long pages = p.lng("totalPage");
        long size = p.list("list").size();
        long start = size == 0 ? 0 : (pageNo - 1) * pageSize + 1;
        List<Object> nums = new ArrayList<>();
        for (long i = 1; i <= pages; i++) {
            nums.add(i);
        }
        return Rec.of("pageNum", pageNo, "pageSize", pageSize, "size", size, "startRow", start,
                "endRow", size == 0 ? 0 : start + size - 1, "total", total, "pages", pages, "list", p.get("list"),
                "prePage", pageNo > 1 ? pageNo - 1 : 0, "nextPage", pageNo < pages ? pageNo + 1 : 0,
                "isFirstPage", pageNo == 1, "isLastPage", pageNo >= pages, "hasPreviousPage", pageNo > 1,
                "hasNextPage", pageNo < pages, "navigatePages", 8L, "navigatepageNums", nums,
                "navigateFirstPage", pages == 0 ? 0 : 1L, "navigateLastPage", pages,
                "firstPage", pages == 0 ? 0 : 1L, "lastPage", pages);
    }
}
