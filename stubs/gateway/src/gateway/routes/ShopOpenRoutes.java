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
 * Opening a shop (also the older wizard SetUpShop3 → ShopCreateHave/NoLicense): the
 * fee order, its payment, the order records, the customer's latest shop, shop authentication and
 * the wizard's shop types and shop form. The grades and the open-shop info (isPay, last order)
 * are served by ShopRoutes from the same tables.
 *
 * <p>Tables: openShopGrades (shopIdentity, amount in fen, isFree ...); openShopOrders
 * (openShopOrderNo, customerId, providerId, shopIdentity, openShopType OPEN / RENEW, amount in fen,
 * isPay Y / N, state "0" unpaid / "1" paid / "2" cancelled, payFrom, orderDate, finishDate). A new
 * order cancels the customer's earlier unpaid ones; once one is paid, no new OPEN order is taken.
 * Paying (balance, or nothing to pay for a free grade) opens the customer's shop: a row of shops
 * with state -1 (未认证), and the customer's openShopId / shopId set and isOpenShopMerchant "Y".
 * Alipay and WeChat answer with the QR code of the stand-in payment page and the order stays
 * unpaid. Shop authentication (ShopAuthActivity) moves the shop from -1 or 0 to 3 (审核中); the
 * audit itself (state 1 已认证 or 0 认证失败) is a change tests make in the state. The older
 * wizard's form (shop/createShop) needs a paid order (or a free grade) and fills the shop in, state
 * -1. Every payment attempt is a row of payments (kind OPEN_SHOP).
 */
public class ShopOpenRoutes implements Area {
    static final String KIND = "OPEN_SHOP";

    @Override
    public void routes(Router r) {
        // StoreApi.lastShopInfo: store/uapi/shops/info/latest-shop/{providerId} ?customerId -> {state}
        // of the customer's shop, or null without one
        r.get("store/uapi/shops/info/latest-shop/{providerId}", (req, st) -> {
            Rec shop = shopOf(st, customerOf(req, st));
            return shop == null ? null : Rec.of("state", shop.lng("state"), "shopId", shop.get("shopId"),
                    "shopName", shop.get("shopName"), "shopIdentity", shop.get("shopIdentity"),
                    "openShopOrderNo", shop.get("openShopOrderNo"));
        });
        // StoreApi.openShopOrderCreate: POST store/uapi/shops/open-shop-order
        // {providerId, customerId, openShopType, shopIdentity} -> data: the order number
        r.post("store/uapi/shops/open-shop-order", (req, st) -> createOrder(req, st));
        // StoreApi.openShopPayOrderCreate: POST order/uapi/pays/open-shop {openShopOrderNo, amount
        // (yuan), payMethodEnum, paySourceEnum, platform, appId, shopAppId, phone[, code]} -> {data}
        r.post("order/uapi/pays/open-shop", (req, st) -> pay(req, st));
        // StoreApi.openShopPayOrderDetails: store/uapi/shops/info/open-shop-order/{orderNo}
        r.get("store/uapi/shops/info/open-shop-order/{orderNo}", (req, st) -> {
            Rec c = req.customer();
            Rec o = st.find("openShopOrders", "openShopOrderNo", req.str("orderNo", ""));
            if (o == null || !o.is("customerId", c.get("customerId"))) {
                throw Fail.notFound("开店订单");
            }
            return orderView(o, st);
        });
        // MainApi.Shop.open_shop_order_page ?providerId&customerId&pageNo&pageSize: newest first
        r.get("store/uapi/shops/page/open-shop-order", (req, st) -> {
            Rec c = customerOf(req, st);
            List<Rec> out = new ArrayList<>();
            for (Rec o : newestFirst(st.where("openShopOrders", x -> x.is("customerId", c.get("customerId"))
                    && (!req.has("providerId") || x.str("providerId") == null || x.is("providerId", req.str("providerId")))))) {
                out.add(orderView(o, st));
            }
            return Out.page(out, req.lng("pageNo", 1), req.lng("pageSize", 10));
        });
        // StoreApi.shopAuth: POST store/uapi/shops/auth, ShopAuthVo {idCard, realName}
        r.post("store/uapi/shops/auth", (req, st) -> {
            Rec c = req.customer();
            String realName = req.str("realName", "").trim();
            String idCard = req.str("idCard", "").trim();
            if (realName.isEmpty() || idCard.isEmpty()) {
                throw new Fail("PARAM_ERROR", "请填写姓名和身份证号");
            }
            Rec shop = shopOf(st, c);
            if (shop == null) {
                throw new Fail("SHOP_NOT_FOUND", "请先缴费开店");
            }
            long state = shop.lng("state");
            if (state == 1) {
                throw new Fail("SHOP_AUTH_DONE", "店铺已认证");
            }
            if (state == 3 || state == 4 || state == 5) {
                throw new Fail("SHOP_AUTH_CHECKING", "店铺认证审核中");
            }
            shop.put("name", realName);
            shop.put("idCard", idCard);
            shop.put("state", 3L);
            shop.put("authApplyDate", State.now());
            return true;
        });

        // Older wizard: StoreApi.shopType GET shop/findShopTypeList ?providerId
        r.get("shop/findShopTypeList", (req, st) -> {
            List<Rec> out = new ArrayList<>();
            for (Rec t : st.where("shopTypes", x -> !x.is("isShow", "N")
                    && (!req.has("providerId") || x.is("providerId", req.str("providerId"))))) {
                out.add(Rec.of("shopTypeId", t.lng("shopTypeId"), "typeName", t.get("typeName"),
                        "providerId", t.get("providerId"), "createDate", t.str("createDate") == null ? "" : t.get("createDate")));
            }
            return out;
        });
        // StoreApi.createShop: POST shop/createShop {providerId, customerId, shopIdentity,
        // openShopOrderNo, name, idCard, cellphone, servicePhone1, shopName, province, city, area,
        // shopAddress, startServiceTime, endServiceTime, poundageRatio*, description, idCardImg*,
        // license, shopImg1-3, longitudeX, dimensionY} -> data true
        r.post("shop/createShop", (req, st) -> {
            Rec c = req.customer();
            String identity = req.str("shopIdentity", "");
            Rec grade = grade(st, identity);
            if (grade == null) {
                throw new Fail("SHOP_IDENTITY_ERROR", "请选择商家身份");
            }
            Rec order = st.find("openShopOrders", "openShopOrderNo", req.str("openShopOrderNo", ""));
            boolean paid = order != null && order.is("customerId", c.get("customerId")) && order.is("isPay", "Y");
            if (paid && !identity.equals(order.str("shopIdentity"))) {
                throw new Fail("SHOP_IDENTITY_ERROR", "请选择已缴费商家身份");
            }
            if (!paid && !grade.is("isFree", "Y")) {
                throw new Fail("OPEN_SHOP_UNPAID", "请先缴纳开店费用");
            }
            Rec shop = shopOf(st, c);
            if (shop != null && shop.lng("state") != -1) {
                throw new Fail("SHOP_EXISTS", "您已提交开店申请");
            }
            if (!paid) {
                order = newOrder(st, c, req.str("providerId", c.str("providerId")), identity, "OPEN", 0L);
                markPaid(st, order, c, "FREE");
            }
            shop = openShop(st, c, order);
            for (String k : new String[] {"name", "idCard", "cellphone", "servicePhone1", "shopName", "province",
                    "city", "area", "shopAddress", "startServiceTime", "endServiceTime", "description",
                    "idCardImgPositive", "idCardImgNegative", "license", "shopImg1", "shopImg2", "shopImg3",
                    "longitudeX", "dimensionY"}) {
                if (req.has(k)) {
                    shop.put(k, req.str(k));
                }
            }
            for (String k : new String[] {"poundageRatioOnline", "poundageRatioOffline", "poundageRatioPlatform"}) {
                if (req.has(k)) {
                    shop.put(k, Double.parseDouble(req.str(k)));
                }
            }
            shop.put("applyDate", State.now());
            return true;
        });
    }

    // ---------------------------------------------------------------- orders

    private static Object createOrder(Req req, State st) {
        Rec c = req.customer();
        String identity = req.str("shopIdentity", "");
        String type = req.str("openShopType", "OPEN");
        Rec grade = grade(st, identity);
        if (grade == null) {
            throw new Fail("SHOP_IDENTITY_ERROR", "请选择商家身份");
        }
        Rec shop = shopOf(st, c);
        if ("OPEN".equals(type)) {
            if (shop != null) {
                throw new Fail("SHOP_EXISTS", "你已开店");
            }
            if (!st.where("openShopOrders", x -> x.is("customerId", c.get("customerId")) && x.is("isPay", "Y")
                    && !x.is("openShopType", "RENEW")).isEmpty()) {
                throw new Fail("OPEN_SHOP_PAID", "已缴费，请勿重复缴费");
            }
        } else if (shop == null) {
            throw new Fail("SHOP_NOT_FOUND", "请先开店");
        }
        for (Rec o : st.where("openShopOrders", x -> x.is("customerId", c.get("customerId")) && x.is("isPay", "N")
                && !x.is("state", "2"))) {
            o.put("state", "2");
            o.put("stateDate", State.now());
        }
        long amount = grade.is("isFree", "Y") ? 0L : "RENEW".equals(type) ? grade.lng("renewAmount") : grade.lng("amount");
        Rec o = newOrder(st, c, req.str("providerId", c.str("providerId")), identity, type, amount);
        return o.get("openShopOrderNo");
    }

    private static Rec newOrder(State st, Rec c, String providerId, String identity, String type, long amountFen) {
        String now = State.now();
        Rec o = Rec.of("openShopOrderNo", "OS" + st.nextId("openShopOrders", "openShopOrderNo"),
                "customerId", c.get("customerId"), "providerId", providerId, "shopIdentity", identity,
                "openShopType", type, "amount", amountFen, "isPay", "N", "state", "0", "payFrom", "",
                "orderDate", now, "createDate", now, "stateDate", now, "finishDate", "");
        st.table("openShopOrders").add(o);
        return o;
    }

    private static Object pay(Req req, State st) {
        Rec c = req.customer();
        Rec o = st.find("openShopOrders", "openShopOrderNo", req.str("openShopOrderNo", ""));
        if (o == null || !o.is("customerId", c.get("customerId"))) {
            throw Fail.notFound("开店订单");
        }
        if (o.is("isPay", "Y")) {
            throw new Fail("ORDER_PAID", "订单已支付");
        }
        if (o.is("state", "2")) {
            throw new Fail("ORDER_CLOSED", "订单已取消");
        }
        double yuan = o.lng("amount") / 100.0;
        String method = req.str("payMethodEnum", "");
        if (o.lng("amount") == 0) {
            payment(st, req, c, KIND, o.str("openShopOrderNo"), 0.0, method, "PAID");
            markPaid(st, o, c, "FREE");
            return Rec.of("data", "");
        }
        if ("ACCOUNT".equals(method)) {
            payByBalance(st, req, c, yuan);
            payment(st, req, c, KIND, o.str("openShopOrderNo"), yuan, method, "PAID");
            markPaid(st, o, c, method);
            return Rec.of("data", "");
        }
        return unpaid(st, req, c, KIND, o.str("openShopOrderNo"), yuan, method, "BIND_PHONE");
    }

    /** The order is paid; the customer's shop is opened (state -1) unless it exists. */
    static void markPaid(State st, Rec o, Rec c, String method) {
        String now = State.now();
        o.put("isPay", "Y");
        o.put("state", "1");
        o.put("payFrom", method);
        o.put("finishDate", now);
        o.put("stateDate", now);
        if (!o.is("openShopType", "RENEW")) {
            openShop(st, c, o);
        }
    }

    /** The customer's shop, opened from the paid order when there is none yet (state -1). */
    static Rec openShop(State st, Rec c, Rec order) {
        Rec shop = shopOf(st, c);
        if (shop == null) {
            String name = VipRoutes.notEmpty(c.str("realName")) ? c.str("realName") : c.str("username");
            shop = Rec.of("shopId", "S" + st.nextId("shops", "shopId"), "shopName", name + "的店铺", "name", name,
                    "customerId", c.get("customerId"), "providerId", c.get("providerId"),
                    "shopIdentity", order.get("shopIdentity"), "state", -1L, "shopTypeIds", new ArrayList<>(),
                    "labelNos", new ArrayList<>(), "logo", "", "shopBanner", "", "cellphone", c.get("mobile"),
                    "servicePhone1", "", "description", "", "province", "", "city", "", "area", "", "shopAddress", "",
                    "dimensionY", "0", "longitudeX", "0", "startServiceTime", "", "endServiceTime", "",
                    "fullDisAmount", 0.0, "goodEvaluate", 0.0, "synStar", 0.0, "isIntegralShop", "N",
                    "isPensionShop", "N", "isChain", "N", "isSelected", "N", "applyDate", State.now(),
                    "auditDate", "", "expireDate", "", "openShopOrderNo", order.get("openShopOrderNo"),
                    "messageNum", 0L, "totalIncome", 0.0);
            st.table("shops").add(shop);
        }
        c.put("openShopId", shop.get("shopId"));
        c.put("shopId", shop.get("shopId"));
        c.put("isOpenShopMerchant", "Y");
        return shop;
    }

    /** An order as PaymentOrderPageModel (and OpenShopPayOrderDetailsModel) reads it; amount in fen. */
    static Rec orderView(Rec o, State st) {
        Rec c = st.customer(o.str("customerId"));
        String state = o.str("state") != null ? o.str("state") : o.is("isPay", "Y") ? "1" : "0";
        String orderDate = o.str("orderDate") != null ? o.str("orderDate") : o.str("createDate");
        return Rec.of("openShopOrderNo", o.get("openShopOrderNo"), "customerId", o.get("customerId"),
                "providerId", o.str("providerId") == null ? (c == null ? "" : c.get("providerId")) : o.get("providerId"),
                "shopIdentity", o.get("shopIdentity"), "openShopType", o.str("openShopType") == null ? "OPEN" : o.get("openShopType"),
                "amount", o.lng("amount"), "isPay", o.is("isPay", "Y") ? "Y" : "N", "state", state,
                "payFrom", o.str("payFrom") == null ? ("1".equals(state) ? "ACCOUNT" : "") : o.get("payFrom"),
                "orderDate", orderDate, "stateDate", o.str("stateDate") == null ? orderDate : o.get("stateDate"),
                "finishDate", o.str("finishDate") == null ? ("1".equals(state) ? orderDate : "") : o.get("finishDate"),
                "phone", c == null ? "" : c.get("mobile"), "realName", c == null ? "" : c.get("realName"));
    }

    // ---------------------------------------------------------------- helpers shared by the partner areas

    /** The customer a call names (customerId parameter), else the token's; "log in again" without either. */
    static Rec customerOf(Req req, State st) {
        Rec c = req.has("customerId") ? st.customer(req.str("customerId")) : req.customerOrNull();
        if (c == null) {
            throw Fail.unauthorized();
        }
        return c;
    }

    /** The customer's shop: the one of openShopId, else the newest shop the customer owns; or null. */
    static Rec shopOf(State st, Rec c) {
        String id = c.str("openShopId");
        if (id != null && !id.isEmpty()) {
            Rec s = st.find("shops", "shopId", id);
            if (s != null) {
                return s;
            }
        }
        List<Rec> own = st.where("shops", x -> x.is("customerId", c.get("customerId")));
        return own.isEmpty() ? null : own.get(own.size() - 1);
    }

    static Rec grade(State st, String identity) {
        for (Rec g : st.table("openShopGrades")) {
            if (g.str("shopIdentity").equalsIgnoreCase(identity == null ? "" : identity)) {
                return g;
            }
        }
        return null;
    }

    static List<Rec> newestFirst(List<Rec> rows) {
        List<Rec> out = new ArrayList<>(rows);
        out.sort(Comparator.comparing((Rec x) -> {
            String d = x.str("orderDate") != null ? x.str("orderDate") : x.str("createDate");
            return d == null ? "" : d;
        }).reversed());
        return out;
    }

    /**
     * Balance payment: the SMS code last sent to the phone (table smsCodes, AccountRoutes) is
     * checked, the amount taken from paymentAssets / paymentPoint (VipRoutes.payByBalance), then the
     * code is used up.
     */
    static void payByBalance(State st, Req req, Rec c, double yuan) {
        String phone = req.str("phone", c.str("mobile"));
        AccountRoutes.checkSmsCode(st, phone, req.str("code"), false);
        VipRoutes.payByBalance(c, yuan);
        AccountRoutes.checkSmsCode(st, phone, req.str("code"), true);
    }

    /**
     * An Alipay / WeChat attempt: the cloud account's phone must be bound (not cloudPhoneBound "N",
     * else bindCode), a payment row UNPAID is kept and the QR code of its stand-in page is answered
     * ({data: base64 PNG}).
     */
    static Rec unpaid(State st, Req req, Rec c, String kind, String orderNo, double yuan, String method, String bindCode) {
        if (!"WECHAT".equals(method) && !"ALIPAY".equals(method)) {
            throw new Fail("PAY_METHOD_ERROR", "请选择支付方式");
        }
        if (c.is("cloudPhoneBound", "N")) {
            throw new Fail(bindCode, "请先绑定手机号");
        }
        Rec p = payment(st, req, c, kind, orderNo, yuan, method, "UNPAID");
        String link = ShopRoutes.base(req) + "pay/stand-in/" + p.str("payNo");
        p.put("payUrl", link);
        return Rec.of("data", OrderRoutes.qrPng(link, 300, true));
    }

    /** A row of payments (the table PayRoutes keeps): payNo, orderNo, customerId, amount (yuan), kind. */
    static Rec payment(State st, Req req, Rec c, String kind, String orderNo, double yuan, String method, String state) {
        Rec p = Rec.of("payNo", "PAY" + st.nextId("payments", "payNo"), "orderNo", orderNo, "kind", kind,
                "customerId", c.get("customerId"), "amount", OrderRoutes.round(yuan), "appAmount", req.str("amount"),
                "payMethod", method, "paySource", req.str("paySourceEnum"), "state", state, "createDate", State.now());
        st.table("payments").add(p);
        return p;
    }
}
