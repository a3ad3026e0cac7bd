/*
 * Follows its activity through an application-wide lifecycle callback, registered in onStart and
 * removed in onStop. The callback forwards resume and pause and marks the dialog destroyed when
 * the activity is destroyed. playVideo swaps a fresh VideoView into a given container. The player
 * is released on stop or when the activity is destroyed. Subclasses supply createPresenter, which
 * runs inside the constructor.
 */
package com.app.player;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.app.dialog.BaseDialog;
import com.app.model.form.VideoForm;

import app.core.listener.BaseView;
import app.presenter.ImageLoader;
import app.presenter.Presenter;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * A full-window dialog with a presenter (createPresenter, made first thing) and a video player for
 * a background video. While it shows it follows its activity: onResume and onPause as the
 * activity resumes and pauses, isDestroyed once the activity is gone. Progress goes through the
 * activity; the other BaseView calls are BaseDialog's.
 */
public class VideoViewDialog extends BaseDialog implements BaseView {
    public ImageLoader imageLoader;
    public VideoView videoView;
    public Presenter presenter;
    private final Activity host;
    private boolean destroyed;

    public VideoViewDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
        host = activity;
        // Runs during construction, so an override runs before the subclass's own field
        // initializers and sees those fields unset.
        presenter = createPresenter();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered on every start and removed in onStop, so the callback acts only between the
        // two.
        host.getApplication().registerActivityLifecycleCallbacks(lifecycle);
    }

    @Override
    protected void onStop() {
        // Removed first, so no later activity event reaches onResume or onPause on a stopped
        // dialog.
        host.getApplication().unregisterActivityLifecycleCallbacks(lifecycle);
        if (videoView != null) {
            // The reference is kept, so a later playVideo releases it again before replacing it.
            videoView.release();
        }
        super.onStop();
    }

    public Presenter createPresenter() {
        return null;
    }

    /**
     * Becomes true only through the callback while it is registered, and is never reset.
     */
    public boolean isDestroyed() {
        return destroyed;
    }

    /**
     * Empty hook for subclasses; the callback calls it when the host activity resumes.
     */
    public void onResume() {
    }

    /**
     * Empty hook for subclasses; the callback calls it when the host activity pauses.
     */
    public void onPause() {
    }

    /** Plays the form's video, looped and silent, filling container. */
    public void playVideo(ViewGroup container, VideoForm form) {
        // Returns without touching the current player when the container or form is missing or the
        // url is null or empty.
        if (container == null || form == null || TextUtils.isEmpty(form.url)) {
            return;
        }
        // The earlier player is released and taken out of this container before the new one is
        // added.
        if (videoView != null) {
            videoView.release();
            container.removeView(videoView);
        }
        videoView = new VideoView(getContext());
        container.addView(videoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        videoView.setUrl(form.url);
        videoView.setLooping(true);
        videoView.setMute(true);
        videoView.start();
    }

    /**
     * Null when the activity does not implement BaseView; the progress and network calls then do
     * nothing.
     */
    private BaseView hostView() {
        return host instanceof BaseView ? (BaseView) host : null;
    }

    @Override
    public void showToast(String text) {
        // Null or empty text shows nothing.
        if (!TextUtils.isEmpty(text)) {
            Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showProgress(int resId, boolean canBackExit, boolean show) {
        if (hostView() != null) {
            hostView().showProgress(resId, canBackExit, show);
        }
    }

    @Override
    public void hideProgress() {
        if (hostView() != null) {
            hostView().hideProgress();
        }
    }

    @Override
    public void netUnablePrompt() {
        if (hostView() != null) {
            hostView().netUnablePrompt();
        }
    }

    private final Application.ActivityLifecycleCallbacks lifecycle = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityResumed(@NonNull Activity activity) {
            // Compared by identity, because every activity of the application reports to this
            // callback.
            if (activity == host) {
                onResume();
            }
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
            if (activity == host) {
                onPause();
            }
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
            if (activity == host) {
                // Also covers an activity destroyed while the dialog is still started; the flag
                // stays true afterwards.
                destroyed = true;
                if (videoView != null) {
                    videoView.release();
                }
            }
        }

        @Override
        public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        }
    };
}
