package com.app.model.dao.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.app.model.dao.ChatDatabase;
import com.app.model.protocol.bean.User;

import java.util.List;

/**
 * One chat of the signed-in user's chat list, as kept in the chat's local records: the partner
 * (userId; a family chat keeps its family, userId 3 the family of ext_info), the partner's name,
 * avatar and sex, the unread count, the last message (what the list shows of it, and its type
 * content_type) and the ext_info JSON.
 */
public class ChatListDM {
    private int userId;
    private boolean family;
    private String nickname;
    private String avatar_url;
    private int sex;
    private int unReadCount;
    private String content;
    private String content_type;
    private String ext_info;
    private ExtInfo extInfo;

    /** The family chat of the list, or null when there is none. */
    public static ChatListDM getFamilyChatList() {
        List<ChatListDM> chats = ChatDatabase.getInstance().chats(true);
        return chats.isEmpty() ? null : chats.get(0);
    }

    /** The unread messages of all chats but the family ones. */
    public static int getNoFamilyUnReadCount() {
        int count = 0;
        for (ChatListDM chat : ChatDatabase.getInstance().chats(false)) {
            count += chat.getUnReadCount();
        }
        return count;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public boolean isFamily() {
        return family;
    }

    public void setFamily(boolean family) {
        this.family = family;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /** Takes the partner's name, avatar and sex from their profile. */
    public void setPartner(User user) {
        nickname = user.getNickname();
        avatar_url = user.getAvatar_url();
        sex = user.getSex();
    }

    /** Keeps the message as the chat's last one: its type, and its text or the kind of message. */
    public void setLastMessage(ChatMsgDM message) {
        content_type = message.getContent_type();
        content = message.isImage() ? "[图片]" : message.isAudio() ? "[语音]" : message.getTextContent();
    }

    public String getContent_type() {
        return content_type;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public String getExt_info() {
        return ext_info;
    }

    public void setExt_info(String ext_info) {
        this.ext_info = ext_info;
        this.extInfo = null;
    }

    /**
     * ext_info read into an ExtInfo (an empty one when there is none). Changes to it reach ext_info
     * with extInfoToJsonString.
     */
    @JSONField(serialize = false)
    public ExtInfo getExtInfo() {
        if (extInfo == null) {
            extInfo = TextUtils.isEmpty(ext_info) ? new ExtInfo()
                    : JSON.parseObject(ext_info, ExtInfo.class);
        }
        return extInfo;
    }

    /** Writes the ExtInfo back into ext_info and returns it. */
    public String extInfoToJsonString() {
        ext_info = JSON.toJSONString(getExtInfo());
        return ext_info;
    }

    public void resetAtCount(int atCount) {
        getExtInfo().setAtCount(atCount);
    }

    /** Marks every message of the chat read and keeps the chat so in the local records. */
    public void resetUnReadCount() {
        unReadCount = 0;
        ChatDatabase.getInstance().saveChat(this);
    }

    @JSONField(serialize = false)
    public boolean isGift() {
        return "gift".equals(content_type);
    }

    @JSONField(serialize = false)
    public boolean isRedPacket() {
        return "red_packet".equals(content_type);
    }

    @JSONField(serialize = false)
    public boolean isRewardMoney() {
        return "reward_money".equals(content_type);
    }

    @JSONField(serialize = false)
    public boolean isTextGift() {
        return "text_gift".equals(content_type);
    }

    @JSONField(serialize = false)
    public boolean isTextGiftCupid() {
        return "text_gift_cupid".equals(content_type);
    }
}
