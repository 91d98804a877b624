package gateway.routes;

import gateway.Area;
import gateway.Router;

/** Membership levels (the sign-in icon on Home and the VIP entry on Mine depend on levelState). */
public class VipRoutes implements Area {

    @Override
    public void routes(Router r) {
        // StoreApi.levelConfig: store/uapi/store-levels/info/config/{providerId}
        r.get("store/uapi/store-levels/info/config/{providerId}", (req, st) -> {
            StartRoutes.provider(req, st);
            return st.single("levelConfig").copy();
        });
    }
}
