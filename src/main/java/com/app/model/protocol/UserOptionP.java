/*
 * Holds the option lists for one setting key. A key fills only its own lists and the others stay
 * null, so a reader checks only the list that its key uses. Price and MainJob are nested
 * Serializable beans that store what they are given.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.VideoExample;

import java.io.Serializable;
import java.util.List;

/**
 * The choices the server offers for one setting key ("user_filter", "audio_tag", "cover_video",
 * "video_dating_price", ...); each key fills the lists it has.
 */
public class UserOptionP extends BaseProtocol {
    /**
     * Each entry pairs an int amount with its text; see Price.
     */
    private List<Price> price_options;
    private List<VideoExample> examples;
    /**
     * Plain strings, unlike the other three lists, which hold beans.
     */
    private List<String> audio_tag_options;
    private List<MainJob> occupations;

    public List<Price> getPrice_options() {
        return price_options;
    }

    public void setPrice_options(List<Price> price_options) {
        this.price_options = price_options;
    }

    public List<VideoExample> getExamples() {
        return examples;
    }

    public void setExamples(List<VideoExample> examples) {
        this.examples = examples;
    }

    public List<String> getAudio_tag_options() {
        return audio_tag_options;
    }

    public void setAudio_tag_options(List<String> audio_tag_options) {
        this.audio_tag_options = audio_tag_options;
    }

    public List<MainJob> getOccupations() {
        return occupations;
    }

    public void setOccupations(List<MainJob> occupations) {
        this.occupations = occupations;
    }

    /**
     * price defaults to 0 and price_text to null when the answer leaves them out; the two are
     * stored apart, and neither is derived from the other.
     */
    public static class Price implements Serializable {
        private int price;
        private String price_text;

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public String getPrice_text() {
            return price_text;
        }

        public void setPrice_text(String price_text) {
            this.price_text = price_text;
        }
    }

    /**
     * An occupation group: its title and the jobs under it. select is the app's own mark of the
     * group shown.
     */
    public static class MainJob implements Serializable {
        private String job_title;
        /**
         * Defaults to false, so a freshly read list marks no group until the app sets one.
         */
        private boolean select;
        /**
         * The job names under job_title, as plain strings; null when the group comes without them.
         */
        private List<String> jobs;

        public String getJob_title() {
            return job_title;
        }

        public void setJob_title(String job_title) {
            this.job_title = job_title;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public List<String> getJobs() {
            return jobs;
        }

        public void setJobs(List<String> jobs) {
            this.jobs = jobs;
        }
    }
}
