package gateway;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * The gateway's data, in memory: named tables of records (customers, goods, carts, tokens...) and
 * single records (provider...), loaded from the seed and changed by the requests. Tests read it
 * through {@code Gateway.get().state()}.
 */
public class State {
    private final Map<String, List<Rec>> tables = new LinkedHashMap<>();
    private final Map<String, Rec> singles = new LinkedHashMap<>();
    private final Map<String, Long> sequences = new LinkedHashMap<>();

    /** Fills the state from a parsed seed: arrays become tables, objects single records. */
    @SuppressWarnings("unchecked")
    synchronized void load(Rec seed) {
        tables.clear();
        singles.clear();
        sequences.clear();
        for (Map.Entry<String, Object> e : seed.entrySet()) {
            if (e.getValue() instanceof List) {
                List<Rec> rows = table(e.getKey());
                for (Object o : (List<Object>) e.getValue()) {
                    if (o instanceof Rec) {
                        rows.add((Rec) o);
                    }
                }
            } else if (e.getValue() instanceof Rec) {
                singles.put(e.getKey(), (Rec) e.getValue());
            }
        }
    }

    /** The table of that name (created empty when absent). */
    public synchronized List<Rec> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    public synchronized List<String> tableNames() {
        return new ArrayList<>(tables.keySet());
    }

    /** A single record of the seed (e.g. "provider"), created empty when absent. */
    public synchronized Rec single(String name) {
        return singles.computeIfAbsent(name, k -> new Rec());
    }

    /** The first record of the table whose field equals the value (compared as text), or null. */
    public synchronized Rec find(String table, String field, Object value) {
        for (Rec r : table(table)) {
            if (r.is(field, value)) {
                return r;
            }
        }
        return null;
    }

    /** All records of the table that pass the filter (the records themselves, not copies). */
    public synchronized List<Rec> where(String table, Predicate<Rec> filter) {
        List<Rec> out = new ArrayList<>();
        for (Rec r : table(table)) {
            if (filter.test(r)) {
                out.add(r);
            }
        }
        return out;
    }

    /** Next number of a sequence; starts above every number already used for that field in the table. */
    public synchronized long nextId(String table, String field) {
        String key = table + "." + field;
        Long last = sequences.get(key);
        if (last == null) {
            last = 1000L;
            for (Rec r : table(table)) {
                try {
                    last = Math.max(last, Long.parseLong(r.str(field).replaceAll("\\D", "")));
                } catch (RuntimeException ignored) {
                    // not a number: ignored
                }
            }
        }
        sequences.put(key, last + 1);
        return last + 1;
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static String newToken() {
        return UUID.randomUUID().toString();
    }

    /** A customer by customerId or mobile. */
    public synchronized Rec customer(String idOrMobile) {
        Rec c = find("customers", "customerId", idOrMobile);
        return c != null ? c : find("customers", "mobile", idOrMobile);
    }

    /**
     * Logs a customer in: a new access token (and a new refresh token unless one is given), as
     * auth/oauth/token issues them. Tests use it for a customer who logged in earlier.
     */
    public synchronized Rec issueToken(String idOrMobile, String grantType, String refreshToken) {
        Rec c = customer(idOrMobile);
        if (c == null) {
            throw new IllegalArgumentException("no customer " + idOrMobile);
        }
        Rec t = Rec.of("accessToken", newToken(), "refreshToken", refreshToken == null ? newToken() : refreshToken,
                "tokenType", "bearer", "customerId", c.str("customerId"), "grantType", grantType, "createDate", now());
        table("tokens").add(t);
        return t;
    }

    public Rec issueToken(String idOrMobile) {
        return issueToken(idOrMobile, "password2", null);
    }

    /** The customer of a live access token, or null. */
    public synchronized Rec customerOfToken(String accessToken) {
        if (accessToken == null || accessToken.isEmpty()) {
            return null;
        }
        Rec t = find("tokens", "accessToken", accessToken);
        return t == null ? null : customer(t.str("customerId"));
    }

    /** The provider record of that id (the seed's "provider"). */
    public synchronized Rec provider(String providerId) {
        Rec p = single("provider");
        return providerId == null || p.is("providerId", providerId) ? p : null;
    }
}
