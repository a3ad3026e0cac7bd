/*
 * Describes two users side by side, left and right, each with an id, nickname, avatar and sex,
 * plus one rank value text for the pair. Every field has a plain getter and setter. Nothing ties
 * the two sides together beyond sitting in one object.
 */
package com.app.model.protocol.bean;

/**
 * A couple on the couple ranking.
 */
public class Love {
    /**
     * The left_ fields belong to one user and the right_ fields to the other. Setting one side
     * never touches the other.
     */
    private int left_user_id;
    private String left_nickname;
    private String left_avatar;
    /**
     * Kept as an int code whose values are not defined here. It reads 0 when unset.
     */
    private int left_sex;
    private int right_user_id;
    private String right_nickname;
    private String right_avatar;
    private int right_sex;
    /**
     * Text ready for display, so this class holds no numeric rank value to sort on.
     */
    private String rank_value_text;

    public int getLeft_user_id() {
        return left_user_id;
    }

    public void setLeft_user_id(int left_user_id) {
        this.left_user_id = left_user_id;
    }

    public String getLeft_nickname() {
        return left_nickname;
    }

    public void setLeft_nickname(String left_nickname) {
        this.left_nickname = left_nickname;
    }

    public String getLeft_avatar() {
        return left_avatar;
    }

    public void setLeft_avatar(String left_avatar) {
        this.left_avatar = left_avatar;
    }

    public int getLeft_sex() {
        return left_sex;
    }

    public void setLeft_sex(int left_sex) {
        this.left_sex = left_sex;
    }

    public int getRight_user_id() {
        return right_user_id;
    }

    public void setRight_user_id(int right_user_id) {
        this.right_user_id = right_user_id;
    }

    public String getRight_nickname() {
        return right_nickname;
    }

    public void setRight_nickname(String right_nickname) {
        this.right_nickname = right_nickname;
    }

    public String getRight_avatar() {
        return right_avatar;
    }

    public void setRight_avatar(String right_avatar) {
        this.right_avatar = right_avatar;
    }

    public int getRight_sex() {
        return right_sex;
    }

    public void setRight_sex(int right_sex) {
        this.right_sex = right_sex;
    }

    public String getRank_value_text() {
        return rank_value_text;
    }

    public void setRank_value_text(String rank_value_text) {
        this.rank_value_text = rank_value_text;
    }
}
