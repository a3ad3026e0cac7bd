package com.app.model.protocol;

import com.app.model.protocol.bean.LuckyBag;

import java.util.List;

/**
 * The lucky bags a user can send (lucky_bags), the waits before a bag can be grabbed that the
 * sender picks from (rob_seconds), and the page with the rules.
 */
public class LuckyBagListP extends BaseProtocol {
    private List<LuckyBag> lucky_bags;
    private List<RobSecondsInfo> rob_seconds;
    private String rule_url;

    public List<LuckyBag> getLucky_bags() {
        return lucky_bags;
    }

    public void setLucky_bags(List<LuckyBag> lucky_bags) {
        this.lucky_bags = lucky_bags;
    }

    public List<RobSecondsInfo> getRob_seconds() {
        return rob_seconds;
    }

    public void setRob_seconds(List<RobSecondsInfo> rob_seconds) {
        this.rob_seconds = rob_seconds;
    }

    public String getRule_url() {
        return rule_url;
    }

    public void setRule_url(String rule_url) {
        this.rule_url = rule_url;
    }

    /** One wait to choose from, e.g. 60 seconds shown as "1分钟". */
    public static class RobSecondsInfo {
        private int seconds;
        private String text;

        public int getSeconds() {
            return seconds;
        }

        public void setSeconds(int seconds) {
            this.seconds = seconds;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
