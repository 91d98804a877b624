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
 * The pension card (养老卡, older screens): card types, the customer's card, its records
 * and buying / upgrading a card. Recharging goes through pay/pensionRecharge (DoudouRoutes).
 *
 * <p>Tables: pensionCardTypes (typeId, typeName, amount = price in yuan, providerId);
 * pensionCards (customerId, typeId, virtualCardNo, insuredAmount yuan, createDate);
 * pensionCardOrders (orderNo, customerId, typeId, buyCardTypeEnum OPEN / UPGRADE, amount yuan,
 * payFrom, state "0" unpaid / "1" paid). The card's records are the customer's paid recharges
 * (pensionRecharges state "1": type "recharge", amount in yuan) and doudou exchanges
 * (pensionExchanges: type "exchange", one doudou = 0.01 yuan); the card's amount is their sum, of
 * which insuredAmount is insured. An upgrade goes to the next dearer type and costs its price.
 * Balance payment checks the SMS code; Alipay / WeChat stay unpaid (payments, kind PENSION_CARD;
 * PHONE-NOT-BIND without a bound phone, as PensionPaymentStoreActivity reads it).
 */
public class PensionRoutes implements Area {
    static final String KIND = "PENSION_CARD";

    @Override
    public void routes(Router r) {
        // GoodsApi.pensionCardTypeList: GET pensionCard/findVirtualCardTypeList ?providerId
        r.get("pensionCard/findVirtualCardTypeList", (req, st) -> {
            List<Rec> out = new ArrayList<>();
            for (Rec t : types(st, req.str("providerId"))) {
                out.add(Rec.of("typeId", t.lng("typeId"), "typeName", t.get("typeName"), "amount", t.dbl("amount")));
            }
            return out;
        });
        // GoodsApi.pensionCardInfo: GET pensionCard/findPensionCardInfo ?customerId -> the card, or null
        r.get("pensionCard/findPensionCardInfo", (req, st) -> {
            Rec c = ShopOpenRoutes.customerOf(req, st);
            Rec card = card(st, c);
            if (card == null) {
                return null;
            }
            Rec t = st.find("pensionCardTypes", "typeId", card.get("typeId"));
            double amount = 0;
            for (Rec x : records(st, c)) {
                amount += x.dbl("amount");
            }
            amount = OrderRoutes.round(amount);
            double insured = Math.min(amount, card.dbl("insuredAmount"));
            return Rec.of("typeId", card.lng("typeId"), "typeName", t == null ? "" : t.get("typeName"),
                    "virtualCardNo", card.get("virtualCardNo"), "amount", amount, "insuredAmount", insured,
                    "uninsuredAmount", OrderRoutes.round(amount - insured));
        });
        // GoodsApi.pensionRecordList: POST pensionAmount/findRecordPage ?pageNo&pageSize, body
        // {customerId} -> {list: [{amount, createDate, type}]}, newest first
        r.post("pensionAmount/findRecordPage", (req, st) -> {
            Rec c = ShopOpenRoutes.customerOf(req, st);
            return Out.page(records(st, c), req.lng("pageNo", 1), req.lng("pageSize", 10));
        });
        // StoreApi.pensionCardBuy: POST pensionCard/buyPensionCard {buyCardTypeEnum, customerId, typeId
        // (the current type for an upgrade), payMethodEnum, paySourceEnum, platform, appId, phone and
        // code (balance), amount (others)} -> {data: payment QR code, or none when paid}
        r.post("pensionCard/buyPensionCard", (req, st) -> buy(req, st));
    }

    private static Object buy(Req req, State st) {
        Rec c = req.customer();
        String kind = req.str("buyCardTypeEnum", "OPEN");
        Rec card = card(st, c);
        Rec type;
        if ("UPGRADE".equals(kind)) {
            if (card == null) {
                throw new Fail("PENSION_CARD_NONE", "请先开通养老卡");
            }
            Rec current = st.find("pensionCardTypes", "typeId", card.get("typeId"));
            type = null;
            for (Rec t : types(st, c.str("providerId"))) {
                if (t.dbl("amount") > (current == null ? 0 : current.dbl("amount"))
                        && (type == null || t.dbl("amount") < type.dbl("amount"))) {
                    type = t;
                }
            }
            if (type == null) {
                throw new Fail("PENSION_CARD_TOP", "您已是最高等级养老卡，无需再升级");
            }
        } else {
            if (card != null) {
                throw new Fail("PENSION_CARD_EXISTS", "您已开通养老卡");
            }
            type = st.find("pensionCardTypes", "typeId", req.str("typeId", ""));
            if (type == null) {
                throw Fail.notFound("养老卡类型");
            }
        }
        String method = req.str("payMethodEnum", "");
        double yuan = type.dbl("amount");
        if ("ACCOUNT".equals(method)) {
            ShopOpenRoutes.payByBalance(st, req, c, yuan);
        }
        Rec o = Rec.of("orderNo", "PC" + st.nextId("pensionCardOrders", "orderNo"), "customerId", c.get("customerId"),
                "typeId", type.lng("typeId"), "buyCardTypeEnum", kind, "amount", yuan, "payFrom", method,
                "state", "0", "createDate", State.now());
        if (!"ACCOUNT".equals(method)) {
            Rec answer = ShopOpenRoutes.unpaid(st, req, c, KIND, o.str("orderNo"), yuan, method, "PHONE-NOT-BIND");
            st.table("pensionCardOrders").add(o);
            return answer;
        }
        st.table("pensionCardOrders").add(o);
        ShopOpenRoutes.payment(st, req, c, KIND, o.str("orderNo"), yuan, method, "PAID");
        o.put("state", "1");
        o.put("payDate", State.now());
        if (card == null) {
            String digits = c.str("customerId").replaceAll("\\D", "");
            card = Rec.of("customerId", c.get("customerId"), "typeId", type.lng("typeId"),
                    "virtualCardNo", "621700" + String.format("%010d", Long.parseLong(digits.isEmpty() ? "0" : digits)),
                    "insuredAmount", 0.0, "createDate", State.now());
            st.table("pensionCards").add(card);
        } else {
            card.put("typeId", type.lng("typeId"));
            card.put("upgradeDate", State.now());
        }
        return Rec.of("data", null);
    }

    static List<Rec> types(State st, String providerId) {
        List<Rec> out = st.where("pensionCardTypes", t -> providerId == null || providerId.isEmpty() || t.is("providerId", providerId));
        out.sort(Comparator.comparingLong(t -> t.lng("typeId")));
        return out;
    }

    static Rec card(State st, Rec c) {
        return st.find("pensionCards", "customerId", c.get("customerId"));
    }

    /** The card's records: paid recharges and doudou exchanges, newest first. */
    static List<Rec> records(State st, Rec c) {
        List<Rec> out = new ArrayList<>();
        for (Rec x : st.where("pensionRecharges", y -> y.is("customerId", c.get("customerId")) && y.is("state", "1"))) {
            out.add(Rec.of("type", "recharge", "amount", x.dbl("amount"), "createDate", x.get("createDate")));
        }
        for (Rec x : st.where("pensionExchanges", y -> y.is("customerId", c.get("customerId")))) {
            out.add(Rec.of("type", "exchange", "amount", OrderRoutes.round(x.lng("pension") / 100.0),
                    "createDate", x.get("createDate")));
        }
        out.sort(Comparator.comparing((Rec x) -> x.str("createDate")).reversed());
        return out;
    }
}
