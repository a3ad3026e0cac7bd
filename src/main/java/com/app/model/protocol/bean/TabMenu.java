package com.app.model.protocol.bean;

import androidx.fragment.app.Fragment;
import com.alibaba.fastjson.annotation.JSONField;

/**
 * One entry of a menu or tab bar the server sends: what it shows (title, sub_head), where it
 * leads (url) and which kind of page it is (style).
 */
public class TabMenu {
    private String title;
    private String sub_head;
    private String url;
    private String style;
    private String tag_url;
    private boolean is_select;
    private int index;
    private transient Fragment fragment;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSub_head() {
        return sub_head;
    }

    public void setSub_head(String sub_head) {
        this.sub_head = sub_head;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getTag_url() {
        return tag_url;
    }

    public void setTag_url(String tag_url) {
        this.tag_url = tag_url;
    }

    public boolean isIs_select() {
        return is_select;
    }

    public void setIs_select(boolean is_select) {
        this.is_select = is_select;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * The page the app made for this tab; it is the app's, not the server's, so it is not written
     * out with the rest.
     */
    @JSONField(serialize = false)
    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public boolean isFastVideo() {
        return "fast_video".equals(style);
    }

    public boolean isFastAudio() {
        return "fast_audio".equals(style);
    }
}
