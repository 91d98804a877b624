package gateway.routes;

import gateway.Area;
import gateway.Rec;
import gateway.Router;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * What the Home tab loads besides goods: banners, the VIP popup and the promoter ratios. The
 * lucky-draw block (Constants.server_select_prize_all / server_select_winning_info_all) is WinRoutes'.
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
    }
}
