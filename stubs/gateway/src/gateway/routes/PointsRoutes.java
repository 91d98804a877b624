package gateway.routes;

import gateway.Area;
import gateway.Fail;
import gateway.Json;
import gateway.Out;
import gateway.Rec;
import gateway.Req;
import gateway.Router;
import gateway.State;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

/**
 * Points (积分): the release of points into the wallet, the point records and the rules,
 * plus the older store-generation record pages.
 *
 * <p>Tables: integralRecords (customerId, content, integral + or -, createDate, expiredDate,
 * source; content "RELEASE  积分释放  n  coin point" for a release). The customer's balance is the
 * customer's "integral"; a release is allowed once a day (customer "integralReleaseDate").
 * Config: single "integralConfig" (releaseConfig is a JSON string: releaseBase = least points to
 * release, releaseRatio = share released, releaseAmountRatio = yuan-cents per point) and single
 * "otherConfig" (expiry rules of points and doudou).
 */
public class PointsRoutes implements Area {
    /** Days before expiry when points count as expiring soon (the "P" filter). */
    static final long EXPIRING_DAYS = 30;

    @Override
    public void routes(Router r) {
        // StoreApi.integralConfig: store/uapi/store-providers/info/integral-config/{providerId}
        r.get("store/uapi/store-providers/info/integral-config/{providerId}", (req, st) -> {
            StartRoutes.provider(req, st);
            return st.single("integralConfig").copy();
        });
        // MainApi.User.doudou_config_rule + "/" + providerId: IntegralAndDoudouRuleModel
        r.get("store/api/store-providers/info/other-config/{providerId}", (req, st) -> {
            StartRoutes.provider(req, st);
            return st.single("otherConfig").copy();
        });
        // StoreApi.integralRelease: today's release of points into the wallet; a second one the
        // same day answers all zeros ("当期释放次数已用完" on the screen)
        r.get("store/uapi/customers/integral/manual-release/{customerId}", (req, st) -> {
            req.customer();
            return release(st, AccountRoutes.customer(req, st));
        });
        // MainApi.User.integral_page + getUrlParams(customerId, orderBy, orderByType, integralType,
        // pageNo, pageSize, expiredType "P" = expiring soon, content "RELEASE" = releases only)
        r.get("store/uapi/customers/page/integral", (req, st) -> {
            Rec me = req.customer();
            Rec c = req.has("customerId") ? AccountRoutes.customer(req, st) : me;
            List<Rec> found = records(st, c, recordFilter(req));
            return Out.page(found, req.lng("pageNo", 1), req.lng("pageSize", 10));
        });
        // GoodsApi.integralList(@QueryMap): POST customer/findIntegralLogPage ?customerId&pageNo&pageSize
        // -> {list, size, total} (IntegralStoreActivity)
        r.post("customer/findIntegralLogPage", (req, st) -> {
            Rec me = req.customer();
            Rec c = req.has("customerId") ? AccountRoutes.customer(req, st) : me;
            return legacyPage(records(st, c, x -> true), req);
        });
        // GoodsApi.integralList(pageNo, pageSize, body {customerId, dyYear, isGt0 1 in / -1 out})
        // POST integral/pageIntegral (IntegralDetailStoreActivity)
        r.post("integral/pageIntegral", (req, st) -> {
            Rec me = req.customer();
            Rec c = req.has("customerId") ? AccountRoutes.customer(req, st) : me;
            String year = req.str("dyYear", "");
            String sign = req.str("isGt0", "");
            return legacyPage(records(st, c, x -> (year.isEmpty() || x.str("createDate").startsWith(year))
                    && ("1".equals(sign) ? x.lng("integral") > 0 : !"-1".equals(sign) || x.lng("integral") < 0)), req);
        });
    }

    private static Predicate<Rec> recordFilter(Req req) {
        String expired = req.str("expiredType", "");
        String content = req.str("content", "");
        String soon = LocalDateTime.now().plusDays(EXPIRING_DAYS).format(VipRoutes.TIME);
        String now = State.now();
        return x -> {
            if (!content.isEmpty() && !String.valueOf(x.get("content")).contains(content)) {
                return false;
            }
            if ("P".equals(expired)) {
                String d = x.str("expiredDate");
                return x.lng("integral") > 0 && (Boolean.TRUE.equals(x.get("expiringSoon"))
                        || (d != null && !d.isEmpty() && d.compareTo(now) > 0 && d.compareTo(soon) <= 0));
            }
            return true;
        };
    }

    /** The customer's records that pass the filter, newest first (copies). */
    static List<Rec> records(State st, Rec c, Predicate<Rec> filter) {
        List<Rec> out = new ArrayList<>();
        for (Rec x : st.where("integralRecords", y -> y.is("customerId", c.get("customerId")))) {
            if (filter.test(x)) {
                out.add(x.copy());
            }
        }
        out.sort(Comparator.comparing((Rec x) -> x.str("createDate")).reversed());
        return out;
    }

    /** The older pages: {list, size (rows on this page), total}. */
    private static Rec legacyPage(List<Rec> all, Req req) {
        Rec page = Out.page(all, req.lng("pageNo", 1), req.lng("pageSize", 10));
        return Rec.of("list", page.get("list"), "size", (long) page.list("list").size(), "total", page.get("total"),
                "currPage", page.get("currPage"), "totalPage", page.get("totalPage"));
    }

    /** One release: points leave the balance, their value goes to the wallet (cents and points). */
    static Rec release(State st, Rec c) {
        synchronized (st) {
            Rec cfg = releaseConfig(st);
            long base = cfg.lng("releaseBase");
            if (VipRoutes.today().equals(c.str("integralReleaseDate"))) {
                return Rec.of("integral", 0L, "balance", 0L, "point", 0L, "differential", 0L);
            }
            long current = c.lng("integral");
            if (current <= 0 || current < base) {
                throw new Fail("INTEGRAL_NOT_ENOUGH", "积分不足" + base + "，暂不能释放");
            }
            double ratio = cfg.get("releaseRatio") == null ? 0.1 : cfg.dbl("releaseRatio");
            long integral = Math.max(1, (long) Math.floor(current * ratio));
            double perPoint = cfg.get("releaseAmountRatio") == null ? 1.0 : cfg.dbl("releaseAmountRatio");
            // value in 1/10000 yuan: one point is worth perPoint cents
            long value = Math.round(integral * perPoint * 100);
            long balance = value / 100;
            long point = value % 100;
            c.put("integral", current - integral);
            c.put("integralUsed", c.lng("integralUsed") + integral);
            c.put("integralReleaseDate", VipRoutes.today());
            c.put("paymentAssets", c.lng("paymentAssets") + balance);
            c.put("balance", c.lng("paymentAssets"));
            c.put("paymentPoint", c.lng("paymentPoint") + point);
            c.put("point", c.lng("paymentPoint"));
            // the content carries the amounts as the screens split them: coin = value / 10000, point = value % 10000
            long total = balance * 100 + point;
            st.table("integralRecords").add(Rec.of("id", st.nextId("integralRecords", "id"),
                    "customerId", c.get("customerId"), "integral", -integral, "used", integral, "differential", 0L,
                    "content", "RELEASE  积分释放  " + integral + "  " + total / 10000 + " " + total % 10000,
                    "source", "RELEASE", "expiredDate", "", "createDate", State.now()));
            return Rec.of("integral", integral, "balance", balance, "point", point, "differential", 0L);
        }
    }

    /** integralConfig.releaseConfig parsed (a JSON string in the config). */
    static Rec releaseConfig(State st) {
        Object parsed = Json.parse(String.valueOf(st.single("integralConfig").get("releaseConfig")).replace("\\", ""));
        return parsed instanceof Rec ? (Rec) parsed : new Rec();
    }

    /** Books points for the customer with a record (gifts of VIP cards and the like). */
    static void addIntegral(State st, Rec c, long n, String content, String source) {
        c.put("integral", c.lng("integral") + n);
        st.table("integralRecords").add(Rec.of("id", st.nextId("integralRecords", "id"),
                "customerId", c.get("customerId"), "integral", n, "used", 0L, "differential", 0L, "content", content,
                "source", source, "expiredDate", LocalDateTime.now().plusYears(1).format(VipRoutes.TIME),
                "createDate", State.now()));
    }
}
