// Stand-in for the app's backend server, which can't be had.
package backend;

import com.alibaba.fastjson.JSONObject;
import java.util.List;
import java.util.Map;

/**
 * The users' diamond balances, kept on each user as diamond_info.amount (as the app reads it from
 * the user). Every change holds the State's lock, so a check and a charge cannot interleave.
 */
final class Wallet {

    private Wallet() {
    }

    static int balance(State state, int userId) {
        synchronized (state) {
            JSONObject user = state.user(userId);
            if (user == null || user.getJSONObject("diamond_info") == null) {
                return 0;
            }
            return user.getJSONObject("diamond_info").getIntValue("amount");
        }
    }

    /** Takes amount from the user; false (and nothing taken) when the balance is short. */
    static boolean charge(State state, int userId, int amount) {
        synchronized (state) {
            int balance = balance(state, userId);
            if (balance < amount) {
                return false;
            }
            set(state, userId, balance - amount);
            JSONObject user = state.user(userId);
            if (user != null) {
                // what the user has spent in all, which their wealth level (UpgradeRoutes) comes from
                state.updateUser(userId, Map.of("diamonds_spent", user.getIntValue("diamonds_spent") + amount));
            }
            return true;
        }
    }

    static void add(State state, int userId, int amount) {
        synchronized (state) {
            set(state, userId, balance(state, userId) + amount);
        }
    }

    static void set(State state, int userId, int amount) {
        JSONObject info = new JSONObject();
        info.put("amount", amount);
        state.updateUser(userId, Map.of("diamond_info", info));
    }

    /** The user as others see them: no mobile, no balance. Null when there is no such user. */
    static JSONObject publicUser(State state, int userId) {
        JSONObject user = state.user(userId);
        if (user != null) {
            user.remove("mobile");
            user.remove("diamond_info");
        }
        return user;
    }

    /** The id in the text, or 0 when it is missing or not a number. */
    static int id(String text) {
        if (text == null || !text.matches("\\d{1,9}")) {
            return 0;
        }
        return Integer.parseInt(text);
    }

    /**
     * Puts one page of items (page from the request, counted from 1) into the answer under name,
     * with current_page and total_page.
     */
    static JSONObject page(List<?> items, String page, int perPage, String name) {
        int pages = Math.max(1, (items.size() + perPage - 1) / perPage);
        int current = Math.max(1, id(page));
        int from = Math.min(items.size(), (current - 1) * perPage);
        JSONObject answer = Route.ok();
        answer.put(name, items.subList(from, Math.min(items.size(), from + perPage)));
        answer.put("current_page", current);
        answer.put("total_page", pages);
        return answer;
    }

    static JSONObject notLoggedIn() {
        return Route.fail(-2, "请先登录");
    }
}
