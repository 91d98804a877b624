package gateway.routes;

import gateway.Area;
import gateway.Fail;
import gateway.Out;
import gateway.Rec;
import gateway.Req;
import gateway.Router;
import gateway.State;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The old "store" mall (commodity/PlatformTypeActivity → GoodsListActivity /
 * GoodsList2Activity → CommodityDetailsActivity → ConfirmOrderStoreActivity → PaymentCenterStoreActivity)
 * where its calls are not the current screens' ones: the platform categories (GoodsApi and the
 * OkHttpManager path Constants.server_goods_platform_type_list), the specs of Constants.server_goods_spec,
 * the shop of Constants.server_shop_info, the cart of the Store generation (add, and the page whose
 * total is the cart badge) and the newest review of a goods.
 *
 * <p>It keeps no table of its own: categories are platformTypes, the cart is the carts table of
 * CartRoutes (one row per customer, goods and spec; goodsSpecId 0 for none), reviews are evaluates.
 * Goods details, specs, shipping fees, orders and payment of these screens are served by GoodsRoutes,
 * OrderRoutes and PayRoutes; the goods pages by SearchRoutes.
 */
public class LegacyMallRoutes implements Area {

    @Override
    public void routes(Router r) {
        // GoodsApi.goodsPlatformTypeList: POST goodsPlatformType/findGoodsPlatformTypeList, body
        // {providerId, parentId, isShow} -> GoodsPlatformTypeListModel data (a list)
        r.post("goodsPlatformType/findGoodsPlatformTypeList", (req, st) -> platformTypes(req, st));
        // OkHttpManager.postJson(Constants.server_goods_platform_type_list, {providerId, parentId, isShow}):
        // the children of the category GoodsListActivity was opened with (same model)
        r.post("goodsPlatformType/list", (req, st) -> platformTypes(req, st));
        // OkHttpManager.get(Constants.server_goods_spec + "?goodsNo="): GoodsSpecByGoodsNoModel data
        // (CommodityListAdapter, CommodityListHomeAdapter)
        r.get("goodsSpec/listByGoodsNo", (req, st) -> GoodsRoutes.specs(GoodsRoutes.goods(st, req.str("goodsNo"))));
        // OkHttpManager.post(Constants.server_shop_info + "?shopId=", empty form): ShopInfoModel data
        // (the shop name over each shop of OrderCreateBusinessAdapter)
        r.post("shop/info", (req, st) -> ShopRoutes.shopView(ShopRoutes.shop(st, req.str("shopId")), st));

        // StoreApi.addShopCar: POST shopcar/addGoodsToShopCar, body {customerId, goodsNo, goodsSpecId
        // (SearchCommodityAdapter sends it as specId), goodsNum, shopId, goods names and prices as
        // the screen shows them} -> data true. The same goods and spec add to the row already there.
        r.post("shopcar/addGoodsToShopCar", (req, st) -> {
            add(req, st);
            return true;
        });
        // StoreApi.shopCarCommodity: POST shopcar/findShopCarPage?pageNo&pageSize, body {customerId}
        // -> {carts: {list, total}} (total = rows in the cart: the badge of GoodsListActivity)
        r.post("shopcar/findShopCarPage", (req, st) -> {
            Rec c = ShopRoutes.legacyCustomer(req, st);
            List<Rec> rows = new ArrayList<>();
            for (Rec row : st.where("carts", x -> x.is("customerId", c.get("customerId")))) {
                Rec v = cartItem(row, st);
                if (v != null) {
                    rows.add(v);
                }
            }
            rows.sort(Comparator.comparingLong((Rec x) -> x.lng("id")).reversed());
            return Rec.of("carts", SearchRoutes.legacyPage(rows, req.lng("pageNo", 1), req.lng("pageSize", 10)));
        });

        // GoodsApi.evaluateList: POST assess/findPage?goodsNo&pageNo&pageSize -> EvaluateListModel data
        // {list [{username, avatar, goodsAssess 1-5, createDate}], total}, newest first
        r.post("assess/findPage", (req, st) -> {
            List<Rec> out = new ArrayList<>();
            for (Rec e : st.where("evaluates", x -> x.is("goodsNo", req.str("goodsNo", "")))) {
                out.add(reviewItem(e));
            }
            out.sort(Comparator.comparing((Rec x) -> x.str("createDate")).reversed());
            return Out.page(out, req.lng("pageNo", 1), req.lng("pageSize", 10));
        });
    }

    /** The shown categories of the provider under a parent, by sort, as GoodsPlatformTypeListModel.Data. */
    private static List<Rec> platformTypes(Req req, State st) {
        List<Rec> out = new ArrayList<>();
        for (Rec t : st.table("platformTypes")) {
            if ((!req.has("providerId") || t.is("providerId", req.str("providerId")))
                    && (!req.has("parentId") || t.is("parentId", req.str("parentId")))
                    && (!req.has("isShow") || t.is("isShow", req.str("isShow")))) {
                Rec v = t.copy();
                v.put("id", t.lng("id"));
                v.put("parentId", t.lng("parentId"));
                v.put("content", t.str("content") == null ? "" : t.get("content"));
                v.put("img", t.str("img") == null ? "" : t.get("img"));
                out.add(v);
            }
        }
        out.sort(Comparator.comparingLong(t -> t.lng("sort")));
        return out;
    }

    /** shopcar/addGoodsToShopCar: checks the goods, spec, quantity and stock, then adds to the cart. */
    private static Rec add(Req req, State st) {
        Rec c = ShopRoutes.legacyCustomer(req, st);
        Rec g = GoodsRoutes.goods(st, req.str("goodsNo"));
        if (!g.is("isShelf", "Y")) {
            throw new Fail("GOODS_OFF_SHELF", "商品已下架");
        }
        long specId = req.lng("goodsSpecId", req.lng("specId", 0));
        Rec spec = specId > 0 ? CartRoutes.spec(g, specId) : null;
        if (spec == null && (specId > 0 || !g.list("goodsSpecList").isEmpty())) {
            throw new Fail("SPEC_NOT_FOUND", "请选择商品规格");
        }
        long num = req.lng("goodsNum", 1);
        if (num < 1) {
            throw new Fail("PARAM_ERROR", "商品数量不能小于1");
        }
        String express = CartRoutes.defaultExpress(g);
        Rec row = null;
        for (Rec x : st.where("carts", x -> x.is("customerId", c.get("customerId")) && x.is("goodsNo", g.get("goodsNo")))) {
            if (x.lng("goodsSpecId") == specId && express.equals(x.str("expressType") == null ? express : x.str("expressType"))) {
                row = x;
            }
        }
        long total = num + (row == null ? 0 : row.lng("goodsNum"));
        CartRoutes.checkQuantity(g, spec, total);
        if (row == null) {
            row = Rec.of("id", st.nextId("carts", "id"), "customerId", c.get("customerId"), "goodsNo", g.get("goodsNo"),
                    "goodsSpecId", specId, "goodsNum", total, "isChecked", "Y", "expressType", express,
                    "createDate", State.now());
            st.table("carts").add(row);
        }
        row.put("goodsNum", total);
        return row;
    }

    /** A cart row as ShopCarListCommodityModel...X reads it, or null when its goods is gone. */
    private static Rec cartItem(Rec row, State st) {
        Rec v = CartRoutes.cartView(row, st);
        if (v == null) {
            return null;
        }
        Rec g = st.find("goods", "goodsNo", row.get("goodsNo"));
        Rec spec = CartRoutes.spec(g, row.get("goodsSpecId"));
        return Rec.of("id", row.lng("id"), "customerId", row.get("customerId"), "shopId", v.get("shopId"),
                "goodsNo", row.get("goodsNo"), "goodsName", v.get("goodsName"), "goodsImg", v.get("goodsImg"),
                "goodsNum", row.lng("goodsNum"), "goodsSpecId", row.lng("goodsSpecId"),
                "goodsSpecName", v.str("goodsSpecName") == null ? "" : v.get("goodsSpecName"),
                "goodsAmount", g.dbl("goodsAmount"), "goodsDiscount", g.dbl("goodsDiscount"),
                "goodsSpecDiscount", spec == null ? g.dbl("goodsDiscount") : spec.dbl("goodsSpecDiscount"),
                "integral", v.lng("integral"), "pension", v.lng("pension"),
                "isChecked", row.str("isChecked") == null ? "Y" : row.get("isChecked"), "state", v.get("state"));
    }

    /** A review as EvaluateListModel...X reads it; an anonymous reviewer's name is masked. */
    private static Rec reviewItem(Rec e) {
        String name = e.str("customerName") == null ? "" : e.str("customerName");
        if (e.is("cryptonym", "Y") && !name.isEmpty()) {
            name = name.charAt(0) + "**";
        }
        double score = e.containsKey("goodsScore") ? e.dbl("goodsScore") : e.dbl("synScore");
        return Rec.of("username", name, "avatar", e.str("customerAvatar") == null ? "" : e.get("customerAvatar"),
                "goodsAssess", Math.round(score), "createDate", e.get("createDate"));
    }
}
