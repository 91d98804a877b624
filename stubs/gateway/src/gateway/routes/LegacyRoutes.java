package gateway.routes;

import gateway.Area;
import gateway.Fail;
import gateway.Out;
import gateway.Rec;
import gateway.Req;
import gateway.Router;
import gateway.State;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The older generations' own screens (JOBS.md J2, J4) where their calls are not served elsewhere:
 * the wallet record (WalletRecordActivity), the balance-recharge records (account/BalanceStoreActivity),
 * the pension card (养老卡: PensionCardTypeActivity, PensionCardStoreActivity, PensionOpenCardActivity,
 * PensionDetailStoreActivity, PensionPaymentStoreActivity buying a card), the banners of the old
 * welfare pages (fragment/mainT2/WelfareFragment) and the H5 pages of Constants.server_ms_host the
 * legacy menu router (eneity/TouchEvent) and PensionCardStoreActivity open.
 *
 * <p>Tables: walletRecords (customerId, amount yuan + in / - out, content, orderNo, createDate, or
 * daysAgo: the row is dated that many days before its first read); rechargeRecords (relateMan,
 * rechargeTypeEnum BALANCE, amount yuan, state "0" done / "1" waiting, createDate); pensionCardTypes
 * (typeId, typeName, amount yuan, providerId, isShow); pensionCards (customerId, typeId, typeName,
 * virtualCardNo, insuredAmount, createDate, updateDate); pensionCardOrders (orderNo, customerId,
 * typeId, buyCardTypeEnum OPEN / UPGRADE, amount, payMethod, state "0" unpaid / "1" paid, createDate,
 * payDate); financeProducts (kind card / loan, name, bank, content) for the H5 pages.
 *
 * <p>The wallet record adds to walletRecords what the other tables say left or came back to the
 * balance: balance payments of orders (payments, PayRoutes), orders refunded to the balance, doudou
 * recharges and VIP cards paid by balance, and pension cards bought by balance. The pension records
 * are the doudou exchanged into pension money (pensionExchanges, DoudouRoutes, one doudou = one yuan)
 * and the paid recharges (pensionRecharges); a card's uninsured amount is their sum, its total that
 * plus its insuredAmount.
 */
public class LegacyRoutes implements Area {

    @Override
    public void routes(Router r) {
        // AppApi.memberWalletRecord: POST wallet/record?pageNo&pageSize, body {memberId, startDate,
        // endDate ("yyyy-MM-dd HH:mm:ss")} -> WalletRecordModel data {list [{amount, content,
        // createDate, orderNo}], size, total}, newest first
        r.post("wallet/record", (req, st) -> {
            Rec me = req.customer();
            Rec c = req.has("memberId") ? st.customer(req.str("memberId")) : me;
            if (c == null) {
                throw Fail.notFound("用户");
            }
            String from = req.str("startDate", "");
            String to = req.str("endDate", "");
            List<Rec> out = new ArrayList<>();
            for (Rec x : walletRecords(st, c)) {
                String d = x.str("createDate");
                if ((from.isEmpty() || d.compareTo(from) >= 0) && (to.isEmpty() || d.compareTo(to) <= 0)) {
                    out.add(x);
                }
            }
            out.sort(Comparator.comparing((Rec x) -> x.str("createDate")).reversed());
            return SearchRoutes.legacyPage(out, req.lng("pageNo", 1), req.lng("pageSize", 10));
        });
        // GoodsApi.balanceRechargeRecord: POST recharge/findRechargeRecordPage?pageNo&pageSize, body
        // {rechargeTypeEnum BALANCE, relateMan (customerId), state "0"} -> {list [{amount, createDate}],
        // size, total}, newest first
        r.post("recharge/findRechargeRecordPage", (req, st) -> {
            Rec me = req.customer();
            String relateMan = req.str("relateMan", me.str("customerId"));
            List<Rec> out = new ArrayList<>();
            for (Rec x : st.where("rechargeRecords", y -> y.is("relateMan", relateMan)
                    && (!req.has("rechargeTypeEnum") || y.is("rechargeTypeEnum", req.str("rechargeTypeEnum")))
                    && (!req.has("state") || y.is("state", req.str("state"))))) {
                Rec v = x.copy();
                v.put("amount", x.dbl("amount"));
                out.add(v);
            }
            out.sort(Comparator.comparing((Rec x) -> x.str("createDate")).reversed());
            return SearchRoutes.legacyPage(out, req.lng("pageNo", 1), req.lng("pageSize", 10));
        });

        // GoodsApi.pensionCardInfo: GET pensionCard/findPensionCardInfo?customerId -> PensionCardInfoModel
        // data, null while the customer has no card
        r.get("pensionCard/findPensionCardInfo", (req, st) -> {
            Rec c = ShopRoutes.legacyCustomer(req, st);
            Rec card = st.find("pensionCards", "customerId", c.get("customerId"));
            return card == null ? null : cardView(st, c, card);
        });
        // GoodsApi.pensionCardTypeList: GET pensionCard/findVirtualCardTypeList?providerId
        // -> [{typeId, typeName, amount}]
        r.get("pensionCard/findVirtualCardTypeList", (req, st) -> {
            List<Rec> out = new ArrayList<>();
            for (Rec t : st.where("pensionCardTypes", x -> (!req.has("providerId") || x.is("providerId", req.str("providerId")))
                    && !x.is("isShow", "N"))) {
                out.add(Rec.of("typeId", t.lng("typeId"), "typeName", t.get("typeName"), "amount", t.dbl("amount")));
            }
            out.sort(Comparator.comparingLong(x -> x.lng("typeId")));
            return out;
        });
        // StoreApi.pensionCardBuy: POST pensionCard/buyPensionCard, body {customerId, typeId,
        // buyCardTypeEnum OPEN|UPGRADE, payMethodEnum, paySourceEnum, platform, appId, [amount], and
        // phone + code by balance} -> PensionCardBuyModel data {data: order number (balance: paid, the
        // card is open) or the payment QR code (ALIPAY: the order waits, the stand-in never takes money)}
        r.post("pensionCard/buyPensionCard", (req, st) -> buyCard(req, st));
        // GoodsApi.pensionRecordList: POST pensionAmount/findRecordPage?pageNo&pageSize, body {customerId}
        // -> {list [{amount, createDate, type exchange|recharge}]}, newest first
        r.post("pensionAmount/findRecordPage", (req, st) -> {
            Rec c = ShopRoutes.legacyCustomer(req, st);
            return SearchRoutes.legacyPage(pensionRecords(st, c), req.lng("pageNo", 1), req.lng("pageSize", 10));
        });

        // AppApi.bannerPic: GET banner/findBannerPicList?bannerTag&providerId&appId&isShow -> BannerPicModel
        // data [{bannerImg, ...}] by sort (goods_welfare: the old welfare tab and WelfareActivity)
        r.get("banner/findBannerPicList", (req, st) -> {
            List<Rec> out = new ArrayList<>();
            for (Rec b : st.table("banners")) {
                if ((!req.has("providerId") || b.is("providerId", req.str("providerId")))
                        && (!req.has("appId") || b.is("appId", req.str("appId")))
                        && (!req.has("bannerTag") || b.is("bannerTag", req.str("bannerTag")))
                        && b.lng("isShow") == (req.has("isShow") ? req.lng("isShow", 1) : 1)) {
                    out.add(b.copy());
                }
            }
            out.sort(Comparator.comparingLong(b -> b.lng("sort")));
            return out;
        });

        // Constants.server_ms_host + "thmlf/card.html?username&phone" / "thmlf/loan.html?..." (TouchEvent
        // 信用卡直通车 / 办卡直通车 / 贷款直通车 in WebViewActivity): the card or loan offers, the form
        // filled with the applicant
        r.get("thmlf/card.html", (req, st) -> financePage(req, st, "card", "信用卡直通车"));
        r.get("thmlf/loan.html", (req, st) -> financePage(req, st, "loan", "贷款直通车"));
        // Constants.server_ms_host + "small-store/ka-calc" (PensionCardStoreActivity 养老金计算): the
        // calculator; ?monthly&years gives the sum paid in
        r.get("small-store/ka-calc", (req, st) -> {
            StringBuilder html = new StringBuilder(head("养老金计算"));
            html.append("<form method=\"get\"><p>每月缴存（元）<input name=\"monthly\" value=\"")
                    .append(esc(req.str("monthly", ""))).append("\"></p><p>缴存年限<input name=\"years\" value=\"")
                    .append(esc(req.str("years", ""))).append("\"></p><p><button type=\"submit\">计算</button></p></form>");
            if (req.has("monthly") && req.has("years")) {
                try {
                    double total = Double.parseDouble(req.str("monthly")) * 12 * Double.parseDouble(req.str("years"));
                    html.append("<p id=\"total\">累计缴存：").append(String.format("%.2f", total)).append("元</p>");
                } catch (NumberFormatException e) {
                    html.append("<p id=\"total\">请输入数字</p>");
                }
            }
            html.append("</body></html>");
            return new Out.Raw(200, "text/html;charset=UTF-8", html.toString().getBytes(StandardCharsets.UTF_8));
        });
    }

    // ---------------------------------------------------------------- wallet

    /** What went into or out of the customer's balance, as WalletRecordModel...X reads it (copies). */
    static List<Rec> walletRecords(State st, Rec c) {
        Object id = c.get("customerId");
        List<Rec> out = new ArrayList<>();
        for (Rec w : st.where("walletRecords", x -> x.is("customerId", id))) {
            if (w.str("createDate") == null || w.str("createDate").isEmpty()) {
                w.put("createDate", LocalDateTime.now().minusDays(w.lng("daysAgo")).format(VipRoutes.TIME));
            }
            out.add(walletItem(w.dbl("amount"), w.str("content"), w.str("orderNo"), w.str("createDate")));
        }
        for (Rec p : st.where("payments", x -> x.is("customerId", id) && x.is("payMethod", "ACCOUNT") && x.is("state", "PAID"))) {
            out.add(walletItem(-p.dbl("amount"), "余额支付", p.str("orderNo"), p.str("createDate")));
        }
        for (Rec o : st.where("orders", x -> x.is("customerId", id) && x.is("payFrom", "ACCOUNT") && x.str("refundDate") != null)) {
            out.add(walletItem(o.dbl("discount"), "订单退款", o.str("orderNo"), o.str("refundDate")));
        }
        for (Rec o : st.where("pensionRecharges", x -> x.is("customerId", id) && x.is("payMethod", "ACCOUNT") && x.is("state", "1"))) {
            out.add(walletItem(-o.dbl("amount"), "爱豆豆充值", o.str("orderNo"), o.str("payDate")));
        }
        for (Rec o : st.where("vipOrders", x -> x.is("customerId", id) && "account".equalsIgnoreCase(String.valueOf(x.get("payFrom")))
                && x.str("payDate") != null)) {
            out.add(walletItem(-o.lng("amount") / 100.0, "购买会员卡", o.str("vipOrderNo"), o.str("payDate")));
        }
        for (Rec o : st.where("pensionCardOrders", x -> x.is("customerId", id) && x.is("payMethod", "ACCOUNT") && x.is("state", "1"))) {
            out.add(walletItem(-o.dbl("amount"), "购买养老卡", o.str("orderNo"), o.str("payDate")));
        }
        return out;
    }

    private static Rec walletItem(double amount, String content, String orderNo, String createDate) {
        return Rec.of("amount", OrderRoutes.round(amount), "content", content == null ? "" : content,
                "orderNo", orderNo == null ? "" : orderNo, "createDate", createDate == null ? "" : createDate);
    }

    // ---------------------------------------------------------------- pension card

    /** The card as PensionCardInfoModel.Data reads it; the uninsured part is the pension records' sum. */
    private static Rec cardView(State st, Rec c, Rec card) {
        double uninsured = 0;
        for (Rec x : pensionRecords(st, c)) {
            uninsured += x.dbl("amount");
        }
        double insured = card.dbl("insuredAmount");
        return Rec.of("typeId", card.lng("typeId"), "typeName", card.get("typeName"), "virtualCardNo", card.get("virtualCardNo"),
                "insuredAmount", OrderRoutes.round(insured), "uninsuredAmount", OrderRoutes.round(uninsured),
                "amount", OrderRoutes.round(insured + uninsured));
    }

    /** Doudou exchanged into pension money and paid recharges, newest first. */
    static List<Rec> pensionRecords(State st, Rec c) {
        Object id = c.get("customerId");
        List<Rec> out = new ArrayList<>();
        for (Rec x : st.where("pensionExchanges", y -> y.is("customerId", id))) {
            out.add(Rec.of("type", "exchange", "amount", x.dbl("pension"), "createDate", x.get("createDate")));
        }
        for (Rec x : st.where("pensionRecharges", y -> y.is("customerId", id) && y.is("state", "1"))) {
            out.add(Rec.of("type", "recharge", "amount", x.dbl("amount"),
                    "createDate", x.str("payDate") != null ? x.get("payDate") : x.get("createDate")));
        }
        out.sort(Comparator.comparing((Rec x) -> String.valueOf(x.get("createDate"))).reversed());
        return out;
    }

    /**
     * Opens a card (OPEN, once) or changes its type (UPGRADE, paying the difference). By balance the
     * SMS code is checked, the money leaves the balance and the card changes at once; by Alipay the
     * order waits unpaid.
     */
    private static Rec buyCard(Req req, State st) {
        Rec c = ShopRoutes.legacyCustomer(req, st);
        Rec type = st.find("pensionCardTypes", "typeId", req.str("typeId", ""));
        if (type == null || type.is("isShow", "N")) {
            throw new Fail("PENSION_CARD_TYPE_ERROR", "请选择养老卡类型");
        }
        String kind = req.str("buyCardTypeEnum", "OPEN");
        Rec card = st.find("pensionCards", "customerId", c.get("customerId"));
        double amount;
        if ("UPGRADE".equals(kind)) {
            if (card == null) {
                throw new Fail("PENSION_CARD_NOT_FOUND", "您还未开通养老卡");
            }
            if (card.is("typeId", type.get("typeId"))) {
                throw new Fail("PENSION_CARD_SAME_TYPE", "已是该类型养老卡，请选择其他卡类型");
            }
            Rec old = st.find("pensionCardTypes", "typeId", card.get("typeId"));
            amount = Math.max(0, type.dbl("amount") - (old == null ? 0 : old.dbl("amount")));
        } else {
            if (card != null) {
                throw new Fail("PENSION_CARD_EXIST", "您已开通养老卡");
            }
            amount = type.dbl("amount");
        }
        String method = req.str("payMethodEnum", "");
        if (!"ACCOUNT".equals(method) && !"ALIPAY".equals(method) && !"WECHAT".equals(method)) {
            throw new Fail("PAY_METHOD_ERROR", "请选择支付方式");
        }
        synchronized (st) {
            String phone = req.str("phone", c.str("mobile"));
            if ("ACCOUNT".equals(method)) {
                // the code is used up only once the balance has paid
                AccountRoutes.checkSmsCode(st, phone, req.str("code"), false);
                VipRoutes.payByBalance(c, amount);
                AccountRoutes.checkSmsCode(st, phone, req.str("code"), true);
            }
            Rec order = Rec.of("orderNo", "PC" + st.nextId("pensionCardOrders", "orderNo"), "customerId", c.get("customerId"),
                    "typeId", type.lng("typeId"), "typeName", type.get("typeName"), "buyCardTypeEnum", kind,
                    "amount", OrderRoutes.round(amount), "payMethod", method, "paySource", req.str("paySourceEnum"),
                    "state", "0", "createDate", State.now());
            if (!"ACCOUNT".equals(method)) {
                st.table("pensionCardOrders").add(order);
                return Rec.of("data", VipRoutes.picture("pay " + order.str("orderNo") + " " + method, 300, 300));
            }
            order.put("state", "1");
            order.put("payDate", State.now());
            st.table("pensionCardOrders").add(order);
            if (card == null) {
                st.table("pensionCards").add(Rec.of("customerId", c.get("customerId"), "typeId", type.lng("typeId"),
                        "typeName", type.get("typeName"),
                        "virtualCardNo", String.format("8868%012d", st.nextId("pensionCards", "virtualCardNo") % 1000000000000L),
                        "insuredAmount", 0.0, "createDate", State.now(), "updateDate", State.now()));
            } else {
                card.put("typeId", type.lng("typeId"));
                card.put("typeName", type.get("typeName"));
                card.put("updateDate", State.now());
            }
            return Rec.of("data", order.get("orderNo"));
        }
    }

    // ---------------------------------------------------------------- pages

    private static Out.Raw financePage(Req req, State st, String kind, String title) {
        StringBuilder html = new StringBuilder(head(title));
        html.append("<form><p>姓名<input name=\"username\" value=\"").append(esc(req.str("username", "")))
                .append("\"></p><p>手机号<input name=\"phone\" value=\"").append(esc(req.str("phone", "")))
                .append("\"></p></form><ul>");
        for (Rec p : st.where("financeProducts", x -> x.is("kind", kind))) {
            html.append("<li><b>").append(esc(p.str("name"))).append("</b> ").append(esc(p.str("bank")))
                    .append("<br>").append(esc(p.str("content"))).append("</li>");
        }
        html.append("</ul></body></html>");
        return new Out.Raw(200, "text/html;charset=UTF-8", html.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String head(String title) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h3>"
                + esc(title) + "</h3>";
    }

    private static String esc(String s) {
        return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
