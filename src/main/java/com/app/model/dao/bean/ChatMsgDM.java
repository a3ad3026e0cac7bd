package com.app.model.dao.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.app.model.BaseRuntimeData;
import com.app.model.dao.ChatDatabase;
import com.app.model.protocol.bean.Audio;
import com.app.model.protocol.bean.ChatSimpleDialog;
import com.app.model.protocol.bean.Game;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.Image;
import com.app.model.protocol.bean.Recall;
import com.app.model.protocol.bean.RedPacket;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.UserDynamic;

import org.greenrobot.eventbus.EventBus;

/**
 * One chat message as kept in the chat's local records. content is the JSON of what the message
 * holds, by content_type: {"content": text} for "text" and "tip", an Image, Audio, Gift,
 * RedPacket, Game ("game_dice", "game_finger"), UserDynamic ("dynamic"), ChatSimpleDialog
 * ("dialog_audio", "dialog_video") or Recall ("recall"). status is -1 when sending failed and 10
 * once a voice message was listened to; created_at is in seconds.
 */
public class ChatMsgDM {
    /** The event the chat list redraws on. */
    public static final int EVENT_CHAT_CHANGED = 24;
    /** How long after sending a message can be recalled, in seconds. */
    private static final int RECALL_SECONDS = 120;

    private long id;
    private int sender_id;
    private User sender;
    private User receiver;
    private String content_type;
    private String content;
    private String description;
    private int status;
    private int inputState;
    private long created_at;

    @JSONField(serialize = false)
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getSender_id() {
        return sender_id;
    }

    public void setSender_id(int sender_id) {
        this.sender_id = sender_id;
    }

    public User getSender() {
        return sender;
    }

    public void setSender(User sender) {
        this.sender = sender;
    }

    public User getReceiver() {
        return receiver;
    }

    public void setReceiver(User receiver) {
        this.receiver = receiver;
    }

    public String getContent_type() {
        return content_type;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getInputState() {
        return inputState;
    }

    public void setInputState(int inputState) {
        this.inputState = inputState;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    /**
     * Writes the message into the local records; notify also tells the chat list to redraw.
     */
    public void update(boolean notify) {
        ChatDatabase.getInstance().saveMessage(this);
        if (notify) {
            EventBus.getDefault().post(EVENT_CHAT_CHANGED);
        }
    }

    @JSONField(serialize = false)
    public boolean isSelfSend() {
        return sender_id != 0 && sender_id == BaseRuntimeData.getInstance().getUserId();
    }

    /** A message can be recalled for two minutes after it was sent, unless it is a notice. */
    public boolean canRecall() {
        return !isRecall() && !"tip".equals(content_type)
                && System.currentTimeMillis() / 1000 - created_at <= RECALL_SECONDS;
    }

    private <T> T content(Class<T> type) {
        return TextUtils.isEmpty(content) ? null : JSON.parseObject(content, type);
    }

    /** The text of a text message or a notice, "" when it has none. */
    @JSONField(serialize = false)
    public String getTextContent() {
        JSONObject object = content(JSONObject.class);
        String text = object == null ? null : object.getString("content");
        return text == null ? "" : text;
    }

    @JSONField(serialize = false)
    public boolean isText() {
        return "text".equals(content_type);
    }

    @JSONField(serialize = false)
    public boolean isImage() {
        return "image".equals(content_type);
    }

    @JSONField(serialize = false)
    public boolean isAudio() {
        return "audio".equals(content_type);
    }

    @JSONField(serialize = false)
    public boolean isTextGift() {
        return "text_gift".equals(content_type);
    }

    @JSONField(serialize = false)
    public boolean isGameDice() {
        return "game_dice".equals(content_type);
    }

    @JSONField(serialize = false)
    public boolean isDialogAudio() {
        return "dialog_audio".equals(content_type);
    }

    @JSONField(serialize = false)
    public boolean isDialogVideo() {
        return "dialog_video".equals(content_type);
    }

    @JSONField(serialize = false)
    public boolean isRecall() {
        return "recall".equals(content_type);
    }

    @JSONField(serialize = false)
    public Image getImage() {
        return content(Image.class);
    }

    @JSONField(serialize = false)
    public Audio getAudio() {
        return content(Audio.class);
    }

    @JSONField(serialize = false)
    public Gift getGift() {
        return content(Gift.class);
    }

    @JSONField(serialize = false)
    public RedPacket getRedPacket() {
        return content(RedPacket.class);
    }

    @JSONField(serialize = false)
    public Game getGame() {
        return content(Game.class);
    }

    @JSONField(serialize = false)
    public UserDynamic getDynamic() {
        return content(UserDynamic.class);
    }

    @JSONField(serialize = false)
    public ChatSimpleDialog getSimpleDialog() {
        return content(ChatSimpleDialog.class);
    }

    @JSONField(serialize = false)
    public Recall getRecall() {
        return content(Recall.class);
    }
}
