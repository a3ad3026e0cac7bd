/*
 * Holds the in-call control buttons (shrink, camera switch, video mute, audio mute, speaker and
 * gift) and forwards taps to a VideoFunctionListener. updateView sets each button's selected state
 * from the dialog's mute and speaker flags. It chooses which buttons appear from the accept state,
 * call type, audit mode and a screen-capture flag. The narrowVisible field is shared by
 * setDialogNarrowVisible and updateView, so the shrink button's visibility survives later updates.
 */
package com.app.calldialog.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.braletia.shape.AnsenImageView;
import com.app.calldialog.R;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.svga.SVGAImageView;
import com.app.util.MLog;

import app.ui.DebouncedClickListener;

import app.api2.AppServices;

public class VideoFunctionView extends RelativeLayout {

    public AnsenImageView narrowView;
    public AnsenImageView switchCameraView;
    public AnsenImageView muteVideoView;
    public AnsenImageView muteAudioView;
    public AnsenImageView speakerView;
    public SVGAImageView giftView;

    public VideoFunctionListener callback = null;
    /**
     * Remembered choice for the shrink button, re-applied on each accepted update made without
     * screen capture.
     */
    public boolean narrowVisible = true;

    public interface VideoFunctionListener {
        void onNarrow();

        void onSwitchCamera();

        void onMuteVideo();

        void onMuteAudio();

        void onSpeakerToggle();

        void onGiftSend();
    }

    public VideoFunctionView(Context context) {
        this(context, null);
    }

    public VideoFunctionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Same as updateView with screen capture off.
     */
    public void update(AgoraDialog dialog) {
        updateView(dialog, false);
    }

    public void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_video_function, this, true);

        narrowView = view.findViewById(R.id.iv_dialog_narrow);
        switchCameraView = view.findViewById(R.id.iv_switch_camera);
        muteVideoView = view.findViewById(R.id.iv_mute_video);
        muteAudioView = view.findViewById(R.id.iv_mute_audio);
        speakerView = view.findViewById(R.id.iv_speaker);
        giftView = view.findViewById(R.id.svga_gift_send);

        narrowView.setOnClickListener(clickListener);
        switchCameraView.setOnClickListener(clickListener);
        muteVideoView.setOnClickListener(clickListener);
        muteAudioView.setOnClickListener(clickListener);
        speakerView.setOnClickListener(clickListener);
        giftView.setOnClickListener(clickListener);
    }

    public void setCallBack(VideoFunctionListener callback) {
        this.callback = callback;
    }

    /**
     * Applies at once, even before the call is accepted. A later update for an unaccepted or
     * capturing dialog hides the button again.
     */
    public void setDialogNarrowVisible(boolean narrowVisible) {
        this.narrowVisible = narrowVisible;
        narrowView.setVisibility(narrowVisible ? View.VISIBLE : View.INVISIBLE);
    }

    public void updateView(AgoraDialog dialog, boolean capturingScreen) {
        if (dialog == null) {
            return;
        }
        MLog.d("zhangsan","updateView isMuteVideo() "+dialog.isMuteVideo());
        muteVideoView.setSelected(dialog.isMuteVideo());
        muteAudioView.setSelected(dialog.isMuteAudio());
        speakerView.setSelected(dialog.isSpeakerOpen());
        // Before acceptance all six buttons are INVISIBLE and keep their layout space. After
        // acceptance, the gift button shows unless audit mode is on.
        if (dialog.isAccept()) {
            if (AppServices.getSessionHolder().isAuditMode()) {
                giftView.setVisibility(INVISIBLE);
            } else {
                giftView.setVisibility(VISIBLE);
            }
            // During screen capture the five control buttons become INVISIBLE, while the gift
            // button keeps the visibility set just above.
            if (capturingScreen) {
                narrowView.setVisibility(INVISIBLE);
                switchCameraView.setVisibility(INVISIBLE);
                muteVideoView.setVisibility(INVISIBLE);
                muteAudioView.setVisibility(INVISIBLE);
                speakerView.setVisibility(INVISIBLE);
                return;
            }
            narrowView.setVisibility(narrowVisible ? View.VISIBLE : View.INVISIBLE);
            // Audio calls show mute-audio and speaker, and video calls show camera switch and
            // mute-video. The unused pair is GONE, so it takes no layout space.
            if (dialog.isAudio()) {
                switchCameraView.setVisibility(GONE);
                muteVideoView.setVisibility(GONE);
                muteAudioView.setVisibility(VISIBLE);
                speakerView.setVisibility(VISIBLE);
            } else {
                switchCameraView.setVisibility(VISIBLE);
                muteVideoView.setVisibility(VISIBLE);
                muteAudioView.setVisibility(GONE);
                speakerView.setVisibility(GONE);
            }
        } else {
            narrowView.setVisibility(INVISIBLE);
            switchCameraView.setVisibility(INVISIBLE);
            muteVideoView.setVisibility(INVISIBLE);
            muteAudioView.setVisibility(INVISIBLE);
            speakerView.setVisibility(INVISIBLE);
            giftView.setVisibility(INVISIBLE);
        }
    }

    /**
     * Maps the tapped button id to one listener method; with no listener set, taps are dropped.
     */
    public DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onNormalClick(View v) {
            int id = v.getId();
            if (callback == null) {
                return;
            }
            if (id == R.id.iv_dialog_narrow) {
                callback.onNarrow();
            } else if (id == R.id.iv_switch_camera) {
                callback.onSwitchCamera();
            } else if (id == R.id.iv_mute_video) {
                callback.onMuteVideo();
            } else if (id == R.id.iv_mute_audio) {
                callback.onMuteAudio();
            } else if (id == R.id.iv_speaker) {
                callback.onSpeakerToggle();
            } else if (id == R.id.svga_gift_send) {
                callback.onGiftSend();
            }
        }
    };


}
