package app.api2;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import c.m.m.module.teenagers.pwd.TeenagersPasswordActivity;

import com.app.model.RuntimeData;
import com.app.model.protocol.UserListP;
import com.app.model.form.Form;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.ProtocolUrlListP;
import com.app.model.protocol.bean.Recharge;
import com.app.model.protocol.bean.User;
import com.app.util.SPManager;
import com.app.model.form.UserForm;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.ShareParam;

import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.Gift;
import com.module.lantaren.LantaRenActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import app.core.callback.ConfirmCallback;
import app.core.listener.CameraController;
import app.dynamic.DynamicDetailActivity;
import app.dynamic.FeedNavigator;
import app.user.form.UserAlbumsForm;
import com.app.model.form.VideoForm;
import com.app.model.protocol.bean.TopicSquare;
import app.chat.ChatReceiver;
import app.facade.FunctionRouter;
import app.videocall.VideoCallManager;
import report.client.EventBus2;
import c.m.m.module.share.FriendShareDialog;
import com.bravatro.kiwi.dialog.WebRechargeDialog;

/**
 * The app's MiscApi seen as the session's helper: AppServices.getSessionHolder hands out the
 * MiscApi as this type. It is also the router presenters reach through getRouter: it opens a
 * link (app://, url://, tab://...) wherever it leads.
 */
public abstract class SessionHolder extends FunctionRouter {
    /** Told of every link opened; the first that matches it takes it. */
    private final List<ConfirmCallback> confirmCallbacks = new CopyOnWriteArrayList<>();
    /** The dynamics whose state a screen changed, by the signed-in user's id and the dynamic's id joined by "_". */
    private final Map<String, Dynamic> dynamics = new HashMap<>();

    public void addConfirmCallback(ConfirmCallback callback) {
        confirmCallbacks.add(callback);
    }

    public void removeConfirmCallback(ConfirmCallback callback) {
        confirmCallbacks.remove(callback);
    }

    public SessionHolder getRouter() {
        return this;
    }

    public void cacheDynamic(String key, Dynamic dynamic) {
        dynamics.put(key, dynamic);
    }

    public Dynamic getCachedDynamic(String key) {
        return dynamics.get(key);
    }

    /**
     * Opens a dynamic's detail; the form names the dynamic and whether the comment input opens.
     */
    public void openUserForm(UserForm form) {
        openForm(DynamicDetailActivity.class, form, false);
    }

    /**
     * A dynamic's photos, with its like and a greeting to its writer.
     */
    public void openAlbums(UserAlbumsForm form) {
        FeedNavigator.getInstance().openAlbum(form);
    }

    /**
     * The photos of a dynamic (the topic page's grid).
     */
    public void openAlbum(UserAlbumsForm form) {
        FeedNavigator.getInstance().openAlbum(form);
    }

    /** A dynamic's detail by its id. */
    public void openFeedDetail(String dynamicId) {
        openUserForm(new UserForm(dynamicId, false));
    }

    public void openUserProfile(int userId) {
        openUserDetail(userId);
    }

    public void openVideo(VideoForm form) {
        FeedNavigator.getInstance().openVideo(form);
    }

    public void playVideo(VideoForm form) {
        FeedNavigator.getInstance().openVideo(form);
    }

    /**
     * The feed of a topic.
     */
    public void openTopic(TopicSquare topic) {
        FeedNavigator.getInstance().openTopic(topic);
    }

    /**
     * A link tapped in a text.
     */
    public void handleLink(String link) {
        openUrl(link);
    }

    public void openUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        for (ConfirmCallback callback : confirmCallbacks) {
            if (callback.onMatch(url)) {
                return;
            }
        }
        routeUrlSimple(url, null);
    }

    /**
     * newTask: the link's screen starts a task of its own when no screen of the app is showing.
     */
    public void openUrl(String url, boolean newTask) {
        openUrl(url);
    }

    public void openUserDetail(int userId) {
        openUrl("app://users/profile?user_id=" + userId);
    }

    /**
     * Opens the teenager-mode page (an open page of it comes to the top, showing the state anew).
     */
    public void open() {
        openUrl("app://users/teenagers");
    }

    /**
     * Opens the teenager-mode password page at the step the form holds.
     */
    public void openPasswordPage(Form state) {
        openForm(TeenagersPasswordActivity.class, state, false);
    }

    public void openAvatarAuth() {
        openUrl("app://users/edit_profile");
    }

    public void openRealPersonAuth() {
        openUrl("app://users/real_person");
    }

    public void openCoverVideo() {
        openUrl("app://users/cover_video");
    }

    public void openAlbum() {
        openUrl("app://users/albums");
    }

    /**
     * Leaves the screen on top; a link, when given, opens after it.
     */
    public void goBack(String url) {
        Activity current = RuntimeData.getInstance().getCurrentActivity();
        if (current != null) {
            current.finish();
        }
        if (!TextUtils.isEmpty(url)) {
            openUrl(url);
        }
    }

    /** The user lists handed from one screen to the next, by the key the first one chose. */
    private final Map<String, UserListP> userLists = new HashMap<>();

    public void putUserList(String key, UserListP userList) {
        userLists.put(key, userList);
    }

    public UserListP getCachedUserList(String key) {
        return key == null ? null : userLists.get(key);
    }

    /**
     * The user pager, over the list last handed to it (its key is kept under "user_list_key").
     */
    public void navigate() {
        openUrl("app://users/pager");
    }

    /** Opens the one-to-one chat with the user. */
    public abstract void openChat(int userId);

    /** Opens the group chat (a family's group has the family's id). */
    public abstract void openGroupChat(int groupId);

    /** Follows a link of a chat message the way the app opens links. */
    public void handleUrl(String url) {
        openUrl(url);
    }

    /**
     * True while a phone call holds the audio: the app then plays no sound of its own.
     */
    public boolean isBlocked() {
        Context context = RuntimeData.getInstance().getContext();
        AudioManager audio = context == null ? null : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audio != null && audio.getMode() == AudioManager.MODE_IN_CALL;
    }

    /**
     * Opens the server's push channel (its page "push") for the signed-in user; what it pushes
     * goes out on EventBus2, where the chat messages are heard from now on.
     */
    public void connectPush() {
        ChatReceiver.start();
        fetchProtocolUrls(new RequestDataCallback<ProtocolUrlListP>() {
            @Override
            public void dataCallback(ProtocolUrlListP urls) {
                ProtocolUrlApi pages = RuntimeData.getInstance().getWeexAdapter();
                String push = pages == null ? null : pages.getProtocolUrl("push");
                if (!TextUtils.isEmpty(push)) {
                    EventBus2.getInstance().connectTo(push);
                }
            }
        });
    }

    /** Calls user: type is "video" or "audio". */
    public void call(User user, String type) {
        call(user, type, "");
    }

    /** Calls user from the screen callFrom (e.g. "video_dating"). */
    public void call(User user, String type, String callFrom) {
        VideoCallManager.getInstance().startCall(user, type, callFrom == null ? "" : callFrom);
    }

    /** Opens the user's call records. */
    public void openCallRecords() {
        openUrl("app://users/call_records");
    }

    /** The beauty engine of video calls; none in this build, so the camera's frames pass plain. */
    public CameraController getCameraController() {
        return null;
    }

    /** Whether the app shows its review version (audit mode): fewer features, no gifts in calls. */
    public boolean isAuditMode() {
        return SPManager.getInstance().getBoolean("audit_mode", false);
    }

    /** Whether the camera may not be worked by the app itself (switching it, retrying it). */
    public boolean isRestricted() {
        return SPManager.getInstance().getBoolean("camera_restricted", false);
    }

    /** The call that the user may now comment on: the one that just ended. */
    public void recordCall(String dialogId) {
        SPManager.getInstance().putString("call_to_comment", dialogId);
    }

    /**
     * Offers a recharge over the current screen: its prompt (WebRechargeDialog) when it comes
     * with buttons, else the ways to pay at once.
     */
    public void openRecharge(Recharge recharge) {
        Activity current = RuntimeData.getInstance().getCurrentActivity();
        if (recharge == null || recharge.getButtons() == null || recharge.getButtons().isEmpty()
                || current == null || current.isFinishing()) {
            openUrl("popup://recharge");
            return;
        }
        WebRechargeDialog prompt = new WebRechargeDialog(current);
        prompt.bindRecharge(recharge);
        prompt.show();
    }

    /** The call window went away. */
    public void onCallDialogDismissed() {
    }

    /**
     * Lets the user pick one of the people they follow to share the thing (type and id) with, in
     * the app, over the screen on top.
     */
    public void shareToFriends(ShareParam param) {
        Activity current = RuntimeData.getInstance().getCurrentActivity();
        if (current != null && !current.isFinishing()) {
            new FriendShareDialog(current, param).show();
        }
    }

    /**
     * The value of a link's query parameter, or null.
     */
    public static String queryParam(String url, String name) {
        try {
            return Uri.parse(url).getQueryParameter(name);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Posted on the EventBus when the current user left a family: the family's id. */
    public static final class FamilyQuit {
        public final String familyId;

        public FamilyQuit(String familyId) {
            this.familyId = familyId;
        }
    }

    /** Posted on the EventBus when the current user's family changed and its pages must reload. */
    public static final class FamilyChanged {
    }

    private static final int GIFTS_KEPT = 50;
    private final List<Gift> receivedGifts = new ArrayList<>();
    private String visibility = "visible";

    /** The main screen's message tab: the user's chats. */
    public void openChat() {
        openTabbar("tabbar://message");
    }

    /** The voice room of the family with this id. */
    public void openFamilyRoom(int familyId) {
        Family family = new Family();
        family.setId(familyId);
        Context context = getNavigator().getCurrentActivity() != null ? getNavigator().getCurrentActivity() : getNavigator().getAppContext();
        Intent intent = LantaRenActivity.intent(context, family);
        if (context == getNavigator().getAppContext()) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The current user left the family: it is no longer theirs, and its pages close. */
    public void onQuitFamily(String familyId) {
        User user = RuntimeData.getInstance().getUser();
        if (user != null) {
            user.setFamily(null);
        }
        EventBus.getDefault().post(new FamilyQuit(familyId));
    }

    public void onFamilyChanged() {
        EventBus.getDefault().post(new FamilyChanged());
    }

    /**
     * Whether the app's floating entries (the ones over every screen) show: "gone" while the user
     * speaks from a room's seat, "visible" otherwise.
     */
    public void notifyVisibility(String visibility) {
        this.visibility = visibility;
    }

    public String getVisibility() {
        return visibility;
    }

    /** Keeps a gift sent in the room the user is in, newest last. */
    public synchronized void recordGift(Gift gift) {
        receivedGifts.add(gift);
        if (receivedGifts.size() > GIFTS_KEPT) {
            receivedGifts.remove(0);
        }
    }

    public synchronized List<Gift> getRecordedGifts() {
        return new ArrayList<>(receivedGifts);
    }

    /** Forgets the room's gifts, as the room stops showing them. */
    public synchronized void reset() {
        receivedGifts.clear();
    }
}
