// Stand-in for the app's backend server, which can't be had.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One-to-one chats: /api/chats/... Each message is kept with its sender, receiver, kind
 * (content_type) and content (the JSON of what the kind holds, as a string) and answered with the
 * two users' public fields; a new message also goes to the receiver's push channel ("chat"). A sender may recall a message for two minutes; it then reads as a
 * notice. Also the expression images the chat offers, and reports of messages (/api/reports).
 */
final class ChatRoutes {
    private static final int PAGE = 20;
    private static final long RECALL_SECONDS = 120;

    private final State state;
    private final List<JSONObject> messages = new ArrayList<>();
    private final List<JSONObject> reports = new ArrayList<>();
    private int nextId = 1;

    private ChatRoutes(State state) {
        this.state = state;
    }

    static void register(BackendServer server) {
        ChatRoutes chats = new ChatRoutes(server.state());
        JSONObject seed = UserListRoutes.seed("chats.json");
        long now = now();
        JSONArray seeded = seed.getJSONArray("chats");
        for (int i = 0; i < seeded.size(); i++) {
            JSONObject message = seeded.getJSONObject(i);
            chats.add(message.getIntValue("sender_id"), message.getIntValue("receiver_id"), message.getString("content_type"),
                    message.getJSONObject("content"), now - message.getLongValue("ago"));
        }

        Map<String, byte[]> files = new ConcurrentHashMap<>();
        Map<String, String> keywords = new LinkedHashMap<>();
        JSONArray images = seed.getJSONArray("expressions");
        for (int i = 0; i < images.size(); i++) {
            JSONObject image = images.getJSONObject(i);
            String path = "/chat_expressions/" + image.getString("name") + ".png";
            files.put(path, Base64.getDecoder().decode(image.getString("png")));
            keywords.put(path, image.getString("keyword"));
        }
        server.routeFiles("/chat_expressions/", files::get);

        // The messages between the session user and user_id, oldest first: the last page, or the
        // page before last_id.
        server.route("/api/chats", request -> {
            if (request.user() == null) {
                return notLoggedIn();
            }
            int me = request.user().getIntValue("id");
            int other = intParam(request, "user_id");
            if (chats.state.user(other) == null) {
                return Route.fail(-1, "用户不存在");
            }
            int lastId = intParam(request, "last_id");
            JSONArray page = new JSONArray();
            synchronized (chats) {
                List<JSONObject> between = new ArrayList<>();
                for (JSONObject message : chats.messages) {
                    boolean ours = (message.getIntValue("sender_id") == me && message.getIntValue("receiver_id") == other)
                            || (message.getIntValue("sender_id") == other && message.getIntValue("receiver_id") == me);
                    if (ours && (lastId <= 0 || message.getIntValue("id") < lastId)) {
                        between.add(message);
                    }
                }
                for (JSONObject message : between.subList(Math.max(0, between.size() - PAGE), between.size())) {
                    page.add(chats.json(message));
                }
            }
            JSONObject answer = Route.ok();
            answer.put("chats", page);
            return answer;
        });

        server.route("/api/chats/create", request -> {
            if (request.user() == null) {
                return notLoggedIn();
            }
            int me = request.user().getIntValue("id");
            int receiver = intParam(request, "receiver_id");
            if (receiver == me || chats.state.user(receiver) == null) {
                return Route.fail(-1, "对方不存在");
            }
            String type = String.valueOf(request.param("content_type"));
            JSONObject content = new JSONObject();
            String file = request.param("file_oss_url");
            switch (type) {
                case "text":
                    String text = request.param("content");
                    if (text == null || text.trim().isEmpty()) {
                        return Route.fail(-1, "消息不能为空");
                    }
                    content.put("content", text);
                    break;
                case "image":
                    if (file == null || file.isEmpty()) {
                        return Route.fail(-1, "图片不能为空");
                    }
                    content.put("file_oss_url", file);
                    content.put("preview_url", file);
                    content.put("size", request.param("size"));
                    content.put("emoticonId", request.param("emoticon_id"));
                    content.put("emoticon_keyWord", request.param("emoticon_keyword"));
                    break;
                case "audio":
                    int duration = intParam(request, "duration");
                    if (file == null || file.isEmpty() || duration <= 0) {
                        return Route.fail(-1, "语音不能为空");
                    }
                    content.put("file_oss_url", file);
                    content.put("audio_url", file);
                    content.put("duration", duration);
                    break;
                default:
                    return Route.fail(-1, "不支持的消息类型");
            }
            JSONObject message;
            synchronized (chats) {
                message = chats.json(chats.add(me, receiver, type, content, now()));
            }
            PushServer push = PushServer.of(chats.state);
            if (push != null) {
                push.push(receiver, "chat", message);
            }
            return chat(message, null);
        });

        server.route("/api/chats/recall", request -> {
            if (request.user() == null) {
                return notLoggedIn();
            }
            int me = request.user().getIntValue("id");
            int id = intParam(request, "id");
            synchronized (chats) {
                JSONObject message = null;
                for (JSONObject candidate : chats.messages) {
                    if (candidate.getIntValue("id") == id) {
                        message = candidate;
                    }
                }
                if (message == null || "recall".equals(message.getString("content_type"))) {
                    return Route.fail(-1, "消息不存在");
                }
                if (message.getIntValue("sender_id") != me) {
                    return Route.fail(-1, "只能撤回自己的消息");
                }
                if (now() - message.getLongValue("created_at") > RECALL_SECONDS) {
                    return Route.fail(-1, "超过2分钟的消息不能撤回");
                }
                JSONObject notice = new JSONObject();
                notice.put("content", request.user().getString("nickname") + "撤回了一条消息");
                message.put("content_type", "recall");
                message.put("content", notice.toJSONString());
                return chat(chats.json(message), "消息已撤回");
            }
        });

        server.route("/api/chats/expressions", request -> {
            JSONArray expressions = new JSONArray();
            for (Map.Entry<String, String> image : keywords.entrySet()) {
                JSONObject expression = new JSONObject();
                expression.put("file_url", server.address(image.getKey()));
                expression.put("emoticon_keyword", image.getValue());
                expressions.add(expression);
            }
            JSONObject answer = Route.ok();
            answer.put("emoticons", expressions);
            return answer;
        });

        // A report of a user's message or content: what it is (target_type, target_id) and why.
        server.route("/api/reports", request -> {
            if (request.user() == null) {
                return notLoggedIn();
            }
            if (request.param("target_type") == null || request.param("target_id") == null
                    || request.param("reason") == null || request.param("reason").isEmpty()) {
                return Route.fail(-1, "请选择举报原因");
            }
            JSONObject report = new JSONObject(new LinkedHashMap<>(request.params()));
            report.put("user_id", request.user().getIntValue("id"));
            report.put("created_at", now());
            synchronized (chats) {
                chats.reports.add(report);
            }
            JSONObject answer = Route.ok();
            answer.put("error_reason", "举报成功");
            return answer;
        });
    }

    private JSONObject add(int sender, int receiver, String type, JSONObject content, long createdAt) {
        JSONObject message = new JSONObject();
        message.put("id", nextId++);
        message.put("sender_id", sender);
        message.put("receiver_id", receiver);
        message.put("content_type", type);
        message.put("content", content.toJSONString());
        message.put("created_at", createdAt);
        messages.add(message);
        return message;
    }

    /** The message as the app reads it, with the two users' public fields. */
    private JSONObject json(JSONObject message) {
        JSONObject json = new JSONObject(new LinkedHashMap<>(message));
        json.put("sender", user(message.getIntValue("sender_id")));
        json.put("receiver", user(message.getIntValue("receiver_id")));
        return json;
    }

    private JSONObject user(int id) {
        JSONObject user = state.user(id);
        JSONObject shown = new JSONObject();
        shown.put("id", id);
        if (user != null) {
            for (String key : new String[]{"nickname", "avatar_url", "sex", "noble_level", "noble_icon_url", "chat_noble_icon_url"}) {
                shown.put(key, user.get(key));
            }
        }
        return shown;
    }

    private static JSONObject chat(JSONObject message, String reason) {
        JSONObject answer = Route.ok();
        answer.put("chat", message);
        if (reason != null) {
            answer.put("error_reason", reason);
        }
        return answer;
    }

    private static int intParam(Request request, String name) {
        try {
            return Integer.parseInt(request.param(name));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static JSONObject notLoggedIn() {
        return Route.fail(-2, "请先登录");
    }
}
