package com.app.model.protocol.bean;

/**
 * A call invitation sent as a chat message: its text, and whether it came from a throw-ball (ball).
 */
public class ChatSimpleDialog {
    private String content;
    private boolean ball;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isBall() {
        return ball;
    }

    public void setBall(boolean ball) {
        this.ball = ball;
    }
}
