// Stand-in for the app's backend server, which can't be had.
package backend;

import static backend.AppApiRoutes.id;
import static backend.AppApiRoutes.ok;
import static backend.AppApiRoutes.open;
import static backend.AppApiRoutes.signed;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The rest of the user API: common words, medals, albums, sign-in, airdrops, feedback, identity
 * checks, plugin updates, the push address and the generic requests.
 */
final class AppApiMiscRoutes {
    /** Each server's user API state, for the medals that a room's user card shows. */
    private static final Map<State, AppApiState> STATES = new WeakHashMap<>();

    private AppApiMiscRoutes() {
    }

    static void register(BackendServer server, AppApiState st) {
        synchronized (STATES) {
            STATES.put(server.state(), st);
        }
        // Without type: the user's own common words; with one: the words of that kind.
        signed(server, st, "/api/fast_words", (request, me) -> {
            String type = request.param("type");
            List<JSONObject> words = type == null ? st.wordsOf(id(me)) : st.typedWords.get(type);
            if (words == null) {
                return Route.fail(-1, "没有这类常用语: " + type);
            }
            return AppApiState.page(words, request, "fast_words");
        });

        signed(server, st, "/api/fast_words/delete", (request, me) -> {
            int id = AppApiState.intParam(request, "id", 0);
            if (!st.wordsOf(id(me)).removeIf(word -> word.getIntValue("id") == id)) {
                return Route.fail(-1, "常用语不存在");
            }
            return ok(null, "已删除");
        });

        // The medal of a type (or id) that the user holds.
        signed(server, st, "/api/medals/detail", (request, me) -> {
            String type = request.param("type");
            for (JSONObject medal : medalsOf(st, AppApiState.intParam(request, "user_id", id(me)))) {
                if (medal.getString("type").equals(type) || medal.getString("id").equals(type)) {
                    return Route.ok(medal);
                }
            }
            return Route.fail(-1, "还没有获得这枚勋章");
        });

        signed(server, st, "/api/medals", (request, me) ->
                AppApiState.page(medalsOf(st, AppApiState.intParam(request, "user_id", id(me))), request, "medals"));

        // A user's photos: the images of the user's posts, the newest first.
        signed(server, st, "/api/albums", (request, me) -> {
            int userId = AppApiState.intParam(request, "user_id", id(me));
            if (st.users.user(userId) == null) {
                return Route.fail(-1, "用户不存在");
            }
            if (st.blocked(id(me), userId)) {
                return Route.fail(-1, "无法查看该用户的相册");
            }
            JSONArray albums = new JSONArray();
            for (JSONObject feed : st.feeds) {
                if (feed.getIntValue("user_id") == userId && !feed.containsKey("video_url")) {
                    JSONArray files = feed.getJSONArray("file_urls");
                    for (int i = 0; i < files.size(); i++) {
                        JSONObject photo = new JSONObject(new LinkedHashMap<>());
                        photo.put("id", feed.getString("id") + "-" + i);
                        photo.put("feed_id", feed.getString("id"));
                        photo.put("file_url", files.getString(i));
                        albums.add(photo);
                    }
                }
            }
            JSONObject answer = Route.ok();
            answer.put("user_id", userId);
            answer.put("albums", albums);
            return answer;
        });

        // The week of rewards: a day is done when the current run of daily sign-ins reached it.
        signed(server, st, "/api/sign_ins", (request, me) -> {
            List<LocalDate> days = st.signIns.getOrDefault(id(me), List.of());
            boolean today = days.contains(LocalDate.now());
            int run = run(days);
            int done = run == 0 || !today && run % 7 == 0 ? 0 : (run - 1) % 7 + 1;
            JSONArray rewards = st.seed.getJSONArray("sign_in_rewards");
            List<JSONObject> signIns = new ArrayList<>();
            for (int day = 1; day <= rewards.size(); day++) {
                signIns.add(signInDay(rewards, day, day <= done ? 1 : 0));
            }
            JSONObject answer = Route.ok();
            answer.put("sign_ins", signIns);
            answer.put("today_signed", today);
            answer.put("continuous_days", run);
            return answer;
        });

        signed(server, st, "/api/sign_ins/create", (request, me) -> {
            List<LocalDate> days = st.signIns.computeIfAbsent(id(me), k -> new ArrayList<>());
            if (days.contains(LocalDate.now())) {
                return Route.fail(-1, "今天已经签到过了");
            }
            days.add(LocalDate.now());
            int run = run(days);
            JSONArray rewards = st.seed.getJSONArray("sign_in_rewards");
            String reward = rewards.getString((run - 1) % rewards.size());
            // "10金币" or the name of a gift
            Matcher amount = Pattern.compile("(\\d*)(.+)").matcher(reward);
            amount.matches();
            GiftRoutes.of(st.users).credit(id(me), amount.group(2),
                    amount.group(1).isEmpty() ? 1 : Integer.parseInt(amount.group(1)));
            JSONObject answer = ok(signInDay(rewards, (run - 1) % rewards.size() + 1, 1), "签到成功，获得" + reward);
            answer.put("continuous_days", run);
            return answer;
        });

        // The airdrops of a scene (type; extra: the scene's id), each saying whether user_id (or the
        // user) received it, and the users who received them with the gift each got.
        signed(server, st, "/api/air_drops", (request, me) -> {
            String type = request.param("type");
            String sceneId = request.param("extra");
            int userId = AppApiState.intParam(request, "user_id", id(me));
            List<JSONObject> drops = new ArrayList<>();
            List<JSONObject> users = new ArrayList<>();
            JSONArray seeded = st.seed.getJSONArray("air_drops");
            for (int i = 0; i < seeded.size(); i++) {
                JSONObject drop = seeded.getJSONObject(i);
                if ((type == null || type.equals(drop.getString("scene")))
                        && (sceneId == null || sceneId.equals(drop.getString("scene_id")))) {
                    JSONObject view = new JSONObject(new LinkedHashMap<>(drop));
                    view.put("received", st.airDropsReceived.contains(drop.getString("id") + ">" + userId));
                    drops.add(view);
                    users.addAll(receivers(st, drop));
                }
            }
            JSONObject answer = Route.ok();
            answer.put("air_drops", drops);
            answer.put("users", users);
            return answer;
        });

        // The activity of a scene; it can be received once its progress is full and the user has not yet.
        signed(server, st, "/api/air_drops/activities", (request, me) -> {
            JSONArray seeded = st.seed.getJSONArray("air_drops");
            for (int i = 0; i < seeded.size(); i++) {
                JSONObject drop = seeded.getJSONObject(i);
                if (drop.getString("scene").equals(request.param("scene"))
                        && drop.getString("scene_id").equals(request.param("scene_id"))) {
                    JSONObject answer = Route.ok(drop);
                    answer.put("receive_status", drop.getIntValue("progress_bar") >= 100
                            && !st.airDropsReceived.contains(drop.getString("id") + ">" + id(me)));
                    return answer;
                }
            }
            return Route.fail(-1, "当前没有空投活动");
        });

        signed(server, st, "/api/air_drops/receive", (request, me) -> {
            JSONArray seeded = st.seed.getJSONArray("air_drops");
            for (int i = 0; i < seeded.size(); i++) {
                JSONObject drop = seeded.getJSONObject(i);
                if (!drop.getString("id").equals(request.param("id"))) {
                    continue;
                }
                if (drop.getIntValue("progress_bar") < 100) {
                    return Route.fail(-1, "空投还未开启");
                }
                if (!st.airDropsReceived.add(drop.getString("id") + ">" + id(me))) {
                    return Route.fail(-1, "已经领取过了");
                }
                for (Object item : drop.getJSONArray("rewards")) {
                    JSONObject reward = (JSONObject) item;
                    // reward_text is "x5"
                    GiftRoutes.of(st.users).credit(id(me), reward.getString("name"),
                            Integer.parseInt(reward.getString("reward_text").substring(1)));
                }
                JSONObject answer = ok(drop.getJSONArray("rewards").getJSONObject(0), "领取成功");
                answer.put("id", drop.getString("id"));
                answer.put("rewards", drop.getJSONArray("rewards"));
                return answer;
            }
            return Route.fail(-1, "空投不存在");
        });

        open(server, st, "/api/feedbacks/types", (request, me) -> {
            JSONObject answer = Route.ok();
            answer.put("feedback_types", st.seed.getJSONArray("feedback_types"));
            return answer;
        });

        signed(server, st, "/api/feedbacks/create", (request, me) -> {
            String type = request.param("type");
            String content = request.param("content") == null ? "" : request.param("content").trim();
            JSONArray types = st.seed.getJSONArray("feedback_types");
            boolean known = false;
            for (int i = 0; i < types.size(); i++) {
                known |= types.getJSONObject(i).getString("type").equals(type);
            }
            if (!known) {
                return Route.fail(-1, "请选择反馈类型");
            }
            if (content.isEmpty() || content.length() > 500) {
                return Route.fail(-1, content.isEmpty() ? "请填写反馈内容" : "反馈内容不能超过500字");
            }
            JSONObject feedback = new JSONObject(new LinkedHashMap<>(request.params()));
            feedback.put("user_id", id(me));
            feedback.put("created_at", System.currentTimeMillis());
            st.feedbacks.add(feedback);
            return ok(null, "感谢你的反馈");
        });

        // Both sides of the ID card go to review, which no one does here: they stay pending.
        AppApiRoutes.Handler idCard = (request, me) -> {
            JSONObject earlier = st.idCards.get(id(me));
            String face = request.param("face_image_oss_url");
            String national = request.param("national_image_oss_url");
            if (face == null && earlier != null && request.path().endsWith("/submit")) {
                face = earlier.getString("face_image_oss_url");
                national = earlier.getString("national_image_oss_url");
            }
            if (face == null || national == null) {
                return Route.fail(-1, "请上传身份证正反面照片");
            }
            JSONObject card = new JSONObject(new LinkedHashMap<>());
            card.put("face_image_oss_url", face);
            card.put("national_image_oss_url", national);
            card.put("status", 1);
            card.put("status_text", "审核中");
            st.idCards.put(id(me), card);
            return ok(card, "提交成功，请等待审核");
        };
        signed(server, st, "/api/id_cards/upload", idCard);
        signed(server, st, "/api/id_cards/submit", idCard);

        signed(server, st, "/api/id_cards/status", (request, me) -> {
            JSONObject card = st.idCards.get(id(me));
            if (card != null) {
                return Route.ok(card);
            }
            JSONObject answer = Route.ok();
            answer.put("status", 0);
            answer.put("status_text", "未认证");
            return answer;
        });

        // The form is checked; the verification service behind it is a stand-in that refuses.
        signed(server, st, "/api/users/real_person_auth", (request, me) -> {
            String name = request.param("name");
            String number = request.param("id_number");
            if (name == null || number == null) {
                return Route.fail(-1, "请填写姓名和身份证号");
            }
            if (!idNumberValid(number)) {
                return Route.fail(-1, "身份证号格式不正确");
            }
            JSONObject auth = new JSONObject(new LinkedHashMap<>());
            auth.put("status", 2);
            auth.put("status_text", "认证未通过：认证服务暂不可用");
            st.realPersonAuths.put(id(me), auth);
            return Route.fail(-1, "认证服务暂不可用，请稍后再试");
        });

        // The stand-in serves no plugins, so every one is up to date.
        open(server, st, "/api/plugins/check_update", (request, me) -> {
            JSONObject answer = ok(null, "已是最新版本");
            answer.put("plugin", request.param("plugin"));
            answer.put("version_code", 0);
            return answer;
        });

        // There is no push (comet) server beside this stand-in.
        signed(server, st, "/api/comet_url", (request, me) -> Route.fail(-1, "推送服务暂不可用"));

        // Unread messages belong to the chat, which keeps none here; there is nothing to clear.
        signed(server, st, "/api/messages/clear_unread", (request, me) -> ok(null, "已清除"));

        // The generic requests: no caller shows what they are for, so they only check their input.
        signed(server, st, "/api/common/general_result", (request, me) -> Route.ok());

        signed(server, st, "/api/common/fetch", (request, me) -> {
            if (request.param("type") == null) {
                return Route.fail(-1, "缺少 type");
            }
            JSONObject answer = Route.ok();
            answer.put("type", AppApiState.intParam(request, "type", 0));
            return answer;
        });

        signed(server, st, "/api/common/post", (request, me) -> {
            if (request.param("value") == null) {
                return Route.fail(-1, "缺少 value");
            }
            JSONObject post = new JSONObject();
            post.put("user_id", id(me));
            post.put("value", request.param("value"));
            st.posts.add(post);
            return Route.ok();
        });

        signed(server, st, "/api/common/by_ids", (request, me) -> {
            for (String name : new String[] {"first_id", "second_id"}) {
                if (st.users.user(AppApiState.intParam(request, name, 0)) == null) {
                    return Route.fail(-1, "用户不存在: " + request.param(name));
                }
            }
            return Route.ok();
        });
    }

    /** The medals the user holds at the server that keeps users. */
    static List<JSONObject> medalsOf(State users, int userId) {
        AppApiState st;
        synchronized (STATES) {
            st = STATES.get(users);
        }
        return st == null ? new ArrayList<>() : medalsOf(st, userId);
    }

    private static List<JSONObject> medalsOf(AppApiState st, int userId) {
        List<JSONObject> medals = new ArrayList<>();
        JSONArray owned = st.seed.getJSONObject("user_medals").getJSONArray(String.valueOf(userId));
        JSONArray all = st.seed.getJSONArray("medals");
        for (int i = 0; owned != null && i < all.size(); i++) {
            if (owned.contains(all.getJSONObject(i).getIntValue("id"))) {
                medals.add(all.getJSONObject(i));
            }
        }
        return medals;
    }

    /** How many days in a row up to today (or yesterday, when today is not yet signed). */
    private static int run(List<LocalDate> days) {
        LocalDate day = days.contains(LocalDate.now()) ? LocalDate.now() : LocalDate.now().minusDays(1);
        int run = 0;
        while (days.contains(day)) {
            run++;
            day = day.minusDays(1);
        }
        return run;
    }

    private static JSONObject signInDay(JSONArray rewards, int day, int status) {
        JSONObject signIn = new JSONObject(new LinkedHashMap<>());
        signIn.put("name", rewards.getString(day - 1));
        signIn.put("day_text", "第" + day + "天");
        signIn.put("status", status);
        signIn.put("icon", "");
        signIn.put("active_icon", "");
        return signIn;
    }

    /** 18 characters whose last one is the check digit of the first 17 (GB 11643). */
    private static boolean idNumberValid(String number) {
        if (!number.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (number.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(number.charAt(17));
    }

    /** The users who received the airdrop, each with the image of its first gift. */
    private static List<JSONObject> receivers(AppApiState st, JSONObject drop) {
        List<JSONObject> users = new ArrayList<>();
        String prefix = drop.getString("id") + ">";
        for (String received : st.airDropsReceived) {
            JSONObject user = received.startsWith(prefix)
                    ? st.users.user(Integer.parseInt(received.substring(prefix.length()))) : null;
            if (user != null) {
                JSONObject row = new JSONObject(new LinkedHashMap<>());
                for (String key : new String[] {"nickname", "avatar_url", "age", "sex"}) {
                    row.put(key, user.get(key));
                }
                row.put("image_url", drop.getJSONArray("rewards").getJSONObject(0).getString("image_url"));
                users.add(row);
            }
        }
        return users;
    }
}
