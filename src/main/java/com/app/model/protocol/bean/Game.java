package com.app.model.protocol.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A dice or finger-guessing game sent in a chat: the face it landed on (result, 1 to 6; the finger
 * game has 3) and status 1 once its animation has played.
 */
public class Game {
    private int result;
    private int status;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @JSONField(serialize = false)
    public boolean isOenResult() {
        return result == 1;
    }

    @JSONField(serialize = false)
    public boolean isTwoResult() {
        return result == 2;
    }

    @JSONField(serialize = false)
    public boolean isThreeResult() {
        return result == 3;
    }

    @JSONField(serialize = false)
    public boolean isFourResult() {
        return result == 4;
    }

    @JSONField(serialize = false)
    public boolean isFiveResult() {
        return result == 5;
    }

    @JSONField(serialize = false)
    public boolean isSixResult() {
        return result == 6;
    }
}
