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
 * Doudou (爱豆豆, also the older aiDouDou screens): records, exchange into pension,
 * gifts to another customer, recharge, and the per-shop doudou config of the goods mall.
 *
 * <p>The balance is the customer's "pension" (pensionUsed counts what was spent, pensionAmount the
 * pension money doudou were exchanged into, one doudou = one unit). Tables: pensionRecords
 * (customerId, content, pension + or -, createDate as yyyy-MM-ddTHH:mm:ss), pensionExchanges,
 * pensionGifts (token, fromCustomerId, toCustomerId, pension, state WAIT / DONE), pensionRecharges
 * (orderNo, customerId, amount yuan, pension, payMethod, state "0" unpaid / "1" paid), peasConfigs
 * (doudou per yuan of a shop's goods).
 */
public class DoudouRoutes implements Area {
    /** A recharge costs 10% on top: 2000 doudou for 22.00 yuan. */
    static final double RECHARGE_MARKUP = 1.1;

    @Override
    public void routes(Router r) {
        // StoreApi.doudouPage: store/uapi/customers/page/pension ?pageNo&pageSize&customerId&orderBy
        // &orderByType&expiredType ("P" = expiring soon)
        r.get("store/uapi/customers/page/pension", (req, st) -> {
            Rec me = req.customer();
            Rec c = req.has("customerId") ? AccountRoutes.customer(req, st) : me;
            return Out.page(records(st, c, req.str("expiredType", "")), req.lng("pageNo", 1), req.lng("pageSize", 10));
        });
        // GoodsApi.aiDouDouList: POST customer/findPensionLogPage ?customerId&pageNo&pageSize -> {list, size, total}
        // (createDate as yyyy-MM-dd HH:mm:ss: AiDouDouAdapter shows it as it comes)
        r.post("customer/findPensionLogPage", (req, st) -> {
            Rec me = req.customer();
            Rec c = req.has("customerId") ? AccountRoutes.customer(req, st) : me;
            List<Rec> list = records(st, c, "");
            for (Rec x : list) {
                x.put("createDate", x.str("createDate").replace('T', ' '));
            }
            Rec page = Out.page(list, req.lng("pageNo", 1), req.lng("pageSize", 10));
            page.put("size", (long) page.list("list").size());
            return page;
        });
        // StoreApi.pensionExchange: POST customer/exchangePension ?pension&customerId -> data true
        r.post("customer/exchangePension", (req, st) -> {
            Rec me = req.customer();
            Rec c = req.has("customerId") ? AccountRoutes.customer(req, st) : me;
            long n = count(req.str("pension"));
            synchronized (st) {
                if (n > c.lng("pension")) {
                    throw new Fail("PENSION_NOT_ENOUGH", "爱豆豆不足，当前可用" + c.lng("pension") + "个");
                }
                VipRoutes.addPension(st, c, -n, "兑换养老金");
                c.put("pensionAmount", c.lng("pensionAmount") + n);
                st.table("pensionExchanges").add(Rec.of("customerId", c.get("customerId"), "pension", n,
                        "createDate", State.now()));
            }
            return true;
        });
        // MainApi.User.pension_gift_receive_info + "/" + phone ?pension: the receiver and a gift token
        r.get("store/uapi/customers/pension/gift-receive/{phone}", (req, st) ->
                giftToken(st, req.customer(), req.str("phone"), req.str("pension")));
        // MainApi.User.pension_gift_confirm + "/" + token ?pension: the doudou move
        r.get("store/uapi/customers/pension/gift-confirm/{token}", (req, st) -> {
            giftConfirm(st, req.customer(), req.str("token"));
            return true;
        });
        // GoodsApi.pensionReceiveInfo: POST customer/findGiftPensionReceiveMan ?phone&pension&providerId
        r.post("customer/findGiftPensionReceiveMan", (req, st) ->
                giftToken(st, req.customer(), req.str("phone"), req.str("pension")));
        // StoreApi.pensionPresent: POST customer/giftPension body {token, customerId} -> data true
        r.post("customer/giftPension", (req, st) -> {
            giftConfirm(st, req.customer(), req.str("token"));
            return true;
        });
        // StoreApi.pensionRecharge: POST pay/pensionRecharge body {amount (yuan), relateMan,
        // payMethodEnum, phone and code (balance only), ...} -> {data: payment payload}
        r.post("pay/pensionRecharge", (req, st) -> recharge(req, st));
        // MainApi.User.doudou_config + "/" + providerId ?shopId: the shop's doudou config or null
        r.get("store/api/store-providers/info/peas-config/{providerId}", (req, st) -> {
            StartRoutes.provider(req, st);
            String now = State.now();
            for (Rec p : st.where("peasConfigs", x -> x.is("shopId", req.str("shopId", ""))
                    && x.is("providerId", req.str("providerId")))) {
                if (now.compareTo(p.str("startDate")) >= 0 && now.compareTo(p.str("endDate")) <= 0) {
                    return p.copy();
                }
            }
            return null;
        });
    }

    /** The customer's records, newest first; "P" keeps those expiring within 30 days. */
    static List<Rec> records(State st, Rec c, String expiredType) {
        String soon = LocalDateTime.now().plusDays(PointsRoutes.EXPIRING_DAYS).format(VipRoutes.TIME);
        String now = State.now();
        List<Rec> out = new ArrayList<>();
        for (Rec x : st.where("pensionRecords", y -> y.is("customerId", c.get("customerId")))) {
            String d = x.str("expiredDate");
            if ("P".equals(expiredType) && !(x.lng("pension") > 0 && (Boolean.TRUE.equals(x.get("expiringSoon"))
                    || (d != null && !d.isEmpty() && d.compareTo(now) > 0 && d.compareTo(soon) <= 0)))) {
                continue;
            }
            out.add(x.copy());
        }
        out.sort(Comparator.comparing((Rec x) -> x.str("createDate")).reversed());
        return out;
    }

    /** A positive whole number of doudou. */
    static long count(String text) {
        try {
            long n = Long.parseLong(text == null ? "" : text.trim());
            if (n > 0) {
                return n;
            }
        } catch (NumberFormatException ignored) {
            // not a number: refused below
        }
        throw new Fail("PENSION_NUM_ERROR", "请输入有效个数");
    }

    /** Checks the gift (receiver, amount, balance) and keeps it under a new token until confirmed. */
    static Rec giftToken(State st, Rec giver, String phone, String pensionText) {
        long n = count(pensionText);
        Rec to = st.find("customers", "mobile", phone == null ? "" : phone);
        if (to == null) {
            throw new Fail("CUSTOMER_NOT_FOUND", "该手机号未注册");
        }
        if (to.is("customerId", giver.get("customerId"))) {
            throw new Fail("PENSION_GIFT_SELF", "不能赠送给自己");
        }
        if (n > giver.lng("pension")) {
            throw new Fail("PENSION_NOT_ENOUGH", "爱豆豆不足，当前可用" + giver.lng("pension") + "个");
        }
        String token = State.newToken();
        st.table("pensionGifts").add(Rec.of("token", token, "fromCustomerId", giver.get("customerId"),
                "toCustomerId", to.get("customerId"), "toMobile", to.get("mobile"), "pension", n, "state", "WAIT",
                "createDate", State.now()));
        String name = VipRoutes.notEmpty(to.str("realName")) ? to.str("realName") : to.str("username");
        return Rec.of("token", token, "avatar", to.get("avatar"), "realName", name, "phone", to.get("mobile"));
    }

    /** Moves the doudou of a waiting gift from the giver to the receiver. */
    static void giftConfirm(State st, Rec giver, String token) {
        synchronized (st) {
            Rec gift = st.find("pensionGifts", "token", token == null ? "" : token);
            if (gift == null || !gift.is("fromCustomerId", giver.get("customerId"))) {
                throw Fail.notFound("赠送记录");
            }
            if (!gift.is("state", "WAIT")) {
                throw new Fail("PENSION_GIFT_DONE", "该赠送已完成，请勿重复提交");
            }
            long n = gift.lng("pension");
            if (n > giver.lng("pension")) {
                throw new Fail("PENSION_NOT_ENOUGH", "爱豆豆不足，当前可用" + giver.lng("pension") + "个");
            }
            Rec to = st.customer(gift.str("toCustomerId"));
            VipRoutes.addPension(st, giver, -n, "赠送给" + mask(to.str("mobile")));
            VipRoutes.addPension(st, to, n, "收到" + mask(giver.str("mobile")) + "赠送");
            gift.put("state", "DONE");
            gift.put("confirmDate", State.now());
        }
    }

    static String mask(String mobile) {
        return mobile != null && mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile;
    }

    /** A recharge order; by balance it is paid at once (SMS code checked), otherwise it stays unpaid. */
    private static Rec recharge(Req req, State st) {
        Rec me = req.customer();
        Rec c = req.has("relateMan") ? st.customer(req.str("relateMan")) : me;
        if (c == null) {
            throw Fail.notFound("用户");
        }
        double amount;
        try {
            amount = Double.parseDouble(req.str("amount", ""));
        } catch (NumberFormatException e) {
            throw new Fail("AMOUNT_ERROR", "充值金额有误");
        }
        if (amount <= 0) {
            throw new Fail("AMOUNT_ERROR", "充值金额有误");
        }
        long pension = Math.round(amount * 100 / RECHARGE_MARKUP);
        String method = req.str("payMethodEnum", "");
        synchronized (st) {
            if (c.is("cloudPhoneBound", "N")) {
                throw new Fail("BIND_PHONE", "请先绑定手机号");
            }
            Rec order = Rec.of("orderNo", "PR" + st.nextId("pensionRecharges", "orderNo"),
                    "customerId", c.get("customerId"), "amount", amount, "pension", pension, "payMethod", method,
                    "state", "0", "createDate", State.now());
            if ("ACCOUNT".equals(method)) {
                AccountRoutes.checkSmsCode(st, req.str("phone", c.str("mobile")), req.str("code"), false);
                VipRoutes.payByBalance(c, amount);
                VipRoutes.addPension(st, c, pension, "爱豆豆充值");
                order.put("state", "1");
                order.put("payDate", State.now());
                st.table("pensionRecharges").add(order);
                return Rec.of("data", order.get("orderNo"));
            }
            st.table("pensionRecharges").add(order);
            Rec p = CloudRoutes.standInPayment(st, req, c, order.str("orderNo"), amount, method, "PENSION_RECHARGE");
            return Rec.of("data", OrderRoutes.qrPng(p.str("payUrl"), 300, true));
        }
    }
}
