// Stand-in for the app's backend server, which can't be had.
package backend;

import com.alibaba.fastjson.JSONObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The login flow and the user's own profile: /api/users/... */
final class UserRoutes {
    private static final List<String> FIELDS = List.of("nickname", "avatar_url", "monologue", "sex", "age");

    private UserRoutes() {
    }

    static void register(BackendServer server) {
        State state = server.state();

        server.route("/api/users/send_sms", request -> {
            String mobile = request.param("mobile");
            if (mobile == null || !mobile.matches("\\d{11}")) {
                return Route.fail(-1, "请输入正确的手机号");
            }
            String code = state.newSmsCode(mobile);
            System.out.println("[backend] SMS code for " + mobile + ": " + code);
            return Route.ok();
        });

        // password and extra are accepted; nothing reads them yet.
        server.route("/api/users/register", request -> {
            String mobile = request.param("mobile");
            if (!state.useSmsCode(mobile, request.param("auth_code"))) {
                return Route.fail(-1, "验证码错误");
            }
            JSONObject user = state.findOrCreateUser(mobile);
            JSONObject answer = Route.ok(user);
            answer.put("sid", state.openSession(user.getIntValue("id")));
            return answer;
        });

        server.route("/api/users/info", request -> request.user() == null
                ? notLoggedIn() : Route.ok(request.user()));

        server.route("/api/users/update", request -> {
            if (request.user() == null) {
                return notLoggedIn();
            }
            Map<String, Object> fields = new HashMap<>();
            for (String name : FIELDS) {
                String value = request.params().get(name);
                if (value == null) {
                    continue;
                }
                boolean number = name.equals("sex") || name.equals("age");
                if (number && !value.matches("\\d{1,3}")) {
                    return Route.fail(-1, name + " 不是数字");
                }
                fields.put(name, number ? (Object) Integer.valueOf(value) : value);
            }
            return Route.ok(state.updateUser(request.user().getIntValue("id"), fields));
        });
    }

    private static JSONObject notLoggedIn() {
        return Route.fail(-2, "请先登录");
    }
}
