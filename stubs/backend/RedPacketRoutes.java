// Stand-in for the app's backend server, which can't be had.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Red packets: /api/red_packets/... A packet of amount diamonds in num shares goes to a user (scene
 * 0, a chat: only that user opens it) or into a voice room (scene 1: anyone opens it, once).
 * The amount comes out of the sender's diamonds (Wallet) when the packet is sent; each opening adds
 * a random share of at least one diamond to the opener's balance. A room's packet is pushed ("red")
 * to the others in the room.
 */
final class RedPacketRoutes {
    private final BackendServer server;
    private final Map<Integer, JSONObject> packets = new LinkedHashMap<>();
    private final Map<String, Integer> idsByKey = new LinkedHashMap<>();

    private RedPacketRoutes(BackendServer server) {
        this.server = server;
    }

    static void register(BackendServer server) {
        RedPacketRoutes routes = new RedPacketRoutes(server);
        server.route("/api/red_packets/send", routes::send);
        server.route("/api/red_packets/open", routes::open);
        server.route("/api/red_packets/detail", routes::detail);
        server.route("/api/red_packets/latest", routes::latest);
    }

    private synchronized JSONObject send(Request request) {
        JSONObject user = request.user();
        if (user == null) {
            return notLoggedIn();
        }
        int amount = number(request.param("amount"));
        int num = number(request.param("num"));
        int scene = number(request.param("scene") == null ? "0" : request.param("scene"));
        String target = request.param("target_id");
        if (target == null || !target.matches("\\d{1,9}") || (scene != 0 && scene != 1)) {
            return Route.fail(-1, "红包发给谁？");
        }
        if (num < 1 || num > 100 || amount < num) {
            return Route.fail(-1, "每个红包至少1个钻石，最多100个");
        }
        if (!Wallet.charge(server.state(), user.getIntValue("id"), amount)) {
            return Route.fail(-1, "钻石不足");
        }
        JSONObject packet = new JSONObject(new LinkedHashMap<>());
        packet.put("id", packets.size() + 1);
        packet.put("key", UUID.randomUUID().toString().replace("-", "").substring(0, 8));
        packet.put("sender_id", user.getIntValue("id"));
        packet.put("name", user.getString("nickname"));
        packet.put("title", request.param("title") == null ? "恭喜发财，大吉大利" : request.param("title"));
        packet.put("type", request.param("type") == null ? "user" : request.param("type"));
        packet.put("scene", scene);
        packet.put("target_id", Integer.parseInt(target));
        packet.put("voice_room_id", scene == 1 ? Integer.parseInt(target) : 0);
        packet.put("amount", amount);
        packet.put("num", num);
        packet.put("shares", new JSONObject(new LinkedHashMap<>()));
        packet.put("created_at", System.currentTimeMillis() / 1000);
        packets.put(packet.getIntValue("id"), packet);
        idsByKey.put(packet.getString("key"), packet.getIntValue("id"));
        if (scene == 1) {
            PushServer.pushToRoom(server, packet.getIntValue("target_id"), user.getIntValue("id"), "red",
                    id -> view(packet, server.state().user(id)));
        }
        return Route.ok(view(packet, user));
    }

    private synchronized JSONObject open(Request request) {
        JSONObject user = request.user();
        if (user == null) {
            return notLoggedIn();
        }
        JSONObject packet = find(request);
        if (packet == null) {
            return Route.fail(-1, "红包不存在");
        }
        String userId = user.getString("id");
        JSONObject shares = packet.getJSONObject("shares");
        if (packet.getIntValue("scene") == 0 && packet.getIntValue("target_id") != user.getIntValue("id")) {
            return Route.fail(-1, "这个红包不是发给你的");
        }
        if (shares.containsKey(userId)) {
            return Route.fail(-1, "你已经领过这个红包了");
        }
        int left = packet.getIntValue("num") - shares.size();
        if (left == 0) {
            return Route.fail(-1, "红包已经被抢完了");
        }
        int remain = packet.getIntValue("amount") - sum(shares);
        // at most twice the average share, and at least one coin left for each share after it
        int most = Math.min(remain - (left - 1), Math.max(1, 2 * remain / left));
        int share = left == 1 ? remain : ThreadLocalRandom.current().nextInt(1, most + 1);
        shares.put(userId, share);
        Wallet.add(server.state(), user.getIntValue("id"), share);
        return Route.ok(view(packet, user));
    }

    private synchronized JSONObject detail(Request request) {
        JSONObject packet = find(request);
        return packet == null ? Route.fail(-1, "红包不存在") : Route.ok(view(packet, request.user()));
    }

    /** The sender's newest packet of the type that the session user may still open. */
    private synchronized JSONObject latest(Request request) {
        String sender = request.param("user_id");
        JSONObject latest = null;
        for (JSONObject packet : packets.values()) {
            boolean open = Boolean.TRUE.equals(view(packet, request.user()).get("available"));
            if (packet.getString("sender_id").equals(sender) && open
                    && (request.param("type") == null || request.param("type").equals(packet.getString("type")))) {
                latest = packet;
            }
        }
        return latest == null ? Route.fail(-1, "没有可以领的红包") : Route.ok(view(latest, request.user()));
    }

    /** The packet named by id or by key, or null. */
    private JSONObject find(Request request) {
        Integer id = request.param("id") != null && request.param("id").matches("\\d{1,9}")
                ? Integer.valueOf(request.param("id")) : idsByKey.get(String.valueOf(request.param("key")));
        return id == null ? null : packets.get(id);
    }

    /** The packet as user (null: nobody signed in) sees it. */
    private JSONObject view(JSONObject packet, JSONObject user) {
        JSONObject view = new JSONObject(new LinkedHashMap<>(packet));
        JSONObject shares = packet.getJSONObject("shares");
        view.remove("shares");
        Integer mine = user == null ? null : shares.getInteger(user.getString("id"));
        int left = packet.getIntValue("num") - shares.size();
        boolean forUser = user != null && (packet.getIntValue("scene") == 1 || packet.getIntValue("target_id") == user.getIntValue("id"));
        view.put("remain_num", left);
        view.put("remain_amount", packet.getIntValue("amount") - sum(shares));
        view.put("my_amount", mine == null ? 0 : mine);
        view.put("available", forUser && mine == null && left > 0);
        view.put("status_text", mine != null ? "已领取" : left == 0 ? "已抢完" : "");
        JSONArray opened = new JSONArray();
        for (Map.Entry<String, Object> share : shares.entrySet()) {
            JSONObject item = new JSONObject(new LinkedHashMap<>());
            item.put("user_id", Integer.valueOf(share.getKey()));
            item.put("amount", share.getValue());
            opened.add(item);
        }
        view.put("shares", opened);
        return view;
    }

    private static int sum(JSONObject shares) {
        int sum = 0;
        for (Object amount : shares.values()) {
            sum += (Integer) amount;
        }
        return sum;
    }

    private static int number(String value) {
        return value != null && value.matches("\\d{1,9}") ? Integer.parseInt(value) : -1;
    }

    private static JSONObject notLoggedIn() {
        return Route.fail(-2, "请先登录");
    }
}
