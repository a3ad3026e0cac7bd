package com.app.model;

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
    private String uri;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
