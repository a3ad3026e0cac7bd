// Stand-in for the app's backend server, which can't be had.
package backend;

import com.alibaba.fastjson.JSONObject;

/**
 * The app's update check and the real-name verification (Alipay's certify), which the stand-in
 * cannot reach: it refuses, as a sign-in service that is not there would.
 */
final class ProfileRoutes {
    /** The only version there is: the app running is the latest. */
    static final String LATEST = "已是最新版本";

    private ProfileRoutes() {
    }

    static void register(BackendServer server) {
        server.route("/api/soft_versions/upgrade", request -> {
            JSONObject answer = Route.ok();
            answer.put("error_reason", LATEST);
            return answer;
        });

        for (String path : new String[]{"/api/users/certify", "/api/users/certify_verify"}) {
            server.route(path, request -> request.user() == null
                    ? Route.fail(-2, "请先登录") : Route.fail(-1, "实名认证服务暂不可用"));
        }
    }
}
