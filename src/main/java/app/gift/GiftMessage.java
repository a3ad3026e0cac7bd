/*
 * Holds the mutable data for one gift event: sender and receiver ids, display names, avatar, gift
 * name and count, and the image, SVGA and banner URLs, plus combo, timing and removal flags. Every
 * setter returns this, so a message can be filled in one chained expression. comboCount starts at
 * 1 and removing starts at false; every other field keeps the Java default until it is set. The
 * class holds values only and never checks or derives one field from another.
 */
package app.gift;

public class GiftMessage {
    //礼物接收者昵称
    public String receiverNickname;
    //用户名
    public String userName;
    //用户头像
    public String userAvatar;
    //礼物发送者ID
    public int sendId;
    //礼物接收者ID
    public int receiverId;
    //该连送礼物数量
    public int giftNum;
    //礼物提示信息
    public String content;
    //礼物名
    public String giftName;
    //礼物URL
    public String giftUrl;
    //SVGA礼物动画URL
    public String svgaGiftUrl;
    //Banner svga url
    public String bannerSvgaUrl;
    //how many times the gift has been sent
    public int comboCount = 1;

    /**
     * Starts false and changes only through setComboAnimationOver; this class never reads it
     * itself.
     */
    public boolean comboAnimationOver;

    /**
     * Stored and returned unchanged; this class neither sets it on its own nor compares it.
     */
    public long updateTime;
    public boolean isNoble;
    /**
     * Free-form text, set only through setFrom; null until then.
     */
    public String from;
    //高亮
    public int highlight;
    //是否正在移除
    public boolean removing = false;


    /**
     * Returns this so it can be chained with the other setters.
     */
    public GiftMessage setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
        return this;
    }

    public int getComboCount() {
        return comboCount;
    }

    public int getHighlight() {
        return highlight;
    }

    public int getReceiverId() {
        return receiverId;
    }

    /**
     * Ids are plain ints, so an unset receiver reads as 0 rather than null.
     */
    public GiftMessage setReceiverId(int receiver_id) {
        this.receiverId = receiver_id;
        return this;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public String getFrom() {
        return from;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public GiftMessage setHighlight(int highlight) {
        this.highlight = highlight;
        return this;
    }

    public GiftMessage setFrom(String from) {
        this.from = from;
        return this;
    }

    public GiftMessage setReceiverNickname(String receiverNickname) {
        this.receiverNickname = receiverNickname;
        return this;
    }

    public boolean isComboAnimationOver() {
        return comboAnimationOver;
    }

    public GiftMessage setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
        return this;
    }

    public GiftMessage setContent(String content) {
        this.content = content;
        return this;
    }

    public GiftMessage setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
        return this;
    }

    public boolean isNoble() {
        return isNoble;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    /**
     * Writes the isNoble field; the getter for it is isNoble().
     */
    public GiftMessage setNoble(boolean noble) {
        isNoble = noble;
        return this;
    }

    public GiftMessage setGiftNum(int giftNum) {
        this.giftNum = giftNum;
        return this;
    }

    public GiftMessage setBannerSvgaUrl(String bannerSvgaUrl) {
        this.bannerSvgaUrl = bannerSvgaUrl;
        return this;
    }

    /**
     * The value is not checked, so zero or negative counts are kept as given.
     */
    public GiftMessage setComboCount(int comboCount) {
        this.comboCount = comboCount;
        return this;
    }

    public String getContent() {
        return content;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isRemoving() {
        return removing;
    }

    public String getSvgaGiftUrl() {
        return svgaGiftUrl;
    }

    public GiftMessage setComboAnimationOver(boolean comboAnimationOver) {
        this.comboAnimationOver = comboAnimationOver;
        return this;
    }

    public String getReceiverNickname() {
        return receiverNickname;
    }

    public GiftMessage setSendId(int send_id) {
        this.sendId = send_id;
        return this;
    }

    public int getSendId() {
        return sendId;
    }

    public GiftMessage setGiftName(String giftName) {
        this.giftName = giftName;
        return this;
    }

    public GiftMessage setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    /**
     * Only a flag: setting it removes nothing from any collection.
     */
    public GiftMessage setRemoving(boolean removing) {
        this.removing = removing;
        return this;
    }

    public GiftMessage setSvgaGiftUrl(String svgaGiftUrl) {
        this.svgaGiftUrl = svgaGiftUrl;
        return this;
    }

    public String getGiftName() {
        return giftName;
    }

    /**
     * Several labels differ from the field names (receiver_nickname, banner_svga_url, ComboCount,
     * isComboAnimationOver, isRemoving), so match log output against these labels. Null strings
     * print as 'null'.
     */
    @Override
    public String toString() {
        return "GiftMessage{" +
                "receiver_nickname='" + receiverNickname + '\'' +
                ", userName='" + userName + '\'' +
                ", userAvatar='" + userAvatar + '\'' +
                ", sendId=" + sendId +
                ", receiverId=" + receiverId +
                ", giftNum=" + giftNum +
                ", content='" + content + '\'' +
                ", giftName='" + giftName + '\'' +
                ", giftUrl='" + giftUrl + '\'' +
                ", svgaGiftUrl='" + svgaGiftUrl + '\'' +
                ", banner_svga_url='" + bannerSvgaUrl + '\'' +
                ", ComboCount=" + comboCount +
                ", isComboAnimationOver=" + comboAnimationOver +
                ", updateTime=" + updateTime +
                ", isNoble=" + isNoble +
                ", from='" + from + '\'' +
                ", highlight=" + highlight +
                ", isRemoving=" + removing +
                '}';
    }

}
