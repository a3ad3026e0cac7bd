/*
 * Drives the chat screen for either a one-to-one partner or a group, depending on whether
 * startChat or startGroupChat ran. A groupId above zero switches every load, send and recall to
 * GroupApi; otherwise the /api/chats endpoints are used. The messages list is the shared state.
 * Server pages replace it or are put in front of it. New messages are appended at once and later
 * swapped for the server's copy, or marked with status -1 so they can be resent. After each change
 * the ChatView gets onMessagesChanged, with true when the newest page was loaded or a message was
 * added at the end.
 */
package app.chat;

import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.model.RuntimeData;
import com.app.model.dao.ChatDatabase;
import com.app.model.dao.bean.ChatListDM;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.ChatMsgListP;
import com.app.model.protocol.ChatMsgP;
import com.app.model.protocol.EmoticonImageListP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.GroupChatMessageListP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.Audio;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.ChatContent;
import com.app.model.protocol.bean.Forbidden;
import com.app.model.protocol.bean.GroupChat;
import com.app.model.protocol.bean.Image;
import com.app.model.protocol.bean.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.api2.AppServices;
import app.core.listener.BaseView;
import app.download.DownloadResult;
import app.presenter.BasePresenter;
import app.weex.WeexCallbackListener;
import helper.ChatUiHelper;

/**
 * The chat screen's presenter: the messages of a one-to-one chat (kept by the server, written
 * into the chat's local records as they come) or of a group chat (through GroupApi), sending text,
 * pictures and voice, and the long-press actions recall, copy and report.
 */
public class WebPresenter extends BasePresenter {
    /** The partner of the system messages and of the online service. */
    public static final int SYSTEM_USER_ID = 1;
    /**
     * Partner id that isOfficialChat tests for, in one-to-one chats only.
     */
    public static final int OFFICIAL_USER_ID = 2;
    /** A gap after which a message shows its time again, in seconds. */
    private static final int TIME_GAP = 5 * 60;
    public static final String RANKING_FORTUNE = "fortune";

    public final ChatView view;
    /**
     * The shown messages, oldest first: older pages go in at index 0 and new sends at the end. The
     * adapter reads this same list through getMsgList.
     */
    public final List<ChatMsgDM> messages = new ArrayList<>();
    /**
     * Set only by startChat; group chats use groupId instead, through getTargetUserId.
     */
    public int targetUserId;
    /**
     * Above zero only after startGroupChat. isGroup tests it, and every choice between group and
     * one-to-one handling rests on it.
     */
    public int groupId;
    /** The partner as the chat list keeps it; null in a group chat. */
    public ChatListDM target;
    /**
     * The partner's profile once getUserById answers; it is null until then, and getDefaultSender
     * returns it as it is.
     */
    public User targetProfile;
    /**
     * Set only when enterGroup succeeds, so exitGroup does nothing before that.
     */
    public GroupChat group;
    /**
     * Group members by id, filled by loadMembers and read by member() when group chats become
     * messages. Entries are only added, never removed.
     */
    public final Map<Integer, User> members = new HashMap<>();

    public WebPresenter(ChatView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public ChatView getIView() {
        return view;
    }

    public boolean isGroup() {
        return groupId > 0;
    }

    // ---- opening ----

    public void startChat(int userId) {
        targetUserId = userId;
        // Reuses the chat list's record when one exists, so keepChat sets the partner and last
        // message on that record. Otherwise a new record carries only the user id.
        target = findChat(userId);
        if (target == null) {
            target = new ChatListDM();
            target.setUserId(userId);
        }
        // The profile request and loadMessages run side by side. Whichever answers later, keepChat
        // runs in both callbacks, so the record ends up with both the partner and the last
        // message.
        AppServices.getShopApi().getUserById(String.valueOf(userId), new RequestDataCallback<User>(this) {
            @Override
            public void dataCallback(User user) {
                if (user == null || !user.isSuccess()) {
                    return;
                }
                targetProfile = user;
                target.setPartner(user);
                target.getExtInfo().setNobleLevel(user.getNoble_level());
                target.getExtInfo().setChatNobleIconUrl(user.getChat_noble_icon_url());
                target.extInfoToJsonString();
                keepChat();
                view.showTitle(user.getNickname());
                // Passes false because no message was added, only the title and partner.
                view.onMessagesChanged(false);
            }
        });
        loadMessages();
    }

    /** The chat with the user in the chat list, or null. */
    public static ChatListDM findChat(int userId) {
        // Linear search of chats(false) for the first record with this user id. It returns null
        // when there is none, and startChat turns that into a new record.
        for (ChatListDM chat : ChatDatabase.getInstance().chats(false)) {
            if (chat.getUserId() == userId) {
                return chat;
            }
        }
        return null;
    }

    public void startGroupChat(int id) {
        groupId = id;
        AppServices.getGroupApi().enterGroup(String.valueOf(id), null, new RequestDataCallback<GroupChat>(this) {
            @Override
            public void dataCallback(GroupChat answer) {
                if (!checkResult(answer, true)) {
                    return;
                }
                if (!answer.isSuccess()) {
                    view.showToast(answer.getError_reason());
                    return;
                }
                group = answer;
                view.showTitle(answer.getName());
                // Members load only after entering succeeds, and messages only after members, so
                // fromGroupChat can attach each sender from members.
                loadMembers();
            }
        });
    }

    private void loadMembers() {
        AppServices.getGroupApi().getGroupUsers(String.valueOf(groupId), null, new UserListP(), new RequestDataCallback<UserListP>(this) {
            @Override
            public void dataCallback(UserListP answer) {
                // A missing user list still goes on to load messages. Senders not in members then
                // stay null unless they are the current user.
                if (answer != null && answer.getUsers() != null) {
                    for (User user : answer.getUsers()) {
                        members.put(user.getId(), user);
                    }
                }
                loadMessages();
            }
        });
    }

    /** Leaves the group chat; the group's server retries until it is done. */
    public void exitGroup() {
        if (isGroup() && group != null) {
            // Nothing is sent before enterGroup succeeded, because group stays null until then.
            AppServices.getGroupApi().retryExit(String.valueOf(groupId));
        }
    }

    // ---- messages ----

    /** The newest page of messages, replacing those shown. */
    public void loadMessages() {
        loadPage(null);
    }

    /** The page of messages before the first one shown. */
    public void loadOlder() {
        // The id of the oldest shown message is the paging cursor. With no messages this falls
        // back to the newest page, which then replaces the list.
        loadPage(messages.isEmpty() ? null : String.valueOf(messages.get(0).getId()));
    }

    /**
     * lastId is both the paging cursor and the mode: null makes showPage replace the list, and any
     * id makes it put the page in front.
     */
    private void loadPage(final String lastId) {
        if (isGroup()) {
            AppServices.getGroupApi().getGroupChatMessages(String.valueOf(groupId), lastId, new RequestDataCallback<GroupChatMessageListP>(this) {
                @Override
                public void dataCallback(GroupChatMessageListP answer) {
                    // requestDataFinish is called before every check, so the view hears that the
                    // request ended even when the page is rejected.
                    view.requestDataFinish();
                    // A rejected group page is dropped without a toast, unlike the one-to-one
                    // branch, which shows the error reason.
                    if (!checkResult(answer, true) || !answer.isSuccess() || answer.getGroup_chats() == null) {
                        return;
                    }
                    List<ChatMsgDM> page = new ArrayList<>();
                    for (Chat chat : answer.getGroup_chats()) {
                        // Each group chat becomes a ChatMsgDM, so both kinds of chat share the
                        // messages list and the adapter.
                        page.add(fromGroupChat(chat));
                    }
                    showPage(page, lastId == null);
                }
            });
            return;
        }
        // For example, targetUserId 42 and lastId 1001 add ?user_id=42&last_id=1001 to the base
        // URL from RuntimeData.
        String url = RuntimeData.getInstance().getURL("/api/chats") + "?user_id=" + targetUserId
                + (lastId == null ? "" : "&last_id=" + lastId);
        HTTPCaller.Instance().get(ChatMsgListP.class, url, new RequestDataCallback<ChatMsgListP>(this) {
            @Override
            public void dataCallback(ChatMsgListP answer) {
                view.requestDataFinish();
                if (!checkResult(answer, true)) {
                    return;
                }
                if (!answer.isSuccess() || answer.getChats() == null) {
                    view.showToast(answer.getError_reason());
                    return;
                }
                for (ChatMsgDM dm : answer.getChats()) {
                    dm.update(false);
                }
                showPage(answer.getChats(), lastId == null);
                // Only the newest page updates the chat-list record, because only then is the last
                // element the real latest message.
                if (lastId == null) {
                    keepChat();
                }
            }
        });
    }

    /**
     * Example: the list [a, b(status -1)] and a newest page [c, d] give [c, d, b]. An older page
     * [x, y] instead gives [x, y, a, b].
     */
    private void showPage(List<ChatMsgDM> page, boolean newest) {
        if (newest) {
            // failed sends are only on this phone: they stay at the end
            List<ChatMsgDM> failed = new ArrayList<>();
            for (ChatMsgDM dm : messages) {
                if (dm.getStatus() == -1) {
                    failed.add(dm);
                }
            }
            messages.clear();
            messages.addAll(page);
            messages.addAll(failed);
        } else {
            messages.addAll(0, page);
        }
        view.onMessagesChanged(newest);
    }

    /** Keeps the chat in the chat list, read, with the partner and the last message. */
    private void keepChat() {
        // target is set only by startChat, so a group chat returns here.
        if (target == null) {
            return;
        }
        if (!messages.isEmpty()) {
            // The last element is the newest one, and that includes a failed send, since showPage
            // keeps those at the end.
            target.setLastMessage(messages.get(messages.size() - 1));
        }
        target.resetUnReadCount();
    }

    /**
     * The receiver is a User carrying the group id, which matches what getTargetUserId returns for
     * groups and what newMessage sets.
     */
    private ChatMsgDM fromGroupChat(Chat chat) {
        ChatMsgDM dm = new ChatMsgDM();
        dm.setId(chat.getId());
        dm.setSender_id(chat.getUser_id());
        dm.setSender(member(chat.getUser_id()));
        User room = new User();
        room.setId(groupId);
        dm.setReceiver(room);
        dm.setContent_type(chat.getContent_type());
        dm.setCreated_at(chat.getCreated_at());
        // Text is wrapped by text() into the same JSON shape sendText stores. Pictures and voice
        // keep their whole JSON. Any other content type gets no content.
        if (chat.isText() && chat.getContentObject() != null) {
            dm.setContent(text(chat.getContentObject().getContent()));
        } else if (chat.isImage()) {
            dm.setContent(JSON.toJSONString(chat.getImage()));
        } else if (chat.isAudio()) {
            dm.setContent(JSON.toJSONString(chat.getAudio()));
        }
        return dm;
    }

    private User member(int userId) {
        User user = members.get(userId);
        // Falls back to the current user for their own messages when members lacks them; any other
        // unknown sender returns null.
        if (user == null && userId == getSelfUser().getId()) {
            user = getSelfUser();
        }
        return user;
    }

    private static String text(String content) {
        // For example, hi becomes {"content":"hi"}, the shape that group text messages use.
        JSONObject object = new JSONObject();
        object.put("content", content);
        return object.toJSONString();
    }

    // ---- sending ----

    public void sendText(String content) {
        // Null, empty or all-whitespace text sends nothing, and onTextSent is not called either.
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim())) {
            return;
        }
        send(newMessage("text", text(content)));
        view.onTextSent();
    }

    /** Sends the picture at path: shown at once from the file, sent once uploaded. */
    public void sendImage(String path) {
        // inJustDecodeBounds reads only the width and height, without decoding pixels. A 1080 by
        // 1920 file gives size "1080x1920"; an unreadable file leaves size unset.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        Image image = new Image();
        // Only local_url is set and file_oss_url stays empty, so localFile returns this path and
        // send uploads it first.
        image.setLocal_url(path);
        if (options.outWidth > 0 && options.outHeight > 0) {
            image.setSize(options.outWidth + "x" + options.outHeight);
        }
        send(newMessage("image", JSON.toJSONString(image)));
    }

    /** Sends a picture that is already on the server, e.g. one of the expression images. */
    public void sendImage(Image image) {
        // If this image has no file_oss_url, localFile returns its local_url and send will still
        // try an upload.
        send(newMessage("image", JSON.toJSONString(image)));
    }

    /** Sends the recording at path, seconds long. */
    public void sendAudio(String path, int seconds) {
        Audio audio = new Audio();
        // The local path goes into audio_url with no file_oss_url, which makes localFile return it
        // for upload.
        audio.setAudio_url(path);
        audio.setDuration(seconds);
        send(newMessage("audio", JSON.toJSONString(audio)));
    }

    /** Sends a voice recording that is already on the server (a quick reply). */
    public void sendAudioUrl(String url, int seconds) {
        Audio audio = new Audio();
        audio.setAudio_url(url);
        // Setting file_oss_url as well makes localFile skip the upload, so the URL is posted as it
        // is.
        audio.setFile_oss_url(url);
        audio.setDuration(seconds);
        send(newMessage("audio", JSON.toJSONString(audio)));
    }

    /**
     * No id or status is set here. created_at is in seconds so that isShowTime can compare it with
     * TIME_GAP. In a group the receiver id is the group id.
     */
    private ChatMsgDM newMessage(String type, String content) {
        ChatMsgDM dm = new ChatMsgDM();
        User self = getSelfUser();
        dm.setSender_id(self.getId());
        dm.setSender(self);
        User receiver = new User();
        receiver.setId(getTargetUserId());
        dm.setReceiver(receiver);
        dm.setContent_type(type);
        dm.setContent(content);
        dm.setCreated_at(System.currentTimeMillis() / 1000);
        return dm;
    }

    /**
     * Only a failed message (status -1) is resent. It is taken out, reset to status 0 and re-dated
     * to now, then send appends it at the end again. An out-of-range position does nothing.
     */
    public void resendMsg(int position) {
        ChatMsgDM dm = getMsg(position);
        if (dm != null && dm.getStatus() == -1) {
            messages.remove(dm);
            dm.setStatus(0);
            dm.setCreated_at(System.currentTimeMillis() / 1000);
            send(dm);
        }
    }

    /** Shows the message at the end, uploads its file if it has one, then sends it. */
    private void send(final ChatMsgDM dm) {
        // The message shows before any network call. The later callbacks find it again through
        // replace, by its place in the list.
        messages.add(dm);
        view.onMessagesChanged(true);
        final String file = localFile(dm);
        if (file == null) {
            post(dm, null);
            return;
        }
        // The content type ("image" or "audio") is passed as the upload kind. Callbacks after the
        // presenter is destroyed are ignored, and a null url marks the message failed.
        AppServices.getThemeApi().uploadFile(file, dm.getContent_type(), new WeexCallbackListener() {
            @Override
            public void weexCallback(String url, DownloadResult result) {
                if (isDestroyed()) {
                    return;
                }
                if (url == null) {
                    failed(dm, "上传失败，请重试");
                } else {
                    post(dm, url);
                }
            }
        }, null);
    }

    /** The file of this phone that a picture or voice message still has to upload, or null. */
    private static String localFile(ChatMsgDM dm) {
        if (dm.isImage()) {
            Image image = dm.getImage();
            return TextUtils.isEmpty(image.getFile_oss_url()) ? image.getLocal_url() : null;
        }
        if (dm.isAudio()) {
            Audio audio = dm.getAudio();
            return TextUtils.isEmpty(audio.getFile_oss_url()) ? audio.getAudio_url() : null;
        }
        return null;
    }

    private void post(final ChatMsgDM dm, String fileUrl) {
        if (isGroup()) {
            postGroup(dm, fileUrl);
            return;
        }
        // The form always has the receiver and content type. Then it adds, by type: file URL and
        // size for pictures (plus emoticon id and keyword when an emoticon id is set), file URL
        // and duration for voice, and the text content for anything else.
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("receiver_id", String.valueOf(targetUserId)));
        params.add(new NameValuePair("content_type", dm.getContent_type()));
        if (dm.isImage()) {
            Image image = dm.getImage();
            // A URL from a fresh upload wins over the one the image already had.
            params.add(new NameValuePair("file_oss_url", fileUrl != null ? fileUrl : image.getFile_oss_url()));
            params.add(new NameValuePair("size", image.getSize()));
            if (!TextUtils.isEmpty(image.getEmoticonId())) {
                params.add(new NameValuePair("emoticon_id", image.getEmoticonId()));
                params.add(new NameValuePair("emoticon_keyword", image.getEmoticon_keyWord()));
            }
        } else if (dm.isAudio()) {
            Audio audio = dm.getAudio();
            params.add(new NameValuePair("file_oss_url", fileUrl != null ? fileUrl : audio.getFile_oss_url()));
            params.add(new NameValuePair("duration", String.valueOf(audio.getDuration())));
        } else {
            params.add(new NameValuePair("content", dm.getTextContent()));
        }
        HTTPCaller.Instance().post(ChatMsgP.class, RuntimeData.getInstance().getURL("/api/chats/create"), params,
                new RequestDataCallback<ChatMsgP>(this) {
                    @Override
                    public void dataCallback(ChatMsgP answer) {
                        // A null answer, a refusal or an answer without the chat all mark the
                        // message failed. An empty reason falls back to the generic resend toast
                        // inside failed.
                        if (answer == null || !answer.isSuccess() || answer.getChat() == null) {
                            failed(dm, answer == null ? null : answer.getError_reason());
                            return;
                        }
                        ChatMsgDM sent = answer.getChat();
                        // The local path is copied before update(false) and replace, so both the
                        // stored copy and the shown copy carry it.
                        keepLocalFile(dm, sent);
                        sent.update(false);
                        replace(dm, sent);
                        // keepChat runs after replace, so the chat list records the server's copy
                        // as the last message.
                        keepChat();
                    }
                });
    }

    private void postGroup(final ChatMsgDM dm, String fileUrl) {
        Chat chat = new Chat();
        chat.setGroup_id(groupId);
        chat.setContent_type(dm.getContent_type());
        if (dm.isImage()) {
            Image image = dm.getImage();
            // The upload URL is set on the image object that goes into the request.
            if (fileUrl != null) {
                image.setFile_oss_url(fileUrl);
            }
            chat.setImage(image);
        } else if (dm.isAudio()) {
            Audio audio = dm.getAudio();
            if (fileUrl != null) {
                audio.setFile_oss_url(fileUrl);
            }
            chat.setAudio(audio);
        } else {
            ChatContent content = new ChatContent();
            content.setContent(dm.getTextContent());
            chat.setContentObject(content);
        }
        AppServices.getGroupApi().createChat(chat, new RequestDataCallback<Chat>(this) {
            @Override
            public void dataCallback(Chat answer) {
                if (answer == null || !answer.isSuccess()) {
                    failed(dm, answer == null ? null : answer.getError_reason());
                    return;
                }
                // The answer is converted the same way as a loaded group page, so a just-sent
                // message looks the same as after a reload.
                ChatMsgDM sent = fromGroupChat(answer);
                keepLocalFile(dm, sent);
                replace(dm, sent);
            }
        });
    }

    /** A picture just sent keeps showing from its file rather than being fetched again. */
    private static void keepLocalFile(ChatMsgDM local, ChatMsgDM sent) {
        // Acts only when both are pictures and the local one has a path. The server's image gets
        // that path, and sent's content is rewritten with the result's JSON.
        if (local.isImage() && sent.isImage() && !TextUtils.isEmpty(local.getImage().getLocal_url())) {
            Image image = sent.getImage();
            image.setLocal_url(local.getImage().getLocal_url());
            sent.setContent(JSON.toJSONString(image));
        }
    }

    private void failed(ChatMsgDM dm, String reason) {
        // Status -1 is what resendMsg checks for and what showPage keeps at the end when the
        // newest page reloads.
        dm.setStatus(-1);
        view.showToast(TextUtils.isEmpty(reason) ? "发送失败，点击重发" : reason);
        view.onMessagesChanged(false);
    }

    private void replace(ChatMsgDM old, ChatMsgDM now) {
        // When the old message is no longer in the list, for example after a newest-page reload
        // dropped it, the new one is appended and the view gets true. A swap in place passes
        // false.
        int index = messages.indexOf(old);
        if (index >= 0) {
            messages.set(index, now);
        } else {
            messages.add(now);
        }
        view.onMessagesChanged(index < 0);
    }

    // ---- long press ----

    /** "recall", "copy" or "report", from the message's long-press menu. */
    public void onMenuItemClick(String tag, ChatMsgDM dm) {
        // Any other tag is ignored.
        if ("recall".equals(tag)) {
            recall(dm);
        } else if ("copy".equals(tag)) {
            ChatUiHelper.copyText(dm.getTextContent());
            view.showToast("已复制");
        } else if ("report".equals(tag)) {
            report(dm);
        }
    }

    public void recall(final ChatMsgDM dm) {
        if (isGroup()) {
            // The group answer carries no replacement message, so a local "recall" notice takes
            // the message's place. It keeps the recalled id, with the current user as sender and
            // the current time.
            AppServices.getGroupApi().recallChat(String.valueOf(groupId), String.valueOf(dm.getId()), new RequestDataCallback<Chat>(this) {
                @Override
                public void dataCallback(Chat answer) {
                    if (!checkResult(answer, true)) {
                        return;
                    }
                    if (!answer.isSuccess()) {
                        view.showToast(answer.getError_reason());
                        return;
                    }
                    ChatMsgDM notice = newMessage("recall", text("你撤回了一条消息"));
                    notice.setId(dm.getId());
                    replace(dm, notice);
                }
            });
            return;
        }
        // A one-to-one recall needs only the message id. The server's updated chat goes through
        // update(true) and replaces the shown message.
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("id", String.valueOf(dm.getId())));
        HTTPCaller.Instance().post(ChatMsgP.class, RuntimeData.getInstance().getURL("/api/chats/recall"), params,
                new RequestDataCallback<ChatMsgP>(this) {
                    @Override
                    public void dataCallback(ChatMsgP answer) {
                        if (!checkResult(answer, true)) {
                            return;
                        }
                        if (!answer.isSuccess() || answer.getChat() == null) {
                            view.showToast(answer.getError_reason());
                            return;
                        }
                        answer.getChat().update(true);
                        replace(dm, answer.getChat());
                    }
                });
    }

    public void report(ChatMsgDM dm) {
        // Text messages report their plain text; pictures and voice report their whole JSON
        // content.
        String content = dm.isText() ? dm.getTextContent() : dm.getContent();
        AppServices.getSessionHolder().submitReport("chat", String.valueOf(dm.getId()), "聊天内容违规", content,
                new RequestDataCallback<GeneralResultP>(this) {
                    @Override
                    public void dataCallback(GeneralResultP answer) {
                        if (checkResult(answer, true)) {
                            view.showToast(answer.isSuccess() ? "举报成功，我们会尽快处理" : answer.getError_reason());
                        }
                    }
                });
    }

    // ---- group members and ranking ----

    public void forbid(int userId, final boolean forbidden) {
        // One callback serves both forbidding and permitting; once checkResult passes, it shows
        // the answer's error_reason as the toast.
        RequestDataCallback<Forbidden> callback = new RequestDataCallback<Forbidden>(this) {
            @Override
            public void dataCallback(Forbidden answer) {
                if (checkResult(answer, true)) {
                    view.showToast(answer.getError_reason());
                }
            }
        };
        if (forbidden) {
            AppServices.getGroupApi().forbidUser(String.valueOf(groupId), String.valueOf(userId), callback);
        } else {
            AppServices.getGroupApi().permitUser(String.valueOf(groupId), String.valueOf(userId), callback);
        }
    }

    public void loadRanking(String rankingType) {
        // A null user list shows an empty ranking rather than nothing.
        AppServices.getGroupApi().getGroupRanking(groupId, rankingType, null, new RequestDataCallback<UserListP>(this) {
            @Override
            public void dataCallback(UserListP answer) {
                if (!checkResult(answer, true)) {
                    return;
                }
                if (!answer.isSuccess()) {
                    view.showToast(answer.getError_reason());
                    return;
                }
                view.showRanking(answer.getUsers() == null ? new ArrayList<User>() : answer.getUsers());
            }
        });
    }

    /** The expression images the server offers, for the emoticon panel. */
    public void loadExpressionImages() {
        HTTPCaller.Instance().get(EmoticonImageListP.class, RuntimeData.getInstance().getURL("/api/chats/expressions"),
                new RequestDataCallback<EmoticonImageListP>(this) {
                    @Override
                    public void dataCallback(EmoticonImageListP answer) {
                        // A failed or empty answer calls nothing on the view.
                        if (answer != null && answer.isSuccess() && answer.getEmoticons() != null) {
                            view.showExpressionImages(answer.getEmoticons());
                        }
                    }
                });
    }

    // ---- what the adapter asks ----

    public List<ChatMsgDM> getMsgList() {
        // Returns the live list, not a copy, so the adapter sees every change the presenter makes.
        return messages;
    }

    public ChatMsgDM getMsg(int position) {
        // Out-of-range positions, including -1, give null, and isShowTime relies on that for the
        // first message.
        return position >= 0 && position < messages.size() ? messages.get(position) : null;
    }

    /** The first message shows its time, and so does one sent five minutes or more after the one before. */
    public boolean isShowTime(int position) {
        ChatMsgDM dm = getMsg(position);
        ChatMsgDM before = getMsg(position - 1);
        // Example: times 1000 and 1300 differ by 300, which equals TIME_GAP, so the second message
        // shows its time; 1000 and 1299 would not. Position 0 has nothing before it and shows its
        // time whenever it exists.
        return dm != null && (before == null || dm.getCreated_at() - before.getCreated_at() >= TIME_GAP);
    }

    public User getSelfUser() {
        // Never null: with no current user an empty User is returned, so callers can read its id
        // without a check.
        User user = getCurrentUser();
        return user != null ? user : new User();
    }

    public ChatListDM getTargetUser() {
        return target;
    }

    /** The partner, or the group (whose members' messages all go to it). */
    public int getTargetUserId() {
        return isGroup() ? groupId : targetUserId;
    }

    /** The sender shown for a message that names none: the partner. */
    public User getDefaultSender() {
        return targetProfile;
    }

    public int getLastSelfMsgPosition() {
        // Scans from the end, so the newest own message wins; returns -1 when no message is the
        // user's own.
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i).isSelfSend()) {
                return i;
            }
        }
        return -1;
    }

    public boolean isSystemChat() {
        return !isGroup() && targetUserId == SYSTEM_USER_ID;
    }

    public boolean isOfficialChat() {
        return !isGroup() && targetUserId == OFFICIAL_USER_ID;
    }

    /** A voice message was listened to for the first time: keep it so. */
    public void onAudioRead(int position) {
        ChatMsgDM dm = getMsg(position);
        // Group messages are skipped; in this presenter only one-to-one messages go through
        // update.
        if (dm != null && !isGroup()) {
            dm.update(false);
        }
    }

    public void onAvatarClick(int position) {
        ChatMsgDM dm = getMsg(position);
        // Taps on the user's own avatar do nothing, and outside groups every avatar tap does
        // nothing.
        if (dm == null || dm.isSelfSend()) {
            return;
        }
        if (isGroup()) {
            User member = dm.getSender();
            if (member != null) {
                view.showMemberActions(member);
            }
        }
    }

    public void onItemClick(View itemView, int position) {
        ChatMsgDM dm = getMsg(position);
        if (dm != null && dm.isImage()) {
            Image image = dm.getImage();
            // Prefers the file on this phone, which pictures just sent carry, over the server's
            // preview URL.
            view.previewImage(TextUtils.isEmpty(image.getLocal_url()) ? image.getPreview_url() : image.getLocal_url());
        }
    }

    public void openUrl(String url) {
        AppServices.getSessionHolder().handleUrl(url);
    }

    public void openGiftPanel() {
        view.openGiftPanel();
    }
}
