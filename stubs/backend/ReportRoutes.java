// Stand-in for the app's backend server, which can't be had.
package backend;

import com.alibaba.fastjson.JSONObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What the app reports, kept by the session user: reports, feedback, complaints, the app's events,
 * the device's push token and the push settings.
 */
final class ReportRoutes {
    /** path -> what was posted to it, each with the user's id and the time. */
    private final Map<String, List<JSONObject>> posted = new HashMap<>();
    /** user id -> push type -> setting */
    private final Map<Integer, Map<String, JSONObject>> pushSettings = new HashMap<>();

    private ReportRoutes() {
    }

    static void register(BackendServer server) {
        ReportRoutes reports = new ReportRoutes();
        for (String path : List.of("/api/app/reports", "/api/app/feedbacks", "/api/app/complaints")) {
            server.route(path, request -> reports.keep(request, "content", "请填写内容"));
        }
        server.route("/api/app/events", request -> reports.keep(request, "key", "缺少事件"));
        server.route("/api/app/push_token", request -> reports.keep(request, "push_token", "缺少推送标识"));

        server.route("/api/app/push_settings", request -> {
            if (request.user() == null) {
                return notLoggedIn();
            }
            String enabled = request.param("enabled");
            if (!"0".equals(enabled) && !"1".equals(enabled)) {
                return Route.fail(-1, "enabled 应为 0 或 1");
            }
            JSONObject setting = new JSONObject(new LinkedHashMap<>(request.params()));
            synchronized (reports) {
                reports.pushSettings.computeIfAbsent(request.user().getIntValue("id"), id -> new HashMap<>())
                        .put(String.valueOf(request.param("type")), setting);
            }
            return Route.ok(setting);
        });
    }

    private synchronized JSONObject keep(Request request, String required, String missing) {
        if (request.user() == null) {
            return notLoggedIn();
        }
        if (request.param(required) == null) {
            return Route.fail(-1, missing);
        }
        JSONObject item = new JSONObject(new LinkedHashMap<>(request.params()));
        item.put("user_id", request.user().getIntValue("id"));
        item.put("created_at", System.currentTimeMillis() / 1000);
        List<JSONObject> items = posted.computeIfAbsent(request.path(), path -> new ArrayList<>());
        items.add(item);
        item.put("id", items.size());
        return Route.ok(item);
    }

    private static JSONObject notLoggedIn() {
        return Route.fail(-2, "请先登录");
    }
}
