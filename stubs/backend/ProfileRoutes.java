// Stand-in for the app's backend server, which can't be had.
package backend;

/**
 * The real-name verification (Alipay's certify), which the stand-in cannot reach: it refuses, as
 * a sign-in service that is not there would.
 */
final class ProfileRoutes {
    private ProfileRoutes() {
    }

    static void register(BackendServer server) {
        for (String path : new String[]{"/api/users/certify", "/api/users/certify_verify"}) {
            server.route(path, request -> request.user() == null
                    ? Route.fail(-2, "请先登录") : Route.fail(-1, "实名认证服务暂不可用"));
        }
    }
}
