// Stand-in for the app's backend server, which can't be had.
package backend;

import backend.FamilyState.Group;
import com.alibaba.fastjson.JSONObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Group chats and their messages: /api/groups/... and /api/group_chats/... A family's group chat
 * has the family's id, and its members and managers are the family's; another group's manager is
 * its owner. Rankings count what the group's messages say: fortune ranks who sent the most, charm
 * who was mentioned the most, and the couple ranking pairs who mentioned each other.
 */
final class GroupRoutes {
    private static final int MESSAGE_PAGE = 20;
    private static final long RECALL_SECONDS = 120;

    private GroupRoutes() {
    }

    /** The handler of a request about one group, by a signed-in user. */
    private interface GroupAction {
        JSONObject answer(Request request, int userId, Group group);
    }

    static void register(BackendServer server) {
        FamilyState fs = FamilyState.of(server);

        fs.route(server, "/api/groups", request -> {
            String level = request.param("page_level");
            List<JSONObject> list = new ArrayList<>();
            for (Group group : fs.groups.values()) {
                if (level == null || level.equals(String.valueOf(group.level))) {
                    list.add(json(fs, group));
                }
            }
            return FamilyState.page("groups", list, FamilyState.intParam(request, "page"), FamilyState.PAGE_SIZE);
        });

        // Opens the chat: a user outside a family's group must join the family first; another
        // group is joined on entry.
        route(fs, server, "/api/groups/enter", "id", false, (request, userId, group) -> {
            if (group.familyId != 0 && !fs.members(group).contains(userId)) {
                return Route.fail(-1, "加入家族后才能进入家族群");
            }
            if (group.familyId == 0) {
                group.members.add(userId);
            }
            group.online.add(userId);
            return Route.ok(json(fs, group));
        });

        // Closes the chat; closing one that is not open succeeds too.
        route(fs, server, "/api/groups/exit", "id", false, (request, userId, group) -> {
            group.online.remove(userId);
            return Route.ok();
        });

        route(fs, server, "/api/groups/user_profile", "group_id", false, (request, userId, group) -> {
            int memberId = FamilyState.intParam(request, "user_id");
            JSONObject user = fs.user(memberId);
            if (user == null || !fs.members(group).contains(memberId)) {
                return Route.fail(-1, "该用户不在群里");
            }
            user.put("forbidden", group.forbidden.contains(memberId));
            return Route.ok(user);
        });

        route(fs, server, "/api/groups/users", "group_id", false, (request, userId, group) -> {
            String sex = request.param("sex");
            List<JSONObject> users = new ArrayList<>();
            for (int id : fs.members(group)) {
                JSONObject user = fs.user(id);
                if (user != null && (sex == null || sex.equals(String.valueOf(user.get("sex"))))) {
                    user.put("online", group.online.contains(id));
                    users.add(user);
                }
            }
            return FamilyState.page("users", users, FamilyState.intParam(request, "page"), FamilyState.PAGE_SIZE);
        });

        route(fs, server, "/api/groups/ranking", "id", false, (request, userId, group) -> {
            boolean charm = "charm".equals(request.param("rank_period"));
            Map<Integer, Integer> counts = new HashMap<>();
            for (JSONObject message : group.messages) {
                if (charm) {
                    for (int id : FamilyState.ids(message.getString("mention_ids"))) {
                        counts.merge(id, 1, Integer::sum);
                    }
                } else {
                    counts.merge(message.getIntValue("user_id"), 1, Integer::sum);
                }
            }
            List<JSONObject> users = new ArrayList<>();
            counts.entrySet().stream()
                    .sorted(Map.Entry.<Integer, Integer>comparingByValue().reversed().thenComparing(Map.Entry.comparingByKey()))
                    .forEach(entry -> {
                        JSONObject user = fs.user(entry.getKey());
                        if (user != null) {
                            user.put("rank_value", entry.getValue());
                            users.add(user);
                        }
                    });
            return FamilyState.page("users", users, FamilyState.intParam(request, "page"), FamilyState.PAGE_SIZE);
        });

        route(fs, server, "/api/groups/love_ranking", "id", false, (request, userId, group) -> {
            Map<String, Integer> pairs = new HashMap<>();
            for (JSONObject message : group.messages) {
                int from = message.getIntValue("user_id");
                for (int to : FamilyState.ids(message.getString("mention_ids"))) {
                    if (to != from) {
                        pairs.merge(Math.min(from, to) + ":" + Math.max(from, to), 1, Integer::sum);
                    }
                }
            }
            List<JSONObject> loves = new ArrayList<>();
            pairs.entrySet().stream()
                    .sorted(Map.Entry.<String, Integer>comparingByValue().reversed().thenComparing(Map.Entry.comparingByKey()))
                    .forEach(entry -> {
                        String[] ids = entry.getKey().split(":");
                        JSONObject left = fs.user(Integer.parseInt(ids[0]));
                        JSONObject right = fs.user(Integer.parseInt(ids[1]));
                        if (left != null && right != null) {
                            loves.add(love(left, right, entry.getValue()));
                        }
                    });
            return FamilyState.page("users", loves, FamilyState.intParam(request, "page"), FamilyState.PAGE_SIZE);
        });

        route(fs, server, "/api/groups/forbidden", "group_id", true, (request, userId, group) ->
                forbid(fs, request, group, true));

        route(fs, server, "/api/groups/permit", "group_id", true, (request, userId, group) ->
                forbid(fs, request, group, false));

        // Out of the group; out of the family too for a family's group.
        route(fs, server, "/api/groups/kick_out", "group_id", true, (request, userId, group) -> {
            List<Integer> ids = FamilyState.ids(request.param("user_id"));
            for (int id : ids) {
                if (!fs.members(group).contains(id) || fs.isManager(group, id)) {
                    return Route.fail(-1, "不能移出该用户");
                }
            }
            for (int id : ids) {
                fs.members(group).remove(id);
                group.online.remove(id);
                group.forbidden.remove(id);
            }
            return FamilyState.okWith("已移出群聊");
        });

        // ---- messages ----

        route(fs, server, "/api/group_chats", "group_id", false, (request, userId, group) -> {
            if (!fs.members(group).contains(userId)) {
                return Route.fail(-1, "你不在群里");
            }
            int lastId = FamilyState.intParam(request, "last_id");
            List<JSONObject> before = new ArrayList<>();
            for (JSONObject message : group.messages) {
                if (lastId <= 0 || message.getIntValue("id") < lastId) {
                    before.add(message);
                }
            }
            JSONObject answer = Route.ok();
            answer.put("group_chats", new ArrayList<>(before.subList(Math.max(0, before.size() - MESSAGE_PAGE), before.size())));
            return answer;
        });

        route(fs, server, "/api/group_chats/detail", "group_id", false, (request, userId, group) -> {
            JSONObject message = find(group, FamilyState.intParam(request, "id"));
            if (!fs.members(group).contains(userId) || message == null) {
                return Route.fail(-1, "消息不存在");
            }
            return Route.ok(message);
        });

        route(fs, server, "/api/group_chats/create", "group_id", false, (request, userId, group) -> {
            if (!fs.members(group).contains(userId)) {
                return Route.fail(-1, "你不在群里");
            }
            if (group.forbidden.contains(userId)) {
                return Route.fail(-1, "你已被禁言");
            }
            String type = request.param("content_type");
            JSONObject message = message(fs, group, userId, type);
            if (type != null && type.startsWith("text")) {
                String content = request.param("content");
                if (content == null || content.trim().isEmpty()) {
                    return Route.fail(-1, "消息不能为空");
                }
                JSONObject text = new JSONObject();
                text.put("content", content);
                message.put("contentObject", text);
            } else if (type != null && (type.startsWith("audio") || type.startsWith("image"))) {
                String file = request.param("file_oss_url");
                if (file == null) {
                    return Route.fail(-1, "文件不能为空");
                }
                JSONObject media = new JSONObject();
                media.put("file_oss_url", file);
                if (type.startsWith("audio")) {
                    media.put("audio_url", file);
                    media.put("duration", FamilyState.intParam(request, "duration"));
                    message.put("audio", media);
                } else {
                    media.put("preview_url", file);
                    media.put("size", request.param("size"));
                    media.put("emoticonId", request.param("emoticon_id"));
                    media.put("emoticon_keyWord", request.param("emoticon_keyword"));
                    message.put("image", media);
                }
            } else {
                return Route.fail(-1, "不支持的消息类型");
            }
            message.put("top", FamilyState.intParam(request, "top"));
            message.put("local_id", request.param("local_id") == null ? 0 : Long.parseLong(request.param("local_id")));
            message.put("mention_ids", request.param("mention_ids"));
            group.messages.add(message);
            return Route.ok(message);
        });

        // A sender may recall a message for two minutes; a manager any time.
        route(fs, server, "/api/group_chats/recall", "group_id", false, (request, userId, group) -> {
            JSONObject message = find(group, FamilyState.intParam(request, "group_chat_id"));
            if (message == null) {
                return Route.fail(-1, "消息不存在");
            }
            boolean own = message.getIntValue("user_id") == userId
                    && FamilyState.now() - message.getLongValue("created_at") <= RECALL_SECONDS;
            if (!own && !fs.isManager(group, userId)) {
                return Route.fail(-1, message.getIntValue("user_id") == userId ? "超过2分钟的消息不能撤回" : "没有权限");
            }
            group.messages.remove(message);
            JSONObject answer = Route.ok(message);
            answer.put("error_reason", "消息已撤回");
            return answer;
        });
    }

    /** Seeds a text message. */
    static void addText(FamilyState fs, Group group, int userId, String content) {
        JSONObject message = message(fs, group, userId, "text");
        JSONObject text = new JSONObject();
        text.put("content", content);
        message.put("contentObject", text);
        group.messages.add(message);
    }

    private static JSONObject message(FamilyState fs, Group group, int userId, String type) {
        JSONObject message = new JSONObject();
        message.put("id", fs.nextMessageId++);
        message.put("group_id", group.id);
        message.put("user_id", userId);
        message.put("content_type", type);
        message.put("created_at", FamilyState.now());
        return message;
    }

    private static JSONObject find(Group group, int id) {
        for (JSONObject message : group.messages) {
            if (message.getIntValue("id") == id) {
                return message;
            }
        }
        return null;
    }

    private static JSONObject forbid(FamilyState fs, Request request, Group group, boolean forbidden) {
        List<Integer> ids = FamilyState.ids(request.param("user_id"));
        if (ids.isEmpty()) {
            return Route.fail(-1, "请选择用户");
        }
        for (int id : ids) {
            if (!fs.members(group).contains(id) || (forbidden && fs.isManager(group, id))) {
                return Route.fail(-1, forbidden ? "不能禁言该用户" : "该用户不在群里");
            }
        }
        for (int id : ids) {
            if (forbidden) {
                group.forbidden.add(id);
            } else {
                group.forbidden.remove(id);
            }
        }
        JSONObject answer = Route.ok();
        answer.put("group_id", group.id);
        answer.put("user_id", ids.get(0));
        answer.put("forbidden", forbidden);
        answer.put("error_reason", forbidden ? "已禁言" : "已解除禁言");
        return answer;
    }

    private static JSONObject love(JSONObject left, JSONObject right, int count) {
        JSONObject love = new JSONObject();
        love.put("left_user_id", left.get("id"));
        love.put("left_nickname", left.get("nickname"));
        love.put("left_avatar", left.get("avatar_url"));
        love.put("left_sex", left.get("sex"));
        love.put("right_user_id", right.get("id"));
        love.put("right_nickname", right.get("nickname"));
        love.put("right_avatar", right.get("avatar_url"));
        love.put("right_sex", right.get("sex"));
        love.put("rank_value_text", "互动" + count + "次");
        return love;
    }

    private static JSONObject json(FamilyState fs, Group group) {
        JSONObject json = new JSONObject();
        json.put("id", group.id);
        json.put("name", group.name);
        json.put("avatar_url", group.avatarUrl);
        json.put("user_num", fs.members(group).size());
        return json;
    }

    /**
     * Registers an action on the group named by the idParam parameter, for a signed-in user (a
     * manager of the group when managers is true).
     */
    private static void route(FamilyState fs, BackendServer server, String path, String idParam, boolean managers, GroupAction action) {
        fs.route(server, path, request -> {
            if (request.user() == null) {
                return FamilyState.notLoggedIn();
            }
            Group group = fs.groups.get(FamilyState.intParam(request, idParam));
            if (group == null) {
                return Route.fail(-1, "群聊不存在");
            }
            int userId = request.user().getIntValue("id");
            if (managers && !fs.isManager(group, userId)) {
                return Route.fail(-1, "只有管理员可以操作");
            }
            return action.answer(request, userId, group);
        });
    }
}
