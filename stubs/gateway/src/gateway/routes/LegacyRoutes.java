package gateway.routes;

import gateway.Area;
import gateway.Fail;
import gateway.Out;
import gateway.Rec;
import gateway.Req;
import gateway.Router;
import gateway.State;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The older generations' own screens where their calls are not served elsewhere:
 * the wallet record (WalletRecordActivity), the balance-recharge records (account/BalanceStoreActivity),
 * the banners of the old welfare pages (fragment/mainT2/WelfareFragment) and the H5 pages of
 * Constants.server_ms_host the legacy menu router (eneity/TouchEvent) and PensionCardStoreActivity open.
 * The pension card (养老卡) is served by PensionRoutes.
 *
 * <p>Tables: walletRecords (customerId, amount yuan + in / - out, content, orderNo, createDate, or
 * daysAgo: the row is dated that many days before its first read); rechargeRecords (relateMan,
 * rechargeTypeEnum BALANCE, amount yuan, state "0" done / "1" waiting, createDate);
 * financeProducts (kind card / loan, name, bank, content) for the H5 pages.
 *
 * <p>The wallet record is WalletRoutes' balance log (walletRecords and what the other areas record
 * when the balance moves), in yuan.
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
        // {rechargeTypeEnum BALANCE, relateMan (customerId), state "0"} -> {list [{amount (fen: the
        // screen's BalanceAdapter shows amount x 0.01), createDate}], size, total}, newest first
        r.post("recharge/findRechargeRecordPage", (req, st) -> {
            Rec me = req.customer();
            String relateMan = req.str("relateMan", me.str("customerId"));
            List<Rec> out = new ArrayList<>();
            for (Rec x : st.where("rechargeRecords", y -> y.is("relateMan", relateMan)
                    && (!req.has("rechargeTypeEnum") || y.is("rechargeTypeEnum", req.str("rechargeTypeEnum")))
                    && (!req.has("state") || y.is("state", req.str("state"))))) {
                Rec v = x.copy();
                v.put("amount", (double) Math.round(x.dbl("amount") * 100));
                out.add(v);
            }
            out.sort(Comparator.comparing((Rec x) -> x.str("createDate")).reversed());
            return SearchRoutes.legacyPage(out, req.lng("pageNo", 1), req.lng("pageSize", 10));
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

    /** The balance log (WalletRoutes.log) as WalletRecordModel...X reads it: amounts in yuan. */
    static List<Rec> walletRecords(State st, Rec c) {
        List<Rec> out = new ArrayList<>();
        for (Rec x : WalletRoutes.log(st, c)) {
            out.add(walletItem(x.lng("amount") / 100.0, x.str("content"), x.str("orderNo"), x.str("createDate")));
        }
        return out;
    }

    private static Rec walletItem(double amount, String content, String orderNo, String createDate) {
        return Rec.of("amount", OrderRoutes.round(amount), "content", content == null ? "" : content,
                "orderNo", orderNo == null ? "" : orderNo, "createDate", createDate == null ? "" : createDate);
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
