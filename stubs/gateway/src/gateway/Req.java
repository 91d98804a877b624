package gateway;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One request as the routes see it. Values are looked up in the path variables, then the query
 * string, then form fields, then the top level of a JSON body (OkGo params, HttpUtils query strings,
 * upJson bodies and Retrofit @QueryMap / @Path all end up here).
 */
public class Req {
    public final String method;
    /** The path without the leading "/" (what follows the gateway's base URL). */
    public final String path;
    public final Map<String, String> vars = new LinkedHashMap<>();
    public final Map<String, String> params = new LinkedHashMap<>();
    public final Map<String, String> headers = new LinkedHashMap<>();
    public final String body;
    /** The body's bytes as received (a multipart upload's file is binary). */
    byte[] raw = new byte[0];
    private final Object json;
    final State state;

    Req(State state, String method, String path, String query, Map<String, String> headers,
        String contentType, String body) {
        this.state = state;
        this.method = method.toUpperCase();
        this.path = path.startsWith("/") ? path.substring(1) : path;
        this.body = body == null ? "" : body;
        for (Map.Entry<String, String> h : headers.entrySet()) {
            this.headers.put(h.getKey().toLowerCase(), h.getValue());
        }
        parseForm(query, params);
        String trimmed = this.body.trim();
        Object parsed = null;
        if (trimmed.startsWith("{") || trimmed.startsWith("[")) {
            try {
                parsed = Json.parse(trimmed);
            } catch (RuntimeException ignored) {
                parsed = null;
            }
        } else if (!trimmed.isEmpty() && (contentType == null || contentType.contains("form"))) {
            parseForm(trimmed, params);
        }
        this.json = parsed;
        if (parsed instanceof Rec) {
            for (Map.Entry<String, Object> e : ((Rec) parsed).entrySet()) {
                Object v = e.getValue();
                if (v != null && !(v instanceof Map) && !(v instanceof List) && !params.containsKey(e.getKey())) {
                    params.put(e.getKey(), Rec.text(v));
                }
            }
        }
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            into.put(k, v);
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    /** A path variable or parameter; null when absent. "null" (a Java null sent as text) counts as absent. */
    public String str(String name) {
        String v = vars.containsKey(name) ? vars.get(name) : params.get(name);
        return v == null || "null".equals(v) ? null : v;
    }

    public String str(String name, String def) {
        String v = str(name);
        return v == null || v.isEmpty() ? def : v;
    }

    public long lng(String name, long def) {
        String v = str(name);
        if (v == null || v.trim().isEmpty()) {
            return def;
        }
        try {
            return Rec.num(v).longValue();
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public boolean has(String name) {
        String v = str(name);
        return v != null && !v.isEmpty();
    }

    /** The JSON body as plain values (a Rec for an object, a List for an array), or null. */
    public Object json() {
        return json;
    }

    public Rec jsonRec() {
        return json instanceof Rec ? (Rec) json : new Rec();
    }

    public byte[] raw() {
        return raw;
    }

    public String header(String name) {
        return headers.get(name.toLowerCase());
    }

    /** The access token of the Authorization header ("<tokenType> <accessToken>" or the bare token). */
    public String token() {
        String auth = header("Authorization");
        if (auth == null) {
            return null;
        }
        auth = auth.trim();
        int sp = auth.lastIndexOf(' ');
        return sp >= 0 ? auth.substring(sp + 1) : auth;
    }

    /** The customer the token belongs to; a missing or invalid token fails with the "log in again" code. */
    public Rec customer() {
        Rec c = state.customerOfToken(token());
        if (c == null) {
            throw Fail.unauthorized();
        }
        return c;
    }

    /** The customer of the token, or null without a valid one. */
    public Rec customerOrNull() {
        return state.customerOfToken(token());
    }

    @Override
    public String toString() {
        return method + " /" + path + (params.isEmpty() ? "" : " " + params);
    }
}
