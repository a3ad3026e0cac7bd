/*
 * Carries the text fields of one rank entry, set step by step on the nested Builder and then fixed
 * by build(), which hands the builder to the constructor. The constructor copies context, title,
 * tags, subtitle and rankUrl into final fields that the getters return. Any of these that was
 * never set stays null.
 */
package app.model.rank;

public class ItemInfo {

    public final String context;
    public final String title;
    /**
     * Holds the same array the builder held, not a copy, so later writes to that array show
     * through getTags.
     */
    public final String[] tags;
    public final String subtitle;
    public final String rankUrl;

    public String getRankUrl() {
        return rankUrl;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getContext(){
        return context;
    }

    public String getTitle(){
        return title;
    }

    public String[] getTags(){
        return tags;
    }

    /**
     * Mutable holder whose setters each return the same builder so calls can be chained. build
     * reads its fields without clearing them, so one builder can produce several items.
     */
    public static class Builder {
        public String context;
        public String title;
        public String[] tags;

        public String[] images;
        public String subtitle;
        public String rankUrl;
        public String footer;
        public String badge;


        public Builder setContext(String context) {
            this.context = context;
            return this;
        }

        public Builder setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTags(String[] tags) {
            this.tags = tags;
            return this;
        }

        public Builder setImages(String[] images) {
            this.images = images;
            return this;
        }

        public Builder setRankUrl(String rankUrl) {
            this.rankUrl = rankUrl;
            return this;
        }

        public Builder setBadge(String badge) {
            this.badge = badge;
            return this;
        }

        /**
         * Each call makes a new ItemInfo from the builder's values at that moment.
         */
        public ItemInfo build(){
            return new ItemInfo(this);
        }

    }

    public ItemInfo(Builder builder) {
        this.context = builder.context;
        this.title = builder.title;
        this.tags = builder.tags;
        this.subtitle = builder.subtitle;
        this.rankUrl = builder.rankUrl;
    }
}
