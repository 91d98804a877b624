package gateway.routes;

import gateway.Area;
import gateway.Fail;
import gateway.Json;
import gateway.Out;
import gateway.Rec;
import gateway.Req;
import gateway.Router;
import gateway.State;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The repayment module (com.dorrotix.repayment; its SpeedApi paths sit at the gateway
 * root): the credit cards a plan repays (add with an SMS code, bill and repayment days, unbind), the
 * card lookup by number, the channel tips, the areas of the city channel, drawing up, confirming,
 * stopping and cancelling repayment plans, and the repayment balance (repay from it, its records).
 * Also the helpers RepaySpeedRoutes shares (the module's customer, its SMS codes).
 *
 * <p>The module sends the customer as a "token" header (its Constants.token) and most calls also
 * as memberId; the token is looked for first (then the Authorization header, then memberId).
 *
 * <p>Tables: repayCards (id, memberId, channelType HLB / HLB_LAND, bankId = bank code, bankName,
 * cardNo, cardLastFour, billDay, repayDay "01".."31", mobile, cvv2 / validity as sent, RSA-encrypted);
 * cardBins (bin, bankname, abbreviation, iscreditcard 2 credit / 1 debit); repayAreas (provinces with
 * their cities' codes) and repayAreaBinds (memberId, code, province, city); repayTasks (taskNo,
 * memberId, cardId, channelType, amount / cost / reserved in fen, confirmed "N" for a drawn-up plan
 * not yet confirmed, taskState INIT / DOING / EXEC_ERROR / EXEC_SUCCESS / STOP / CANCEL) and
 * repayTaskSubs (its orders: orderNo, orderType PAY / REPAY, amount, cost, execDate, orderState INIT /
 * DOING / SUCCESS / FAILURE / STOP / CANCEL). The stand-in runs no order by itself (it takes no money
 * from a card): a test sets an order's orderState, and the plan's taskState follows its orders
 * (any FAILURE: EXEC_ERROR; all SUCCESS: EXEC_SUCCESS; some begun: DOING; else INIT) until it is
 * stopped or cancelled. repayBalances (memberId, balance, landBalance in fen) and
 * repayBalanceRecords (recordType IN / OUT, changeBefore, changeAfter, remark, orderNo). Single
 * record repayConfig: per channel rate, repayFee (fen per repayment), repayUnit (fen a repayment
 * aims at), repaysPerDay, minAmount; tips per channel ('#' between lines). SMS codes of the module
 * are rows of repaySmsCodes (mobile, purpose, ref, code, used Y/N, sendDate), also printed.
 */
public class RepayRoutes implements Area {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter COMPACT = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    static final String HLB = "HLB";
    static final String HLB_LAND = "HLB_LAND";
    /** Plan states that no longer follow the plan's orders. */
    private static final List<String> KEPT_STATES = Arrays.asList("STOP", "CANCEL", "EXEC_SUCCESS", "PAY_SUCCESS",
            "PAY_ERROR");
    private static final Random RANDOM = new Random();

    @Override
    public void routes(Router r) {
        cards(r);
        plans(r);
        balance(r);
    }

    // ------------------------------------------------------------------ credit cards

    private void cards(Router r) {
        // SpeedApi.cardList: GET card/list/{memberId}/{channelType}: the member's cards of the channel
        r.get("card/list/{memberId}/{channelType}", (req, st) -> {
            Rec c = member(req, st);
            String channel = channel(req.str("channelType"));
            List<Object> out = new ArrayList<>();
            for (Rec card : st.where("repayCards", x -> x.is("memberId", c.str("customerId"))
                    && x.is("channelType", channel))) {
                out.add(cardView(card));
            }
            return out;
        });
        // SpeedApi.cardInfoUpdate: PUT update {memberId, channelType, id, billDay | repayDay} -> true
        r.put("update", (req, st) -> {
            Rec card = ownCard(st, member(req, st), req.str("id"));
            if (req.has("billDay")) {
                card.put("billDay", day(req.str("billDay"), "账单日"));
            }
            if (req.has("repayDay")) {
                card.put("repayDay", day(req.str("repayDay"), "还款日"));
            }
            return true;
        });
        // SpeedApi.cardDelete: DELETE card/{id}/{memberId}: not while a plan of the card is open
        r.delete("card/{id}/{memberId}", (req, st) -> {
            Rec card = ownCard(st, member(req, st), req.str("id"));
            if (!openTasks(st, card).isEmpty()) {
                throw new Fail("CARD-HAS-TASK", "该卡有未完成的还款计划，无法解绑");
            }
            st.table("repayCards").remove(card);
            return true;
        });
        // SpeedApi.cardInfo: GET query/cardInfo?cardNo -> {result: {bankname, iscreditcard, abbreviation}};
        // an unknown number has no bankname
        r.get("query/cardInfo", (req, st) -> Rec.of("result", binInfo(st, req.str("cardNo", ""))));
        // SpeedApi.sendSms: POST send/smsCode {bankName, mobile, memberId, billDay, repayDay, channelType,
        // cardNo, cvv2, validity}: the code for adding the card goes to the mobile
        r.post("send/smsCode", (req, st) -> {
            Rec c = member(req, st);
            String channel = channel(req.str("channelType"));
            checkNewCard(st, c, channel, req);
            sendCode(st, req.str("mobile"), "CARD_ADD", channel + ":" + req.str("cardNo"));
            return true;
        });
        // SpeedApi.cardAdd: PUT add {bankId, bankName, mobile, memberId, channelType, billDay, repayDay,
        // cardNo, smsCode, cvv2, validity}
        r.put("add", (req, st) -> {
            Rec c = member(req, st);
            String channel = channel(req.str("channelType"));
            checkNewCard(st, c, channel, req);
            String cardNo = req.str("cardNo");
            checkCode(st, "CARD_ADD", channel + ":" + cardNo, req.str("mobile"), req.str("smsCode"));
            Rec bin = binInfo(st, cardNo);
            long id = st.nextId("repayCards", "id");
            st.table("repayCards").add(Rec.of("id", id, "memberId", c.str("customerId"), "channelType", channel,
                    "bankId", req.str("bankId", bin.str("abbreviation")), "bankName", req.str("bankName", bin.str("bankname")),
                    "cardNo", cardNo, "cardLastFour", lastFour(cardNo), "billDay", day(req.str("billDay"), "账单日"),
                    "repayDay", day(req.str("repayDay"), "还款日"), "mobile", req.str("mobile"), "cvv2", req.str("cvv2"),
                    "validity", req.str("validity"), "bindId", "B" + id, "yyState", "", "createDate", State.now()));
            return true;
        });
        // SpeedApi.tips: GET config/tipText/{providerId}/{isLand}; DrawUpPlanActivity sends the channel
        // type as isLand, "Y" / "N" stand for HLB_LAND / HLB
        r.get("config/tipText/{providerId}/{isLand}", (req, st) -> {
            String key = req.str("isLand", "N");
            String channel = "Y".equals(key) ? HLB_LAND : "N".equals(key) ? HLB : channel(key);
            Rec tips = st.single("repayConfig").rec("tips");
            String text = tips == null ? null : tips.str(channel);
            return text == null ? "" : text;
        });
        // SpeedApi.areaCode: GET hlb/repay/area/code?channelType -> data: the areas as one JSON string
        r.get("hlb/repay/area/code", (req, st) -> Json.write(st.table("repayAreas")));
        // SpeedApi.bindArea: GET hlb/repay/area/bind/{memberId}?code: the city the city channel spends in
        r.get("hlb/repay/area/bind/{memberId}", (req, st) -> {
            Rec c = member(req, st);
            String code = req.str("code", "");
            for (Rec province : st.table("repayAreas")) {
                for (Object o : province.list("subs")) {
                    Rec city = (Rec) o;
                    if (city.is("code", code)) {
                        Rec bind = st.find("repayAreaBinds", "memberId", c.str("customerId"));
                        if (bind == null) {
                            bind = Rec.of("memberId", c.str("customerId"));
                            st.table("repayAreaBinds").add(bind);
                        }
                        bind.put("channelType", HLB_LAND);
                        bind.put("code", code);
                        bind.put("province", province.str("name"));
                        bind.put("city", city.str("name"));
                        bind.put("bindDate", State.now());
                        return true;
                    }
                }
            }
            throw new Fail("AREA-NOT-EXIST", "所选地区不存在");
        });
    }

    /** The checks of send/smsCode and add: a credit card the member has not added to the channel yet. */
    private static void checkNewCard(State st, Rec c, String channel, Req req) {
        if (!isMobile(req.str("mobile"))) {
            throw new Fail("MOBILE-ERROR", "手机号格式不正确");
        }
        day(req.str("billDay"), "账单日");
        day(req.str("repayDay"), "还款日");
        if (!req.has("cvv2") || !req.has("validity")) {
            throw new Fail("CARD-INFO-EMPTY", "请输入信用卡校验码和有效期");
        }
        String cardNo = req.str("cardNo", "");
        Rec bin = binInfo(st, cardNo);
        if (bin.get("bankname") == null) {
            throw new Fail("CARD-NO-ERROR", "请输入有效卡号");
        }
        if (bin.lng("iscreditcard") != 2) {
            throw new Fail("CARD-NOT-CREDIT", "请添加信用卡");
        }
        if (!st.where("repayCards", x -> x.is("memberId", c.str("customerId")) && x.is("channelType", channel)
                && x.is("cardNo", cardNo)).isEmpty()) {
            throw new Fail("CARD-EXIST", "该信用卡已添加");
        }
    }

    /** A card as CardListModel.Data reads it (the encrypted fields are not given back). */
    private static Rec cardView(Rec card) {
        return Rec.of("id", card.lng("id"), "memberId", card.str("memberId"), "channelType", card.str("channelType"),
                "bankId", card.str("bankId"), "bankName", card.str("bankName"), "cardNo", card.str("cardNo"),
                "cardLastFour", card.str("cardLastFour"), "billDay", card.str("billDay"), "repayDay", card.str("repayDay"),
                "mobile", card.str("mobile"), "bindId", card.str("bindId"), "yyState", card.str("yyState"));
    }

    static Rec ownCard(State st, Rec c, String id) {
        Rec card = id == null ? null : st.find("repayCards", "id", id);
        if (card == null || !card.is("memberId", c.str("customerId"))) {
            throw new Fail("CARD-NOT-EXIST", "信用卡不存在，请先添加信用卡");
        }
        return card;
    }

    /** The bank of a card number by its longest known prefix; without one, no bankname. */
    static Rec binInfo(State st, String cardNo) {
        Rec best = null;
        if (cardNo.matches("\\d{12,19}")) {
            for (Rec b : st.table("cardBins")) {
                String bin = b.str("bin");
                if (cardNo.startsWith(bin) && (best == null || bin.length() > best.str("bin").length())) {
                    best = b;
                }
            }
        }
        if (best == null) {
            return Rec.of("cardNo", cardNo, "iscreditcard", 0L);
        }
        return Rec.of("cardNo", cardNo, "bankname", best.str("bankname"), "abbreviation", best.str("abbreviation"),
                "iscreditcard", best.lng("iscreditcard"));
    }

    /** A bill or repayment day "1".."31" as two digits. */
    private static String day(String value, String what) {
        int d;
        try {
            d = Integer.parseInt(value == null ? "" : value.trim());
        } catch (NumberFormatException e) {
            d = 0;
        }
        if (d < 1 || d > 31) {
            throw new Fail("DAY-ERROR", "请输入正确的" + what);
        }
        return String.format("%02d", d);
    }

    // ------------------------------------------------------------------ plans

    private void plans(Router r) {
        // SpeedApi.planCreate: POST createPlant {amount (fen), cardId, dates [start, end], channelType,
        // memberId, providerId, merchantType?}: a drawn-up plan, confirmed by confirmPay
        r.post("createPlant", (req, st) -> createPlan(req, st));
        // SpeedApi.planExecution: POST confirmPay {taskNo}: the plan starts (its orders wait to run)
        r.post("confirmPay", (req, st) -> {
            Rec task = st.find("repayTasks", "taskNo", req.str("taskNo", ""));
            Rec c = tokenCustomer(req, st);
            if (task == null || (c != null && !task.is("memberId", c.str("customerId")))) {
                throw Fail.notFound("还款计划");
            }
            if (task.is("confirmed", "Y")) {
                throw new Fail("TASK-CONFIRMED", "该计划已提交，请勿重复提交");
            }
            Rec card = st.find("repayCards", "id", task.str("cardId"));
            if (card == null) {
                throw new Fail("CARD-NOT-EXIST", "信用卡已解绑，请重新制定计划");
            }
            if (!openTasks(st, card).isEmpty()) {
                throw new Fail("TASK-EXIST", "该卡已有执行中的还款计划");
            }
            task.put("confirmed", "Y");
            task.put("taskState", "INIT");
            task.put("confirmDate", State.now());
            return true;
        });
        // SpeedApi.planList: GET repay/task/list?memberId&channelType&pageNo&pageSize, newest first
        r.get("repay/task/list", (req, st) -> taskPage(req, st, false));
        // SpeedApi.recordCardRepayment: GET repay/task/card/list?memberId&pageNo&pageSize&cardId&channelType
        r.get("repay/task/card/list", (req, st) -> taskPage(req, st, true));
        // SpeedApi.planSubList: GET repay/task/sub?memberId&taskNo: the plan's orders by execution time
        r.get("repay/task/sub", (req, st) -> {
            Rec task = ownTask(req, st);
            List<Object> out = new ArrayList<>();
            for (Rec sub : subsOf(st, task.str("taskNo"))) {
                out.add(subView(st, task, sub));
            }
            return out;
        });
        // SpeedApi.planStop: GET task/stop?memberId&taskNo: the orders not begun are stopped
        r.get("task/stop", (req, st) -> {
            Rec task = ownTask(req, st);
            String state = taskState(st, task);
            if (KEPT_STATES.contains(state)) {
                throw new Fail("TASK-FINISHED", "该计划已结束，无需终止");
            }
            endTask(st, task, "STOP");
            return true;
        });
        // SpeedApi.planCancel: GET task/cancel?memberId&taskNo: only while none of its orders has begun
        r.get("task/cancel", (req, st) -> {
            Rec task = ownTask(req, st);
            String state = taskState(st, task);
            if (KEPT_STATES.contains(state)) {
                throw new Fail("TASK-FINISHED", "该计划已结束，无法取消");
            }
            if (!"INIT".equals(state)) {
                throw new Fail("TASK-STARTED", "计划已开始执行，无法取消");
            }
            endTask(st, task, "CANCEL");
            return true;
        });
    }

    private static Rec createPlan(Req req, State st) {
        Rec c = member(req, st);
        String channel = channel(req.str("channelType"));
        Rec card = ownCard(st, c, req.str("cardId"));
        if (!card.is("channelType", channel)) {
            throw new Fail("CARD-NOT-EXIST", "信用卡不存在，请先添加信用卡");
        }
        Rec cfg = channelConfig(st, channel);
        long amount = req.lng("amount", 0);
        long min = cfg.lng("minAmount");
        if (amount < min || amount <= 0) {
            throw new Fail("AMOUNT-TOO-SMALL", "还款金额不能少于" + min / 100 + "元");
        }
        List<Object> dates = req.jsonRec().list("dates");
        if (dates.size() < 2) {
            throw new Fail("DATE-EMPTY", "请选择计划日期");
        }
        LocalDate start = date(dates.get(0));
        LocalDate end = date(dates.get(1));
        if (start.isBefore(LocalDate.now())) {
            throw new Fail("DATE-ERROR", "开始日期不能早于今天");
        }
        if (end.isBefore(start)) {
            throw new Fail("DATE-ERROR", "结束日期不能早于开始日期");
        }
        String areaCode = "";
        if (HLB_LAND.equals(channel)) {
            Rec bind = st.find("repayAreaBinds", "memberId", c.str("customerId"));
            if (bind == null) {
                throw new Fail("AREA-NOT-BIND", "请先选择消费地区");
            }
            areaCode = bind.str("code");
        }
        if (!openTasks(st, card).isEmpty()) {
            throw new Fail("TASK-EXIST", "该卡已有执行中的还款计划");
        }
        // an earlier plan of the card that was drawn up but never confirmed is replaced
        for (Rec old : st.where("repayTasks", x -> x.is("cardId", card.str("id")) && !x.is("confirmed", "Y"))) {
            st.table("repayTaskSubs").removeIf(s -> s.is("taskNo", old.str("taskNo")));
            st.table("repayTasks").remove(old);
        }

        String now = State.now();
        String taskNo = "T" + LocalDateTime.now().format(COMPACT) + st.nextId("repayTasks", "seq");
        double rate = cfg.dbl("rate");
        long repayFee = cfg.lng("repayFee");
        long unit = Math.max(1, cfg.lng("repayUnit"));
        long perDay = Math.max(1, cfg.lng("repaysPerDay"));
        long days = ChronoUnit.DAYS.between(start, end) + 1;
        long n = Math.max(1, Math.min(days * perDay, (amount + unit - 1) / unit));
        long cost = 0;
        long reserved = 0;
        Map<String, List<Object>> byDay = new LinkedHashMap<>();
        LocalDate lastDay = null;
        int slot = 0;
        for (long k = 0; k < n; k++) {
            LocalDate d = start.plusDays(k * days / n);
            slot = d.equals(lastDay) ? slot + 1 : 0;
            lastDay = d;
            long repay = amount / n + (k < amount % n ? 1 : 0);
            long rateFee = Math.round(repay * rate);
            long payTotal = repay + rateFee + repayFee;
            long pay1 = Math.round(payTotal * 0.55);
            long cost1 = Math.round(rateFee * 0.55);
            LocalDateTime base = d.atTime((int) (9 + slot * (12 / perDay)), 0);
            Rec repayOrder = sub(st, taskNo, "REPAY", repay, repayFee, repayFee, base.plusHours(3).plusMinutes(20), "", now);
            String link = repayOrder.str("orderNo");
            List<Object> dayList = byDay.computeIfAbsent(d.toString(), x -> new ArrayList<>());
            for (Rec s : new Rec[] {
                    sub(st, taskNo, "PAY", pay1, cost1, 0, base.plusMinutes(10), link, now),
                    sub(st, taskNo, "PAY", payTotal - pay1, rateFee - cost1, 0, base.plusHours(1).plusMinutes(5), link, now),
                    repayOrder}) {
                st.table("repayTaskSubs").add(s);
                dayList.add(s);
            }
            cost += rateFee + repayFee;
            reserved = Math.max(reserved, payTotal);
        }
        Rec task = Rec.of("taskNo", taskNo, "memberId", c.str("customerId"), "providerId",
                req.str("providerId", c.str("providerId")), "cardId", card.lng("id"), "channelType", channel,
                "amount", amount, "cost", cost, "reserved", reserved, "taskState", "INIT", "confirmed", "N",
                "merchantType", req.str("merchantType", ""), "areaCode", areaCode,
                "startDate", start.atStartOfDay().format(TIME), "endDate", end.atTime(23, 59, 59).format(TIME),
                "createDate", now);
        st.table("repayTasks").add(task);
        Rec subList = new Rec();
        for (Map.Entry<String, List<Object>> e : byDay.entrySet()) {
            List<Object> views = new ArrayList<>();
            for (Object s : e.getValue()) {
                views.add(subView(st, task, (Rec) s));
            }
            subList.put(e.getKey(), views);
        }
        return Rec.of("taskNo", taskNo, "amount", amount, "cost", cost, "reserved", reserved, "subList", subList);
    }

    private static Rec sub(State st, String taskNo, String type, long amount, long cost, long repayCost,
                           LocalDateTime exec, String link, String now) {
        long id = st.nextId("repayTaskSubs", "id");
        return Rec.of("id", id, "taskNo", taskNo, "orderNo", "R" + exec.format(COMPACT) + id, "linkOrderNo", link,
                "orderType", type, "amount", amount, "cost", cost, "repayCost", repayCost, "execDate", exec.format(TIME),
                "createDate", now, "orderState", "INIT", "handlerState", "INIT", "remark", "");
    }

    /** An order as PlanCreateListModel and PlanSubListModel.Data read it. */
    private static Rec subView(State st, Rec task, Rec sub) {
        Rec c = st.customer(task.str("memberId"));
        Rec card = st.find("repayCards", "id", task.str("cardId"));
        Rec provider = st.single("provider");
        return Rec.of("id", sub.lng("id"), "taskNo", sub.str("taskNo"), "orderNo", sub.str("orderNo"),
                "linkOrderNo", sub.str("linkOrderNo"), "orderType", sub.str("orderType"), "amount", sub.lng("amount"),
                "cost", sub.lng("cost"), "repayCost", sub.lng("repayCost"), "execDate", sub.str("execDate"),
                "createDate", sub.str("createDate"), "orderState", sub.str("orderState"),
                "handlerState", sub.str("handlerState"), "remark", sub.str("remark") == null ? "" : sub.str("remark"),
                "memberName", c == null ? "" : String.valueOf(c.str("realName")),
                "mobile", card == null ? "" : card.str("mobile"), "providerId", task.str("providerId"),
                "providerName", provider.str("providerName") == null ? "" : provider.str("providerName"),
                "requestId", sub.str("orderNo"), "bankName", card == null ? "" : card.str("bankName"),
                "cardNo", card == null ? "" : mask(card.str("cardNo")));
    }

    private static Rec taskPage(Req req, State st, boolean byCard) {
        Rec c = member(req, st);
        String channel = req.has("channelType") ? channel(req.str("channelType")) : null;
        String cardId = req.str("cardId", "");
        List<Rec> rows = FavoriteRoutes.newestFirst(st.where("repayTasks", x -> x.is("memberId", c.str("customerId"))
                && x.is("confirmed", "Y") && (channel == null || x.is("channelType", channel))
                && (!byCard || x.is("cardId", cardId))), "createDate");
        List<Object> out = new ArrayList<>();
        for (Rec t : rows) {
            out.add(Rec.of("taskNo", t.str("taskNo"), "amount", t.lng("amount"), "cost", t.lng("cost"),
                    "reserved", t.lng("reserved"), "taskState", taskState(st, t), "createDate", t.str("createDate"),
                    "cardId", t.lng("cardId"), "channelType", t.str("channelType"), "startDate", t.str("startDate"),
                    "endDate", t.str("endDate")));
        }
        return Out.page(out, req.lng("pageNo", 1), req.lng("pageSize", 10));
    }

    private static Rec ownTask(Req req, State st) {
        Rec c = member(req, st);
        Rec task = st.find("repayTasks", "taskNo", req.str("taskNo", ""));
        if (task == null || !task.is("memberId", c.str("customerId")) || !task.is("confirmed", "Y")) {
            throw Fail.notFound("还款计划");
        }
        return task;
    }

    /** The plan's orders, by execution time. */
    static List<Rec> subsOf(State st, String taskNo) {
        List<Rec> subs = st.where("repayTaskSubs", x -> x.is("taskNo", taskNo));
        subs.sort(Comparator.comparing((Rec x) -> String.valueOf(x.str("execDate"))).thenComparing(x -> x.lng("id")));
        return subs;
    }

    /** The plan's state: kept once stopped, cancelled or done, otherwise following its orders. */
    static String taskState(State st, Rec task) {
        String s = task.str("taskState");
        if (!task.is("confirmed", "Y") || KEPT_STATES.contains(s)) {
            return s;
        }
        List<Rec> subs = subsOf(st, task.str("taskNo"));
        boolean failed = false;
        boolean begun = false;
        boolean allDone = !subs.isEmpty();
        for (Rec sub : subs) {
            String os = sub.str("orderState");
            failed |= "FAILURE".equals(os);
            begun |= "SUCCESS".equals(os) || "DOING".equals(os) || "FAILURE".equals(os);
            allDone &= "SUCCESS".equals(os);
        }
        s = failed ? "EXEC_ERROR" : allDone ? "EXEC_SUCCESS" : begun ? "DOING" : "INIT";
        task.put("taskState", s);
        return s;
    }

    /** Confirmed plans of the card that are still running. */
    static List<Rec> openTasks(State st, Rec card) {
        List<Rec> out = new ArrayList<>();
        for (Rec t : st.where("repayTasks", x -> x.is("cardId", card.str("id")) && x.is("confirmed", "Y"))) {
            if (!KEPT_STATES.contains(taskState(st, t))) {
                out.add(t);
            }
        }
        return out;
    }

    private static void endTask(State st, Rec task, String state) {
        task.put("taskState", state);
        task.put("STOP".equals(state) ? "stopDate" : "cancelDate", State.now());
        for (Rec sub : subsOf(st, task.str("taskNo"))) {
            if (sub.is("orderState", "INIT")) {
                sub.put("orderState", state);
                sub.put("handlerState", state);
            }
        }
    }

    private static Rec channelConfig(State st, String channel) {
        Rec channels = st.single("repayConfig").rec("channels");
        Rec cfg = channels == null ? null : channels.rec(channel);
        if (cfg == null) {
            throw new Fail("CHANNEL-CLOSED", "该通道暂未开放");
        }
        return cfg;
    }

    /** A day of the plan: "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd". */
    private static LocalDate date(Object value) {
        String s = value == null ? "" : value.toString().trim();
        try {
            return LocalDate.parse(s.length() > 10 ? s.substring(0, 10) : s);
        } catch (DateTimeParseException e) {
            throw new Fail("DATE-ERROR", "请选择有效的计划日期");
        }
    }

    // ------------------------------------------------------------------ repayment balance

    private void balance(Router r) {
        // SpeedApi.balance: GET {memberId}/balance -> {balance, landBalance} in fen
        r.get("{memberId}/balance", (req, st) -> {
            Rec c = member(req, st);
            Rec b = balanceOf(st, c);
            return Rec.of("memberId", c.str("customerId"), "balance", b.lng("balance"), "landBalance", b.lng("landBalance"));
        });
        // SpeedApi.balanceRepay: POST balance/repay {amount (fen), cardId, channelType, memberId,
        // providerId}: the channel's balance pays onto the credit card
        r.post("balance/repay", (req, st) -> {
            Rec c = member(req, st);
            String channel = channel(req.str("channelType"));
            long amount = req.lng("amount", 0);
            if (amount <= 0) {
                throw new Fail("AMOUNT-ERROR", "请输入正确的还款金额");
            }
            Rec card = st.find("repayCards", "id", req.str("cardId", ""));
            if (card == null || !card.is("memberId", c.str("customerId")) || !card.is("channelType", channel)) {
                throw new Fail("CARD-NOT-EXIST", "请先添加信用卡");
            }
            Rec b = balanceOf(st, c);
            String field = HLB_LAND.equals(channel) ? "landBalance" : "balance";
            long before = b.lng(field);
            if (before < amount) {
                throw new Fail("BALANCE-NOT-ENOUGH", "余额不足");
            }
            b.put(field, before - amount);
            String orderNo = "H" + LocalDateTime.now().format(COMPACT) + st.nextId("repayBalanceRecords", "seq");
            st.table("repayBalanceRecords").add(Rec.of("id", st.nextId("repayBalanceRecords", "id"),
                    "memberId", c.str("customerId"), "providerId", req.str("providerId", c.str("providerId")),
                    "channelType", channel, "recordType", "OUT", "orgType", "HLB_REPAY", "amount", amount,
                    "changeBefore", before, "changeAfter", before - amount,
                    "remark", "还款到信用卡-" + card.str("bankName") + "（尾号" + card.str("cardLastFour") + "）",
                    "orderNo", orderNo, "cardId", card.lng("id"), "createDate", State.now()));
            return Rec.of("orderNo", orderNo, "amount", amount, field, before - amount);
        });
        // SpeedApi.recordRepayment: POST hlb/repay/balance/record/page?pageNo&pageSize {providerId,
        // memberId, recordType? IN / OUT}, newest first
        r.post("hlb/repay/balance/record/page", (req, st) -> {
            Rec c = member(req, st);
            String type = req.str("recordType", "");
            List<Rec> rows = FavoriteRoutes.newestFirst(st.where("repayBalanceRecords",
                    x -> x.is("memberId", c.str("customerId")) && (type.isEmpty() || x.is("recordType", type))
                            && (!req.has("providerId") || x.is("providerId", req.str("providerId")))), "createDate");
            List<Object> out = new ArrayList<>();
            for (Rec x : rows) {
                out.add(Rec.of("id", x.lng("id"), "recordType", x.str("recordType"), "orgType", x.str("orgType"),
                        "channelType", x.str("channelType"), "amount", x.lng("amount"),
                        "changeBefore", x.lng("changeBefore"), "changeAfter", x.lng("changeAfter"),
                        "remark", x.str("remark"), "orderNo", x.str("orderNo"), "createDate", x.str("createDate")));
            }
            return Out.page(out, req.lng("pageNo", 1), req.lng("pageSize", 10));
        });
    }

    static Rec balanceOf(State st, Rec c) {
        Rec b = st.find("repayBalances", "memberId", c.str("customerId"));
        if (b == null) {
            b = Rec.of("memberId", c.str("customerId"), "balance", 0L, "landBalance", 0L);
            st.table("repayBalances").add(b);
        }
        return b;
    }

    // ------------------------------------------------------------------ shared with RepaySpeedRoutes

    /**
     * The module's customer: its "token" header (the module's Constants.token, "<type> <token>" or
     * bare), then the Authorization header, then the first of the given parameters (memberId by
     * default) that names a customer; "log in again" without any.
     */
    static Rec member(Req req, State st, String... idParams) {
        Rec c = tokenCustomer(req, st);
        for (String p : idParams.length == 0 ? new String[] {"memberId"} : idParams) {
            if (c == null && req.has(p)) {
                c = st.customer(req.str(p));
            }
        }
        if (c == null) {
            throw Fail.unauthorized();
        }
        return c;
    }

    /** The customer of the "token" or Authorization header, or null. */
    static Rec tokenCustomer(Req req, State st) {
        String t = req.header("token");
        Rec c = null;
        if (t != null && !t.trim().isEmpty()) {
            t = t.trim();
            c = st.customerOfToken(t.substring(t.lastIndexOf(' ') + 1));
        }
        return c != null ? c : req.customerOrNull();
    }

    static String channel(String value) {
        if (value == null || value.isEmpty()) {
            return HLB;
        }
        if (!HLB.equals(value) && !HLB_LAND.equals(value)) {
            throw new Fail("CHANNEL-ERROR", "通道类型错误");
        }
        return value;
    }

    /** Sends a code for (purpose, ref) to the mobile; earlier codes for the same purpose and ref lapse. */
    static void sendCode(State st, String mobile, String purpose, String ref) {
        if (!isMobile(mobile)) {
            throw new Fail("MOBILE-ERROR", "手机号格式不正确");
        }
        for (Rec old : st.where("repaySmsCodes", x -> x.is("purpose", purpose) && x.is("ref", ref))) {
            old.put("used", "Y");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        st.table("repaySmsCodes").add(Rec.of("mobile", mobile, "purpose", purpose, "ref", ref, "code", code,
                "used", "N", "sendDate", State.now()));
        System.out.println("[gateway] SMS code " + code + " sent to " + mobile + " (" + purpose + " " + ref + ")");
    }

    /**
     * Why the code for (purpose, ref) does not hold, or null when it does (it is then used up). With a
     * mobile, the code must have gone to that mobile.
     */
    static String codeProblem(State st, String purpose, String ref, String mobile, String code) {
        if (code == null || code.isEmpty()) {
            return "请输入验证码";
        }
        Rec last = null;
        for (Rec x : st.where("repaySmsCodes", x -> x.is("purpose", purpose) && x.is("ref", ref)
                && (mobile == null || x.is("mobile", mobile)))) {
            last = x;
        }
        if (last == null || last.is("used", "Y")) {
            return "验证码已失效，请重新获取";
        }
        if (!last.is("code", code)) {
            return "验证码错误";
        }
        last.put("used", "Y");
        return null;
    }

    static void checkCode(State st, String purpose, String ref, String mobile, String code) {
        String problem = codeProblem(st, purpose, ref, mobile, code);
        if (problem != null) {
            throw new Fail("SMS-CODE-ERROR", problem);
        }
    }

    static boolean isMobile(String s) {
        return s != null && s.matches("1\\d{10}");
    }

    static String lastFour(String cardNo) {
        return cardNo.length() <= 4 ? cardNo : cardNo.substring(cardNo.length() - 4);
    }

    /** "622588******4321". */
    static String mask(String cardNo) {
        if (cardNo == null || cardNo.length() < 10) {
            return cardNo;
        }
        return cardNo.substring(0, 6) + "******" + lastFour(cardNo);
    }
}
