/*
 * Keeps all membership data in the shared State tables. level() creates a customer's level record
 * on first use, and tasks() works out every task state again on each call from that record and the
 * other tables. Claiming a task stores a claim date, flag or count, so the same reward then reads
 * as claimed. A card order starts in state "0". Paying it from the balance debits the wallet,
 * marks it "1" and calls grantCard; any other method only returns a QR image of a payment URL and
 * leaves the order unpaid. heldState works out whether a held card is valid or expired from its
 * expireDate each time it is read.
 */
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
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Membership: member levels, growth value and tasks, the daily sign-in, the platform
 * VIP cards (catalogue, details, orders, payment by balance, the customer's cards) and the coupons,
 * goods and shops of a card. Also the helpers the other membership areas share (balance payment,
 * doudou and points bookings).
 *
 * <p>Tables: customerLevels (growth value, sign-in streak, claimed tasks per customer),
 * growthRecords, signInRecords, vipTypes, vipCards (a card's id is the app's vipTypeId),
 * vipOrders (state "0" to pay, "1" paid, "2" expired card, "3" cancelled), customerVips (the
 * customer's cards: vipId = vipTypeId; state "0" valid, "1" expired, "2" forbidden), couponTypes
 * (coupon kinds, vipTypeIds = the cards that carry them), coupons (claimed coupons).
 */
public class VipRoutes implements Area {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** Task states as VipCenterActivity reads them. */
    static final String TASK_NOT_DONE = "N";
    static final String TASK_DONE = "D";
    static final String TASK_CLAIMED = "Y";

    @Override
    public void routes(Router r) {
        levels(r);
        cards(r);
        cardOrders(r);
        cardBenefits(r);
    }

    // ------------------------------------------------------------------ levels, tasks, sign-in

    private void levels(Router r) {
        // StoreApi.levelConfig and MainApi.User.level_config: store/uapi/store-levels/info/config/{providerId}
        r.get("store/uapi/store-levels/info/config/{providerId}", (req, st) -> {
            StartRoutes.provider(req, st);
            return st.single("levelConfig").copy();
        });
        // StoreApi.levelList: the levels with their ranges and interests
        r.get("store/uapi/store-levels/list/levels/{providerId}", (req, st) -> {
            StartRoutes.provider(req, st);
            List<Rec> out = new ArrayList<>();
            for (Object o : st.single("levelConfig").list("levelList")) {
                Rec l = ((Rec) o).copy();
                l.put("levelInterests", l.get("levelLongerests"));
                out.add(l);
            }
            return out;
        });
        // StoreApi.customerLevelInfo: the customer's level, growth value and sign-in streak
        r.get("store/uapi/store-levels/info/level/{customerId}", (req, st) -> {
            req.customer();
            Rec c = AccountRoutes.customer(req, st);
            Rec lv = level(st, c);
            Rec cur = currentLevel(st, lv.lng("growthValue"));
            Rec info = Rec.of("customerId", c.get("customerId"), "currentGrowthValue", lv.lng("growthValue"),
                    "currentContinuousSignIn", currentStreak(lv), "lastSignInDate", lv.get("lastSignInDate"),
                    "levelId", cur == null ? null : cur.get("id"));
            return Rec.of("currentLevel", cur, "customerLevelInfo", info);
        });
        // StoreApi.customerTaskState: N not done, D done and claimable, Y claimed
        r.get("store/uapi/store-levels/info/level-task/{customerId}", (req, st) -> {
            req.customer();
            return tasks(st, AccountRoutes.customer(req, st));
        });
        // StoreApi.receiveAward ?type=AwardType name: books the task's reward; data = the reward
        r.get("store/uapi/store-levels/receive/level-task/{customerId}", (req, st) -> {
            req.customer();
            return receiveAward(st, AccountRoutes.customer(req, st), req.str("type", ""));
        });
        // StoreApi.signIn: today's sign-in; a second one the same day is refused
        r.get("store/uapi/store-levels/sigin-record/{customerId}", (req, st) -> {
            req.customer();
            Rec c = AccountRoutes.customer(req, st);
            Rec lv = level(st, c);
            String today = today();
            if (today.equals(lv.str("lastSignInDate"))) {
                throw new Fail("SIGN_IN_REPEAT", "今日已签到，明日再来");
            }
            long streak = LocalDate.now().minusDays(1).toString().equals(lv.str("lastSignInDate"))
                    ? lv.lng("continuousSignIn") + 1 : 1;
            lv.put("continuousSignIn", streak);
            lv.put("lastSignInDate", today);
            st.table("signInRecords").add(Rec.of("customerId", c.get("customerId"), "signDate", today,
                    "day", streak, "createDate", State.now()));
            return true;
        });
        // StoreApi.growthRecord ?pageNo&pageSize (the screen sends no customerId: the token's customer)
        r.get("store/uapi/store-levels/page/level-records", (req, st) -> {
            Rec me = req.customer();
            Rec c = req.has("customerId") ? AccountRoutes.customer(req, st) : me;
            List<Rec> found = st.where("growthRecords", g -> g.is("customerId", c.get("customerId")));
            List<Rec> out = new ArrayList<>();
            for (Rec g : found) {
                out.add(g.copy());
            }
            out.sort(Comparator.comparing((Rec g) -> g.str("createDate")).reversed());
            Rec page = Out.page(out, req.lng("pageNo", 1), req.lng("pageSize", 10));
            page.put("size", (long) page.list("list").size());
            return page;
        });
    }

    /** The customer's level record (created on first use). */
    static Rec level(State st, Rec c) {
        synchronized (st) {
            Rec lv = st.find("customerLevels", "customerId", c.get("customerId"));
            if (lv == null) {
                lv = Rec.of("customerId", c.str("customerId"), "growthValue", 0L, "continuousSignIn", 0L,
                        "lastSignInDate", "", "shareDate", "", "shareNum", 0L);
                st.table("customerLevels").add(lv);
            }
            return lv;
        }
    }

    /** The streak as shown: kept while the last sign-in was today or yesterday, else 0. */
    static long currentStreak(Rec lv) {
        String last = lv.str("lastSignInDate");
        boolean alive = today().equals(last) || LocalDate.now().minusDays(1).toString().equals(last);
        return alive ? lv.lng("continuousSignIn") : 0L;
    }

    /** The level of levelConfig.levelList whose range holds the growth value (the top one above it). */
    static Rec currentLevel(State st, long growth) {
        Rec found = null;
        for (Object o : st.single("levelConfig").list("levelList")) {
            Rec l = (Rec) o;
            if (growth >= l.lng("growthValueRangeMin")) {
                found = l;
            }
        }
        if (found == null) {
            return null;
        }
        return Rec.of("id", found.get("id"), "level", found.get("level"), "levelName", found.get("levelName"),
                "levelIcon", found.get("levelIcon"), "growthValueRangeMin", found.lng("growthValueRangeMin"),
                "growthValueRangeMax", found.lng("growthValueRangeMax"), "growthSpeed", found.get("growthSpeed"));
    }

    /** The task states of CustomerTaskStateModel, worked out from the state. */
    static Rec tasks(State st, Rec c) {
        Rec lv = level(st, c);
        String today = today();
        String id = c.str("customerId");
        String login = daily(lv, "loginClaimDate", String.valueOf(c.get("loginDate")).startsWith(today));
        String signin = daily(lv, "signInClaimDate", today.equals(lv.str("lastSignInDate")));
        long shareNum = today.equals(lv.str("shareDate")) ? lv.lng("shareNum") : 0L;
        String share = daily(lv, "shareClaimDate", shareNum > 0);
        long assessNum = st.where("evaluates", e -> e.is("customerId", id)
                && String.valueOf(e.get("createDate")).startsWith(today)).size();
        String assess = daily(lv, "assessClaimDate", assessNum > 0);
        String realname = once(lv, "realNameClaimed", c.is("realState", "S"));
        boolean profile = notEmpty(c.str("username")) && notEmpty(c.str("sex")) && notEmpty(c.str("styleSign"));
        String perfectInfo = once(lv, "perfectInfoClaimed", profile);
        long registerNum = registered(st, c) - lv.lng("registerClaimed");
        long promotionNum = promotionOrders(st, c) - lv.lng("shareOrderClaimed");
        String register = registerNum > 0 ? TASK_DONE : lv.lng("registerClaimed") > 0 ? TASK_CLAIMED : TASK_NOT_DONE;
        String promotion = promotionNum > 0 ? TASK_DONE
                : lv.lng("shareOrderClaimed") > 0 ? TASK_CLAIMED : TASK_NOT_DONE;
        long received = st.where("orders", o -> o.is("customerId", id) && (o.is("state", "3") || o.is("state", "9"))).size();
        return Rec.of("customerId", id, "login", login, "signin", signin, "share", share, "shareNum", shareNum,
                "assess", assess, "assessNum", assessNum, "realname", realname, "perfectInfo", perfectInfo,
                "register", register, "registerNum", Math.max(0, registerNum), "promotionOrder", promotion,
                "promotionOrderNum", Math.max(0, promotionNum), "confirmReceipt", received > 0 ? TASK_DONE : TASK_NOT_DONE,
                "confirmReceiptNum", received);
    }

    private static String daily(Rec lv, String claimField, boolean done) {
        if (today().equals(lv.str(claimField))) {
            return TASK_CLAIMED;
        }
        return done ? TASK_DONE : TASK_NOT_DONE;
    }

    private static String once(Rec lv, String claimField, boolean done) {
        if ("Y".equals(lv.str(claimField))) {
            return TASK_CLAIMED;
        }
        return done ? TASK_DONE : TASK_NOT_DONE;
    }

    /** Customers who registered with this customer as their referrer. */
    static long registered(State st, Rec c) {
        return st.where("customers", x -> x.is("shareCustomerId", c.get("customerId"))).size();
    }

    /** Paid orders of the customers this customer referred. */
    static long promotionOrders(State st, Rec c) {
        long n = 0;
        for (Rec x : st.where("customers", y -> y.is("shareCustomerId", c.get("customerId")))) {
            n += st.where("orders", o -> o.is("customerId", x.get("customerId")) && !o.is("state", "0")).size();
        }
        return n;
    }

    /** Claims a finished task: books growth value (and for SIGNIN the same number of doudou). */
    static long receiveAward(State st, Rec c, String type) {
        Rec tasks = tasks(st, c);
        Rec cfg = st.single("levelConfig");
        Rec lv = level(st, c);
        String today = today();
        String state;
        long award;
        String remark;
        switch (type) {
            case "LOGIN":
                state = tasks.str("login");
                award = cfg.lng("loginGrowthValue");
                remark = "每日登录";
                break;
            case "SIGNIN":
                state = tasks.str("signin");
                award = signInAward(cfg, lv.lng("continuousSignIn"));
                remark = "连续签到第" + lv.lng("continuousSignIn") + "天";
                break;
            case "SHARE":
                state = tasks.str("share");
                award = cfg.lng("shareGrowthValue") * Math.min(tasks.lng("shareNum"), Math.max(1, cfg.lng("shareMaxNum")));
                remark = "分享";
                break;
            case "ASSESS":
                state = tasks.str("assess");
                award = cfg.lng("commentGrowthValue")
                        * Math.min(tasks.lng("assessNum"), Math.max(1, cfg.lng("commentSingleDayMax")));
                remark = "评价";
                break;
            case "REALNAME":
                state = tasks.str("realname");
                award = cfg.lng("firstRealName");
                remark = "首次实名认证";
                break;
            case "PREFECTINTO":
                state = tasks.str("perfectInfo");
                award = cfg.lng("perfectInfo");
                remark = "完善个人资料";
                break;
            case "REGISTER":
                state = tasks.str("register");
                award = cfg.lng("recommendPerson") * tasks.lng("registerNum");
                remark = "推荐注册" + tasks.lng("registerNum") + "人";
                break;
            case "SHAREORDER":
                state = tasks.str("promotionOrder");
                award = cfg.lng("shareOrder") * tasks.lng("promotionOrderNum");
                remark = "推广出单" + tasks.lng("promotionOrderNum") + "笔";
                break;
            default:
                throw new Fail("AWARD_TYPE_ERROR", "奖励类型不存在");
        }
        if (TASK_CLAIMED.equals(state)) {
            throw new Fail("AWARD_RECEIVED", "奖励已领取");
        }
        if (!TASK_DONE.equals(state)) {
            throw new Fail("TASK_NOT_FINISHED", "任务未完成");
        }
        switch (type) {
            case "LOGIN":
                lv.put("loginClaimDate", today);
                break;
            case "SIGNIN":
                lv.put("signInClaimDate", today);
                addPension(st, c, award, "签到奖励");
                break;
            case "SHARE":
                lv.put("shareClaimDate", today);
                break;
            case "ASSESS":
                lv.put("assessClaimDate", today);
                break;
            case "REALNAME":
                lv.put("realNameClaimed", "Y");
                break;
            case "PREFECTINTO":
                lv.put("perfectInfoClaimed", "Y");
                break;
            case "REGISTER":
                lv.put("registerClaimed", registered(st, c));
                break;
            default:
                lv.put("shareOrderClaimed", promotionOrders(st, c));
                break;
        }
        lv.put("growthValue", lv.lng("growthValue") + award);
        st.table("growthRecords").add(Rec.of("customerId", c.get("customerId"), "growthValue", award,
                "recordType", type, "remark", remark, "createDate", State.now()));
        return award;
    }

    /** Day n of the streak earns the day-one amount, days 3, 7, 15 and 30 of a cycle their bonus too. */
    static long signInAward(Rec cfg, long streak) {
        long cycle = cfg.lng("continuousSignIn30") > 0 ? 30 : cfg.lng("continuousSignIn15") > 0 ? 15
                : cfg.lng("continuousSignIn7") > 0 ? 7 : cfg.lng("continuousSignIn3") > 0 ? 3 : 1;
        long day = streak % cycle == 0 ? cycle : streak % cycle;
        long award = cfg.lng("continuousSignIn1");
        if (day == 3) {
            award += cfg.lng("continuousSignIn3");
        } else if (day == 7) {
            award += cfg.lng("continuousSignIn7");
        } else if (day == 15) {
            award += cfg.lng("continuousSignIn15");
        } else if (day == 30) {
            award += cfg.lng("continuousSignIn30");
        }
        return award;
    }

    // ------------------------------------------------------------------ VIP cards

    private void cards(Router r) {
        // FunctionApi.PlatformVip.vip_type_page ?pageNo&pageSize&providerId
        r.get("sale/uapi/store-vips/page/type", (req, st) -> {
            List<Rec> out = new ArrayList<>();
            for (Rec t : st.table("vipTypes")) {
                if (!req.has("providerId") || t.is("providerId", req.str("providerId"))) {
                    out.add(t.copy());
                }
            }
            return Out.page(out, req.lng("pageNo", 1), req.lng("pageSize", 10));
        });
        // FunctionApi.PlatformVip.vip_page + objectToQuery(PlatformVipPageVo): the catalogue
        r.get("sale/uapi/store-vips/page/provider-vip", (req, st) -> {
            Rec c = req.customerOrNull();
            String name = req.str("name", "");
            List<Rec> out = new ArrayList<>();
            for (Rec card : st.table("vipCards")) {
                boolean match = (!req.has("providerId") || card.is("providerId", req.str("providerId")))
                        && (!req.has("state") || card.is("state", req.str("state")))
                        && (!req.has("typeId") || card.is("typeId", req.str("typeId")))
                        && (!req.has("addressCode") || card.is("addressCode", req.str("addressCode"))
                                || String.valueOf(card.get("addressCode")).isEmpty())
                        && (name.isEmpty() || card.str("name").contains(name));
                if (match) {
                    out.add(cardView(st, card, c));
                }
            }
            return Out.page(out, req.lng("pageNo", 1), req.lng("pageSize", 10));
        });
        // FunctionApi.PlatformVip.vip_info + "/" + vipTypeId ?providerId: PlatformVipDetailsModel
        r.get("sale/uapi/store-vips/info-plus/provider-vip/{vipTypeId}", (req, st) -> {
            Rec card = card(st, req.str("vipTypeId"));
            Rec v = cardView(st, card, req.customerOrNull());
            v.put("haveNum", sold(st, card));
            return v;
        });
        // FunctionApi.PlatformVip.platform_vip_sold_out ?vipTypeId (POST): code "0" while on sale
        r.post("sale/uapi/store-vips/soldOutVip", (req, st) -> {
            Rec card = card(st, req.str("vipTypeId", ""));
            if (!card.is("state", "OPEN") || isSoldOut(st, card)) {
                throw new Fail("VIP_SOLD_OUT", "会员卡已售罄");
            }
            return "OPEN";
        });
        // FunctionApi.PlatformVip.platform_vip_able + "/" + vipTypeId ?customerId: false when the
        // customer holds a valid card of the same kind (another card of the card's typeId)
        r.get("sale/uapi/store-vips/check/provider-vip/able-buy/{vipTypeId}", (req, st) -> {
            req.customer();
            Rec card = card(st, req.str("vipTypeId"));
            Rec c = req.has("customerId") ? AccountRoutes.customer(req, st) : req.customer();
            for (Rec held : st.where("customerVips", v -> v.is("customerId", c.get("customerId")))) {
                Rec other = st.find("vipCards", "id", held.get("vipId"));
                if (other != null && !other.is("id", card.get("id")) && other.is("typeId", card.get("typeId"))
                        && "0".equals(heldState(held))) {
                    return false;
                }
            }
            return true;
        });
        // FunctionApi.PlatformVip.platform_vip_check + "/" + vipTypeId ?createDate: the card's user group
        r.get("sale/uapi/store-vips/check/provider-vip/user-group/{vipTypeId}", (req, st) -> {
            Rec c = req.customer();
            Rec card = card(st, req.str("vipTypeId"));
            if (card.is("userGroup", "NEW") && String.valueOf(c.get("createDate")).compareTo(card.str("startDate")) < 0) {
                throw new Fail("VIP_USER_GROUP", "该会员卡仅限新用户开通");
            }
            return true;
        });
        // FunctionApi.PlatformVip.vip_page_customer + objectToQuery(CustomerVipListVo): the
        // customer's cards grouped by district name; null when there are none (VipCenterActivity
        // opens the card list on null, the customer's card on anything else)
        r.get("sale/uapi/store-vips/list-plus/vip", (req, st) -> {
            req.customer();
            Rec c = req.has("customerId") ? AccountRoutes.customer(req, st) : req.customer();
            List<String> states = new ArrayList<>();
            for (String s : req.str("states", "0").split(",")) {
                states.add(s.trim());
            }
            Rec byDistrict = new Rec();
            for (Rec held : st.where("customerVips", v -> v.is("customerId", c.get("customerId")))) {
                Rec card = st.find("vipCards", "id", held.get("vipId"));
                if (card == null || (req.has("typeId") && !card.is("typeId", req.str("typeId")))
                        || !states.contains(heldState(held))) {
                    continue;
                }
                String district = card.str("districtName") == null ? "" : card.str("districtName");
                byDistrict.list(district).add(Rec.of("vipId", held.str("vipId"), "vipTypeId", card.get("id"),
                        "vipTypeName", card.get("name"), "typeName", card.get("typeName"), "cardImg", card.get("cardImg"),
                        "customerId", c.get("customerId"), "createDate", held.get("openDate"),
                        "expiryDate", held.get("expireDate"), "state", heldState(held), "level", card.lng("level"),
                        "validDay", card.lng("validDay"), "isPerm", card.is("vipKind", "PERM") ? "Y" : "N",
                        "vipIdentity", "PROVIDER", "providerId", card.get("providerId"), "sourceType", "BUY",
                        "districtName", district, "mobile", c.get("mobile"), "realName", c.get("realName")));
            }
            return byDistrict.isEmpty() ? null : byDistrict;
        });
        // FunctionApi.PlatformVip.vip_info_customer + "/" + vipTypeId ?vipIdentity&customerId:
        // CustomerVipInfoModel; an unknown id (-1 from the VIP centre) gives the first valid card
        r.get("sale/uapi/store-vips/info-plus/vip/{vipTypeId}", (req, st) -> {
            req.customer();
            Rec c = req.has("customerId") ? AccountRoutes.customer(req, st) : req.customer();
            List<Rec> held = st.where("customerVips", v -> v.is("customerId", c.get("customerId")));
            Rec found = null;
            for (Rec h : held) {
                if (h.is("vipId", req.str("vipTypeId"))) {
                    found = h;
                }
            }
            if (found == null) {
                for (Rec h : held) {
                    if (found == null && "0".equals(heldState(h))) {
                        found = h;
                    }
                }
            }
            if (found == null) {
                throw new Fail("VIP_NOT_FOUND", "您还未开通该会员卡");
            }
            Rec card = card(st, found.str("vipId"));
            return Rec.of("vipTypeId", card.get("id"), "vipTypeName", card.get("name"), "level", card.lng("level"),
                    "createDate", found.get("openDate"), "expiryDate", found.get("expireDate"),
                    "isRenewal", card.get("isRenewal"), "state", heldState(found));
        });
        // FunctionApi.PlatformVip.share_qr_code, POST upJson(ShareQrCodeVo): a QR code (base64 PNG)
        // of the page and scene, standing in for the mini-program code
        r.post("third/api/wechats/scan/getWXACodeUnlimitByNoEncryption", (req, st) ->
                OrderRoutes.qrPng(req.str("page", "") + "?scene=" + req.str("scene", ""), 240));
    }

    static Rec card(State st, String vipTypeId) {
        Rec card = st.find("vipCards", "id", vipTypeId);
        if (card == null) {
            throw Fail.notFound("会员卡");
        }
        return card;
    }

    /** A card as PlatformVipPageModel / PlatformVipDetailsModel read it; isGet for the customer. */
    static Rec cardView(State st, Rec card, Rec c) {
        Rec v = card.without("goodsNos", "shopIds", "soldBase", "userGroup");
        String isGet = "0";
        if (c != null) {
            for (Rec h : st.where("customerVips", x -> x.is("customerId", c.get("customerId")) && x.is("vipId", card.get("id")))) {
                isGet = "0".equals(heldState(h)) ? "1" : "2";
            }
        }
        v.put("isGet", isGet);
        v.put("haveNum", sold(st, card));
        return v;
    }

    /** Cards sold: paid orders plus the card's soldBase. */
    static long sold(State st, Rec card) {
        return card.lng("soldBase") + st.where("vipOrders", o -> o.is("vipTypeId", card.get("id"))
                && (o.is("state", "1") || o.is("state", "2"))).size();
    }

    static boolean isSoldOut(State st, Rec card) {
        return card.get("getNum") != null && card.lng("getNum") <= sold(st, card);
    }

    /** "0" valid, "1" expired, "2" forbidden (a stored "2" stays). */
    static String heldState(Rec held) {
        if (held.is("state", "2")) {
            return "2";
        }
        String expire = held.str("expireDate");
        return expire != null && !expire.isEmpty() && expire.compareTo(State.now()) < 0 ? "1" : "0";
    }

    // ------------------------------------------------------------------ VIP card orders and payment

    private void cardOrders(Router r) {
        // MainApi.Other.vip_create_order, POST upJson(VipCardCreateOrderVo)
        r.post("sale/uapi/store-vips/create/vipOrder", (req, st) -> {
            Rec me = req.customer();
            Rec c = req.has("customerId") ? AccountRoutes.customer(req, st) : me;
            Rec card = card(st, req.str("vipTypeId", ""));
            String orderType = req.str("orderType", "BUY");
            synchronized (st) {
                for (Rec o : st.where("vipOrders", x -> x.is("customerId", c.get("customerId"))
                        && x.is("vipTypeId", card.get("id")) && x.is("state", "0"))) {
                    throw new Fail("VIP-ORDER-HAS-EXIST", "您有该会员卡未支付的订单" + o.str("vipOrderNo") + "，是否去支付？");
                }
                if (!card.is("state", "OPEN") || isSoldOut(st, card)) {
                    throw new Fail("VIP_SOLD_OUT", "会员卡已售罄");
                }
                String now = State.now();
                if (now.compareTo(card.str("startDate")) < 0 || now.compareTo(card.str("endDate")) > 0) {
                    throw new Fail("VIP_NOT_ON_SALE", "不在售卖时间内，不能购买");
                }
                if (!"RENEWAL".equals(orderType)) {
                    for (Rec h : st.where("customerVips", x -> x.is("customerId", c.get("customerId")) && x.is("vipId", card.get("id")))) {
                        if ("0".equals(heldState(h))) {
                            throw new Fail("VIP_HAS_OPEN", "您已开通该会员卡，可在会员卡详情中续费");
                        }
                    }
                }
                Rec order = Rec.of("vipOrderNo", "VO" + st.nextId("vipOrders", "vipOrderNo"),
                        "customerId", c.get("customerId"), "mobile", c.get("mobile"), "nickName", c.get("username"),
                        "vipTypeId", card.get("id"), "vipTypeName", card.get("name"), "vipKind", card.get("vipKind"),
                        "amount", card.lng("amount"), "orderType", orderType, "state", "0", "payFrom", "",
                        "paymentCost", 0L, "vipIdentity", req.str("identityEnum", "PROVIDER"),
                        "relateId", req.str("relateId", card.str("providerId")), "deviceCode", req.str("deviceCode", ""),
                        "deviceType", req.str("deviceType", ""), "orderSource", req.str("orderSource", ""),
                        "remarks", "", "orderDate", now);
                st.table("vipOrders").add(order);
                return order.copy();
            }
        });
        // MainApi.Other.vip_wait_pay_order ?customerId&vipIdentity&vipTypeId: the unpaid order or null
        r.get("sale/uapi/store-vips/order/findMyWaitVip", (req, st) -> {
            Rec me = req.customer();
            Rec c = req.has("customerId") ? AccountRoutes.customer(req, st) : me;
            for (Rec o : st.where("vipOrders", x -> x.is("customerId", c.get("customerId")) && x.is("state", "0")
                    && (!req.has("vipTypeId") || x.is("vipTypeId", req.str("vipTypeId"))))) {
                return o.copy();
            }
            return null;
        });
        // MainApi.Other.vip_cancel_pay_order ?vipOrderNo (PUT): the unpaid order is cancelled
        r.put("sale/uapi/store-vips/order/updateVipOrder", (req, st) -> {
            Rec c = req.customer();
            Rec o = vipOrder(st, req.str("vipOrderNo", ""), c);
            if (!o.is("state", "0")) {
                throw new Fail("VIP_ORDER_STATE_ERROR", "订单不是待支付状态");
            }
            o.put("state", "3");
            o.put("cancelDate", State.now());
            return true;
        });
        // MainApi.Other.vip_open_record + objectToQuery(VipCardOpenRecordVo): the customer's
        // orders, newest first; cancelled ones are not listed
        r.get("sale/uapi/store-vips/page/order", (req, st) -> {
            Rec me = req.customer();
            Rec c = req.has("customerId") ? AccountRoutes.customer(req, st) : me;
            List<Rec> out = new ArrayList<>();
            for (Rec o : st.where("vipOrders", x -> x.is("customerId", c.get("customerId")) && !x.is("state", "3")
                    && (!req.has("state") || x.is("state", req.str("state"))))) {
                Rec v = o.copy();
                if (o.is("state", "1")) {
                    for (Rec h : st.where("customerVips", x -> x.is("customerId", c.get("customerId"))
                            && x.is("vipId", o.get("vipTypeId")))) {
                        if (!"0".equals(heldState(h))) {
                            v.put("state", "2");
                        }
                    }
                }
                out.add(v);
            }
            out.sort(Comparator.comparing((Rec o) -> o.str("orderDate")).reversed());
            return Out.page(out, req.lng("pageNo", 1), req.lng("pageSize", 10));
        });
        // StoreApi.platformVipPayOrderCreate: POST order/uapi/pays/vip, body {amount, vipOrderNo,
        // customerId, payMethodEnum, phone, code (balance only), ...} -> {data: payment payload}
        r.post("order/uapi/pays/vip", (req, st) -> {
            Rec me = req.customer();
            Rec c = req.has("customerId") ? AccountRoutes.customer(req, st) : me;
            Rec o = vipOrder(st, req.str("vipOrderNo", ""), c);
            if (!o.is("state", "0")) {
                throw new Fail("VIP_ORDER_STATE_ERROR", "订单已支付或已取消");
            }
            String method = req.str("payMethodEnum", "");
            if (!"ACCOUNT".equals(method)) {
                if (c.is("cloudPhoneBound", "N")) {
                    throw new Fail("BIND_PHONE", "请先绑定手机号");
                }
                o.put("payFrom", "ALIPAY".equals(method) ? "alipay" : "mini");
                Rec p = CloudRoutes.standInPayment(st, req, c, o.str("vipOrderNo"), o.lng("amount") / 100.0, method, "VIP_BUY");
                return Rec.of("data", OrderRoutes.qrPng(p.str("payUrl"), 300));
            }
            synchronized (st) {
                AccountRoutes.checkSmsCode(st, req.str("phone", c.str("mobile")), req.str("code"), false);
                payByBalance(c, o.lng("amount") / 100.0);
                o.put("payFrom", "account");
                o.put("state", "1");
                o.put("payDate", State.now());
                grantCard(st, c, card(st, o.str("vipTypeId")));
            }
            return Rec.of("data", null);
        });
    }

    static Rec vipOrder(State st, String orderNo, Rec c) {
        Rec o = st.find("vipOrders", "vipOrderNo", orderNo);
        if (o == null || !o.is("customerId", c.get("customerId"))) {
            throw Fail.notFound("订单");
        }
        return o;
    }

    /** Gives (or extends) the card and books the card's gifts of points and doudou. */
    static void grantCard(State st, Rec c, Rec card) {
        String now = State.now();
        LocalDateTime from = LocalDateTime.now();
        Rec held = null;
        for (Rec h : st.where("customerVips", x -> x.is("customerId", c.get("customerId")) && x.is("vipId", card.get("id")))) {
            held = h;
        }
        if (held != null && "0".equals(heldState(held))) {
            from = LocalDateTime.parse(held.str("expireDate"), TIME);
        }
        String expire = card.is("vipKind", "PERM") ? "2099-12-31 23:59:59"
                : from.plusDays(Math.max(1, card.lng("validDay"))).format(TIME);
        if (held == null) {
            held = Rec.of("customerId", c.str("customerId"), "vipId", card.lng("id"), "openDate", now);
            st.table("customerVips").add(held);
        } else if (!"0".equals(heldState(held))) {
            held.put("openDate", now);
        }
        held.put("expireDate", expire);
        held.put("state", "0");
        if (card.lng("giveIntegral") > 0) {
            PointsRoutes.addIntegral(st, c, card.lng("giveIntegral"), "开通" + card.str("name") + "赠送", "VIP");
        }
        if (card.lng("givePension") > 0) {
            addPension(st, c, card.lng("givePension"), "开通" + card.str("name") + "赠送");
        }
    }

    // ------------------------------------------------------------------ coupons, goods, shops of a card

    private void cardBenefits(Router r) {
        // FunctionApi.PlatformVip.coupon_list_by_vip ?providerId&vipTypeId&customerId
        r.get("sale/uapi/provider-coupons/list/coupon/vip-relevance", (req, st) -> {
            Rec c = req.has("customerId") ? st.customer(req.str("customerId")) : req.customerOrNull();
            List<Rec> out = new ArrayList<>();
            for (Rec t : st.table("couponTypes")) {
                if (t.list("vipTypeIds").stream().anyMatch(v -> Rec.of("v", v).is("v", req.str("vipTypeId", "")))) {
                    out.add(couponTypeView(st, t, c));
                }
            }
            return out;
        });
        // FunctionApi.PlatformVip.goods_list_by_vip ?vipTypeId&pageNo&pageSize
        r.get("sale/uapi/provider-coupons/page/goods/vip-relevance", (req, st) -> {
            Rec card = card(st, req.str("vipTypeId", ""));
            Rec firstCoupon = firstCoupon(st, card);
            List<Rec> out = new ArrayList<>();
            for (Object no : card.list("goodsNos")) {
                Rec g = st.find("goods", "goodsNo", no);
                if (g != null) {
                    out.add(goodsOfCard(g, firstCoupon));
                }
            }
            return Out.page(out, req.lng("pageNo", 1), req.lng("pageSize", 10));
        });
        // FunctionApi.PlatformVip.shop_list_by_vip ?vipTypeId&longitudeX&dimensionY
        r.get("sale/uapi/provider-coupons/list/shop/vip-relevance", (req, st) -> {
            Rec card = card(st, req.str("vipTypeId", ""));
            Rec firstCoupon = firstCoupon(st, card);
            double lon = Double.parseDouble(req.str("longitudeX", "0"));
            double lat = Double.parseDouble(req.str("dimensionY", "0"));
            List<Rec> out = new ArrayList<>();
            for (Object id : card.list("shopIds")) {
                Rec s = st.find("shops", "shopId", id);
                if (s == null) {
                    continue;
                }
                List<Rec> goods = new ArrayList<>();
                for (Object no : card.list("goodsNos")) {
                    Rec g = st.find("goods", "goodsNo", no);
                    if (g != null && g.is("shopId", s.get("shopId"))) {
                        goods.add(Rec.of("goodsNo", g.get("goodsNo"), "goodsName", g.get("goodsName"),
                                "goodsImg", g.get("goodsImg"), "goodsDiscount", g.dbl("goodsDiscount"),
                                "fullReduceId", firstCoupon == null ? 0L : firstCoupon.lng("couponTypeId"),
                                "fullReduceName", firstCoupon == null ? "" : firstCoupon.str("couponTypeName")));
                    }
                }
                List<Rec> times = new ArrayList<>();
                times.add(Rec.of("id", 1L, "shopId", s.get("shopId"), "weekbatch", "1,2,3,4,5,6,7",
                        "startServiceTime", s.get("startServiceTime"), "endServiceTime", s.get("endServiceTime")));
                out.add(Rec.of("shopId", s.get("shopId"), "shopName", s.get("shopName"), "logo", s.get("logo"),
                        "cellphone", s.get("cellphone"), "longitudeX", s.get("longitudeX"), "dimensionY", s.get("dimensionY"),
                        "distance", distance(lat, lon, s.dbl("dimensionY"), s.dbl("longitudeX")),
                        "goodEvaluate", s.dbl("goodEvaluate"), "synStar", s.dbl("synStar"),
                        "praiseStar", Math.round(s.dbl("synStar")), "state", s.get("state"),
                        "goodsVoList", goods, "serviceTime", times));
            }
            out.sort(Comparator.comparingDouble((Rec s) -> s.dbl("distance")));
            return out;
        });
    }

    static long received(State st, Rec type) {
        return st.where("coupons", x -> x.is("couponTypeId", type.get("couponTypeId"))).size();
    }

    /** A coupon kind as CouponListByVipModel reads it; isGet "1" while the customer holds an unused one. */
    static Rec couponTypeView(State st, Rec t, Rec c) {
        Rec v = t.copy();
        v.put("receivedNumber", received(st, t));
        boolean holds = c != null && !st.where("coupons", x -> x.is("customerId", c.get("customerId"))
                && x.is("couponTypeId", t.get("couponTypeId")) && x.is("state", "0")).isEmpty();
        v.put("isGet", holds ? "1" : "0");
        v.put("customerId", c == null ? null : c.get("customerId"));
        v.put("nowTime", State.now());
        return v;
    }

    private static Rec firstCoupon(State st, Rec card) {
        for (Rec t : st.table("couponTypes")) {
            if (t.list("vipTypeIds").stream().anyMatch(v -> Rec.of("v", v).is("v", card.get("id")))) {
                return t;
            }
        }
        return null;
    }

    private static Rec goodsOfCard(Rec g, Rec coupon) {
        double cost = 0;
        List<Object> specs = g.list("goodsSpecList");
        if (!specs.isEmpty()) {
            cost = ((Rec) specs.get(0)).dbl("goodsSpecCost");
        }
        return Rec.of("goodsNo", g.get("goodsNo"), "goodsName", g.get("goodsName"), "goodsImg", g.get("goodsImg"),
                "goodsAmount", g.dbl("goodsAmount"), "goodsDiscount", g.dbl("goodsDiscount"), "goodsCost", cost,
                "retailAmount", g.dbl("goodsAmount"), "merchantPrice", g.dbl("merchantPrice"),
                "isOpenMerchantPrice", g.get("isOpenMerchantPrice"), "saleNum", g.lng("saleNum"),
                "simulateSaleNum", g.lng("simulateSaleNum"),
                "fullReduceId", coupon == null ? 0L : coupon.lng("couponTypeId"),
                "couponType", coupon == null ? "" : coupon.str("couponType"));
    }

    /** Kilometres between two points (the shop lists sort by it). */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return Math.round(6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)) * 100) / 100.0;
    }

    // ------------------------------------------------------------------ helpers shared by the membership areas

    static String today() {
        return LocalDate.now().toString();
    }

    static boolean notEmpty(String s) {
        return s != null && !s.trim().isEmpty();
    }

    /**
     * Pays from the wallet: paymentAssets in cents plus paymentPoint in 1/10000 yuan (as the payment
     * screens add them up); the cents go first. "balance" follows paymentAssets.
     */
    static void payByBalance(Rec c, double yuan) {
        long need = Math.round(yuan * 10000);
        long assets = c.lng("paymentAssets");
        long points = c.lng("paymentPoint");
        if (assets * 100 + points < need) {
            throw new Fail("BALANCE_NOT_ENOUGH", "余额不足");
        }
        long fromAssets = Math.min(assets, (need + 99) / 100);
        long rest = need - fromAssets * 100;
        assets -= fromAssets;
        // rounding the cents up leaves change (a negative rest), which goes back as points
        points -= rest;
        c.put("paymentAssets", assets);
        c.put("balance", assets);
        c.put("paymentPoint", points);
        c.put("point", points);
    }

    /** Books doudou (爱豆豆) for the customer with a record; a negative number spends them. */
    static void addPension(State st, Rec c, long n, String content) {
        c.put("pension", c.lng("pension") + n);
        if (n < 0) {
            c.put("pensionUsed", c.lng("pensionUsed") - n);
        }
        st.table("pensionRecords").add(Rec.of("id", st.nextId("pensionRecords", "id"),
                "customerId", c.get("customerId"), "content", content, "pension", n,
                "createDate", LocalDateTime.now().withNano(0).toString()));
    }
}
