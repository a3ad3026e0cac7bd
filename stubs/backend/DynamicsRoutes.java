// Stand-in for the app's backend server, which can't be had.
package backend;

import static backend.AppApiRoutes.id;
import static backend.AppApiRoutes.ok;
import static backend.AppApiRoutes.signed;

import com.alibaba.fastjson.JSONObject;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * What the dynamics screens ask beside the feed's routes: one user's posts, who liked a post,
 * taking a comment back, and taking a user off the blacklist.
 */
final class DynamicsRoutes {
    private DynamicsRoutes() {
    }

    static void register(BackendServer server, AppApiState st) {
        // The posts of one user, newest first.
        signed(server, st, "/api/users/feeds", (request, me) -> {
            int userId = AppApiState.intParam(request, "user_id", 0);
            if (st.users.user(userId) == null) {
                return Route.fail(-1, "用户不存在");
            }
            if (st.blocked(id(me), userId)) {
                return Route.fail(-1, "无法查看该用户的动态");
            }
            List<JSONObject> posts = new ArrayList<>();
            for (JSONObject feed : st.feeds) {
                if (feed.getIntValue("user_id") == userId) {
                    posts.add(feed);
                }
            }
            JSONObject answer = AppApiState.page(st.feedViews(posts, id(me)), request, "feeds");
            answer.put("total_entries", posts.size());
            return answer;
        });

        // The users who liked a post.
        signed(server, st, "/api/feeds/like_users", (request, me) -> {
            JSONObject feed = request.param("id") == null ? null : st.feed(request.param("id"));
            if (feed == null || st.blocked(id(me), feed.getIntValue("user_id"))) {
                return Route.fail(-1, "动态不存在或已删除");
            }
            List<Integer> likers = new ArrayList<>(st.likes.getOrDefault(feed.getString("id"), Set.of()));
            JSONObject answer = AppApiState.page(st.userViews(likers, id(me)), request, "users");
            answer.put("total_entries", likers.size());
            return answer;
        });

        // A comment is taken back by its writer or by the post's writer.
        signed(server, st, "/api/feed_comments/delete", (request, me) -> {
            String commentId = request.param("id");
            for (JSONObject feed : st.feeds) {
                List<JSONObject> comments = st.comments.get(feed.getString("id"));
                if (comments == null) {
                    continue;
                }
                for (Iterator<JSONObject> it = comments.iterator(); it.hasNext(); ) {
                    JSONObject comment = it.next();
                    if (comment.getString("id").equals(commentId)) {
                        if (comment.getIntValue("user_id") != id(me) && feed.getIntValue("user_id") != id(me)) {
                            return Route.fail(-1, "只能删除自己的评论");
                        }
                        it.remove();
                        JSONObject answer = ok(null, "已删除");
                        answer.put("comment_num", comments.size());
                        return answer;
                    }
                }
            }
            return Route.fail(-1, "评论不存在或已删除");
        });

        signed(server, st, "/api/blacklists/delete", (request, me) -> {
            int other = AppApiState.intParam(request, "user_id", 0);
            if (!AppApiState.of(st.blacklists, id(me)).remove(other)) {
                return Route.fail(-1, "该用户不在黑名单中");
            }
            return ok(null, "已移出黑名单");
        });
    }
}
