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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * What the user API keeps beside the users of {@link State}: relations, the feed with its likes
 * and comments, common words, sign-ins, airdrops, feedback and identity checks. Seeded from
 * /backend/user_api.json. The routes use it under its own monitor.
 */
final class AppApiState {
    static final int PER_PAGE = 10;
    private static final Set<String> PUBLIC = Set.of("id", "nickname", "avatar_url", "cover_url", "sex", "age", "monologue",
            "disturb_status");

    final State users;
    final JSONObject seed;

    /** who -> whom, oldest first. */
    final Map<Integer, Set<Integer>> follows = new HashMap<>();
    final Map<Integer, Set<Integer>> blacklists = new HashMap<>();
    /** guarded user -> the users who guard it. */
    final Map<Integer, Set<Integer>> guards = new HashMap<>();
    /** visited user -> (visitor -> time of the last visit), the latest visit last. */
    final Map<Integer, LinkedHashMap<Integer, Long>> visits = new HashMap<>();
    /** "from>to" for each ring sent. */
    final Set<String> rings = new HashSet<>();
    final List<JSONObject> reports = new ArrayList<>();
    final Map<Integer, String> passwords = new HashMap<>();
    /** sms_token -> the mobile it was given for. */
    final Map<String, String> smsTokens = new HashMap<>();

    /** The feed, newest first. */
    final List<JSONObject> feeds = new ArrayList<>();
    final Map<String, Set<Integer>> likes = new HashMap<>();
    final Map<String, List<JSONObject>> comments = new HashMap<>();
    /** Each user's common words, made from the seed's defaults on first use. */
    final Map<Integer, List<JSONObject>> fastWords = new HashMap<>();
    /** Words of a kind, e.g. "voice_room_hot_words". */
    final Map<String, List<JSONObject>> typedWords = new HashMap<>();

    final Map<Integer, List<LocalDate>> signIns = new HashMap<>();
    /** "activity>user" for each airdrop received. */
    final Set<String> airDropsReceived = new HashSet<>();
    final List<JSONObject> feedbacks = new ArrayList<>();
    final Map<Integer, JSONObject> idCards = new HashMap<>();
    final Map<Integer, JSONObject> realPersonAuths = new HashMap<>();
    final List<JSONObject> posts = new ArrayList<>();

    int nextFeedId = 1;
    int nextCommentId = 1;
    int nextWordId = 1;

    AppApiState(State users) {
        this.users = users;
        try (InputStream in = AppApiState.class.getResourceAsStream("/backend/user_api.json")) {
            if (in == null) {
                throw new IllegalStateException("/backend/user_api.json is not on the class path");
            }
            seed = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        JSONArray seedFeeds = seed.getJSONArray("feeds");
        long now = System.currentTimeMillis();
        for (int i = 0; i < seedFeeds.size(); i++) {
            JSONObject f = seedFeeds.getJSONObject(i);
            addFeed(f.getIntValue("user_id"), f.getString("content"), f.getString("city_name"),
                    f.getJSONArray("file_urls").toJavaList(String.class), null, null, null, "0",
                    now - f.getLongValue("minutes_ago") * 60_000L);
        }
        JSONObject seedGuards = seed.getJSONObject("guards");
        for (String guarded : seedGuards.keySet()) {
            of(guards, Integer.parseInt(guarded)).addAll(seedGuards.getJSONArray(guarded).toJavaList(Integer.class));
        }
        JSONArray hot = seed.getJSONObject("fast_words").getJSONArray("voice_room_hot_words");
        typedWords.put("voice_room_hot_words", words(hot));
    }

    static Set<Integer> of(Map<Integer, Set<Integer>> relation, int id) {
        return relation.computeIfAbsent(id, k -> new LinkedHashSet<>());
    }

    /** True when either user has blacklisted the other. */
    boolean blocked(int a, int b) {
        return of(blacklists, a).contains(b) || of(blacklists, b).contains(a);
    }

    /** A user as the viewer sees it, or null when there is no such user. */
    JSONObject userView(int id, int viewerId) {
        JSONObject user = users.user(id);
        if (user == null) {
            return null;
        }
        user.put("is_bind_mobile", user.getString("mobile") != null);
        if (id != viewerId) {
            // Others see the profile and the prices, not the account or its settings.
            user.keySet().removeIf(key -> !PUBLIC.contains(key) && !key.endsWith("_price"));
        }
        user.put("following", of(follows, viewerId).contains(id));
        user.put("blacking", of(blacklists, viewerId).contains(id));
        user.put("is_ringed", rings.contains(viewerId + ">" + id));
        user.put("follow_num", of(follows, id).size());
        user.put("fans_num", fans(id).size());
        return user;
    }

    /** The users who follow id. */
    List<Integer> fans(int id) {
        List<Integer> fans = new ArrayList<>();
        for (Map.Entry<Integer, Set<Integer>> e : follows.entrySet()) {
            if (e.getValue().contains(id)) {
                fans.add(e.getKey());
            }
        }
        return fans;
    }

    /** The views of the users with the ids, in their order, leaving out those that are gone. */
    List<JSONObject> userViews(List<Integer> ids, int viewerId) {
        List<JSONObject> views = new ArrayList<>();
        for (int id : ids) {
            JSONObject view = userView(id, viewerId);
            if (view != null) {
                views.add(view);
            }
        }
        return views;
    }

    /** Adds a post at the top of the feed; files are stored in the fields of their kind. */
    JSONObject addFeed(int userId, String content, String city, List<String> files, String cover,
                       String video, String duration, String type, long at) {
        JSONObject feed = new JSONObject(new LinkedHashMap<>());
        feed.put("id", String.valueOf(nextFeedId++));
        feed.put("user_id", userId);
        feed.put("content", content == null ? "" : content);
        feed.put("city_name", city == null ? "" : city);
        feed.put("type", type);
        feed.put("created_at", at);
        List<String> images = new ArrayList<>();
        for (String file : files) {
            String lower = file.toLowerCase();
            if (video == null && lower.matches(".*\\.(mp4|mov|3gp|webm)$")) {
                video = file;
            } else if (lower.matches(".*\\.(mp3|aac|m4a|amr|wav)$")) {
                feed.put("audio_url", file);
            } else {
                images.add(file);
            }
        }
        if (video != null) {
            feed.put("video_url", video);
            if (cover != null) {
                images.add(0, cover);
            }
        }
        feed.put("file_urls", images);
        feed.put("preview_urls", new ArrayList<>(images));
        if (duration != null) {
            feed.put("duration", duration);
        }
        JSONObject topic = topicIn(feed.getString("content"));
        if (topic != null) {
            feed.put("topic_id", topic.getIntValue("id"));
        }
        feeds.add(0, feed);
        return feed;
    }

    /** The first seeded topic named "#name#" in the text, or null. */
    JSONObject topicIn(String text) {
        JSONArray topics = seed.getJSONArray("topics");
        for (int i = 0; i < topics.size(); i++) {
            if (text.contains("#" + topics.getJSONObject(i).getString("name") + "#")) {
                return topics.getJSONObject(i);
            }
        }
        return null;
    }

    JSONObject topic(int id) {
        JSONArray topics = seed.getJSONArray("topics");
        for (int i = 0; i < topics.size(); i++) {
            if (topics.getJSONObject(i).getIntValue("id") == id) {
                return topics.getJSONObject(i);
            }
        }
        return null;
    }

    JSONObject feed(String id) {
        for (JSONObject feed : feeds) {
            if (feed.getString("id").equals(id)) {
                return feed;
            }
        }
        return null;
    }

    /** A post as the viewer sees it: its writer, counts, whether the viewer liked it. */
    JSONObject feedView(JSONObject feed, int viewerId) {
        JSONObject view = new JSONObject(new LinkedHashMap<>(feed));
        // Lists of its own, so that no answer holds one list twice (which fastjson would write as "$ref").
        view.put("file_urls", new ArrayList<>(feed.getJSONArray("file_urls")));
        view.put("preview_urls", new ArrayList<>(feed.getJSONArray("preview_urls")));
        int userId = feed.getIntValue("user_id");
        view.put("user", userView(userId, viewerId));
        Set<Integer> liked = likes.getOrDefault(feed.getString("id"), Set.of());
        view.put("like_num", String.valueOf(liked.size()));
        view.put("is_like", liked.contains(viewerId));
        view.put("comment_num", String.valueOf(comments.getOrDefault(feed.getString("id"), List.of()).size()));
        view.put("is_ringed", rings.contains(viewerId + ">" + userId));
        view.put("show_at_text", ago(feed.getLongValue("created_at")));
        if (feed.containsKey("topic_id")) {
            JSONObject talk = new JSONObject();
            talk.put("id", feed.getIntValue("topic_id"));
            talk.put("name", topic(feed.getIntValue("topic_id")).getString("name"));
            talk.put("can_click", true);
            view.put("talk", talk);
        }
        return view;
    }

    /** The posts as the viewer sees them, leaving out those of users blocked either way. */
    List<JSONObject> feedViews(List<JSONObject> posts, int viewerId) {
        List<JSONObject> views = new ArrayList<>();
        for (JSONObject feed : posts) {
            if (!blocked(viewerId, feed.getIntValue("user_id")) && users.user(feed.getIntValue("user_id")) != null) {
                views.add(feedView(feed, viewerId));
            }
        }
        return views;
    }

    /** The user's common words, made from the seed's defaults on the first call. */
    List<JSONObject> wordsOf(int userId) {
        return fastWords.computeIfAbsent(userId, id -> words(seed.getJSONObject("fast_words").getJSONArray("")));
    }

    private List<JSONObject> words(JSONArray contents) {
        List<JSONObject> words = new ArrayList<>();
        for (int i = 0; i < contents.size(); i++) {
            JSONObject word = new JSONObject(new LinkedHashMap<>());
            word.put("id", nextWordId++);
            word.put("content", contents.getString(i));
            words.add(word);
        }
        return words;
    }

    static String ago(long at) {
        long minutes = Math.max(0, (System.currentTimeMillis() - at) / 60_000L);
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 24 * 60) {
            return minutes / 60 + "小时前";
        }
        return minutes / (24 * 60) + "天前";
    }

    static int intParam(Request request, String name, int fallback) {
        String value = request.param(name);
        return value != null && value.matches("-?\\d{1,9}") ? Integer.parseInt(value) : fallback;
    }

    /** The page the request asks for (page, per_page) of items, under field, with its numbers. */
    static JSONObject page(List<?> items, Request request, String field) {
        int perPage = Math.max(1, intParam(request, "per_page", PER_PAGE));
        int page = Math.max(1, intParam(request, "page", 1));
        int from = Math.min(items.size(), (page - 1) * perPage);
        JSONObject answer = Route.ok();
        answer.put(field, new ArrayList<>(items.subList(from, Math.min(items.size(), from + perPage))));
        answer.put("current_page", page);
        answer.put("total_page", (items.size() + perPage - 1) / perPage);
        return answer;
    }
}
