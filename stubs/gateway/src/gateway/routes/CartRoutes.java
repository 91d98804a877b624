package gateway.routes;

import gateway.Area;
import gateway.Fail;
import gateway.Rec;
import gateway.Router;
import gateway.State;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The cart: the cart grouped by shop (ShopCarListEntity), add, change a row (quantity, tick,
 * delivery mode), tick all or a shop's rows, delete a batch, and what the customer bought of a goods
 * before. A cart row in the state holds id, customerId, goodsNo, goodsSpecId, goodsNum, isChecked
 * (Y/N), createDate and, once chosen, expressType ("0" delivery, "1" pick-up), selfPickUpId and
 * selfPickUpAddress; the rest of what the app reads is joined from the goods, its spec and its shop.
 */
public class CartRoutes implements Area {

    @Override
    public void routes(Router r) {
        // MainApi.ShopCar.car_list + "/" + customerId
        r.get("order/uapi/carts/list/{customerId}", (req, st) -> {
            req.customer();
            Rec c = AccountRoutes.customer(req, st);
            Map<String, List<Rec>> byShop = new LinkedHashMap<>();
            for (Rec row : st.where("carts", x -> x.is("customerId", c.str("customerId")))) {
                Rec view = cartView(row, st);
                if (view != null) {
                    byShop.computeIfAbsent(view.str("shopId"), k -> new ArrayList<>()).add(view);
                }
            }
            List<Rec> out = new ArrayList<>();
            for (List<Rec> carts : byShop.values()) {
                double total = 0;
                for (Rec x : carts) {
                    if (x.is("isChecked", "Y") && x.is("state", "Y")) {
                        total += x.dbl("goodsDiscount") * x.lng("goodsNum");
                    }
                }
                out.add(Rec.of("carts", carts, "totalAmount", Math.round(total * 100) / 100.0));
            }
            return out;
        });
        // MainApi.ShopCar.car_checked_all + "/" + customerId, PUT checked=Y|N (and shopId: that shop's rows only)
        r.put("order/uapi/carts/{customerId}", (req, st) -> {
            req.customer();
            Rec c = AccountRoutes.customer(req, st);
            String checked = "Y".equals(req.str("checked")) ? "Y" : "N";
            String shopId = req.str("shopId");
            for (Rec row : st.where("carts", x -> x.is("customerId", c.str("customerId")))) {
                Rec g = st.find("goods", "goodsNo", row.get("goodsNo"));
                if (shopId == null || (g != null && g.is("shopId", shopId))) {
                    row.put("isChecked", checked);
                }
            }
            return true;
        });
        // MainApi.ShopCar.car_add, POST upJson(AddGoodsToShopCarVo): the same goods, spec and
        // delivery mode adds to the row already there
        r.post("order/uapi/carts", (req, st) -> {
            Rec c = req.customer();
            Rec g = GoodsRoutes.goods(st, req.str("goodsNo"));
            if (!g.is("isShelf", "Y")) {
                throw new Fail("GOODS_OFF_SHELF", "商品已下架");
            }
            Object specId = req.has("goodsSpecId") ? Long.valueOf(req.lng("goodsSpecId", 0)) : null;
            Rec spec = spec(g, specId);
            if (spec == null && !g.list("goodsSpecList").isEmpty()) {
                throw new Fail("SPEC_NOT_FOUND", "请选择商品规格");
            }
            long num = req.lng("goodsNum", 1);
            if (num < 1) {
                throw new Fail("PARAM_ERROR", "商品数量不能小于1");
            }
            String express = req.str("expressType", defaultExpress(g));
            Rec row = null;
            for (Rec x : st.where("carts", x -> x.is("customerId", c.get("customerId")) && x.is("goodsNo", g.get("goodsNo")))) {
                if ((specId == null || x.is("goodsSpecId", specId)) && express.equals(x.str("expressType") == null ? defaultExpress(g) : x.str("expressType"))) {
                    row = x;
                }
            }
            long total = num + (row == null ? 0 : row.lng("goodsNum"));
            checkQuantity(g, spec, total);
            if (row == null) {
                row = Rec.of("id", st.nextId("carts", "id"), "customerId", c.get("customerId"), "goodsNo", g.get("goodsNo"),
                        "goodsSpecId", specId == null ? 0L : specId, "goodsNum", total, "isChecked", "Y",
                        "expressType", express, "createDate", State.now());
                st.table("carts").add(row);
            }
            row.put("goodsNum", total);
            if ("1".equals(express)) {
                row.put("selfPickUpId", req.has("selfPickUpId") ? req.lng("selfPickUpId", 0) : null);
                row.put("selfPickUpAddress", req.str("selfPickUpAddress", ""));
            }
            return true;
        });
        // MainApi.ShopCar.car_update, PUT upJson(ShopCarUpdateVo): only the fields sent change
        r.put("order/uapi/carts", (req, st) -> {
            Rec c = req.customer();
            Rec row = st.find("carts", "id", req.str("id", ""));
            if (row == null || !row.is("customerId", c.get("customerId"))) {
                throw Fail.notFound("购物车商品");
            }
            Rec g = GoodsRoutes.goods(st, row.str("goodsNo"));
            if (req.has("goodsNum")) {
                long num = req.lng("goodsNum", 1);
                if (num < 1) {
                    throw new Fail("PARAM_ERROR", "商品数量不能小于1");
                }
                checkQuantity(g, spec(g, row.get("goodsSpecId")), num);
                row.put("goodsNum", num);
            }
            if (req.has("isChecked")) {
                row.put("isChecked", "Y".equals(req.str("isChecked")) ? "Y" : "N");
            }
            if (req.has("expressType")) {
                String express = req.str("expressType");
                if ("1".equals(express) && !req.has("selfPickUpId")) {
                    throw new Fail("PARAM_ERROR", "请选择自提点");
                }
                row.put("expressType", express);
                row.put("selfPickUpId", "1".equals(express) ? req.lng("selfPickUpId", 0) : null);
                row.put("selfPickUpAddress", "1".equals(express) ? req.str("selfPickUpAddress", "") : "");
            }
            return true;
        });
        // MainApi.Goods.purchased_count ?customerId&goodsNo&goodsSpecId: GoodsPurchasedCountEntity;
        // purchasedCount = pieces of that goods and spec in the customer's orders (not cancelled,
        // deleted or refunded), goodsNum = pieces of it in the cart
        r.get("order/uapi/carts/purchased-count", (req, st) -> {
            Rec c = req.customer();
            String goodsNo = req.str("goodsNo", "");
            String specId = req.str("goodsSpecId");
            long bought = 0;
            for (Rec o : st.where("orders", x -> x.is("customerId", c.get("customerId")))) {
                String s = o.str("state");
                if ("2".equals(s) || "5".equals(s) || "6".equals(s)) {
                    continue;
                }
                for (Object l : o.list("orderGoodsList")) {
                    Rec line = (Rec) l;
                    if (line.is("goodsNo", goodsNo) && (specId == null || line.is("goodsSpecId", specId))) {
                        bought += line.lng("goodsNum");
                    }
                }
            }
            long inCart = 0;
            for (Rec x : st.where("carts", x -> x.is("customerId", c.get("customerId")) && x.is("goodsNo", goodsNo))) {
                if (specId == null || x.is("goodsSpecId", specId)) {
                    inCart += x.lng("goodsNum");
                }
            }
            return Rec.of("goodsNum", inCart, "purchasedCount", bought);
        });
        // MainApi.ShopCar.car_batch_del + "/" + HttpUtils.listToString(cartIds): ids joined by ","
        r.delete("order/uapi/carts/{ids}", (req, st) -> {
            Rec c = req.customer();
            Set<String> ids = new HashSet<>(Arrays.asList(req.str("ids", "").split("\\s*,\\s*")));
            st.table("carts").removeIf(x -> x.is("customerId", c.str("customerId")) && ids.contains(x.str("id")));
            return true;
        });
    }

    /** A cart row as Cart reads it, or null when its goods is gone from the catalogue. */
    static Rec cartView(Rec row, State st) {
        Rec g = st.find("goods", "goodsNo", row.get("goodsNo"));
        if (g == null) {
            return null;
        }
        Rec spec = spec(g, row.get("goodsSpecId"));
        Rec shop = st.find("shops", "shopId", g.get("shopId"));
        Rec v = row.copy();
        v.put("shopId", g.get("shopId"));
        v.put("shopName", shop == null ? "" : shop.get("shopName"));
        v.put("shopLogo", shop == null ? "" : shop.get("logo"));
        for (String f : new String[] {"goodsName", "goodsImg", "goodsTypeId", "isOpenMerchantPrice", "shippingFee"}) {
            v.put(f, g.get(f));
        }
        // the row's own delivery choice; a row without one takes the goods' first mode
        v.put("expressType", row.get("expressType") == null ? defaultExpress(g) : row.get("expressType"));
        Object pickUpId = row.containsKey("expressType") ? row.get("selfPickUpId") : g.get("selfPickUpId");
        Object pickUpAddress = row.containsKey("expressType") ? row.get("selfPickUpAddress") : g.get("selfPickUpAddress");
        v.put("selfPickUpId", pickUpId == null ? 0L : pickUpId);
        v.put("selfPickUpAddress", pickUpAddress == null ? "" : pickUpAddress);
        Rec price = spec != null ? spec : g;
        v.put("goodsAmount", spec != null ? spec.get("goodsSpecAmount") : g.get("goodsAmount"));
        v.put("goodsDiscount", spec != null ? spec.get("goodsSpecDiscount") : g.get("goodsDiscount"));
        v.put("goodsVipAmount", price.get("goodsVipAmount"));
        v.put("merchantPrice", price.get("merchantPrice"));
        v.put("integral", price.lng("integralAmount"));
        v.put("pension", String.valueOf(price.lng("pensionAmount")));
        v.put("minShopping", spec == null ? 1L : spec.get("minShopping"));
        v.put("maxShopping", spec == null ? 0L : spec.get("maxShopping"));
        v.put("goodsSpecName", spec == null ? "" : spec.get("goodsSpecName"));
        v.put("goodsSpecName2", spec == null ? "" : spec.get("goodsSpecName2"));
        boolean onSale = g.is("isShelf", "Y") && (spec == null ? GoodsRoutes.stock(g) : spec.lng("goodsSpecStock")) > 0;
        v.put("state", onSale ? "Y" : "N");
        v.put("isCollection", st.where("goodsCollects",
                x -> x.is("customerId", row.get("customerId")) && x.is("goodsNo", row.get("goodsNo"))).isEmpty() ? "N" : "Y");
        return v;
    }

    /** The delivery mode a goods starts with: delivery ("0") when offered, else pick-up ("1"). */
    static String defaultExpress(Rec g) {
        String e = g.str("expressType");
        return e == null || e.isEmpty() || e.contains("0") || !e.contains("1") ? "0" : "1";
    }

    /** The spec's stock and the goods' purchase limits for that many pieces. */
    static void checkQuantity(Rec g, Rec spec, long num) {
        long stock = spec != null ? spec.lng("goodsSpecStock") : GoodsRoutes.stock(g);
        if (num > stock) {
            throw new Fail("STOCK_NOT_ENOUGH", "商品库存不足");
        }
        long max = spec == null ? 0 : spec.lng("maxShopping");
        if (max > 0 && num > max) {
            throw new Fail("PURCHASE_LIMIT", "限购" + max + "件");
        }
    }

    static Rec spec(Rec goods, Object specId) {
        for (Object o : goods.list("goodsSpecList")) {
            Rec s = (Rec) o;
            if (s.is("goodsSpecId", specId)) {
                return s;
            }
        }
        return null;
    }
}
