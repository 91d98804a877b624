package gateway.routes;

import gateway.Area;
import gateway.Rec;
import gateway.Router;
import gateway.State;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

/**
 * What the Home tab loads besides goods: banners, the VIP popup, the promoter ratios, and the
 * lucky-draw block (prizes of the running activities in winActivities, newest winners from
 * winRecords; Constants.server_select_prize_all / server_select_winning_info_all, which the app
 * calls through http/OkHttpManager).
 */
public class HomeRoutes implements Area {

    @Override
    public void routes(Router r) {
        // MainApi.Other.banner + "/" + providerId ?appId&bannerTag
        r.get("extra/uapi/banners/list/front/{providerId}", (req, st) -> {
            String appId = req.str("appId");
            String tag = req.str("bannerTag");
            List<Rec> out = new ArrayList<>();
            for (Rec b : st.table("banners")) {
                if (b.is("providerId", req.str("providerId")) && b.lng("isShow") == 1
                        && (appId == null || b.is("appId", appId)) && (tag == null || b.is("bannerTag", tag))) {
                    out.add(b.copy());
                }
            }
            out.sort(Comparator.comparingLong(b -> b.lng("sort")));
            return out;
        });
        // MainApi.Other.popup_vip ?providerId&customerId: open unless the customer already holds that VIP
        r.get("extra/uapi/windows/info/pop-up/vip", (req, st) -> {
            Rec p = st.find("popups", "providerId", req.str("providerId", ""));
            if (p == null) {
                return null;
            }
            Rec out = p.copy();
            String customerId = req.str("customerId", "");
            boolean holds = !st.where("customerVips",
                    v -> v.is("customerId", customerId) && v.is("vipId", p.get("vipId"))).isEmpty();
            out.put("isOpen", Boolean.TRUE.equals(p.get("isOpen")) && !holds);
            return out;
        });
        // MainApi.Other.promoter_config + "/" + providerId
        r.get("order/api/orders/promoter/config/{providerId}", (req, st) -> {
            StartRoutes.provider(req, st);
            return st.single("promoterConfig").copy();
        });
        // Constants.server_select_prize_all, POST JSON {shopsplatformId}: the prizes of every
        // activity of the provider that is running now (WinPrizeAllModel.Data)
        r.post("winning/selectPrizeAll", (req, st) -> {
            String providerId = req.str("shopsplatformId", req.str("providerId"));
            List<Rec> out = new ArrayList<>();
            for (Rec a : runningActivities(st, providerId)) {
                for (Object o : a.list("prizes")) {
                    Rec p = (Rec) o;
                    if (!"0".equals(p.str("state"))) {
                        out.add(Rec.of("giftPrice", p.dbl("price"), "pictureUrl", p.get("img"), "giftName", p.get("name"),
                                "prizeId", p.get("prizeId"), "activityId", a.get("id"), "activityName", a.get("name")));
                    }
                }
            }
            return out;
        });
        // Constants.server_select_winning_info_all ?providerId: the newest winners, the mobile
        // masked (WinningInfoAllModel.Data)
        r.get("winning/selectWinningInfoAll", (req, st) -> {
            String providerId = req.str("providerId");
            List<Rec> records = st.where("winRecords",
                    w -> providerId == null || w.is("providerId", providerId));
            records.sort(Comparator.comparing((Rec w) -> w.str("createDate")).reversed());
            List<Rec> out = new ArrayList<>();
            for (Rec w : records) {
                out.add(Rec.of("phone", maskMobile(w.str("mobile")), "giftName", w.get("prizeName"),
                        "createDate", w.get("createDate")));
                if (out.size() == 20) {
                    break;
                }
            }
            return out;
        });
    }

    /** Activities of the provider whose startDate..endDate (ms) holds now. */
    static List<Rec> runningActivities(State st, String providerId) {
        long now = System.currentTimeMillis();
        return st.where("winActivities", a -> (providerId == null || a.is("providerId", providerId))
                && !Objects.equals(a.str("state"), "0") && a.lng("startDate") <= now && now <= a.lng("endDate"));
    }

    /** 13800000001 -> 138****0001. */
    static String maskMobile(String mobile) {
        if (mobile == null || mobile.length() < 7) {
            return mobile == null ? "" : mobile;
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
    }
}
