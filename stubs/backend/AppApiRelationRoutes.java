// Stand-in for the app's backend server, which can't be had.
package backend;

import static backend.AppApiRoutes.id;
import static backend.AppApiRoutes.ok;
import static backend.AppApiRoutes.signed;

import com.alibaba.fastjson.JSONObject;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Users among each other: lists of users, follows, friends, blacklists, visitors, reports, greets, rings, guards. */
final class AppApiRelationRoutes {

    private AppApiRelationRoutes() {
    }

    static void register(BackendServer server, AppApiState st) {
        State state = server.state();

        // Everyone else the user has not blocked (nor is blocked by), the newest accounts first.
        signed(server, st, "/api/users", (request, me) -> AppApiState.page(others(st, me, null), request, "users"));

        // The same, narrowed to a keyword (in the nickname, or the id) when one is given.
        signed(server, st, "/api/users/search", (request, me) ->
                AppApiState.page(others(st, me, request.param("keyword")), request, "users"));

        signed(server, st, "/api/follows/create", (request, me) -> {
            JSONObject answer = checkOther(st, request, me, "关注");
            if (answer != null) {
                return answer;
            }
            boolean added = AppApiState.of(st.follows, id(me)).add(AppApiState.intParam(request, "user_id", 0));
            return ok(null, added ? "关注成功" : "已关注");
        });

        signed(server, st, "/api/follows/delete", (request, me) -> {
            AppApiState.of(st.follows, id(me)).remove(AppApiState.intParam(request, "user_id", 0));
            return ok(null, "已取消关注");
        });

        signed(server, st, "/api/follows", (request, me) ->
                AppApiState.page(st.userViews(latestFirst(AppApiState.of(st.follows, id(me))), id(me)), request, "users"));

        // Friends follow each other; parting ends both follows.
        signed(server, st, "/api/friends/delete", (request, me) -> {
            int other = AppApiState.intParam(request, "user_id", 0);
            Set<Integer> mine = AppApiState.of(st.follows, id(me));
            Set<Integer> theirs = AppApiState.of(st.follows, other);
            if (!mine.contains(other) || !theirs.contains(id(me))) {
                return Route.fail(-1, "你们还不是好友");
            }
            mine.remove(other);
            theirs.remove(id(me));
            return ok(null, "已解除好友关系");
        });

        signed(server, st, "/api/blacklists/create", (request, me) -> {
            int other = AppApiState.intParam(request, "user_id", 0);
            if (other == id(me) || state.user(other) == null) {
                return Route.fail(-1, other == id(me) ? "不能拉黑自己" : "用户不存在");
            }
            block(st, id(me), other);
            return ok(null, "已加入黑名单");
        });

        signed(server, st, "/api/blacklists", (request, me) ->
                AppApiState.page(st.userViews(latestFirst(AppApiState.of(st.blacklists, id(me))), id(me)), request, "users"));

        // type 0: who visited the user; otherwise whom the user visited. The latest visit first.
        signed(server, st, "/api/visitors", (request, me) -> {
            List<JSONObject> users = new ArrayList<>();
            if (AppApiState.intParam(request, "type", 0) == 0) {
                List<Map.Entry<Integer, Long>> visits = new ArrayList<>(st.visits.getOrDefault(id(me), new LinkedHashMap<>()).entrySet());
                Collections.reverse(visits);
                for (Map.Entry<Integer, Long> visit : visits) {
                    addVisit(st, users, visit.getKey(), visit.getValue(), id(me));
                }
            } else {
                List<long[]> visited = new ArrayList<>();
                for (Map.Entry<Integer, LinkedHashMap<Integer, Long>> e : st.visits.entrySet()) {
                    Long at = e.getValue().get(id(me));
                    if (at != null) {
                        visited.add(new long[] {e.getKey(), at});
                    }
                }
                visited.sort((a, b) -> Long.compare(b[1], a[1]));
                for (long[] visit : visited) {
                    addVisit(st, users, (int) visit[0], visit[1], id(me));
                }
            }
            return AppApiState.page(users, request, "users");
        });

        // A report of a user or a family; black=1 blacklists the user as well.
        signed(server, st, "/api/reports/create", (request, me) -> {
            String userId = request.param("user_id");
            String familyId = request.param("family_id");
            if (userId == null && familyId == null) {
                return Route.fail(-1, "请选择举报对象");
            }
            int other = AppApiState.intParam(request, "user_id", 0);
            if (userId != null && (other == id(me) || state.user(other) == null)) {
                return Route.fail(-1, other == id(me) ? "不能举报自己" : "用户不存在");
            }
            JSONObject report = new JSONObject(new LinkedHashMap<>(request.params()));
            report.put("reporter_id", id(me));
            report.put("created_at", System.currentTimeMillis());
            st.reports.add(report);
            if (userId != null && "1".equals(request.param("black"))) {
                block(st, id(me), other);
            }
            return ok(null, "举报成功，我们会尽快处理");
        });

        // Whether the user may greet the other one now.
        signed(server, st, "/api/greets/check", (request, me) -> {
            JSONObject answer = checkOther(st, request, me, "打招呼");
            if (answer != null) {
                return answer;
            }
            int other = AppApiState.intParam(request, "user_id", 0);
            answer = Route.ok();
            answer.put("user_id", other);
            answer.put("is_greeted", st.rings.contains(id(me) + ">" + other));
            return answer;
        });

        // A ring ("heartbeat") to a user, once; from says where it was sent from, feed_id the post.
        signed(server, st, "/api/users/ring", (request, me) -> {
            JSONObject answer = checkOther(st, request, me, "心动");
            if (answer != null) {
                return answer;
            }
            int other = AppApiState.intParam(request, "user_id", 0);
            if (!st.rings.add(id(me) + ">" + other)) {
                return Route.fail(-1, "已经心动过了");
            }
            answer = ok(null, "心动已送达");
            answer.put("user_id", other);
            answer.put("is_ringed", true);
            return answer;
        });

        // type 0: who guards the user; otherwise whom the user guards. key narrows by nickname or id.
        signed(server, st, "/api/guards", (request, me) -> {
            List<JSONObject> users = new ArrayList<>();
            String key = request.param("key");
            for (JSONObject user : st.userViews(guardIds(st, id(me), AppApiState.intParam(request, "type", 0)), id(me))) {
                if (key == null || user.getString("nickname").contains(key) || user.getString("id").equals(key)) {
                    users.add(user);
                }
            }
            return AppApiState.page(users, request, "users");
        });

        signed(server, st, "/api/guards/delete", (request, me) -> {
            int other = AppApiState.intParam(request, "user_id", 0);
            boolean removed = AppApiState.intParam(request, "type", 0) == 0
                    ? AppApiState.of(st.guards, id(me)).remove(other)
                    : AppApiState.of(st.guards, other).remove(id(me));
            if (!removed) {
                return Route.fail(-1, "不在守护列表中");
            }
            JSONObject answer = ok(null, "已移除");
            answer.put("user_id", other);
            answer.put("position", AppApiState.intParam(request, "position", 0));
            return answer;
        });
    }

    /**
     * Null when user_id names another user who has not blocked the signed-in one (nor been
     * blocked); otherwise the failure to answer. What is the action, for the message.
     */
    private static JSONObject checkOther(AppApiState st, Request request, JSONObject me, String what) {
        int other = AppApiState.intParam(request, "user_id", 0);
        if (other == id(me)) {
            return Route.fail(-1, "不能" + what + "自己");
        }
        if (st.users.user(other) == null) {
            return Route.fail(-1, "用户不存在");
        }
        if (AppApiState.of(st.blacklists, other).contains(id(me))) {
            return Route.fail(-1, "对方已将你拉黑");
        }
        if (AppApiState.of(st.blacklists, id(me)).contains(other)) {
            return Route.fail(-1, "你已将对方拉黑");
        }
        return null;
    }

    /** Blacklists other for user; follows between them end. */
    private static void block(AppApiState st, int user, int other) {
        AppApiState.of(st.blacklists, user).add(other);
        AppApiState.of(st.follows, user).remove(other);
        AppApiState.of(st.follows, other).remove(user);
    }

    private static List<JSONObject> others(AppApiState st, JSONObject me, String keyword) {
        List<Integer> ids = new ArrayList<>();
        for (JSONObject user : st.users.users()) {
            int id = id(user);
            if (id != id(me) && !st.blocked(id(me), id) && (keyword == null
                    || user.getString("nickname").contains(keyword) || String.valueOf(id).equals(keyword))) {
                ids.add(id);
            }
        }
        Collections.reverse(ids);
        return st.userViews(ids, id(me));
    }

    private static List<Integer> latestFirst(Set<Integer> ids) {
        List<Integer> list = new ArrayList<>(ids);
        Collections.reverse(list);
        return list;
    }

    private static List<Integer> guardIds(AppApiState st, int user, int type) {
        if (type == 0) {
            return latestFirst(AppApiState.of(st.guards, user));
        }
        List<Integer> guarded = new ArrayList<>();
        for (Map.Entry<Integer, Set<Integer>> e : st.guards.entrySet()) {
            if (e.getValue().contains(user)) {
                guarded.add(e.getKey());
            }
        }
        return guarded;
    }

    private static void addVisit(AppApiState st, List<JSONObject> users, int userId, long at, int viewerId) {
        JSONObject user = st.userView(userId, viewerId);
        if (user != null) {
            user.put("visit_at_text", AppApiState.ago(at));
            users.add(user);
        }
    }
}
