/*
 * Answers the order, refund, review and confirm-screen coupon routes from the shared in-memory
 * tables. Placing an order builds one order per shop entry under a new platform order number, or
 * one order for group buying. Each line is priced from a stock shop, a merchant, a spec or a goods
 * price, and a chosen coupon's reduction is taken from each shop's goods in turn until it is used
 * up. Later routes find orders through ownOrder or ordersToPay, which check the customer, and
 * change them through setState, which keeps the prior state in stateBefore so a withdrawn refund
 * can restore it.
 */
package gateway.routes;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import gateway.Area;
import gateway.Fail;
import gateway.Out;
import gateway.Rec;
import gateway.Req;
import gateway.Router;
import gateway.State;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.imageio.ImageIO;

/**
 * Orders and after-sales: placing orders (per shop, group, full-reduce), the counts on the Mine tab,
 * order pages and details, cancel / delete / confirm receipt, the pick-up code, pick-up points,
 * shipping fees, logistics, refunds, reviews, and the coupon look-ups of the confirm-order
 * screens. Image uploads (third/uapi/images) are ProfileRoutes'.
 *
 * <p>Order states as cn.solnedex.model.enumE.OrderState: "0" to pay, "1" to ship (or to pick up
 * when shippingMode is "1"), "10" shipped, "3" received, "7" reviewed, "9" done, "2" cancelled,
 * "4" refund running, "5" refunded, "8" refund refused, "6" deleted. In an order "amount" is the
 * list price of its goods plus the fee and "discount" the amount to pay (what the lists, payment
 * and refunds read); shippingFee and reduceTotalAmount (coupon) are kept beside them. An order placed
 * through order/uapi/orders/platform also belongs to a record of platformOrders (platformOrderNo,
 * orderNos), the number payment and its polling use.
 */
public class OrderRoutes implements Area {
    private static final Set<String> DONE = new HashSet<>(Arrays.asList("3", "9"));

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
            Object vos = req.jsonRec().get("goodsVos");
            if (!(vos instanceof List)) {
                throw new Fail("PARAM_ERROR", "商品不能为空");
            }
            return fees(st, (List<?>) vos);
        });
        // GoodsApi.orderShippingFee (older screens): order/getShippingFeeByPlatform, body [{goodsNo, goodsNum}]
        r.post("order/getShippingFeeByPlatform", (req, st) -> {
            Object vos = req.json();
            if (!(vos instanceof List)) {
                throw new Fail("PARAM_ERROR", "商品不能为空");
            }
            return fees(st, (List<?>) vos);
        });
        // MainApi.Order.pick_up_list ?shopId: the shop's open pick-up points (PickUpAddressListEntity)
        r.get("order/uapi/express/list/pick-up", (req, st) -> {
            List<Rec> out = new ArrayList<>();
            for (Rec p : st.where("pickUps", x -> x.is("shopId", req.str("shopId", "")) && x.is("state", "1"))) {
                out.add(p.copy());
            }
            return out;
        });
        // MainApi.Order.pick_up_info + "/" + HttpUtils.listToString(ids): the points of those ids
        r.get("order/uapi/express/pick-up/{ids}", (req, st) -> {
            List<Rec> out = new ArrayList<>();
            for (String id : req.str("ids", "").split("\\s*,\\s*")) {
                Rec p = st.find("pickUps", "id", id);
                if (p != null) {
                    out.add(p.copy());
                }
            }
            return out;
        });

        // StoreApi.createOrderByShop: POST order/uapi/orders/platform, body OrderCreateByShopVo ->
        // data = the platform order number (one order per shop in "list")
        r.post("order/uapi/orders/platform", (req, st) -> createByShop(req, st));
        // StoreApi.orderCreate: POST order/uapi/orders, body OrderCreateVo (the group-buying confirm
        // screen) -> data = the order number
        r.post("order/uapi/orders", (req, st) -> createOne(req, st));

        // MainApi.Order.order_page ?pageNo&pageSize&customerId&state (one or several, joined by ",")
        // &orderType&shopId: the customer's orders, newest first; deleted ones only when asked for
        r.get("order/uapi/orders/page", (req, st) -> Out.page(orderPage(req, st), req.lng("pageNo", 1), req.lng("pageSize", 10)));
        // GoodsApi.find_order_list (older screens): POST order/findOrderPage?pageNo&pageSize, body {customerId, state}
        // -> page plus size (the orders on this page: OrderListModel; OrderNum2StoreFragment reads that many)
        r.post("order/findOrderPage", (req, st) -> {
            Rec page = Out.page(orderPage(req, st), req.lng("pageNo", 1), req.lng("pageSize", 10));
            page.put("size", (long) page.list("list").size());
            return page;
        });
        // MainApi.Order.order_info + "/" + orderNo: OrderInfoEntity
        r.get("order/uapi/orders/info-plus/{orderNo}", (req, st) -> orderView(ownOrder(req, st, req.str("orderNo")), st));
        // GoodsApi.find_order_info (older screens): order/findOrderInfo?orderNo
        r.get("order/findOrderInfo", (req, st) -> orderView(ownOrder(req, st, req.str("orderNo")), st));
        // MainApi.Order.order_info_platform + "/" + orderNo: OrderInfoPlatformEntity; the number of
        // a platform order, or of a single order (group orders are paid by their own number)
        r.get("order/uapi/orders/info-platform/{orderNo}", (req, st) -> {
            Rec c = req.customer();
            List<Rec> orders = ordersToPay(st, req.str("orderNo"), c);
            Rec p = st.find("platformOrders", "platformOrderNo", req.str("orderNo"));
            double amount = 0;
            double discount = 0;
            double fee = 0;
            boolean paid = true;
            for (Rec o : orders) {
                amount += o.dbl("amount");
                discount += o.dbl("discount");
                fee += o.dbl("shippingFee");
                paid &= !"0".equals(o.str("state")) && !"-1".equals(o.str("state")) && !"2".equals(o.str("state"));
            }
            Rec first = orders.get(0);
            return Rec.of("platformOrderNo", p == null ? first.get("orderNo") : p.get("platformOrderNo"),
                    "amount", round(amount), "discount", round(discount), "shippingFee", round(fee), "bagAmount", 0.0,
                    "orderDate", first.get("orderDate"), "payFrom", first.get("payFrom"),
                    "shippingMode", first.get("shippingMode"), "state", paid ? "1" : first.str("state"));
        });
        // MainApi.Order.order_update_state + "/" + orderNo, PUT state: "2" cancel, "6" delete, "1"
        // withdraw a refund request
        r.put("order/uapi/orders/state/{orderNo}", (req, st) -> {
            changeState(st, ownOrder(req, st, req.str("orderNo")), req.str("state", ""));
            return true;
        });
        // StoreApi.order_state (older screens): POST order/updateOrderState, body {orderNo, state}
        r.post("order/updateOrderState", (req, st) -> {
            changeState(st, ownOrder(req, st, req.str("orderNo")), req.str("state", ""));
            return true;
        });
        // MainApi.Order.order_complete + "/" + orderNo, PUT: confirm receipt
        r.put("order/uapi/orders/complete/{orderNo}", (req, st) -> {
            complete(st, ownOrder(req, st, req.str("orderNo")), null);
            return true;
        });
        // StoreApi.order_complete (older screens): POST order/completeOrder, body {orderNo[, extractCode]}
        r.post("order/completeOrder", (req, st) -> {
            complete(st, ownOrder(req, st, req.str("orderNo")), req.str("extractCode"));
            return null;
        });
        // MainApi.Order.order_qr_code + "/" + orderNo ?shopId: the pick-up code as a QR image (base64 PNG)
        r.get("order/uapi/orders/complete/qr-code/{orderNo}", (req, st) -> {
            Rec o = ownOrder(req, st, req.str("orderNo"));
            if (!"1".equals(o.str("shippingMode")) || !("1".equals(o.str("state")) || "8".equals(o.str("state")))) {
                throw new Fail("ORDER_STATE_ERROR", "该订单无需核销");
            }
            if (!has(o, "extractCode")) {
                o.put("extractCode", extractCode(o));
            }
            return qrPng("ORDER:" + o.str("orderNo") + ":" + o.str("extractCode"), 300);
        });
        // MainApi.Order.order_check_photo + "/" + couponId -> Boolean: whether the coupon used on
        // the order asks for a check photo before the pick-up code is shown
        r.get("sale/uapi/store-vips/check/provider-vip/astrict-coupon/{couponId}", (req, st) -> {
            req.customer();
            Rec coupon = st.find("coupons", "couponId", req.str("couponId", ""));
            if (coupon == null) {
                return false;
            }
            Rec type = st.find("couponTypes", "couponTypeId", coupon.get("couponTypeId"));
            return coupon.is("isUploadImg", "Y") || (type != null && type.is("isUploadImg", "Y"));
        });

        // StoreApi.logistics: order/uapi/logistics/{orderNo} -> LogisticsModel data
        r.get("order/uapi/logistics/{orderNo}", (req, st) -> {
            Rec o = ownOrder(req, st, req.str("orderNo"));
            Rec l = st.find("logistics", "orderNo", o.get("orderNo"));
            if (l == null) {
                throw new Fail("LOGISTICS_NOT_FOUND", "暂无物流信息");
            }
            List<Rec> traces = new ArrayList<>();
            for (Object t : l.list("traces")) {
                Rec x = (Rec) t;
                traces.add(Rec.of("time", x.get("time"), "content", x.get("content")));
            }
            traces.sort(Comparator.comparing((Rec x) -> x.str("time")).reversed());
            String s = o.str("state");
            String state = "10".equals(s) ? "2" : "3".equals(s) || "7".equals(s) || "9".equals(s) ? "3" : "1";
            return Rec.of("no", l.get("no"), "name", l.get("name"), "logo", l.get("logo"), "state", state, "list", traces);
        });

        // MainApi.Order.order_refund_page + "/" + orderNo: the order's current refund request
        // (RefundListEntity), null when there is none
        r.get("order/uapi/refunds/info/assign-order/{orderNo}", (req, st) -> {
            Rec o = ownOrder(req, st, req.str("orderNo"));
            Rec f = currentRefund(st, o.str("orderNo"));
            return f == null ? null : refundView(f);
        });
        // StoreApi.refund_apply: POST order/uapi/refunds, body {orderNo, amount, reason, remark,
        // image1..3, customerId, shopId, providerId} -> Boolean; the order goes to "4"
        r.post("order/uapi/refunds", (req, st) -> {
            Rec o = ownOrder(req, st, req.str("orderNo"));
            String s = o.str("state");
            if (!"1".equals(s) && !"10".equals(s) && !"8".equals(s)) {
                throw new Fail("ORDER_STATE_ERROR", "该订单当前不能申请退款");
            }
            if (!req.has("reason")) {
                throw new Fail("PARAM_ERROR", "请选择退款原因");
            }
            double amount = req.has("amount") ? Double.parseDouble(req.str("amount")) : o.dbl("discount");
            if (amount <= 0 || amount > o.dbl("discount") + 0.001) {
                throw new Fail("REFUND_AMOUNT_ERROR", "退款金额不能超过实付金额");
            }
            Rec f = Rec.of("refundNo", "R" + st.nextId("refunds", "refundNo"), "orderNo", o.get("orderNo"),
                    "customerId", o.get("customerId"), "shopId", o.get("shopId"), "amount", round(amount),
                    "reason", req.str("reason"), "remark", req.str("remark"), "image1", req.str("image1"),
                    "image2", req.str("image2"), "image3", req.str("image3"), "state", "APPLY",
                    "stateBefore", "8".equals(s) ? prevState(o) : s, "refuseContent", null, "createDate", State.now());
            st.table("refunds").add(f);
            setState(o, "4");
            return true;
        });
        // StoreApi.refundList (older screens): POST refund/findRefundPage?pageNo&pageSize, body {orderNo}
        r.post("refund/findRefundPage", (req, st) -> {
            Rec c = req.customer();
            List<Rec> out = new ArrayList<>();
            for (Rec f : st.where("refunds", x -> x.is("customerId", c.get("customerId"))
                    && (!req.has("orderNo") || x.is("orderNo", req.str("orderNo"))) && !x.is("state", "CANCEL"))) {
                out.add(Rec.of("amount", f.dbl("amount"), "createDate", f.get("createDate"), "reason", f.get("reason"),
                        "tradeNo", f.get("refundNo"), "orderNo", f.get("orderNo"), "state", f.get("state")));
            }
            out.sort(Comparator.comparing((Rec x) -> x.str("createDate")).reversed());
            return Out.page(out, req.lng("pageNo", 1), req.lng("pageSize", 10));
        });

        // MainApi.Goods.evaluate_page + HttpUtils.objectToQuery(EvaluatePageVo{pageNo, pageSize,
        // goodsNo, state}): a goods' reviews, pinned first, newest first; state 0 good, 1 middling, 2 poor
        r.get("order/api/evaluates/page/product", (req, st) -> {
            List<Rec> out = new ArrayList<>();
            for (Rec e : st.where("evaluates", x -> x.is("goodsNo", req.str("goodsNo", ""))
                    && (!req.has("state") || x.is("evalType", req.str("state"))))) {
                out.add(evaluateView(e));
            }
            out.sort(Comparator.comparingLong((Rec x) -> -x.lng("top")).thenComparing((Rec x) -> x.str("createDate"),
                    Comparator.reverseOrder()));
            return Out.page(out, req.lng("pageNo", 1), req.lng("pageSize", 10));
        });
        // GoodsApi.evaluateCount (older screens): assess/assessGoodsCount?goodsNo
        r.get("assess/assessGoodsCount", (req, st) -> {
            List<Rec> all = st.where("evaluates", x -> x.is("goodsNo", req.str("goodsNo", "")));
            double avg = all.stream().mapToDouble(x -> x.dbl("synScore")).average().orElse(0);
            return Rec.of("assessCount", (long) all.size(), "goodsAssessAvg", round(avg));
        });
        // MainApi.Goods.evaluate_center ?type&pageNo&pageSize: type 0 the goods of received orders
        // still to review, type 1 the customer's reviews (EvaluateCenterEntity)
        r.get("order/uapi/evaluates/page/centre", (req, st) -> {
            Rec c = req.customer();
            List<Rec> out = "1".equals(req.str("type")) ? reviewed(st, c) : toReview(st, c);
            return Out.page(out, req.lng("pageNo", 1), req.lng("pageSize", 10));
        });
        // MainApi.Goods.evaluate_add / evaluate_add_full, POST upJson(EvaluateAddVo)
        r.post("order/uapi/evaluates/publish", (req, st) -> addEvaluate(req, st, false));
        r.post("order/uapi/evaluates/fullPublish", (req, st) -> addEvaluate(req, st, true));
        // MainApi.Goods.evaluate_provider_config + "/" + providerId: EvaluateProviderConfigEntity
        r.get("order/uapi/evaluates/info/provider-config/{providerId}", (req, st) -> {
            Rec cfg = st.single("evaluateProviderConfig");
            return cfg.isEmpty() || !cfg.is("providerId", req.str("providerId")) ? null : cfg.copy();
        });
        // MainApi.Goods.evaluate_shop_config + "/" + shopId: EvaluateShopConfigEntity, null when the shop has none
        r.get("order/uapi/evaluates/info/shop-config/{shopId}", (req, st) -> {
            Rec cfg = st.find("evaluateShopConfigs", "shopId", req.str("shopId", ""));
            return cfg == null ? null : cfg.copy();
        });

        // FunctionApi.Coupon.coupon_normal_page + objectToQuery(CouponPageNormalVo{customerId,
        // providerId, goodsNos, state[, fullReduceId]}): the customer's coupons for the confirm
        // screens (CouponPageModel); isAble "0" usable with these goods, "1" not
        r.get("sale/uapi/provider-coupons/list/coupon/confirm-order-relevance", (req, st) -> {
            Rec c = req.customer();
            List<String> goodsNos = Arrays.asList(req.str("goodsNos", "").split("\\s*,\\s*"));
            String fullReduceId = req.str("fullReduceId");
            List<Rec> out = new ArrayList<>();
            for (Rec cp : st.where("coupons", x -> x.is("customerId", c.get("customerId")))) {
                if (req.has("state") && !cp.is("state", req.str("state"))) {
                    continue;
                }
                boolean deduct = cp.is("couponType", "3");
                if (fullReduceId != null ? !cp.is("couponTypeId", fullReduceId) : deduct) {
                    continue;
                }
                out.add(couponView(cp, usable(st, cp, goodsNos) ? "0" : "1"));
            }
            return out;
        });
        // FunctionApi.Coupon.coupon_shipping_mode + "/" + couponId: the delivery modes the coupon
        // allows (List<String>); empty = no limit
        r.get("sale/uapi/provider-coupons/list/service/{couponId}", (req, st) -> {
            Rec cp = st.find("coupons", "couponId", req.str("couponId", ""));
            if (cp == null) {
                throw Fail.notFound("优惠券");
            }
            Rec type = st.find("couponTypes", "couponTypeId", cp.get("couponTypeId"));
            return new ArrayList<>(cp.containsKey("serviceModeList") ? cp.list("serviceModeList")
                    : type != null ? type.list("serviceModeList") : new ArrayList<>());
        });
        // FunctionApi.Coupon.coupon_amount, POST upJson(CouponAmountVo{couponId, goodsList[{discount,
        // goodsNo, goodsNum, shopId}]}) -> CouponAmountModel{fullAmount, reduceAmount}
        r.post("sale/uapi/provider-coupons/calculate-preferential", (req, st) -> {
            Rec c = req.customer();
            Rec cp = ownCoupon(st, c, req.str("couponId"));
            double total = 0;
            for (Object o : req.jsonRec().list("goodsList")) {
                Rec g = (Rec) o;
                if (couponFits(st, cp, g.str("goodsNo"))) {
                    total += g.dbl("discount") * g.lng("goodsNum");
                }
            }
            return Rec.of("fullAmount", round(total), "reduceAmount", round(couponReduce(cp, total)));
        });
        // FunctionApi.Coupon.coupon_full_check ?customerId&providerId&fullReduceId: code
        // COUPON-NOT-EXIST without an unused deduction coupon of that type, AMOUNT-NOT-EXIST when the
        // coupon covers the goods in full, "0" when it takes off part of the price
        r.get("sale/uapi/provider-coupons/check/coupon/full-reduce", (req, st) -> {
            Rec c = req.customer();
            Rec cp = fullReduceCoupon(st, c, req.str("fullReduceId"));
            if (cp == null) {
                throw new Fail("COUPON-NOT-EXIST", "暂无可用的抵扣券");
            }
            if (cp.dbl("someReduceAmount") <= 0) {
                throw new Fail("AMOUNT-NOT-EXIST", "抵扣券可全额抵扣商品金额");
            }
            return cp.str("couponId");
        });

        // StoreApi.shopListFull: sale/uapi/provider-coupons/choiceStockShopList ?customerId&pageNo&pageSize
        // &longitudeX&dimensionY&stockGoodsNo&stockGoodsSpecId&couponTypeId[&shopName]: the shops that
        // stock the full-reduce goods (ShopDefaultInfoFullModel), nearest first
        r.get("sale/uapi/provider-coupons/choiceStockShopList", (req, st) -> {
            Rec c = req.customer();
            Rec def = defaultShop(st, c, req.str("stockGoodsNo"), req.str("stockGoodsSpecId"));
            List<Rec> out = new ArrayList<>();
            for (Rec s : st.where("stockShops", x -> x.is("stockGoodsNo", req.str("stockGoodsNo", ""))
                    && x.is("stockGoodsSpecId", req.str("stockGoodsSpecId", "")))) {
                Rec v = stockShopView(st, s, c, req, def);
                if (v != null && (!req.has("shopName") || v.str("shopName").contains(req.str("shopName")))) {
                    out.add(v);
                }
            }
            out.sort(Comparator.comparingDouble(x -> x.dbl("distance")));
            return Out.page(out, req.lng("pageNo", 1), req.lng("pageSize", 10));
        });
        // StoreApi.shopDefaultInfoFull: sale/uapi/provider-coupons/findMyDefaultShopAddress
        // ?customerId&stockGoodsNo&stockGoodsSpecId -> the customer's default shop for it, or null
        r.get("sale/uapi/provider-coupons/findMyDefaultShopAddress", (req, st) -> {
            Rec c = req.customer();
            Rec def = defaultShop(st, c, req.str("stockGoodsNo"), req.str("stockGoodsSpecId"));
            if (def == null) {
                return null;
            }
            Rec s = null;
            for (Rec x : st.where("stockShops", x -> x.is("stockGoodsNo", def.get("stockGoodsNo"))
                    && x.is("stockGoodsSpecId", def.get("stockGoodsSpecId")) && x.is("shopId", def.get("shopId")))) {
                s = x;
            }
            return s == null ? null : stockShopView(st, s, c, req, def);
        });
        // StoreApi.shopDefaultAddFull / shopDefaultUpdateFull: POST body ShopDefaultUpdateFullVo
        r.post("sale/uapi/provider-coupons/addDefaultShopAddress", (req, st) -> {
            Rec c = req.customer();
            Rec def = defaultShop(st, c, req.str("stockGoodsNo"), req.str("stockGoodsSpecId"));
            if (def == null) {
                def = Rec.of("addressId", String.valueOf(st.nextId("fullDefaultShops", "addressId")),
                        "customerId", c.get("customerId"), "createDate", State.now());
                st.table("fullDefaultShops").add(def);
            }
            fillDefault(def, req);
            return true;
        });
        r.post("sale/uapi/provider-coupons/updateDefaultShopAddress", (req, st) -> {
            Rec c = req.customer();
            Rec def = st.find("fullDefaultShops", "addressId", req.str("addressId", ""));
            if (def == null || !def.is("customerId", c.get("customerId"))) {
                throw Fail.notFound("默认门店");
            }
            fillDefault(def, req);
            return true;
        });
    }

    // ---------------------------------------------------------------- placing orders

    /** order/uapi/orders/platform: one order per shop entry, grouped under a platform order number. */
    private static Object createByShop(Req req, State st) {
        Rec c = req.customer();
        Rec body = req.jsonRec();
        List<Object> shops = body.list("list");
        if (shops.isEmpty()) {
            throw new Fail("PARAM_ERROR", "商品不能为空");
        }
        String mode = body.str("shippingMode");
        checkDelivery(body, mode);
        boolean merchant = "TYPE_3".equals(body.str("payPriceType")) && c.is("isOpenShopMerchant", "Y");
        boolean fullReduceOrder = "Y".equals(body.str("isFullReduceOrder")) || "Y".equals(body.str("fullReduceOrder"));

        // the coupon the screen chose (every shop entry carries it) and what it takes off
        Rec coupon = null;
        for (Object o : shops) {
            String id = ((Rec) o).str("providerCouponId");
            if (id != null && !id.isEmpty()) {
                coupon = ownCoupon(st, c, id);
            }
        }
        List<Rec> built = new ArrayList<>();
        double couponBase = 0;
        Rec fullReduce = null;
        for (Object o : shops) {
            Rec entry = (Rec) o;
            String shopId = entry.str("shopId");
            Rec shop = st.find("shops", "shopId", shopId);
            if (shop == null) {
                throw Fail.notFound("门店");
            }
            List<Rec> lines = new ArrayList<>();
            double goodsTotal = 0;
            double listTotal = 0;
            for (Object l : entry.list("orderGoodsList")) {
                Rec in = (Rec) l;
                Rec g = GoodsRoutes.goods(st, in.str("goodsNo"));
                long num = in.lng("goodsNum");
                // a full-reduce goods bought at a stocking shop takes that shop's price and stock
                Rec stock = fullReduceOrder || !g.is("shopId", shopId) ? stockShop(st, shopId, g.str("goodsNo"), in.get("goodsSpecId")) : null;
                Rec spec = CartRoutes.spec(g, in.get("goodsSpecId"));
                double unit = stock != null ? stock.dbl("retailAmount")
                        : merchant && g.is("isOpenMerchantPrice", "Y") ? (spec != null ? spec.dbl("merchantPrice") : g.dbl("merchantPrice"))
                        : spec != null ? spec.dbl("goodsSpecDiscount") : g.dbl("goodsDiscount");
                checkLine(g, spec, stock, num);
                Rec line = line(g, spec, num, unit, in);
                if (in.lng("fullReduceId") > 0 || g.lng("fullReduceId") > 0) {
                    line.put("fullReduceId", in.lng("fullReduceId") > 0 ? in.lng("fullReduceId") : g.lng("fullReduceId"));
                }
                if (stock != null) {
                    line.put("stockShop", true);
                }
                lines.add(line);
                goodsTotal += unit * num;
                listTotal += line.dbl("goodsAmount") * num;
                if (coupon != null && couponFits(st, coupon, g.str("goodsNo"))) {
                    couponBase += unit * num;
                }
            }
            if (lines.isEmpty()) {
                throw new Fail("PARAM_ERROR", "商品不能为空");
            }
            double fee = "1".equals(mode) || "3".equals(mode) ? 0 : shopFee(st, shopId, lines);
            built.add(Rec.of("shop", shop, "lines", lines, "goodsTotal", goodsTotal, "listTotal", listTotal, "fee", fee));
        }
        if (fullReduceOrder) {
            Object id = ((Rec) ((List<?>) built.get(0).get("lines")).get(0)).get("fullReduceId");
            fullReduce = fullReduceCoupon(st, c, id == null ? null : String.valueOf(id));
            if (fullReduce == null) {
                throw new Fail("COUPON-NOT-EXIST", "暂无可用的抵扣券");
            }
        }
        double reduce = coupon == null ? 0 : Math.min(couponReduce(coupon, couponBase), couponBase);

        String platformNo = "P" + st.nextId("platformOrders", "platformOrderNo");
        List<Object> orderNos = new ArrayList<>();
        double left = reduce;
        double sumAmount = 0;
        double sumDiscount = 0;
        double sumFee = 0;
        for (Rec b : built) {
            Rec shop = b.rec("shop");
            double goodsTotal = b.dbl("goodsTotal");
            double off = Math.min(left, goodsTotal);
            left -= off;
            double fee = b.dbl("fee");
            double pay = fullReduceOrder ? fee : goodsTotal - off + fee;
            Rec o = newOrder(st, c, body, shop, mode);
            o.put("platformOrderNo", platformNo);
            o.put("orderType", fullReduceOrder ? "full_reduce" : "normal");
            o.put("amount", round(b.dbl("listTotal") + fee));
            o.put("discount", round(Math.max(0, pay)));
            o.put("shippingFee", round(fee));
            o.put("reduceTotalAmount", round(fullReduceOrder ? goodsTotal : off));
            o.put("providerCouponId", coupon != null && off > 0 ? coupon.get("couponId") : null);
            o.put("fullReduceCouponId", fullReduce != null ? fullReduce.get("couponId") : null);
            o.put("isFullReduceOrder", fullReduceOrder ? "Y" : "N");
            o.put("payPriceType", merchant ? "TYPE_3" : "TYPE_1");
            o.put("orderGoodsList", new ArrayList<Object>(castList(b.get("lines"))));
            o.put("peas", peas(st, goodsTotal));
            st.table("orders").add(o);
            orderNos.add(o.get("orderNo"));
            sumAmount += o.dbl("amount");
            sumDiscount += o.dbl("discount");
            sumFee += fee;
        }
        if (coupon != null && reduce > 0) {
            useCoupon(coupon, platformNo);
        }
        if (fullReduce != null) {
            useCoupon(fullReduce, platformNo);
        }
        st.table("platformOrders").add(Rec.of("platformOrderNo", platformNo, "customerId", c.get("customerId"),
                "orderNos", orderNos, "amount", round(sumAmount), "discount", round(sumDiscount),
                "shippingFee", round(sumFee), "shippingMode", mode, "orderDate", State.now(), "state", "0"));
        dropFromCart(st, c, built);
        return platformNo;
    }

    /** order/uapi/orders: one order of one shop (group buying sends orderType "group"). */
    private static Object createOne(Req req, State st) {
        Rec c = req.customer();
        Rec body = req.jsonRec();
        String mode = body.str("shippingMode");
        checkDelivery(body, mode);
        List<Object> in = body.list("orderGoodsList");
        if (in.isEmpty()) {
            throw new Fail("PARAM_ERROR", "商品不能为空");
        }
        boolean group = "group".equals(body.str("orderType"));
        Rec groupOrder = null;
        if (group && has(body, "groupOrderNo")) {
            groupOrder = GroupRoutes.joinable(st, body.str("groupOrderNo"), c);
        }
        List<Rec> lines = new ArrayList<>();
        double goodsTotal = 0;
        double listTotal = 0;
        double fee = 0;
        Rec shop = null;
        for (Object o : in) {
            Rec l = (Rec) o;
            Rec g = GoodsRoutes.goods(st, l.str("goodsNo"));
            if (group && g.lng("groupId") <= 0) {
                throw new Fail("GROUP_NOT_FOUND", "该商品暂无拼团活动");
            }
            if (groupOrder != null && !groupOrder.is("goodsNo", g.get("goodsNo"))) {
                throw new Fail("GROUP_ORDER_ERROR", "拼团商品不一致");
            }
            Rec spec = CartRoutes.spec(g, l.get("goodsSpecId"));
            long num = l.lng("goodsNum");
            checkLine(g, spec, null, num);
            double unit = group ? groupAmount(g, spec) : spec != null ? spec.dbl("goodsSpecDiscount") : g.dbl("goodsDiscount");
            Rec line = line(g, spec, num, unit, l);
            lines.add(line);
            goodsTotal += unit * num;
            listTotal += line.dbl("goodsAmount") * num;
            fee = Math.max(fee, g.dbl("shippingFee"));
            shop = st.find("shops", "shopId", has(body, "shopId") ? body.str("shopId") : g.str("shopId"));
        }
        if (shop == null) {
            throw Fail.notFound("门店");
        }
        if (!"0".equals(mode) && !"5".equals(mode)) {
            fee = 0;
        }
        Rec o = newOrder(st, c, body, shop, mode);
        o.put("orderType", group ? "group" : strOr(body, "orderType", "normal"));
        o.put("groupOrderNo", groupOrder == null ? null : groupOrder.get("groupOrderNo"));
        if (group) {
            o.put("groupId", ((Rec) st.find("goods", "goodsNo", lines.get(0).get("goodsNo"))).lng("groupId"));
        }
        o.put("amount", round(listTotal + fee));
        o.put("discount", round(goodsTotal + fee));
        o.put("shippingFee", round(fee));
        o.put("reduceTotalAmount", 0.0);
        o.put("payPriceType", "TYPE_1");
        o.put("orderGoodsList", new ArrayList<Object>(lines));
        o.put("peas", peas(st, goodsTotal));
        st.table("orders").add(o);
        return o.get("orderNo");
    }

    private static void checkDelivery(Rec body, String mode) {
        if (mode == null || mode.isEmpty()) {
            throw new Fail("PARAM_ERROR", "请选择配送方式");
        }
        if (("0".equals(mode) || "2".equals(mode) || "5".equals(mode))
                && (!has(body, "addressInfo") || !has(body, "addressContact") || !has(body, "addressPhone"))) {
            throw new Fail("ADDRESS_EMPTY", "请选择收货地址");
        }
    }

    private static void checkLine(Rec g, Rec spec, Rec stock, long num) {
        if (!g.is("isShelf", "Y")) {
            throw new Fail("GOODS_OFF_SHELF", g.str("goodsName") + "已下架");
        }
        if (num < 1) {
            throw new Fail("PARAM_ERROR", "商品数量不能小于1");
        }
        long left = stock != null ? stock.lng("goodsSpecStock") : spec != null ? spec.lng("goodsSpecStock") : GoodsRoutes.stock(g);
        if (num > left) {
            throw new Fail("STOCK_NOT_ENOUGH", g.str("goodsName") + "库存不足");
        }
    }

    /** An order line as the order views read it. */
    private static Rec line(Rec g, Rec spec, long num, double unit, Rec in) {
        boolean pickUp = in.lng("selfPickUpId") > 0;
        return Rec.of("goodsNo", g.get("goodsNo"), "goodsName", g.get("goodsName"), "goodsImage", g.get("goodsImg"),
                "goodsTypeId", g.lng("goodsTypeId"), "goodsSpecId", spec == null ? 0L : spec.lng("goodsSpecId"),
                "goodsSpecName", spec == null ? "" : spec.str("goodsSpecName"),
                "goodsSpecName2", spec == null || spec.str("goodsSpecName2") == null ? "" : spec.str("goodsSpecName2"),
                "goodsNum", num, "goodsAmount", spec == null ? g.dbl("goodsAmount") : spec.dbl("goodsSpecAmount"),
                "goodsDiscount", round(unit), "pensionAmount", spec == null ? g.dbl("pensionAmount") : spec.dbl("pensionAmount"),
                "expressType", in.str("expressType"), "selfPickUpId", pickUp ? in.lng("selfPickUpId") : 0L,
                "selfPickUpAddress", pickUp ? in.str("selfPickUpAddress") : "");
    }

    private static Rec newOrder(State st, Rec c, Rec body, Rec shop, String mode) {
        boolean address = "0".equals(mode) || "2".equals(mode) || "5".equals(mode);
        return Rec.of("orderNo", "O" + st.nextId("orders", "orderNo"), "customerId", c.get("customerId"),
                "shopId", shop.get("shopId"), "shopName", shop.get("shopName"), "providerId", shop.get("providerId"),
                "state", "0", "shippingMode", mode, "orderDate", State.now(), "stateDate", State.now(),
                "orderSource", body.str("orderSource"), "device", body.str("device"),
                "isAdvancePeasRebate", body.str("isAdvancePeasRebate"),
                "province", address ? body.str("province") : "", "city", address ? body.str("city") : "",
                "area", address ? body.str("area") : "", "addressInfo", address ? body.str("addressInfo") : "",
                "addressContact", strOr(body, "addressContact", c.str("realName")),
                "addressPhone", strOr(body, "addressPhone", c.str("mobile")), "remarks", strOr(body, "intracityRemark", ""));
    }

    /** The doudou the order earns: the provider's peasRatio times the goods amount. */
    private static long peas(State st, double goodsTotal) {
        Rec p = st.single("provider");
        return p.is("isPeas", "Y") ? (long) (p.dbl("peasRatio") * goodsTotal) : 0L;
    }

    /** The checked cart rows of the goods just ordered leave the cart. */
    private static void dropFromCart(State st, Rec c, List<Rec> built) {
        for (Rec b : built) {
            for (Rec line : castList(b.get("lines"))) {
                st.table("carts").removeIf(x -> x.is("customerId", c.get("customerId")) && x.is("isChecked", "Y")
                        && x.is("goodsNo", line.get("goodsNo")) && x.is("goodsSpecId", line.get("goodsSpecId")));
            }
        }
    }

    @SuppressWarnings("unchecked")
    static List<Rec> castList(Object o) {
        return (List<Rec>) o;
    }

    /** The group price of a goods (its spec's when the spec has one). */
    static double groupAmount(Rec g, Rec spec) {
        return spec != null && spec.dbl("goodsGroupAmount") > 0 ? spec.dbl("goodsGroupAmount") : g.dbl("goodsGroupAmount");
    }

    /** What the shipping-fee route answers: {shopId: fee} for [{goodsNo, goodsNum}]. */
    private static Rec fees(State st, List<?> vos) {
        Map<String, List<Rec>> byShop = new LinkedHashMap<>();
        for (Object o : vos) {
            Rec line = (Rec) o;
            Rec g = st.find("goods", "goodsNo", line.get("goodsNo"));
            if (g == null) {
                throw Fail.notFound("商品");
            }
            byShop.computeIfAbsent(g.str("shopId"), k -> new ArrayList<>())
                    .add(Rec.of("goodsNo", g.get("goodsNo"), "goodsNum", line.lng("goodsNum"), "goodsDiscount", g.dbl("goodsDiscount")));
        }
        Rec out = new Rec();
        for (Map.Entry<String, List<Rec>> e : byShop.entrySet()) {
            out.put(e.getKey(), shopFee(st, e.getKey(), e.getValue()));
        }
        return out;
    }

    /** A shop charges the highest shippingFee of its goods, nothing once they reach its fullDisAmount. */
    static double shopFee(State st, String shopId, List<Rec> lines) {
        double fee = 0;
        double amount = 0;
        for (Rec line : lines) {
            Rec g = st.find("goods", "goodsNo", line.get("goodsNo"));
            if (g != null) {
                fee = Math.max(fee, g.dbl("shippingFee"));
                amount += g.dbl("goodsDiscount") * line.lng("goodsNum");
            }
        }
        Rec shop = st.find("shops", "shopId", shopId);
        double free = shop == null ? 0 : shop.dbl("fullDisAmount");
        return free > 0 && amount >= free ? 0.0 : fee;
    }

    // ---------------------------------------------------------------- reading and changing orders

    /** The customer's orders for the page routes, as OrderPageEntity / the older OrderListModel read them. */
    private static List<Rec> orderPage(Req req, State st) {
        Rec c = req.customer();
        String customerId = req.str("customerId", c.str("customerId"));
        Set<String> states = new HashSet<>();
        for (String s : req.str("state", req.str("stateList", "")).split("\\s*,\\s*")) {
            if (!s.isEmpty()) {
                states.add(s);
            }
        }
        List<Rec> out = new ArrayList<>();
        for (Rec o : st.table("orders")) {
            if (!o.is("customerId", customerId) || (states.isEmpty() ? o.is("state", "6") : !states.contains(o.str("state")))
                    || (req.has("orderType") && !o.is("orderType", req.str("orderType")))
                    || (req.has("shopId") && !o.is("shopId", req.str("shopId")))) {
                continue;
            }
            out.add(orderView(o, st));
        }
        out.sort(Comparator.comparing((Rec x) -> x.str("orderDate")).reversed());
        return out;
    }

    /** The order of that number if it is the logged-in customer's. */
    static Rec ownOrder(Req req, State st, String orderNo) {
        Rec c = req.customer();
        Rec o = st.find("orders", "orderNo", orderNo == null ? "" : orderNo);
        if (o == null || !o.is("customerId", c.get("customerId"))) {
            throw Fail.notFound("订单");
        }
        return o;
    }

    /** The orders a number stands for: those of a platform order, or the one order. */
    static List<Rec> ordersToPay(State st, String no, Rec c) {
        List<Rec> out = new ArrayList<>();
        Rec p = st.find("platformOrders", "platformOrderNo", no == null ? "" : no);
        if (p != null) {
            for (Object n : p.list("orderNos")) {
                Rec o = st.find("orders", "orderNo", n);
                if (o != null) {
                    out.add(o);
                }
            }
        } else {
            Rec o = st.find("orders", "orderNo", no == null ? "" : no);
            if (o != null) {
                out.add(o);
            }
        }
        if (out.isEmpty() || !out.get(0).is("customerId", c.get("customerId"))) {
            throw Fail.notFound("订单");
        }
        return out;
    }

    /** An order as OrderInfoEntity, OrderPageEntity and the older OrderInfoModel read it. */
    static Rec orderView(Rec o, State st) {
        Rec v = o.copy();
        Rec shop = st.find("shops", "shopId", o.get("shopId"));
        v.put("id", o.str("orderNo"));
        v.put("shopName", shop == null ? o.get("shopName") : shop.get("shopName"));
        v.put("shopProvince", shop == null ? "" : shop.get("province"));
        v.put("shopCity", shop == null ? "" : shop.get("city"));
        v.put("shopArea", shop == null ? "" : shop.get("area"));
        v.put("shopAddress", shop == null ? "" : shop.get("shopAddress"));
        v.put("shopCellphone", shop == null ? "" : shop.get("cellphone"));
        v.put("servicePhone1", shop == null ? null : shop.get("servicePhone1"));
        v.put("logo", shop == null ? null : shop.get("logo"));
        Rec l = st.find("logistics", "orderNo", o.get("orderNo"));
        v.put("logisticCode", l == null ? o.str("logisticCode") == null ? "" : o.str("logisticCode") : l.get("no"));
        v.put("expireDate", plusMinutes(o.str("orderDate"), 30));
        v.put("realAmount", o.dbl("discount"));
        String s = o.str("state");
        v.put("isRefund", "1".equals(s) || "10".equals(s));
        Rec f = currentRefund(st, o.str("orderNo"));
        v.put("refundState", f == null ? "" : f.get("state"));
        v.put("groupOrder", has(o, "groupOrderNo") ? GroupRoutes.groupView(st, st.find("groupOrders", "groupOrderNo", o.get("groupOrderNo"))) : null);
        for (String k : new String[] {"addressId", "amountState", "confirmState", "depositNotifyState", "differential",
            "extractCode", "finishDate", "isAlonePay", "isApply", "isPriceChange", "payFrom", "payNotifyState",
            "remarks", "checkPhoto", "cjdOrderId", "jdOrderId", "groupOrderNo", "platformOrderNo", "fullReduceCouponId",
            "providerCouponId", "isAdvancePeasRebate", "payPriceType"}) {
            if (v.get(k) == null) {
                v.put(k, "");
            }
        }
        v.putIfAbsent("stateDate", o.get("orderDate"));
        v.put("integral", "0");
        v.put("integralAmount", "0");
        v.put("pensionAmount", "0");
        for (String k : new String[] {"cost", "disAmount", "memberRewardAmount", "poundageRatio", "shareAmount", "supplyAmount",
            "amount", "discount", "shippingFee"}) {
            v.put(k, o.dbl(k));
        }
        for (String k : new String[] {"intracityState", "isPrinting", "peas", "qmzjactivityId", "jdOrderState"}) {
            v.put(k, o.lng(k));
        }
        List<Rec> lines = new ArrayList<>();
        for (Object x : o.list("orderGoodsList")) {
            Rec line = ((Rec) x).copy();
            line.putIfAbsent("goodsSpecName2", "");
            line.put("pensionAmount", line.dbl("pensionAmount"));
            line.put("selfPickUpId", line.lng("selfPickUpId"));
            if (line.get("selfPickUpAddress") == null) {
                line.put("selfPickUpAddress", "");
            }
            lines.add(line);
        }
        v.put("orderGoodsList", lines);
        v.remove("stateBefore");
        return v;
    }

    static void setState(Rec o, String state) {
        o.put("stateBefore", o.get("state"));
        o.put("state", state);
        o.put("stateDate", State.now());
    }

    /** The state an order had before its refund request. */
    private static String prevState(Rec o) {
        String s = o.str("stateBefore");
        return s == null || s.isEmpty() || "4".equals(s) || "8".equals(s) ? "1" : s;
    }

    /** order_update_state: cancel ("2"), delete ("6"), withdraw a refund request ("1"). */
    private static void changeState(State st, Rec o, String to) {
        String s = o.str("state");
        switch (to) {
            case "2":
                if ("0".equals(s) || "-1".equals(s)) {
                    releaseCoupons(st, o);
                } else if ("1".equals(s)) {
                    PayRoutes.unpay(st, o);
                } else {
                    throw new Fail("ORDER_STATE_ERROR", "该订单当前不能取消");
                }
                setState(o, "2");
                return;
            case "6":
                if (!Arrays.asList("0", "-1", "2", "3", "5", "7", "9").contains(s)) {
                    throw new Fail("ORDER_STATE_ERROR", "该订单当前不能删除");
                }
                if ("0".equals(s) || "-1".equals(s)) {
                    releaseCoupons(st, o);
                }
                setState(o, "6");
                return;
            case "1":
                if (!"4".equals(s) && !"8".equals(s)) {
                    throw new Fail("ORDER_STATE_ERROR", "该订单没有进行中的退款");
                }
                Rec f = currentRefund(st, o.str("orderNo"));
                String back = f != null && f.str("stateBefore") != null ? f.str("stateBefore") : prevState(o);
                if (f != null) {
                    f.put("state", "CANCEL");
                    f.put("cancelDate", State.now());
                }
                setState(o, back);
                return;
            default:
                throw new Fail("ORDER_STATE_ERROR", "不支持的订单状态");
        }
    }

    /** Confirm receipt (or, from the older screens with a code, the pick-up): the order is received. */
    private static void complete(State st, Rec o, String extractCode) {
        String s = o.str("state");
        boolean pickUp = "1".equals(o.str("shippingMode"));
        if (extractCode != null) {
            if (!pickUp || !"1".equals(s)) {
                throw new Fail("ORDER_STATE_ERROR", "该订单无需核销");
            }
            if (!extractCode.equals(o.str("extractCode"))) {
                throw new Fail("EXTRACT_CODE_ERROR", "核销码错误");
            }
        } else if (!"10".equals(s) && !("8".equals(s) && !pickUp)) {
            throw new Fail("ORDER_STATE_ERROR", "该订单当前不能确认收货");
        }
        setState(o, "3");
        o.put("finishDate", State.now());
        PayRoutes.creditPeas(st, o);
    }

    private static void releaseCoupons(State st, Rec o) {
        for (String k : new String[] {"providerCouponId", "fullReduceCouponId"}) {
            Rec cp = o.str(k) == null ? null : st.find("coupons", "couponId", o.get(k));
            if (cp != null && "1".equals(cp.str("state"))) {
                boolean usedElsewhere = false;
                for (Rec x : st.table("orders")) {
                    usedElsewhere |= x != o && x.is(k, cp.get("couponId")) && !x.is("state", "2") && !x.is("state", "6");
                }
                if (!usedElsewhere) {
                    cp.put("state", "0");
                    cp.remove("usedOrderNo");
                }
            }
        }
    }

    /** A code for picking up an order: six digits from its number. */
    static String extractCode(Rec o) {
        return String.format("%06d", Math.abs(o.str("orderNo").hashCode()) % 1000000);
    }

    // ---------------------------------------------------------------- refunds

    /** The order's latest refund request that was not withdrawn. */
    static Rec currentRefund(State st, String orderNo) {
        Rec last = null;
        for (Rec f : st.where("refunds", x -> x.is("orderNo", orderNo) && !x.is("state", "CANCEL"))) {
            last = f;
        }
        return last;
    }

    private static Rec refundView(Rec f) {
        return Rec.of("amount", f.dbl("amount"), "createDate", f.get("createDate"), "orderNo", f.get("orderNo"),
                "reason", f.get("reason"), "remark", f.get("remark"), "refuseContent", f.get("refuseContent"),
                "image1", f.get("image1"), "image2", f.get("image2"), "image3", f.get("image3"),
                "state", f.get("state"), "refundNo", f.get("refundNo"));
    }

    // ---------------------------------------------------------------- reviews

    /** A review as EvaluatePageEntity reads it; an anonymous reviewer's name is masked. */
    private static Rec evaluateView(Rec e) {
        Rec v = e.copy();
        String name = e.str("customerName") == null ? "" : e.str("customerName");
        if (e.is("cryptonym", "Y") && !name.isEmpty()) {
            v.put("customerName", name.charAt(0) + "**");
        }
        v.put("addEval", null);
        v.put("synScore", e.dbl("synScore"));
        v.put("top", e.lng("top"));
        v.put("evalTxtCheck", e.lng("evalTxtCheck"));
        v.put("evalImgCheck", e.lng("evalImgCheck"));
        for (String k : new String[] {"evalImg", "evalLable", "evalReply", "evalTxt", "evalType", "customerAvatar"}) {
            if (v.get(k) == null) {
                v.put(k, "");
            }
        }
        return v;
    }

    private static List<Rec> toReview(State st, Rec c) {
        List<Rec> out = new ArrayList<>();
        for (Rec o : st.table("orders")) {
            if (!o.is("customerId", c.get("customerId")) || !DONE.contains(o.str("state"))) {
                continue;
            }
            for (Object x : o.list("orderGoodsList")) {
                Rec line = (Rec) x;
                if (findEvaluate(st, c, o.str("orderNo"), line.str("goodsNo")) == null) {
                    out.add(centreItem(st, o, line, null));
                }
            }
        }
        out.sort(Comparator.comparing((Rec x) -> x.str("orderDate")).reversed());
        return out;
    }

    private static List<Rec> reviewed(State st, Rec c) {
        List<Rec> out = new ArrayList<>();
        for (Rec e : st.where("evaluates", x -> x.is("customerId", c.get("customerId")))) {
            Rec o = st.find("orders", "orderNo", e.get("orderNo"));
            Rec line = null;
            if (o != null) {
                for (Object x : o.list("orderGoodsList")) {
                    if (((Rec) x).is("goodsNo", e.get("goodsNo"))) {
                        line = (Rec) x;
                    }
                }
            }
            if (line == null) {
                Rec g = st.find("goods", "goodsNo", e.get("goodsNo"));
                line = Rec.of("goodsNo", e.get("goodsNo"), "goodsName", g == null ? "" : g.get("goodsName"),
                        "goodsImage", g == null ? "" : g.get("goodsImg"), "goodsSpecName", e.str("goodsSpecName"),
                        "goodsAmount", g == null ? 0.0 : g.dbl("goodsAmount"), "goodsDiscount", g == null ? 0.0 : g.dbl("goodsDiscount"));
            }
            out.add(centreItem(st, o == null ? Rec.of("orderNo", e.get("orderNo"), "shopId", e.get("shopId")) : o, line, e));
        }
        out.sort(Comparator.comparing((Rec x) -> String.valueOf(x.str("createDate"))).reversed());
        return out;
    }

    /** One goods line of an order as EvaluateCenterEntity reads it, with its review when it has one. */
    private static Rec centreItem(State st, Rec o, Rec line, Rec e) {
        Rec cfg = st.single("evaluateProviderConfig");
        Rec shopCfg = st.find("evaluateShopConfigs", "shopId", o.get("shopId"));
        Rec shop = st.find("shops", "shopId", o.get("shopId"));
        Rec v = Rec.of("orderNo", o.get("orderNo"), "orderDate", o.get("orderDate"), "shopId", o.get("shopId"),
                "shopName", shop == null ? "" : shop.get("shopName"),
                "goodsNo", line.get("goodsNo"), "goodsName", line.get("goodsName"),
                "goodsImg", line.str("goodsImage") == null ? "" : line.get("goodsImage"),
                "goodsSpecName", line.str("goodsSpecName") == null ? "" : line.get("goodsSpecName"),
                "goodsSpecName2", line.str("goodsSpecName2") == null ? "" : line.get("goodsSpecName2"),
                "goodsAmount", line.dbl("goodsAmount"), "goodsDiscount", line.dbl("goodsDiscount"),
                "fullReduceId", line.lng("fullReduceId"), "againEvalState", "N", "evalState", e == null ? "0" : "1",
                "txtIntegral", cfg.lng("txtIntegral"), "txtMoney", cfg.lng("txtMoney"),
                "imgIntegral", cfg.lng("imgIntegral"), "imgMoney", cfg.lng("imgMoney"),
                "topIntegral", cfg.lng("topIntegral"), "topMoney", cfg.dbl("topMoney"),
                "txtShopMoney", shopCfg == null ? 0L : shopCfg.lng("txtMoney"),
                "imgShopMoney", shopCfg == null ? 0L : shopCfg.lng("imgMoney"),
                "topShopMoney", shopCfg == null ? 0.0 : shopCfg.dbl("topMoney"));
        if (e != null) {
            for (String k : new String[] {"evalNo", "evalTxt", "evalImg", "evalLable", "cryptonym", "createDate"}) {
                v.put(k, e.get(k));
            }
            for (String k : new String[] {"synScore", "goodsScore", "serviceScore", "expressScore"}) {
                v.put(k, e.dbl(k));
            }
            v.put("startSynScore", e.dbl("synScore"));
        }
        return v;
    }

    private static Rec findEvaluate(State st, Rec c, String orderNo, String goodsNo) {
        for (Rec e : st.table("evaluates")) {
            if (e.is("customerId", c.get("customerId")) && e.is("orderNo", orderNo) && e.is("goodsNo", goodsNo)) {
                return e;
            }
        }
        return null;
    }

    /**
     * evaluate_add(_full): the review is stored; the points the provider's review rules award go to
     * the customer's integral; once every goods of the order is reviewed the order becomes "7".
     */
    private static Object addEvaluate(Req req, State st, boolean full) {
        Rec c = req.customer();
        Rec o = ownOrder(req, st, req.str("orderNo"));
        Rec line = null;
        for (Object x : o.list("orderGoodsList")) {
            if (((Rec) x).is("goodsNo", req.str("goodsNo"))) {
                line = (Rec) x;
            }
        }
        if (line == null) {
            throw Fail.notFound("订单商品");
        }
        if (findEvaluate(st, c, o.str("orderNo"), line.str("goodsNo")) != null) {
            throw new Fail("EVALUATE_EXISTS", "该商品已评价");
        }
        if (!DONE.contains(o.str("state"))) {
            throw new Fail("ORDER_STATE_ERROR", "订单未完成，暂不能评价");
        }
        String txt = req.str("evalTxt", "").trim();
        if (txt.isEmpty()) {
            throw new Fail("PARAM_ERROR", "请输入评论内容");
        }
        double syn = Double.parseDouble(req.str("synScore", "0"));
        if (syn <= 0) {
            throw new Fail("PARAM_ERROR", "请选择评分");
        }
        String imgs = req.str("evalImg", "");
        long imgCount = imgs.isEmpty() ? 0 : Arrays.stream(imgs.split(",")).filter(x -> !x.isEmpty()).count();
        Rec cfg = st.single("evaluateProviderConfig");
        long points = 0;
        if (cfg.is("isAward", "Y") && line.dbl("goodsDiscount") >= cfg.dbl("orderGoodsAmount")) {
            if (txt.length() >= cfg.lng("txtLength")) {
                points += cfg.lng("txtIntegral");
            }
            if (imgCount >= 2) {
                points += cfg.lng("imgIntegral");
            }
        }
        Rec e = Rec.of("evalNo", "E" + st.nextId("evaluates", "evalNo"), "orderNo", o.get("orderNo"),
                "goodsNo", line.get("goodsNo"), "goodsSpecName", line.get("goodsSpecName"), "shopId", o.get("shopId"),
                "customerId", c.get("customerId"), "customerName", req.str("customerName", c.str("username")),
                "customerAvatar", req.str("customerAvatar", c.str("avatar")), "cryptonym", req.str("cryptonym", "N"),
                "evalTxt", txt, "evalImg", imgs, "evalLable", req.str("evalLable", ""), "synScore", syn,
                "goodsScore", Double.parseDouble(req.str("goodsScore", "0")),
                "serviceScore", Double.parseDouble(req.str("serviceScore", "0")),
                "expressScore", Double.parseDouble(req.str("expressScore", "0")),
                "evalType", syn >= 4 ? "0" : syn >= 3 ? "1" : "2", "evalReply", "", "top", 0L,
                "evalTxtCheck", 1L, "evalImgCheck", 1L, "isFull", full ? "Y" : "N", "awardIntegral", points,
                "createDate", State.now());
        st.table("evaluates").add(e);
        if (points > 0) {
            c.put("integral", c.lng("integral") + points);
        }
        boolean all = true;
        for (Object x : o.list("orderGoodsList")) {
            all &= findEvaluate(st, c, o.str("orderNo"), ((Rec) x).str("goodsNo")) != null;
        }
        if (all) {
            setState(o, "7");
        }
        return true;
    }

    // ---------------------------------------------------------------- coupons on the confirm screens

    private static Rec ownCoupon(State st, Rec c, String couponId) {
        Rec cp = st.find("coupons", "couponId", couponId == null ? "" : couponId);
        if (cp == null || !cp.is("customerId", c.get("customerId"))) {
            throw Fail.notFound("优惠券");
        }
        if (!cp.is("state", "0") || !GoodsRoutes.inWindow(cp.str("couponDateStart"), cp.str("couponDateEnd"))) {
            throw new Fail("COUPON_UNAVAILABLE", "优惠券不可用");
        }
        return cp;
    }

    /** Whether a coupon may be used on a goods (its type may tie it to some goods). */
    private static boolean couponFits(State st, Rec cp, String goodsNo) {
        Rec type = st.find("couponTypes", "couponTypeId", cp.get("couponTypeId"));
        return type == null || GoodsRoutes.appliesTo(type, goodsNo);
    }

    private static boolean usable(State st, Rec cp, List<String> goodsNos) {
        if (!cp.is("state", "0") || !GoodsRoutes.inWindow(cp.str("couponDateStart"), cp.str("couponDateEnd"))) {
            return false;
        }
        for (String g : goodsNos) {
            if (!g.isEmpty() && couponFits(st, cp, g)) {
                return true;
            }
        }
        return false;
    }

    /** What a coupon takes off goods worth total. */
    static double couponReduce(Rec cp, double total) {
        switch (String.valueOf(cp.str("couponType"))) {
            case "1":
                return total >= cp.dbl("reachAmount") ? cp.dbl("reduceAmount") : 0;
            case "2":
                return Math.min(cp.dbl("cashAmount") > 0 ? cp.dbl("cashAmount") : cp.dbl("reduceAmount"), total);
            case "3":
                if (cp.dbl("someReduceAmount") <= 0) {
                    return total;
                }
                return total >= cp.dbl("someFullConsumeAmount") ? Math.min(cp.dbl("someReduceAmount"), total) : 0;
            default:
                return 0;
        }
    }

    private static void useCoupon(Rec cp, String orderNo) {
        cp.put("state", "1");
        cp.put("usedOrderNo", orderNo);
        cp.put("useDate", State.now());
    }

    /** A coupon as CouponPageModel reads it. */
    private static Rec couponView(Rec cp, String able) {
        Rec v = cp.copy();
        v.put("isAble", able);
        for (String k : new String[] {"cashAmount", "reachAmount", "reduceAmount", "someReduceAmount",
            "someFullConsumeAmount", "fullConsumeAmount"}) {
            v.put(k, cp.dbl(k));
        }
        for (String k : new String[] {"couponTypeId", "haveStageNum", "reduceNum", "stageNum"}) {
            v.put(k, cp.lng(k));
        }
        return v;
    }

    /** The customer's unused deduction coupon of a full-reduce type, or null. */
    static Rec fullReduceCoupon(State st, Rec c, String fullReduceId) {
        for (Rec cp : st.where("coupons", x -> x.is("customerId", c.get("customerId")) && x.is("state", "0"))) {
            if (fullReduceId != null && cp.is("couponTypeId", fullReduceId)
                    && GoodsRoutes.inWindow(cp.str("couponDateStart"), cp.str("couponDateEnd"))) {
                return cp;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- full-reduce stock shops

    private static Rec stockShop(State st, String shopId, String goodsNo, Object specId) {
        for (Rec s : st.table("stockShops")) {
            if (s.is("shopId", shopId) && s.is("goodsNo", goodsNo) && s.is("goodsSpecId", specId)) {
                return s;
            }
        }
        return null;
    }

    private static Rec defaultShop(State st, Rec c, String stockGoodsNo, String stockGoodsSpecId) {
        for (Rec d : st.table("fullDefaultShops")) {
            if (d.is("customerId", c.get("customerId")) && d.is("stockGoodsNo", stockGoodsNo)
                    && d.is("stockGoodsSpecId", stockGoodsSpecId)) {
                return d;
            }
        }
        return null;
    }

    private static void fillDefault(Rec def, Req req) {
        for (String k : new String[] {"stockGoodsNo", "shopId", "goodsNo", "state"}) {
            if (req.has(k)) {
                def.put(k, req.str(k));
            }
        }
        for (String k : new String[] {"stockGoodsSpecId", "goodsSpecId"}) {
            if (req.has(k)) {
                def.put(k, req.lng(k, 0));
            }
        }
        def.put("updateDate", State.now());
    }

    /** A stock shop as ShopDefaultInfoFullModel reads it, distance in metres (null when the shop is not open). */
    private static Rec stockShopView(State st, Rec s, Rec c, Req req, Rec def) {
        Rec shop = st.find("shops", "shopId", s.get("shopId"));
        if (shop == null || shop.lng("state") != 1) {
            return null;
        }
        boolean isDefault = def != null && def.is("shopId", s.get("shopId"));
        double lat = Double.parseDouble(req.str("dimensionY", shop.str("dimensionY")));
        double lon = Double.parseDouble(req.str("longitudeX", shop.str("longitudeX")));
        List<Rec> hours = new ArrayList<>();
        hours.add(Rec.of("weekbatch", "1,2,3,4,5,6,7", "startServiceTime", shop.get("startServiceTime"),
                "endServiceTime", shop.get("endServiceTime")));
        return Rec.of("addressId", isDefault ? def.get("addressId") : "", "customerId", c.get("customerId"),
                "shopId", shop.get("shopId"), "shopName", shop.get("shopName"), "province", shop.get("province"),
                "city", shop.get("city"), "area", shop.get("area"), "shopAddress", shop.get("shopAddress"),
                "cellphone", shop.get("cellphone"), "dimensionY", shop.get("dimensionY"), "longitudeX", shop.get("longitudeX"),
                "distance", (double) Math.round(ShopRoutes.km(lat, lon, shop.dbl("dimensionY"), shop.dbl("longitudeX")) * 1000),
                "dobusinessdateList", hours, "expressType", s.get("expressType"), "goodsNo", s.get("goodsNo"),
                "goodsSpecId", s.lng("goodsSpecId"), "goodsSpecDiscount", s.dbl("goodsSpecDiscount"),
                "goodsSpecStock", s.lng("goodsSpecStock"), "retailAmount", s.dbl("retailAmount"),
                "isForceFree", s.str("isForceFree") == null ? "0" : s.get("isForceFree"),
                "isChoice", s.lng("goodsSpecStock") > 0 ? "1" : "0", "isDefault", isDefault ? "1" : "0",
                "providerId", shop.get("providerId"), "state", shop.lng("state"), "totalIncome", shop.dbl("totalIncome"),
                "password", "", "recomCellphone", "", "recomName", null, "shareShopId", "", "checkCode", null);
    }

    // ---------------------------------------------------------------- group info of a goods

    /** The group activity of a goods as GoodsInfoEntity.Group reads it, or null. */
    static Rec groupOfGoods(State st, Rec g) {
        if (g.lng("groupId") <= 0) {
            return null;
        }
        Rec grp = st.find("groups", "groupId", g.get("groupId"));
        if (grp == null) {
            return null;
        }
        Rec v = grp.copy();
        v.put("goodsList", null);
        v.put("groupId", grp.lng("groupId"));
        v.put("customerNum", grp.lng("customerNum"));
        v.put("goodsNum", grp.lng("goodsNum"));
        v.put("validTime", grp.lng("validTime"));
        return v;
    }

    // ---------------------------------------------------------------- small helpers

    /** The record's text under the key, or def when it is absent or empty. */
    static String strOr(Rec r, String key, String def) {
        return has(r, key) ? r.str(key) : def;
    }

    /** Whether a record holds a non-empty value under the key. */
    static boolean has(Rec r, String key) {
        String v = r.str(key);
        return v != null && !v.isEmpty();
    }

    static double round(double x) {
        return Math.round(x * 100) / 100.0;
    }

    /** "yyyy-MM-dd HH:mm:ss" plus some minutes; the text unchanged when it is not such a date. */
    static String plusMinutes(String date, long minutes) {
        if (date == null) {
            return null;
        }
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date d = f.parse(date);
            return f.format(new Date(d.getTime() + minutes * 60_000L));
        } catch (ParseException e) {
            return date;
        }
    }

    /**
     * A QR code of the text as a base64 PNG (what ConvertUtil.stringToBitmap / getQrText read). It
     * is drawn with ZXing when that is on the class path (it is in the app's tests), else a plain
     * square is sent. It is drawn at ZXing's default error correction.
     */
    static String qrPng(String text, int size) {
        return qrPng(text, size, false);
    }

    /** logo: at the highest error correction, for a pay code that PayMethodActivity shows with its logo laid over it. */
    static String qrPng(String text, int size, boolean logo) {
        if (System.getProperty("java.awt.headless") == null) {
            System.setProperty("java.awt.headless", "true");
        }
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, Collections.singletonMap(
                    EncodeHintType.ERROR_CORRECTION, logo ? ErrorCorrectionLevel.H : ErrorCorrectionLevel.L));
        } catch (WriterException e) {
            throw new IllegalStateException(e);
        }
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < size; x++) {
            for (int y = 0; y < size; y++) {
                img.setRGB(x, y, (matrix.get(x, y) ? Color.BLACK : Color.WHITE).getRGB());
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return Base64.getEncoder().encodeToString(png.toByteArray());
    }
}
