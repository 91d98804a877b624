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
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The catalogue: goods search pages (GoodsPageVo), the platform categories, a goods' details and
 * specs (GoodsInfoEntity, GoodsSpecListEntity, StockGoodsDetailsModel and the older GoodsInfoModel /
 * GoodsSpecByGoodsNoModel), favourites on and off, footprints, and the coupons offered with a goods
 * (claimable coupon types in table couponTypes; a claimed one becomes a row of coupons with its
 * couponTypeId). Pick-up points (table pickUps) are listed in a goods' selfPickUpIds when its
 * expressType holds "1".
 */
public class GoodsRoutes implements Area {
    /** GoodsPageVo fields a goods must equal when the page asks for them. */
    private static final String[] FILTERS = {"goodsTypeId", "shopId", "goodsKind", "groupId", "isBest", "isHot", "isNew",
        "isRecom", "isShare", "isSurpriseGoods", "isGroup", "isDis"};

    @Override
    public void routes(Router r) {
        // MainApi.Goods.goods_page, POST upJson(GoodsPageVo)
        r.post("product/api/goods/search/goods", (req, st) -> {
            List<Rec> found = new ArrayList<>();
            for (Rec g : st.table("goods")) {
                if (matches(g, req, st)) {
                    found.add(pageItem(g));
                }
            }
            sort(found, req.str("sort"));
            return Out.page(found, req.lng("pageNo", 1), req.lng("pageSize", 10));
        });
        // MainApi.Goods.goods_platform_type_list + "/" + providerId ?parentId&isShow
        r.get("product/uapi/goods/list/platform-type/{providerId}", (req, st) -> {
            List<Rec> out = new ArrayList<>();
            for (Rec t : st.table("platformTypes")) {
                if (t.is("providerId", req.str("providerId"))
                        && (!req.has("parentId") || t.is("parentId", req.str("parentId")))
                        && (!req.has("isShow") || t.is("isShow", req.str("isShow")))) {
                    out.add(t.copy());
                }
            }
            out.sort(Comparator.comparingLong(t -> t.lng("sort")));
            return out;
        });
        // MainApi.Goods.goods_info + "/" + goodsNo (each look counts as a visit)
        r.get("product/api/goods/info-plus/{goodsNo}", (req, st) -> {
            Rec g = goods(st, req.str("goodsNo"));
            g.put("visitNum", g.lng("visitNum") + 1);
            return infoView(g, st);
        });
        // GoodsApi.goods_info (older screens): goods/findGoodsInfo?goodsNo
        r.get("goods/findGoodsInfo", (req, st) -> infoView(goods(st, req.str("goodsNo")), st));
        // MainApi.Goods.goods_spec + "/" + goodsNo: GoodsSpecListEntity (an array)
        r.get("product/api/goods/list/spec/{goodsNo}", (req, st) -> specs(goods(st, req.str("goodsNo"))));
        // GoodsApi.goods_spec_by_goodsno (older screens): goodsSpec/findGoodsSpecListApi?goodsNo
        r.get("goodsSpec/findGoodsSpecListApi", (req, st) -> specs(goods(st, req.str("goodsNo"))));
        // MainApi.Goods.stock_goods_info ?goodsNo: StockGoodsDetailsModel (full-reduce goods)
        r.get("product/uapi/goodsStock/stock/findStockGoodsInfo", (req, st) -> stockView(goods(st, req.str("goodsNo")), st));

        // MainApi.Goods.goods_collect_state + "/" + goodsNo -> Boolean
        r.get("product/uapi/goods/collect/{goodsNo}", (req, st) -> {
            Rec c = req.customer();
            return !st.where("goodsCollects", x -> x.is("customerId", c.get("customerId"))
                    && x.is("goodsNo", req.str("goodsNo"))).isEmpty();
        });
        // MainApi.Goods.goods_collect_add + "/" + goodsNo
        r.post("product/uapi/goods/collect/{goodsNo}", (req, st) -> {
            Rec c = req.customer();
            Rec g = goods(st, req.str("goodsNo"));
            if (st.where("goodsCollects", x -> x.is("customerId", c.get("customerId"))
                    && x.is("goodsNo", g.get("goodsNo"))).isEmpty()) {
                st.table("goodsCollects").add(Rec.of("customerId", c.get("customerId"), "goodsNo", g.get("goodsNo"),
                        "createDate", State.now()));
            }
            return true;
        });
        // MainApi.Goods.goods_collect_cancel + "/" + HttpUtils.listToString(goodsNos): joined by ","
        r.delete("product/uapi/goods/collect/{goodsNos}", (req, st) -> {
            Rec c = req.customer();
            Set<String> nos = new HashSet<>(Arrays.asList(req.str("goodsNos", "").split("\\s*,\\s*")));
            st.table("goodsCollects").removeIf(x -> x.is("customerId", c.get("customerId")) && nos.contains(x.str("goodsNo")));
            return true;
        });
        // MainApi.Goods.goods_footprint_add + "/" + goodsNo: the goods goes to the top of the footprints
        r.post("product/uapi/goods/footprint/{goodsNo}", (req, st) -> {
            Rec c = req.customer();
            Rec g = goods(st, req.str("goodsNo"));
            st.table("goodsFootprints").removeIf(x -> x.is("customerId", c.get("customerId")) && x.is("goodsNo", g.get("goodsNo")));
            st.table("goodsFootprints").add(0, Rec.of("id", st.nextId("goodsFootprints", "id"), "customerId",
                    c.get("customerId"), "goodsNo", g.get("goodsNo"), "createDate", State.now()));
            return true;
        });

        // FunctionApi.Coupon.coupon_page_goods ?customerId&goodsNo: the claimable coupons of the
        // goods (List<CouponListByGoodsModel>), isGet "1" once the customer holds one of the type
        r.get("sale/uapi/provider-coupons/list/coupon/goods-relevance", (req, st) -> {
            Rec c = req.customer();
            String goodsNo = req.str("goodsNo", "");
            List<Rec> out = new ArrayList<>();
            for (Rec t : st.table("couponTypes")) {
                if (t.is("state", "1") && !t.is("giveType", "VIP") && appliesTo(t, goodsNo)
                        && inWindow(t.str("grantDateStart"), t.str("grantDateEnd"))) {
                    out.add(couponTypeView(t, c, st));
                }
            }
            return out;
        });
        // FunctionApi.Coupon.coupon_receive + "/" + providerId ?typeId&customerId&mobile -> Boolean (the
        // goods', the coupon centre's and the VIP cards' claim); COUPON-HAS-BEEN-GOT while an unused
        // coupon of the type is held; a card's coupons (vipTypeIds) need a valid card
        r.get("sale/uapi/provider-coupons/receive/{providerId}", (req, st) -> {
            Rec me = req.customer();
            Rec c = req.has("customerId") ? AccountRoutes.customer(req, st) : me;
            Rec t = st.find("couponTypes", "couponTypeId", req.str("typeId", ""));
            if (t == null || !t.is("state", "1")) {
                throw Fail.notFound("优惠券");
            }
            if (!st.where("coupons", x -> x.is("customerId", c.get("customerId")) && x.is("couponTypeId", t.get("couponTypeId"))
                    && x.is("state", "0")).isEmpty()) {
                throw new Fail("COUPON-HAS-BEEN-GOT", "您已领取过该优惠券");
            }
            if (t.lng("number") > 0 && t.lng("receivedNumber") >= t.lng("number")) {
                throw new Fail("COUPON-NOT-ENOUGH", "优惠券已领完");
            }
            List<Object> cards = t.list("vipTypeIds");
            if (!cards.isEmpty() && st.where("customerVips", h -> h.is("customerId", c.get("customerId"))
                    && "0".equals(VipRoutes.heldState(h)) && cards.stream().anyMatch(v -> h.is("vipId", v))).isEmpty()) {
                throw new Fail("COUPON_VIP_ONLY", "开通会员卡后才能领取");
            }
            t.put("receivedNumber", t.lng("receivedNumber") + 1);
            String end = OrderRoutes.plusMinutes(State.now(), Math.max(1, t.lng("validDate")) * 24 * 60);
            st.table("coupons").add(Rec.of("couponId", "CP" + st.nextId("coupons", "couponId"),
                    "customerId", c.get("customerId"), "mobile", req.str("mobile", c.str("mobile")), "providerId", t.get("providerId"),
                    "couponTypeId", t.get("couponTypeId"), "couponType", t.get("couponType"),
                    "couponTypeName", t.get("couponTypeName"), "cashAmount", t.dbl("cashAmount"),
                    "reachAmount", t.dbl("reachAmount"), "reduceAmount", t.dbl("reduceAmount"),
                    "someReduceAmount", t.dbl("someReduceAmount"), "someFullConsumeAmount", t.dbl("someFullConsumeAmount"),
                    "fullConsumeAmount", t.dbl("fullConsumeAmount"), "isAble", "Y", "state", "0",
                    "couponDateStart", State.now(), "couponDateEnd", end, "expiryDate", end, "createDate", State.now()));
            return true;
        });
    }

    static Rec goods(State st, String goodsNo) {
        Rec g = st.find("goods", "goodsNo", goodsNo == null ? "" : goodsNo);
        if (g == null) {
            throw Fail.notFound("商品");
        }
        return g;
    }

    /** A goods as GoodsInfoEntity (and the older GoodsInfoModel) reads it. */
    static Rec infoView(Rec g, State st) {
        Rec v = g.copy();
        v.put("goodsStock", stock(g));
        v.put("goodEvaluate", goodEvaluate(st, g.str("goodsNo")));
        v.put("selfPickUpIds", pickUpIds(st, g));
        v.put("group", OrderRoutes.groupOfGoods(st, g));
        for (String f : new String[] {"describeImg1", "describeImg2", "describeImg3", "goodsLable", "specGroup",
            "goodsDescribe"}) {
            v.putIfAbsent(f, "");
        }
        v.putIfAbsent("indexImg", g.get("goodsImg"));
        for (String f : new String[] {"promoterAmount", "goodsGroupAmount", "shippingFee", "disAmount"}) {
            v.put(f, g.dbl(f));
        }
        for (String f : new String[] {"pension", "pensionGroup", "shareRebateId", "groupCustomerNum", "saleNum",
            "simulateSaleNum", "visitNum", "fullReduceId", "goodsTypeId", "integralAmount", "pensionAmount"}) {
            v.put(f, g.lng(f));
        }
        return v;
    }

    /** The specs of a goods as GoodsSpecListEntity items. */
    static List<Rec> specs(Rec g) {
        List<Rec> out = new ArrayList<>();
        for (Object o : g.list("goodsSpecList")) {
            Rec s = ((Rec) o).copy();
            s.putIfAbsent("goodsNo", g.get("goodsNo"));
            s.putIfAbsent("isForceFree", "0");
            s.putIfAbsent("specTitle1", "");
            s.putIfAbsent("specTitle2", "");
            s.putIfAbsent("goodsSpecName2", "");
            out.add(s);
        }
        return out;
    }

    /** A goods as StockGoodsDetailsModel reads it: prices are the retail amounts. */
    static Rec stockView(Rec g, State st) {
        Rec v = infoView(g, st);
        v.put("retailAmount", g.containsKey("retailAmount") ? g.dbl("retailAmount") : g.dbl("goodsDiscount"));
        Rec shop = st.find("shops", "shopId", g.get("shopId"));
        Rec type = st.find("platformTypes", "id", g.get("goodsPlatformTypeId"));
        v.put("shopName", shop == null ? null : shop.get("shopName"));
        v.put("paltformTypeName", type == null ? "" : type.get("goodsTypeName"));
        v.put("goodsCost", g.dbl("goodsCost"));
        v.put("goodsPlatformTypeId", g.lng("goodsPlatformTypeId"));
        v.put("shelfUpDate", g.str("createDate"));
        v.put("state", "1");
        v.put("isSale", "Y");
        v.put("expressId", "");
        v.put("expressName", "");
        for (String f : new String[] {"lockAmountDay", "minStockNum", "stockCreditPre", "stockSupplyNum", "marketId"}) {
            v.put(f, 0L);
        }
        v.put("multipleNum", 1L);
        v.put("stockSupplyCost", 0.0);
        List<Rec> specs = new ArrayList<>();
        for (Rec s : specs(g)) {
            s.put("retailAmount", s.containsKey("retailAmount") ? s.dbl("retailAmount") : s.dbl("goodsSpecDiscount"));
            s.put("isSale", "Y");
            s.put("multipleNum", 1L);
            s.put("minStockNum", 0L);
            s.put("stockCreditPre", 0L);
            s.put("stockSupplyCost", 0.0);
            specs.add(s);
        }
        v.put("goodsSpecList", specs);
        return v;
    }

    /** Share of good reviews (synScore 4 or more), 0..1; 1 while the goods has none. */
    static double goodEvaluate(State st, String goodsNo) {
        List<Rec> all = st.where("evaluates", e -> e.is("goodsNo", goodsNo));
        if (all.isEmpty()) {
            return 1.0;
        }
        long good = all.stream().filter(e -> e.dbl("synScore") >= 4).count();
        return Math.round(good * 100.0 / all.size()) / 100.0;
    }

    /** Ids of the open pick-up points of the goods' shop, joined by ",", when it offers pick-up ("1"). */
    static String pickUpIds(State st, Rec g) {
        if (!String.valueOf(g.str("expressType")).contains("1")) {
            return "";
        }
        List<String> ids = new ArrayList<>();
        for (Rec p : st.where("pickUps", x -> x.is("shopId", g.get("shopId")) && x.is("state", "1"))) {
            ids.add(p.str("id"));
        }
        return String.join(",", ids);
    }

    /** Whether a coupon type applies to the goods (types not tied to goods apply to all). */
    static boolean appliesTo(Rec type, String goodsNo) {
        if (!type.is("isRelationGoods", "Y")) {
            return true;
        }
        return Arrays.asList(String.valueOf(type.str("goodsNos")).split("\\s*,\\s*")).contains(goodsNo);
    }

    static boolean inWindow(String start, String end) {
        String now = State.now();
        return (start == null || start.isEmpty() || start.compareTo(now) <= 0) && (end == null || end.isEmpty() || end.compareTo(now) >= 0);
    }

    /** A coupon type as CouponListByGoodsModel reads it. */
    static Rec couponTypeView(Rec t, Rec c, State st) {
        Rec v = t.copy();
        v.put("isGet", st.where("coupons", x -> x.is("customerId", c.get("customerId")) && x.is("couponTypeId", t.get("couponTypeId"))
                && x.is("state", "0")).isEmpty() ? "0" : "1");
        v.put("customerId", c.get("customerId"));
        for (String f : new String[] {"displayState", "getNumberType", "giveType", "h5Link", "identityLimit", "isAllShop",
            "isFullReduce", "isOverdueInvalid", "isUploadImg", "serviceMode", "grantDateStart", "grantDateEnd", "createDate"}) {
            v.putIfAbsent(f, "");
        }
        for (String f : new String[] {"cashAmount", "consumeAmount", "fullConsumeAmount", "fullDisAmount", "fullStartAmount",
            "fullSupplyAmount", "reachAmount", "reduceAmount", "shopRebateAmount", "someFullConsumeAmount", "someReduceAmount"}) {
            v.put(f, t.dbl(f));
        }
        for (String f : new String[] {"couponTypeId", "limitNumber", "number", "receivedNumber", "stageNum", "validDate"}) {
            v.put(f, t.lng(f));
        }
        return v;
    }

    static boolean matches(Rec g, Req req, State st) {
        if (!g.is("isShelf", "Y") || (req.has("providerId") && !g.is("providerId", req.str("providerId")))) {
            return false;
        }
        if ("Y".equals(req.str("goodsPlatform")) && !g.is("goodsPlatform", "Y")) {
            return false;
        }
        String platformType = req.str("goodsPlatformTypeId", req.str("platformGoodsTypeId"));
        if (platformType != null && !inPlatformType(g, platformType, st)) {
            return false;
        }
        for (String f : FILTERS) {
            if (req.has(f) && !g.is(f, req.str(f))) {
                return false;
            }
        }
        if ("Y".equals(req.str("isStock")) && stock(g) <= 0) {
            return false;
        }
        if (req.has("goodsName") && !g.str("goodsName").contains(req.str("goodsName"))) {
            return false;
        }
        if (req.has("priceRange")) {
            String[] range = req.str("priceRange").split("_", -1);
            double price = price(g);
            if (range.length > 0 && !range[0].isEmpty() && price < Double.parseDouble(range[0])) {
                return false;
            }
            if (range.length > 1 && !range[1].isEmpty() && price > Double.parseDouble(range[1])) {
                return false;
            }
        }
        return true;
    }

    /** A goods belongs to a platform category when its own category is that one or a child of it. */
    static boolean inPlatformType(Rec g, String typeId, State st) {
        if (g.is("goodsPlatformTypeId", typeId)) {
            return true;
        }
        Rec own = st.find("platformTypes", "id", g.get("goodsPlatformTypeId"));
        return own != null && own.is("parentId", typeId);
    }

    /** The price the goods is sold for, in its kind's unit (money, doudou or points). */
    static double price(Rec g) {
        if (g.is("goodsKind", "PENSION")) {
            return g.dbl("pensionAmount");
        }
        if (g.is("goodsKind", "INTEGRAL")) {
            return g.dbl("integralAmount");
        }
        return g.dbl("goodsDiscount");
    }

    /** Sum of the stock of the goods' specs. */
    static long stock(Rec g) {
        long n = 0;
        for (Object s : g.list("goodsSpecList")) {
            n += ((Rec) s).lng("goodsSpecStock");
        }
        return n;
    }

    /** A goods as GoodsPageEntity reads it. */
    static Rec pageItem(Rec g) {
        Rec v = g.without("goodsSpecList", "goodsDescribe");
        long stock = stock(g);
        v.put("goodsStock", stock);
        v.put("isStock", stock > 0 ? "Y" : "N");
        return v;
    }

    /** sort = "<field>_<asc|desc>" (e.g. saleNum_desc, createDate_desc). */
    static void sort(List<Rec> list, String sort) {
        if (sort == null || !sort.contains("_")) {
            return;
        }
        String field = sort.substring(0, sort.lastIndexOf('_'));
        boolean desc = sort.toLowerCase().endsWith("_desc");
        Comparator<Rec> c = (a, b) -> {
            Object x = a.get(field);
            Object y = b.get(field);
            if (x instanceof Number && y instanceof Number) {
                return Double.compare(((Number) x).doubleValue(), ((Number) y).doubleValue());
            }
            return String.valueOf(a.str(field)).compareTo(String.valueOf(b.str(field)));
        };
        list.sort(desc ? c.reversed() : c);
    }
}
