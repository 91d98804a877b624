package gateway;

/** Thrown by a route to answer with a non-"0" envelope code and a message. */
public class Fail extends RuntimeException {
    public final String code;

    public Fail(String code, String msg) {
        super(msg);
        this.code = code;
    }

    /** The answer for a missing, unknown or logged-out token. */
    public static Fail unauthorized() {
        return new Fail(Out.CODE_UNAUTHORIZED, "登录已失效，请重新登录");
    }

    public static Fail notFound(String what) {
        return new Fail("NOT_FOUND", what + "不存在");
    }
}
