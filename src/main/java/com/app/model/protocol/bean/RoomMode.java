/*
 * Holds one room mode or decoration for a list: id, title, preview image, price, expiry text and a
 * selected flag. Each has a getter and setter, with no checks.
 */
package com.app.model.protocol.bean;

/**
 * A room mode or decoration; expire_text says how long an owned one lasts.
 */
public class RoomMode {
    private int id;
    private String title;
    private String preview_image_url;
    /**
     * Whole number with no unit or currency stated here. It reads 0 when unset.
     */
    private int price;
    private String expire_text;
    /**
     * Its getter is named isIs_selected, keeping the field's name after the is prefix.
     */
    private boolean is_selected;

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

    public String getPreview_image_url() {
        return preview_image_url;
    }

    public void setPreview_image_url(String preview_image_url) {
        this.preview_image_url = preview_image_url;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getExpire_text() {
        return expire_text;
    }

    public void setExpire_text(String expire_text) {
        this.expire_text = expire_text;
    }

    public boolean isIs_selected() {
        return is_selected;
    }

    public void setIs_selected(boolean is_selected) {
        this.is_selected = is_selected;
    }
}
