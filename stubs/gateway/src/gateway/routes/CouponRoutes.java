package gateway.routes;

import gateway.Area;
import gateway.Fail;
import gateway.Out;
import gateway.Rec;
import gateway.Router;
import gateway.State;
import java.util.ArrayList;
import java.util.List;

/**
 * The customer's coupons, the coupon centre and the goods a coupon applies to. Table couponTypes
 * holds what the provider hands out (couponTypeId; couponType "1" 满减, "2" 代金, "3" 抵扣; amounts;
 * grant window grantDateStart..grantDateEnd; number issued, receivedNumber taken; validDate = days a
 * taken coupon lasts; isRelationGoods "Y" with goodsNos = the goods it applies to, joined by commas,
 * otherwise every goods; vipTypeIds = the VIP cards that carry it; giveType "VIP" = given, not
 * claimed; displayState "N" = kept out of the centre). Table coupons holds the customers' coupons
 * (couponId, customerId, couponTypeId, state "0" unused, "1" used; an unused one past its
 * expiryDate is answered with state "2", expired). Claiming (coupon_receive) is served with the
 * goods details (GoodsRoutes).
 */
public class CouponRoutes implements Area {
    static final String CODE_REDIRECT_HOME = "REDIRECT-PLATFORM-HOME";

    @Override
    public void routes(Router r) {
        // FunctionApi.Coupon.coupon_page ?pageNo&pageSize&customerId&providerId&state: newest first
        r.get("sale/uapi/provider-coupons/page", (req, st) -> {
            Rec c = req.customer();
            String customerId = req.str("customerId", c.str("customerId"));
            List<Rec> found = new ArrayList<>();
            for (Rec coupon : FavoriteRoutes.newestFirst(st.where("coupons", x -> x.is("customerId", customerId)), "createDate")) {
                Rec v = couponView(st, coupon);
                boolean match = true;
                for (String f : new String[] {"providerId", "state", "couponType"}) {
                    match &= !req.has(f) || v.is(f, req.str(f));
                }
                if (match) {
                    found.add(v);
                }
            }
            return Out.page(found, req.lng("pageNo", 1), req.lng("pageSize", 10));
        });
        // StoreApi.couponList: the coupon centre ?customerId, the claimable types of the provider;
        // isGet "1" while the customer holds an unused coupon of the type
        r.get("sale/uapi/provider-coupons/center/{providerId}", (req, st) -> {
            Rec c = req.customer();
            String customerId = req.str("customerId", c.str("customerId"));
            List<Rec> out = new ArrayList<>();
            for (Rec t : st.where("couponTypes", x -> x.is("providerId", req.str("providerId")) && inCentre(x))) {
                out.add(typeView(st, t, customerId));
            }
            return out;
        });
        // FunctionApi.Coupon.goods_page_coupon ?couponTypeId&pageNo&pageSize&goodsName: the goods a
        // coupon applies to (a coupon for every goods lists none: total 0)
        r.get("sale/uapi/provider-coupons/page/goods/coupon-relevance", (req, st) -> {
            req.customer();
            List<Rec> out = new ArrayList<>();
            for (Rec g : goodsOf(st, type(st, req.str("couponTypeId", "")), req.str("goodsName"))) {
                Rec v = FavoriteRoutes.goodsBrief(g);
                v.remove("shopId");
                v.remove("goodsKind");
                out.add(v);
            }
            return Out.page(out, req.lng("pageNo", 1), req.lng("pageSize", 10));
        });
        // StoreApi.goodsByCoupon, POST ?couponTypeId&pageNo&pageSize: the goods with their shops; a
        // coupon for every goods answers REDIRECT-PLATFORM-HOME (the app then opens the categories)
        r.post("sale/uapi/provider-coupons/myCouponOfGoodsPageByPlatform", (req, st) -> {
            Rec t = type(st, req.str("couponTypeId", ""));
            if (goodsNos(t).isEmpty()) {
                throw new Fail(CODE_REDIRECT_HOME, "该优惠券全场通用");
            }
            List<Rec> out = new ArrayList<>();
            for (Rec g : goodsOf(st, t, null)) {
                Rec s = st.find("shops", "shopId", g.get("shopId"));
                out.add(Rec.of("goodsNo", g.get("goodsNo"), "goodsName", g.get("goodsName"), "goodsImg", g.get("goodsImg"),
                        "goodsDiscount", g.dbl("goodsDiscount"), "shopId", g.get("shopId"),
                        "shopName", s == null ? "" : s.get("shopName"), "cellphone", s == null ? "" : s.get("cellphone"),
                        "province", s == null ? "" : s.get("province"), "city", s == null ? "" : s.get("city"),
                        "area", s == null ? "" : s.get("area"), "shopAddress", s == null ? "" : s.get("shopAddress")));
            }
            return Out.page(out, req.lng("pageNo", 1), req.lng("pageSize", 10));
        });
        // GoodsApi.couponList (older CouponStoreActivity), POST ?pageNo&pageSize, body {customerId,
        // providerId, state} -> {list, size, total}
        r.post("coupon/findCouponPage", (req, st) -> {
            String customerId = FavoriteRoutes.legacyCustomer(req, st).str("customerId");
            String providerName = st.single("provider").str("providerName");
            List<Rec> out = new ArrayList<>();
            for (Rec coupon : FavoriteRoutes.newestFirst(st.where("coupons", x -> x.is("customerId", customerId)), "createDate")) {
                Rec v = couponView(st, coupon);
                if ((!req.has("state") || v.is("state", req.str("state")))
                        && (!req.has("providerId") || v.is("providerId", req.str("providerId")))) {
                    out.add(Rec.of("couponType", v.get("couponType"), "cashAmount", v.get("cashAmount"),
                            "reachAmount", v.get("reachAmount"), "reduceAmount", v.get("reduceAmount"),
                            "discountRate", 0.0, "createDate", v.get("createDate"), "expiryDate", v.get("expiryDate"),
                            "shopId", null, "shopName", providerName == null ? "" : providerName));
                }
            }
            return AddressRoutes.legacyPage(out, req.lng("pageNo", 1), req.lng("pageSize", 10));
        });
    }

    /** The coupon's state as the app reads it: an unused one past its expiryDate is "2" (expired). */
    static String state(Rec coupon) {
        String end = coupon.str("expiryDate");
        if ("0".equals(coupon.str("state")) && end != null && !end.isEmpty() && end.compareTo(State.now()) < 0) {
            return "2";
        }
        return coupon.str("state");
    }

    /** Claimable in the coupon centre: issued, in its grant window, not given with a VIP card. */
    static boolean inCentre(Rec t) {
        String now = State.now();
        String start = t.str("grantDateStart");
        String end = t.str("grantDateEnd");
        return (t.get("state") == null || t.is("state", "1")) && !t.is("displayState", "N") && !t.is("giveType", "VIP")
                && nonEmptyList(t.get("vipTypeIds")) == 0 && nonEmptyList(t.get("vipTypeIdList")) == 0
                && (start == null || start.isEmpty() || start.compareTo(now) <= 0)
                && (end == null || end.isEmpty() || end.compareTo(now) >= 0);
    }

    private static int nonEmptyList(Object v) {
        return v instanceof List ? ((List<?>) v).size() : 0;
    }

    /** The goods the type is tied to (isRelationGoods "Y"); empty for a coupon of every goods. */
    static List<String> goodsNos(Rec t) {
        List<String> out = new ArrayList<>();
        if (!t.is("isRelationGoods", "Y")) {
            return out;
        }
        Object v = t.get("goodsNos");
        List<?> items = v instanceof List ? (List<?>) v : FavoriteRoutes.ids(v == null ? "" : String.valueOf(v));
        for (Object o : items) {
            out.add(String.valueOf(o));
        }
        return out;
    }

    private static Rec type(State st, String couponTypeId) {
        Rec t = st.find("couponTypes", "couponTypeId", couponTypeId);
        if (t == null) {
            throw Fail.notFound("优惠券");
        }
        return t;
    }

    /** The shelved goods the type lists, in its order, their names containing goodsName if given. */
    private static List<Rec> goodsOf(State st, Rec t, String goodsName) {
        List<Rec> out = new ArrayList<>();
        for (String no : goodsNos(t)) {
            Rec g = st.find("goods", "goodsNo", no);
            if (g != null && g.is("isShelf", "Y") && (goodsName == null || goodsName.isEmpty()
                    || String.valueOf(g.str("goodsName")).contains(goodsName))) {
                out.add(g);
            }
        }
        return out;
    }

    /** A customer's coupon as CouponPageModel reads it (the type's fields filled in). */
    static Rec couponView(State st, Rec coupon) {
        Rec t = st.find("couponTypes", "couponTypeId", coupon.get("couponTypeId"));
        Rec v = coupon.copy();
        v.put("couponTypeId", coupon.lng("couponTypeId"));
        v.put("state", state(coupon));
        for (String f : new String[] {"cashAmount", "reachAmount", "reduceAmount", "someReduceAmount",
            "someFullConsumeAmount", "fullConsumeAmount"}) {
            v.put(f, coupon.get(f) != null ? coupon.dbl(f) : t == null ? 0.0 : t.dbl(f));
        }
        for (String f : new String[] {"stageNum", "haveStageNum", "reduceNum"}) {
            v.put(f, coupon.get(f) != null ? coupon.lng(f) : t == null ? 0L : t.lng(f));
        }
        for (String f : new String[] {"couponTypeName", "couponType"}) {
            if (v.get(f) == null && t != null) {
                v.put(f, t.get(f));
            }
        }
        v.put("goodsNos", t == null ? new ArrayList<>() : goodsNos(t));
        v.put("isFullReduce", t == null || t.get("isFullReduce") == null ? "N" : t.str("isFullReduce"));
        return v;
    }

    /** A coupon type as CouponListProviderModel.Data reads it; isGet "1" while an unused one is held. */
    static Rec typeView(State st, Rec t, String customerId) {
        Rec v = t.copy();
        v.remove("goodsNos");
        for (String f : new String[] {"cashAmount", "reachAmount", "reduceAmount", "consumeAmount", "fullConsumeAmount",
            "fullDisAmount", "fullStartAmount", "fullSupplyAmount", "someReduceAmount", "someFullConsumeAmount",
            "shopRebateAmount"}) {
            v.put(f, t.dbl(f));
        }
        for (String f : new String[] {"couponTypeId", "number", "receivedNumber", "limitNumber", "stageNum",
            "haveStageNum", "validDate"}) {
            v.put(f, t.lng(f));
        }
        v.put("goodsNoList", goodsNos(t));
        boolean got = !st.where("coupons", x -> x.is("customerId", customerId)
                && x.is("couponTypeId", t.get("couponTypeId")) && x.is("state", "0")).isEmpty();
        v.put("isGet", got ? "1" : "0");
        v.put("customerId", customerId);
        v.put("nowTime", State.now());
        return v;
    }
}
