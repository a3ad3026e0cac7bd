// Stand-in for the app's backend server, which can't be had.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

/**
 * The user API (AppApi) beside the login of {@link UserRoutes}: account, settings and options of
 * /api/users/...; registers the rest of the family (relations, feed, the others) as well.
 */
final class AppApiRoutes {
    /** Fields that settings may not touch: the profile goes through /api/users/update, the call switches by their dialog_ keys. */
    private static final Set<String> NOT_SETTINGS = Set.of("id", "sid", "mobile", "nickname", "avatar_url", "sex",
            "age", "monologue", "is_bind_mobile", "cover_status", "cover_status_text", "following", "blacking",
            "is_ringed", "follow_num", "fans_num", "audio_status", "video_status");
    private static final String[] NAME_HEADS = {"快乐的", "安静的", "勇敢的", "温柔的", "爱笑的", "认真的"};
    private static final String[] NAME_TAILS = {"小鹿", "海豚", "向日葵", "云朵", "星星", "橘子"};

    interface Handler {
        JSONObject answer(Request request, JSONObject me);
    }

    private AppApiRoutes() {
    }

    static void register(BackendServer server) {
        AppApiState st = new AppApiState(server.state());
        registerAccount(server, st);
        registerSettings(server, st);
        AppApiRelationRoutes.register(server, st);
        AppApiFeedRoutes.register(server, st);
        AppApiMiscRoutes.register(server, st);
        DynamicsRoutes.register(server, st);
    }

    /** A path for the signed-in user (me); the handler runs under the state's monitor. */
    static void signed(BackendServer server, AppApiState st, String path, Handler handler) {
        server.route(path, request -> {
            if (request.user() == null) {
                return Route.fail(-2, "请先登录");
            }
            synchronized (st) {
                return handler.answer(request, request.user());
            }
        });
    }

    /** A path open without a session as well; me is then null. */
    static void open(BackendServer server, AppApiState st, String path, Handler handler) {
        server.route(path, request -> {
            synchronized (st) {
                return handler.answer(request, request.user());
            }
        });
    }

    static int id(JSONObject user) {
        return user.getIntValue("id");
    }

    /** A success answer carrying the fields, with a message for the app to show. */
    static JSONObject ok(JSONObject fields, String reason) {
        JSONObject answer = fields == null ? Route.ok() : Route.ok(fields);
        answer.put("error_reason", reason);
        return answer;
    }

    private static void registerAccount(BackendServer server, AppApiState st) {
        State state = server.state();

        open(server, st, "/api/users/login", (request, me) -> {
            String account = request.param("account");
            String password = request.param("password");
            if (account == null || password == null) {
                return Route.fail(-1, "请输入账号和密码");
            }
            for (JSONObject user : state.users()) {
                if (account.equals(user.getString("mobile")) || account.equals(user.getString("id"))) {
                    if (!password.equals(st.passwords.get(id(user)))) {
                        break;
                    }
                    JSONObject answer = Route.ok(user);
                    answer.put("sid", state.openSession(id(user)));
                    return answer;
                }
            }
            return Route.fail(-1, "账号或密码错误");
        });

        // No third party can vouch for anyone here.
        open(server, st, "/api/users/third_login", (request, me) -> Route.fail(-1, "暂不支持第三方登录，请用手机号登录"));

        signed(server, st, "/api/users/logout", (request, me) -> {
            state.closeSessions(id(me));
            return ok(null, "已退出登录");
        });

        signed(server, st, "/api/users/delete_account", (request, me) -> {
            int id = id(me);
            for (Map<Integer, Set<Integer>> relation : List.of(st.follows, st.blacklists, st.guards)) {
                relation.remove(id);
                relation.values().forEach(ids -> ids.remove(id));
            }
            st.visits.remove(id);
            st.passwords.remove(id);
            state.removeUser(id);
            return ok(null, "账号已注销");
        });

        signed(server, st, "/api/users/update_password", (request, me) -> {
            String old = st.passwords.get(id(me));
            String password = request.param("password");
            if (old != null && !old.equals(request.param("old_password"))) {
                return Route.fail(-1, "原密码错误");
            }
            if (password == null || password.length() < 6) {
                return Route.fail(-1, "密码至少6位");
            }
            if (!password.equals(request.param("confirm_password"))) {
                return Route.fail(-1, "两次输入的密码不一致");
            }
            st.passwords.put(id(me), password);
            return ok(null, "密码已修改");
        });

        signed(server, st, "/api/users/sms_token", (request, me) -> {
            String mobile = request.param("mobile");
            if (mobile == null || !mobile.matches("\\d{11}")) {
                return Route.fail(-1, "请输入正确的手机号");
            }
            String code = state.newSmsCode(mobile);
            System.out.println("[backend] SMS code for " + mobile + ": " + code);
            String token = UUID.randomUUID().toString().replace("-", "");
            st.smsTokens.put(token, mobile);
            JSONObject answer = ok(null, "验证码已发送");
            answer.put("sms_token", token);
            return answer;
        });

        signed(server, st, "/api/users/bind_mobile", (request, me) -> {
            String mobile = request.param("mobile");
            String token = request.param("sms_token");
            if (mobile == null || token == null || !mobile.equals(st.smsTokens.get(token))) {
                return Route.fail(-1, "请先获取验证码");
            }
            if (!state.useSmsCode(mobile, request.param("auth_code"))) {
                return Route.fail(-1, "验证码错误");
            }
            if (!state.bindMobile(id(me), mobile)) {
                return Route.fail(-1, "该手机号已被其他账号绑定");
            }
            st.smsTokens.remove(token);
            return ok(st.userView(id(me), id(me)), "绑定成功");
        });

        // Binds an account (e.g. for payouts), confirmed by the code sent to the user's mobile.
        signed(server, st, "/api/users/bind_account", (request, me) -> {
            String account = request.param("account");
            if (account == null) {
                return Route.fail(-1, "请输入账号");
            }
            if (!state.useSmsCode(me.getString("mobile"), request.param("auth_code"))) {
                return Route.fail(-1, "验证码错误");
            }
            state.updateUser(id(me), Map.of("bind_account", account));
            return ok(null, "绑定成功");
        });

        // A nickname no user has yet.
        signed(server, st, "/api/users/random_nickname", (request, me) -> {
            ThreadLocalRandom random = ThreadLocalRandom.current();
            for (int tries = 0; tries < 100; tries++) {
                String name = NAME_HEADS[random.nextInt(NAME_HEADS.length)] + NAME_TAILS[random.nextInt(NAME_TAILS.length)]
                        + (tries < 10 ? "" : String.valueOf(random.nextInt(1000)));
                if (state.users().stream().noneMatch(u -> name.equals(u.getString("nickname")))) {
                    JSONObject answer = Route.ok();
                    answer.put("nickname", name);
                    return answer;
                }
            }
            return Route.fail(-1, "请稍后再试");
        });

        // Someone's page: seeing it counts as a visit.
        signed(server, st, "/api/users/detail", (request, me) -> {
            int userId = AppApiState.intParam(request, "user_id", 0);
            JSONObject user = st.userView(userId, id(me));
            if (user == null) {
                return Route.fail(-1, "用户不存在");
            }
            if (userId != id(me)) {
                LinkedHashMap<Integer, Long> visitors = st.visits.computeIfAbsent(userId, k -> new LinkedHashMap<>());
                visitors.remove(id(me));
                visitors.put(id(me), System.currentTimeMillis());
            }
            user.put("user_gifts", GiftRoutes.of(state).receivedBy(userId));
            return Route.ok(user);
        });
    }

    private static void registerSettings(BackendServer server, AppApiState st) {
        State state = server.state();

        Handler settings = (request, me) -> {
            Map<String, Object> fields = new HashMap<>();
            for (Map.Entry<String, String> param : request.params().entrySet()) {
                String key = param.getKey();
                String value = param.getValue();
                if (key.equals("extra")) {
                    continue;
                }
                if (!key.matches("[a-z][a-z0-9_]*") || NOT_SETTINGS.contains(key)) {
                    return Route.fail(-1, "不能修改的设置: " + key);
                }
                if (key.endsWith("_price")) {
                    if (!value.matches("\\d{1,6}") || !priceOffered(st, key, Integer.parseInt(value))) {
                        return Route.fail(-1, "价格不在可选范围内");
                    }
                    fields.put(key, Integer.valueOf(value));
                    String text = priceText(st, key, Integer.parseInt(value));
                    if (text != null) {
                        fields.put(key + "_text", text);
                    }
                } else if (key.startsWith("hidden_") || key.endsWith("_status")) {
                    if (!value.equals("0") && !value.equals("1")) {
                        return Route.fail(-1, key + " 只能是0或1");
                    }
                    // the call switches (dialog_audio_status, dialog_video_status) are the user's audio_status, video_status
                    fields.put(key.startsWith("dialog_") ? key.substring("dialog_".length()) : key, Integer.valueOf(value));
                } else if (key.equals("audio_duration")) {
                    if (!value.matches("\\d{1,4}")) {
                        return Route.fail(-1, "时长不是数字");
                    }
                    fields.put(key, Integer.valueOf(value));
                } else {
                    fields.put(key, value);
                }
                // A new cover video waits for review.
                if (key.equals("cover_video_oss_url")) {
                    fields.put("cover_status", value.isEmpty() ? 0 : 1);
                    fields.put("cover_status_text", value.isEmpty() ? "" : "审核中");
                }
            }
            if (fields.isEmpty()) {
                return Route.fail(-1, "没有要修改的设置");
            }
            state.updateUser(id(me), fields);
            return ok(st.userView(id(me), id(me)), "设置成功");
        };
        signed(server, st, "/api/users/update_settings", settings);

        signed(server, st, "/api/users/disturb", (request, me) -> {
            boolean on = "1".equals(request.param("status"));
            state.updateUser(id(me), Map.of("disturb_status", on ? 1 : 0));
            return ok(st.userView(id(me), id(me)), on ? "已开启免打扰" : "已关闭免打扰");
        });

        signed(server, st, "/api/users/teenager_mode", (request, me) -> {
            String status = request.param("status");
            if (!"0".equals(status) && !"1".equals(status)) {
                return Route.fail(-1, "status 只能是0或1");
            }
            state.updateUser(id(me), Map.of("teenager_mode", Integer.valueOf(status)));
            return ok(st.userView(id(me), id(me)), status.equals("1") ? "青少年模式已开启" : "青少年模式已关闭");
        });

        // The choices of a setting; an occupation group is selected when it holds the user's job.
        signed(server, st, "/api/users/options", (request, me) -> {
            String key = request.param("key");
            JSONObject options = key == null ? null : st.seed.getJSONObject("options").getJSONObject(key);
            if (options == null) {
                return Route.fail(-1, "没有这个设置项: " + key);
            }
            JSONObject answer = Route.ok((JSONObject) options.clone());
            JSONArray groups = options.getJSONArray("occupations");
            if (groups != null) {
                JSONArray marked = new JSONArray();
                for (int i = 0; i < groups.size(); i++) {
                    JSONObject group = (JSONObject) groups.getJSONObject(i).clone();
                    group.put("select", group.getJSONArray("jobs").contains(me.getString("occupation")));
                    marked.add(group);
                }
                answer.put("occupations", marked);
            }
            answer.put("key", key);
            return answer;
        });

        // What the signed-in user (the user_id the app sends) may do about a feature, with the tip to show.
        signed(server, st, "/api/users/abilities", (request, me) -> {
            String type = request.param("type");
            JSONObject tip = new JSONObject();
            if ("cover_video".equals(type)) {
                int status = me.getIntValue("cover_status");
                tip.put("title", status == 1 ? "审核中" : status == 2 ? "已通过" : "上传封面视频");
                tip.put("content", status == 1 ? "封面视频正在审核，请耐心等待" : status == 2 ? "可以更换新的封面视频"
                        : "上传一段5到15秒的视频作为主页封面");
            } else if ("real_person".equals(type)) {
                JSONObject auth = st.realPersonAuths.get(id(me));
                tip.put("title", "真人认证");
                tip.put("content", auth == null ? "完成真人认证，让更多人看到你" : auth.getString("status_text"));
            } else {
                return Route.fail(-1, "未知的功能: " + type);
            }
            JSONObject answer = Route.ok();
            answer.put(type, tip);
            return answer;
        });

        signed(server, st, "/api/users/general_option", (request, me) -> {
            String option = request.param("option");
            if (option == null || !option.matches("-?\\d{1,9}")) {
                return Route.fail(-1, "option 不是数字");
            }
            state.updateUser(id(me), Map.of("general_option", Integer.valueOf(option)));
            return ok(null, "设置成功");
        });

        signed(server, st, "/api/users/flag", (request, me) -> {
            String flag = request.param("flag");
            if (flag == null || !flag.matches("-?\\d{1,9}")) {
                return Route.fail(-1, "flag 不是数字");
            }
            state.updateUser(id(me), Map.of("flag", Integer.valueOf(flag)));
            return ok(null, "设置成功");
        });

        // The user's status of a kind: the setting "<type>_status" (0 when unset).
        signed(server, st, "/api/users/status", (request, me) -> {
            String type = request.param("type");
            if (type == null) {
                return Route.fail(-1, "缺少 type");
            }
            JSONObject answer = Route.ok();
            answer.put("type", type);
            answer.put("status", me.getIntValue(type + "_status"));
            return answer;
        });

        signed(server, st, "/api/users/verify_status", (request, me) -> {
            String type = request.param("type");
            JSONObject check = "real_person".equals(type) ? st.realPersonAuths.get(id(me))
                    : "id_card".equals(type) ? st.idCards.get(id(me)) : null;
            if (!"real_person".equals(type) && !"id_card".equals(type)) {
                return Route.fail(-1, "未知的认证类型: " + type);
            }
            JSONObject answer = Route.ok();
            answer.put("type", type);
            answer.put("status", check == null ? 0 : check.getIntValue("status"));
            answer.put("status_text", check == null ? "未认证" : check.getString("status_text"));
            return answer;
        });

        // The stand-in has no verification service to pass a request on to.
        signed(server, st, "/api/users/auth_request", (request, me) -> {
            String type = request.param("type");
            if ("video_goddess".equals(type)) {
                // No one reviews here: the application stays under review.
                state.updateUser(id(me), Map.of("video_goddess_status", 0, "video_goddess_status_text", "审核中"));
                return ok(null, "申请已提交，请等待审核");
            }
            if (!"real_person".equals(type) && !"id_card".equals(type)) {
                return Route.fail(-1, "未知的认证类型: " + type);
            }
            return Route.fail(-1, "认证服务暂不可用");
        });

        // Someone to talk to: another user not blocked either way and not in do-not-disturb,
        // of the other sex when there is one.
        signed(server, st, "/api/users/online_matching", (request, me) -> {
            List<JSONObject> others = new ArrayList<>();
            List<JSONObject> otherSex = new ArrayList<>();
            for (JSONObject user : state.users()) {
                if (id(user) == id(me) || st.blocked(id(me), id(user)) || user.getIntValue("disturb_status") == 1) {
                    continue;
                }
                others.add(user);
                if (user.getIntValue("sex") != me.getIntValue("sex")) {
                    otherSex.add(user);
                }
            }
            List<JSONObject> pool = otherSex.isEmpty() ? others : otherSex;
            if (pool.isEmpty()) {
                return Route.fail(-1, "暂时没有可匹配的用户");
            }
            JSONObject answer = Route.ok();
            answer.put("user", st.userView(id(pool.get(ThreadLocalRandom.current().nextInt(pool.size()))), id(me)));
            return answer;
        });
    }

    /** The text of the price in the setting's list of prices, or null. */
    private static String priceText(AppApiState st, String key, int price) {
        JSONObject options = st.seed.getJSONObject("options").getJSONObject(key);
        JSONArray prices = options == null ? null : options.getJSONArray("price_options");
        for (int i = 0; prices != null && i < prices.size(); i++) {
            if (prices.getJSONObject(i).getIntValue("price") == price) {
                return prices.getJSONObject(i).getString("price_text");
            }
        }
        return null;
    }

    /** True when the setting has no list of prices or the price is one of them. */
    private static boolean priceOffered(AppApiState st, String key, int price) {
        JSONObject options = st.seed.getJSONObject("options").getJSONObject(key);
        JSONArray prices = options == null ? null : options.getJSONArray("price_options");
        if (prices == null) {
            return true;
        }
        for (int i = 0; i < prices.size(); i++) {
            if (prices.getJSONObject(i).getIntValue("price") == price) {
                return true;
            }
        }
        return false;
    }
}
