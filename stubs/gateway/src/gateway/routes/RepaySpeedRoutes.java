package gateway.routes;

import gateway.Area;
import gateway.Fail;
import gateway.Out;
import gateway.Rec;
import gateway.Req;
import gateway.Router;
import gateway.State;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

/**
 * The repayment module's appraisal and quick-pay side (com.dorrotix.repayment; the
 * module's SpeedApi v2/speed/... and AppApi bankCard/user/... paths, at the gateway root): the
 * appraisal membership (remaining uses or expiry), the credit-card appraisal with its SMS
 * authorisation and its records, the membership cards on sale and buying one by quick pay (binding
 * the pay / settlement card by SMS, the pay SMS and its confirmation), the purchase records, and the
 * customer's quick-pay bank cards. The customer is found as in RepayRoutes.member.
 *
 * <p>Tables: speedVips (per memberId: cceNum uses left, cceEndTime end of a time card, money paid in
 * yuan, payNum ...); speedVipCards (id, type 2 = appraisal cards as AppraisalCardsActivity lists
 * them, vipCardType "T" = vipValidity days else vipValidity uses, vipMoney / vipDiscount in fen, the
 * price is vipDiscount, cardStatus 1 on sale); speedChannels (the VIP pay channel: isVipPay "Y",
 * gateway); speedOrders (orderNum, memberId, orderType evaluationpay (type 2 cards) / vippay,
 * orderStatus INIT / DOING / SUCCESS / FAILURE, amounts in fen, payCardId, granted "Y" once the card's
 * uses or days were given); quickPayCards (id, memberId, bankName, bankCode, cardNo, cardLastFour,
 * typed J debit / X credit, phone, settleCard Y/N, payBinds / depositBinds = the pay gateways the card
 * is bound with); appraisals (one per authorisation SMS: serialNumber, name, idCard, bankCard,
 * mobile, state SENT / CHECKED / EVALUATED, orderNo) and appraisalLogs (the appraisals made).
 *
 * <p>Paying stands in for a bank card charge, which the stand-in never makes: a confirmed payment
 * (right SMS code) leaves the order DOING ("处理中") and gives nothing. A test stands for the bank's
 * answer by setting the order's orderStatus to SUCCESS or FAILURE; a SUCCESS order's card is given
 * (uses added, or days added to cceEndTime) the next time the membership or the orders are read.
 */
public class RepaySpeedRoutes implements Area {

    @Override
    public void routes(Router r) {
        appraisal(r);
        vipCards(r);
        quickPayCards(r);
    }

    // ------------------------------------------------------------------ appraisal

    private void appraisal(Router r) {
        // SpeedApi.vipInfo: GET v2/speed/vip/info: the customer's appraisal membership
        r.get("v2/speed/vip/info", (req, st) -> vipView(st, RepayRoutes.member(req, st)));
        // SpeedApi.appraisalNum: POST v2/speed/blackVerify/creditCardEvaluateNum?providerId: the same
        r.post("v2/speed/blackVerify/creditCardEvaluateNum", (req, st) -> vipView(st, RepayRoutes.member(req, st)));
        // SpeedApi.authSms: POST v2/speed/blackVerify/authorizedSms {bankCard, idCard, mobile, name}
        // -> data.data.serialNumber; the authorisation code goes to the mobile
        r.post("v2/speed/blackVerify/authorizedSms", (req, st) -> {
            Rec c = RepayRoutes.tokenCustomer(req, st);
            if (!req.has("name")) {
                throw new Fail("NAME-EMPTY", "请输入姓名");
            }
            if (!req.str("idCard", "").matches("\\d{17}[\\dXx]|\\d{15}")) {
                throw new Fail("ID-CARD-ERROR", "身份证号格式不正确");
            }
            if (!req.str("bankCard", "").matches("\\d{12,19}")) {
                throw new Fail("BANK-CARD-ERROR", "银行卡号格式不正确");
            }
            if (!RepayRoutes.isMobile(req.str("mobile"))) {
                throw new Fail("MOBILE-ERROR", "手机号格式不正确");
            }
            String serial = "S" + LocalDateTime.now().format(RepayRoutes.COMPACT) + st.nextId("appraisals", "seq");
            st.table("appraisals").add(Rec.of("serialNumber", serial, "memberId", c == null ? "" : c.str("customerId"),
                    "name", req.str("name"), "idCard", req.str("idCard"), "bankCard", req.str("bankCard"),
                    "mobile", req.str("mobile"), "state", "SENT", "orderNo", "", "createDate", State.now()));
            RepayRoutes.sendCode(st, req.str("mobile"), "APPRAISAL", serial);
            return inner("验证码已发送", Rec.of("serialNumber", serial, "status", "1", "msg", "验证码已发送",
                    "consistent", true, "url", ""));
        });
        // SpeedApi.authSmsCheck: POST v2/speed/blackVerify/authorizedSmsCheck {identifyingCode, orderNo,
        // serialNumber} -> data.data {status "1" accepted / "0", msg}
        r.post("v2/speed/blackVerify/authorizedSmsCheck", (req, st) -> {
            Rec a = st.find("appraisals", "serialNumber", req.str("serialNumber", ""));
            String problem = a == null ? "请先获取验证码"
                    : RepayRoutes.codeProblem(st, "APPRAISAL", a.str("serialNumber"), null, req.str("identifyingCode"));
            if (problem != null) {
                return inner(problem, Rec.of("status", "0", "msg", problem));
            }
            a.put("state", "CHECKED");
            a.put("orderNo", req.str("orderNo", ""));
            return inner("验证通过", Rec.of("status", "1", "msg", "验证通过"));
        });
        // SpeedApi.creditCardAppraisal: POST v2/speed/blackVerify/creditCardEvaluate?memberId {bankCard,
        // idCard, identifyingCode, mobile, name, orderNo, serialNumber} -> data.data.url (the report);
        // takes one use unless a time card runs
        r.post("v2/speed/blackVerify/creditCardEvaluate", (req, st) -> {
            Rec c = RepayRoutes.member(req, st);
            Rec a = st.find("appraisals", "serialNumber", req.str("serialNumber", ""));
            if (a == null || a.is("state", "SENT") || !a.is("orderNo", req.str("orderNo", ""))) {
                throw new Fail("AUTH-NOT-CHECKED", "请先完成短信授权");
            }
            if (a.is("state", "EVALUATED")) {
                throw new Fail("ORDER-REPEAT", "该订单已评测");
            }
            for (String k : new String[] {"name", "idCard", "bankCard", "mobile"}) {
                if (!a.is(k, req.str(k, ""))) {
                    throw new Fail("AUTH-INFO-CHANGED", "评测信息与授权信息不一致");
                }
            }
            settle(st);
            Rec vip = vipOf(st, c, false);
            String use;
            if (timeCardRuns(vip)) {
                use = "TIME";
            } else if (vip.lng("cceNum") > 0) {
                vip.put("cceNum", vip.lng("cceNum") - 1);
                use = "COUNT";
            } else {
                throw new Fail("VIP-NOT-ENOUGH", "剩余评测次数不足，请先购买次卡");
            }
            a.put("state", "EVALUATED");
            a.put("memberId", c.str("customerId"));
            String orderNo = a.str("orderNo");
            String url = "http://" + req.header("Host") + "/v2/speed/blackVerify/report/"
                    + URLEncoder.encode(orderNo, StandardCharsets.UTF_8);
            st.table("appraisalLogs").add(Rec.of("id", st.nextId("appraisalLogs", "id"), "memberId", c.str("customerId"),
                    "providerId", c.str("providerId"), "orderNo", orderNo, "serialNumber", a.str("serialNumber"),
                    "name", a.str("name"), "idCard", maskId(a.str("idCard")), "bankCard", RepayRoutes.mask(a.str("bankCard")),
                    "mobile", a.str("mobile"), "useType", use, "status", "SUCCESS", "url", url, "createDate", State.now()));
            return inner("评测成功", Rec.of("url", url, "status", "1", "msg", "评测成功",
                    "serialNumber", a.str("serialNumber"), "consistent", true));
        });
        // The report page creditCardEvaluate links to (the module's WebViewActivity shows it)
        r.get("v2/speed/blackVerify/report/{orderNo}", (req, st) -> {
            Rec log = st.find("appraisalLogs", "orderNo", req.str("orderNo", ""));
            String body = log == null ? "<p>评测报告不存在</p>"
                    : "<p>订单号：" + log.str("orderNo") + "</p><p>姓名：" + log.str("name") + "</p><p>身份证：" + log.str("idCard")
                    + "</p><p>信用卡：" + log.str("bankCard") + "</p><p>评测时间：" + log.str("createDate")
                    + "</p><p>网关替身不查询征信，报告无评测内容。</p>";
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>信用卡评测报告</title></head><body>"
                    + body + "</body></html>";
            return new Out.Raw(200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
        });
        // SpeedApi.appraisalRecord: POST v2/speed/blackVerify/blackVerifyLogLogs?pageNo&pageSize {providerId,
        // memberId, startDate, endDate}, newest first
        r.post("v2/speed/blackVerify/blackVerifyLogLogs", (req, st) -> {
            Rec c = RepayRoutes.member(req, st);
            String from = req.str("startDate", "");
            String to = req.str("endDate", "9999");
            List<Rec> rows = FavoriteRoutes.newestFirst(st.where("appraisalLogs", x -> x.is("memberId", c.str("customerId"))
                    && x.str("createDate").compareTo(from) >= 0 && x.str("createDate").compareTo(to) <= 0), "createDate");
            List<Object> out = new ArrayList<>();
            for (Rec x : rows) {
                out.add(x.without("serialNumber"));
            }
            return Out.page(out, req.lng("pageNo", 1), req.lng("pageSize", 10));
        });
    }

    /** The nested answer AuthSmsModel / AuthSmsCheckModel / CreditCardAppraisalModel read. */
    private static Rec inner(String msg, Rec data) {
        return Rec.of("code", "0000", "msg", msg, "result", "SUCCESS", "data", data);
    }

    /** The customer's membership record (added when created is true and there is none, else a blank one). */
    private static Rec vipOf(State st, Rec c, boolean create) {
        Rec v = st.find("speedVips", "memberId", c.str("customerId"));
        if (v == null) {
            v = Rec.of("id", st.nextId("speedVips", "id"), "memberId", c.str("customerId"), "cceNum", 0L,
                    "cceEndTime", "", "cceCreateTime", "", "createTime", "", "endTime", "", "isDraw", 0L, "money", 0.0,
                    "payNum", 0L, "payTime", "", "vipStatus", 0L);
            if (create) {
                st.table("speedVips").add(v);
            }
        }
        return v;
    }

    private static boolean timeCardRuns(Rec vip) {
        String end = vip.str("cceEndTime");
        return end != null && end.compareTo(State.now()) > 0;
    }

    /** VipInfoModel.Data; cceEndTime only while the time card runs. */
    private static Rec vipView(State st, Rec c) {
        settle(st);
        Rec v = vipOf(st, c, false);
        boolean runs = timeCardRuns(v);
        return Rec.of("id", v.lng("id"), "memberId", v.str("memberId"), "cceNum", v.lng("cceNum"),
                "cceEndTime", runs ? v.str("cceEndTime") : "", "cceCreateTime", text(v, "cceCreateTime"),
                "createTime", text(v, "createTime"), "endTime", text(v, "endTime"), "isDraw", v.lng("isDraw"),
                "money", v.dbl("money"), "payNum", v.lng("payNum"), "payTime", text(v, "payTime"),
                "vipStatus", runs || v.lng("cceNum") > 0 ? 1L : 0L);
    }

    private static String text(Rec r, String k) {
        return r.str(k) == null ? "" : r.str(k);
    }

    /** Gives the card of every SUCCESS order not given yet (the bank's answer, set by a test). */
    private static void settle(State st) {
        for (Rec o : st.where("speedOrders", x -> x.is("orderStatus", "SUCCESS") && !x.is("granted", "Y"))) {
            Rec card = st.find("speedVipCards", "id", o.str("vipCardId"));
            Rec c = st.customer(o.str("memberId"));
            if (o.str("finishDate") == null || o.str("finishDate").isEmpty()) {
                o.put("finishDate", State.now());
            }
            if (o.lng("realAmount") == 0) {
                o.put("realAmount", o.lng("orderAmount"));
            }
            o.put("granted", "Y");
            if (card == null || c == null) {
                continue;
            }
            Rec v = vipOf(st, c, true);
            boolean appraisal = card.lng("type") == 2;
            if ("T".equals(card.str("vipCardType"))) {
                String endKey = appraisal ? "cceEndTime" : "endTime";
                String startKey = appraisal ? "cceCreateTime" : "createTime";
                String now = State.now();
                String end = v.str(endKey);
                LocalDateTime from = end != null && end.compareTo(now) > 0
                        ? LocalDateTime.parse(end, RepayRoutes.TIME) : LocalDateTime.now();
                v.put(endKey, from.plusDays(card.lng("vipValidity")).format(RepayRoutes.TIME));
                if (v.str(startKey) == null || v.str(startKey).isEmpty() || end == null || end.compareTo(now) <= 0) {
                    v.put(startKey, now);
                }
            } else if (appraisal) {
                v.put("cceNum", v.lng("cceNum") + card.lng("vipValidity"));
            }
            v.put("payNum", v.lng("payNum") + 1);
            v.put("money", v.dbl("money") + o.lng("orderAmount") / 100.0);
            v.put("payTime", o.str("finishDate"));
            v.put("vipStatus", 1L);
        }
    }

    // ------------------------------------------------------------------ membership cards by quick pay

    private void vipCards(Router r) {
        // SpeedApi.vipCards: GET v2/speed/vip/cards: every card (the screen lists type 2)
        r.get("v2/speed/vip/cards", (req, st) -> {
            List<Object> out = new ArrayList<>();
            for (Rec card : st.table("speedVipCards")) {
                out.add(Rec.of("id", card.lng("id"), "type", card.lng("type"), "vipCardName", card.str("vipCardName"),
                        "vipCardType", card.str("vipCardType"), "vipMoney", card.lng("vipMoney"),
                        "vipDiscount", card.lng("vipDiscount"), "vipValidity", card.lng("vipValidity"),
                        "cardStatus", card.lng("cardStatus")));
            }
            return out;
        });
        // SpeedApi.channelsVip: GET v2/speed/channel/vip: the VIP pay channel (its gateway)
        r.get("v2/speed/channel/vip", (req, st) -> {
            Rec ch = vipChannel(st);
            if (ch == null) {
                throw new Fail("CHANNEL-CLOSED", "支付通道维护中");
            }
            return ch.copy();
        });
        // SpeedApi.vipOrderCreate: POST v2/speed/order/vip/create?vipCardId&payCardId -> {type "interface",
        // orderNum}; PAY-CARD-NOT-BIND / DEPOSIT-CARD-NOT-BIND while the cards are not bound
        r.post("v2/speed/order/vip/create", (req, st) -> {
            Rec c = RepayRoutes.member(req, st);
            Rec card = st.find("speedVipCards", "id", req.str("vipCardId", ""));
            if (card == null) {
                throw new Fail("VIP-CARD-NOT-EXIST", "会员卡不存在");
            }
            if (card.lng("cardStatus") != 1) {
                throw new Fail("VIP-CARD-NOT-SALE", "该会员卡已停售");
            }
            Rec ch = vipChannel(st);
            if (ch == null) {
                throw new Fail("CHANNEL-CLOSED", "支付通道维护中");
            }
            Rec pay = ownQuickCard(st, c, req.str("payCardId"));
            String gateway = ch.str("gateway");
            if (!pay.list("payBinds").contains(gateway)) {
                throw new Fail("PAY-CARD-NOT-BIND", "支付卡未绑定");
            }
            if (st.where("quickPayCards", x -> x.is("memberId", c.str("customerId"))
                    && x.list("depositBinds").contains(gateway)).isEmpty()) {
                throw new Fail("DEPOSIT-CARD-NOT-BIND", "结算卡未绑定");
            }
            String orderNum = "V" + LocalDateTime.now().format(RepayRoutes.COMPACT) + st.nextId("speedOrders", "seq");
            long amount = card.lng("vipDiscount");
            st.table("speedOrders").add(Rec.of("orderNum", orderNum, "memberId", c.str("customerId"),
                    "providerId", c.str("providerId"), "orderType", card.lng("type") == 2 ? "evaluationpay" : "vippay",
                    "orderName", card.str("vipCardName"), "vipCardId", card.lng("id"), "orderDate", State.now(),
                    "finishDate", "", "orderStatus", "INIT", "orderAmount", amount, "realAmount", 0L, "cost", 0L,
                    "payCardId", pay.lng("id"), "payCard", RepayRoutes.mask(pay.str("cardNo")), "payBank", pay.str("bankName"),
                    "gateway", gateway, "remake", "购买" + card.str("vipCardName"), "granted", "N"));
            return Rec.of("type", "interface", "orderNum", orderNum, "amount", amount, "cost", 0L, "gateway", gateway,
                    "payerId", c.str("customerId"), "data", "");
        });
        // SpeedApi.bindCardHlbSms: POST v2/hlbBindCardSms {bindType PAY | DEPOSIT, cardId, gateway, type}:
        // the code goes to the card's phone
        r.post("v2/hlbBindCardSms", (req, st) -> {
            Rec card = bindableCard(req, st);
            RepayRoutes.sendCode(st, card.str("phone"), "BIND_CARD", bindRef(card, req));
            return true;
        });
        // SpeedApi.bindCardHlb: POST v2/hlbBindCard, the same + smsCode: the card is bound with the gateway
        r.post("v2/hlbBindCard", (req, st) -> {
            Rec card = bindableCard(req, st);
            RepayRoutes.checkCode(st, "BIND_CARD", bindRef(card, req), null, req.str("smsCode"));
            card.list("PAY".equals(req.str("bindType")) ? "payBinds" : "depositBinds").add(req.str("gateway"));
            return true;
        });
        // SpeedApi.paySmsCode: POST v2/speed/pay/sendPageSmsCode {cardId, orderNo}: the pay code goes to
        // the pay card's phone
        r.post("v2/speed/pay/sendPageSmsCode", (req, st) -> {
            Rec o = orderToPay(req, st);
            Rec card = st.find("quickPayCards", "id", o.str("payCardId"));
            RepayRoutes.sendCode(st, card.str("phone"), "PAY", o.str("orderNum"));
            return true;
        });
        // SpeedApi.payConfirm: POST v2/speed/pay/confirm {cardId, orderNo, smsCode}: with the right code
        // the payment goes to the bank and the order is DOING (answered with the order's state)
        r.post("v2/speed/pay/confirm", (req, st) -> {
            Rec o = orderToPay(req, st);
            RepayRoutes.checkCode(st, "PAY", o.str("orderNum"), null, req.str("smsCode"));
            o.put("orderStatus", "DOING");
            o.put("payDate", State.now());
            String msg = "支付已提交，银行处理中";
            return Out.ok(Rec.of("orderNum", o.str("orderNum"), "orderStatus", o.str("orderStatus")))
                    .with("msg", msg).with("message", msg);
        });
        // SpeedApi.orderRecord: POST v2/speed/order/page?pageNo&pageSize {providerId, playerId, orderType,
        // orderStatus?}, newest first
        r.post("v2/speed/order/page", (req, st) -> {
            Rec c = RepayRoutes.member(req, st, "playerId", "memberId");
            settle(st);
            String type = req.str("orderType", "");
            String status = req.str("orderStatus", "");
            List<Rec> rows = FavoriteRoutes.newestFirst(st.where("speedOrders", x -> x.is("memberId", c.str("customerId"))
                    && (type.isEmpty() || x.is("orderType", type)) && (status.isEmpty() || x.is("orderStatus", status))),
                    "orderDate");
            List<Object> out = new ArrayList<>();
            for (Rec o : rows) {
                out.add(Rec.of("orderNum", o.str("orderNum"), "orderType", o.str("orderType"), "orderName", o.str("orderName"),
                        "orderDate", o.str("orderDate"), "finishDate", text(o, "finishDate"), "orderStatus", o.str("orderStatus"),
                        "orderAmount", o.lng("orderAmount"), "realAmount", o.lng("realAmount"), "cost", o.lng("cost"),
                        "payCard", text(o, "payCard"), "payBank", text(o, "payBank"), "remake", text(o, "remake")));
            }
            return Out.page(out, req.lng("pageNo", 1), req.lng("pageSize", 10));
        });
    }

    private static Rec vipChannel(State st) {
        for (Rec ch : st.table("speedChannels")) {
            if (ch.is("isVipPay", "Y") && ch.is("payStatus", "Y")) {
                return ch;
            }
        }
        return null;
    }

    /** The card of a bind request, not yet bound with the gateway for that use. */
    private static Rec bindableCard(Req req, State st) {
        Rec c = RepayRoutes.member(req, st);
        Rec card = ownQuickCard(st, c, req.str("cardId"));
        String bindType = req.str("bindType", "");
        if (!"PAY".equals(bindType) && !"DEPOSIT".equals(bindType)) {
            throw new Fail("BIND-TYPE-ERROR", "绑卡类型错误");
        }
        if (!req.has("gateway")) {
            throw new Fail("CHANNEL-CLOSED", "支付通道维护中");
        }
        if (card.list("PAY".equals(bindType) ? "payBinds" : "depositBinds").contains(req.str("gateway"))) {
            throw new Fail("CARD-ALREADY-BIND", "该卡已绑定");
        }
        return card;
    }

    private static String bindRef(Rec card, Req req) {
        return card.str("id") + ":" + req.str("bindType") + ":" + req.str("gateway");
    }

    /** The customer's order of the request (orderNo), still to pay, with its own pay card (cardId). */
    private static Rec orderToPay(Req req, State st) {
        Rec c = RepayRoutes.member(req, st);
        Rec o = st.find("speedOrders", "orderNum", req.str("orderNo", ""));
        if (o == null || !o.is("memberId", c.str("customerId"))) {
            throw Fail.notFound("订单");
        }
        if (!o.is("orderStatus", "INIT")) {
            throw new Fail("ORDER-STATE-ERROR", "订单状态为" + o.str("orderStatus") + "，不能支付");
        }
        if (!o.is("payCardId", req.str("cardId", ""))) {
            throw new Fail("PAY-CARD-ERROR", "支付卡与订单不一致");
        }
        return o;
    }

    // ------------------------------------------------------------------ quick-pay bank cards

    private void quickPayCards(Router r) {
        // AppApi.bankCardListUser: GET bankCard/user/list -> {size, total, list}
        r.get("bankCard/user/list", (req, st) -> {
            Rec c = RepayRoutes.member(req, st);
            List<Object> out = new ArrayList<>();
            for (Rec card : st.where("quickPayCards", x -> x.is("memberId", c.str("customerId")))) {
                out.add(Rec.of("id", card.lng("id"), "bankName", card.str("bankName"), "bankCode", card.str("bankCode"),
                        "cardLastFour", card.str("cardLastFour"), "typed", card.str("typed"),
                        "settleCard", card.str("settleCard"), "phone", card.str("phone")));
            }
            return Rec.of("size", (long) out.size(), "total", (long) out.size(), "list", out);
        });
        // AppApi.bankCardAddUser: POST bankCard/user/add {bankName, bankCode, cardNo, typed J | X, phone,
        // and for X cvv2, month, year (RSA)} -> true; the first debit card becomes the settlement card
        r.post("bankCard/user/add", (req, st) -> {
            Rec c = RepayRoutes.member(req, st);
            if (!req.has("bankCode") || !req.has("bankName")) {
                throw new Fail("BANK-EMPTY", "请选择银行");
            }
            String cardNo = req.str("cardNo", "");
            if (!cardNo.matches("\\d{12,19}")) {
                throw new Fail("CARD-NO-ERROR", "银行卡号格式不正确");
            }
            String typed = req.str("typed", "");
            if (!"J".equals(typed) && !"X".equals(typed)) {
                throw new Fail("CARD-TYPE-ERROR", "请选择银行卡类型");
            }
            if (!RepayRoutes.isMobile(req.str("phone"))) {
                throw new Fail("MOBILE-ERROR", "手机号格式不正确");
            }
            if ("X".equals(typed) && (!req.has("cvv2") || !req.has("month") || !req.has("year"))) {
                throw new Fail("CARD-INFO-EMPTY", "信用卡需填写CVV2和有效期");
            }
            String id = c.str("customerId");
            if (!st.where("quickPayCards", x -> x.is("memberId", id) && x.is("cardNo", cardNo)).isEmpty()) {
                throw new Fail("BANK-CARD-EXIST", "该银行卡已添加");
            }
            boolean settle = "J".equals(typed)
                    && st.where("quickPayCards", x -> x.is("memberId", id) && x.is("settleCard", "Y")).isEmpty();
            st.table("quickPayCards").add(Rec.of("id", st.nextId("quickPayCards", "id"), "memberId", id,
                    "bankName", req.str("bankName"), "bankCode", req.str("bankCode"), "cardNo", cardNo,
                    "cardLastFour", RepayRoutes.lastFour(cardNo), "typed", typed, "phone", req.str("phone"),
                    "cvv2", req.str("cvv2", ""), "month", req.str("month", ""), "year", req.str("year", ""),
                    "settleCard", settle ? "Y" : "N", "payBinds", new ArrayList<>(), "depositBinds", new ArrayList<>(),
                    "createDate", State.now()));
            return true;
        });
        // AppApi.bankCardDelUser: DELETE bankCard/user/{id} -> true
        r.delete("bankCard/user/{id}", (req, st) -> {
            Rec card = ownQuickCard(st, RepayRoutes.member(req, st), req.str("id"));
            st.table("quickPayCards").remove(card);
            return true;
        });
        // AppApi.bankCardDepositUser: PUT bankCard/user/deposit/{id}: a debit card becomes the settlement card
        r.put("bankCard/user/deposit/{id}", (req, st) -> {
            Rec c = RepayRoutes.member(req, st);
            Rec card = ownQuickCard(st, c, req.str("id"));
            if (!card.is("typed", "J")) {
                throw new Fail("DEPOSIT-CARD-TYPE", "结算卡须为储蓄卡");
            }
            for (Rec x : st.where("quickPayCards", x -> x.is("memberId", c.str("customerId")))) {
                x.put("settleCard", x == card ? "Y" : "N");
            }
            return true;
        });
    }

    private static Rec ownQuickCard(State st, Rec c, String id) {
        Rec card = id == null ? null : st.find("quickPayCards", "id", id);
        if (card == null || !card.is("memberId", c.str("customerId"))) {
            throw new Fail("CARD-NOT-EXIST", "银行卡不存在");
        }
        return card;
    }

    /** "330106********1234". */
    private static String maskId(String id) {
        return id == null || id.length() < 10 ? id : id.substring(0, 6) + "********" + id.substring(id.length() - 4);
    }
}
