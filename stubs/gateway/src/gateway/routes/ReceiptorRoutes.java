package gateway.routes;

import gateway.Area;
import gateway.Fail;
import gateway.Out;
import gateway.Rec;
import gateway.Req;
import gateway.Router;
import gateway.State;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Receiptor partners (收款员 / 加权分红): district slots bought through the payment
 * centre, the rebates of the districts and the partners of my districts.
 *
 * <p>Tables: districts (districtId, districtName, providerId, shopIds, stockholderNum /
 * partnerNum seats, stockholderPercent / partnerPercent, stockholderAmount / partnerAmount = slot
 * price in yuan); receiptors (id, customerId, districtId, receiptorType "0" stockholder 股东 /
 * "1" partner 合伙人, orderNo, createDate) - the seats taken are counted from it;
 * receiptorOrders (orderNo, customerId, districtId, receiptorType, amount yuan, state "0" unpaid /
 * "1" paid, payFrom); receiptorRebates (id, customerId, districtId, receiptorType, amount in fen,
 * point, shopId, transNo, createDate). A rebate belongs to the month of its createDate: months
 * before the current one are settled (finishDate = the 1st of the next month), the current month
 * is the next payout (下期收益). A seed row may give "currentMonth": true instead of a createDate:
 * it is dated today when first read. Totals are sums of these rows. Balance payment checks the
 * SMS code and takes the price from the balance; Alipay / WeChat stay unpaid (payments, kind
 * RECEIPTOR).
 */
public class ReceiptorRoutes implements Area {
    static final String KIND = "RECEIPTOR";
    static final String STOCKHOLDER = "0";
    static final String PARTNER = "1";

    @Override
    public void routes(Router r) {
        // StoreApi.receiptorList: POST receiptor/showReceiptorList, ReceiptorListVo {customerId,
        // districtName, providerId, searchType (none = by district, "1" = recently active, "3" =
        // most completed)} -> list, or null when none matches
        r.post("receiptor/showReceiptorList", (req, st) -> {
            String name = req.str("districtName", "");
            List<Rec> found = st.where("districts", d -> (!req.has("providerId") || d.is("providerId", req.str("providerId")))
                    && (name.isEmpty() || d.str("districtName").contains(name)));
            String type = req.str("searchType", "");
            if ("1".equals(type)) {
                found.sort(Comparator.comparing((Rec d) -> lastActive(st, d)).reversed());
            } else if ("3".equals(type)) {
                found.sort(Comparator.comparingLong((Rec d) -> rebates(st, x -> x.is("districtId", d.get("districtId"))).size()).reversed());
            } else {
                found.sort(Comparator.comparingLong(d -> d.lng("districtId")));
            }
            if (found.isEmpty()) {
                return null;
            }
            List<Rec> out = new ArrayList<>();
            for (Rec d : found) {
                Rec v = districtView(st, d);
                v.remove("providerId");
                v.remove("stockholderAmount");
                v.remove("partnerAmount");
                out.add(v);
            }
            return out;
        });
        // StoreApi.districtDetails: POST receiptor/findDistrictManagement, DistrictDetailsVo {districtId}
        r.post("receiptor/findDistrictManagement", (req, st) -> {
            List<Rec> out = new ArrayList<>();
            out.add(districtView(st, district(st, req.str("districtId"))));
            return out;
        });
        // StoreApi.receiptorOrderCreate: POST receiptor/createReceiptorEnterOrder,
        // ReceiptorOrderCreateVo {amount, customerId, districtId, providerId, receiptorType} -> order number
        r.post("receiptor/createReceiptorEnterOrder", (req, st) -> {
            Rec c = req.customer();
            Rec d = district(st, req.str("districtId"));
            String type = req.str("receiptorType", "");
            if (!STOCKHOLDER.equals(type) && !PARTNER.equals(type)) {
                throw new Fail("PARAM_ERROR", "请选择入驻类型");
            }
            checkSeat(st, c, d, type);
            String now = State.now();
            Rec o = Rec.of("orderNo", "RO" + st.nextId("receiptorOrders", "orderNo"), "customerId", c.get("customerId"),
                    "districtId", d.lng("districtId"), "receiptorType", type, "amount", price(d, type),
                    "state", "0", "payFrom", "", "createDate", now);
            st.table("receiptorOrders").add(o);
            return o.get("orderNo");
        });
        // StoreApi.receiptorPayOrderCreate: POST pay/createEnterPayOrder, WinCreatePrizeOrderVo as a
        // map {orderNo, enterOrderNo, amount, payMethodEnum, paySourceEnum, phone, code (balance) ...}
        // -> {data: payment QR code, or none when paid}
        r.post("pay/createEnterPayOrder", (req, st) -> {
            Rec c = req.customer();
            String no = req.str("enterOrderNo", req.str("orderNo", ""));
            Rec o = st.find("receiptorOrders", "orderNo", no);
            if (o == null || !o.is("customerId", c.get("customerId"))) {
                throw Fail.notFound("入驻订单");
            }
            if (!o.is("state", "0")) {
                throw new Fail("ORDER_PAID", "订单已支付");
            }
            Rec d = district(st, o.str("districtId"));
            checkSeat(st, c, d, o.str("receiptorType"));
            String method = req.str("payMethodEnum", "");
            if ("ACCOUNT".equals(method)) {
                ShopOpenRoutes.payByBalance(st, req, c, o.dbl("amount"));
                ShopOpenRoutes.payment(st, req, c, KIND, no, o.dbl("amount"), method, "PAID");
                o.put("state", "1");
                o.put("payFrom", method);
                o.put("payDate", State.now());
                st.table("receiptors").add(Rec.of("id", st.nextId("receiptors", "id"), "customerId", c.get("customerId"),
                        "districtId", d.lng("districtId"), "receiptorType", o.get("receiptorType"), "orderNo", no,
                        "createDate", State.now()));
                return Rec.of("data", null);
            }
            return ShopOpenRoutes.unpaid(st, req, c, KIND, no, o.dbl("amount"), method, "BIND_PHONE");
        });

        // FunctionApi.Receiptor.total_rebate + "/" + customerId: settled totals by role, in fen
        r.get("rebate/uapi/receiptor-rebates/count/three/{customerId}", (req, st) -> {
            Rec c = customer(req, st);
            long holder = sum(rebates(st, x -> mine(x, c) && settled(x) && x.is("receiptorType", STOCKHOLDER)), "amount");
            long partner = sum(rebates(st, x -> mine(x, c) && settled(x) && x.is("receiptorType", PARTNER)), "amount");
            return Rec.of("holderAmount", holder, "partnerAmount", partner, "totalAmount", holder + partner);
        });
        // FunctionApi.Receiptor.district_rebate + "/" + customerId: each of my districts (and role)
        // with its settled totals
        r.get("rebate/uapi/receiptor-rebates/count/me/{customerId}", (req, st) -> roleTotals(st, customer(req, st), true));
        // FunctionApi.Receiptor.receiptor1_rebate / receiptor2_rebate + "/" + customerId: the settled
        // months of my stockholder / partner seats
        r.get("rebate/uapi/receiptor-rebates/count/holder/{customerId}", (req, st) -> periods(st, customer(req, st), STOCKHOLDER));
        r.get("rebate/uapi/receiptor-rebates/count/partner/{customerId}", (req, st) -> periods(st, customer(req, st), PARTNER));
        // FunctionApi.Receiptor.district_total_rebate + "/" + providerId ?customerId: the next payout
        r.get("rebate/uapi/receiptor-rebates/total/{providerId}", (req, st) -> {
            Rec c = ShopOpenRoutes.customerOf(req, st);
            List<Rec> rows = rebates(st, x -> mine(x, c) && !settled(x));
            return Rec.of("amount", sum(rows, "amount"), "point", sum(rows, "point"), "districtId", 0L);
        });
        // FunctionApi.Receiptor.district_group_rebate + "/" + providerId ?customerId&pageNo&pageSize:
        // the next payout by district and role
        r.get("rebate/uapi/receiptor-rebates/group/{providerId}", (req, st) ->
                Out.page(roleTotals(st, ShopOpenRoutes.customerOf(req, st), false), req.lng("pageNo", 1), req.lng("pageSize", 10)));
        // FunctionApi.Receiptor.rebate_page_plus + "/" + providerId + objectToQuery(MyRebatePageOtherVo
        // {customerId, startDate, endDate, districtId, pageNo, pageSize}): my rebate rows of a period
        r.get("rebate/uapi/receiptor-rebates/page-plus/{providerId}", (req, st) -> {
            Rec c = ShopOpenRoutes.customerOf(req, st);
            LocalDateTime from = parse(req.str("startDate"));
            LocalDateTime to = parse(req.str("endDate"));
            String district = req.str("districtId", "");
            List<Rec> rows = rebates(st, x -> mine(x, c)
                    && (district.isEmpty() || "-1".equals(district) || x.is("districtId", district))
                    && (from == null || !parse(x.str("createDate")).isBefore(from))
                    && (to == null || !parse(x.str("createDate")).isAfter(to)));
            rows.sort(Comparator.comparing((Rec x) -> x.str("createDate")).reversed());
            List<Rec> out = new ArrayList<>();
            for (Rec x : rows) {
                Rec shop = st.find("shops", "shopId", x.str("shopId") == null ? "" : x.str("shopId"));
                out.add(Rec.of("id", x.lng("id"), "districtId", x.lng("districtId"), "amount", x.lng("amount"),
                        "point", x.lng("point"), "shopId", x.get("shopId"),
                        "shopName", shop == null ? "" : shop.get("shopName"), "transNo", x.get("transNo"),
                        "createDate", x.get("createDate"), "isShow", "Y"));
            }
            return Out.page(out, req.lng("pageNo", 1), req.lng("pageSize", 10));
        });
        // FunctionApi.Receiptor.rebate_my_district ?customerId: the other receiptors of my districts
        // (type "0" stockholder = 内部, "1" partner = 外部)
        r.get("store/uapi/receiptors/myOfDistrict", (req, st) -> {
            Rec c = ShopOpenRoutes.customerOf(req, st);
            List<Object> mine = new ArrayList<>();
            for (Rec x : st.where("receiptors", y -> y.is("customerId", c.get("customerId")))) {
                mine.add(x.str("districtId"));
            }
            List<Rec> out = new ArrayList<>();
            List<String> seen = new ArrayList<>();
            for (Rec x : st.table("receiptors")) {
                if (!mine.contains(x.str("districtId")) || x.is("customerId", c.get("customerId"))
                        || seen.contains(x.str("customerId"))) {
                    continue;
                }
                seen.add(x.str("customerId"));
                Rec o = st.customer(x.str("customerId"));
                String nick = o == null ? "" : VipRoutes.notEmpty(o.str("username")) ? o.str("username") : o.str("realName");
                out.add(Rec.of("nickname", nick, "mobile", o == null ? "" : DoudouRoutes.mask(o.str("mobile")),
                        "type", x.get("receiptorType")));
            }
            return out;
        });
    }

    // ---------------------------------------------------------------- districts

    static Rec district(State st, String id) {
        Rec d = st.find("districts", "districtId", id == null ? "" : id);
        if (d == null) {
            throw Fail.notFound("区域");
        }
        return d;
    }

    /** A district as DistrictDetailsModel.Data reads it; seats taken counted from receiptors. */
    static Rec districtView(State st, Rec d) {
        long shops = 0;
        for (Object id : d.list("shopIds")) {
            if (st.find("shops", "shopId", id) != null) {
                shops++;
            }
        }
        return Rec.of("districtId", d.lng("districtId"), "districtName", d.get("districtName"),
                "providerId", d.get("providerId"), "shopNum", shops,
                "stockholderNum", d.lng("stockholderNum"), "stockholderHaveNum", taken(st, d, STOCKHOLDER),
                "stockholderPercent", d.dbl("stockholderPercent"), "stockholderAmount", d.dbl("stockholderAmount"),
                "partnerNum", d.lng("partnerNum"), "partnerHaveNum", taken(st, d, PARTNER),
                "partnerPercent", d.dbl("partnerPercent"), "partnerAmount", d.dbl("partnerAmount"));
    }

    static long taken(State st, Rec d, String type) {
        return st.where("receiptors", x -> x.is("districtId", d.get("districtId")) && x.is("receiptorType", type)).size();
    }

    static double price(Rec d, String type) {
        return STOCKHOLDER.equals(type) ? d.dbl("stockholderAmount") : d.dbl("partnerAmount");
    }

    /** A seat is free and the customer holds none in the district yet. */
    private static void checkSeat(State st, Rec c, Rec d, String type) {
        if (!st.where("receiptors", x -> x.is("districtId", d.get("districtId")) && x.is("customerId", c.get("customerId"))).isEmpty()) {
            throw new Fail("RECEIPTOR_EXISTS", "您已入驻该区域");
        }
        long seats = STOCKHOLDER.equals(type) ? d.lng("stockholderNum") : d.lng("partnerNum");
        if (taken(st, d, type) >= seats) {
            throw new Fail("RECEIPTOR_FULL", "该区域名额已满");
        }
    }

    /** The newest rebate date of the district ("" without any). */
    private static String lastActive(State st, Rec d) {
        String last = "";
        for (Rec x : rebates(st, y -> y.is("districtId", d.get("districtId")))) {
            if (x.str("createDate").compareTo(last) > 0) {
                last = x.str("createDate");
            }
        }
        return last;
    }

    // ---------------------------------------------------------------- rebates

    /** The rebate rows passing the filter; rows of the seed's current month get today's date first. */
    static List<Rec> rebates(State st, java.util.function.Predicate<Rec> filter) {
        for (Rec x : st.table("receiptorRebates")) {
            if (Boolean.TRUE.equals(x.get("currentMonth")) && !VipRoutes.notEmpty(x.str("createDate"))) {
                x.put("createDate", LocalDate.now() + " 00:00:00");
            }
        }
        return st.where("receiptorRebates", filter);
    }

    private static boolean mine(Rec x, Rec c) {
        return x.is("customerId", c.get("customerId"));
    }

    /** A rebate of a month before the current one has been paid out. */
    static boolean settled(Rec x) {
        return YearMonth.from(parse(x.str("createDate"))).isBefore(YearMonth.now());
    }

    private static long sum(List<Rec> rows, String field) {
        long n = 0;
        for (Rec x : rows) {
            n += x.lng(field);
        }
        return n;
    }

    /**
     * One row per district and role I hold (MyDistrictRebateListModelItem): the settled totals
     * (settled = true) or the next payout's (false).
     */
    private static List<Rec> roleTotals(State st, Rec c, boolean settled) {
        List<Rec> out = new ArrayList<>();
        for (Rec seat : st.where("receiptors", x -> mine(x, c))) {
            Rec d = st.find("districts", "districtId", seat.get("districtId"));
            if (d == null) {
                continue;
            }
            String type = seat.str("receiptorType");
            List<Rec> rows = rebates(st, x -> mine(x, c) && x.is("districtId", d.get("districtId"))
                    && x.is("receiptorType", type) && settled(x) == settled);
            out.add(Rec.of("districtId", d.lng("districtId"), "districtName", d.get("districtName"),
                    "receiptorType", type, "receiptorName", roleName(type),
                    "receiptorPercent", STOCKHOLDER.equals(type) ? d.dbl("stockholderPercent") : d.dbl("partnerPercent"),
                    "amount", sum(rows, "amount"), "point", sum(rows, "point")));
        }
        return out;
    }

    /** The settled months of my seats of one role, newest first (MyReceiptor2RebateModelItem). */
    private static List<Rec> periods(State st, Rec c, String type) {
        Map<String, List<Rec>> byPeriod = new LinkedHashMap<>();
        for (Rec x : rebates(st, y -> mine(y, c) && y.is("receiptorType", type) && settled(y))) {
            YearMonth m = YearMonth.from(parse(x.str("createDate")));
            byPeriod.computeIfAbsent(x.str("districtId") + "/" + m, k -> new ArrayList<>()).add(x);
        }
        String name = VipRoutes.notEmpty(c.str("realName")) ? c.str("realName") : c.str("username");
        List<Rec> out = new ArrayList<>();
        for (Map.Entry<String, List<Rec>> e : byPeriod.entrySet()) {
            Rec first = e.getValue().get(0);
            YearMonth m = YearMonth.parse(e.getKey().substring(e.getKey().indexOf('/') + 1));
            Rec d = st.find("districts", "districtId", first.get("districtId"));
            Rec seat = null;
            for (Rec s : st.where("receiptors", x -> mine(x, c) && x.is("districtId", first.get("districtId")))) {
                seat = s;
            }
            out.add(Rec.of("recordId", "RR" + first.str("districtId") + m.toString().replace("-", ""),
                    "customerId", c.get("customerId"), "providerId", d == null ? "" : d.get("providerId"),
                    "districtId", first.lng("districtId"), "districtName", d == null ? "" : d.get("districtName"),
                    "amount", sum(e.getValue(), "amount"), "point", sum(e.getValue(), "point"),
                    "dateStart", m.atDay(1) + " 00:00:00", "dateEnd", m.atEndOfMonth() + " 23:59:59",
                    "createDate", m.plusMonths(1).atDay(1) + " 00:00:00",
                    "finishDate", m.plusMonths(1).atDay(1) + " 02:00:00",
                    "settleMode", "MONTH", "state", "1",
                    "stockholderId", seat == null ? 0L : seat.lng("id"), "stockholderName", name));
        }
        out.sort(Comparator.comparing((Rec x) -> x.str("finishDate")).reversed());
        return out;
    }

    static String roleName(String type) {
        return STOCKHOLDER.equals(type) ? "股东" : "合伙人";
    }

    private static Rec customer(Req req, State st) {
        req.customer();
        return AccountRoutes.customer(req, st);
    }

    /**
     * "2025-3-01 00:00:00", "2025-03-01 00:00:00" or "2025-03-01" as a date-time; null when empty or
     * no date (RebateDetailsActivity sends "-1--1-..." without its extras: no bound then).
     */
    static LocalDateTime parse(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        int[] v = new int[6];
        int n = 0;
        for (String part : text.trim().split("\\D+")) {
            if (!part.isEmpty() && n < v.length) {
                v[n++] = Integer.parseInt(part);
            }
        }
        try {
            return LocalDateTime.of(v[0], v[1], v[2], v[3], v[4], v[5]);
        } catch (java.time.DateTimeException e) {
            return null;
        }
    }
}
