// Stand-in for the app's backend server, which can't be had.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Gifts, designations and lucky bags: /api/gifts/..., /api/designations..., /api/lucky_bags...
 * Sending costs the sender diamonds (see Wallet) and adds to the receiver's gift wall. Seeded
 * from /backend/gifts.json, which also holds the seed users' balances.
 */
final class GiftRoutes {
    private static final int PER_PAGE = 20;
    /** The gift routes of each running server, by its state, for the routes that show or credit gifts. */
    private static final Map<State, GiftRoutes> OF_STATE = new HashMap<>();
    /** The user the gifts of the app (sign-in, airdrops) come from: 系统消息. */
    private static final int SYSTEM_USER_ID = 1;

    private final BackendServer server;
    private final State state;
    private final JSONObject seed;
    private final Map<String, JSONObject> gifts = new LinkedHashMap<>();
    /** Every gift sent: gift_id, sender_id, receiver_id, num, type, scene_id, target_id, content. */
    private final List<JSONObject> records = new ArrayList<>();
    private final Map<Integer, Set<String>> ownedDesignations = new LinkedHashMap<>();
    /** The lucky bags sent, by id, with what is left in them and who grabbed. */
    private final Map<Integer, JSONObject> bags = new LinkedHashMap<>();
    private final Map<Integer, Set<Integer>> bagGrabbers = new LinkedHashMap<>();
    private int nextBagId = 1;

    private GiftRoutes(BackendServer server) {
        this.server = server;
        this.state = server.state();
        try (InputStream in = GiftRoutes.class.getResourceAsStream("/backend/gifts.json")) {
            seed = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        JSONArray seedGifts = seed.getJSONArray("gifts");
        for (int i = 0; i < seedGifts.size(); i++) {
            gifts.put(seedGifts.getJSONObject(i).getString("id"), seedGifts.getJSONObject(i));
        }
        JSONObject balances = seed.getJSONObject("balances");
        for (String id : balances.keySet()) {
            if (state.user(Integer.parseInt(id)) != null) {
                Wallet.set(state, Integer.parseInt(id), balances.getIntValue(id));
            }
        }
    }

    static void register(BackendServer server) {
        GiftRoutes gifts = new GiftRoutes(server);
        synchronized (OF_STATE) {
            OF_STATE.put(server.state(), gifts);
        }
        // a one-colour picture for each picture that the catalog names
        Set<String> pictures = new HashSet<>();
        for (String list : List.of("gifts", "designations", "lucky_bags")) {
            for (Object item : gifts.seed.getJSONArray(list)) {
                for (Object url : ((JSONObject) item).values()) {
                    if (String.valueOf(url).matches("/images/.*\\.png")) {
                        pictures.add((String) url);
                    }
                }
            }
        }
        server.routeFiles("/images/", path -> pictures.contains(path)
                ? WebShareRoutes.picture(path.substring(path.lastIndexOf('/') + 1)) : null);
        gifts.route("/api/gifts", gifts::catalog);
        gifts.route("/api/gifts/detail", gifts::detail);
        gifts.route("/api/gifts/send", gifts::send);
        gifts.route("/api/gifts/received", gifts::received);
        gifts.route("/api/gifts/history", gifts::history);
        gifts.route("/api/gifts/users", gifts::users);
        gifts.route("/api/gifts/select_numbers", request -> {
            JSONObject answer = Route.ok();
            answer.put("numbers", gifts.seed.getJSONArray("select_numbers"));
            return answer;
        });
        gifts.route("/api/designations", gifts::designations);
        gifts.route("/api/designations/buy", gifts::buyDesignation);
        gifts.route("/api/lucky_bags", gifts::luckyBagList);
        gifts.route("/api/lucky_bags/send", gifts::sendLuckyBag);
        gifts.route("/api/lucky_bags/rob", gifts::robLuckyBag);
    }

    /** The gift routes of the server that keeps state. */
    static GiftRoutes of(State state) {
        synchronized (OF_STATE) {
            return OF_STATE.get(state);
        }
    }

    static void stop(State state) {
        synchronized (OF_STATE) {
            OF_STATE.remove(state);
        }
    }

    /** Every path here needs a signed-in user; the routes run one at a time. */
    private void route(String path, Route route) {
        server.route(path, request -> {
            if (request.user() == null) {
                return Wallet.notLoggedIn();
            }
            synchronized (this) {
                return route.answer(request);
            }
        });
    }

    private static int me(Request request) {
        return request.user().getIntValue("id");
    }

    private String url(String path) {
        return path == null || path.isEmpty() ? "" : server.address(path);
    }

    /** A gift of the catalog as the app shows it. */
    private JSONObject gift(JSONObject kind) {
        JSONObject gift = new JSONObject(new LinkedHashMap<>(kind));
        gift.put("image_url", url(kind.getString("image_url")));
        return gift;
    }

    // ---- gifts ----

    /** The gifts of a panel: type names a kind of gift (normal, lucky_bag, ...), none for all. */
    private JSONObject catalog(Request request) {
        String type = request.param("type");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject kind : gifts.values()) {
            if (type == null || type.equals(kind.getString("type"))) {
                list.add(gift(kind));
            }
        }
        JSONObject answer = Route.ok();
        answer.put("gifts", list);
        return answer;
    }

    private JSONObject detail(Request request) {
        JSONObject kind = gifts.get(String.valueOf(request.param("id")));
        return kind == null ? Route.fail(-1, "礼物不存在") : Route.ok(gift(kind));
    }

    /**
     * user_id (one receiver or several, comma-separated) receive num of gift_id each, paid by
     * the session user. type is the scene the gift is sent from (user_detail, voice_room, ...),
     * scene_id its room, target_id what it was given on.
     */
    private JSONObject send(Request request) {
        int sender = me(request);
        JSONObject kind = gifts.get(String.valueOf(request.param("gift_id")));
        if (kind == null) {
            return Route.fail(-1, "礼物不存在");
        }
        int num = request.param("num") == null ? 1 : Wallet.id(request.param("num"));
        if (num < 1) {
            return Route.fail(-1, "礼物数量不对");
        }
        List<JSONObject> receivers = new ArrayList<>();
        for (String id : String.valueOf(request.param("user_id")).split(",")) {
            JSONObject receiver = Wallet.publicUser(state, Wallet.id(id.trim()));
            if (receiver == null) {
                return Route.fail(-1, "用户不存在");
            }
            if (receiver.getIntValue("id") == sender) {
                return Route.fail(-1, "不能给自己送礼物");
            }
            receivers.add(receiver);
        }
        int cost = kind.getIntValue("price") * num * receivers.size();
        if (!Wallet.charge(state, sender, cost)) {
            return Route.fail(-1, "余额不足，送出" + kind.getString("name") + "需要" + cost + "钻石");
        }
        for (JSONObject receiver : receivers) {
            JSONObject record = new JSONObject();
            record.put("gift_id", kind.getString("id"));
            record.put("sender_id", sender);
            record.put("receiver_id", receiver.getIntValue("id"));
            record.put("num", num);
            record.put("type", request.param("type"));
            record.put("scene_id", request.param("scene_id"));
            record.put("target_id", request.param("target_id"));
            record.put("content", request.param("content"));
            records.add(record);
        }
        JSONObject answer = Route.ok(gift(kind));
        answer.put("num", num);
        answer.put("title", "送给" + receivers.get(0).getString("nickname"));
        answer.put("content", kind.getString("name") + " x" + num);
        answer.put("voice_room_id", Wallet.id(request.param("scene_id")));
        return answer;
    }

    /** The records kept, one entry per kind of gift with its num summed, dearest first. */
    private List<JSONObject> byKind(List<JSONObject> matching) {
        Map<String, JSONObject> kinds = new LinkedHashMap<>();
        for (JSONObject record : matching) {
            JSONObject entry = kinds.computeIfAbsent(record.getString("gift_id"), id -> {
                JSONObject gift = gift(gifts.get(id));
                gift.put("num", 0);
                return gift;
            });
            entry.put("num", entry.getIntValue("num") + record.getIntValue("num"));
        }
        List<JSONObject> list = new ArrayList<>(kinds.values());
        list.sort(Comparator.comparingInt((JSONObject gift) -> gift.getIntValue("price")).reversed());
        return list;
    }

    /** The gifts the user received, by kind, dearest first, as the user's page shows them. */
    synchronized List<JSONObject> receivedBy(int userId) {
        List<JSONObject> matching = new ArrayList<>();
        for (JSONObject record : records) {
            if (record.getIntValue("receiver_id") == userId) {
                matching.add(record);
            }
        }
        return byKind(matching);
    }

    /**
     * Gives the user num of what is named, from the app: 金币 into the wallet, a gift of the catalog
     * onto the gift wall.
     */
    synchronized void credit(int userId, String name, int num) {
        if (name.equals("金币")) {
            Wallet.add(state, userId, num);
        }
        for (JSONObject kind : gifts.values()) {
            if (kind.getString("name").equals(name)) {
                JSONObject record = new JSONObject();
                record.put("gift_id", kind.getString("id"));
                record.put("sender_id", SYSTEM_USER_ID);
                record.put("receiver_id", userId);
                record.put("num", num);
                records.add(record);
            }
        }
    }

    private static int total(List<JSONObject> records) {
        int total = 0;
        for (JSONObject record : records) {
            total += record.getIntValue("num");
        }
        return total;
    }

    /**
     * The gift wall of user_id (the session user when none): the gifts received, by kind, a page
     * at a time. type, when it names a kind of gift, keeps to that kind; gift_id to one gift.
     */
    private JSONObject received(Request request) {
        int userId = request.param("user_id") == null ? me(request) : Wallet.id(request.param("user_id"));
        if (state.user(userId) == null) {
            return Route.fail(-1, "用户不存在");
        }
        String type = request.param("type");
        boolean byType = type != null && gifts.values().stream().anyMatch(kind -> type.equals(kind.getString("type")));
        List<JSONObject> matching = new ArrayList<>();
        for (JSONObject record : records) {
            JSONObject kind = gifts.get(record.getString("gift_id"));
            if (record.getIntValue("receiver_id") == userId
                    && (!byType || type.equals(kind.getString("type")))
                    && (request.param("gift_id") == null || request.param("gift_id").equals(kind.getString("id")))) {
                matching.add(record);
            }
        }
        JSONObject answer = Wallet.page(byKind(matching), request.param("page"), PER_PAGE, "gifts");
        answer.put("user_receiver_total_nums", String.valueOf(total(matching)));
        return answer;
    }

    /** The gifts sent matching every filter given: type (scene), user_id (sender), receiver_id, target_id. */
    private JSONObject history(Request request) {
        List<JSONObject> matching = new ArrayList<>();
        for (JSONObject record : records) {
            if (matches(request.param("type"), record.getString("type"))
                    && matches(request.param("user_id"), record.getString("sender_id"))
                    && matches(request.param("receiver_id"), record.getString("receiver_id"))
                    && matches(request.param("target_id"), record.getString("target_id"))) {
                matching.add(record);
            }
        }
        JSONObject answer = Route.ok();
        answer.put("gifts", byKind(matching));
        answer.put("user_receiver_total_nums", String.valueOf(total(matching)));
        return answer;
    }

    private static boolean matches(String wanted, String value) {
        return wanted == null || wanted.equals(value);
    }

    /**
     * The users on the other side of the session user's gifts, most diamonds first: category
     * "receiver" lists whom the user gave to, anything else who gave to the user. type keeps to
     * one scene.
     */
    private JSONObject users(Request request) {
        int me = me(request);
        boolean given = "receiver".equals(request.param("category"));
        Map<Integer, Integer> value = new LinkedHashMap<>();
        for (JSONObject record : records) {
            int mine = record.getIntValue(given ? "sender_id" : "receiver_id");
            int other = record.getIntValue(given ? "receiver_id" : "sender_id");
            if (mine == me && matches(request.param("type"), record.getString("type"))) {
                int diamonds = gifts.get(record.getString("gift_id")).getIntValue("price") * record.getIntValue("num");
                value.merge(other, diamonds, Integer::sum);
            }
        }
        List<JSONObject> users = new ArrayList<>();
        value.entrySet().stream()
                .sorted(Map.Entry.<Integer, Integer>comparingByValue().reversed())
                .forEach(entry -> users.add(Wallet.publicUser(state, entry.getKey())));
        return Wallet.page(users, request.param("page"), PER_PAGE, "users");
    }

    // ---- designations ----

    /**
     * The designations on sale, or with type "owned" those that sender_id (the session user when
     * none) has bought; page and per_page page them.
     */
    private JSONObject designations(Request request) {
        int owner = request.param("sender_id") == null ? me(request) : Wallet.id(request.param("sender_id"));
        boolean owned = "owned".equals(request.param("type"));
        Set<String> ids = ownedDesignations.getOrDefault(owner, Set.of());
        List<JSONObject> list = new ArrayList<>();
        JSONArray all = seed.getJSONArray("designations");
        for (int i = 0; i < all.size(); i++) {
            JSONObject designation = all.getJSONObject(i);
            if (!owned || ids.contains(designation.getString("id"))) {
                JSONObject shown = new JSONObject(new LinkedHashMap<>(designation));
                shown.put("image_url", url(designation.getString("image_url")));
                list.add(shown);
            }
        }
        int perPage = request.param("per_page") == null ? PER_PAGE : Math.max(1, Wallet.id(request.param("per_page")));
        return Wallet.page(list, request.param("page"), perPage, "designations");
    }

    private JSONObject buyDesignation(Request request) {
        JSONArray all = seed.getJSONArray("designations");
        for (int i = 0; i < all.size(); i++) {
            JSONObject designation = all.getJSONObject(i);
            if (!designation.getString("id").equals(request.param("id"))) {
                continue;
            }
            Set<String> owned = ownedDesignations.computeIfAbsent(me(request), id -> new HashSet<>());
            if (owned.contains(designation.getString("id"))) {
                return Route.fail(-1, "你已经拥有这个称号了");
            }
            if (!Wallet.charge(state, me(request), designation.getIntValue("price"))) {
                return Route.fail(-1, "余额不足，请先充值");
            }
            owned.add(designation.getString("id"));
            JSONObject answer = Route.ok(designation);
            answer.put("image_url", url(designation.getString("image_url")));
            answer.put("title", "购买成功");
            answer.put("content", designation.getString("name"));
            return answer;
        }
        return Route.fail(-1, "称号不存在");
    }

    // ---- lucky bags ----

    private JSONObject luckyBagList(Request request) {
        List<JSONObject> kinds = new ArrayList<>();
        JSONArray all = seed.getJSONArray("lucky_bags");
        for (int i = 0; i < all.size(); i++) {
            kinds.add(luckyBagKind(all.getJSONObject(i)));
        }
        JSONObject answer = Route.ok();
        answer.put("lucky_bags", kinds);
        answer.put("rob_seconds", seed.getJSONArray("rob_seconds"));
        answer.put("rule_url", url(seed.getString("lucky_bag_rule_url")));
        return answer;
    }

    private JSONObject luckyBagKind(JSONObject kind) {
        JSONObject shown = new JSONObject(new LinkedHashMap<>(kind));
        for (String name : List.of("icon_url", "active_icon_url", "svga_url")) {
            shown.put(name, url(kind.getString(name)));
        }
        shown.remove("price");
        shown.remove("parts");
        return shown;
    }

    /**
     * The session user puts a lucky bag of kind id into a scene: it costs its price, and opens
     * rob_seconds later (one of the waits offered) for everyone (rob_limit 1) or for the members
     * of family_id only (rob_limit 0). A bag put into a voice room is pushed ("lucky_bag") to
     * the users in it.
     */
    private JSONObject sendLuckyBag(Request request) {
        JSONObject kind = null;
        JSONArray all = seed.getJSONArray("lucky_bags");
        for (int i = 0; i < all.size(); i++) {
            if (String.valueOf(all.getJSONObject(i).getIntValue("id")).equals(request.param("id"))) {
                kind = all.getJSONObject(i);
            }
        }
        if (kind == null) {
            return Route.fail(-1, "请选择福袋");
        }
        if (request.param("scene") == null || Wallet.id(request.param("scene_id")) == 0) {
            return Route.fail(-1, "福袋要发到房间里");
        }
        int wait = request.param("rob_seconds") == null ? 0 : Wallet.id(request.param("rob_seconds"));
        if (!seed.getJSONArray("rob_seconds").stream().anyMatch(item -> ((JSONObject) item).getIntValue("seconds") == wait)) {
            return Route.fail(-1, "开抢时间不对");
        }
        boolean familyOnly = "0".equals(request.param("rob_limit"));
        if (familyOnly && Wallet.id(request.param("family_id")) == 0) {
            return Route.fail(-1, "只有家族房间才能发家族福袋");
        }
        if (!Wallet.charge(state, me(request), kind.getIntValue("price"))) {
            return Route.fail(-1, "余额不足，请先充值");
        }
        JSONObject bag = luckyBagKind(kind);
        bag.put("id", nextBagId++);
        bag.put("kind_id", kind.getIntValue("id"));
        bag.put("scene", request.param("scene"));
        bag.put("scene_id", Wallet.id(request.param("scene_id")));
        bag.put("sender_id", me(request));
        bag.put("rob_at", now() + wait);
        bag.put("family_only", familyOnly);
        bag.put("family_id", Wallet.id(request.param("family_id")));
        bag.put("diamonds_left", kind.getIntValue("price"));
        bag.put("parts_left", kind.getIntValue("parts"));
        bags.put(bag.getIntValue("id"), bag);
        bagGrabbers.put(bag.getIntValue("id"), new HashSet<>());
        if ("voice_room".equals(bag.getString("scene"))) {
            PushServer.pushToRoom(server, bag.getIntValue("scene_id"), 0, "lucky_bag", id -> shownBag(bag, id));
        }
        return Route.ok(shownBag(bag, me(request)));
    }

    /**
     * The session user grabs from lucky bag id. Success and refusal both say in error_reason
     * what happened, which the room shows either way.
     */
    private JSONObject robLuckyBag(Request request) {
        JSONObject bag = bags.get(Wallet.id(request.param("id")));
        if (bag == null) {
            return Route.fail(-1, "福袋不存在");
        }
        int me = me(request);
        Set<Integer> grabbers = bagGrabbers.get(bag.getIntValue("id"));
        JSONObject refusal = null;
        if (now() < bag.getLongValue("rob_at")) {
            refusal = Route.fail(-1, "福袋还没开抢");
        } else if (grabbers.contains(me)) {
            refusal = Route.fail(-1, "你已经抢过这个福袋了");
        } else if (bag.getIntValue("parts_left") == 0) {
            refusal = Route.fail(-1, "福袋已经被抢光了");
        } else if (bag.getBooleanValue("family_only")
                && bag.getIntValue("family_id") != request.user().getIntValue("family_id")) {
            refusal = Route.fail(-1, "这个福袋仅家族成员可抢");
        }
        if (refusal != null) {
            refusal.putAll(shownBag(bag, me));
            return refusal;
        }
        // Each grab takes a random share, leaving at least one diamond for every part left.
        int parts = bag.getIntValue("parts_left");
        int left = bag.getIntValue("diamonds_left");
        int got = parts == 1 ? left : ThreadLocalRandom.current().nextInt(1, Math.max(2, 2 * left / parts));
        got = Math.min(got, left - (parts - 1));
        bag.put("diamonds_left", left - got);
        bag.put("parts_left", parts - 1);
        grabbers.add(me);
        Wallet.add(state, me, got);
        JSONObject answer = Route.ok(shownBag(bag, me));
        answer.put("error_reason", "抢到了" + got + "钻石");
        answer.put("play_animation", true);
        return answer;
    }

    /** A bag as the room shows it to userId; status 0 before it opens, 1 open, 2 empty or grabbed by him. */
    private JSONObject shownBag(JSONObject bag, int userId) {
        JSONObject shown = new JSONObject(new LinkedHashMap<>());
        for (String name : List.of("id", "scene", "scene_id", "description", "icon_url", "active_icon_url", "svga_url", "rob_at")) {
            shown.put(name, bag.get(name));
        }
        shown.put("current_at", now());
        shown.put("status", now() < bag.getLongValue("rob_at") ? 0 : bag.getIntValue("parts_left") > 0
                && !bagGrabbers.get(bag.getIntValue("id")).contains(userId) ? 1 : 2);
        return shown;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
