// Stands in for the app's PHP backend (the https://*.example/ scripts): one in-process HTTPS server for tests and runs.
package com.ixnoria.learn.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import org.conscrypt.Conscrypt;

/**
 * HTTPS server on port 443 of the address the hosts file gives every made-up host. A request goes to the
 * script registered under the last segment of its path, whatever the host. Scripts run one at a time
 * (under {@link State#LOCK}) and return a Map/List (sent as JSON), a String (sent as text) or a {@link Reply}.
 */
public final class Backend {

    /** One PHP script. */
    public interface Script {
        Object run(Request req) throws Exception;
    }

    /** A reply with its own HTTP status code. */
    public static final class Reply {
        final int code;
        final Object body;

        public Reply(int code, Object body) {
            this.code = code;
            this.body = body;
        }
    }

    private static final String JVM_KEY = "com.ixnoria.learn.backend.server";
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final Map<String, Script> SCRIPTS = new ConcurrentHashMap<>();
    private static HttpsServer server;

    private Backend() {}

    /** Starts the server once (later calls do nothing); registers every area's scripts. */
    public static synchronized void start() throws Exception {
        if (server != null) return;
        // A server started from another Robolectric sandbox (another class loader) holds the port: stop it.
        Object other = System.getProperties().get(JVM_KEY);
        if (other instanceof AutoCloseable) ((AutoCloseable) other).close();
        AuthScripts.register();
        HomeScripts.register();
        QuizScripts.register();
        TournamentScripts.register();
        InviteScripts.register();
        SocialScripts.register();
        SubscribeScripts.register();
        EarningsScripts.register();
        ChallengeScripts.register();

        char[] password = System.getProperty("backend.keystore.password", "changeit").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("backend.keystore", "target/tls/server.p12"))) {
            ks.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, password);
        // Conscrypt, not SunJSSE: with Robolectric's Conscrypt as provider #1, SunJSSE's server side breaks.
        SSLContext ssl = SSLContext.getInstance("TLS", Conscrypt.newProvider());
        ssl.init(kmf.getKeyManagers(), null, null);
        // binds where the test JVM's hosts file sends the app's hosts (127.0.0.1 in src/test/net/hosts)
        HttpsServer s = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("quizhub.example"), 443), 0);
        s.setHttpsConfigurator(new HttpsConfigurator(ssl));
        s.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        s.createContext("/", Backend::handle);
        s.start();
        server = s;
        System.getProperties().put(JVM_KEY, (AutoCloseable) () -> s.stop(0));
    }

    /** Serves {@code script} (a file name such as "a_auth.php") on every host and path; returns the handler it had. */
    public static Script register(String script, Script handler) {
        return SCRIPTS.put(script, handler);
    }

    /** An ordered JSON object from key, value pairs. */
    public static Map<String, Object> obj(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) map.put((String) keyValues[i], keyValues[i + 1]);
        return map;
    }

    /** The {status, message, data} envelope of a success. */
    public static Map<String, Object> ok(String message, Object data) {
        return obj("status", "success", "message", message, "data", data);
    }

    /** A refusal, readable in both envelopes the app uses ({status,message} and {success,message}). */
    public static Map<String, Object> fail(String message) {
        return obj("status", "error", "success", false, "message", message);
    }

    private static void handle(HttpExchange ex) {
        int code = 200;
        Object body;
        try {
            Request req = new Request(ex);
            Script script = SCRIPTS.get(req.script);
            if (script == null) {
                code = 404;
                body = fail("No such script: " + req.script);
            } else {
                synchronized (State.LOCK) {
                    body = script.run(req);
                }
            }
        } catch (Request.Missing e) {
            body = fail(e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            body = fail("Server error: " + e);
        }
        if (body instanceof Reply) {
            code = ((Reply) body).code;
            body = ((Reply) body).body;
        }
        boolean text = body instanceof String;
        byte[] bytes = (text ? (String) body : GSON.toJson(body)).getBytes(StandardCharsets.UTF_8);
        try (OutputStream out = ex.getResponseBody()) {
            ex.getResponseHeaders().set("Content-Type", (text ? "text/plain" : "application/json") + "; charset=utf-8");
            ex.sendResponseHeaders(code, bytes.length);
            out.write(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
