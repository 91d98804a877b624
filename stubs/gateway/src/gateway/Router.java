package gateway;

import java.util.ArrayList;
import java.util.List;

/** Method + path pattern ("store/uapi/shops/info/{shopId}") to a route. */
public class Router {

    /** A route: answers a request from the state; returns the envelope's data (or an Out.Raw). */
    public interface Route {
        Object handle(Req req, State state);
    }

    private static final class Entry {
        final String method;
        final String[] segments;
        final Route route;

        Entry(String method, String pattern, Route route) {
            this.method = method;
            this.segments = split(pattern);
            this.route = route;
        }
    }

    private final List<Entry> entries = new ArrayList<>();

    public Router get(String pattern, Route route) {
        return add("GET", pattern, route);
    }

    public Router post(String pattern, Route route) {
        return add("POST", pattern, route);
    }

    public Router put(String pattern, Route route) {
        return add("PUT", pattern, route);
    }

    public Router delete(String pattern, Route route) {
        return add("DELETE", pattern, route);
    }

    public Router add(String method, String pattern, Route route) {
        entries.add(new Entry(method.toUpperCase(), pattern, route));
        return this;
    }

    /**
     * The route for the request (its path variables filled in), or null. Where several patterns
     * match, the one with the most fixed segments wins ("shops/info/open-shop" before "shops/info/{shopId}").
     */
    Route find(Req req) {
        String[] path = split(req.path);
        Entry best = null;
        int bestFixed = -1;
        for (Entry e : entries) {
            if (!e.method.equals(req.method) || e.segments.length != path.length) {
                continue;
            }
            int fixed = 0;
            boolean match = true;
            for (int i = 0; i < path.length && match; i++) {
                String s = e.segments[i];
                if (!isVar(s)) {
                    match = s.equals(path[i]);
                    fixed++;
                }
            }
            if (match && fixed > bestFixed) {
                best = e;
                bestFixed = fixed;
            }
        }
        if (best == null) {
            return null;
        }
        req.vars.clear();
        for (int i = 0; i < path.length; i++) {
            if (isVar(best.segments[i])) {
                String s = best.segments[i];
                req.vars.put(s.substring(1, s.length() - 1), Req.decode(path[i]));
            }
        }
        return best.route;
    }

    private static boolean isVar(String segment) {
        return segment.startsWith("{") && segment.endsWith("}");
    }

    private static String[] split(String path) {
        String p = path;
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p.isEmpty() ? new String[0] : p.split("/", -1);
    }
}
