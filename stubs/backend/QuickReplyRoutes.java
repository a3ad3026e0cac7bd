// Stand-in for the app's backend server, which can't be had.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import java.util.ArrayList;
import java.util.List;

/** The signed-in user's quick replies: /api/quick_replies/... */
final class QuickReplyRoutes {
    private final List<JSONObject> replies = new ArrayList<>();

    private QuickReplyRoutes() {
    }

    static void register(BackendServer server) {
        QuickReplyRoutes routes = new QuickReplyRoutes();
        JSONArray seed = UserListRoutes.seed("quick_replies.json").getJSONArray("quick_replies");
        for (int i = 0; i < seed.size(); i++) {
            routes.replies.add(seed.getJSONObject(i));
        }

        // The user's quick replies of the type asked for (all of them when none is).
        server.route("/api/quick_replies", request -> {
            if (request.user() == null) {
                return notLoggedIn();
            }
            String type = request.param("type");
            JSONArray mine = new JSONArray();
            synchronized (routes) {
                for (JSONObject reply : routes.replies) {
                    if (reply.getIntValue("user_id") == request.user().getIntValue("id")
                            && (type == null || type.equals(reply.getString("type")))) {
                        mine.add(new JSONObject(reply));
                    }
                }
            }
            JSONObject answer = Route.ok();
            answer.put("quick_replies", mine);
            return answer;
        });

        server.route("/api/quick_replies/update", request -> {
            if (request.user() == null) {
                return notLoggedIn();
            }
            String remark = request.param("remark");
            if (remark == null) {
                return Route.fail(-1, "请输入备注");
            }
            synchronized (routes) {
                JSONObject reply = routes.find(request);
                if (reply == null) {
                    return Route.fail(-1, "快捷回复不存在");
                }
                reply.put("remark", remark);
            }
            return done("修改成功");
        });

        server.route("/api/quick_replies/delete", request -> {
            if (request.user() == null) {
                return notLoggedIn();
            }
            synchronized (routes) {
                JSONObject reply = routes.find(request);
                if (reply == null) {
                    return Route.fail(-1, "快捷回复不存在");
                }
                routes.replies.remove(reply);
            }
            return done("删除成功");
        });
    }

    /** The signed-in user's quick reply that the id parameter names, or null. */
    private JSONObject find(Request request) {
        for (JSONObject reply : replies) {
            if (String.valueOf(reply.getIntValue("id")).equals(request.param("id"))
                    && reply.getIntValue("user_id") == request.user().getIntValue("id")) {
                return reply;
            }
        }
        return null;
    }

    /** A success, with the message the app shows. */
    private static JSONObject done(String message) {
        JSONObject answer = Route.ok();
        answer.put("error_reason", message);
        return answer;
    }

    private static JSONObject notLoggedIn() {
        return Route.fail(-2, "请先登录");
    }
}
