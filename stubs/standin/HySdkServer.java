/*
 * Stand-in for the HY SDK's own server (a game's server with sign-in and billing, not here): a
 * small HTTP server on 127.0.0.1 that answers every address WebCfg names from the request it
 * gets. Games are known once registered; billing answers unpaid unless a test's own call marks
 * the order paid; reported events are kept for a test to read. Point the setting hysdk.host at
 * url() before WebCfg is loaded.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HySdkServer {
    private final HttpServer server;
    private final Map<String, String[]> games = new ConcurrentHashMap<String, String[]>();
    private final Map<String, Integer> forceUpdates = new ConcurrentHashMap<String, Integer>();
    private final Map<String, String[]> accounts = new ConcurrentHashMap<String, String[]>();
    private final Map<String, Map<String, String>> orders = new ConcurrentHashMap<String, Map<String, String>>();
    private final Set<String> paidOrders = ConcurrentHashMap.newKeySet();
    private final Map<String, Integer> hits = new ConcurrentHashMap<String, Integer>();
    public final List<Map<String, String>> events = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    public HySdkServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void registerGame(int gameId, String tapClientId, String tapClientToken) {
        games.put(String.valueOf(gameId), new String[]{tapClientId, tapClientToken});
    }

    public void setForceUpdate(int gameId, int mode) {
        forceUpdates.put(String.valueOf(gameId), mode);
    }

    public void markPaid(String orderId) {
        paidOrders.add(orderId);
    }

    public Map<String, String> order(String orderId) {
        return orders.get(orderId);
    }

    public int hits(String path) {
        return hits.getOrDefault(path, 0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        hits.merge(path, 1, Integer::sum);
        Map<String, String> req = parseForm(exchange.getRequestURI().getRawQuery());
        req.putAll(parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        String game = req.get("game_id");
        try {
            JSONObject reply = new JSONObject();
            switch (path) {
                case "/sdk/init":
                    if (game == null || !games.containsKey(game)) {
                        send(exchange, 404, "unknown game".getBytes(StandardCharsets.UTF_8));
                        return;
                    }
                    reply.put("taptap_client_id", games.get(game)[0]);
                    reply.put("taptap_client_token", games.get(game)[1]);
                    break;
                case "/sdk/login/taptap":
                    String[] account = accounts.computeIfAbsent(req.get("token"), token -> {
                        String uid = String.valueOf(100000 + accounts.size() + 1);
                        return new String[]{uid, "hy_" + uid};
                    });
                    reply.put("uid", account[0]);
                    reply.put("userName", account[1]);
                    reply.put("token", UUID.randomUUID().toString());
                    break;
                case "/sdk/pay":
                    orders.put(req.get("order_id"), req);
                    reply.put("order_id", req.get("order_id"));
                    reply.put("status", paidOrders.contains(req.get("order_id")) ? "paid" : "unpaid");
                    break;
                case "/sdk/report":
                    events.add(req);
                    reply.put("code", 0);
                    break;
                case "/sdk/update_status":
                    if (game == null || !games.containsKey(game)) {
                        reply.put("code", 0);
                        reply.put("msg", "unknown game");
                        break;
                    }
                    reply.put("code", 1);
                    reply.put("data", new JSONObject().put("is_force_update", forceUpdates.getOrDefault(game, 0)));
                    break;
                case "/sdk/oaid/pem_info":
                    reply.put("pem_url", url() + "/sdk/oaid/cert?package_name=" + req.get("package_name"));
                    reply.put("valid_end_at", System.currentTimeMillis() / 1000 + 365L * 24 * 3600);
                    break;
                case "/sdk/oaid/cert":
                    // The body holds only the Base64 of the package name between PEM markers, so
                    // it does not parse as an X.509 certificate, unlike a certificate that a real
                    // issuer serves; a client that loads it as one will fail.
                    String body = "-----BEGIN CERTIFICATE-----\n"
                            + Base64.getEncoder().encodeToString(req.get("package_name").getBytes(StandardCharsets.UTF_8))
                            + "\n-----END CERTIFICATE-----\n";
                    send(exchange, 200, body.getBytes(StandardCharsets.UTF_8));
                    return;
                default:
                    send(exchange, 404, new byte[0]);
                    return;
            }
            send(exchange, 200, reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            send(exchange, 500, new byte[0]);
        }
    }

    private static Map<String, String> parseForm(String form) {
        Map<String, String> values = new HashMap<String, String>();
        if (form == null || form.isEmpty()) {
            return values;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
