/*
 * Stand-in for the SDK server (a game's server, not rebuilt): a small HTTP server on loopback
 * that the example and the tests start, its address put in the project info's domain.
 * POST /order/create makes an order with a new order number, typed "subs" for the products a
 * test's or the example's call to setSubscription marks as subscriptions and "inapp" for every
 * other product; POST /order/deliver answers a
 * delivery "not verified" unless a test's own call to setVerify lets it verify.
 * Answers are {"code":0|1,"msg":...,"data":{...}}.
 */
package sdk.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class SdkServer {
    private final HttpServer server;
    private final AtomicInteger orders = new AtomicInteger();
    private final AtomicInteger deliveries = new AtomicInteger();
    private final Set<String> subscriptions = ConcurrentHashMap.newKeySet();
    private volatile boolean verify;

    public SdkServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/order/create", exchange -> answer(exchange, createOrder(form(exchange))));
        server.createContext("/order/deliver", exchange -> answer(exchange, deliver(form(exchange))));
        server.start();
    }

    /**
     * host:port, the domain to put in the project info.
     */
    public String address() {
        return server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    /**
     * For tests only: whether deliveries are verified.
     */
    public void setVerify(boolean verify) {
        this.verify = verify;
    }

    /**
     * Marks a product id as a subscription: its orders are typed "subs".
     */
    public void setSubscription(String productId) {
        subscriptions.add(productId);
    }

    /**
     * How many deliveries were asked for.
     */
    public int deliveries() {
        return deliveries.get();
    }

    public void stop() {
        server.stop(0);
    }

    private JSONObject createOrder(Map<String, String> form) {
        String productId = form.get("productId");
        if (productId == null || productId.isEmpty()) {
            return result(1, "invalid order: no productId", null);
        }
        JSONObject data = new JSONObject();
        data.put("orderNo", "SDK" + System.currentTimeMillis() + "-" + orders.incrementAndGet());
        data.put("productId", productId);
        data.put("skuType", subscriptions.contains(productId) ? "subs" : "inapp");
        return result(0, "ok", data);
    }

    private JSONObject deliver(Map<String, String> form) {
        deliveries.incrementAndGet();
        if (!verify) {
            return result(1, "not verified", null);
        }
        JSONObject purchase = JSON.parseObject(form.get("data"));
        JSONObject data = new JSONObject();
        data.put("orderId", purchase.getString("orderId"));
        data.put("productId", purchase.getString("productId"));
        data.put("appOrderNumber", form.get("appOrderNumber"));
        return result(0, "ok", data);
    }

    private static JSONObject result(int code, String msg, JSONObject data) {
        JSONObject result = new JSONObject();
        result.put("code", code);
        result.put("msg", msg);
        result.put("data", data);
        return result;
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static void answer(HttpExchange exchange, JSONObject result) throws IOException {
        byte[] body = result.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
