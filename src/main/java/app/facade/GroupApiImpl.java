/*
 * Sends the app's group and group-chat requests to the server and hands each typed response to the
 * caller's callback. Each method resolves an endpoint path through RuntimeData.getURL. Reads
 * append their parameters to the URL as a query string and go through HTTPCaller.get; writes build
 * a NameValuePair list and go through HTTPCaller.post. The paged methods work out the next page
 * number from the previous response object. retryExit repeats exitGroup using the shared
 * retryCount field, and when the network is down it waits on a network callback.
 */
package app.facade;

import android.text.TextUtils;

import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.GroupChatListP;
import com.app.model.protocol.GroupChatMessageListP;
import com.app.model.protocol.LoveListP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.Audio;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.Forbidden;
import com.app.model.protocol.bean.GroupChat;
import com.app.model.protocol.bean.Image;
import com.app.model.protocol.bean.User;
import com.app.util.MLog;
import com.app.util.Util;
import com.bee.beeprobe.BeeProbe;

import app.api2.GroupApi;
import app.update.NetCallback;

import java.util.ArrayList;
import java.util.List;

public class GroupApiImpl implements GroupApi {
    /**
     * Created lazily by getInstance and reused after that.
     */
    public static GroupApiImpl instance;
    /**
     * Counts exit attempts for retryExit. One counter serves every group id, and it is set back to
     * 0 whenever a retry chain ends.
     */
    public int retryCount = 0;
    /**
     * Builds the instance on the first call and returns the same object on every later call.
     */
    public  static GroupApiImpl getInstance(){
        if(instance ==null){
            instance =new GroupApiImpl();
        }
        return instance ;
    }
    /**
     * Posts the group id, and adds red_packet_id only when redPacketId is non-empty, so a plain
     * entry sends just "id".
     */
    @Override
    public void enterGroup(String id, String redPacketId, RequestDataCallback<GroupChat> callback) {
        String url = RuntimeData.getInstance().getURL("/api/groups/enter");
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("id", id));
        if (!TextUtils.isEmpty(redPacketId)) params.add(new NameValuePair("red_packet_id", redPacketId));
        HTTPCaller.Instance().post(GroupChat.class, url, params, callback);
    }

    @Override
    public void getGroupUserProfile(String id, String userId, RequestDataCallback<User> callback) {
        String uri = RuntimeData.getInstance().getURL("/api/groups/user_profile");
        // Both ids are appended to the query string exactly as passed in.
        uri += "?group_id=" + id;
        uri += "&user_id=" + userId;
        HTTPCaller.Instance().get(User.class, uri, callback);
    }

    @Override
    public void getGroupChatMessages(String id, String lastId, RequestDataCallback<GroupChatMessageListP> callback) {
        String uri = RuntimeData.getInstance().getURL("/api/group_chats");
        uri += "?group_id=" + id;
        // With no lastId the first batch is requested; a non-empty lastId is sent as last_id so
        // the server returns the next batch.
        if (!TextUtils.isEmpty(lastId)) {
            uri += "&last_id=" + lastId;
        }
        HTTPCaller.Instance().get(GroupChatMessageListP.class, uri, callback);
    }

    @Override
        public void getLoveRanking(int id, LoveListP lastP, RequestDataCallback<LoveListP> callback) {
            String uri = RuntimeData.getInstance().getURL("/api/groups/love_ranking");
            // Starts at page 1 when there is no previous response, it has no users, or its current
            // page is 0. Otherwise it asks for the page after the current one, capped at
            // total_page. For example, current 3 of 5 gives 4, and current 5 of 5 gives 6, which
            // is clamped back to 5.
            int page = 1;
            if (lastP != null && lastP.getUsers() != null && lastP.getCurrent_page() != 0) {
                page = lastP.getCurrent_page() + 1;
                if (page >= lastP.getTotal_page()) {
                    page = lastP.getTotal_page();
                }
            }
            // The group id goes in as "id", not "group_id", for this endpoint.
            uri = uri + "?page=" + page + "&id=" + id;
            HTTPCaller.Instance().get(LoveListP.class, uri, callback);
        }

    @Override
    public void recallChat(String id, String messageId, RequestDataCallback<Chat> callback) {
        String uri = RuntimeData.getInstance().getURL("/api/group_chats/recall");
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("group_id", id));
        // Identifies the message to recall by its group and its message id.
        params.add(new NameValuePair("group_chat_id", messageId));
        HTTPCaller.Instance().post(Chat.class, uri, params, callback);
    }

    @Override
    public void getGroupRanking(int id, String rankingType, UserListP lastP, RequestDataCallback<UserListP> callback) {
        String uri = RuntimeData.getInstance().getURL("/api/groups/ranking");
        // Uses the same next-page rule as getLoveRanking. rankingType is passed through unchanged
        // as rank_period.
        int page = 1;
        if (lastP != null && lastP.getUsers() != null && lastP.getCurrent_page() != 0) {
            page = lastP.getCurrent_page() + 1;
            if (page >= lastP.getTotal_page()) {
                page = lastP.getTotal_page();
            }
        }
        uri = uri + "?page=" + page + "&id=" + id + "&rank_period=" + rankingType;
        HTTPCaller.Instance().get(UserListP.class, uri, callback);
    }

    @Override
    public void forbidUser(String id, String forbiddenIds, RequestDataCallback<Forbidden> callback) {
        String uri = RuntimeData.getInstance().getURL("/api/groups/forbidden");
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("group_id", id));
        // The whole forbiddenIds string is sent as a single user_id value.
        params.add(new NameValuePair("user_id", forbiddenIds));
        HTTPCaller.Instance().post(Forbidden.class, uri, params, callback);
    }

    /**
     * Posts the group id and returns a BaseProtocol whose isSuccess tells retryExit whether the
     * exit went through.
     */
    public void exitGroup(String id, RequestDataCallback<BaseProtocol> callback) {
        String url = RuntimeData.getInstance().getURL("/api/groups/exit");
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("id", id));
        HTTPCaller.Instance().post(BaseProtocol.class, url, params, callback);
    }


    // 退出失败时重试，最多 10 次；断网时等网络恢复后再重试
    @Override
    public void retryExit(String id) {
        // Incremented before each request, so the first attempt runs with retryCount 1 and the
        // tenth with 10.
        retryCount++;
        MLog.d("jamie","退出 retryCount:"+retryCount);
        exitGroup(id, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol obj) {
                MLog.d("jamie","退出 dataCallback obj:"+obj);
                // On success the counter returns to 0 and the chain stops.
                if (obj != null && obj.isSuccess()) {
                    retryCount = 0;
                } else if (obj==null&&!Util.isNetworkAvailable()) {
                    retryCount = 0;
                    RuntimeData.getInstance().registerNetCallback("exitRetry", new NetCallback() {
                        @Override
                        public void netCallback() {
                            MLog.d("jamie","网络可用 继续重试");
                            retryExit(id);
                        }
                    });
                }else if (retryCount>=10){
                    retryCount = 0;
                    MLog.d("jamie","重试10次了，不再重试");
                } else {
                     // Any other failure starts the next attempt straight away from inside the
                     // callback.
                     retryExit(id);
                }
            }
        });
    }

    @Override
    public void getGroupUsers(String id, String sort, UserListP lastP, RequestDataCallback<UserListP> callback) {
        // Passes an empty "from", so no from parameter is added.
        getGroupUsers("", id, sort, lastP, callback);
    }

    public void getGroupUsers(String from, String id, String sort, UserListP lastP, RequestDataCallback<UserListP> callback) {
        String uri = RuntimeData.getInstance().getURL("/api/groups/users");
        int page = 1;
        // Same next-page rule as the other paged calls, except lastP is dereferenced directly
        // here, so callers must pass a previous response object.
        if (lastP.getUsers() != null && lastP.getCurrent_page() != 0) {
            page = lastP.getCurrent_page() + 1;
            if (page >= lastP.getTotal_page()) {
                page = lastP.getTotal_page();
            }
        }
        uri = uri + "?page=" + page;
        uri += "&group_id=" + id;
        // sort is sent as "sex" only when it is non-empty and not the literal text "null".
        if (!TextUtils.isEmpty(sort) && !"null".equals(sort)) {
            uri += "&sex=" + sort;
        }
        // "from" must be non-null here, because isEmpty is called on it directly.
        if (!from.isEmpty()) {
            uri += "&from=" + from;
        }
        HTTPCaller.Instance().get(UserListP.class, uri, callback);
    }

    @Override
    public void permitUser(String id, String permitIds, RequestDataCallback<Forbidden> callback) {
        // Mirrors forbidUser on the permit endpoint and sends permitIds as a single user_id value.
        String uri = RuntimeData.getInstance().getURL("/api/groups/permit");
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("group_id", id));
        params.add(new NameValuePair("user_id", permitIds));
        HTTPCaller.Instance().post(Forbidden.class, uri, params, callback);
    }

    @Override
    public void getGroups(GroupChatListP lastP, String categoryId, RequestDataCallback<GroupChatListP> callback) {
        String uri = RuntimeData.getInstance().getURL("/api/groups");
        int page = 1;
        // Next-page rule as above, applied to the groups list of the previous response. categoryId
        // is turned into an empty string only on this continuation path.
        if (lastP != null && lastP.getGroups() != null && lastP.getCurrent_page() != 0) {
            page = lastP.getCurrent_page() + 1;
            if (page >= lastP.getTotal_page()) {
                page = lastP.getTotal_page();
            }
            if (TextUtils.isEmpty(categoryId)) {
                categoryId = "";
            }
        }
        // categoryId is sent as page_level next to the page number.
        uri = uri + "?page=" + page + "&page_level=" + categoryId;
        HTTPCaller.Instance().get(GroupChatListP.class, uri, callback);
    }

    @Override
    public void createChat(Chat chat, final RequestDataCallback<Chat> callback) {
        String uri = RuntimeData.getInstance().getURL("/api/group_chats/create");
        List params = new ArrayList<>();
        // The group id is turned into a string by concatenating it with an empty string.
        params.add(new NameValuePair("group_id", "" + chat.getGroup_id()));
        params.add(new NameValuePair("content_type", chat.getContent_type()));
        // Only one branch adds content fields, chosen by the chat's type. Text sends its content,
        // audio sends the file URL and duration, and image sends the file URL and size. Any other
        // type posts no content fields.
        if (chat.isText()) {
            params.add(new NameValuePair("content", chat.getContentObject().getContent()));
        } else if (chat.isAudio()) {
            Audio audio = chat.getAudio();
            params.add(new NameValuePair("file_oss_url", audio.getFile_oss_url()));
            params.add(new NameValuePair("duration", audio.getDuration() + ""));
        } else if (chat.isImage()) {
            Image image = chat.getImage();
            params.add(new NameValuePair("file_oss_url", image.getFile_oss_url()));
            params.add(new NameValuePair("size", image.getSize()));
            // emoticon_keyword is sent only for an image that has an emoticon_id and a non-empty
            // keyword.
            if (!TextUtils.isEmpty(image.getEmoticonId())) {
                params.add(new NameValuePair("emoticon_id", image.getEmoticonId()));
                if (!TextUtils.isEmpty(image.getEmoticon_keyWord())) {
                    params.add(new NameValuePair("emoticon_keyword", image.getEmoticon_keyWord()));
                }
            }
        }
        // Optional fields are added only when they hold a value: top when it is nonzero, local_id
        // when it is positive, and mention_ids when it is non-empty.
        if (chat.getTop() != 0) {
            params.add(new NameValuePair("top", chat.getTop() + ""));
        }
        if (chat.getLocal_id() > 0) {
            params.add(new NameValuePair("local_id", chat.getLocal_id() + ""));
        }
        if (!TextUtils.isEmpty(chat.getMention_ids())) {
            params.add(new NameValuePair("mention_ids", chat.getMention_ids()));
        }
        // Every message carries an "ext" value taken from BeeProbe.instance().getInfo(false,
        // false).
        params.add(new NameValuePair("ext", BeeProbe.instance().getInfo(false, false)));
        HTTPCaller.Instance().post(Chat.class, uri, params, callback);
    }

    @Override
    public void kickOut(String id, String kickIds, RequestDataCallback<BaseProtocol> callback) {
        String url = RuntimeData.getInstance().getURL("/api/groups/kick_out");
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("group_id", id));
        // The whole kickIds string is sent as a single user_id value, the same way forbidUser and
        // permitUser send theirs.
        params.add(new NameValuePair("user_id", kickIds));
        HTTPCaller.Instance().post(BaseProtocol.class, url, params, callback);
    }
}
