// Stand-in for the app's backend server, which can't be had.
package backend;

import com.alibaba.fastjson.JSONObject;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The medal a user lights up by spending diamonds (diamonds_spent, kept by Wallet):
 * /api/users/upgrade_remind answers the level reached and not yet reminded of (an empty name when
 * none), /api/users/upgrade_remind/read marks it seen.
 */
final class UpgradeRoutes {
    /** The diamonds to spend for each level, and its name. */
    private static final int[] SPENT = {100, 1000, 5000};
    private static final String[] NAMES = {"青铜勋章", "白银勋章", "黄金勋章"};

    private final BackendServer server;
    private final Map<Integer, Integer> reminded = new HashMap<>();

    private UpgradeRoutes(BackendServer server) {
        this.server = server;
    }

    static void register(BackendServer server) {
        UpgradeRoutes upgrades = new UpgradeRoutes(server);
        server.route("/api/users/upgrade_remind", upgrades::remind);
        server.route("/api/users/upgrade_remind/read", upgrades::read);
    }

    private static int level(JSONObject user) {
        int level = 0;
        while (level < SPENT.length && user.getIntValue("diamonds_spent") >= SPENT[level]) {
            level++;
        }
        return level;
    }

    private synchronized JSONObject remind(Request request) {
        if (request.user() == null) {
            return Wallet.notLoggedIn();
        }
        JSONObject user = request.user();
        int level = level(user);
        JSONObject info = new JSONObject(new LinkedHashMap<>());
        if (level <= reminded.getOrDefault(user.getIntValue("id"), 0)) {
            info.put("name", "");
            return Route.ok(info);
        }
        String images = server.address("/images/upgrade/");
        info.put("name", NAMES[level - 1]);
        info.put("avatar_url", user.getString("avatar_url"));
        info.put("text_url", images + "light_up.png");
        info.put("level_text_url", images + "medal_" + level + ".png");
        info.put("bg_url", images + "bg.png");
        info.put("describe", "去看看");
        info.put("client_url", "app://users/medals");
        info.put("room_id", "");
        return Route.ok(info);
    }

    private synchronized JSONObject read(Request request) {
        if (request.user() == null) {
            return Wallet.notLoggedIn();
        }
        reminded.put(request.user().getIntValue("id"), level(request.user()));
        return Route.ok();
    }
}
