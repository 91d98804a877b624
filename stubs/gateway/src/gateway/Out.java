package gateway;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Answers in the envelope the app's BaseResponse / BasePageResponse / *Model classes read:
 * {"code":"0","msg":"...","data":...}; a page is {"list":[...],"total":n,"currPage":n,"totalPage":n}.
 */
public final class Out {
    public static final String CODE_OK = "0";
    /** Code for a path that needs a customer but got no valid token. The app has no special case. */
    public static final String CODE_UNAUTHORIZED = "401";

    private Out() {
    }

    public static Envelope ok(Object data) {
        return (Envelope) new Envelope().with("code", CODE_OK).with("msg", "success").with("message", "success").with("data", data);
    }

    public static Envelope fail(String code, String msg) {
        return (Envelope) new Envelope().with("code", code).with("msg", msg).with("message", msg).with("data", null);
    }

    /** One page of {@code all}; pageNo counts from 1. */
    public static Rec page(Collection<?> all, long pageNo, long pageSize) {
        if (pageNo < 1) {
            pageNo = 1;
        }
        if (pageSize < 1) {
            pageSize = 10;
        }
        List<Object> items = new ArrayList<>(all);
        long total = items.size();
        long totalPage = (total + pageSize - 1) / pageSize;
        int from = (int) Math.min(total, (pageNo - 1) * pageSize);
        int to = (int) Math.min(total, from + pageSize);
        return Rec.of("list", new ArrayList<>(items.subList(from, to)), "total", total,
                "currPage", pageNo, "totalPage", totalPage, "pageSize", pageSize);
    }

    /** A whole answer (code, msg, data); a route may return one to set the code itself. */
    public static final class Envelope extends Rec {
    }

    /** A non-JSON answer (an image, a page of an agreement). */
    public static final class Raw {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Raw(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }
}
