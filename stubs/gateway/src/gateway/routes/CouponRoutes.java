package gateway.routes;

import gateway.Area;
import gateway.Out;
import gateway.Rec;
import gateway.Router;
import java.util.ArrayList;
import java.util.List;

/** The customer's coupons (state "0" = unused, as the Mine tab counts them). */
public class CouponRoutes implements Area {

    @Override
    public void routes(Router r) {
        // FunctionApi.Coupon.coupon_page ?pageNo&pageSize&customerId&providerId&state
        r.get("sale/uapi/provider-coupons/page", (req, st) -> {
            req.customer();
            List<Rec> found = new ArrayList<>();
            for (Rec c : st.table("coupons")) {
                boolean match = true;
                for (String f : new String[] {"customerId", "providerId", "state", "couponType"}) {
                    match &= !req.has(f) || c.is(f, req.str(f));
                }
                if (match) {
                    found.add(c.copy());
                }
            }
            return Out.page(found, req.lng("pageNo", 1), req.lng("pageSize", 10));
        });
    }
}
