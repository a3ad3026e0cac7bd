/*
 * Holds one gift as plain fields for the catalog, gift-wall and send-answer uses its existing
 * comment names. The type string drives the three checks isRedPacket, isLuckDraw and isLuckyBag. A
 * nested CustomTagInfo carries the label drawn over the gift. The select field is a mutable flag
 * with no link to the other fields.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * A gift of the catalog, one kind of gift on a gift wall (num of it received), or the answer of a
 * send (title and content then describe the gift sent, as a chat message shows it).
 */
public class Gift extends BaseProtocol {
    private String id;
    /**
     * Each type check compares this string exactly against one literal. Any value other than those
     * three literals, or null, makes all three checks false.
     */
    private String type;
    private String name;
    private String image_url;
    private String tag_url;
    private String description;
    private int price;
    private int num;
    /**
     * This is a separate count beside num; the class does not derive one from the other.
     */
    private int surplus_num;
    private String title;
    private String content;
    private int voice_room_id;
    private CustomTagInfo custom_tag_info;
    /**
     * Setting this changes nothing else in the object, including num and surplus_num.
     */
    private boolean select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getTag_url() {
        return tag_url;
    }

    public void setTag_url(String tag_url) {
        this.tag_url = tag_url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getSurplus_num() {
        return surplus_num;
    }

    public void setSurplus_num(int surplus_num) {
        this.surplus_num = surplus_num;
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

    public int getVoice_room_id() {
        return voice_room_id;
    }

    public void setVoice_room_id(int voice_room_id) {
        this.voice_room_id = voice_room_id;
    }

    public CustomTagInfo getCustom_tag_info() {
        return custom_tag_info;
    }

    public void setCustom_tag_info(CustomTagInfo custom_tag_info) {
        this.custom_tag_info = custom_tag_info;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * Calling "red_packet".equals(type) means a null type returns false instead of throwing. A
     * differently cased value such as "Red_Packet" also gives false.
     */
    public boolean isRedPacket() {
        return "red_packet".equals(type);
    }

    public boolean isLuckDraw() {
        return "luck_draw".equals(type);
    }

    /**
     * At most one of the three checks holds for any type, since each tests equality with a
     * different string.
     */
    public boolean isLuckyBag() {
        return "lucky_bag".equals(type);
    }

    /** The label shown over a gift in the panel, e.g. a name the gift is given under. */
    public static class CustomTagInfo {
        private String text;
        private String color;
        private String bg_url;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getBg_url() {
            return bg_url;
        }

        public void setBg_url(String bg_url) {
            this.bg_url = bg_url;
        }
    }
}
