package gateway;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One record of the gateway's state: plain Java values only (String, Long, Double, Boolean, List,
 * Rec, null), so tests inside the Robolectric sandbox can read it without any Gson class.
 */
public class Rec extends LinkedHashMap<String, Object> {

    public Rec() {
    }

    public Rec(Map<String, ?> from) {
        super(from);
    }

    /** Builds a record from key/value pairs: {@code Rec.of("a", 1L, "b", "x")}. */
    public static Rec of(Object... kv) {
        Rec r = new Rec();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            r.put((String) kv[i], kv[i + 1]);
        }
        return r;
    }

    public Rec with(String key, Object value) {
        put(key, value);
        return this;
    }

    /** The value as text; numbers without their ".0"; null when absent. */
    public String str(String key) {
        return text(get(key));
    }

    public long lng(String key) {
        return num(get(key)).longValue();
    }

    public double dbl(String key) {
        return num(get(key)).doubleValue();
    }

    public boolean is(String key, Object value) {
        String s = str(key);
        return s != null && s.equals(text(value));
    }

    @SuppressWarnings("unchecked")
    public List<Object> list(String key) {
        Object v = get(key);
        if (!(v instanceof List)) {
            v = new ArrayList<>();
            put(key, v);
        }
        return (List<Object>) v;
    }

    public Rec rec(String key) {
        Object v = get(key);
        return v instanceof Rec ? (Rec) v : null;
    }

    /** A copy of this record (nested records and lists are copied too). */
    public Rec copy() {
        return (Rec) deepCopy(this);
    }

    /** A copy without the given keys (e.g. a password). */
    public Rec without(String... keys) {
        Rec r = copy();
        for (String k : keys) {
            r.remove(k);
        }
        return r;
    }

    @SuppressWarnings("unchecked")
    static Object deepCopy(Object v) {
        if (v instanceof Map) {
            Rec r = new Rec();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) {
                r.put(e.getKey(), deepCopy(e.getValue()));
            }
            return r;
        }
        if (v instanceof List) {
            List<Object> l = new ArrayList<>();
            for (Object o : (List<Object>) v) {
                l.add(deepCopy(o));
            }
            return l;
        }
        return v;
    }

    static String text(Object v) {
        if (v == null) {
            return null;
        }
        if (v instanceof Double && ((Double) v) == Math.rint((Double) v) && !((Double) v).isInfinite()) {
            return String.valueOf(((Double) v).longValue());
        }
        return String.valueOf(v);
    }

    static Number num(Object v) {
        if (v instanceof Number) {
            return (Number) v;
        }
        if (v == null || v.toString().trim().isEmpty()) {
            return 0L;
        }
        String s = v.toString().trim();
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return Double.parseDouble(s);
        }
    }
}
