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
 * RSU holdings (RSU限售股): the exchange config, the customer's digital-asset account,
 * the units held, exchanging doudou (爱豆豆, the customer's pension) into units, and the exchange
 * records.
 *
 * <p>The single "rsuExchangeConfig" (id, providerId, exchangeBase = the least doudou per exchange,
 * exchangePre = doudou per unit). Tables: rsuAccounts (id, customerId, providerId, assetsId, state
 * "1" open, createDate; its assets are the sum of its effective exchanges), rsuExchanges (id,
 * applyId, customerId, providerId, pension spent, assets gained, state "0" effective / "2" void,
 * createDate). An exchange spends exchangePre doudou per unit (a remainder stays with the customer)
 * and books the doudou in pensionRecords; the first exchange opens the account.
 */
public class RsuRoutes implements Area {

    @Override
    public void routes(Router r) {
        // MainApi.User.rsu_exchange_config ?providerId -> RsuExchangeConfigEntity
        r.get("store/uapi/customers/findPensionExchangeConfig", (req, st) -> config(req, st).copy());
        // MainApi.User.rsu_account ?customerId -> RsuAccountEntity, null without an account
        r.get("store/uapi/customers/findNumberAssets", (req, st) -> {
            Rec c = customer(req, st);
            Rec a = st.find("rsuAccounts", "customerId", c.get("customerId"));
            if (a == null) {
                return null;
            }
            Rec v = a.copy();
            v.put("assets", assets(st, c));
            v.put("phone", c.get("mobile"));
            v.put("username", c.get("username"));
            return v;
        });
        // MainApi.User.rsu_assets ?customerId -> the units held (a number)
        r.get("store/uapi/customers/findHaveNumberAssets", (req, st) -> assets(st, customer(req, st)));
        // MainApi.User.rsu_exchange ?providerId&customerId&pension (GET) -> data true
        r.get("store/uapi/customers/customerPensionExchange", (req, st) -> {
            Rec c = customer(req, st);
            Rec cfg = config(req, st);
            long pension = req.lng("pension", 0);
            long base = cfg.lng("exchangeBase");
            long pre = Math.max(1, cfg.lng("exchangePre"));
            if (pension <= 0) {
                throw new Fail("PENSION_EMPTY", "请输入兑换爱豆豆数量");
            }
            if (pension < base) {
                throw new Fail("RSU_EXCHANGE_BASE", base + "起兑换");
            }
            if (pension > c.lng("pension")) {
                throw new Fail("PENSION_NOT_ENOUGH", "爱豆豆不足，当前可用" + c.lng("pension") + "个");
            }
            long units = pension / pre;
            if (units <= 0) {
                throw new Fail("RSU_EXCHANGE_BASE", pre + "个爱豆豆起兑换");
            }
            long spent = units * pre;
            Rec a = st.find("rsuAccounts", "customerId", c.get("customerId"));
            if (a == null) {
                a = Rec.of("id", st.nextId("rsuAccounts", "id"), "customerId", c.get("customerId"),
                        "providerId", cfg.get("providerId"), "assetsId", "RSU" + st.nextId("rsuAccounts", "assetsId"),
                        "state", "1", "adminId", null, "startDate", null, "endDate", null, "finishDate", null,
                        "createDate", State.now());
                st.table("rsuAccounts").add(a);
            }
            VipRoutes.addPension(st, c, -spent, "兑换RSU限售股");
            long id = st.nextId("rsuExchanges", "id");
            st.table("rsuExchanges").add(Rec.of("id", id, "applyId", "RA" + id, "customerId", c.get("customerId"),
                    "providerId", cfg.get("providerId"), "pension", spent, "assets", units, "state", "0",
                    "assetsState", null, "adminId", null, "startDate", null, "endDate", null, "finishDate", null,
                    "createDate", State.now()));
            return true;
        });
        // MainApi.User.rsu_exchange_record + objectToQuery(RsuExchangeRecordVo {customerId, pageNo, pageSize,
        // state, startDate, endDate}) -> page of RsuExchangeRecordEntity, newest first
        r.get("store/uapi/customers/findNumberAssetsApplyPage", (req, st) -> {
            Rec c = customer(req, st);
            String from = req.str("startDate", "");
            String to = req.str("endDate", "");
            List<Rec> rows = new ArrayList<>();
            for (Rec x : st.where("rsuExchanges", x -> x.is("customerId", c.get("customerId"))
                    && (!req.has("state") || x.is("state", req.str("state"))))) {
                String d = x.str("createDate");
                if ((from.isEmpty() || d.compareTo(from) >= 0) && (to.isEmpty() || d.compareTo(to) <= 0)) {
                    Rec v = x.copy();
                    v.put("phone", c.get("mobile"));
                    v.put("username", c.get("username"));
                    rows.add(v);
                }
            }
            rows.sort(Comparator.comparing((Rec x) -> x.str("createDate")).reversed());
            return Out.page(rows, req.lng("pageNo", 1), req.lng("pageSize", 10));
        });
    }

    private static Rec customer(Req req, State st) {
        Rec me = req.customer();
        return req.has("customerId") ? AccountRoutes.customer(req, st) : me;
    }

    private static Rec config(Req req, State st) {
        Rec cfg = st.single("rsuExchangeConfig");
        if (req.has("providerId") && !cfg.is("providerId", req.str("providerId"))) {
            throw Fail.notFound("兑换配置");
        }
        return cfg;
    }

    /** Units of the customer's effective exchanges. */
    private static long assets(State st, Rec c) {
        long n = 0;
        for (Rec x : st.where("rsuExchanges", x -> x.is("customerId", c.get("customerId")) && x.is("state", "0"))) {
            n += x.lng("assets");
        }
        return n;
    }
}
