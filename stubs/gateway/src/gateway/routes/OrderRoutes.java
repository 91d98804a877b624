package gateway.routes;

import gateway.Area;
import gateway.Fail;
import gateway.Rec;
import gateway.Router;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Orders as far as the start needs them: the counts on the Mine tab, the shipping fee the cart asks
 * for. Order states as cn.solnedex.model.enumE.OrderState: "0" to pay, "1" to ship, "10" shipped,
 * "4" refund running.
 */
public class OrderRoutes implements Area {

    @Override
    public void routes(Router r) {
        // StoreApi.orderCount: order/uapi/orders/order-total/{customerId}
        r.get("order/uapi/orders/order-total/{customerId}", (req, st) -> {
            req.customer();
            Rec c = AccountRoutes.customer(req, st);
            long waitPay = 0;
            long waitDeliver = 0;
            long waitReceive = 0;
            long refund = 0;
            long waitEvaluate = 0;
            for (Rec o : st.where("orders", x -> x.is("customerId", c.get("customerId")))) {
                String s = o.str("state");
                if ("0".equals(s)) {
                    waitPay++;
                } else if ("1".equals(s)) {
                    waitDeliver++;
                    waitReceive++;
                } else if ("10".equals(s)) {
                    waitReceive++;
                } else if ("4".equals(s)) {
                    refund++;
                } else if ("3".equals(s) || "9".equals(s)) {
                    waitEvaluate++;
                }
            }
            return Rec.of("waitPay", waitPay, "waitDeliver", waitDeliver, "waitReceive", waitReceive,
                    "refund", refund, "waitEvaluate", waitEvaluate);
        });
        // MainApi.Order.order_shipping_fee, POST upJson(OrderShippingFeeVo): {"goodsVos":[{goodsNo, goodsNum}]}
        // -> {shopId: fee}. A shop charges the highest shippingFee of its goods, nothing once the
        // goods reach the shop's fullDisAmount (when it has one).
        r.post("order/uapi/orders/shipping-fee", (req, st) -> {
            Map<String, Double> fee = new LinkedHashMap<>();
            Map<String, Double> amount = new LinkedHashMap<>();
            Object vos = req.jsonRec().get("goodsVos");
            if (!(vos instanceof List)) {
                throw new Fail("PARAM_ERROR", "商品不能为空");
            }
            for (Object o : (List<?>) vos) {
                Rec line = (Rec) o;
                Rec g = st.find("goods", "goodsNo", line.get("goodsNo"));
                if (g == null) {
                    throw Fail.notFound("商品");
                }
                String shopId = g.str("shopId");
                fee.merge(shopId, g.dbl("shippingFee"), Math::max);
                amount.merge(shopId, g.dbl("goodsDiscount") * line.lng("goodsNum"), Double::sum);
            }
            Rec out = new Rec();
            for (Map.Entry<String, Double> e : fee.entrySet()) {
                Rec shop = st.find("shops", "shopId", e.getKey());
                double free = shop == null ? 0 : shop.dbl("fullDisAmount");
                out.put(e.getKey(), free > 0 && amount.get(e.getKey()) >= free ? 0.0 : e.getValue());
            }
            return out;
        });
    }
}
