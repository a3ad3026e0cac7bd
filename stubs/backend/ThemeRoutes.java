// Stand-in for the app's backend server, which can't be had.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What the server sets up for the app, seeded from /backend/theme.json: banners, menus, the About
 * Me buttons, the home screen's settings, agreements, ad slots, permission notices, broadcasts,
 * share links, ways to pay, page settings; and two checks, of a nickname and of an invitation
 * code. Paths given in the seed ("/pages/...") are answered at this server's address.
 */
final class ThemeRoutes {

    private ThemeRoutes() {
    }

    static void register(BackendServer server) {
        State state = server.state();
        JSONObject seed = seed("/backend/theme.json");
        // ad slot id -> user id -> times shown
        Map<String, Map<Integer, Integer>> adsShown = new HashMap<>();

        server.route("/api/banners", request ->
                list("banners", select(seed.getJSONArray("banners"), "position", request.param("position"), server)));

        server.route("/api/app/menus", request -> {
            JSONArray menus = seed.getJSONObject("app_menus").getJSONArray(String.valueOf(request.param("type")));
            return list("app_menus", select(menus == null ? new JSONArray() : menus, null, null, server));
        });

        server.route("/api/app/product_channels", request ->
                list("config_buttons", select(seed.getJSONArray("config_buttons"), null, null, server)));

        server.route("/api/app/client_config", request -> {
            JSONObject config = absolute(seed.getJSONObject("client_config"), server);
            String birthday = request.user() == null ? null : request.user().getString("birthday");
            config.put("is_birthday", birthday != null && birthday.length() == 10
                    && birthday.substring(5).equals(LocalDate.now().toString().substring(5)));
            return Route.ok(config);
        });

        server.route("/api/app/page_config", request -> {
            JSONArray configs = select(seed.getJSONArray("page_configs"), "page", request.param("page"), server);
            configs = select(configs, "type", request.param("type"), server);
            return configs.isEmpty() ? Route.fail(-1, "没有这个页面") : Route.ok(configs.getJSONObject(0));
        });

        server.route("/api/app/agreement", request -> {
            JSONArray agreements = select(seed.getJSONArray("agreements"), "name", request.param("name"), server);
            return agreements.isEmpty() ? Route.fail(-1, "没有这个协议") : Route.ok(agreements.getJSONObject(0));
        });

        server.route("/api/app/agreement/latest", request -> {
            JSONObject latest = null;
            for (Object item : select(seed.getJSONArray("agreements"), null, null, server)) {
                JSONObject agreement = (JSONObject) item;
                if (latest == null || agreement.getString("updated_at").compareTo(latest.getString("updated_at")) > 0) {
                    latest = agreement;
                }
            }
            return Route.ok(latest);
        });

        server.route("/api/ads/slot", request -> {
            JSONArray slots = select(seed.getJSONArray("ad_slots"), "scene", request.param("scene"), server);
            return slots.isEmpty() ? Route.fail(-1, "这里没有广告") : Route.ok(slots.getJSONObject(0));
        });

        server.route("/api/ads/shown", request -> {
            if (request.user() == null) {
                return Route.fail(-2, "请先登录");
            }
            JSONArray slots = select(seed.getJSONArray("ad_slots"), "ad_slot_id", request.param("ad_slot_id"), server);
            if (request.param("ad_slot_id") == null || slots.isEmpty()) {
                return Route.fail(-1, "没有这个广告位");
            }
            JSONObject slot = slots.getJSONObject(0);
            synchronized (adsShown) {
                slot.put("shown_count", adsShown.computeIfAbsent(slot.getString("ad_slot_id"), id -> new HashMap<>())
                        .merge(request.user().getIntValue("id"), 1, Integer::sum));
            }
            return Route.ok(slot);
        });

        server.route("/api/app/purview_guide", request -> Route.ok(absolute(seed.getJSONObject("purview_guide"), server)));

        // No notice for the type and scene answers an empty title: nothing to ask.
        server.route("/api/app/purview_notify", request -> {
            JSONArray notices = select(seed.getJSONArray("purview_notifies"), "type", request.param("type"), server);
            notices = select(notices, "scene", request.param("scene"), server);
            JSONObject notice = new JSONObject();
            notice.put("title", "");
            return Route.ok(notices.isEmpty() ? notice : notices.getJSONObject(0));
        });

        server.route("/api/televisions", request ->
                list("televisions", select(seed.getJSONArray("televisions"), "type", request.param("type"), server)));

        server.route("/api/share/links", request -> {
            JSONArray links = select(seed.getJSONArray("share_links"), "type", request.param("type"), server);
            return list("links", select(links, "key", request.param("key"), server));
        });

        // Only the ways to pay: payments themselves stay unpaid here.
        server.route("/api/payments", request -> {
            JSONArray payments = select(seed.getJSONArray("payments"), "type", request.param("type"), server);
            return list("payments", select(payments, "channel", request.param("channel"), server));
        });

        server.route("/api/users/check_nickname", request -> {
            String nickname = request.param("nickname");
            if (nickname == null) {
                return Route.fail(-1, "请输入昵称");
            }
            for (JSONObject user : state.users()) {
                boolean self = request.user() != null && request.user().getIntValue("id") == user.getIntValue("id");
                if (!self && nickname.equals(user.getString("nickname"))) {
                    return Route.fail(-1, "昵称已被使用");
                }
            }
            return Route.ok();
        });

        // An invitation code is the id of the user who invites.
        server.route("/api/users/check_invite_code", request -> {
            String code = request.param("code");
            return code != null && code.matches("\\d{1,9}") && state.user(Integer.parseInt(code)) != null
                    ? Route.ok() : Route.fail(-1, "邀请码不存在");
        });
    }

    static JSONObject seed(String resource) {
        try (InputStream in = ThemeRoutes.class.getResourceAsStream(resource)) {
            if (in == null) {
                throw new IllegalStateException(resource + " is not on the class path");
            }
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Copies of the items whose field equals value (all items when value is null). */
    private static JSONArray select(JSONArray items, String field, String value, BackendServer server) {
        JSONArray selected = new JSONArray();
        for (int i = 0; i < items.size(); i++) {
            JSONObject item = items.getJSONObject(i);
            if (value == null || value.equals(item.getString(field))) {
                selected.add(absolute(item, server));
            }
        }
        return selected;
    }

    /** A copy of the item with each "/..." URL field at the server's address. */
    private static JSONObject absolute(JSONObject item, BackendServer server) {
        JSONObject copy = new JSONObject(new LinkedHashMap<>(item));
        State.serveAt(copy, server.address(""));
        return copy;
    }

    private static JSONObject list(String name, JSONArray items) {
        JSONObject answer = new JSONObject();
        answer.put(name, items);
        return Route.ok(answer);
    }
}
