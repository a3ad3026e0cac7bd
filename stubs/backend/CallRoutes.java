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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Calls ("dialogs") and speed datings: /api/dialogs/..., /api/speed_datings/... A call rings
 * until the receiver accepts or rejects it (or ring_seconds pass); once accepted, the caller pays
 * the receiver's price for every period begun, billed as heartbeats come in. Every call is kept
 * as a call record. Seeded from /backend/calls.json.
 */
final class CallRoutes {
    private static final int PER_PAGE = 20;

    private final State state;
    private final JSONObject seed;
    /** Plays the users that have no app connected. */
    private final CallPeer peer;
    /** Every call placed, oldest first. */
    private final List<JSONObject> dialogs = new ArrayList<>();
    private final Map<String, JSONObject> speedDatings = new LinkedHashMap<>();
    /** Ids go on from one server to the next, as a real server's never repeat. */
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private int nextTopic;

    private CallRoutes(BackendServer server) {
        this.state = server.state();
        try (InputStream in = CallRoutes.class.getResourceAsStream("/backend/calls.json")) {
            seed = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        peer = new CallPeer(this, seed.getJSONObject("peer"));
    }

    static void register(BackendServer server) {
        CallRoutes calls = new CallRoutes(server);
        calls.peer.setLock(calls);
        Map<String, Route> routes = new LinkedHashMap<>();
        routes.put("/api/dialogs/check", calls::check);
        routes.put("/api/dialogs/create", calls::create);
        routes.put("/api/dialogs/response", calls::respond);
        routes.put("/api/dialogs/heartbeat", calls::heartbeat);
        routes.put("/api/dialogs/close", calls::close);
        routes.put("/api/dialogs/status", calls::status);
        routes.put("/api/dialogs/current", calls::current);
        routes.put("/api/dialogs/records", calls::records);
        routes.put("/api/dialogs/channel_status", calls::channelStatus);
        routes.put("/api/dialogs/media_status", calls::mediaStatus);
        routes.put("/api/dialogs/throw_ball", calls::throwBall);
        routes.put("/api/dialogs/topic", calls::topic);
        routes.put("/api/dialogs/comment_options", calls::commentOptions);
        routes.put("/api/speed_datings/create", calls::createSpeedDating);
        routes.put("/api/speed_datings/pair", calls::speedDatingOfPair);
        routes.put("/api/speed_datings/detail", calls::speedDating);
        // Every path needs a signed-in user; the routes run one at a time.
        routes.forEach((path, route) -> server.route(path, request -> {
            if (request.user() == null) {
                return Wallet.notLoggedIn();
            }
            synchronized (calls) {
                return route.answer(request);
            }
        }));
    }

    private static int me(Request request) {
        return request.user().getIntValue("id");
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** The receiver's price for a call of type: the one they set (audio_price, video_price), else the seed's. */
    private int price(int userId, String type) {
        JSONObject user = state.user(userId);
        String key = ("audio".equals(type) ? "audio" : "video") + "_price";
        if (user != null && user.containsKey(key)) {
            return user.getIntValue(key);
        }
        JSONObject prices = seed.getJSONObject("prices");
        String id = String.valueOf(userId);
        return prices.containsKey(id) ? prices.getIntValue(id) : seed.getIntValue("default_price");
    }

    private String priceTip(JSONObject dialog) {
        return dialog.getIntValue("price") + "钻石/" + seed.getIntValue("period_seconds") / 60 + "分钟";
    }

    // ---- the state of a call ----

    /** The call with the id, its ringing timed out first if ring_seconds have passed. */
    private JSONObject dialog(String id) {
        for (JSONObject dialog : dialogs) {
            if (dialog.getString("id").equals(id)) {
                if ("call".equals(dialog.getString("action"))
                        && now() - dialog.getLongValue("created_at") >= seed.getIntValue("ring_seconds")) {
                    end(dialog, "timeout");
                }
                return dialog;
            }
        }
        return null;
    }

    private static boolean live(JSONObject dialog) {
        String action = dialog.getString("action");
        return "call".equals(action) || "accept".equals(action);
    }

    private static boolean takesPart(JSONObject dialog, int userId) {
        return dialog.getIntValue("sender_id") == userId || dialog.getIntValue("receiver_id") == userId;
    }

    /** The live call the user takes part in, or null. */
    private JSONObject liveCallOf(int userId) {
        for (JSONObject dialog : dialogs) {
            if (takesPart(dialog, userId) && live(dialog(dialog.getString("id")))) {
                return dialog;
            }
        }
        return null;
    }

    /**
     * Charges the caller for every period begun since the call was accepted and not paid yet;
     * false when the balance does not cover it (then nothing is charged).
     */
    private boolean bill(JSONObject dialog) {
        if (dialog.getLongValue("accepted_at") == 0) {
            return true;
        }
        long end = dialog.getLongValue("ended_at") == 0 ? now() : dialog.getLongValue("ended_at");
        int due = (int) ((end - dialog.getLongValue("accepted_at")) / seed.getIntValue("period_seconds")) + 1;
        int amount = (due - dialog.getIntValue("billed_periods")) * dialog.getIntValue("price");
        if (amount <= 0) {
            return true;
        }
        if (!Wallet.charge(state, dialog.getIntValue("sender_id"), amount)) {
            return false;
        }
        dialog.put("billed_periods", due);
        dialog.put("cost", dialog.getIntValue("cost") + amount);
        return true;
    }

    private void end(JSONObject dialog, String action) {
        dialog.put("action", action);
        dialog.put("ended_at", now());
    }

    /**
     * The call changed by actorId: the other side hears it on its push channel, and the peer
     * plays whichever side has no app connected.
     */
    private void changed(JSONObject dialog, int actorId) {
        int other = dialog.getIntValue("sender_id") == actorId ? dialog.getIntValue("receiver_id") : dialog.getIntValue("sender_id");
        PushServer push = PushServer.of(state);
        if (push != null) {
            push.push(other, "dialog", shown(dialog));
        }
        peer.changed(dialog);
    }

    /** Whether an app is connected for the user (the peer plays the users that have none). */
    boolean isOnline(int userId) {
        PushServer push = PushServer.of(state);
        return push != null && push.isOnline(userId);
    }

    private static String body(String action) {
        switch (action) {
            case "reject":
                return "对方拒绝了你的通话";
            case "cancel":
                return "对方已取消通话";
            case "timeout":
                return "对方无应答";
            case "close":
                return "通话已结束";
            default:
                return "";
        }
    }

    /** The call as the app's AgoraDialog reads it. */
    private JSONObject shown(JSONObject dialog) {
        JSONObject shown = new JSONObject(new LinkedHashMap<>());
        for (String name : List.of("id", "action", "type", "fr", "call_from", "token", "channel_no")) {
            shown.put(name, dialog.get(name));
        }
        shown.put("childType", dialog.get("child_type"));
        shown.put("sender", Wallet.publicUser(state, dialog.getIntValue("sender_id")));
        shown.put("receiver", Wallet.publicUser(state, dialog.getIntValue("receiver_id")));
        shown.put("price_tip", priceTip(dialog));
        shown.put("body", body(dialog.getString("action")));
        shown.put("can_comment", dialog.getLongValue("accepted_at") > 0);
        if ("call".equals(dialog.getString("action"))) {
            long left = seed.getIntValue("ring_seconds") - (now() - dialog.getLongValue("created_at"));
            shown.put("timeout", (int) Math.max(0, left));
            shown.put("dialog_tip", "等待对方接听...");
        }
        if ("fast".equals(dialog.getString("fr"))) {
            shown.put("matching_info", seed.getJSONObject("speed_dating").getJSONObject("matching_info"));
        }
        return shown;
    }

    /** Why senderId may not call receiverId (a call of type) now, or null when the call can go out. */
    private JSONObject refusal(int senderId, int receiverId, String type) {
        if (state.user(receiverId) == null) {
            return Route.fail(-1, "用户不存在");
        }
        if (receiverId == senderId) {
            return Route.fail(-1, "不能呼叫自己");
        }
        if (liveCallOf(senderId) != null) {
            return Route.fail(-1, "你正在通话中");
        }
        if (liveCallOf(receiverId) != null) {
            return Route.fail(-1, "对方正忙，请稍后再试");
        }
        if (Wallet.balance(state, senderId) < price(receiverId, type)) {
            return Route.fail(-1, "余额不足，请先充值");
        }
        return null;
    }

    // ---- calls ----

    /** Whether the session user may call user_id (type, child_type, call_from as the call would go). */
    private JSONObject check(Request request) {
        JSONObject refusal = refusal(me(request), Wallet.id(request.param("user_id")), request.param("type"));
        return refusal == null ? Route.ok() : refusal;
    }

    /** Places a call from the session user to user_id: it rings, and is kept as a call record. */
    private JSONObject create(Request request) {
        return create(me(request), Wallet.id(request.param("user_id")), request.param("type"), request.param("child_type"),
                request.param("fr"), request.param("call_from"));
    }

    /** Places a call from senderId to receiverId, as create does for the session user. */
    JSONObject create(int senderId, int receiverId, String type, String childType, String fr, String callFrom) {
        JSONObject refusal = refusal(senderId, receiverId, type);
        if (refusal != null) {
            refusal.put("delay_time", 2);
            return refusal;
        }
        JSONObject dialog = new JSONObject(new LinkedHashMap<>());
        String id = String.valueOf(NEXT_ID.getAndIncrement());
        dialog.put("id", id);
        dialog.put("channel_no", "channel_" + id);
        dialog.put("token", UUID.randomUUID().toString().replace("-", ""));
        dialog.put("sender_id", senderId);
        dialog.put("receiver_id", receiverId);
        dialog.put("type", "audio".equals(type) ? "audio" : "video");
        dialog.put("child_type", childType);
        dialog.put("fr", fr);
        dialog.put("call_from", callFrom);
        dialog.put("action", "call");
        dialog.put("price", price(receiverId, type));
        dialog.put("created_at", now());
        dialog.put("accepted_at", 0L);
        dialog.put("ended_at", 0L);
        dialog.put("billed_periods", 0);
        dialog.put("cost", 0);
        dialog.put("events", new JSONArray());
        dialog.put("media", new JSONObject());
        dialogs.add(dialog);
        // A speed dating call is the one its match was waiting for.
        if ("fast".equals(fr)) {
            JSONObject match = latestSpeedDating(senderId, receiverId);
            if (match != null && match.getIntValue("status") == 0) {
                match.put("status", 1);
                match.put("dialog_id", id);
            }
        }
        changed(dialog, senderId);
        return Route.ok(shown(dialog));
    }

    /** The receiver accepts or rejects a ringing call. */
    private JSONObject respond(Request request) {
        return respond(me(request), request.param("id"), request.param("action"));
    }

    /** userId answers the call with the id: action "accept" or "reject". */
    JSONObject respond(int userId, String id, String action) {
        JSONObject dialog = dialog(id);
        if (dialog == null || !takesPart(dialog, userId)) {
            return Route.fail(-1, "通话不存在");
        }
        if (!"call".equals(dialog.getString("action"))) {
            return Route.fail(-1, live(dialog) ? "通话已接通" : body(dialog.getString("action")));
        }
        if (dialog.getIntValue("receiver_id") != userId) {
            return Route.fail(-1, "只有被呼叫的一方可以接听");
        }
        if ("accept".equals(action)) {
            dialog.put("action", "accept");
            dialog.put("accepted_at", now());
        } else if ("reject".equals(action)) {
            end(dialog, "reject");
        } else {
            return Route.fail(-1, "不支持的操作");
        }
        changed(dialog, userId);
        JSONObject answer = Route.ok(shown(dialog));
        answer.put("error_reason", "accept".equals(action) ? "" : "已拒绝");
        return answer;
    }

    /**
     * A heartbeat of an accepted call: bills the periods begun. A balance that cannot pay ends
     * the call (error_code -1); one that cannot pay the next period asks for a recharge.
     */
    private JSONObject heartbeat(Request request) {
        JSONObject dialog = dialog(request.param("id"));
        if (dialog == null || !takesPart(dialog, me(request))) {
            return Route.fail(-1, "通话不存在");
        }
        if (!live(dialog)) {
            JSONObject answer = Route.fail(-1, body(dialog.getString("action")));
            answer.put("error_code", -1);
            return answer;
        }
        if (!bill(dialog)) {
            end(dialog, "close");
            changed(dialog, me(request));
            JSONObject answer = Route.fail(-1, "余额不足，通话已结束");
            answer.put("error_code", -1);
            return answer;
        }
        int balance = Wallet.balance(state, dialog.getIntValue("sender_id"));
        int price = dialog.getIntValue("price");
        if (dialog.getLongValue("accepted_at") > 0 && balance < 2 * price
                && dialog.getIntValue("sender_id") == me(request)) {
            // The caller is told, as a failed heartbeat that does not end the call: with less
            // than the next period in a dialog, with less than two in the top bar.
            JSONObject answer = Route.fail(-1, "余额不足以支付下一分钟，请及时充值");
            JSONObject recharge = new JSONObject();
            recharge.put("type", balance < price ? "balance_remind" : "soon");
            recharge.put("content", "余额仅剩" + balance + "钻石，点此充值");
            if (balance >= price) {
                // the top bar's line opens a prompt with these
                recharge.put("buttons", List.of(Map.of("content", "去充值", "client_url", "popup://recharge"),
                        Map.of("content", "稍后再说", "client_url", "")));
            }
            answer.put("recharge", recharge);
            return answer;
        }
        return Route.ok();
    }

    /**
     * Ends the call for the session user: a ringing call is cancelled by the caller, rejected by
     * the receiver, or timed out (reason "timeout"); an accepted one is closed and billed.
     */
    private JSONObject close(Request request) {
        JSONObject dialog = dialog(request.param("id"));
        if (dialog == null || !takesPart(dialog, me(request))) {
            return Route.fail(-1, "通话不存在");
        }
        if (live(dialog)) {
            if ("accept".equals(dialog.getString("action"))) {
                end(dialog, "close");
                if (!bill(dialog)) {
                    // What the balance cannot pay of the last period is let go.
                    int rest = Wallet.balance(state, dialog.getIntValue("sender_id"));
                    Wallet.charge(state, dialog.getIntValue("sender_id"), rest);
                    dialog.put("cost", dialog.getIntValue("cost") + rest);
                }
            } else if ("timeout".equals(request.param("reason"))) {
                end(dialog, "timeout");
            } else {
                end(dialog, dialog.getIntValue("sender_id") == me(request) ? "cancel" : "reject");
            }
            changed(dialog, me(request));
        }
        JSONObject answer = Route.ok();
        answer.put("can_comment", dialog.getLongValue("accepted_at") > 0);
        return answer;
    }

    /** Succeeds while the call is still ringing or talking. */
    private JSONObject status(Request request) {
        JSONObject dialog = dialog(request.param("id"));
        if (dialog == null || !takesPart(dialog, me(request))) {
            return Route.fail(-1, "通话不存在");
        }
        return live(dialog) ? Route.ok() : Route.fail(-1, body(dialog.getString("action")));
    }

    /** The live call between the session user and user_id. */
    private JSONObject current(Request request) {
        JSONObject dialog = liveCallOf(me(request));
        if (dialog == null || !takesPart(dialog, Wallet.id(request.param("user_id")))) {
            return Route.fail(-1, "没有进行中的通话");
        }
        return Route.ok(shown(dialog));
    }

    /** The session user's calls, newest first, a page at a time. */
    private JSONObject records(Request request) {
        List<JSONObject> records = new ArrayList<>();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            JSONObject dialog = dialog(dialogs.get(i).getString("id"));
            if (!takesPart(dialog, me(request))) {
                continue;
            }
            long accepted = dialog.getLongValue("accepted_at");
            long end = dialog.getLongValue("ended_at") == 0 ? now() : dialog.getLongValue("ended_at");
            JSONObject record = new JSONObject(new LinkedHashMap<>());
            record.put("id", dialog.getString("id"));
            record.put("type", dialog.getString("type"));
            record.put("sender", Wallet.publicUser(state, dialog.getIntValue("sender_id")));
            record.put("receiver", Wallet.publicUser(state, dialog.getIntValue("receiver_id")));
            record.put("created_at", dialog.getLongValue("created_at"));
            record.put("duration", accepted == 0 ? 0 : (int) (end - accepted));
            record.put("tip", accepted == 0 ? "未接通" : dialog.getIntValue("cost") + "钻石");
            records.add(record);
        }
        return Wallet.page(records, request.param("page"), PER_PAGE, "dialogs");
    }

    /**
     * What a side reports of the media channel: type "in" (joined), "leave", "log" or
     * "agora_log" (a log, as text or as the URL of an uploaded file). Joining an ended call fails.
     */
    private JSONObject channelStatus(Request request) {
        JSONObject dialog = dialog(request.param("id"));
        if (dialog == null || !takesPart(dialog, me(request))) {
            return Route.fail(-1, "通话不存在");
        }
        if ("in".equals(request.param("type")) && !live(dialog)) {
            return Route.fail(-1, body(dialog.getString("action")));
        }
        JSONObject event = new JSONObject(new LinkedHashMap<>(request.params()));
        event.put("at", now());
        dialog.getJSONArray("events").add(event);
        return Route.ok();
    }

    /** user_id's audio or video (type) in the channel is on (status 1) or off (0). */
    private JSONObject mediaStatus(Request request) {
        JSONObject dialog = liveCallOf(me(request));
        if (dialog == null || !dialog.getString("channel_no").equals(request.param("channel_no"))) {
            return Route.fail(-1, "通话不存在");
        }
        int userId = Wallet.id(request.param("user_id"));
        if (!takesPart(dialog, userId)) {
            return Route.fail(-1, "用户不在通话中");
        }
        JSONObject media = dialog.getJSONObject("media");
        JSONObject mine = media.getJSONObject(String.valueOf(userId));
        if (mine == null) {
            mine = new JSONObject();
            media.put(String.valueOf(userId), mine);
        }
        mine.put(String.valueOf(request.param("type")), Wallet.id(request.param("status")));
        return Route.ok();
    }

    /** For the throw-ball dialog of call id: the other side and the price. */
    private JSONObject throwBall(Request request) {
        JSONObject dialog = dialog(request.param("id"));
        if (dialog == null || !takesPart(dialog, me(request))) {
            return Route.fail(-1, "通话不存在");
        }
        int other = dialog.getIntValue("sender_id") == me(request)
                ? dialog.getIntValue("receiver_id") : dialog.getIntValue("sender_id");
        JSONObject answer = Route.ok();
        answer.put("dialog_id", dialog.getString("id"));
        answer.put("user", Wallet.publicUser(state, other));
        answer.put("content", priceTip(dialog));
        return answer;
    }

    /** The next topic of the list, in turn. */
    private JSONObject topic(Request request) {
        List<String> topics = seed.getJSONArray("topics").toJavaList(String.class);
        JSONObject answer = Route.ok();
        answer.put("content", topics.get(nextTopic++ % topics.size()));
        return answer;
    }

    private JSONObject commentOptions(Request request) {
        if (state.user(Wallet.id(request.param("user_id"))) == null) {
            return Route.fail(-1, "用户不存在");
        }
        JSONObject answer = Route.ok();
        answer.put("options", seed.getJSONArray("comment_options"));
        return answer;
    }

    // ---- speed datings ----

    private JSONObject latestSpeedDating(int senderId, int receiverId) {
        JSONObject latest = null;
        for (JSONObject match : speedDatings.values()) {
            if (match.getIntValue("sender_id") == senderId && match.getIntValue("receiver_id") == receiverId) {
                latest = match;
            }
        }
        return latest;
    }

    private JSONObject shownSpeedDating(JSONObject match) {
        JSONObject answer = Route.ok();
        answer.put("id", match.getString("id"));
        answer.put("sender", Wallet.publicUser(state, match.getIntValue("sender_id")));
        answer.put("receiver", Wallet.publicUser(state, match.getIntValue("receiver_id")));
        answer.put("status", match.getIntValue("status"));
        answer.put("dialog_id", match.getString("dialog_id"));
        return answer;
    }

    private JSONObject newSpeedDating(int senderId, int receiverId) {
        JSONObject match = new JSONObject();
        match.put("id", "s" + NEXT_ID.getAndIncrement());
        match.put("sender_id", senderId);
        match.put("receiver_id", receiverId);
        match.put("status", 0);
        speedDatings.put(match.getString("id"), match);
        return match;
    }

    /**
     * The session user (sender_id) asks for a speed dating with receiver_id; an open one is reused.
     * With no receiver_id, the first waiting user (calls.json speed_dating.waiting) who waits for a call
     * of type (any, when none is given) and can call the session user now is matched and calls them at once.
     */
    private JSONObject createSpeedDating(Request request) {
        if (Wallet.id(request.param("sender_id")) != me(request)) {
            return Route.fail(-1, "只能为自己发起速配");
        }
        if (request.param("receiver_id") == null || request.param("receiver_id").isEmpty()) {
            String type = request.param("type");
            for (JSONObject waiting : seed.getJSONObject("speed_dating").getJSONArray("waiting").toJavaList(JSONObject.class)) {
                int waiter = waiting.getIntValue("user_id");
                boolean wanted = type == null || type.isEmpty() || type.equals(waiting.getString("type"));
                if (wanted && refusal(waiter, me(request), waiting.getString("type")) == null) {
                    JSONObject match = newSpeedDating(waiter, me(request));
                    create(waiter, me(request), waiting.getString("type"), null, "fast", "");
                    return shownSpeedDating(match);
                }
            }
            return Route.fail(-1, "暂时没有匹配到用户，请稍后再试");
        }
        int receiverId = Wallet.id(request.param("receiver_id"));
        if (state.user(receiverId) == null || receiverId == me(request)) {
            return Route.fail(-1, "用户不存在");
        }
        JSONObject match = latestSpeedDating(me(request), receiverId);
        if (match == null || match.getIntValue("status") != 0) {
            match = newSpeedDating(me(request), receiverId);
        }
        return shownSpeedDating(match);
    }

    /** The latest speed dating sender_id asked of receiver_id; the session user must be one of them. */
    private JSONObject speedDatingOfPair(Request request) {
        int senderId = Wallet.id(request.param("sender_id"));
        int receiverId = Wallet.id(request.param("receiver_id"));
        JSONObject match = latestSpeedDating(senderId, receiverId);
        if (match == null || (senderId != me(request) && receiverId != me(request))) {
            return Route.fail(-1, "没有速配记录");
        }
        return shownSpeedDating(match);
    }

    private JSONObject speedDating(Request request) {
        JSONObject match = speedDatings.get(String.valueOf(request.param("id")));
        if (match == null || !takesPart(match, me(request))) {
            return Route.fail(-1, "没有速配记录");
        }
        return shownSpeedDating(match);
    }
}
