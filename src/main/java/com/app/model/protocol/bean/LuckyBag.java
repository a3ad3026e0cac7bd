package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * A lucky bag: a kind that can be sent (id, description, icons), or one sent into a scene (a
 * voice room: scene "voice_room", scene_id the room id) that can be grabbed from rob_at on.
 * rob_at and current_at are the server's clock in seconds.
 */
public class LuckyBag extends BaseProtocol {
    private int id;
    private String scene;
    private int scene_id;
    private String description;
    private String icon_url;
    private String active_icon_url;
    private String svga_url;
    private long rob_at;
    private long current_at;
    private int status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public int getScene_id() {
        return scene_id;
    }

    public void setScene_id(int scene_id) {
        this.scene_id = scene_id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getActive_icon_url() {
        return active_icon_url;
    }

    public void setActive_icon_url(String active_icon_url) {
        this.active_icon_url = active_icon_url;
    }

    public String getSvga_url() {
        return svga_url;
    }

    public void setSvga_url(String svga_url) {
        this.svga_url = svga_url;
    }

    public long getRob_at() {
        return rob_at;
    }

    public void setRob_at(long rob_at) {
        this.rob_at = rob_at;
    }

    public long getCurrent_at() {
        return current_at;
    }

    public void setCurrent_at(long current_at) {
        this.current_at = current_at;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /** Whether the bag plays its opening animation when it is shown. */
    private boolean play_animation;

    public boolean isPlayAnimation() {
        return play_animation;
    }

    public void setPlay_animation(boolean play_animation) {
        this.play_animation = play_animation;
    }
}
