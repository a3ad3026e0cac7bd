// Stand-in for the app's backend server, which can't be had.
package backend;

import static backend.AppApiRoutes.id;
import static backend.AppApiRoutes.ok;
import static backend.AppApiRoutes.open;
import static backend.AppApiRoutes.signed;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;

/** The feed ("dynamics"): posts, likes, comments, the publishing limits, topics. */
final class AppApiFeedRoutes {
    private static final String VIDEO = ".*\\.(mp4|mov|3gp|webm)$";
    private static final String AUDIO = ".*\\.(mp3|aac|m4a|amr|wav)$";

    private AppApiFeedRoutes() {
    }

    static void register(BackendServer server, AppApiState st) {
        // Newest first. type: all (recommend, new), follow, mine, video, audio, image, or a post
        // type as sent at publishing; tag: a topic's name or a city.
        signed(server, st, "/api/feeds", (request, me) -> {
            String type = request.param("type");
            String tag = request.param("tag");
            List<JSONObject> picked = new ArrayList<>();
            for (JSONObject feed : st.feeds) {
                if (ofType(st, feed, type, id(me)) && (tag == null || hasTag(st, feed, tag))) {
                    picked.add(feed);
                }
            }
            return AppApiState.page(st.feedViews(picked, id(me)), request, "feeds");
        });

        // One post by its id (code is the id as shared).
        signed(server, st, "/api/feeds/detail", (request, me) -> {
            String id = request.param("id") != null ? request.param("id") : request.param("code");
            JSONObject feed = id == null ? null : st.feed(id);
            if (feed == null || st.users.user(feed.getIntValue("user_id")) == null) {
                return Route.fail(-1, "动态不存在或已删除");
            }
            if (st.blocked(id(me), feed.getIntValue("user_id"))) {
                return Route.fail(-1, "无法查看该动态");
            }
            return Route.ok(st.feedView(feed, id(me)));
        });

        // A page of the feed (page, per_page), with the fields of its first post at top level.
        signed(server, st, "/api/feeds/by_page", (request, me) -> {
            List<JSONObject> feeds = st.feedViews(st.feeds, id(me));
            JSONObject answer = AppApiState.page(feeds, request, "feeds");
            JSONArray page = answer.getJSONArray("feeds");
            if (!page.isEmpty()) {
                answer.putAll(st.feedView(st.feed(page.getJSONObject(0).getString("id")), id(me)));
            }
            return answer;
        });

        signed(server, st, "/api/feeds/create", (request, me) -> {
            String content = request.param("content") == null ? "" : request.param("content").trim();
            List<String> files = new ArrayList<>();
            if (request.param("file_urls") != null) {
                for (String file : request.param("file_urls").split(",")) {
                    if (!file.isBlank()) {
                        files.add(file.trim());
                    }
                }
            }
            String video = request.param("video_url");
            if (content.isEmpty() && files.isEmpty() && video == null) {
                return Route.fail(-1, "说点什么吧");
            }
            if (content.length() > 500) {
                return Route.fail(-1, "内容不能超过500字");
            }
            JSONObject config = st.seed.getJSONObject("feed_configuration");
            boolean hasVideo = video != null || files.stream().anyMatch(f -> f.toLowerCase().matches(VIDEO));
            boolean hasAudio = files.stream().anyMatch(f -> f.toLowerCase().matches(AUDIO));
            long images = files.stream().filter(f -> !f.toLowerCase().matches(VIDEO) && !f.toLowerCase().matches(AUDIO)).count();
            if (images > config.getIntValue("image_num")) {
                return Route.fail(-1, "最多只能发" + config.getIntValue("image_num") + "张图片");
            }
            String duration = request.param("duration");
            int seconds = duration != null && duration.matches("\\d{1,6}") ? Integer.parseInt(duration) : 0;
            if (hasVideo && seconds > config.getIntValue("video_duration")) {
                return Route.fail(-1, "视频不能超过" + config.getIntValue("video_duration") + "秒");
            }
            if (hasAudio && seconds > config.getIntValue("audio_duration")) {
                return Route.fail(-1, "语音不能超过" + config.getIntValue("audio_duration") + "秒");
            }
            JSONObject feed = st.addFeed(id(me), content, request.param("city_name"), files, request.param("cover_url"),
                    video, hasVideo || hasAudio ? duration : null, request.param("type"), System.currentTimeMillis());
            if (request.param("visibility") != null) {
                feed.put("visibility", AppApiState.intParam(request, "visibility", 0));
            }
            return ok(st.feedView(feed, id(me)), "发布成功");
        });

        signed(server, st, "/api/feeds/delete", (request, me) -> {
            JSONObject feed = request.param("id") == null ? null : st.feed(request.param("id"));
            if (feed == null) {
                return Route.fail(-1, "动态不存在或已删除");
            }
            if (feed.getIntValue("user_id") != id(me)) {
                return Route.fail(-1, "只能删除自己的动态");
            }
            st.feeds.remove(feed);
            st.likes.remove(feed.getString("id"));
            st.comments.remove(feed.getString("id"));
            return ok(null, "已删除");
        });

        // A like counts once per user.
        signed(server, st, "/api/feeds/like", (request, me) -> {
            JSONObject feed = visibleFeed(st, request.param("id"), id(me));
            if (feed == null) {
                return Route.fail(-1, "动态不存在或已删除");
            }
            boolean added = st.likes.computeIfAbsent(feed.getString("id"), k -> new HashSet<>()).add(id(me));
            return likeAnswer(st, feed, id(me), added ? "点赞成功" : "已经赞过了");
        });

        signed(server, st, "/api/feeds/cancel_like", (request, me) -> {
            JSONObject feed = visibleFeed(st, request.param("id"), id(me));
            if (feed == null) {
                return Route.fail(-1, "动态不存在或已删除");
            }
            st.likes.computeIfAbsent(feed.getString("id"), k -> new HashSet<>()).remove(id(me));
            return likeAnswer(st, feed, id(me), "已取消点赞");
        });

        // All comments of a post, oldest first.
        signed(server, st, "/api/feed_comments", (request, me) -> {
            JSONObject feed = visibleFeed(st, request.param("feed_id"), id(me));
            if (feed == null) {
                return Route.fail(-1, "动态不存在或已删除");
            }
            List<JSONObject> comments = new ArrayList<>();
            for (JSONObject comment : st.comments.getOrDefault(feed.getString("id"), List.of())) {
                if (!st.blocked(id(me), comment.getIntValue("user_id"))) {
                    JSONObject view = new JSONObject(new LinkedHashMap<>(comment));
                    view.put("show_at_text", AppApiState.ago(comment.getLongValue("created_at")));
                    comments.add(view);
                }
            }
            JSONObject answer = Route.ok();
            answer.put("feed_id", feed.getString("id"));
            answer.put("comments", comments);
            answer.put("comment_num", comments.size());
            return answer;
        });

        // A comment, or a reply to comment_id (to its writer unless user_id names another).
        signed(server, st, "/api/feed_comments/create", (request, me) -> {
            JSONObject feed = visibleFeed(st, request.param("feed_id"), id(me));
            if (feed == null) {
                return Route.fail(-1, "动态不存在或已删除");
            }
            String content = request.param("content") == null ? "" : request.param("content").trim();
            if (content.isEmpty()) {
                return Route.fail(-1, "评论内容不能为空");
            }
            List<JSONObject> comments = st.comments.computeIfAbsent(feed.getString("id"), k -> new ArrayList<>());
            JSONObject comment = new JSONObject(new LinkedHashMap<>());
            comment.put("id", st.nextCommentId);
            comment.put("feed_id", feed.getString("id"));
            comment.put("user_id", id(me));
            comment.put("nickname", me.getString("nickname"));
            comment.put("avatar_url", me.getString("avatar_url"));
            comment.put("content", content);
            if (request.param("comment_id") != null) {
                JSONObject replied = null;
                for (JSONObject c : comments) {
                    if (c.getString("id").equals(request.param("comment_id"))) {
                        replied = c;
                    }
                }
                if (replied == null) {
                    return Route.fail(-1, "回复的评论不存在");
                }
                int replyTo = AppApiState.intParam(request, "user_id", replied.getIntValue("user_id"));
                JSONObject replyUser = st.users.user(replyTo);
                comment.put("comment_id", replied.getIntValue("id"));
                comment.put("reply_user_id", replyTo);
                comment.put("reply_nickname", replyUser == null ? "" : replyUser.getString("nickname"));
            }
            comment.put("created_at", System.currentTimeMillis());
            st.nextCommentId++;
            comments.add(comment);
            JSONObject answer = ok(comment, "评论成功");
            answer.put("show_at_text", AppApiState.ago(comment.getLongValue("created_at")));
            answer.put("comment_num", comments.size());
            return answer;
        });

        open(server, st, "/api/feeds/configuration", (request, me) -> Route.ok(st.seed.getJSONObject("feed_configuration")));

        // type hot: by number of posts; all (or none): by id; otherwise the topics of that type.
        signed(server, st, "/api/topics", (request, me) -> {
            String type = request.param("type");
            List<JSONObject> topics = new ArrayList<>();
            JSONArray seeded = st.seed.getJSONArray("topics");
            for (int i = 0; i < seeded.size(); i++) {
                JSONObject topic = seeded.getJSONObject(i);
                if (type == null || type.equals("all") || type.equals("hot") || type.equals(topic.getString("type"))) {
                    topics.add(topicView(st, topic));
                }
            }
            if ("hot".equals(type)) {
                topics.sort((a, b) -> Integer.compare(b.getIntValue("feed_num"), a.getIntValue("feed_num")));
            }
            JSONObject answer = Route.ok();
            answer.put("topics", topics);
            return answer;
        });

        signed(server, st, "/api/topics/feeds", (request, me) -> {
            JSONObject topic = st.topic(AppApiState.intParam(request, "topic_id", 0));
            if (topic == null) {
                return Route.fail(-1, "话题不存在");
            }
            List<JSONObject> feeds = new ArrayList<>();
            for (JSONObject feed : st.feeds) {
                if (feed.getIntValue("topic_id") == topic.getIntValue("id")) {
                    feeds.add(feed);
                }
            }
            JSONObject answer = AppApiState.page(st.feedViews(feeds, id(me)), request, "feeds");
            answer.put("topic", topicView(st, topic));
            return answer;
        });
    }

    private static boolean ofType(AppApiState st, JSONObject feed, String type, int viewerId) {
        int writer = feed.getIntValue("user_id");
        if (type == null || type.equals("all") || type.equals("recommend") || type.equals("new")) {
            return true;
        }
        switch (type) {
            case "follow":
                return AppApiState.of(st.follows, viewerId).contains(writer);
            case "mine":
                return writer == viewerId;
            case "video":
                return feed.containsKey("video_url");
            case "audio":
                return feed.containsKey("audio_url");
            case "image":
                return !feed.containsKey("video_url") && !feed.getJSONArray("file_urls").isEmpty();
            default:
                return type.equals(feed.getString("type"));
        }
    }

    private static boolean hasTag(AppApiState st, JSONObject feed, String tag) {
        String name = tag.replace("#", "");
        JSONObject topic = feed.containsKey("topic_id") ? st.topic(feed.getIntValue("topic_id")) : null;
        return topic != null && topic.getString("name").equals(name) || name.equals(feed.getString("city_name"));
    }

    /** The post if it exists and neither side has blocked the other, else null. */
    private static JSONObject visibleFeed(AppApiState st, String id, int viewerId) {
        JSONObject feed = id == null ? null : st.feed(id);
        return feed == null || st.blocked(viewerId, feed.getIntValue("user_id")) ? null : feed;
    }

    private static JSONObject likeAnswer(AppApiState st, JSONObject feed, int viewerId, String reason) {
        JSONObject view = st.feedView(feed, viewerId);
        JSONObject answer = ok(null, reason);
        answer.put("id", feed.getString("id"));
        answer.put("like_num", view.getString("like_num"));
        answer.put("is_like", view.getBooleanValue("is_like"));
        return answer;
    }

    private static JSONObject topicView(AppApiState st, JSONObject topic) {
        JSONObject view = new JSONObject(new LinkedHashMap<>(topic));
        view.put("feed_num", st.feeds.stream().filter(f -> f.getIntValue("topic_id") == topic.getIntValue("id")).count());
        view.put("can_click", true);
        return view;
    }
}
