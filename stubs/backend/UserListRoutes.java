// Stand-in for the app's backend server, which can't be had.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Where the users are (the phone sends the signed-in user's place to /api/users/location, answered
 * with the nearest city of the seed), lists of other users: the nearby list (/api/users/nearby) and the recommend lists, one per
 * video category (/api/user_search/video_category/{id}), narrowed to the ages the user filters by
 * (the setting user_filter_age). Lists come a page at a time.
 */
final class UserListRoutes {
    static final int PAGE_SIZE = 20;

    private UserListRoutes() {
    }

    static void register(BackendServer server) {
        JSONObject seed = seed("user_lists.json");
        Map<Integer, double[]> locations = new ConcurrentHashMap<>();
        JSONArray seedLocations = seed.getJSONArray("locations");
        for (int i = 0; i < seedLocations.size(); i++) {
            JSONObject location = seedLocations.getJSONObject(i);
            locations.put(location.getIntValue("user_id"),
                    new double[] {location.getDoubleValue("lat"), location.getDoubleValue("lng")});
        }
        JSONArray categories = seed.getJSONArray("video_categories");

        JSONArray cities = seed.getJSONArray("cities");

        server.route("/api/users/location", request -> {
            if (request.user() == null) {
                return Route.fail(-2, "请先登录");
            }
            String lat = request.param("latitude");
            String lng = request.param("longitude");
            if (lat == null || lng == null || !lat.matches("-?\\d{1,3}(\\.\\d+)?") || !lng.matches("-?\\d{1,3}(\\.\\d+)?")) {
                return Route.fail(-1, "位置不正确");
            }
            double[] here = {Double.parseDouble(lat), Double.parseDouble(lng)};
            locations.put(request.user().getIntValue("id"), here);
            String nearest = "";
            double best = Double.MAX_VALUE;
            for (int i = 0; i < cities.size(); i++) {
                JSONObject city = cities.getJSONObject(i);
                double km = kilometres(here, new double[] {city.getDoubleValue("lat"), city.getDoubleValue("lng")});
                if (km < best) {
                    best = km;
                    nearest = city.getString("name");
                }
            }
            JSONObject answer = Route.ok();
            answer.put("latitude", here[0]);
            answer.put("longitude", here[1]);
            answer.put("city", nearest);
            return answer;
        });

        // Users who have a location, nearest first; the signed-in user needs one too.
        server.route("/api/users/nearby", request -> {
            if (request.user() == null) {
                return Route.fail(-2, "请先登录");
            }
            int me = request.user().getIntValue("id");
            double[] here = locations.get(me);
            if (here == null) {
                return Route.fail(-1, "请开启定位后查看附近的人");
            }
            Map<Integer, Double> distances = new HashMap<>();
            List<JSONObject> near = new ArrayList<>();
            for (JSONObject user : server.state().users()) {
                int id = user.getIntValue("id");
                double[] there = locations.get(id);
                if (id != me && there != null) {
                    double km = kilometres(here, there);
                    distances.put(id, km);
                    user.put("location_text", km < 1 ? Math.round(km * 1000) + "m" : String.format("%.1fkm", km));
                    user.put("click_url", "app://users/profile?user_id=" + id);
                    near.add(user);
                }
            }
            near.sort(Comparator.comparing(user -> distances.get(user.getIntValue("id"))));
            return page(near, request);
        });

        for (int i = 0; i < categories.size(); i++) {
            JSONObject category = categories.getJSONObject(i);
            server.route(categoryPath(category), request -> {
                Integer sex = category.getInteger("sex");
                String keyword = request.param("keyword");
                int me = request.user() == null ? 0 : request.user().getIntValue("id");
                String ages = request.user() == null ? null : request.user().getString("user_filter_age");
                List<JSONObject> users = new ArrayList<>();
                for (JSONObject user : server.state().users()) {
                    if (user.getIntValue("id") != me
                            && (sex == null || sex == user.getIntValue("sex"))
                            && (keyword == null || user.getString("nickname").contains(keyword))
                            && inAges(user.getIntValue("age"), ages)) {
                        users.add(user);
                    }
                }
                JSONObject answer = page(users, request);
                JSONArray tabs = new JSONArray();
                for (int j = 0; j < categories.size(); j++) {
                    JSONObject tab = new JSONObject();
                    tab.put("title", categories.getJSONObject(j).getString("title"));
                    tab.put("url", categoryPath(categories.getJSONObject(j)));
                    tab.put("is_select", categories.getJSONObject(j) == category);
                    tabs.add(tab);
                }
                answer.put("tabs", tabs);
                return answer;
            });
        }
    }

    /** The user's filter of ages ("18-25", "36以上"): none lets every age through. */
    static boolean inAges(int age, String ages) {
        Matcher range = ages == null ? null : Pattern.compile("(\\d+)(?:-(\\d+))?").matcher(ages);
        if (range == null || !range.find()) {
            return true;
        }
        return age >= Integer.parseInt(range.group(1)) && (range.group(2) == null || age <= Integer.parseInt(range.group(2)));
    }

    private static String categoryPath(JSONObject category) {
        return "/api/user_search/video_category/" + category.getIntValue("id");
    }

    /** The requested page (1 when none is asked) of the users, without their mobiles. */
    static JSONObject page(List<JSONObject> users, Request request) {
        String asked = request.param("page");
        int page = asked != null && asked.matches("\\d{1,6}") ? Math.max(1, Integer.parseInt(asked)) : 1;
        JSONArray items = new JSONArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(users.size(), page * PAGE_SIZE); i++) {
            JSONObject user = users.get(i);
            user.remove("mobile");
            items.add(user);
        }
        JSONObject answer = Route.ok();
        answer.put("users", items);
        answer.put("current_page", page);
        answer.put("total_page", Math.max(1, (users.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        return answer;
    }

    static JSONObject seed(String file) {
        try (InputStream in = UserListRoutes.class.getResourceAsStream("/backend/" + file)) {
            if (in == null) {
                throw new IllegalStateException("/backend/" + file + " is not on the class path");
            }
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The great-circle distance between two (lat, lng) points. */
    private static double kilometres(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]);
        double dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }
}
