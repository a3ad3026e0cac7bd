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
}
