package com.app.model;

import android.graphics.Bitmap;

import app.weex.WeexCallbackListener;

/**
 * What to share, and whom to tell how it went.
 */
public class ShareB {
    public String title;
    public String url;
    public String content;
    public String icon;
    public WeexCallbackListener callback;
    /** A picture is shared (icon is then its local path) rather than a link. */
    public boolean isShareImg;
    /** To WeChat Moments rather than to a WeChat friend. */
    private boolean mements;
    private String app_name;
    /** The icon, loaded, for the card's thumbnail. */
    private Bitmap compress_bitmap;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setShareImg(boolean shareImg) {
        isShareImg = shareImg;
    }

    public boolean isMements() {
        return mements;
    }

    public void setMements(boolean mements) {
        this.mements = mements;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public Bitmap getCompress_bitmap() {
        return compress_bitmap;
    }

    public void setCompress_bitmap(Bitmap compress_bitmap) {
        this.compress_bitmap = compress_bitmap;
    }
    private String uri;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
