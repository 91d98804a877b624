package gateway.routes;

import gateway.Area;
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
 * The cart tab: the cart grouped by shop (ShopCarListEntity), tick all, delete a batch. A cart row
 * in the state holds id, customerId, goodsNo, goodsSpecId, goodsNum, isChecked (Y/N), createDate;
 * the rest of what the app reads is joined from the goods, its spec and its shop.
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
        // MainApi.ShopCar.car_checked_all + "/" + customerId, PUT checked=Y|N
        r.put("order/uapi/carts/{customerId}", (req, st) -> {
            req.customer();
            Rec c = AccountRoutes.customer(req, st);
            String checked = "Y".equals(req.str("checked")) ? "Y" : "N";
            for (Rec row : st.where("carts", x -> x.is("customerId", c.str("customerId")))) {
                row.put("isChecked", checked);
            }
            return true;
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
        for (String f : new String[] {"goodsName", "goodsImg", "goodsTypeId", "isOpenMerchantPrice", "expressType",
            "shippingFee"}) {
            v.put(f, g.get(f));
        }
        v.put("selfPickUpId", g.get("selfPickUpId") == null ? 0L : g.get("selfPickUpId"));
        v.put("selfPickUpAddress", g.get("selfPickUpAddress") == null ? "" : g.get("selfPickUpAddress"));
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
