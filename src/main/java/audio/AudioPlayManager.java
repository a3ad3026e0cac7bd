/*
 * Plays an audio URL through the shared ResourceFileCache and ties its playback events to
 * on-screen animation views and an optional caller PlayCallback. play stores the target view and
 * flags, may show a low-volume tip, and hands the URL with the internal playCallback listener to
 * the cache. The cache's start, stop, complete, error and destroy events then start or stop the
 * AudioAnimator, the SVGA view and the AnsenImageView, and forward to the caller's listener.
 * playSvga and playSvgaWithTag store views whose tag carries the SVGA source and play with no
 * ImageView. release stops the views and drops references, and resume replays the last URL.
 */
package audio;

import player.PlaybackEvents;
import player.ResourceFileCache;

import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;
import android.widget.ImageView;

import com.braletia.shape.AnsenImageView;
import com.app.base.R;
import com.app.model.RuntimeData;
import com.app.svga.SVGAImageView;
import com.app.util.MLog;

import app.api2.AppServices;
import app.executor.ExecutorFacade;
import app.loading.LoadingDialog;

/**
 * Base Audio Voice Play Manager;
 * 基础的音频播放类
 */
public class AudioPlayManager {

    /**
     * Created lazily by a task posted in play; until that task runs, startAnimation skips the
     * ImageView animation.
     */
    private AudioAnimator animator;
    private ImageView imageView;
    private AnsenImageView ansenView;
    private SVGAImageView svgaView;
    /**
     * Drawn into svgaView whenever animations stop; setPlaceholder replaces it.
     */
    private int placeholderRes = R.mipmap.audio_play_placeholder;
    private boolean isRight ;
    private boolean isSelf ;
    /**
     * Remembered so resume can restart the same audio.
     */
    private String audioUrl ;


    /**
     * Views are stopped before the references are cleared, because stopAnimationViews only acts on
     * views that are still set.
     */
    public void release() {
        stopAnimationViews();
        ResourceFileCache.getInstance().reset();
        playCallback = null;
        imageView = null;
        ansenView = null;
        audioUrl = null;
    }

    public void pause(){
        ResourceFileCache.getInstance().pause();
    }

    public boolean isPlaying(){
       return  ResourceFileCache.getInstance().isPlaying();
    }

    /**
     * Caller-facing events; a stop event from the cache is reported as onPause.
     */
    public interface PlayCallback {
        void onPlay();

        void onProgress(int progress);

        void onComplete();

        void onError(String error);

        void onPause();
    }

    private PlayCallback listener;

    public AudioPlayManager() {
        this(null);
    }

    public AudioPlayManager(PlayCallback listener) {
        this.listener = listener;
    }

    /**
     * Each terminal event (stop, complete, error, destroy) stops the views, and all but destroy
     * also notify the caller.
     */
    PlaybackEvents.Listener playCallback = new PlaybackEvents.Listener() {
        @Override
        public void onPlayStart() {
            startAnimation();
            if (listener != null) {
                listener.onPlay();
            }
        }

        @Override
        public void onPlayStop() {
            stopAnimationViews();
            if (listener != null) {
                listener.onPause();
            }
        }

        @Override
        public void onPlayComplete() {
            stopAnimationViews();
            if (listener != null) {
                listener.onComplete();
            }
        }

        @Override
        public void onPlayTime(long time) {
            if (listener != null) {
                // The long time is narrowed to int, so values beyond the int range would wrap.
                listener.onProgress((int) time);
            }
        }

        @Override
        public void onPlayError(String error) {
            stopAnimationViews();
            if (listener != null) {
                listener.onError(error);
            }
        }

        @Override
        public void onPlayDestroy() {
            stopAnimationViews();
        }
    };

    /**
     * 播放音频
     *
     * @param url           播放地址
     * @param view          播放动画的视图
     * @param isSelf        自己还是别人播放的音频
     * @param isRight       是否使用白色的左侧动画图标
     * @param isShowVolOpen 音量为零时是否提示调大音量
     */
    public synchronized void play(Context context, String url, ImageView view, boolean isSelf, boolean isRight, boolean isShowVolOpen) {
        // A null context falls back to the runtime's stored context, which is also used for the
        // audio service and the dialog.
        if (context == null) {
            context = RuntimeData.getInstance().getContext();
        }
        MLog.i("AudioPlayManager", "base play " + url);

        // A blocked session returns before any state changes, so no playback starts and no
        // callbacks fire.
        if (AppServices.getSessionHolder().isBlocked()) {
            return;
        }
        if (animator == null) {
            // Posted to the main executor because the animator's Handler binds to the looper of
            // the thread that constructs it.
            ExecutorFacade.getInstance().getMainExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    animator = new AudioAnimator(listener);
                }
            });
        }

        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audio != null) {
            int originalVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
            // A music-stream volume of 0 shows a tip that closes after 2000 ms; playback still
            // goes ahead.
            if (originalVolume < 1 && isShowVolOpen) {
                LoadingDialog.showDialog(context,"请调大音量后播放",true,true);

                scheduleVolumeTipDismiss();
            }
        }

        imageView = view;
        this.isSelf = isSelf;
        this.isRight = isRight;
        audioUrl = url;
        // From here on, the cache drives the views through playCallback.
        ResourceFileCache.getInstance().play(url, playCallback);
    }

    private void scheduleVolumeTipDismiss() {
        ExecutorFacade.getInstance().getMainExecutor().postDelayed(new Runnable() {
            @Override
            public void run() {
               LoadingDialog.dismiss();
            }
        }, 2000);

    }

    private void startAnimation() {
        // The SVGA source comes from the view's tag, which playSvga or playSvgaWithTag set to the
        // SVGA URL.
        if (svgaView != null && svgaView.getTag() instanceof String) {
            svgaView.setSource((String) svgaView.getTag());
        }
        if (ansenView != null) {
            ansenView.setSelected(true);
        }
        // Both are required; SVGA plays pass a null view, so only the SVGA and Ansen views
        // animate.
        if (imageView != null && animator != null) {
            animator.startAnim(imageView, isSelf, isRight);
        }
    }

    private void stopAnimationViews() {
       // Exceptions are swallowed so that callback handling and release always continue past a
       // failed view update.
       try {
           if (imageView != null && animator != null) {
               animator.stopAnim();
           }
           if (svgaView != null) {
               svgaView.stopAnimation(true);
               svgaView.setImageResource(placeholderRes);
           }
           if (ansenView != null) {
               ansenView.setSelected(false);
           }
       }catch (Exception e){
            // ignored
       }
    }

    /**
     * Shows the volume tip by default.
     */
    public synchronized void play(Context context, String url, ImageView view, boolean isSelf, boolean isRight) {
       play(context,url,view,isSelf,isRight,true);
    }

    public void setPlaceholder(int placeholderRes) {
        this.placeholderRes = placeholderRes;
    }

    /**
     * Does nothing before the first play or after release has cleared the URL.
     */
    public void resume() {
        if (audioUrl==null|| TextUtils.isEmpty(audioUrl)) {
            return;
        }
        ResourceFileCache.getInstance().play(audioUrl, playCallback);
    }

    /**
     * Uses the default, non-white left icons.
     */
    public void play(Context context, String url, ImageView view, boolean isSelf) {
        play(context, url, view, isSelf, false);
    }

    public void playSvga(Context context, String url, SVGAImageView svgaView, AnsenImageView ansenView, String svgaUrl) {
        this.svgaView = svgaView;
        this.ansenView = ansenView;
        if (svgaView != null) {
            svgaView.setTag(svgaUrl);
        }
        if (ansenView != null) {
            ansenView.setTag(svgaUrl);
        }
        // The null view clears imageView, so an ImageView from an earlier play is no longer
        // animated.
        play(context, url, null, false);
    }

    public void playSvgaWithTag(Context context, String url, SVGAImageView svgaView, String svgaUrl) {
        // ansenView is left as an earlier playSvga set it and is still toggled on start and stop.
        this.svgaView = svgaView;
        if (svgaView != null) {
            svgaView.setTag(svgaUrl);
        }
        play(context, url, null, false);
    }
}
