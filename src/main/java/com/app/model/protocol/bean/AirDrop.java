package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

import java.util.List;

/**
 * An airdrop received: its first reward, with all its rewards; each reward has a name, an image,
 * and a tip (reward_text on bgcolor).
 */
public class AirDrop extends BaseProtocol {
    private String name;
    private String image_url;
    private String bgcolor;
    private String reward_text;
    private List<AirDrop> rewards;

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

    public String getBgcolor() {
        return bgcolor;
    }

    public void setBgcolor(String bgcolor) {
        this.bgcolor = bgcolor;
    }

    public String getReward_text() {
        return reward_text;
    }

    public void setReward_text(String reward_text) {
        this.reward_text = reward_text;
    }

    public List<AirDrop> getRewards() {
        return rewards;
    }

    public void setRewards(List<AirDrop> rewards) {
        this.rewards = rewards;
    }
}
