package com.app.model.protocol;

/**
 * What the home screen shows for the session user: the top background, the ranking page, the
 * birthday cake and the ball-throwing feature.
 */
public class ClientConfigP extends BaseProtocol {
    private boolean is_birthday;
    private boolean is_support_throw_ball;
    private String home_bg_url;
    private String rank_client_url;

    public boolean isIs_birthday() {
        return is_birthday;
    }

    public void setIs_birthday(boolean is_birthday) {
        this.is_birthday = is_birthday;
    }

    public boolean isIs_support_throw_ball() {
        return is_support_throw_ball;
    }

    public void setIs_support_throw_ball(boolean is_support_throw_ball) {
        this.is_support_throw_ball = is_support_throw_ball;
    }

    public String getHome_bg_url() {
        return home_bg_url;
    }

    public void setHome_bg_url(String home_bg_url) {
        this.home_bg_url = home_bg_url;
    }

    public String getRank_client_url() {
        return rank_client_url;
    }

    public void setRank_client_url(String rank_client_url) {
        this.rank_client_url = rank_client_url;
    }
}
