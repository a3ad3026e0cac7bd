/*
 * Opens the video-goddess certification as a profile page, hosting the CMMVideoGoddessWidget it
 * creates under a fixed title.
 */
package c.m.videogoddess;

import com.app.activity.BaseWidget;

import app.profile.ProfileWidgetActivity;

/**
 * The video-goddess certification (app://users/video_goddess).
 */
public class VideoGoddessActivity extends ProfileWidgetActivity {

    @Override
    protected BaseWidget createWidget() {
        return new CMMVideoGoddessWidget(this);
    }

    @Override
    protected String pageTitle() {
        return "视频女神认证";
    }
}
