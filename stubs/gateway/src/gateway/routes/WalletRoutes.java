package gateway.routes;

import gateway.Area;
import gateway.Fail;
import gateway.Out;
import gateway.Rec;
import gateway.Req;
import gateway.Router;
import gateway.State;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The wallet (also the older balance and bank-card screens): the transaction log of
 * the balance, the platform-VIP withdrawal switch, recharging the balance (the payment goes to the
 * pay stand-in and stays unpaid, so the balance does not change), and the older screens'
 * withdrawal cards (table withdrawCards, shared with CloudRoutes). The older wallet record and
 * recharge records are LegacyRoutes'; this area writes into the same tables.
 *
 * <p>The balance is the customer's paymentAssets (fen; "balance" follows it) plus paymentPoint. Its
 * log is computed from the state: table walletRecords (booked movements, LegacyRoutes' table:
 * customerId, amount in yuan + in / - out, content, orderNo, createDate or daysAgo; this area adds
 * point and transType and books the transfers to the cloud account there) together with what the
 * other areas record when the balance moves: payments paid by ACCOUNT (pension cards among them),
 * VIP card orders paid from the account, doudou recharges, lucky-draw orders and prize fees paid by ACCOUNT,
 * share rewards (circleRewards), points releases (integralRecords RELEASE), balance refunds of
 * orders and of travel deposits. Amounts are fen, signed; beforeAmount / afterAmount are worked back
 * from the current balance. A recharge is a row of rechargeRecords (LegacyRoutes' table: orderNo,
 * relateMan, rechargeTypeEnum BALANCE, amount yuan, payMethod, state "0" done / "1" waiting, payNo).
 */
public class WalletRoutes implements Area {

    @Override
    public void routes(Router r) {
        // MainApi.User.trans_record ?pageNo&pageSize&customerId&payOrIncome (income / pay, absent = all)
        // &accountType=PAYMENT -> page of TransLogModel, newest first
        r.get("store/uapi/customers/page/transaction-logs", (req, st) -> {
            Rec me = req.customer();
            Rec c = req.has("customerId") ? AccountRoutes.customer(req, st) : me;
            String dir = req.str("payOrIncome", "");
            String type = req.str("accountType", "");
            List<Rec> rows = new ArrayList<>();
            for (Rec x : log(st, c)) {
                if ((dir.isEmpty() || x.is("payOrIncome", dir)) && (type.isEmpty() || x.is("accountType", type))) {
                    rows.add(x);
                }
            }
            return Out.page(rows, req.lng("pageNo", 1), req.lng("pageSize", 20));
        });
        // StoreApi.withdrawalState: GET vip/myWithdrawalSwitch ?customerId&relateId (provider): code
        // CAN_WITHDRAWAL when the customer holds a valid platform VIP card of that provider whose card
        // allows withdrawal (vipCards.isWithdraw "Y"), else CAN_NOT_WITHDRAWAL
        r.get("vip/myWithdrawalSwitch", (req, st) -> {
            Rec me = req.customer();
            Rec c = req.has("customerId") ? AccountRoutes.customer(req, st) : me;
            String provider = req.str("relateId", c.str("providerId"));
            for (Rec held : st.where("customerVips", v -> v.is("customerId", c.get("customerId")))) {
                Rec card = st.find("vipCards", "id", held.get("vipId"));
                if (card != null && card.is("providerId", provider) && card.is("isWithdraw", "Y")
                        && "0".equals(VipRoutes.heldState(held))) {
                    return Out.fail("CAN_WITHDRAWAL", "可提现");
                }
            }
            return Out.fail("CAN_NOT_WITHDRAWAL", "所购平台会员卡无提现功能");
        });
        // StoreApi.accountRecharge: POST {amount (yuan), payMethodEnum WECHAT / ALIPAY, paySourceEnum,
        // providerId, appId, platform, relateMan, storeIdentityEnum} -> {data: QR code (base64 PNG) of
        // the pay stand-in's page}; BIND_PHONE while the cloud account's phone is not bound
        r.post("pay/accountRecharge", (req, st) -> {
            Rec c = req.customer();
            double amount;
            try {
                amount = Double.parseDouble(req.str("amount", "0"));
            } catch (NumberFormatException e) {
                amount = 0;
            }
            if (amount <= 0) {
                throw new Fail("AMOUNT_ERROR", "请输入有效金额");
            }
            String method = req.str("payMethodEnum", "");
            if (!"WECHAT".equals(method) && !"ALIPAY".equals(method)) {
                throw new Fail("PAY_METHOD_ERROR", "请选择支付方式");
            }
            String identity = req.str("storeIdentityEnum", "CUSTOMER");
            String relateMan = req.str("relateMan", c.str("customerId"));
            Rec a = CloudRoutes.account(st, identity, relateMan);
            if (a == null || !a.is("isPhoneChecked", "Y")) {
                throw new Fail("BIND_PHONE", "请先绑定手机号");
            }
            Rec o = Rec.of("id", st.nextId("rechargeRecords", "id"), "orderNo", "RC" + st.nextId("rechargeRecords", "orderNo"),
                    "relateMan", relateMan, "customerId", c.get("customerId"), "storeIdentityEnum", identity,
                    "rechargeTypeEnum", "BALANCE", "amount", OrderRoutes.round(amount), "payMethod", method,
                    "paySource", req.str("paySourceEnum", ""), "platform", req.str("platform", ""),
                    "appId", req.str("appId", ""), "providerId", req.str("providerId", c.str("providerId")),
                    "state", "1", "createDate", State.now());
            st.table("rechargeRecords").add(o);
            Rec p = CloudRoutes.standInPayment(st, req, c, o.str("orderNo"), o.dbl("amount"), method, "RECHARGE");
            o.put("payNo", p.get("payNo"));
            return Rec.of("data", OrderRoutes.qrPng(p.str("payUrl"), 300, true));
        });
        // AppApi.bankCardList (older BankCardManagerActivity): GET bankCard/findBankCardList ?memberId ->
        // {list [{bankName, cardNo, settleCard, typed}]}
        r.get("bankCard/findBankCardList", (req, st) -> {
            Rec c = member(req, st);
            List<Rec> out = new ArrayList<>();
            for (Rec k : CloudRoutes.cardsOf(st, "CUSTOMER", c.str("customerId"))) {
                out.add(Rec.of("id", k.get("id"), "bankName", k.get("bankName"), "cardNo", k.get("cardNo"),
                        "settleCard", k.get("settleCard"), "typed", k.get("typed"), "phone", k.get("phone")));
            }
            return Rec.of("list", out, "total", (long) out.size());
        });
        // StoreApi.add_bank_card (older root BankCardAddActivity): POST bankCard/addBankCard {memberId,
        // phone, cardNo, bankName, bankCode, typed J / X, cvv2, month, year (RSA, credit cards)}: the card
        // must be the customer's own (real name, ID number and reserved phone at the bank)
        r.post("bankCard/addBankCard", (req, st) -> {
            Rec c = member(req, st);
            if (!c.is("realState", "S")) {
                throw new Fail("REAL_NAME_REQUIRED", "请先完成实名认证");
            }
            String cardNo = req.str("cardNo", "").replace(" ", "");
            String phone = req.str("phone", "");
            CloudRoutes.registryCard(st, cardNo, c.str("realName"), c.str("idCard"), phone);
            for (Rec k : CloudRoutes.cardsOf(st, "CUSTOMER", c.str("customerId"))) {
                if (k.is("cardNo", cardNo)) {
                    throw new Fail("BANK_CARD_EXIST", "该银行卡已添加");
                }
            }
            String typed = req.str("typed", "J");
            Rec k = CloudRoutes.addCard(st, "CUSTOMER", c.str("customerId"), c.str("customerId"), cardNo,
                    req.str("bankName", ""), req.str("bankCode", ""), "X".equals(typed) ? "2" : "1", phone,
                    c.str("realName"), c.str("idCard"));
            k.put("source", "WALLET");
            return true;
        });
        // StoreApi.delete_bank_card: POST bankCard/deleteBankCard ?memberId&cardNo -> data true
        r.post("bankCard/deleteBankCard", (req, st) -> {
            Rec c = member(req, st);
            CloudRoutes.removeCard(st, walletCard(st, c, req.str("cardNo", "")));
            return true;
        });
        // StoreApi.set_deposit_card: POST bankCard/setDepositCard {memberId, cardNo}: the settlement card
        r.post("bankCard/setDepositCard", (req, st) -> {
            Rec c = member(req, st);
            Rec k = walletCard(st, c, req.str("cardNo", ""));
            for (Rec x : CloudRoutes.cardsOf(st, "CUSTOMER", c.str("customerId"))) {
                x.put("settleCard", x == k ? "Y" : "N");
            }
            return true;
        });
    }

    /** The customer of the older calls' memberId, or of the token. */
    private static Rec member(Req req, State st) {
        if (req.has("memberId")) {
            Rec c = st.customer(req.str("memberId"));
            if (c == null) {
                throw Fail.notFound("用户");
            }
            return c;
        }
        return req.customer();
    }

    private static Rec walletCard(State st, Rec c, String cardNo) {
        for (Rec k : CloudRoutes.cardsOf(st, "CUSTOMER", c.str("customerId"))) {
            if (k.is("cardNo", cardNo)) {
                return k;
            }
        }
        throw Fail.notFound("银行卡");
    }

    // ------------------------------------------------------------------ the balance log

    /** Books a movement of the balance (fen and points, signed) in walletRecords. */
    static Rec log(State st, Rec c, long fen, long point, String content, String transType, String orderNo) {
        Rec x = Rec.of("id", st.nextId("walletRecords", "id"), "customerId", c.get("customerId"), "amount", fen / 100.0,
                "point", point, "content", content, "transType", transType, "orderNo", orderNo,
                "createDate", State.now());
        st.table("walletRecords").add(x);
        return x;
    }

    /** The customer's balance log, newest first, as TransLogModel reads it. */
    static List<Rec> log(State st, Rec c) {
        String id = c.str("customerId");
        List<Rec> rows = new ArrayList<>();
        for (Rec w : st.where("walletRecords", x -> x.is("customerId", id))) {
            if (w.str("createDate") == null || w.str("createDate").isEmpty()) {
                // dated on its first read
                w.put("createDate", LocalDateTime.now().minusDays(w.lng("daysAgo")).format(VipRoutes.TIME));
            }
            rows.add(entry(c, fen(w.dbl("amount")), w.lng("point"), w.str("content"), w.str("createDate"),
                    w.str("transType") == null ? "WALLET" : w.str("transType"), w.str("orderNo")));
        }
        for (Rec p : st.where("payments", x -> x.is("customerId", id) && x.is("payMethod", "ACCOUNT")
                && x.is("state", "PAID"))) {
            rows.add(entry(c, -fen(p.dbl("amount")), 0, p.get("kind") == null ? "订单支付" : "余额支付",
                    p.str("createDate"), p.get("kind") == null ? "ORDER_PAY" : p.str("kind"), p.str("orderNo")));
        }
        for (Rec o : st.where("vipOrders", x -> x.is("customerId", id) && "account".equalsIgnoreCase(x.str("payFrom"))
                && x.str("payDate") != null)) {
            rows.add(entry(c, -o.lng("amount"), 0, "购买会员卡 " + o.str("vipTypeName"), o.str("payDate"), "VIP_BUY",
                    o.str("vipOrderNo")));
        }
        for (Rec o : st.where("pensionRecharges", x -> x.is("customerId", id) && x.is("payMethod", "ACCOUNT")
                && x.is("state", "1"))) {
            rows.add(entry(c, -fen(o.dbl("amount")), 0, "爱豆豆充值", date(o, "payDate", "createDate"), "PENSION_RECHARGE",
                    o.str("orderNo")));
        }
        for (Rec o : st.where("winOrders", x -> x.is("customerId", id) && x.is("payMethod", "ACCOUNT")
                && x.str("payDate") != null && !x.str("payDate").isEmpty())) {
            rows.add(entry(c, -fen(o.dbl("amount")), 0, "抽奖活动 " + o.str("activityName"), o.str("payDate"), "WIN_ORDER",
                    o.str("orderNo")));
        }
        for (Rec p : st.where("winPrizes", x -> x.is("customerId", id) && x.is("feeState", "PAID")
                && x.is("feePayMethod", "ACCOUNT"))) {
            rows.add(entry(c, -fen(p.dbl("shippingFee")), 0, "奖品运费 " + p.str("prizeName"),
                    date(p, "feePayDate", "gmtModified"), "PRIZE_FEE", p.str("prizeNo")));
        }
        for (Rec w : st.where("circleRewards", x -> x.is("customerId", id))) {
            rows.add(entry(c, w.lng("amount"), 0, "分享奖励", w.str("createDate"), "SHARE_REWARD", null));
        }
        for (Rec i : st.where("integralRecords", x -> x.is("customerId", id) && x.is("source", "RELEASE"))) {
            long total = releaseValue(i.str("content"));
            rows.add(entry(c, total / 100, total % 100, "积分释放", i.str("createDate"), "INTEGRAL_RELEASE", null));
        }
        for (Rec o : st.where("orders", x -> x.is("customerId", id) && x.is("payFrom", "account")
                && x.str("refundDate") != null)) {
            rows.add(entry(c, fen(o.dbl("discount")), 0, "订单退款", o.str("refundDate"), "ORDER_REFUND", o.str("orderNo")));
        }
        for (Rec o : st.where("activityOrders", x -> x.is("customerId", id) && x.is("payFrom", "ACCOUNT")
                && x.is("state", "2") && x.str("refundDate") != null)) {
            rows.add(entry(c, o.lng("bail"), 0, "保证金退还", o.str("refundDate"), "BAIL_REFUND", o.str("activityOrderNo")));
        }
        rows.sort(Comparator.comparing((Rec x) -> x.str("createDate")).reversed());
        long amount = c.lng("paymentAssets");
        long point = c.lng("paymentPoint");
        for (Rec x : rows) {
            x.put("afterAmount", amount);
            x.put("afterPoint", point);
            amount -= x.lng("amount");
            point -= x.lng("point");
            x.put("beforeAmount", amount);
            x.put("beforePoint", point);
        }
        return rows;
    }

    private static Rec entry(Rec c, long fen, long point, String content, String date, String transType, String orderNo) {
        return Rec.of("accountType", "PAYMENT", "customerId", c.get("customerId"), "providerId", c.get("providerId"),
                "realName", c.get("realName"), "amount", fen, "point", point, "content", content,
                "payOrIncome", fen < 0 || (fen == 0 && point < 0) ? "pay" : "income", "transType", transType,
                "orderNo", orderNo, "createDate", date == null ? "" : date, "createDateStart", null, "createDateEnd", null);
    }

    private static long fen(double yuan) {
        return Math.round(yuan * 100);
    }

    private static String date(Rec r, String field, String fallback) {
        String d = r.str(field);
        return d == null || d.isEmpty() ? r.str(fallback) : d;
    }

    /** A release record's value in 1/10000 yuan, from its content "RELEASE  积分释放  n  coin point". */
    private static long releaseValue(String content) {
        String[] parts = content == null ? new String[0] : content.trim().split("\\s+");
        if (parts.length < 5) {
            return 0;
        }
        try {
            return Long.parseLong(parts[3]) * 10000 + Long.parseLong(parts[4]);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
