package gateway.routes;

import gateway.Area;
import gateway.Fail;
import gateway.Out;
import gateway.Rec;
import gateway.Req;
import gateway.Router;
import gateway.State;
import java.util.ArrayList;
import java.util.List;

/**
 * Travel / activity sign-up with a deposit (保证金): the provider's activities, their
 * details, the sign-up paid by balance (the deposit moves from the balance into the customer's
 * "bail", in fen), the customer's sign-ups and the deposit refund.
 *
 * <p>Tables: storeActivities (activityId, activityName, bail in fen, enrollNum, startDate,
 * endDate, img, poster, isSharePhone, isPensionCard, providerId, providerName, rule, state "0"
 * open for sign-up / "1" closed); activityOrders (activityOrderNo, activityId, customerId, bail in
 * fen, payFrom, phone, sharePhone, state "0" signed up, deposit held / "1" refund under way / "2"
 * refunded / "9" unpaid, createDate). A customer is signed up while an order of the activity is in
 * state "0"; enrolledNum counts those. A balance refund is made at once (data true); a deposit paid
 * otherwise goes to "1" and answers the refund number. Alipay / WeChat sign-ups stay unpaid
 * (payments, kind ACTIVITY).
 */
public class TravelRoutes implements Area {
    static final String KIND = "ACTIVITY";

    @Override
    public void routes(Router r) {
        // StoreApi.activityList: POST sale/uapi/store-activitys/activity/page ?pageNo&pageSize,
        // body {relateId (provider), identity PROVIDER, customerId, state}
        r.post("sale/uapi/store-activitys/activity/page", (req, st) -> {
            Rec c = req.customerOrNull();
            String state = req.str("state", "");
            List<Rec> out = new ArrayList<>();
            for (Rec a : st.where("storeActivities", x -> (!req.has("relateId") || x.is("providerId", req.str("relateId")))
                    && (state.isEmpty() || x.is("state", state)))) {
                out.add(Rec.of("activityId", a.get("activityId"), "activityName", a.get("activityName"),
                        "poster", a.get("poster"), "isSharePhone", a.get("isSharePhone"),
                        "isSignUp", signedUp(st, a, c) ? "Y" : "N"));
            }
            return Out.page(out, req.lng("pageNo", 1), req.lng("pageSize", 10));
        });
        // StoreApi.activityDetails: GET sale/uapi/store-activitys/findStoreActivityInfo ?activityId
        r.get("sale/uapi/store-activitys/findStoreActivityInfo", (req, st) -> {
            Rec a = activity(st, req.str("activityId"));
            Rec v = a.copy();
            v.put("bail", a.lng("bail"));
            v.put("enrollNum", a.lng("enrollNum"));
            v.put("enrolledNum", enrolled(st, a));
            v.put("isSignUp", signedUp(st, a, req.customerOrNull()) ? "Y" : "N");
            return v;
        });
        // StoreApi.activityPayOrderCreate: POST order/uapi/pays/activity {activityId, customerId,
        // phone, amount (not for balance), payMethodEnum, paySourceEnum, platform, sharePhone, code
        // (balance), appId, shopAppId} -> {data: payment QR code, or none when paid}
        r.post("order/uapi/pays/activity", (req, st) -> {
            Rec c = req.customer();
            Rec a = activity(st, req.str("activityId"));
            if (!a.is("state", "0")) {
                throw new Fail("ACTIVITY_CLOSED", "活动已结束报名");
            }
            if (signedUp(st, a, c)) {
                throw new Fail("ACTIVITY_SIGNED_UP", "您已报名该活动");
            }
            if (enrolled(st, a) >= a.lng("enrollNum")) {
                throw new Fail("ACTIVITY_FULL", "报名人数已满");
            }
            String sharePhone = req.str("sharePhone", "");
            if (a.is("isSharePhone", "Y")) {
                if (sharePhone.isEmpty()) {
                    throw new Fail("SHARE_PHONE_EMPTY", "请输入推荐人手机号");
                }
                if (AccountRoutes.customerByMobile(st, sharePhone, a.str("providerId")) == null) {
                    throw new Fail("SHARE_PHONE_NOT_FOUND", "推荐人不存在");
                }
            }
            String method = req.str("payMethodEnum", "");
            double yuan = a.lng("bail") / 100.0;
            if ("ACCOUNT".equals(method)) {
                ShopOpenRoutes.payByBalance(st, req, c, yuan);
            }
            st.table("activityOrders").removeIf(o -> o.is("customerId", c.get("customerId"))
                    && o.is("activityId", a.get("activityId")) && o.is("state", "9"));
            Rec o = Rec.of("activityOrderNo", "AO" + st.nextId("activityOrders", "activityOrderNo"),
                    "activityId", a.get("activityId"), "customerId", c.get("customerId"), "bail", a.lng("bail"),
                    "phone", req.str("phone", c.str("mobile")), "sharePhone", sharePhone, "payFrom", method,
                    "state", "9", "createDate", State.now());
            st.table("activityOrders").add(o);
            if ("ACCOUNT".equals(method)) {
                ShopOpenRoutes.payment(st, req, c, KIND, o.str("activityOrderNo"), yuan, method, "PAID");
                o.put("state", "0");
                o.put("payDate", State.now());
                c.put("bail", c.lng("bail") + a.lng("bail"));
                return Rec.of("data", null);
            }
            return ShopOpenRoutes.unpaid(st, req, c, KIND, o.str("activityOrderNo"), yuan, method, "BIND_PHONE");
        });
        // StoreApi.customerActivityList: POST sale/uapi/store-activitys/activityCustomer/page
        // ?pageNo&pageSize, body {customerId}: the customer's sign-ups (unpaid ones left out), newest first
        r.post("sale/uapi/store-activitys/activityCustomer/page", (req, st) -> {
            Rec c = ShopOpenRoutes.customerOf(req, st);
            List<Rec> out = new ArrayList<>();
            for (Rec o : st.where("activityOrders", x -> x.is("customerId", c.get("customerId")) && !x.is("state", "9"))) {
                out.add(0, orderView(st, o, c));
            }
            return Out.page(out, req.lng("pageNo", 1), req.lng("pageSize", 10));
        });
        // StoreApi.activityRefund: POST order/uapi/refunds/refund/createActivityRefund ?activityOrderNo
        r.post("order/uapi/refunds/refund/createActivityRefund", (req, st) -> {
            Rec c = req.customer();
            Rec o = st.find("activityOrders", "activityOrderNo", req.str("activityOrderNo", ""));
            if (o == null || !o.is("customerId", c.get("customerId")) || o.is("state", "9")) {
                throw Fail.notFound("活动订单");
            }
            if (!o.is("state", "0")) {
                throw new Fail("ACTIVITY_REFUND_REPEAT", "保证金已申请退还");
            }
            String now = State.now();
            Rec refund = Rec.of("refundNo", "AR" + st.nextId("activityRefunds", "refundNo"),
                    "activityOrderNo", o.get("activityOrderNo"), "customerId", c.get("customerId"),
                    "bail", o.lng("bail"), "createDate", now);
            st.table("activityRefunds").add(refund);
            c.put("bail", Math.max(0, c.lng("bail") - o.lng("bail")));
            o.put("refundDate", now);
            if ("ACCOUNT".equals(o.str("payFrom"))) {
                c.put("paymentAssets", c.lng("paymentAssets") + o.lng("bail"));
                c.put("balance", c.lng("balance") + o.lng("bail"));
                o.put("state", "2");
                refund.put("state", "DONE");
                return true;
            }
            o.put("state", "1");
            refund.put("state", "WAIT");
            return refund.get("refundNo");
        });
    }

    static Rec activity(State st, String id) {
        Rec a = st.find("storeActivities", "activityId", id == null ? "" : id);
        if (a == null) {
            throw Fail.notFound("活动");
        }
        return a;
    }

    static long enrolled(State st, Rec a) {
        return st.where("activityOrders", o -> o.is("activityId", a.get("activityId")) && o.is("state", "0")).size();
    }

    static boolean signedUp(State st, Rec a, Rec c) {
        return c != null && !st.where("activityOrders", o -> o.is("activityId", a.get("activityId"))
                && o.is("customerId", c.get("customerId")) && o.is("state", "0")).isEmpty();
    }

    /** A sign-up as CustomerActivityListModel's CustomerActivityRecord reads it. */
    private static Rec orderView(State st, Rec o, Rec c) {
        Rec a = st.find("storeActivities", "activityId", o.get("activityId"));
        String name = VipRoutes.notEmpty(c.str("realName")) ? c.str("realName") : c.str("username");
        return Rec.of("id", Long.parseLong(o.str("activityOrderNo").replaceAll("\\D", "")),
                "activityOrderNo", o.get("activityOrderNo"), "activityId", o.get("activityId"),
                "activityName", a == null ? "" : a.get("activityName"), "poster", a == null ? "" : a.get("poster"),
                "isPensionCard", a == null ? "N" : a.get("isPensionCard"), "bail", o.lng("bail"),
                "customerId", c.get("customerId"), "name", name, "phone", o.get("phone"),
                "sharePhone", o.str("sharePhone") == null ? "" : o.get("sharePhone"),
                "shopName", a == null ? "" : a.get("providerName"), "state", o.get("state"),
                "checkState", "Y", "createDate", o.get("createDate"), "createDateStart", "", "createDateEnd", "",
                "relateId", a == null ? null : a.get("providerId"), "identity", "PROVIDER");
    }
}
