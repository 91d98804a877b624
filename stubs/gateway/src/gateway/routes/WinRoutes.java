package gateway.routes;

import gateway.Area;
import gateway.Fail;
import gateway.Rec;
import gateway.Req;
import gateway.Router;
import gateway.State;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Lucky draws and prizes (抽奖): the activities (shares of a goods at a discount;
 * when every share is paid the prizes are drawn among the buyers), the customer's orders and
 * participations, the winners, the prizes and their claiming (pick-up with a code, or delivery with
 * its shipping fee paid first), plus the Home page's prize block.
 *
 * <p>Tables: winActivities (state "1" running, "2" drawn, "3" ended; randomCode empty until the
 * start, "0000" once drawn; prizes [{prizeId, name, img, num, price, shippingFee, expressType "0"
 * delivery / "1" pick-up / "2" either, type "1" = received at once}], picks = pick-up points),
 * winOrders (state "0" unpaid, "1" paid, "3" cancelled), winPrizes (prizeNo; state "0" to claim,
 * "2" claimed: on its way or waiting at the pick-up point, "1" received, "3" expired; feeState
 * NONE / UNPAID / PAID for the delivery fee).
 */
public class WinRoutes implements Area {
    static final String RANDOM_CODE_DRAWN = "0000";

    @Override
    public void routes(Router r) {
        activities(r);
        prizes(r);
        home(r);
    }

    // ------------------------------------------------------------------ activities and orders

    private void activities(Router r) {
        // FunctionApi.Win.activity_list + "/" + providerId: running and coming activities
        r.get("sale/uapi/winnings/list/activity/{providerId}", (req, st) -> {
            List<Rec> out = new ArrayList<>();
            for (Rec a : st.where("winActivities", x -> x.is("providerId", req.str("providerId")) && x.is("state", "1"))) {
                out.add(activityView(st, a));
            }
            return out;
        });
        // FunctionApi.Win.carousel + "/" + providerId: the latest winners {mobile, prizeName}
        r.get("sale/uapi/winnings/carousel/winners/{providerId}", (req, st) -> {
            List<Rec> out = new ArrayList<>();
            for (Rec p : newestFirst(st.where("winPrizes", x -> x.is("providerId", req.str("providerId"))))) {
                out.add(Rec.of("mobile", p.get("mobile"), "prizeName", p.get("prizeName")));
            }
            return out;
        });
        // FunctionApi.Win.activity_create_order, POST upJson(WinCreateOrderVo) -> data orderNo,
        // or null for a repeated order (over the customer's limit, or the device already bought)
        r.post("sale/uapi/winnings/buy", (req, st) -> {
            Rec me = req.customer();
            Rec c = req.has("customerId") ? AccountRoutes.customer(req, st) : me;
            synchronized (st) {
                Rec a = activity(st, req.str("activityId", ""));
                String now = State.now();
                if (!a.is("state", "1") || !VipRoutes.notEmpty(a.str("randomCode"))
                        || now.compareTo(a.str("startDate")) < 0 || now.compareTo(a.str("endDate")) > 0) {
                    throw new Fail("ACTIVITY_NOT_RUNNING", "活动未开始或已结束");
                }
                if (!a.is("randomCode", req.str("randomCode", ""))) {
                    throw new Fail("RANDOM_CODE_ERROR", "活动已更新，请返回刷新后再试");
                }
                long buyNum = req.lng("buyNum", 1);
                if (buyNum < 1) {
                    throw new Fail("BUY_NUM_ERROR", "请选择购买数量");
                }
                if (buyNum > a.lng("goodsNum") - bought(st, a, false)) {
                    throw new Fail("STOCK_NOT_ENOUGH", "剩余份数不足");
                }
                long mine = 0;
                for (Rec o : st.where("winOrders", x -> x.is("activityId", a.get("id"))
                        && x.is("customerId", c.get("customerId")) && !x.is("state", "3"))) {
                    mine += o.lng("buyNum");
                }
                boolean deviceUsed = a.is("limitDevice", "Y") && VipRoutes.notEmpty(req.str("deviceCode"))
                        && !st.where("winOrders", x -> x.is("activityId", a.get("id")) && !x.is("state", "3")
                        && x.is("deviceCode", req.str("deviceCode")) && !x.is("customerId", c.get("customerId"))).isEmpty();
                if ((a.lng("limitNum") > 0 && mine + buyNum > a.lng("limitNum")) || deviceUsed) {
                    return null;
                }
                String mode = req.str("shippingMode", "0");
                double fee = "1".equals(mode) ? 0.0 : Double.parseDouble(req.str("shippingFee", "0"));
                Rec o = Rec.of("orderNo", "WO" + st.nextId("winOrders", "orderNo"), "activityId", a.get("id"),
                        "activityName", a.get("name"), "customerId", c.get("customerId"),
                        "mobile", req.str("mobile", c.str("mobile")), "realName", req.str("realName", c.str("realName")),
                        "deviceCode", req.str("deviceCode", ""), "buyNum", buyNum, "goodsNo", a.get("goodsNo"),
                        "goodsName", a.get("goodsName"), "goodsPrice", a.dbl("goodsPrice"), "shippingMode", mode,
                        "shippingFee", fee, "amount", Math.round((a.dbl("goodsPrice") * buyNum + fee) * 100) / 100.0,
                        "addressId", req.str("addressId", ""), "addressContact", req.str("addressContact", ""),
                        "addressPhone", req.str("addressPhone", ""), "province", req.str("province", ""),
                        "city", req.str("city", ""), "area", req.str("area", ""), "addressInfo", req.str("addressInfo", ""),
                        "state", "0", "createDate", now);
                st.table("winOrders").add(o);
                return o.str("orderNo");
            }
        });
        // FunctionApi.Win.activity_participation_list + "/" + providerId ?type: the activities the
        // customer paid shares of; type "0" running or drawn (WinListEntity), "1" drawn or ended
        // (WinHistoryListEntity)
        r.get("sale/uapi/winnings/list/participation/{providerId}", (req, st) -> {
            Rec c = req.customer();
            boolean history = "1".equals(req.str("type", "0"));
            List<Rec> out = new ArrayList<>();
            for (Rec a : st.where("winActivities", x -> x.is("providerId", req.str("providerId")))) {
                boolean joined = !st.where("winOrders", o -> o.is("activityId", a.get("id"))
                        && o.is("customerId", c.get("customerId")) && o.is("state", "1")).isEmpty();
                if (!joined) {
                    continue;
                }
                if (!history && (a.is("state", "1") || a.is("state", "2"))) {
                    out.add(activityView(st, a));
                } else if (history && (a.is("state", "2") || a.is("state", "3"))) {
                    out.add(historyView(st, a, c));
                }
            }
            return out;
        });
        // FunctionApi.Win.winners + "/" + providerId ?activityId&type: each prize with its winners
        r.get("sale/uapi/winnings/list/winners/{providerId}", (req, st) -> {
            Rec a = activity(st, req.str("activityId", ""));
            List<Rec> out = new ArrayList<>();
            for (Object o : a.list("prizes")) {
                Rec p = (Rec) o;
                List<Rec> customers = new ArrayList<>();
                for (Rec w : st.where("winPrizes", x -> x.is("activityId", a.get("id")) && x.is("prizeId", p.get("prizeId")))) {
                    Rec c = st.customer(w.str("customerId"));
                    long buy = 0;
                    for (Rec wo : st.where("winOrders", x -> x.is("activityId", a.get("id"))
                            && x.is("customerId", w.get("customerId")) && x.is("state", "1"))) {
                        buy += wo.lng("buyNum");
                    }
                    customers.add(Rec.of("customerId", w.get("customerId"), "mobile", w.get("mobile"),
                            "realName", c == null ? null : c.get("realName"), "buyNum", buy, "buyCount", buy,
                            "orderNo", w.get("prizeNo"), "orderState", w.get("state"), "prizes", p.get("name")));
                }
                out.add(Rec.of("prizeId", p.get("prizeId"), "name", p.get("name"), "img", p.get("img"),
                        "num", p.lng("num"), "price", p.dbl("price"), "shippingFee", p.dbl("shippingFee"),
                        "type", String.valueOf(p.get("type") == null ? "0" : p.get("type")), "state", a.get("state"),
                        "expireDate", null, "prizeNo", null, "customers", customers));
            }
            return out;
        });
    }

    static Rec activity(State st, String id) {
        Rec a = st.find("winActivities", "id", id);
        if (a == null) {
            throw Fail.notFound("活动");
        }
        return a;
    }

    /** Shares sold: paid orders (with unpaid ones too when asked, as they hold shares). */
    static long bought(State st, Rec a, boolean paidOnly) {
        long n = 0;
        for (Rec o : st.where("winOrders", x -> x.is("activityId", a.get("id")) && !x.is("state", "3")
                && (!paidOnly || x.is("state", "1")))) {
            n += o.lng("buyNum");
        }
        return n + a.lng("boughtBase");
    }

    /** An activity as WinListEntity reads it (dates as epoch milliseconds, picks and prizes as lists). */
    static Rec activityView(State st, Rec a) {
        Rec v = a.without("boughtBase");
        v.put("buyNum", bought(st, a, true));
        v.put("startDate", millis(a.str("startDate")));
        v.put("endDate", millis(a.str("endDate")));
        v.put("randomCode", a.is("state", "2") ? RANDOM_CODE_DRAWN : a.str("randomCode"));
        return v;
    }

    /** An activity as WinHistoryListEntity reads it (picks and prizes as text, prizeList the list). */
    static Rec historyView(State st, Rec a, Rec c) {
        Rec v = a.without("boughtBase", "prizes", "picks");
        StringBuilder names = new StringBuilder();
        StringBuilder picks = new StringBuilder();
        for (Object o : a.list("prizes")) {
            names.append(names.length() == 0 ? "" : ",").append(((Rec) o).str("name"));
        }
        for (Object o : a.list("picks")) {
            picks.append(picks.length() == 0 ? "" : ",").append(((Rec) o).str("shopId"));
        }
        long mine = 0;
        for (Rec o : st.where("winOrders", x -> x.is("activityId", a.get("id")) && x.is("customerId", c.get("customerId"))
                && x.is("state", "1"))) {
            mine += o.lng("buyNum");
        }
        v.put("prizes", names.toString());
        v.put("picks", picks.toString());
        v.put("prizeList", a.list("prizes"));
        v.put("pickList", a.list("picks"));
        v.put("goodsBuyNum", bought(st, a, true));
        v.put("myBuyNum", mine);
        v.put("gmtCreate", a.get("startDate"));
        v.put("gmtModified", a.get("drawDate") == null ? a.get("startDate") : a.get("drawDate"));
        return v;
    }

    static Long millis(String date) {
        try {
            return LocalDateTime.parse(date, VipRoutes.TIME).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        } catch (DateTimeParseException | NullPointerException e) {
            return 0L;
        }
    }

    /**
     * Pays a lucky-draw order (for the payment route of order type "winning"): by balance at once,
     * otherwise it stays unpaid. Once every share is paid the prizes are drawn. Returns the order.
     */
    public static Rec payOrder(State st, Rec c, String orderNo, String payMethod) {
        synchronized (st) {
            Rec o = st.find("winOrders", "orderNo", orderNo);
            if (o == null || !o.is("customerId", c.get("customerId"))) {
                throw Fail.notFound("订单");
            }
            if (!o.is("state", "0")) {
                throw new Fail("ORDER_STATE_ERROR", "订单已支付或已取消");
            }
            if (!"ACCOUNT".equals(payMethod)) {
                o.put("payMethod", payMethod);
                return o;
            }
            VipRoutes.payByBalance(c, o.dbl("amount"));
            o.put("payMethod", payMethod);
            o.put("state", "1");
            o.put("payDate", State.now());
            Rec a = activity(st, o.str("activityId"));
            if (bought(st, a, true) >= a.lng("goodsNum")) {
                draw(st, a);
            }
            return o;
        }
    }

    /** The payment route (order/uapi/pays) for a lucky-draw order: by balance with the SMS code, else unpaid. */
    static Rec pay(Req req, State st, Rec c) {
        String method = req.str("payMethodEnum", "");
        synchronized (st) {
            if ("ACCOUNT".equals(method)) {
                AccountRoutes.checkSmsCode(st, req.str("phone", c.str("mobile")), req.str("code"), false);
            }
            Rec o = payOrder(st, c, req.str("orderNo", ""), method);
            if ("ACCOUNT".equals(method)) {
                return Rec.of("data", null);
            }
            Rec p = CloudRoutes.standInPayment(st, req, c, o.str("orderNo"), o.dbl("amount"), method, "WIN_ORDER");
            return Rec.of("data", OrderRoutes.qrPng(p.str("payUrl"), 300));
        }
    }

    /**
     * The draw: the prizes go to the buyers of paid shares in the order they paid, one prize per
     * share, round after round until every prize is given. The activity is then drawn ("2").
     */
    public static void draw(State st, Rec a) {
        synchronized (st) {
            if (!a.is("state", "1")) {
                return;
            }
            List<Rec> shares = new ArrayList<>();
            for (Rec o : st.where("winOrders", x -> x.is("activityId", a.get("id")) && x.is("state", "1"))) {
                for (long i = 0; i < o.lng("buyNum"); i++) {
                    shares.add(o);
                }
            }
            shares.sort(Comparator.comparing((Rec o) -> String.valueOf(o.get("payDate"))));
            String now = State.now();
            String expire = LocalDateTime.now().plusDays(Math.max(1, a.lng("prizeValidity"))).format(VipRoutes.TIME);
            int next = 0;
            for (Object x : a.list("prizes")) {
                Rec p = (Rec) x;
                for (long i = 0; i < p.lng("num") && !shares.isEmpty(); i++) {
                    Rec o = shares.get(next++ % shares.size());
                    st.table("winPrizes").add(Rec.of("prizeNo", "PZ" + st.nextId("winPrizes", "prizeNo"),
                            "prizeId", p.get("prizeId"), "activityId", a.get("id"), "activityName", a.get("name"),
                            "customerId", o.get("customerId"), "mobile", o.get("mobile"), "realName", o.get("realName"),
                            "providerId", a.get("providerId"), "prizeName", p.get("name"), "prizeImg", p.get("img"),
                            "prizePrice", p.dbl("price"), "shippingFee", p.dbl("shippingFee"),
                            "expressType", p.str("expressType"), "type", p.get("type") == null ? "0" : p.str("type"),
                            "state", "0", "feeState", "NONE", "expireDate", expire, "startDate", a.get("startDate"),
                            "endDate", a.get("endDate"), "gmtCreate", now, "gmtModified", now));
                }
            }
            a.put("state", "2");
            a.put("drawDate", now);
        }
    }

    // ------------------------------------------------------------------ prizes

    private void prizes(Router r) {
        // FunctionApi.Win.prize_list + "/" + providerId ?type: "0" to claim or claimed
        // (MyPrizeEntity), "1" received or expired (PrizeOrderInfoEntity); ?state: only the prizes
        // of that filter status (see filterState)
        r.get("sale/uapi/winnings/list/prizes/{providerId}", (req, st) -> {
            Rec c = req.customer();
            boolean history = "1".equals(req.str("type", "0"));
            String wanted = req.str("state", null);
            List<Rec> out = new ArrayList<>();
            for (Rec p : newestFirst(st.where("winPrizes", x -> x.is("customerId", c.get("customerId"))
                    && x.is("providerId", req.str("providerId"))))) {
                String s = prizeState(p);
                boolean old = "1".equals(s) || "3".equals(s);
                if (old == history && (wanted == null || wanted.equals(filterState(p)))) {
                    out.add(prizeView(p));
                }
            }
            return out;
        });
        // FunctionApi.Win.prize_info + "/" + prizeNo: PrizeOrderInfoEntity
        r.get("sale/uapi/winnings/info/prize/{prizeNo}", (req, st) -> prizeView(prize(st, req.customer(), req.str("prizeNo"))));
        // FunctionApi.Win.prize_info_plus + "/" + prizeId ?type: the prize with its pick-up points
        r.get("sale/uapi/winnings/info-plus/gift/{prizeId}", (req, st) -> {
            for (Rec a : st.table("winActivities")) {
                for (Object o : a.list("prizes")) {
                    Rec p = (Rec) o;
                    if (p.is("prizeId", req.str("prizeId"))) {
                        return prizeInfo(st, a, p);
                    }
                }
            }
            throw Fail.notFound("奖品");
        });
        // FunctionApi.Win.receive_prize, POST upJson(ReceivePrizeVo): claims a prize: at once
        // (type "1"), at a pick-up point (expressType "1", a pick-up code), or delivered to an
        // address (expressType "0"; with a shipping fee it waits for the fee order)
        r.post("sale/uapi/winnings/receive", (req, st) -> {
            Rec c = req.customer();
            synchronized (st) {
                Rec p = prize(st, c, req.str("prizeNo", ""));
                if (!"0".equals(prizeState(p))) {
                    throw new Fail("PRIZE_STATE_ERROR", "3".equals(prizeState(p)) ? "奖品已过期" : "奖品已领取");
                }
                String now = State.now();
                p.put("gmtModified", now);
                if (p.is("type", "1")) {
                    p.put("state", "1");
                    p.put("receiveDate", now);
                    return prizeInfoOf(st, p);
                }
                String way = req.str("expressType", "");
                String allowed = p.str("allowedExpressType") != null ? p.str("allowedExpressType") : p.str("expressType");
                if (!way.equals("0") && !way.equals("1") || !("2".equals(allowed) || way.equals(allowed))) {
                    throw new Fail("EXPRESS_TYPE_ERROR", "该奖品不支持此领取方式");
                }
                if (!VipRoutes.notEmpty(req.str("addressName")) || !VipRoutes.notEmpty(req.str("addressPhone"))
                        || !VipRoutes.notEmpty(req.str("addressInfo"))) {
                    throw new Fail("ADDRESS_EMPTY", "1".equals(way) ? "请选择自提点" : "请选择收货地址");
                }
                p.put("allowedExpressType", allowed);
                p.put("expressType", way);
                for (String f : new String[] {"addressId", "addressName", "addressPhone", "addressProvince",
                        "addressCity", "addressArea", "addressInfo"}) {
                    p.put(f, req.str(f, ""));
                }
                if ("1".equals(way)) {
                    p.put("state", "2");
                    p.put("receiveDate", now);
                    p.put("pickCode", String.valueOf(100000 + Math.abs(p.str("prizeNo").hashCode()) % 900000));
                    p.put("qrCode", OrderRoutes.qrPng("pick " + p.str("prizeNo") + " " + p.str("pickCode"), 240));
                } else if (p.dbl("shippingFee") > 0 && !p.is("feeState", "PAID")) {
                    p.put("feeState", "UNPAID");
                } else {
                    ship(p);
                }
                return prizeInfoOf(st, p);
            }
        });
        // FunctionApi.Win.prize_logistics_info + "/" + prizeNo: LogisticsEntity
        r.get("sale/uapi/winnings/info/prize/logistics/{prizeNo}", (req, st) -> {
            Rec p = prize(st, req.customer(), req.str("prizeNo"));
            if (!VipRoutes.notEmpty(p.str("logisticCode"))) {
                return Rec.of("list", new ArrayList<>(), "logo", null, "name", null, "no", null, "state", null);
            }
            return Rec.of("no", p.get("logisticCode"), "name", p.get("logisticName"), "state", p.get("logisticState"),
                    "logo", p.get("logisticLogo"), "list", p.list("logistics"));
        });
        // FunctionApi.Win.create_prize_fee_order, POST upJson(WinCreatePrizeOrderVo {prizeNo,
        // payMethodEnum, phone, code, ...}) -> {data: payment payload}; by balance the prize ships
        r.post("order/uapi/pays/winning-prize", (req, st) -> {
            Rec c = req.customer();
            synchronized (st) {
                String no = req.str("prizeNo", req.str("orderNo", ""));
                Rec p = prize(st, c, no);
                if (!p.is("expressType", "0") || !"0".equals(prizeState(p))) {
                    throw new Fail("PRIZE_STATE_ERROR", "请先填写收货地址领取奖品");
                }
                String method = req.str("payMethodEnum", "");
                if (!"ACCOUNT".equals(method)) {
                    p.put("feePayMethod", method);
                    Rec pay = CloudRoutes.standInPayment(st, req, c, no, p.dbl("shippingFee"), method, "WIN_PRIZE_FEE");
                    return Rec.of("data", OrderRoutes.qrPng(pay.str("payUrl"), 300));
                }
                AccountRoutes.checkSmsCode(st, req.str("phone", c.str("mobile")), req.str("code"), false);
                VipRoutes.payByBalance(c, p.dbl("shippingFee"));
                p.put("feeState", "PAID");
                p.put("feePayMethod", method);
                p.put("feePayDate", State.now());
                ship(p);
                return Rec.of("data", null);
            }
        });
    }

    static Rec prize(State st, Rec c, String prizeNo) {
        Rec p = st.find("winPrizes", "prizeNo", prizeNo == null ? "" : prizeNo);
        if (p == null || !p.is("customerId", c.get("customerId"))) {
            throw Fail.notFound("奖品");
        }
        return p;
    }

    /** The stored state, with an unclaimed prize past its expiry date counted as expired ("3"). */
    static String prizeState(Rec p) {
        String expire = p.str("expireDate");
        if (p.is("state", "0") && expire != null && !expire.isEmpty() && expire.compareTo(State.now()) < 0) {
            return "3";
        }
        return p.str("state");
    }

    /**
     * The status the prize lists filter by: "0" to claim, "1" claimed at a pick-up point, "2" sent,
     * "3" received, "5" picked up, "4" expired.
     */
    static String filterState(Rec p) {
        String s = prizeState(p);
        boolean sent = p.is("expressType", "0");
        return "3".equals(s) ? "4" : "2".equals(s) ? (sent ? "2" : "1") : "1".equals(s) ? (sent ? "3" : "5") : s;
    }

    /** A prize as PrizeOrderInfoEntity and MyPrizeEntity read it. */
    static Rec prizeView(Rec p) {
        Rec v = p.without("logistics", "feePayMethod", "feePayDate");
        v.put("state", prizeState(p));
        v.put("name", p.get("prizeName"));
        v.put("img", p.get("prizeImg"));
        v.put("price", p.dbl("prizePrice"));
        v.put("pickList", null);
        return v;
    }

    /** The delivery starts: a waybill and its first trace; the prize is claimed ("2"). */
    static void ship(Rec p) {
        String now = State.now();
        p.put("state", "2");
        p.put("receiveDate", now);
        p.put("logisticCode", "SF" + (1000000000L + Math.abs(p.str("prizeNo").hashCode())));
        p.put("logisticName", "顺丰速运");
        p.put("logisticState", "1");
        List<Object> traces = p.list("logistics");
        traces.add(Rec.of("time", now, "content", "【杭州市】快递员已揽收，运单号" + p.str("logisticCode")));
    }

    static Rec prizeInfoOf(State st, Rec p) {
        Rec a = st.find("winActivities", "id", p.get("activityId"));
        if (a != null) {
            for (Object o : a.list("prizes")) {
                if (((Rec) o).is("prizeId", p.get("prizeId"))) {
                    return prizeInfo(st, a, (Rec) o);
                }
            }
        }
        return Rec.of("id", p.get("prizeId"), "name", p.get("prizeName"));
    }

    /** A prize of an activity as PrizeInfoPlusEntity reads it. */
    static Rec prizeInfo(State st, Rec a, Rec p) {
        StringBuilder picks = new StringBuilder();
        for (Object o : a.list("picks")) {
            picks.append(picks.length() == 0 ? "" : ",").append(((Rec) o).str("shopId"));
        }
        long given = st.where("winPrizes", x -> x.is("activityId", a.get("id")) && x.is("prizeId", p.get("prizeId"))).size();
        return Rec.of("id", p.get("prizeId"), "name", p.get("name"), "pictureUrl", p.get("img"), "price", p.dbl("price"),
                "shippingFee", p.dbl("shippingFee"), "stock", Math.max(0, p.lng("num") - given),
                "providerId", a.get("providerId"), "picks", picks.toString(), "pickIds", picks.toString(),
                "pickList", a.list("picks"), "gmtCreate", a.get("startDate"), "gmtModified", a.get("startDate"));
    }

    static List<Rec> newestFirst(List<Rec> prizes) {
        List<Rec> out = new ArrayList<>(prizes);
        out.sort(Comparator.comparing((Rec p) -> p.str("gmtCreate")).reversed());
        return out;
    }

    // ------------------------------------------------------------------ Home page prize block

    private void home(Router r) {
        // Constants.server_select_winning_info_all ?providerId (OkHttpManager): [{giftName, phone}]
        r.get("winning/selectWinningInfoAll", (req, st) -> {
            List<Rec> out = new ArrayList<>();
            for (Rec p : newestFirst(st.where("winPrizes", x -> !req.has("providerId") || x.is("providerId", req.str("providerId"))))) {
                out.add(Rec.of("giftName", p.get("prizeName"), "phone", DoudouRoutes.mask(p.str("mobile"))));
            }
            return out;
        });
        // Constants.server_select_prize_all, POST JSON {shopsplatformId}: the prizes of the activities
        // running now
        r.post("winning/selectPrizeAll", (req, st) -> {
            String now = State.now();
            List<Rec> out = new ArrayList<>();
            for (Rec a : st.where("winActivities", x -> x.is("state", "1") && now.compareTo(x.str("startDate")) >= 0
                    && now.compareTo(x.str("endDate")) <= 0
                    && (!req.has("shopsplatformId") || x.is("providerId", req.str("shopsplatformId"))))) {
                for (Object o : a.list("prizes")) {
                    Rec p = (Rec) o;
                    out.add(Rec.of("giftPrice", p.dbl("price"), "pictureUrl", p.get("img"), "giftName", p.get("name"),
                            "activityId", a.get("id")));
                }
            }
            return out;
        });
    }
}
