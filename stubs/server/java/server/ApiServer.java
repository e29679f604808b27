// Stand-in for the app's API server (api.service.example, fallback api.host.example), bound to 127.0.0.1:
// HTTPS on 443 answers https://<host>/api/user/<path> POST forms (Store); HTTP on 80 takes the ad and UV
// logs (GET /pmuplogs.json, /uv.json) and serves a placeholder image for /img/<name>.png and data/<name>.html.
// Tests reach it through -Djdk.net.hosts.file=stubs/server/hosts and the trust store made by keys.sh.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.StandardMBean;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ApiServer {
    static final String DIR = "stubs/server/data/";
    static final String KEYS = "target/server/server.p12";
    static final char[] PASS = "stubpass".toCharArray();

    /** The running server, registered JVM-wide (Robolectric may load this class in several class loaders). */
    public interface Control {
        void use(String settings) throws IOException;

        List<Map<String, String>> logs(String name);

        void stop();
    }

    /**
     * Starts the server once per JVM; a later call only switches the settings. settings: null for
     * data/settings.json, or a data file whose keys are laid over it ("majia.json": is_majia "1").
     */
    public static void start(String settings) {
        MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
        synchronized (mbs) {
            try {
                if (!mbs.isRegistered(name())) {
                    mbs.registerMBean(new StandardMBean(new Running(), Control.class), name());
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            call("use", settings);
        }
    }

    /** The requests received on "pmuplogs" or "uv" (.json), oldest first: their query params, "data" decoded. */
    @SuppressWarnings("unchecked")
    public static List<Map<String, String>> logs(String name) {
        return (List<Map<String, String>>) call("logs", name);
    }

    /** Stops the server and drops its state; a later start() begins afresh. */
    public static void stop() {
        if (ManagementFactory.getPlatformMBeanServer().isRegistered(name())) call("stop", null);
    }

    static ObjectName name() {
        try {
            return new ObjectName("server:type=ApiServer");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static Object call(String op, String arg) {
        Object[] args = "stop".equals(op) ? new Object[0] : new Object[]{arg};
        String[] sig = "stop".equals(op) ? new String[0] : new String[]{String.class.getName()};
        try {
            return ManagementFactory.getPlatformMBeanServer().invoke(name(), op, args, sig);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static final class Running implements Control {
        final Store store = new Store(DIR);
        final Map<String, List<Map<String, String>>> logs = new HashMap<>();
        final ExecutorService pool = Executors.newCachedThreadPool();
        final HttpsServer https;
        final HttpServer http;

        Running() throws Exception {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(KEYS)) {
                ks.load(in, PASS);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, PASS);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            for (HttpServer s : new HttpServer[]{https, http}) {
                s.createContext("/", this::handle);
                s.setExecutor(pool);
                s.start();
            }
        }

        public void use(String settings) throws IOException {
            store.useSettings(DIR, settings);
        }

        public synchronized List<Map<String, String>> logs(String name) {
            List<Map<String, String>> l = logs.get(name);
            return l == null ? new ArrayList<Map<String, String>>() : new ArrayList<>(l);
        }

        synchronized void log(String name, Map<String, String> params) {
            if (!logs.containsKey(name)) logs.put(name, new ArrayList<Map<String, String>>());
            logs.get(name).add(params);
        }

        public void stop() {
            https.stop(0);
            http.stop(0);
            pool.shutdown();
            try {
                ManagementFactory.getPlatformMBeanServer().unregisterMBean(name());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        void handle(HttpExchange ex) throws IOException {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = form(ex.getRequestURI().getRawQuery());
            p.putAll(form(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
            String type = "application/json; charset=utf-8";
            byte[] body = null;
            if (path.startsWith("/api/user/")) {
                String json = store.call(path.substring(10), p);
                body = json == null ? null : json.getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/pmuplogs.json") || path.equals("/uv.json")) {
                log(path.substring(1, path.length() - 5), p);
                body = "{\"code\":1,\"message\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
            } else if (path.matches("/img/[\\w.-]+\\.png")) {
                type = "image/png";
                body = Files.readAllBytes(Paths.get(DIR + "placeholder.png"));
            } else if (path.matches("/\\w+\\.html") && Files.exists(Paths.get(DIR + path.substring(1)))) {
                type = "text/html; charset=utf-8";
                body = Files.readAllBytes(Paths.get(DIR + path.substring(1)));
            }
            ex.getResponseHeaders().set("Content-Type", type);
            if (body == null) {
                ex.sendResponseHeaders(404, -1);
            } else {
                ex.sendResponseHeaders(200, body.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(body);
                }
            }
            ex.close();
        }

        static Map<String, String> form(String s) throws IOException {
            Map<String, String> m = new HashMap<>();
            if (s == null || s.isEmpty()) return m;
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
                m.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
            return m;
        }

        static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }
}
