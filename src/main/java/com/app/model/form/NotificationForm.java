/*
 * Holds the settings of one notification as plain fields with getters and setters and no logic of
 * its own. As a Form it is Serializable, so it can travel in an intent's "param" extra. A new form
 * starts with autoCancel true and every other field at zero, false or null, so a caller needs to
 * set only what differs from that.
 */
package com.app.model.form;

import android.app.Activity;

/**
 * One notification to post: its id, texts, image and the screen a tap opens.
 */
public class NotificationForm extends Form {
    private int id;
    private String title;
    private String content;
    private String imageUrl;
    private String client_url;
    private int hasSound;
    /**
     * Starts true, unlike startLauncher, so a form that never calls setAutoCancel keeps it on.
     */
    private boolean autoCancel = true;
    private boolean startLauncher;
    /**
     * Kept as a Class object, which is Serializable, so the screen to open travels with the rest
     * of the form.
     */
    private Class<? extends Activity> activity;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getClient_url() {
        return client_url;
    }

    public void setClient_url(String client_url) {
        this.client_url = client_url;
    }

    public int getHasSound() {
        return hasSound;
    }

    public void setHasSound(int hasSound) {
        this.hasSound = hasSound;
    }

    public boolean isAutoCancel() {
        return autoCancel;
    }

    public void setAutoCancel(boolean autoCancel) {
        this.autoCancel = autoCancel;
    }

    public boolean isStartLauncher() {
        return startLauncher;
    }

    public void setStartLauncher(boolean startLauncher) {
        this.startLauncher = startLauncher;
    }

    public Class<? extends Activity> getActivity() {
        return activity;
    }

    public void setActivity(Class<? extends Activity> activity) {
        this.activity = activity;
    }
}
