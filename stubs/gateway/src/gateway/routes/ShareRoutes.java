package gateway.routes;

import gateway.Area;
import gateway.Out;
import gateway.Rec;
import gateway.Router;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Sharing the app: the share pictures (table sharePics: sid, providerId, appId, shareType "1" QR-code
 * posters / "2" register-page posters, shareName, fileUrl), the share records (the customers whose
 * shareCustomerId is the member, i.e. who signed up through the member's share) and the share page
 * the QR codes and links point at.
 */
public class ShareRoutes implements Area {
    /** Order states that are not a payment (待确认, 待付款, 已取消, 已删除). */
    private static final List<String> UNPAID = Arrays.asList("-1", "0", "2", "6");

    @Override
    public void routes(Router r) {
        // AppApi.sharePic ?providerId&appId&shareType
        r.get("findPaySharePicListByShareType", (req, st) -> {
            List<Rec> out = new ArrayList<>();
            for (Rec p : st.where("sharePics", x -> (!req.has("providerId") || x.is("providerId", req.str("providerId")))
                    && (!req.has("appId") || x.get("appId") == null || x.is("appId", req.str("appId")))
                    && (!req.has("shareType") || x.is("shareType", req.str("shareType"))))) {
                Rec v = p.without("appId");
                v.put("sid", p.lng("sid"));
                out.add(v);
            }
            return out;
        });
        // AppApi.member_share_list, POST ?pageNo&pageSize, body {providerId, memberId, realState?}:
        // the members signed up through the member's share, newest first; realState "S" = the
        // real-name verified ones only
        r.post("shareLogs", (req, st) -> {
            String memberId = req.has("memberId") ? req.str("memberId") : req.customer().str("customerId");
            List<Rec> out = new ArrayList<>();
            for (Rec c : FavoriteRoutes.newestFirst(st.where("customers", x -> x.is("shareCustomerId", memberId)
                    && (!req.has("realState") || x.is("realState", req.str("realState")))), "createDate")) {
                String name = c.str("realName");
                if (name == null || name.isEmpty()) {
                    name = c.str("username");
                }
                boolean paid = !st.where("orders", o -> o.is("customerId", c.get("customerId"))
                        && !UNPAID.contains(o.str("state"))).isEmpty();
                out.add(Rec.of("shareMember", name == null ? "" : name, "shareMemberPhone", c.get("mobile"),
                        "createDate", c.get("createDate"), "realState", c.str("realState"), "firstPay", paid ? "Y" : "N"));
            }
            return AddressRoutes.legacyPage(out, req.lng("pageNo", 1), req.lng("pageSize", 10));
        });
        // The share page (Constants.base_url + "small-store/share-page?providerId&appId&mobile"), which
        // the Mine share QR code, ShareActivity and the older share screens link to
        r.get("small-store/share-page", (req, st) -> {
            Rec inviter = req.has("mobile") ? st.find("customers", "mobile", req.str("mobile")) : null;
            String app = String.valueOf(st.single("provider").str("providerName"));
            String who = inviter == null ? "" : esc(first(inviter.str("realName"), inviter.str("username"), inviter.str("mobile")));
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(app) + "</title></head><body>"
                    + "<h1>" + esc(app) + "</h1>"
                    + (inviter == null ? "<p>欢迎注册</p>" : "<p>" + who + " 邀请您注册</p><p id=\"mobile\">"
                    + esc(inviter.str("mobile")) + "</p>")
                    + "</body></html>";
            return new Out.Raw(200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
        });
    }

    private static String first(String... values) {
        for (String v : values) {
            if (v != null && !v.isEmpty()) {
                return v;
            }
        }
        return "";
    }

    private static String esc(String s) {
        return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
