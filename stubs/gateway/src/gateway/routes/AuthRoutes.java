package gateway.routes;

import gateway.Area;
import gateway.Fail;
import gateway.Rec;
import gateway.Req;
import gateway.Router;
import gateway.State;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Real-name authentication (MainApi.User.real_auth_h, AuthApplyVo by type): P1 name + ID number
 * (or sameInfo "Y": the identity the customer's phone is registered to), P0 the phone's owner,
 * P3 bank card four elements, H photos for manual review, M Alipay face check (then
 * real_verify_ali); the latest photo check (real_state); a verified identity by ID number
 * (real_auth_info); the older screens' customer/realNameApplyByYST.
 *
 * <p>The outside registries the real checks ask live in the seed: "identities" (name, idCard; a
 * verified customer's identity counts too; an ID number nobody has is taken as valid),
 * "phoneOwners" (mobile, name, idCard: whom a number is registered to; without an entry the
 * account holder's verified identity), "bankCards" (cardNo, name, idCard, phone, bankName,
 * cardType). A customer's realState ("F" none, "S" verified), realType ("P1", "P3" = advanced),
 * realName, idCard, phoneAuth ("1" once P0 passed), authBankCardNo change on success. Every
 * application is kept in table "realnameRecords" (recordNo, memberId, realType, state INIT /
 * SUCCESS / FAIL, name, idCard, phone, bankCardNo, photos, bizNo, certifyState, createDate,
 * verifyDate). For type M the Alipay side is the record's certifyState: "INIT" until the face check
 * is done (set it to "PASSED" or "FAILED" to stand for Alipay's answer).
 */
public class AuthRoutes implements Area {
    /** What real_auth_h answers without a valid token; AuthNewActivity then asks for a new log-in. */
    static final String CODE_RELOGIN = "06005";

    @Override
    public void routes(Router r) {
        // MainApi.User.real_auth_h, POST JSON AuthApplyVo
        r.post("user/uapi/members/auth/realname", (req, st) -> {
            Rec c = req.customerOrNull();
            if (c == null) {
                throw new Fail(CODE_RELOGIN, "登录已失效，请重新登录");
            }
            String type = req.str("type", "");
            switch (type) {
                case "P1":
                    if ("Y".equals(req.str("sameInfo"))) {
                        Rec owner = st.find("phoneOwners", "mobile", c.str("mobile"));
                        if (owner == null) {
                            throw new Fail("PHONE_INFO_NONE", "未查询到手机号实名信息");
                        }
                        realName(st, c, owner.str("name"), owner.str("idCard"), "P1", req);
                    } else {
                        realName(st, c, req.str("realName", ""), req.str("idCard", ""), "P1", req);
                    }
                    return true;
                case "P0":
                    phoneOwner(st, c, req);
                    return true;
                case "P3":
                    fourElements(st, c, req);
                    return true;
                case "H":
                    if (!req.has("bankCardBack") || !req.has("idCardFace")) {
                        throw new Fail("PHOTO_EMPTY", "请上传照片");
                    }
                    record(st, c, "H", "INIT", req);
                    return true;
                case "M":
                    return alipay(st, c, req);
                default:
                    throw new Fail("AUTH_TYPE_ERROR", "不支持的认证方式");
            }
        });
        // MainApi.User.real_state: the latest photo check (type H or M) as AuthStateModel, or null
        r.get("user/uapi/members/info/realname/latest", (req, st) -> {
            Rec c = req.customer();
            Rec last = null;
            for (Rec x : st.where("realnameRecords", x -> x.is("memberId", c.str("customerId"))
                    && (x.is("realType", "H") || x.is("realType", "M")))) {
                last = x;
            }
            return last == null ? null : last.copy();
        });
        // MainApi.User.real_auth_info + "/" + providerId + "/" + idCard: AuthInfoEntity of a verified
        // customer with that ID number, or null
        r.get("user/uapi/members/info/idcard/{providerId}/{idCard}", (req, st) -> {
            req.customer();
            String idCard = req.str("idCard", "");
            for (Rec x : st.table("customers")) {
                if (x.is("providerId", req.str("providerId")) && x.is("realState", "S")
                        && idCard.equalsIgnoreCase(x.str("idCard")) && AccountRoutes.active(x)) {
                    return Rec.of("idCard", x.get("idCard"), "realName", x.get("realName"));
                }
            }
            return null;
        });
        // MainApi.User.real_verify_ali + "/" + bizNo: the result of the Alipay face check
        r.get("third/uapi/auth/verify/realname/auth-middle/{bizNo}", (req, st) -> {
            Rec c = req.customer();
            Rec rec = st.find("realnameRecords", "bizNo", req.str("bizNo"));
            if (rec == null || !rec.is("memberId", c.str("customerId"))) {
                throw Fail.notFound("认证记录");
            }
            rec.put("verifyDate", State.now());
            if (rec.is("certifyState", "PASSED")) {
                rec.put("state", "SUCCESS");
                return true;
            }
            rec.put("state", "FAIL");
            throw new Fail("CERTIFY_NOT_PASSED", "人脸认证未通过");
        });
        // StoreApi.memberRealApplyByYST (Auth1StoreActivity): POST customer/realNameApplyByYST
        // {customerId, realName, idCard, realAddress}
        r.post("customer/realNameApplyByYST", (req, st) -> {
            Rec c = st.customer(req.str("customerId", ""));
            if (c == null) {
                throw Fail.notFound("用户");
            }
            AccountRoutes.checkActive(c);
            realName(st, c, req.str("realName", ""), req.str("idCard", ""), "P1", req);
            c.put("realAddress", req.str("realAddress", ""));
            return true;
        });
    }

    /** P1: the name and ID number are checked against the registry, then the customer is verified. */
    private static void realName(State st, Rec c, String name, String idCard, String type, Req req) {
        checkIdentity(st, c, name, idCard);
        if (c.is("realState", "S") && !(c.is("realName", name) && idCard.equalsIgnoreCase(c.str("idCard")))) {
            throw new Fail("REAL_NAME_EXIST", "您已实名认证，不能更改实名信息");
        }
        verified(st, c, name, idCard, type);
        Rec rec = record(st, c, type, "SUCCESS", req);
        rec.put("name", name);
        rec.put("idCard", idCard);
    }

    /** P0: the customer's phone must be registered to the given name and ID number. */
    private static void phoneOwner(State st, Rec c, Req req) {
        String name = req.str("realName", "");
        String idCard = req.str("idCard", "");
        if (name.isEmpty() || !idFormat(idCard)) {
            throw new Fail("PARAM_ERROR", "请填写正确的姓名和身份证号");
        }
        Rec owner = st.find("phoneOwners", "mobile", c.str("mobile"));
        boolean ok;
        if (owner != null) {
            ok = owner.is("name", name) && idCard.equalsIgnoreCase(owner.str("idCard"));
        } else if (c.is("realState", "S")) {
            ok = c.is("realName", name) && idCard.equalsIgnoreCase(c.str("idCard"));
        } else {
            checkIdentity(st, c, name, idCard);
            ok = true;
        }
        if (!ok) {
            record(st, c, "P0", "FAIL", req);
            throw new Fail("PHONE_AUTH_ERROR", "手机号实名信息不一致");
        }
        c.put("phoneAuth", "1");
        c.put("phoneName", name);
        c.put("phoneCard", idCard);
        record(st, c, "P0", "SUCCESS", req);
    }

    /** P3: the card's holder, ID number and phone at the bank must be those given, and the customer's. */
    private static void fourElements(State st, Rec c, Req req) {
        String cardNo = req.str("bankCardNo", "").replace(" ", "");
        String name = req.str("realName", "");
        String idCard = req.str("idCard", "");
        String phone = req.str("phone", "");
        if (cardNo.isEmpty() || name.isEmpty() || idCard.isEmpty() || phone.isEmpty()) {
            throw new Fail("PARAM_ERROR", "请填写完整的银行卡信息");
        }
        if (c.is("realState", "S") && !(c.is("realName", name) && idCard.equalsIgnoreCase(c.str("idCard")))) {
            throw new Fail("REAL_NAME_DIFFERENT", "持卡人信息与实名认证信息不一致");
        }
        checkIdentity(st, c, name, idCard);
        Rec card = st.find("bankCards", "cardNo", cardNo);
        if (card == null || !card.is("name", name) || !idCard.equalsIgnoreCase(card.str("idCard"))
                || !card.is("phone", phone)) {
            record(st, c, "P3", "FAIL", req);
            throw new Fail("BANK_CARD_ERROR", "银行卡四要素校验不一致");
        }
        verified(st, c, name, idCard, "P3");
        c.put("authBankCardNo", cardNo);
        Rec rec = record(st, c, "P3", "SUCCESS", req);
        rec.put("bankCardNo", cardNo);
        rec.put("bankName", card.get("bankName"));
        rec.put("bankFullName", card.get("bankName"));
        rec.put("bankCardType", card.get("cardType"));
    }

    /** M: the Alipay face check is started; its bizNo and certify URL go back to the app. */
    private static Rec alipay(State st, Rec c, Req req) {
        String name = req.str("realName", "");
        String idCard = req.str("idCard", "");
        if (name.isEmpty() || idCard.isEmpty()) {
            throw new Fail("REAL_NAME_REQUIRED", "请先完成实名认证");
        }
        if (!req.has("holdIdCardFace") && !req.has("bankCardBack")) {
            throw new Fail("PHOTO_EMPTY", "请拍摄照片");
        }
        Rec rec = record(st, c, "M", "INIT", req);
        String bizNo = "BIZ" + rec.str("recordNo");
        String host = req.header("Host");
        String url = "http://" + (host == null ? "127.0.0.1" : host) + "/static/alipay/certify/" + bizNo;
        rec.put("bizNo", bizNo);
        rec.put("certifyUrl", url);
        rec.put("certifyState", "INIT");
        return Rec.of("bizNo", bizNo, "url", url, "name", name, "idCard", idCard, "mobile", c.get("mobile"),
                "status", "INIT");
    }

    /**
     * The identity is well formed, does not contradict the registry (an ID number known under
     * another name), and is not verified on another account.
     */
    private static void checkIdentity(State st, Rec c, String name, String idCard) {
        if (name.isEmpty()) {
            throw new Fail("PARAM_ERROR", "姓名不能为空");
        }
        if (!idFormat(idCard)) {
            throw new Fail("IDCARD_ERROR", "身份证号格式错误");
        }
        for (Rec x : st.table("identities")) {
            if (idCard.equalsIgnoreCase(x.str("idCard")) && !x.is("name", name)) {
                throw new Fail("REAL_NAME_ERROR", "姓名与身份证号不一致");
            }
        }
        for (Rec x : st.table("customers")) {
            if (x != c && x.is("realState", "S") && idCard.equalsIgnoreCase(x.str("idCard"))
                    && x.is("providerId", c.str("providerId")) && AccountRoutes.active(x)) {
                if (!x.is("realName", name)) {
                    throw new Fail("REAL_NAME_ERROR", "姓名与身份证号不一致");
                }
                throw new Fail("IDCARD_USED", "该身份证已被其他账号认证");
            }
        }
    }

    /** 17 digits and a digit or X, with a real birth date (as CommUtil.getAge reads it). */
    static boolean idFormat(String idCard) {
        if (idCard == null || !idCard.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
        f.setLenient(false);
        try {
            return !f.parse(idCard.substring(6, 14)).after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }

    private static void verified(State st, Rec c, String name, String idCard, String type) {
        c.put("realState", "S");
        c.put("realName", name);
        c.put("idCard", idCard);
        // P3 is the advanced verification: a later P1 does not take it back
        if (!c.is("realType", "P3")) {
            c.put("realType", type);
        }
        c.put("verifyDate", State.now());
        if (st.where("identities", x -> idCard.equalsIgnoreCase(x.str("idCard"))).isEmpty()) {
            st.table("identities").add(Rec.of("name", name, "idCard", idCard));
        }
    }

    /** A new application record, as AuthStateModel reads it. */
    private static Rec record(State st, Rec c, String type, String state, Req req) {
        long no = st.nextId("realnameRecords", "recordNo");
        Rec rec = Rec.of("recordNo", String.valueOf(no), "memberId", c.get("customerId"),
                "providerId", c.get("providerId"), "appId", 1L, "appVersion", req.str("appVersion"),
                "realType", type, "state", state, "name", req.str("realName", c.str("realName")),
                "idCard", req.str("idCard", c.str("idCard")), "phone", req.str("phone", c.str("mobile")),
                "bankCardNo", req.str("bankCardNo"), "bankCardFace", req.str("bankCardFace"),
                "holdIdCardFace", req.str("holdIdCardFace", req.str("bankCardBack")),
                "holdBankCardFace", req.str("holdBankCardFace"), "holdBankAndIdFace", req.str("holdBankAndIdCardFace"),
                "idCardFace", req.str("idCardFace"), "idCardOppositeFace", req.str("idCardBack"),
                "createDate", State.now(), "verifyDate", "SUCCESS".equals(state) ? State.now() : null);
        List<Rec> records = st.table("realnameRecords");
        records.add(rec);
        return rec;
    }
}
