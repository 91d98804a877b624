package gateway.routes;

import gateway.Area;
import gateway.Fail;
import gateway.Out;
import gateway.Rec;
import gateway.Req;
import gateway.Router;
import gateway.State;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Paying for goods orders (PaymentCenterActivity and the older PaymentCenterStoreActivity). Balance
 * (ACCOUNT) payment checks the SMS code the app asked for, takes the amount from the customer's
 * balance (paymentAssets in fen, then paymentPoint in 1/10000 yuan, as the payment screen adds them
 * up; balance follows paymentAssets) and marks the orders paid. Alipay and WeChat stand in for the
 * outside payment: they answer with a QR code of a stand-in page and the orders stay unpaid. Every
 * attempt is a row of payments (payNo, orderNo, customerId, amount, payMethod, state PAID/UNPAID).
 * The SMS code is the one AccountRoutes sent to the phone (table smsCodes); a payment uses it up.
 */
public class PayRoutes implements Area {

    @Override
    public void routes(Router r) {
        // StoreApi.create_pay_order: POST order/uapi/pays, body WinCreatePrizeOrderVo as a map
        // {orderNo, amount, payMethodEnum, paySourceEnum, code (ACCOUNT), phone, appId, ...}
        // -> PayOrderCreateModel data {"data": payment link or null}
        r.post("order/uapi/pays", (req, st) -> pay(req, st));
        // StoreApi.confirmPayByAccount (older screens): POST pay/confirmPayByAccount, body {orderNo, code, ...} -> true
        r.post("pay/confirmPayByAccount", (req, st) -> {
            Rec c = req.customer();
            List<Rec> orders = OrderRoutes.ordersToPay(st, req.str("orderNo"), c);
            payByBalance(st, req, c, orders);
            return true;
        });
        // The page an Alipay / WeChat payment link points at: the stand-in never takes the money.
        r.get("pay/stand-in/{payNo}", (req, st) -> {
            Rec p = st.find("payments", "payNo", req.str("payNo", ""));
            String text = p == null ? "支付单不存在" : "支付单 " + p.str("payNo") + "（订单 " + p.str("orderNo") + "，"
                    + p.str("payMethod") + "，¥" + p.str("amount") + "）：未支付";
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>支付</title></head><body><p>"
                    + text + "</p></body></html>";
            return new Out.Raw(200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
        });
    }

    private static Object pay(Req req, State st) {
        Rec c = req.customer();
        if (st.find("winOrders", "orderNo", req.str("orderNo", "")) != null) {
            return WinRoutes.pay(req, st, c);
        }
        List<Rec> orders = OrderRoutes.ordersToPay(st, req.str("orderNo"), c);
        String method = req.str("payMethodEnum", "");
        if ("ACCOUNT".equals(method)) {
            payByBalance(st, req, c, orders);
            return Rec.of("data", null);
        }
        if (!"WECHAT".equals(method) && !"ALIPAY".equals(method)) {
            throw new Fail("PAY_METHOD_ERROR", "请选择支付方式");
        }
        checkUnpaid(orders);
        if (c.is("cloudPhoneBound", "N")) {
            throw new Fail("BIND_PHONE", "请先绑定手机号");
        }
        Rec p = payment(st, c, req, orders, method, "UNPAID");
        String link = "http://" + req.header("Host") + "/pay/stand-in/" + p.str("payNo");
        p.put("payUrl", link);
        return Rec.of("data", OrderRoutes.qrPng(link, 300, true));
    }

    /** Balance payment: code, balance, then the orders are paid. */
    private static void payByBalance(State st, Req req, Rec c, List<Rec> orders) {
        checkUnpaid(orders);
        String phone = req.str("phone", c.str("mobile"));
        AccountRoutes.checkSmsCode(st, phone, req.str("code"), false);
        double due = due(orders);
        long dueFen = Math.round(due * 100);
        long assets = c.lng("paymentAssets");
        long points = c.lng("paymentPoint");
        if (assets * 100 + points < dueFen * 100) {
            throw new Fail("BALANCE_NOT_ENOUGH", "余额不足");
        }
        AccountRoutes.checkSmsCode(st, phone, req.str("code"), true);
        if (assets >= dueFen) {
            c.put("paymentAssets", assets - dueFen);
            c.put("balance", c.lng("balance") - dueFen);
        } else {
            c.put("paymentAssets", 0L);
            c.put("balance", c.lng("balance") - assets);
            c.put("paymentPoint", points - (dueFen - assets) * 100);
        }
        Rec p = payment(st, c, req, orders, "ACCOUNT", "PAID");
        for (Rec o : orders) {
            markPaid(st, o, c, "account", p.str("payNo"));
        }
    }

    private static void checkUnpaid(List<Rec> orders) {
        for (Rec o : orders) {
            String s = o.str("state");
            if ("2".equals(s) || "6".equals(s)) {
                throw new Fail("ORDER_CLOSED", "订单已关闭");
            }
            if (!"0".equals(s) && !"-1".equals(s)) {
                throw new Fail("ORDER_PAID", "订单已支付");
            }
        }
    }

    private static double due(List<Rec> orders) {
        double due = 0;
        for (Rec o : orders) {
            due += o.dbl("discount");
        }
        return OrderRoutes.round(due);
    }

    private static Rec payment(State st, Rec c, Req req, List<Rec> orders, String method, String state) {
        Rec p = Rec.of("payNo", "PAY" + st.nextId("payments", "payNo"), "orderNo", req.str("orderNo"),
                "customerId", c.get("customerId"), "amount", due(orders), "appAmount", req.str("amount"),
                "payMethod", method, "paySource", req.str("paySourceEnum"), "state", state, "createDate", State.now());
        st.table("payments").add(p);
        return p;
    }

    /**
     * An order is paid: "1" (to ship / to pick up, with a pick-up code), stock and sales follow, an
     * advance doudou rebate is credited, a group order joins (or opens) its group, and a platform
     * order whose orders are all paid is paid too.
     */
    static void markPaid(State st, Rec o, Rec c, String method, String payNo) {
        OrderRoutes.setState(o, "1");
        o.put("payFrom", method);
        o.put("payNo", payNo);
        o.put("payDate", State.now());
        if ("1".equals(o.str("shippingMode"))) {
            o.put("extractCode", OrderRoutes.extractCode(o));
        }
        for (Object x : o.list("orderGoodsList")) {
            Rec line = (Rec) x;
            long num = line.lng("goodsNum");
            Rec g = st.find("goods", "goodsNo", line.get("goodsNo"));
            if (g == null) {
                continue;
            }
            g.put("saleNum", g.lng("saleNum") + num);
            Rec spec = CartRoutes.spec(g, line.get("goodsSpecId"));
            if (Boolean.TRUE.equals(line.get("stockShop"))) {
                for (Rec s : st.table("stockShops")) {
                    if (s.is("shopId", o.get("shopId")) && s.is("goodsNo", line.get("goodsNo"))
                            && s.is("goodsSpecId", line.get("goodsSpecId"))) {
                        s.put("goodsSpecStock", Math.max(0, s.lng("goodsSpecStock") - num));
                    }
                }
            } else if (spec != null) {
                spec.put("goodsSpecStock", Math.max(0, spec.lng("goodsSpecStock") - num));
            }
            if (spec != null) {
                spec.put("goodsSpecSaleNum", spec.lng("goodsSpecSaleNum") + num);
            }
        }
        if ("Y".equals(o.str("isAdvancePeasRebate"))) {
            creditPeas(st, o);
        }
        if ("group".equals(o.str("orderType"))) {
            GroupRoutes.join(st, o, c);
        }
        Rec p = o.str("platformOrderNo") == null ? null : st.find("platformOrders", "platformOrderNo", o.get("platformOrderNo"));
        if (p != null) {
            boolean all = true;
            for (Object n : p.list("orderNos")) {
                Rec x = st.find("orders", "orderNo", n);
                all &= x != null && !"0".equals(x.str("state"));
            }
            if (all) {
                p.put("state", "1");
                p.put("payFrom", method);
            }
        }
    }

    /** The order's doudou rebate goes to the customer's pension, once. */
    static void creditPeas(State st, Rec o) {
        if (o.lng("peas") <= 0 || "Y".equals(o.str("peasCredited"))) {
            return;
        }
        Rec c = st.customer(o.str("customerId"));
        if (c != null) {
            c.put("pension", c.lng("pension") + o.lng("peas"));
            o.put("peasCredited", "Y");
        }
    }

    /**
     * A paid order cancelled before shipping: a balance payment goes back to the balance, a
     * credited doudou rebate is taken back, and the goods go back to stock.
     */
    static void unpay(State st, Rec o) {
        Rec c = st.customer(o.str("customerId"));
        if (c != null && "account".equals(o.str("payFrom"))) {
            long fen = Math.round(o.dbl("discount") * 100);
            c.put("paymentAssets", c.lng("paymentAssets") + fen);
            c.put("balance", c.lng("balance") + fen);
            o.put("refundDate", State.now());
        }
        if (c != null && "Y".equals(o.str("peasCredited"))) {
            c.put("pension", c.lng("pension") - o.lng("peas"));
            o.put("peasCredited", "N");
        }
        for (Object x : o.list("orderGoodsList")) {
            Rec line = (Rec) x;
            Rec g = st.find("goods", "goodsNo", line.get("goodsNo"));
            Rec spec = g == null ? null : CartRoutes.spec(g, line.get("goodsSpecId"));
            if (Boolean.TRUE.equals(line.get("stockShop"))) {
                for (Rec s : st.table("stockShops")) {
                    if (s.is("shopId", o.get("shopId")) && s.is("goodsNo", line.get("goodsNo"))
                            && s.is("goodsSpecId", line.get("goodsSpecId"))) {
                        s.put("goodsSpecStock", s.lng("goodsSpecStock") + line.lng("goodsNum"));
                    }
                }
            } else if (spec != null) {
                spec.put("goodsSpecStock", spec.lng("goodsSpecStock") + line.lng("goodsNum"));
            }
        }
    }
}
