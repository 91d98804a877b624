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
 * Shops: a shop's details, shop types and labels, nearby shops, what opening a shop costs. A shop
 * in the state lists its types in shopTypeIds and its bought labels in labelNos.
 */
public class ShopRoutes implements Area {

    @Override
    public void routes(Router r) {
        // MainApi.Shop.shop_info_new + "/" + shopId
        r.get("store/uapi/shops/info/{shopId}", (req, st) -> {
            Rec shop = st.find("shops", "shopId", req.str("shopId", ""));
            if (shop == null) {
                throw Fail.notFound("门店");
            }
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
            v.remove("shopTypeIds");
            return v;
        });
        // StoreApi.openShopInfo: store/uapi/shops/info/open-shop ?providerId&customerId&openShopType&shopIdentity
        r.get("store/uapi/shops/info/open-shop", (req, st) -> {
            String identity = req.str("shopIdentity", "");
            List<Rec> grades = new ArrayList<>();
            for (Rec g : st.table("openShopGrades")) {
                if ((!req.has("providerId") || g.is("providerId", req.str("providerId")))
                        && (identity.isEmpty() || g.str("shopIdentity").equalsIgnoreCase(identity))) {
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
            List<Rec> found = new ArrayList<>();
            for (Rec s : st.table("shops")) {
                if (s.lng("state") != 1 || (req.has("providerId") && !s.is("providerId", req.str("providerId")))
                        || (!type.isEmpty() && !s.list("shopTypeIds").contains(type))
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
    }

    /** A shop as NearbyShopEntity reads it; distance in km from the given point. */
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
                "distance", Math.round(km(lat, lon, s.dbl("dimensionY"), s.dbl("longitudeX")) * 100) / 100.0,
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
