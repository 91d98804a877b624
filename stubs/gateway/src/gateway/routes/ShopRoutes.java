package gateway.routes;

import gateway.Area;
import gateway.Fail;
import gateway.Out;
import gateway.Rec;
import gateway.Req;
import gateway.Router;
import gateway.State;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Shops: a shop's details, shop types and labels, nearby shops, what opening a shop costs, a
 * shop's goods categories (goodsTypes), favourite shops (shopCollects: customerId, shopId,
 * createDate), the shop's share link and page; the Store-generation shop calls of
 * BusinessStoreActivity; AMap's geocoding of a city name (cities) or a pick-up point's address. A
 * shop in the state lists its types in shopTypeIds and its bought labels in labelNos.
 */
public class ShopRoutes implements Area {

    @Override
    public void routes(Router r) {
        // MainApi.Shop.shop_info_new + "/" + shopId
        r.get("store/uapi/shops/info/{shopId}", (req, st) -> shopView(shop(st, req.str("shopId")), st));
        // StoreApi.openShopInfo: store/uapi/shops/info/open-shop ?providerId&customerId&openShopType&shopIdentity:
        // every grade (ShopOpenInfoNewActivity indexes the list by its tabs whatever identity it sends)
        r.get("store/uapi/shops/info/open-shop", (req, st) -> {
            List<Rec> grades = new ArrayList<>();
            for (Rec g : st.table("openShopGrades")) {
                if (!req.has("providerId") || g.is("providerId", req.str("providerId"))) {
                    Rec x = g.copy();
                    x.put("position", (long) grades.size());
                    grades.add(x);
                }
            }
            String customerId = req.str("customerId", "");
            List<Rec> orders = st.where("openShopOrders", o -> o.is("customerId", customerId));
            Rec last = orders.isEmpty() ? null : orders.get(orders.size() - 1);
            return Rec.of("isPay", last != null && last.is("isPay", "Y") ? "Y" : "N", "openShopList", grades,
                    "openShopOrderNo", last == null ? "" : last.str("openShopOrderNo"));
        });
        // MainApi.Shop.shop_type_label + "/" + providerId
        r.get("store/uapi/shops/list/types-labels/{providerId}", (req, st) -> {
            String providerId = req.str("providerId");
            List<Rec> types = new ArrayList<>();
            for (Rec t : st.where("shopTypes", x -> x.is("providerId", providerId) && x.is("isShow", "Y"))) {
                types.add(t.copy());
            }
            List<Rec> labels = new ArrayList<>();
            for (Rec l : st.where("shopLabels", x -> x.is("providerId", providerId) && x.is("isShow", "Y"))) {
                labels.add(Rec.of("labelNo", l.get("labelNo"), "labelName", l.get("labelName"), "head", l.get("head"),
                        "isShow", l.get("isShow"), "providerId", l.get("providerId"), "state", l.get("state")));
            }
            return Rec.of("lableList", labels, "typeList", types);
        });
        // MainApi.Shop.shop_label ?providerId&shopId: every label, isBuy "Y" where the shop has it
        r.get("store/api/shop-labels/listAll", (req, st) -> {
            Rec shop = st.find("shops", "shopId", req.str("shopId", ""));
            List<Rec> out = new ArrayList<>();
            for (Rec l : st.where("shopLabels", x -> !req.has("providerId") || x.is("providerId", req.str("providerId")))) {
                Rec v = l.copy();
                if (shop != null && shop.list("labelNos").contains(l.get("labelNo"))) {
                    v.put("isBuy", "Y");
                }
                out.add(v);
            }
            return out;
        });
        // MainApi.Shop.shop_nearby, POST upJson(NearbyShopVo): open shops of the type, with distance
        r.post("store/uapi/shops/list/near", (req, st) -> {
            double lat = Double.parseDouble(req.str("dimensionY", "0"));
            double lon = Double.parseDouble(req.str("longitudeX", "0"));
            String type = req.str("shopTypeId", "");
            List<String> labels = new ArrayList<>();
            for (String l : req.str("labelNos", "").split("\\s*,\\s*")) {
                if (!l.isEmpty()) {
                    labels.add(l);
                }
            }
            List<Rec> found = new ArrayList<>();
            for (Rec s : st.table("shops")) {
                if (s.lng("state") != 1 || (req.has("providerId") && !s.is("providerId", req.str("providerId")))
                        || (!type.isEmpty() && !s.list("shopTypeIds").contains(type))
                        || (!labels.isEmpty() && !s.list("labelNos").containsAll(labels))
                        || ("Y".equals(req.str("isIntegralShop")) && !s.is("isIntegralShop", "Y"))
                        || ("Y".equals(req.str("isPensionShop")) && !s.is("isPensionShop", "Y"))) {
                    continue;
                }
                found.add(nearbyItem(s, lat, lon, st));
            }
            String sort = req.str("sort", "");
            if (sort.isEmpty() && req.has("orderBy")) {
                sort = req.str("orderBy") + "_" + req.str("sortOrder", "asc");
            }
            GoodsRoutes.sort(found, sort);
            return Out.page(found, req.lng("pageNo", 1), req.lng("pageSize", 10));
        });

        // MainApi.Shop.shop_collect_state + "/" + shopId: does the customer keep the shop as a favourite
        r.get("store/uapi/shops/collect/{shopId}", (req, st) -> isCollected(st, req.customer(), req.str("shopId")));
        // MainApi.Shop.shop_collect_add + "/" + shopId
        r.post("store/uapi/shops/collect/{shopId}", (req, st) -> {
            Rec c = req.customer();
            collect(st, c, shop(st, req.str("shopId")));
            return true;
        });
        // MainApi.Shop.shop_collect_cancel + "/" + HttpUtils.listToString(shopIds): ids joined by ","
        r.delete("store/uapi/shops/collect/{shopIds}", (req, st) -> {
            Rec c = req.customer();
            for (String id : req.str("shopIds", "").split("\\s*,\\s*")) {
                uncollect(st, c, id);
            }
            return true;
        });
        // MainApi.Shop.shop_url + "/" + shopId ?isLine: the link a shared shop opens
        r.get("store/uapi/shops/shop-url/{shopId}", (req, st) -> shopUrl(req, shop(st, req.str("shopId"))));
        // the page behind that link
        r.get("static/shop/{shopId}", (req, st) -> {
            Rec shop = shop(st, req.str("shopId"));
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + shop.str("shopName")
                    + "</title></head><body><h3>" + shop.str("shopName") + "</h3><p>" + shop.str("description")
                    + "</p><p>" + shop.str("province") + shop.str("city") + shop.str("area") + shop.str("shopAddress")
                    + "</p></body></html>";
            return new Out.Raw(200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
        });
        // MainApi.Goods.goods_shop_type_list + "/" + shopId ?parentId: the shop's goods categories
        r.get("product/api/goods/list/type/{shopId}", (req, st) -> {
            List<Rec> out = new ArrayList<>();
            for (Rec t : goodsTypes(st, req.str("shopId"), req.str("parentId"))) {
                out.add(Rec.of("goodsTypeId", t.lng("goodsTypeId"), "goodsTypeName", t.get("goodsTypeName"),
                        "icon", t.str("icon") == null ? "" : t.get("icon"), "parentId", t.lng("parentId")));
            }
            return out;
        });

        // Store generation (BusinessStoreActivity): GoodsApi.shop_info POST shop/findShopInfoByshopId ?shopId
        r.post("shop/findShopInfoByshopId", (req, st) -> shopView(shop(st, req.str("shopId")), st));
        // GoodsApi.collect_business_state / collect_state GET collect/isCollect ?customerId&shopId (or &goodsNo)
        r.get("collect/isCollect", (req, st) -> {
            Rec c = legacyCustomer(req, st);
            if (req.has("goodsNo")) {
                return !st.where("goodsCollects", x -> x.is("customerId", c.get("customerId"))
                        && x.is("goodsNo", req.str("goodsNo"))).isEmpty();
            }
            return isCollected(st, c, req.str("shopId"));
        });
        // StoreApi.collect_business_add POST collect/addCollect {customerId, shopId (or goodsNo)}
        r.post("collect/addCollect", (req, st) -> {
            Rec c = legacyCustomer(req, st);
            if (req.has("goodsNo")) {
                String goodsNo = req.str("goodsNo");
                if (st.find("goods", "goodsNo", goodsNo) == null) {
                    throw Fail.notFound("商品");
                }
                if (st.where("goodsCollects", x -> x.is("customerId", c.get("customerId")) && x.is("goodsNo", goodsNo)).isEmpty()) {
                    st.table("goodsCollects").add(Rec.of("customerId", c.get("customerId"), "goodsNo", goodsNo,
                            "createDate", State.now()));
                }
                return true;
            }
            collect(st, c, shop(st, req.str("shopId")));
            return true;
        });
        // StoreApi.collect_business_cancel POST collect/cancelCollect {customerId, shopId (or goodsNo)}
        r.post("collect/cancelCollect", (req, st) -> {
            Rec c = legacyCustomer(req, st);
            if (req.has("goodsNo")) {
                st.table("goodsCollects").removeIf(x -> x.is("customerId", c.get("customerId")) && x.is("goodsNo", req.str("goodsNo")));
                return true;
            }
            uncollect(st, c, req.str("shopId"));
            return true;
        });
        // GoodsApi.shopUrlFind GET shop/findShopUrl ?shopId
        r.get("shop/findShopUrl", (req, st) -> shopUrl(req, shop(st, req.str("shopId"))));
        // GoodsApi.findGoodsTypeList POST goodsType/findGoodsTypeList {parentId, shopId}
        r.post("goodsType/findGoodsTypeList", (req, st) -> {
            List<Rec> out = new ArrayList<>();
            for (Rec t : goodsTypes(st, req.str("shopId"), req.str("parentId"))) {
                out.add(Rec.of("goodsTypeId", t.lng("goodsTypeId"), "goodsTypeName", t.get("goodsTypeName")));
            }
            return out;
        });

        // AMap geocoding (NearbyActivity turns a picked city into coordinates, the licensed shop
        // form its full address, an order's pick-up point its address): ?address -> {status, info,
        // infocode, count, geocodes:[{formatted_address, city, adcode, location "lon,lat"}]}, a
        // pick-up point's own place first, then the cities the address names
        r.get("v3/geocode/geo", (req, st) -> {
            String address = req.str("address", "");
            List<Rec> geocodes = new ArrayList<>();
            for (Rec p : st.table("pickUps")) {
                if (!address.isEmpty() && address.contains(p.str("address"))) {
                    geocodes.add(Rec.of("formatted_address", p.get("address"), "level", "兴趣点",
                            "location", p.str("longitude") + "," + p.str("latitude")));
                }
            }
            for (Rec c : st.table("cities")) {
                if (!address.isEmpty() && (address.contains(c.str("name")) || c.str("name").contains(address))) {
                    geocodes.add(Rec.of("formatted_address", c.is("province", c.get("name")) ? c.str("name") : c.str("province") + c.str("name"), "province", c.get("province"),
                            "city", c.get("name"), "adcode", c.get("adcode"), "level", "市", "location", c.get("location")));
                }
            }
            Out.Envelope e = new Out.Envelope();
            e.put("status", "1");
            e.put("info", "OK");
            e.put("infocode", "10000");
            e.put("count", String.valueOf(geocodes.size()));
            e.put("geocodes", geocodes);
            return e;
        });
    }

    /** The shop of that id, or NOT_FOUND. */
    static Rec shop(State st, String shopId) {
        Rec shop = st.find("shops", "shopId", shopId == null ? "" : shopId);
        if (shop == null) {
            throw Fail.notFound("门店");
        }
        return shop;
    }

    /** A shop as ShopInfoNewEntity (and the Store generation's ShopInfoModel) reads it. */
    static Rec shopView(Rec shop, State st) {
        Rec v = shop.without("password");
        List<Object> names = new ArrayList<>();
        List<Object> types = new ArrayList<>();
        for (Object id : shop.list("shopTypeIds")) {
            Rec t = st.find("shopTypes", "shopTypeId", id);
            if (t != null) {
                names.add(t.get("typeName"));
                types.add(Rec.of("shopTypeId", Long.valueOf(t.str("shopTypeId")), "typeName", t.get("typeName")));
            }
        }
        v.put("typeName", names);
        v.put("shopTypeList", types);
        v.put("praiseStar", Math.round(shop.dbl("synStar")));
        v.put("collectNum", (long) st.where("shopCollects", x -> x.is("shopId", shop.get("shopId"))).size());
        v.remove("shopTypeIds");
        return v;
    }

    static boolean isCollected(State st, Rec customer, String shopId) {
        return !st.where("shopCollects", x -> x.is("customerId", customer.get("customerId")) && x.is("shopId", shopId)).isEmpty();
    }

    /** Keeps the shop as the customer's favourite (once). */
    static void collect(State st, Rec customer, Rec shop) {
        if (!isCollected(st, customer, shop.str("shopId"))) {
            st.table("shopCollects").add(Rec.of("customerId", customer.get("customerId"), "shopId", shop.get("shopId"),
                    "createDate", State.now()));
        }
    }

    static void uncollect(State st, Rec customer, String shopId) {
        st.table("shopCollects").removeIf(x -> x.is("customerId", customer.get("customerId")) && x.is("shopId", shopId));
    }

    /** The link of a shop's page on this gateway. */
    static String shopUrl(Req req, Rec shop) {
        return base(req) + "static/shop/" + shop.str("shopId") + "?providerId=" + shop.str("providerId");
    }

    /** This gateway's base URL as the request reached it (ends with "/"). */
    static String base(Req req) {
        String host = req.header("Host");
        return "http://" + (host == null ? "127.0.0.1" : host) + "/";
    }

    /** The shown goods categories of a shop under a parent (all levels when parentId is absent), by sort. */
    static List<Rec> goodsTypes(State st, String shopId, String parentId) {
        List<Rec> out = st.where("goodsTypes", t -> t.is("shopId", shopId) && !t.is("isShow", "N")
                && (parentId == null || parentId.isEmpty() || t.is("parentId", parentId)));
        out.sort(Comparator.comparingLong(t -> t.lng("sort")));
        return out;
    }

    /**
     * The customer of a Store-generation call: the customerId it sends, else the token's; "log in
     * again" without either.
     */
    static Rec legacyCustomer(Req req, State st) {
        Rec c = req.has("customerId") ? st.customer(req.str("customerId")) : req.customerOrNull();
        if (c == null) {
            throw Fail.unauthorized();
        }
        return c;
    }

    /** A shop as NearbyShopEntity reads it; distance in metres from the given point. */
    private static Rec nearbyItem(Rec s, double lat, double lon, State st) {
        List<Object> labelNames = new ArrayList<>();
        for (Object no : s.list("labelNos")) {
            Rec l = st.find("shopLabels", "labelNo", no);
            if (l != null) {
                labelNames.add(l.get("labelName"));
            }
        }
        List<Rec> goods = new ArrayList<>();
        for (Rec g : st.where("goods", x -> x.is("shopId", s.get("shopId")) && x.is("isShelf", "Y"))) {
            if (goods.size() < 3) {
                goods.add(Rec.of("goodsNo", g.get("goodsNo"), "goodsName", g.get("goodsName"),
                        "goodsImg", g.get("goodsImg"), "goodsAmount", g.get("goodsDiscount")));
            }
        }
        Object firstType = s.list("shopTypeIds").isEmpty() ? null : s.list("shopTypeIds").get(0);
        Rec type = firstType == null ? null : st.find("shopTypes", "shopTypeId", firstType);
        return Rec.of("shopId", s.get("shopId"), "shopName", s.get("shopName"), "logo", s.get("logo"),
                "cellphone", s.get("cellphone"), "description", s.get("description"),
                "dimensionY", s.get("dimensionY"), "longitudeX", s.get("longitudeX"),
                "distance", (double) Math.round(km(lat, lon, s.dbl("dimensionY"), s.dbl("longitudeX")) * 1000),
                "goodEvaluate", s.get("goodEvaluate"), "synStar", s.get("synStar"), "goodsList", goods,
                "isIntegralShop", s.get("isIntegralShop"), "isPensionShop", s.get("isPensionShop"),
                "labelNames", labelNames, "providerId", s.get("providerId"), "shopIdentity", s.get("shopIdentity"),
                "shopTypeId", firstType == null ? 0L : Long.valueOf(String.valueOf(firstType)),
                "state", s.get("state"), "typeName", type == null ? "" : type.get("typeName"),
                "collectNum", (long) st.where("shopCollects", x -> x.is("shopId", s.get("shopId"))).size());
    }

    /** Great-circle distance in km. */
    static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
