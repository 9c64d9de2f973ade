/*
 * Stand-in for the VPN API server and the tracker's postback URL (neither can be had): a small
 * working replacement, JDK only, serving what the app calls. Run: java stubs/server/ApiServer.java
 * Settings (system properties): port (8080), data (the servers file, stubs/server/servers.json),
 * timeout (postback interval in minutes, 1), country (postback country, us).
 *   POST /apiv2/auth/register  stores adv_id and password; 409 when the adv_id is known
 *   POST /apiv2/auth/login     checks adv_id and password; answers a token pair
 *   GET  /apiv2/servers/strongswan, /apiv2/postback   need "Authorization: Bearer <issued token>"
 *   GET  /postback?userid=&cid=&status=   the tracker: records (prints) each call
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiServer {
    private static final Map<String, String> passwords = new ConcurrentHashMap<>();
    private static final Set<String> tokens = ConcurrentHashMap.newKeySet();

    public static void main(String[] args) throws IOException {
        int port = Integer.getInteger("port", 8080);
        Path data = Path.of(System.getProperty("data", "stubs/server/servers.json"));
        String postback = "{\"country\":\"" + System.getProperty("country", "us") + "\",\"timeout\":"
                + Integer.getInteger("timeout", 1) + "}";

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/apiv2/auth/register", ex -> {
            String body = body(ex);
            String id = field(body, "adv_id");
            if (id == null || field(body, "password") == null) {
                answer(ex, 400, "{}");
            } else if (passwords.putIfAbsent(id, field(body, "password")) != null) {
                answer(ex, 409, "{\"message\":\"already registered\"}");
            } else {
                answer(ex, 200, tokenPair());
            }
        });
        server.createContext("/apiv2/auth/login", ex -> {
            String body = body(ex);
            String known = passwords.get(String.valueOf(field(body, "adv_id")));
            if (known != null && known.equals(field(body, "password"))) {
                answer(ex, 200, tokenPair());
            } else {
                answer(ex, 401, "{\"message\":\"wrong credentials\"}");
            }
        });
        server.createContext("/apiv2/servers/strongswan", ex -> {
            if (authorized(ex)) answer(ex, 200, Files.readString(data));
        });
        server.createContext("/apiv2/postback", ex -> {
            if (authorized(ex)) answer(ex, 200, postback);
        });
        server.createContext("/postback", ex -> {
            System.out.println("tracker postback: " + ex.getRequestURI().getRawQuery());
            answer(ex, 200, "OK");
        });
        server.start();
        System.out.println("API stand-in on http://127.0.0.1:" + port + "/apiv2/, tracker on /postback");
    }

    private static boolean authorized(HttpExchange ex) throws IOException {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth != null && auth.startsWith("Bearer ") && tokens.contains(auth.substring(7))) return true;
        answer(ex, 401, "{\"message\":\"unauthorized\"}");
        return false;
    }

    private static String tokenPair() {
        String access = UUID.randomUUID().toString();
        tokens.add(access);
        return "{\"payload\":{\"accessToken\":\"" + access + "\",\"refreshToken\":\"" + UUID.randomUUID() + "\"}}";
    }

    /** The value of a string field of a flat JSON object, or null. */
    private static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + Pattern.quote(name) + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        return m.find() ? m.group(1) : null;
    }

    private static String body(HttpExchange ex) throws IOException {
        return new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void answer(HttpExchange ex, int code, String text) throws IOException {
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + code);
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
