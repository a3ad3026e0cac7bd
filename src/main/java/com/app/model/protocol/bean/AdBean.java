package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * The ad slot the server gives a scene, and its kind: a reward video or an interstitial ("insert").
 */
public class AdBean extends BaseProtocol {
    private String ad_slot_id;
    private String type;

    public String getAd_slot_id() {
        return ad_slot_id;
    }

    public void setAd_slot_id(String ad_slot_id) {
        this.ad_slot_id = ad_slot_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isRewardAd() {
        return "reward".equals(type);
    }

    public boolean isInsertAd() {
        return "insert".equals(type);
    }
}
