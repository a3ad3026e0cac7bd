/*
 * Holds one comment on a feed post as plain fields, and doubles as the answer that lists comments.
 * The same class carries comment_num and a nested list of DynamicComment in comments. A reply
 * names its target through reply_user_id and reply_nickname, beside the author's own user_id and
 * nickname.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

import java.util.List;

public class DynamicComment extends BaseProtocol {
    private int id;
    private int user_id;
    private String nickname;
    private String content;
    private String avatar_url;
    private String show_at_text;
    /**
     * Being an int, this is 0 whenever no value has been set.
     */
    private int reply_user_id;
    private String reply_nickname;
    private int comment_num;
    /**
     * The list is typed as this class itself, so a list answer and each of its entries share every
     * field. An entry can in turn carry its own comments list. The getter returns the stored list
     * itself, not a copy.
     */
    private List<DynamicComment> comments;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getShow_at_text() {
        return show_at_text;
    }

    public void setShow_at_text(String show_at_text) {
        this.show_at_text = show_at_text;
    }

    public int getReply_user_id() {
        return reply_user_id;
    }

    public void setReply_user_id(int reply_user_id) {
        this.reply_user_id = reply_user_id;
    }

    public String getReply_nickname() {
        return reply_nickname;
    }

    public void setReply_nickname(String reply_nickname) {
        this.reply_nickname = reply_nickname;
    }

    /**
     * The dynamic's number of comments, in the answers about its comments.
     */
    public int getComment_num() {
        return comment_num;
    }

    public void setComment_num(int comment_num) {
        this.comment_num = comment_num;
    }

    /**
     * A dynamic's comments, oldest first, in the answer that lists them.
     */
    public List<DynamicComment> getComments() {
        return comments;
    }

    public void setComments(List<DynamicComment> comments) {
        this.comments = comments;
    }
}
