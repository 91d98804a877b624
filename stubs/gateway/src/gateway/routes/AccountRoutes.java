package gateway.routes;

import gateway.Area;
import gateway.Fail;
import gateway.Rec;
import gateway.Req;
import gateway.Router;
import gateway.State;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Random;

/**
 * Log-in and account security: tokens (grant types as cn.solnedex.model.enumE.GrantType sends them:
 * password2, sms_code, wechat, refresh_token), the WeChat key, logout, customer login, customer and
 * member info, points and doudou summaries; SMS codes; the login password (reset, change), the
 * transaction password, phone change, account cancelling; and the older screens' calls of the same
 * kind (member/login, customer/register, validMessageCode, updateTransPwd ...).
 *
 * <p>State: a customer's password is plain in the seed ("password"); once set through the app it
 * is kept as "passwordMd5" (the lower-case hex MD5 the app sends). "transPwdMd5" holds the
 * transaction password, "state" is "1" (normal) or "0" (cancelled), "smsLoginRequired" = "Y" makes
 * a password log-in answer INTERVAL_TOO_LONG. Table "smsCodes" holds the last code sent to each
 * phone (phone, providerId, type, code, sendDate, used Y/N); a code works once (validMessageCode
 * only checks it, the call after it uses it up). Tables "wechatAuthCodes" (code, openid, nickname,
 * avatar, used) and "wechatKeys" (key, openid ...) stand for WeChat's side; a customer's "openId"
 * binds it to a WeChat user. New customers are copied from the seed's "customerTemplate".
 */
public class AccountRoutes implements Area {
    static final String GRANT_PASSWORD = "password2";
    static final String GRANT_SMS_CODE = "sms_code";
    static final String GRANT_WECHAT = "wechat";
    static final String GRANT_REFRESH_TOKEN = "refresh_token";
    /** Grant recorded for the older screens' member/login token. */
    static final String GRANT_MEMBER = "member";
    /** Seconds an access token is said to last (the stand-in does not expire tokens). */
    static final long EXPIRES_IN = 43199;

    private static final Random RANDOM = new Random();

    @Override
    public void routes(Router r) {
        // MainApi.User.auth_token, POST with AuthTokenVo as form fields (HttpUtils.objectToParams)
        r.post("auth/oauth/token", (req, st) -> {
            String grant = req.str("grant_type", "");
            if (GRANT_PASSWORD.equals(grant)) {
                return passwordGrant(req, st);
            }
            if (GRANT_SMS_CODE.equals(grant)) {
                return smsGrant(req, st);
            }
            if (GRANT_WECHAT.equals(grant)) {
                return wechatGrant(req, st);
            }
            if (GRANT_REFRESH_TOKEN.equals(grant)) {
                return refreshGrant(req, st);
            }
            throw new Fail("UNSUPPORTED_GRANT_TYPE", "不支持的登录方式");
        });
        // MainApi.User.auth_wechat ?appId&secret&code: the code WeChat handed to WXEntryActivity,
        // answered with the server's key for the WeChat user (AuthTokenWechatEntity)
        r.get("third/api/wechats/app/key", (req, st) -> wechatKey(req, st));
        // MainApi.User.auth_logout, DELETE with the Authorization header
        r.delete("auth/oauth/logout", (req, st) -> {
            Rec token = st.find("tokens", "accessToken", req.token());
            if (token == null) {
                throw Fail.unauthorized();
            }
            String refresh = token.str("refreshToken");
            st.table("tokens").removeIf(t -> t.is("refreshToken", refresh));
            return true;
        });
        // MainApi.User.auth_login (OkGo) and StoreApi.customer_login (Retrofit): ?source&ipAddress;
        // the older LoginActivity sends its member/login token as ?token instead of the header
        r.get("store/uapi/customers/login", (req, st) -> {
            Rec c = req.has("token") ? st.customerOfToken(req.str("token")) : req.customerOrNull();
            if (c == null) {
                throw Fail.unauthorized();
            }
            c.put("loginDate", State.now());
            c.put("loginIp", req.str("ipAddress", ""));
            c.put("source", req.str("source", c.str("source")));
            return customerView(c, st);
        });
        // MainApi.User.customer_info + "/" + customerId
        r.get("store/uapi/customers/info-plus/{customerId}", (req, st) -> {
            req.customer();
            return customerView(customer(req, st), st);
        });
        // MainApi.User.member_info
        r.get("user/uapi/members/me", (req, st) -> {
            Rec c = req.customer();
            return Rec.of("memberId", c.get("customerId"), "providerId", c.get("providerId"),
                    "username", c.get("username"), "phone", c.get("mobile"), "headIcon", c.get("avatar"),
                    "realName", c.get("realName"), "realState", c.get("realState"), "realType", c.get("realType"),
                    "phoneAuth", c.get("phoneAuth"), "gradeId", c.get("gradeId"), "salerId", c.get("salerId"),
                    "upMemberId", c.get("shareCustomerId"), "state", 1L);
        });
        // StoreApi.integralDetails: store/uapi/customers/integral/detail/{customerId}
        r.get("store/uapi/customers/integral/detail/{customerId}", (req, st) -> {
            req.customer();
            Rec c = customer(req, st);
            return Rec.of("customerId", c.get("customerId"), "currentIntegral", c.lng("integral"),
                    "expiringSoon", c.lng("integralExpiringSoon"), "expired", c.lng("integralExpired"),
                    "used", c.lng("integralUsed"));
        });
        // MainApi.User.doudou_details + "/" + customerId
        r.get("store/uapi/customers/pension/detail/{customerId}", (req, st) -> {
            req.customer();
            Rec c = customer(req, st);
            return Rec.of("currentPension", c.lng("pension"), "expired", c.lng("pensionExpired"),
                    "expiringSoon", c.lng("pensionExpiringSoon"), "used", c.lng("pensionUsed"));
        });

        // MainApi.User.send_code + "/" + providerId + "/" + phone ?type (MessageTemp name) [&appId]
        r.get("third/api/sms-codes/{providerId}/{phone}", (req, st) ->
                sendCode(st, req.str("phone"), req.str("providerId"), req.str("type", "PHONE_CHECK")));
        // AppApi.sms_code: POST sendMessageCode?messageTemp, JSON body with phone (older screens)
        r.post("sendMessageCode", (req, st) ->
                sendCode(st, req.str("phone", req.str("mobile")), req.str("providerId"), req.str("messageTemp", "PHONE_CHECK")));
        // AppApi.verificationCode: POST validMessageCode, VerificationCodeVo {providerId, appId, phone, code}
        r.post("validMessageCode", (req, st) -> {
            if (!req.has("code")) {
                throw new Fail("SMS_CODE_EMPTY", "请输入验证码");
            }
            // a check step only: the code stays good for the call that follows it
            checkSmsCode(st, req.str("phone"), req.str("code"), false);
            return true;
        });

        // MainApi.User.reset_password, PUT JSON ResetPasswordVo {appId, authCode, newPassword, phone,
        // providerId, repeatPassword} (passwords as MD5)
        r.put("user/api/members/reset-password", (req, st) -> {
            String pwd = req.str("newPassword", "");
            if (pwd.isEmpty()) {
                throw new Fail("PASSWORD_EMPTY", "新密码不能为空");
            }
            if (!pwd.equalsIgnoreCase(req.str("repeatPassword", ""))) {
                throw new Fail("PASSWORD_DIFFERENT", "两次密码输入不一致");
            }
            Rec c = customerByMobile(st, req.str("phone"), req.str("providerId"));
            if (c == null || !active(c)) {
                throw new Fail("USER_NOT_EXIST", "该手机号未注册");
            }
            checkSmsCode(st, c.str("mobile"), req.str("authCode"));
            setPassword(c, pwd);
            return true;
        });
        // AppApi.update_login_pwd: PUT member/updateMemberPwd {memberId, oldPassword, newPassword,
        // repeatPassword} (MD5, either case)
        r.put("member/updateMemberPwd", (req, st) -> {
            Rec c = member(req, st, "memberId");
            String old = req.str("oldPassword", "");
            String pwd = req.str("newPassword", "");
            if (pwd.isEmpty()) {
                throw new Fail("PASSWORD_EMPTY", "新密码不能为空");
            }
            if (!pwd.equalsIgnoreCase(req.str("repeatPassword", ""))) {
                throw new Fail("PASSWORD_DIFFERENT", "两次密码输入不一致");
            }
            String now = passwordHash(c);
            if (now == null || !now.equalsIgnoreCase(old)) {
                throw new Fail("PASSWORD_ERROR", "原密码错误");
            }
            setPassword(c, pwd);
            return true;
        });
        // AppApi.update_trans_pwd: POST updateTransPwd {memberId, transPwd, pwdRepeat, validCode, appId}
        // (the SMS code went to the customer's own phone); or, instead of validCode, the old
        // transaction password as oldTransPwd / oldPwd / oldPassword
        r.post("updateTransPwd", (req, st) -> {
            Rec c = req.has("memberId") ? member(req, st, "memberId") : req.customer();
            String pwd = req.str("transPwd", "");
            if (pwd.isEmpty()) {
                throw new Fail("PASSWORD_EMPTY", "新密码不能为空");
            }
            if (req.has("pwdRepeat") && !pwd.equalsIgnoreCase(req.str("pwdRepeat"))) {
                throw new Fail("PASSWORD_DIFFERENT", "两次密码输入不一致");
            }
            String old = req.str("oldTransPwd", req.str("oldPwd", req.str("oldPassword")));
            if (req.has("validCode")) {
                checkSmsCode(st, c.str("mobile"), req.str("validCode"));
            } else if (old != null && !old.isEmpty()) {
                checkTransPwd(c, old);
            } else {
                throw new Fail("SMS_CODE_EMPTY", "请输入验证码");
            }
            c.put("transPwdMd5", pwd.toLowerCase());
            c.put("isSetPayPwd", "Y");
            return true;
        });

        // MainApi.User.change_phone, PUT JSON ChangePhoneVo {phone, phoneCard, phoneName}: the new
        // number must be registered (at the carrier) to the customer's own name and ID
        r.put("user/uapi/members/phone", (req, st) -> {
            Rec c = req.customer();
            String phone = req.str("phone", "");
            if (!isMobile(phone)) {
                throw new Fail("PHONE_ERROR", "请输入正确手机号");
            }
            if (phone.equals(c.str("mobile"))) {
                throw new Fail("PHONE_SAME", "新手机号与原手机号相同");
            }
            Rec other = customerByMobile(st, phone, c.str("providerId"));
            if (other != null && active(other)) {
                throw new Fail("PHONE_EXIST", "该手机号已被注册");
            }
            if (!c.is("realState", "S")) {
                throw new Fail("REAL_NAME_REQUIRED", "请先完成实名认证");
            }
            String name = req.str("phoneName", "");
            String idCard = req.str("phoneCard", "");
            Rec owner = st.find("phoneOwners", "mobile", phone);
            boolean ownerOk = owner == null || (owner.is("name", name) && owner.str("idCard").equalsIgnoreCase(idCard));
            if (!ownerOk || !c.is("realName", name) || !c.str("idCard").equalsIgnoreCase(idCard)) {
                throw new Fail("PHONE_AUTH_ERROR", "手机号实名信息与账户实名信息不一致");
            }
            changeMobile(st, c, phone);
            c.put("phoneName", name);
            c.put("phoneCard", idCard);
            c.put("phoneAuth", "1");
            return true;
        });
        // AppApi.changePhone: POST modify/memberModifyPhone {appId, memberId, newPhone, code}; the
        // code was sent to the new number
        r.post("modify/memberModifyPhone", (req, st) -> {
            Rec c = member(req, st, "memberId");
            String phone = req.str("newPhone", "");
            if (!isMobile(phone)) {
                throw new Fail("PHONE_ERROR", "请输入正确手机号");
            }
            Rec other = customerByMobile(st, phone, c.str("providerId"));
            if (other != null && active(other)) {
                throw new Fail("PHONE_EXIST", "该手机号已被注册");
            }
            checkSmsCode(st, phone, req.str("code"));
            changeMobile(st, c, phone);
            return true;
        });
        // AppApi.cancelAccount: POST cancel/platformMemberApplyCancel CancelAccountVo {appId,
        // applyReson, identId}: the account is closed at once, its tokens dropped
        r.post("cancel/platformMemberApplyCancel", (req, st) -> {
            Rec c = member(req, st, "identId");
            String id = c.str("customerId");
            c.put("state", "0");
            c.put("cancelDate", State.now());
            st.table("cancelApplies").add(Rec.of("identId", id, "appId", req.str("appId"),
                    "applyReson", req.str("applyReson", ""), "applyDate", State.now(), "state", "SUCCESS"));
            st.table("tokens").removeIf(t -> t.is("customerId", id));
            return true;
        });

        // AppApi.member_login (older LoginActivity): POST member/login {providerId, loginName,
        // password (MD5, upper-case)}: data is the token
        r.post("member/login", (req, st) -> memberLogin(req, st));
        // StoreApi.getTokenCustomer: GET customer/getTokenCustomer with the same fields
        r.get("customer/getTokenCustomer", (req, st) -> memberLogin(req, st));
        // StoreApi.customer_quite: GET customer/quit?token
        r.get("customer/quit", (req, st) -> {
            String token = req.str("token", req.token());
            Rec t = st.find("tokens", "accessToken", token);
            if (t == null) {
                throw Fail.unauthorized();
            }
            st.table("tokens").remove(t);
            return true;
        });
        // StoreApi.customer_register (Register2StoreActivity): POST customer/register {phone, authCode,
        // providerId, appId, password, pwdRepeat, username, source, shareMemberPhone}
        r.post("customer/register", (req, st) -> {
            String phone = req.str("phone", "");
            String providerId = req.str("providerId", "1");
            if (!isMobile(phone)) {
                throw new Fail("PHONE_ERROR", "手机号错误");
            }
            if (customerByMobile(st, phone, providerId) != null) {
                throw new Fail("PHONE_EXIST", "该手机号已注册");
            }
            String pwd = req.str("password", "");
            if (pwd.isEmpty() || !pwd.equalsIgnoreCase(req.str("pwdRepeat", ""))) {
                throw new Fail("PASSWORD_DIFFERENT", "两次输入密码不一致");
            }
            Rec up = customerByMobile(st, req.str("shareMemberPhone", ""), providerId);
            if (up == null || !active(up)) {
                throw new Fail("SHARE_NOT_EXIST", "推荐人不存在");
            }
            checkSmsCode(st, phone, req.str("authCode"));
            Rec c = newCustomer(st, phone, providerId);
            setPassword(c, pwd);
            c.put("username", req.str("username", c.str("username")));
            c.put("realName", req.str("username", ""));
            c.put("source", req.str("source", "APP"));
            c.put("share", "Y");
            c.put("shareCustomerId", up.str("customerId"));
            return Rec.of("customerId", c.get("customerId"));
        });
        // StoreApi.hasIncentiveByProvider: GET ?customerId&providerId&shareTypeEnum: a reward of
        // that kind is set up ("incentives") and the customer has not had it ("incentiveReceipts")
        r.get("incentive/hasIncentiveByProvider", (req, st) -> incentiveFor(req, st) != null);
        // StoreApi.getIncentiveByProvider: POST the same fields: the reward is added to the customer
        r.post("incentive/getIncentiveByProvider", (req, st) -> {
            Rec inc = incentiveFor(req, st);
            if (inc == null) {
                throw new Fail("INCENTIVE_NONE", "暂无可领取的奖励");
            }
            Rec c = st.customer(req.str("customerId", ""));
            String field = inc.str("rewardField");
            c.put(field, c.lng(field) + inc.lng("amount"));
            st.table("incentiveReceipts").add(Rec.of("customerId", c.get("customerId"),
                    "providerId", inc.get("providerId"), "shareTypeEnum", inc.get("shareTypeEnum"),
                    "rewardField", field, "amount", inc.lng("amount"), "receiveDate", State.now()));
            return true;
        });
    }

    // ---- tokens ----

    private static Rec passwordGrant(Req req, State st) {
        Rec c = customerByMobile(st, req.str("username", ""), req.str("provider_id"));
        String hash = c == null ? null : passwordHash(c);
        if (hash == null || !hash.equalsIgnoreCase(req.str("password", ""))) {
            throw new Fail("PASSWORD_ERROR", "账号或密码错误");
        }
        checkActive(c);
        if (c.is("smsLoginRequired", "Y")) {
            throw new Fail("INTERVAL_TOO_LONG", "您已较长时间未登录，为保障账户安全，请使用短信验证码登录");
        }
        return issue(st, c, GRANT_PASSWORD, null);
    }

    /** sms_code: username = phone, code; a number the stand-in does not know gets a new account. */
    private static Rec smsGrant(Req req, State st) {
        String phone = req.str("username", "");
        if (!isMobile(phone)) {
            throw new Fail("PHONE_ERROR", "请输入有效手机号");
        }
        String providerId = req.str("provider_id", "1");
        Rec c = customerByMobile(st, phone, providerId);
        if (c != null) {
            checkActive(c);
        }
        checkSmsCode(st, phone, req.str("code"));
        if (c == null) {
            c = newCustomer(st, phone, providerId);
        }
        c.put("smsLoginRequired", "N");
        return issue(st, c, GRANT_SMS_CODE, null);
    }

    /**
     * wechat: username = the key from third/api/wechats/app/key. Without bind_mobile the WeChat
     * user must already be bound to a customer (else NEED_PHONE); with bind_mobile + code the number
     * is checked by SMS and bound (a new account for an unknown number).
     */
    private static Rec wechatGrant(Req req, State st) {
        Rec key = st.find("wechatKeys", "key", req.str("username", ""));
        if (key == null) {
            throw new Fail("WECHAT_KEY_INVALID", "微信授权已失效，请重新授权");
        }
        String providerId = req.str("provider_id", "1");
        String openid = key.str("openid");
        String mobile = req.str("bind_mobile");
        if (mobile == null || mobile.isEmpty()) {
            Rec bound = null;
            for (Rec c : st.where("customers", x -> x.is("openId", openid) && active(x))) {
                bound = c;
            }
            if (bound == null) {
                throw new Fail("NEED_PHONE", "请绑定手机号");
            }
            return issue(st, bound, GRANT_WECHAT, null);
        }
        if (!isMobile(mobile)) {
            throw new Fail("PHONE_ERROR", "请输入有效手机号");
        }
        Rec c = customerByMobile(st, mobile, providerId);
        if (c != null) {
            checkActive(c);
            String had = c.str("openId");
            if (had != null && !had.isEmpty() && !had.equals(openid)) {
                throw new Fail("PHONE_BOUND", "该手机号已绑定其他微信");
            }
        }
        checkSmsCode(st, mobile, req.str("code"));
        if (c == null) {
            c = newCustomer(st, mobile, providerId);
            c.put("username", key.get("nickname"));
            c.put("avatar", key.get("avatar"));
        }
        c.put("openId", openid);
        c.put("weChatNickName", key.get("nickname"));
        c.put("weChatAvatar", key.get("avatar"));
        return issue(st, c, GRANT_WECHAT, null);
    }

    private static Rec refreshGrant(Req req, State st) {
        String refresh = req.str("refresh_token", "");
        List<Rec> tokens = st.where("tokens", t -> t.is("refreshToken", refresh));
        Rec c = tokens.isEmpty() ? null : st.customer(tokens.get(0).str("customerId"));
        if (c == null || !active(c)) {
            throw new Fail("INVALID_REFRESH_TOKEN", "登录已过期，请重新登录");
        }
        // the refresh token stays; the access tokens issued with it are replaced
        st.table("tokens").removeAll(tokens);
        return issue(st, c, GRANT_REFRESH_TOKEN, refresh);
    }

    /** Stores a new access token for the customer and answers as AuthTokenEntity reads it. */
    private static Rec issue(State st, Rec c, String grant, String refreshToken) {
        Rec t = st.issueToken(c.str("customerId"), grant, refreshToken);
        return Rec.of("access_token", t.get("accessToken"), "token_type", t.get("tokenType"),
                "refresh_token", t.get("refreshToken"),
                "expires_in", EXPIRES_IN, "scope", "server", "jti", State.newToken(),
                "userId", c.get("customerId"), "username", c.get("mobile"), "providerId", c.get("providerId"),
                "share", c.str("share"), "source", "APP", "method", grant, "mark", "");
    }

    /** WeChat's side: the code is exchanged once for the user's openid; the answer carries our key. */
    private static Rec wechatKey(Req req, State st) {
        String code = req.str("code", "");
        if (code.isEmpty()) {
            throw new Fail("WECHAT_CODE_INVALID", "微信授权失败");
        }
        Rec wx = st.find("wechatAuthCodes", "code", code);
        if (wx == null) {
            String openid = "o" + md5("wechat:" + code).substring(0, 27);
            wx = Rec.of("code", code, "openid", openid, "nickname", "微信用户" + openid.substring(openid.length() - 4),
                    "avatar", "", "used", "N");
            st.table("wechatAuthCodes").add(wx);
        }
        if (wx.is("used", "Y")) {
            throw new Fail("WECHAT_CODE_INVALID", "微信授权码已使用，请重新授权");
        }
        wx.put("used", "Y");
        Rec key = Rec.of("key", State.newToken(), "openid", wx.get("openid"), "nickname", wx.get("nickname"),
                "avatar", wx.get("avatar"), "appId", req.str("appId"), "createDate", State.now());
        st.table("wechatKeys").add(key);
        return Rec.of("key", key.get("key"), "openid", key.get("openid"), "nickname", key.get("nickname"),
                "avatar", key.get("avatar"));
    }

    /** member/login and customer/getTokenCustomer: data is a new access token. */
    private static String memberLogin(Req req, State st) {
        Rec c = customerByMobile(st, req.str("loginName", ""), req.str("providerId"));
        String hash = c == null ? null : passwordHash(c);
        if (hash == null || !hash.equalsIgnoreCase(req.str("password", ""))) {
            throw new Fail("PASSWORD_ERROR", "账号或密码错误");
        }
        checkActive(c);
        return st.issueToken(c.str("customerId"), GRANT_MEMBER, null).str("accessToken");
    }

    // ---- SMS codes ----

    static boolean sendCode(State st, String phone, String providerId, String type) {
        if (!isMobile(phone)) {
            throw new Fail("PHONE_ERROR", "请输入有效手机号");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        Rec row = st.find("smsCodes", "phone", phone);
        if (row == null) {
            row = Rec.of("phone", phone);
            st.table("smsCodes").add(row);
        }
        row.put("providerId", providerId);
        row.put("type", type);
        row.put("code", code);
        row.put("sendDate", State.now());
        row.put("used", "N");
        System.out.println("[gateway] SMS code " + code + " sent to " + phone + " (" + type + ")");
        return true;
    }

    /** The last code sent to the phone, unused and equal to the given one; it is used up. */
    static void checkSmsCode(State st, String phone, String code) {
        checkSmsCode(st, phone, code, true);
    }

    static void checkSmsCode(State st, String phone, String code, boolean useUp) {
        if (code == null || code.isEmpty()) {
            throw new Fail("SMS_CODE_EMPTY", "请输入验证码");
        }
        Rec row = phone == null ? null : st.find("smsCodes", "phone", phone);
        if (row == null || row.is("used", "Y")) {
            throw new Fail("SMS_CODE_EXPIRED", "验证码已失效，请重新获取");
        }
        if (!row.is("code", code)) {
            throw new Fail("SMS_CODE_ERROR", "验证码错误");
        }
        if (useUp) {
            row.put("used", "Y");
        }
    }

    // ---- customers ----

    /** The customer named by the path's customerId. */
    static Rec customer(Req req, State st) {
        Rec c = st.customer(req.str("customerId", ""));
        if (c == null) {
            throw Fail.notFound("用户");
        }
        return c;
    }

    /** The customer named by a body field of the older calls (memberId, identId), not cancelled. */
    private static Rec member(Req req, State st, String field) {
        Rec c = st.customer(req.str(field, ""));
        if (c == null) {
            throw Fail.notFound("用户");
        }
        checkActive(c);
        return c;
    }

    /** The customer with that mobile (of that provider when given), cancelled ones included; or null. */
    static Rec customerByMobile(State st, String mobile, String providerId) {
        if (mobile == null || mobile.isEmpty()) {
            return null;
        }
        Rec found = null;
        for (Rec c : st.where("customers", x -> x.is("mobile", mobile)
                && (providerId == null || providerId.isEmpty() || x.is("providerId", providerId)))) {
            if (found == null || active(c)) {
                found = c;
            }
        }
        return found;
    }

    /** Not cancelled (state "0"). */
    static boolean active(Rec c) {
        return !c.is("state", "0");
    }

    static void checkActive(Rec c) {
        if (!active(c)) {
            throw new Fail("ACCOUNT_CANCELLED", "该账号已注销");
        }
    }

    /** A new customer from the seed's "customerTemplate", with its number and provider. */
    static Rec newCustomer(State st, String mobile, String providerId) {
        Rec c = st.single("customerTemplate").copy();
        String now = State.now();
        c.put("customerId", "C" + st.nextId("customers", "customerId"));
        c.put("mobile", mobile);
        c.put("providerId", providerId == null || providerId.isEmpty() ? "1" : providerId);
        c.put("username", "用户" + mobile.substring(mobile.length() - 4));
        c.put("state", "1");
        c.put("share", "N");
        c.put("createDate", now);
        c.put("loginDate", now);
        st.table("customers").add(c);
        return c;
    }

    /** A customer as CustomerLoginEntity / CustomerInfoEntity read it (no passwords; referrer filled in). */
    static Rec customerView(Rec c, State st) {
        Rec v = c.without("password", "passwordMd5", "transPwdMd5");
        Rec up = c.str("shareCustomerId") == null ? null : st.customer(c.str("shareCustomerId"));
        v.put("sharePhone", up == null ? "" : up.str("mobile"));
        v.put("shareRealName", up == null ? "" : up.str("realName"));
        v.put("ipAddress", c.get("loginIp"));
        return v;
    }

    private static void changeMobile(State st, Rec c, String phone) {
        st.table("phoneChangeLogs").add(Rec.of("customerId", c.get("customerId"), "oldPhone", c.get("mobile"),
                "newPhone", phone, "changeDate", State.now()));
        c.put("mobile", phone);
    }

    /** The login password's MD5 (lower-case hex), or null when the customer has none. */
    static String passwordHash(Rec c) {
        String md5 = c.str("passwordMd5");
        if (md5 != null && !md5.isEmpty()) {
            return md5;
        }
        String plain = c.str("password");
        return plain == null || plain.isEmpty() ? null : md5(plain);
    }

    static void setPassword(Rec c, String md5) {
        c.remove("password");
        c.put("passwordMd5", md5.toLowerCase());
    }

    /**
     * For payment routes: the customer's transaction password against the MD5 the app sends;
     * fails with TRANS_PWD_NOT_SET or TRANS_PWD_ERROR.
     */
    public static void checkTransPwd(Rec c, String md5) {
        String set = c.str("transPwdMd5");
        if (set == null || set.isEmpty()) {
            throw new Fail("TRANS_PWD_NOT_SET", "请先设置交易密码");
        }
        if (md5 == null || !set.equalsIgnoreCase(md5)) {
            throw new Fail("TRANS_PWD_ERROR", "交易密码错误");
        }
    }

    private static Rec incentiveFor(Req req, State st) {
        String customerId = req.str("customerId", "");
        String providerId = req.str("providerId", "");
        String type = req.str("shareTypeEnum", "");
        Rec c = st.customer(customerId);
        if (c == null) {
            throw Fail.notFound("用户");
        }
        for (Rec inc : st.table("incentives")) {
            if (inc.is("providerId", providerId) && inc.is("shareTypeEnum", type) && inc.is("state", "Y")
                    && st.where("incentiveReceipts", x -> x.is("customerId", c.str("customerId"))
                    && x.is("shareTypeEnum", type)).isEmpty()) {
                return inc;
            }
        }
        return null;
    }

    static boolean isMobile(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
