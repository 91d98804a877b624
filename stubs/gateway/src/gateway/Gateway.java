package gateway;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.JarURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.Executors;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Stand-in for the app's backend gateway (the server behind Constants.base_url_gateway, and the
 * repayment module's base_url_speed / base_url_app), which can't be had here: a small HTTP server
 * on 127.0.0.1 that answers the app's paths from its own in-memory state, loaded from
 * gateway/seed.json (plus gateway/seed/*.json) and changed by the requests.
 *
 * <p>The routes live in package gateway.routes, one class per area implementing {@link Area}; every
 * such class found there is registered at start. Run standalone with {@code main [port]}.
 */
public final class Gateway {
    private static Gateway instance;

    private final HttpServer server;
    private final String url;
    private final State state = new State();
    private final Router router = new Router();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    /** Requests are answered under the state's own lock, so a read of the state never meets a route's change. */
    private final Object lock = state;
    private final boolean log = Boolean.getBoolean("gateway.log");

    private Gateway(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "gateway");
            t.setDaemon(true);
            return t;
        }));
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        for (String name : classesIn("gateway/routes")) {
            try {
                Class<?> c = Class.forName("gateway.routes." + name);
                if (Area.class.isAssignableFrom(c) && !c.isInterface()) {
                    ((Area) c.getDeclaredConstructor().newInstance()).routes(router);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("route class gateway.routes." + name, e);
            }
        }
        reset();
        server.start();
    }

    /** The gateway of this JVM, started on a free port at the first call. */
    public static synchronized Gateway get() {
        if (instance == null) {
            instance = start(Integer.getInteger("gateway.port", 0));
        }
        return instance;
    }

    /** Starts a gateway on that port (0 = any free port). */
    public static synchronized Gateway start(int port) {
        try {
            Gateway g = new Gateway(port);
            if (instance == null) {
                instance = g;
            }
            return g;
        } catch (IOException e) {
            throw new IllegalStateException("gateway could not start on port " + port, e);
        }
    }

    /** Base URL, ending with "/": what the app's gateway.url setting must hold. */
    public String url() {
        return url;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public State state() {
        return state;
    }

    /** "METHOD path" of every request since the last reset, in order. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** Back to the seed: every change, token and logged request is dropped. */
    public void reset() {
        synchronized (lock) {
            state.load(loadSeed());
            requests.clear();
        }
    }

    public void stop() {
        server.stop(0);
        synchronized (Gateway.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            Map<String, String> headers = new LinkedHashMap<>();
            for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                if (!h.getValue().isEmpty()) {
                    headers.put(h.getKey(), h.getValue().get(0));
                }
            }
            byte[] bytes = readAll(ex.getRequestBody());
            String body = new String(bytes, StandardCharsets.UTF_8);
            Req req = new Req(state, ex.getRequestMethod(), uri.getRawPath(), uri.getRawQuery(), headers,
                    ex.getRequestHeaders().getFirst("Content-Type"), body);
            req.raw = bytes;
            int status = 200;
            Object answer;
            synchronized (lock) {
                requests.add(req.method + " " + req.path);
                Router.Route route = router.find(req);
                if (route == null) {
                    status = 404;
                    answer = Out.fail("404", "接口不存在: " + req.method + " /" + req.path);
                } else {
                    try {
                        Object data = route.handle(req, state);
                        answer = data instanceof Out.Envelope || data instanceof Out.Raw ? data : Out.ok(data);
                    } catch (Fail f) {
                        answer = Out.fail(f.code, f.getMessage());
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        status = 500;
                        answer = Out.fail("500", String.valueOf(e));
                    }
                }
            }
            byte[] out;
            String type;
            if (answer instanceof Out.Raw) {
                Out.Raw raw = (Out.Raw) answer;
                status = raw.status;
                type = raw.contentType;
                out = raw.body;
            } else {
                type = "application/json;charset=UTF-8";
                out = Json.write(answer).getBytes(StandardCharsets.UTF_8);
            }
            if (log) {
                System.err.println("[gateway] " + req + " -> " + status + " "
                        + (answer instanceof Out.Raw ? type : new String(out, StandardCharsets.UTF_8)));
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
            if (out.length > 0) {
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(out);
                }
            }
        } finally {
            ex.close();
        }
    }

    /** gateway/seed.json, then every gateway/seed/*.json merged in (lists appended, objects merged). */
    private Rec loadSeed() {
        Rec seed = readSeed("gateway/seed.json");
        for (String part : filesIn("gateway/seed", ".json")) {
            Rec more = readSeed("gateway/seed/" + part);
            for (Map.Entry<String, Object> e : more.entrySet()) {
                Object old = seed.get(e.getKey());
                if (old instanceof List && e.getValue() instanceof List) {
                    @SuppressWarnings("unchecked")
                    List<Object> l = (List<Object>) old;
                    l.addAll((List<?>) e.getValue());
                } else if (old instanceof Rec && e.getValue() instanceof Rec) {
                    ((Rec) old).putAll((Rec) e.getValue());
                } else {
                    seed.put(e.getKey(), e.getValue());
                }
            }
        }
        return seed;
    }

    /** A seed file; "${base}" in it stands for this gateway's base URL (for image and page links). */
    private Rec readSeed(String resource) {
        try (InputStream in = Gateway.class.getClassLoader().getResourceAsStream(resource)) {
            if (in == null) {
                throw new IllegalStateException("seed not found on the class path: " + resource);
            }
            String text = new String(readAll(in), StandardCharsets.UTF_8).replace("${base}", url);
            Object parsed = Json.parse(text);
            return parsed instanceof Rec ? (Rec) parsed : new Rec();
        } catch (IOException e) {
            throw new IllegalStateException(resource, e);
        }
    }

    private static List<String> classesIn(String dir) {
        List<String> names = new ArrayList<>();
        for (String f : filesIn(dir, ".class")) {
            if (!f.contains("$")) {
                names.add(f.substring(0, f.length() - ".class".length()));
            }
        }
        return names;
    }

    /** Names of the files directly in a class path directory (directories and jars), sorted. */
    private static List<String> filesIn(String dir, String suffix) {
        TreeSet<String> names = new TreeSet<>();
        try {
            Enumeration<URL> urls = Gateway.class.getClassLoader().getResources(dir);
            while (urls.hasMoreElements()) {
                URL u = urls.nextElement();
                if ("file".equals(u.getProtocol())) {
                    File[] files = new File(URLDecoder.decode(u.getPath(), "UTF-8")).listFiles();
                    if (files != null) {
                        for (File f : files) {
                            if (f.isFile() && f.getName().endsWith(suffix)) {
                                names.add(f.getName());
                            }
                        }
                    }
                } else if ("jar".equals(u.getProtocol())) {
                    JarFile jar = ((JarURLConnection) u.openConnection()).getJarFile();
                    Enumeration<JarEntry> entries = jar.entries();
                    while (entries.hasMoreElements()) {
                        String n = entries.nextElement().getName();
                        if (n.startsWith(dir + "/") && n.endsWith(suffix) && n.indexOf('/', dir.length() + 1) < 0) {
                            names.add(n.substring(dir.length() + 1));
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(dir, e);
        }
        return new ArrayList<>(names);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bytes.write(buf, 0, n);
        }
        return bytes.toByteArray();
    }

    /** Runs the gateway on its own: {@code java -cp <test-classes>:<gson.jar> gateway.Gateway [port]}. */
    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Gateway g = start(port);
        System.out.println("gateway stand-in at " + g.url() + " (set -Dgateway.url=" + g.url() + ")");
        Thread.currentThread().join();
    }
}
