package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

import java.util.Objects;

/**
 * An airdrop running in a scene (a family room: scene "family", scene_id the family id). ws marks
 * one that came by the push channel rather than as an answer.
 */
public class AirDropActivities extends BaseProtocol {
    private String id;
    private String scene;
    private String scene_id;
    private int progress_bar;
    private boolean receive_status;
    private boolean ws;
    /** Seconds the full airdrop can be received for. */
    private int timeout;
    private int level;
    private String level_icon_url;
    private String level_big_icon_svga_url;
    private boolean show_big_icon;
    private String detonate_svga_url;
    private boolean is_support;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getScene_id() {
        return scene_id;
    }

    public void setScene_id(String scene_id) {
        this.scene_id = scene_id;
    }

    public int getProgress_bar() {
        return progress_bar;
    }

    public void setProgress_bar(int progress_bar) {
        this.progress_bar = progress_bar;
    }

    public boolean isReceive_status() {
        return receive_status;
    }

    public void setReceive_status(boolean receive_status) {
        this.receive_status = receive_status;
    }

    public boolean isWs() {
        return ws;
    }

    public void setWs(boolean ws) {
        this.ws = ws;
    }

    /**
     * True unless the activity belongs to the scene with this id.
     */
    public boolean isNotSameId(String id) {
        return !Objects.equals(scene_id, id);
    }

    /**
     * True for an activity of a family's voice room, the scene the family room asks for.
     */
    public boolean isLantaRen() {
        return "family".equals(scene);
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getLevel_icon_url() {
        return level_icon_url;
    }

    public void setLevel_icon_url(String level_icon_url) {
        this.level_icon_url = level_icon_url;
    }

    public String getLevel_big_icon_svga_url() {
        return level_big_icon_svga_url;
    }

    public void setLevel_big_icon_svga_url(String level_big_icon_svga_url) {
        this.level_big_icon_svga_url = level_big_icon_svga_url;
    }

    public boolean isShow_big_icon() {
        return show_big_icon;
    }

    public void setShow_big_icon(boolean show_big_icon) {
        this.show_big_icon = show_big_icon;
    }

    public String getDetonate_svga_url() {
        return detonate_svga_url;
    }

    public void setDetonate_svga_url(String detonate_svga_url) {
        this.detonate_svga_url = detonate_svga_url;
    }

    public boolean isIs_support() {
        return is_support;
    }

    public void setIs_support(boolean is_support) {
        this.is_support = is_support;
    }
}
