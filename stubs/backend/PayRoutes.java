// Stand-in for the app's backend server, which can't be had.
package backend;

import com.alibaba.fastjson.JSONObject;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Recharge orders: /api/payments/order hands out an order to pay through a payment SDK, with the
 * merchant's keys to sign it (made anew at each start); /api/payments/logs keeps what the app
 * reports of an unpaid order; /api/payments/gateway takes the payment statistics. No payment
 * service tells this server of a payment, so an order stays unpaid.
 */
final class PayRoutes {
    /** The recharges on offer: diamonds for an amount in yuan. */
    private static final int[][] PRODUCTS = {{60, 600}, {300, 3000}, {980, 9800}};

    private final BackendServer server;
    private final KeyPair merchantKeys;
    private final Map<Integer, JSONObject> orders = new LinkedHashMap<>();
    private final List<String> statistics = new ArrayList<>();

    private PayRoutes(BackendServer server) {
        this.server = server;
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            merchantKeys = generator.generateKeyPair();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static void register(BackendServer server) {
        PayRoutes pay = new PayRoutes(server);
        server.route("/api/payments/order", pay::order);
        server.route("/api/payments/detail", pay::detail);
        server.route("/api/payments/logs", pay::log);
        server.route("/api/payments/gateway", pay::gateway);
    }

    /**
     * A new order of the session user for diamonds (one of PRODUCTS, the first when none is
     * named), to pay by payment_type (alipay..., weixin...).
     */
    private synchronized JSONObject order(Request request) {
        if (request.user() == null) {
            return Wallet.notLoggedIn();
        }
        String type = request.param("payment_type");
        if (type == null || !(type.startsWith("alipay") || type.startsWith("weixin"))) {
            return Route.fail(-1, "不支持的支付方式");
        }
        int[] product = PRODUCTS[0];
        for (int[] candidate : PRODUCTS) {
            if (String.valueOf(candidate[0]).equals(request.param("diamonds"))) {
                product = candidate;
            }
        }
        int id = orders.size() + 1;
        JSONObject order = new JSONObject(new LinkedHashMap<>());
        order.put("payment_id", String.valueOf(id));
        order.put("payment_no", String.format("R%08d%04d", request.user().getIntValue("id"), id));
        order.put("payment_type", type);
        order.put("user_id", request.user().getIntValue("id"));
        order.put("product_name", product[0] + "钻石");
        order.put("diamonds", product[0]);
        order.put("amount", String.format("%d.%02d", product[1] / 100, product[1] % 100));
        order.put("status", "unpaid");
        orders.put(id, order);

        JSONObject answer = Route.ok(order);
        answer.put("notify_url", server.address("/api/payments/notify"));
        answer.put("app_id", type.startsWith("weixin") ? "wx0000000000000000" : "2021000000000000");
        answer.put("partner", "2088000000000000");
        answer.put("seller", "pay@localhost");
        answer.put("rsa2", true);
        answer.put("secret_key", Base64.getEncoder().encodeToString(merchantKeys.getPrivate().getEncoded()));
        answer.put("public_key", Base64.getEncoder().encodeToString(merchantKeys.getPublic().getEncoded()));
        return answer;
    }

    /** The order with what was reported of it (logs). */
    private synchronized JSONObject detail(Request request) {
        JSONObject order = orders.get(Wallet.id(request.param("payment_id")));
        if (order == null || request.user() == null || order.getIntValue("user_id") != request.user().getIntValue("id")) {
            return Route.fail(-1, "订单不存在");
        }
        return Route.ok(order);
    }

    /** An unpaid outcome the app reports: payment_type, payment_id, code, content. */
    private synchronized JSONObject log(Request request) {
        JSONObject order = orders.get(Wallet.id(request.param("payment_id")));
        if (order == null) {
            return Route.fail(-1, "订单不存在");
        }
        JSONObject log = new JSONObject(new LinkedHashMap<>());
        log.put("payment_type", request.param("payment_type"));
        log.put("code", request.param("code"));
        log.put("content", request.param("content"));
        List<Object> logs = order.getJSONArray("logs") == null ? new ArrayList<>() : order.getJSONArray("logs");
        logs.add(log);
        order.put("logs", logs);
        return Route.ok();
    }

    private synchronized JSONObject gateway(Request request) {
        if (request.param("record") == null) {
            return Route.fail(-1, "没有记录");
        }
        statistics.add(request.param("record"));
        JSONObject answer = Route.ok();
        answer.put("records", statistics.size());
        return answer;
    }
}
