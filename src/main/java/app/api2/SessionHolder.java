package app.api2;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.text.TextUtils;

import c.m.m.module.teenagers.pwd.TeenagersPasswordActivity;

import com.app.model.RuntimeData;
import com.app.model.form.Form;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.core.callback.ConfirmCallback;
import app.facade.FunctionRouter;

/**
 * The app's MiscApi seen as the session's helper: AppServices.getSessionHolder hands out the
 * MiscApi as this type. It is also the router presenters reach through getRouter: it opens a
 * link (app://, url://, tab://...) wherever it leads.
 */
public abstract class SessionHolder extends FunctionRouter {
    /** Told of every link opened; the first that matches it takes it. */
    private final List<ConfirmCallback> confirmCallbacks = new CopyOnWriteArrayList<>();

    public void addConfirmCallback(ConfirmCallback callback) {
        confirmCallbacks.add(callback);
    }

    public void removeConfirmCallback(ConfirmCallback callback) {
        confirmCallbacks.remove(callback);
    }

    public SessionHolder getRouter() {
        return this;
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
     * The value of a link's query parameter, or null.
     */
    public static String queryParam(String url, String name) {
        try {
            return Uri.parse(url).getQueryParameter(name);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
