// Stand-in for the app's backend server, which can't be had.
package backend;

import backend.FamilyState.Family;
import com.alibaba.fastjson.JSONObject;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/** Families, their members, applications, invitations and blacklist: /api/families/... */
final class FamilyRoutes {

    private FamilyRoutes() {
    }

    /** The handler of a request about one family, by a signed-in user. */
    private interface FamilyAction {
        JSONObject answer(Request request, int userId, Family family);
    }

    static void register(BackendServer server) {
        FamilyState fs = FamilyState.of(server);

        fs.route(server, "/api/families", request -> {
            int size = FamilyState.intParam(request, "per_page");
            List<JSONObject> list = new ArrayList<>();
            for (Family family : fs.families.values()) {
                list.add(json(fs, family, viewer(request), false));
            }
            return FamilyState.page("families", list, FamilyState.intParam(request, "page"),
                    size > 0 ? size : FamilyState.PAGE_SIZE);
        });

        // The biggest families first; among equal ones the higher level.
        fs.route(server, "/api/families/ranking", request -> {
            List<Family> ranked = new ArrayList<>(fs.families.values());
            ranked.sort(Comparator.comparingInt((Family f) -> -f.members.size()).thenComparingInt(f -> -f.level));
            List<JSONObject> list = new ArrayList<>();
            for (Family family : ranked) {
                list.add(json(fs, family, viewer(request), false));
            }
            return FamilyState.page("families", list, FamilyState.intParam(request, "page"), FamilyState.PAGE_SIZE);
        });

        fs.route(server, "/api/families/mine", request -> {
            if (request.user() == null) {
                return FamilyState.notLoggedIn();
            }
            List<JSONObject> list = new ArrayList<>();
            for (Family family : fs.families.values()) {
                if (family.members.containsKey(viewer(request))) {
                    list.add(json(fs, family, viewer(request), true));
                }
            }
            return FamilyState.page("families", list, 1, Math.max(1, list.size()));
        });

        fs.route(server, "/api/families/my_applications", request -> {
            if (request.user() == null) {
                return FamilyState.notLoggedIn();
            }
            List<JSONObject> list = new ArrayList<>();
            for (Family family : fs.families.values()) {
                Integer status = family.applications.get(viewer(request));
                if (status != null && status == 0) {
                    list.add(json(fs, family, viewer(request), false));
                }
            }
            return FamilyState.page("families", list, FamilyState.intParam(request, "page"), FamilyState.PAGE_SIZE);
        });

        fs.route(server, "/api/families/recommend", request -> {
            int userId = viewer(request);
            Family best = null;
            for (Family family : fs.families.values()) {
                if (family.status == 1 && !family.members.containsKey(userId) && !family.blacklist.contains(userId)
                        && (best == null || family.members.size() > best.members.size())) {
                    best = family;
                }
            }
            return best == null ? Route.fail(-1, "暂无可推荐的家族") : Route.ok(json(fs, best, userId, false));
        });

        fs.route(server, "/api/families/info", request -> {
            Family family = fs.families.get(FamilyState.intParam(request, "id"));
            if (family == null && request.param("group_id") != null) {
                FamilyState.Group group = fs.groups.get(FamilyState.intParam(request, "group_id"));
                family = group == null ? null : fs.families.get(group.familyId);
            }
            if (family == null) {
                return Route.fail(-1, "家族不存在");
            }
            return Route.ok(json(fs, family, viewer(request), "members".equals(request.param("with"))));
        });

        fs.route(server, "/api/families/create", request -> {
            if (request.user() == null) {
                return FamilyState.notLoggedIn();
            }
            int userId = viewer(request);
            String name = request.param("name");
            if (name == null || name.trim().isEmpty()) {
                return Route.fail(-1, "请填写家族名称");
            }
            if (fs.familyOf(userId) != null) {
                return Route.fail(-1, "你已经在一个家族里了");
            }
            for (Family other : fs.families.values()) {
                if (other.name.equals(name.trim())) {
                    return Route.fail(-1, "家族名称已被使用");
                }
            }
            Family family = new Family();
            family.id = fs.nextFamilyId++;
            family.name = name.trim();
            family.description = orEmpty(request.param("description"));
            family.tag = orEmpty(request.param("tag"));
            family.type = orEmpty(request.param("type"));
            family.avatarUrl = orEmpty(request.param("avatar_url"));
            family.members.put(userId, FamilyState.ROLE_OWNER);
            fs.families.put(family.id, family);
            // Its group chat has the family's id; its voice room is made when it first opens.
            FamilyState.Group group = new FamilyState.Group();
            group.id = family.id;
            group.name = family.name;
            group.familyId = family.id;
            fs.groups.putIfAbsent(group.id, group);
            JSONObject answer = Route.ok(json(fs, family, userId, true));
            answer.put("error_reason", "家族创建成功");
            return answer;
        });

        route(fs, server, "/api/families/update", true, (request, userId, family) -> {
            String name = request.param("name");
            if (name != null) {
                for (Family other : fs.families.values()) {
                    if (other != family && other.name.equals(name.trim())) {
                        return Route.fail(-1, "家族名称已被使用");
                    }
                }
                family.name = name.trim();
            }
            if (request.params().containsKey("notice")) {
                family.notice = request.params().get("notice");
            }
            if (request.param("avatar_url") != null) {
                family.avatarUrl = request.param("avatar_url");
            }
            JSONObject answer = Route.ok(json(fs, family, userId, false));
            answer.put("error_reason", "保存成功");
            return answer;
        });

        route(fs, server, "/api/families/group", true, (request, userId, family) -> {
            FamilyState.Group group = fs.groups.get(family.id);
            if (group == null) {
                group = new FamilyState.Group();
                group.id = family.id;
                group.familyId = family.id;
                fs.groups.put(group.id, group);
            }
            group.name = request.param("name") != null ? request.param("name") : family.name;
            return Route.ok(json(fs, family, userId, false));
        });

        route(fs, server, "/api/families/dismiss", false, (request, userId, family) -> {
            if (family.role(userId) != FamilyState.ROLE_OWNER) {
                return Route.fail(-1, "只有族长可以解散家族");
            }
            fs.families.remove(family.id);
            fs.groups.remove(family.id);
            FamilyState.Room room = fs.rooms.get(family.voiceRoomId);
            if (room != null) {
                RoomRoutes.close(room);
            }
            return FamilyState.okWith("家族已解散");
        });

        route(fs, server, "/api/families/quit", false, (request, userId, family) -> {
            int role = family.role(userId);
            if (role < 0) {
                return Route.fail(-1, "你不在这个家族里");
            }
            if (role == FamilyState.ROLE_OWNER) {
                return Route.fail(-1, "族长不能退出家族");
            }
            family.members.remove(userId);
            return FamilyState.okWith("已退出家族");
        });

        route(fs, server, "/api/families/level", false, (request, userId, family) -> {
            int level = FamilyState.intParam(request, "level");
            if (family.role(userId) != FamilyState.ROLE_OWNER) {
                return Route.fail(-1, "只有族长可以设置");
            }
            if (level < 1 || level > 10) {
                return Route.fail(-1, "等级应在1到10之间");
            }
            family.level = level;
            return FamilyState.okWith("设置成功");
        });

        route(fs, server, "/api/families/status", false, (request, userId, family) -> {
            int status = FamilyState.intParam(request, "status");
            if (family.role(userId) != FamilyState.ROLE_OWNER) {
                return Route.fail(-1, "只有族长可以设置");
            }
            if (status != 0 && status != 1) {
                return Route.fail(-1, "状态不正确");
            }
            family.status = status;
            return FamilyState.okWith(status == 1 ? "已开放申请" : "已关闭申请");
        });

        route(fs, server, "/api/families/sign_in", false, (request, userId, family) ->
                claim(family, userId, userId + ":" + LocalDate.now(), "签到成功", "今天已经签到过了"));

        route(fs, server, "/api/families/rewards/collect", false, (request, userId, family) ->
                claim(family, userId, userId + ":reward:" + FamilyState.intParam(request, "reward_id"), "领取成功", "已经领取过了"));

        route(fs, server, "/api/families/tasks/claim", false, (request, userId, family) ->
                claim(family, userId, userId + ":task:" + FamilyState.intParam(request, "task_id"), "领取成功", "已经领取过了"));

        route(fs, server, "/api/families/voice_room/mode", true, (request, userId, family) -> {
            FamilyState.Room room = fs.rooms.get(family.voiceRoomId);
            if (room == null) {
                return Route.fail(-1, "家族还没有语音房");
            }
            room.mode = FamilyState.intParam(request, "mode");
            return FamilyState.okWith("房间模式已切换");
        });

        // ---- joining ----

        route(fs, server, "/api/families/apply", false, (request, userId, family) -> {
            if (family.members.containsKey(userId)) {
                return Route.fail(-1, "你已经是家族成员了");
            }
            if (fs.familyOf(userId) != null) {
                return Route.fail(-1, "你已经在一个家族里了");
            }
            if (family.blacklist.contains(userId)) {
                return Route.fail(-1, "你无法申请加入该家族");
            }
            if (family.status != 1) {
                return Route.fail(-1, "该家族暂不接受申请");
            }
            Integer status = family.applications.get(userId);
            if (status != null && status == 0) {
                return Route.fail(-1, "已经申请过了，请等待审核");
            }
            family.applications.remove(userId);
            family.applications.put(userId, 0);
            JSONObject answer = Route.ok(json(fs, family, userId, false));
            answer.put("error_reason", "申请已提交");
            return answer;
        });

        route(fs, server, "/api/families/apply/cancel", false, (request, userId, family) -> {
            Integer status = family.applications.get(userId);
            if (status == null || status != 0) {
                return Route.fail(-1, "没有待审核的申请");
            }
            family.applications.remove(userId);
            return FamilyState.okWith("已撤回申请");
        });

        // The applicants as members, newest first, the one named by user_id (if any) at the top.
        route(fs, server, "/api/families/applications", true, (request, userId, family) -> {
            int first = FamilyState.intParam(request, "user_id");
            List<JSONObject> members = new ArrayList<>();
            List<Integer> ids = new ArrayList<>(family.applications.keySet());
            Collections.reverse(ids);
            for (int id : ids) {
                JSONObject user = applicant(fs, id, family.applications.get(id));
                if (user != null) {
                    members.add(id == first ? 0 : members.size(), user);
                }
            }
            JSONObject answer = FamilyState.page("members", members, FamilyState.intParam(request, "page"), FamilyState.PAGE_SIZE);
            answer.putAll(fields(fs, family, userId));
            return answer;
        });

        route(fs, server, "/api/families/applications/handle", true, (request, userId, family) -> {
            int status = FamilyState.intParam(request, "status");
            if (status != 1 && status != 2) {
                return Route.fail(-1, "审核结果不正确");
            }
            List<JSONObject> handled = new ArrayList<>();
            int skipped = 0;
            for (int id : FamilyState.ids(request.param("user_ids"))) {
                Integer current = family.applications.get(id);
                if (current == null || current != 0) {
                    continue;
                }
                if (status == 1 && fs.familyOf(id) != null) {
                    // Joined another family in the meantime: the application lapses.
                    family.applications.put(id, 2);
                    skipped++;
                } else {
                    family.applications.put(id, status);
                    if (status == 1) {
                        family.members.put(id, FamilyState.ROLE_MEMBER);
                    }
                }
                handled.add(applicant(fs, id, family.applications.get(id)));
            }
            if (handled.isEmpty()) {
                return Route.fail(-1, "没有待审核的申请");
            }
            JSONObject answer = Route.ok(fields(fs, family, userId));
            answer.put("members", handled);
            answer.put("error_reason", status == 2 ? "已拒绝" : skipped > 0 ? "已同意，" + skipped + "人已加入其他家族" : "已同意");
            return answer;
        });

        route(fs, server, "/api/families/invite", false, (request, userId, family) -> {
            int invitee = FamilyState.intParam(request, "user_id");
            if (family.role(userId) < 0) {
                return Route.fail(-1, "你不在这个家族里");
            }
            if (fs.user(invitee) == null) {
                return Route.fail(-1, "用户不存在");
            }
            if (fs.familyOf(invitee) != null) {
                return Route.fail(-1, "对方已经在一个家族里了");
            }
            if (family.blacklist.contains(invitee)) {
                return Route.fail(-1, "对方在家族黑名单中");
            }
            family.invites.add(invitee);
            return FamilyState.okWith("邀请已发送");
        });

        route(fs, server, "/api/families/invite/accept", false, (request, userId, family) -> {
            if (!family.invites.remove(userId)) {
                return Route.fail(-1, "邀请已失效");
            }
            if (fs.familyOf(userId) != null) {
                return Route.fail(-1, "你已经在一个家族里了");
            }
            family.members.put(userId, FamilyState.ROLE_MEMBER);
            family.applications.remove(userId);
            return FamilyState.okWith("已加入家族");
        });

        // ---- members and blacklist ----

        route(fs, server, "/api/families/members", false, (request, userId, family) -> {
            int size = FamilyState.intParam(request, "per_page");
            List<JSONObject> members = new ArrayList<>();
            for (Map.Entry<Integer, Integer> member : family.members.entrySet()) {
                JSONObject user = fs.user(member.getKey());
                if (user != null) {
                    user.put("role", member.getValue());
                    members.add(user);
                }
            }
            return FamilyState.page("members", members, FamilyState.intParam(request, "page"),
                    size > 0 ? size : FamilyState.PAGE_SIZE);
        });

        route(fs, server, "/api/families/member", false, (request, userId, family) -> {
            int memberId = FamilyState.intParam(request, "user_id");
            JSONObject user = fs.user(memberId);
            if (user == null || !family.members.containsKey(memberId)) {
                return Route.fail(-1, "该用户不是家族成员");
            }
            user.put("role", family.role(memberId));
            return Route.ok(user);
        });

        route(fs, server, "/api/families/members/remove", true, (request, userId, family) -> {
            int memberId = FamilyState.intParam(request, "user_id");
            int role = family.role(memberId);
            if (role < 0) {
                return Route.fail(-1, "该用户不是家族成员");
            }
            if (role == FamilyState.ROLE_OWNER || (role == FamilyState.ROLE_MANAGER && family.role(userId) != FamilyState.ROLE_OWNER)) {
                return Route.fail(-1, "没有权限");
            }
            family.members.remove(memberId);
            return FamilyState.okWith("已移出家族");
        });

        route(fs, server, "/api/families/blacklist", true, (request, userId, family) -> {
            List<JSONObject> members = new ArrayList<>();
            for (int id : family.blacklist) {
                JSONObject user = fs.user(id);
                if (user != null) {
                    members.add(user);
                }
            }
            return FamilyState.page("members", members, FamilyState.intParam(request, "page"), FamilyState.PAGE_SIZE);
        });

        route(fs, server, "/api/families/blacklist/add", true, (request, userId, family) -> {
            int blackId = FamilyState.intParam(request, "user_id");
            if (fs.user(blackId) == null) {
                return Route.fail(-1, "用户不存在");
            }
            if (family.isManager(blackId)) {
                return Route.fail(-1, "不能拉黑族长或长老");
            }
            family.members.remove(blackId);
            family.applications.remove(blackId);
            family.invites.remove(blackId);
            family.blacklist.add(blackId);
            return FamilyState.okWith("已加入黑名单");
        });

        route(fs, server, "/api/families/blacklist/remove", true, (request, userId, family) ->
                family.blacklist.remove(FamilyState.intParam(request, "user_id"))
                        ? FamilyState.okWith("已解除拉黑") : Route.fail(-1, "该用户不在黑名单中"));
    }

    /**
     * Registers an action on the family named by the id parameter, for a signed-in user (a manager
     * of that family when managers is true).
     */
    private static void route(FamilyState fs, BackendServer server, String path, boolean managers, FamilyAction action) {
        fs.route(server, path, request -> {
            if (request.user() == null) {
                return FamilyState.notLoggedIn();
            }
            Family family = fs.families.get(FamilyState.intParam(request, "id"));
            if (family == null) {
                return Route.fail(-1, "家族不存在");
            }
            int userId = viewer(request);
            if (managers && !family.isManager(userId)) {
                return Route.fail(-1, "只有族长和长老可以操作");
            }
            return action.answer(request, userId, family);
        });
    }

    private static JSONObject claim(Family family, int userId, String key, String done, String again) {
        if (family.role(userId) < 0) {
            return Route.fail(-1, "你不在这个家族里");
        }
        return family.claims.add(key) ? FamilyState.okWith(done) : Route.fail(-1, again);
    }

    private static int viewer(Request request) {
        return request.user() == null ? 0 : request.user().getIntValue("id");
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value.trim();
    }

    private static JSONObject applicant(FamilyState fs, int id, int status) {
        JSONObject user = fs.user(id);
        if (user != null) {
            user.put("auth_status", status);
        }
        return user;
    }

    /** The family's own fields, role being the viewer's (-1 when not a member). */
    private static JSONObject fields(FamilyState fs, Family family, int viewerId) {
        JSONObject json = new JSONObject();
        json.put("id", family.id);
        json.put("name", family.name);
        json.put("avatar_url", family.avatarUrl);
        json.put("notice", family.notice);
        json.put("role", family.role(viewerId));
        json.put("voice_room_id", family.voiceRoomId);
        return json;
    }

    /** A family as an answer, with its members (and their roles) when asked for. */
    static JSONObject json(FamilyState fs, Family family, int viewerId, boolean withMembers) {
        JSONObject json = fields(fs, family, viewerId);
        if (withMembers) {
            List<JSONObject> members = new ArrayList<>();
            for (Map.Entry<Integer, Integer> member : family.members.entrySet()) {
                JSONObject user = fs.user(member.getKey());
                if (user != null) {
                    user.put("role", member.getValue());
                    members.add(user);
                }
            }
            json.put("members", members);
        }
        return json;
    }
}
