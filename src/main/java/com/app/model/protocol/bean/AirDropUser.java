/*
 * Holds one receiver's display data for an airdrop list; every field is stored as given, and isMan
 * is the only method that reads one.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

/**
 * A user who received an airdrop, with the image of the gift received.
 */
public class AirDropUser implements Serializable {
    private String avatar_url;
    private String nickname;
    /**
     * age is kept as text, so nothing here treats it as a number.
     */
    private String age;
    /**
     * Stored as an int code, and isMan is the only reading of it here.
     */
    private int sex;
    private String sub_noble_icon_url;
    private String image_url;

    /**
     * Only sex 1 counts as male; 0, which a missing key leaves, and any other value give false.
     */
    public boolean isMan() {
        return sex == 1;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getSub_noble_icon_url() {
        return sub_noble_icon_url;
    }

    public void setSub_noble_icon_url(String sub_noble_icon_url) {
        this.sub_noble_icon_url = sub_noble_icon_url;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }
}
