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

/**
 * Tokens and the logged-in customer: auth_token (grant types as cn.solnedex.model.enumE.GrantType
 * sends them), logout, customer login, customer and member info, points and doudou summaries.
 * Customers' passwords are kept in plain text in the seed; the app sends their MD5 (lower-case hex).
 */
public class AccountRoutes implements Area {
    static final String GRANT_PASSWORD = "password2";
    static final String GRANT_REFRESH_TOKEN = "refresh_token";
    /** Seconds an access token is said to last (the stand-in does not expire tokens). */
    static final long EXPIRES_IN = 43199;

    @Override
    public void routes(Router r) {
        // MainApi.User.auth_token + HttpUtils.objectToQuery(AuthTokenVo), POST
        r.post("auth/oauth/token", (req, st) -> {
            String grant = req.str("grant_type", "");
            if (GRANT_PASSWORD.equals(grant)) {
                return passwordGrant(req, st);
            }
            if (GRANT_REFRESH_TOKEN.equals(grant)) {
                return refreshGrant(req, st);
            }
            throw new Fail("UNSUPPORTED_GRANT_TYPE", "不支持的登录方式");
        });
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
        // MainApi.User.auth_login (OkGo) and StoreApi.customer_login (Retrofit): ?source&ipAddress
        r.get("store/uapi/customers/login", (req, st) -> {
            Rec c = req.customer();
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
    }

    private static Rec passwordGrant(Req req, State st) {
        Rec c = st.find("customers", "mobile", req.str("username", ""));
        if (c != null && req.has("provider_id") && !c.is("providerId", req.str("provider_id"))) {
            c = null;
        }
        if (c == null || !md5(c.str("password")).equalsIgnoreCase(req.str("password", ""))) {
            throw new Fail("PASSWORD_ERROR", "账号或密码错误");
        }
        return issue(st, c, GRANT_PASSWORD, null);
    }

    private static Rec refreshGrant(Req req, State st) {
        String refresh = req.str("refresh_token", "");
        List<Rec> tokens = st.where("tokens", t -> t.is("refreshToken", refresh));
        Rec c = tokens.isEmpty() ? null : st.customer(tokens.get(0).str("customerId"));
        if (c == null) {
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

    /** The customer named by the path's customerId. */
    static Rec customer(Req req, State st) {
        Rec c = st.customer(req.str("customerId", ""));
        if (c == null) {
            throw Fail.notFound("用户");
        }
        return c;
    }

    /** A customer as CustomerLoginEntity / CustomerInfoEntity read it (no password; referrer filled in). */
    static Rec customerView(Rec c, State st) {
        Rec v = c.without("password");
        Rec up = c.str("shareCustomerId") == null ? null : st.customer(c.str("shareCustomerId"));
        v.put("sharePhone", up == null ? "" : up.str("mobile"));
        v.put("shareRealName", up == null ? "" : up.str("realName"));
        v.put("ipAddress", c.get("loginIp"));
        return v;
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
