/*
 * Animates a voice-message icon on an ImageView by stepping through three frames every 500 ms, and
 * leaves it on the third frame when stopped. startAnim cancels any running animation, stores the
 * view and the two flags, then schedules a Timer task. That task posts message 1 to a Handler and
 * advances frameIndex. The Handler runs on the looper of the thread that built the animator and
 * applies the current frame there. stopAnim posts message 100, which shows the resting frame, then
 * cancels the task and the timer.
 */
package audio;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import com.app.base.R;
import com.app.util.MLog;

import java.util.Timer;
import java.util.TimerTask;

public class AudioAnimator {

    /**
     * The listener argument is not stored, so the animator reports nothing back to it.
     */
    public AudioAnimator(AudioPlayManager.PlayCallback listener){

    }

    /**
     * The length of this array (3) is the modulus the timer task uses to wrap frameIndex, so every
     * icon array needs at least this many entries.
     */
    private int[] leftIcons = new int[]{
            R.mipmap.icon_sound_left_1,
            R.mipmap.icon_sound_left_2,
            R.mipmap.icon_sound_left_3
    };
    /**
     * White variants are only reachable on the image path, when isSelf is false and isRight is
     * true.
     */
    private int[] leftWhiteIcons = new int[]{
            R.mipmap.icon_sound_left_1_white,
            R.mipmap.icon_sound_left_2_white,
            R.mipmap.icon_sound_left_3_white
    };
    private int[] rightIcons = new int[]{
            R.mipmap.icon_sound_right_1,
            R.mipmap.icon_sound_right_2,
            R.mipmap.icon_sound_right_3
    };
    private boolean isRight;
    private boolean isSelf;
    private Timer timer = null;
    private TimerTask timerTask = null;
    private int frameIndex = 0;
    ImageView imageView;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (imageView == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    Log.i("ansen", "开始播放 index:" + frameIndex + " mIvAudio:" + imageView);
                    // If the view already shows a drawable, frames replace the image; otherwise
                    // they are applied as the background, where no white variant is offered.
                    if (imageView.getDrawable() != null) {
                        // isSelf takes precedence, so isRight only chooses between white and
                        // default left icons for other people's messages.
                        imageView.setImageResource(isSelf ? rightIcons[frameIndex] : isRight ? leftWhiteIcons[frameIndex] : leftIcons[frameIndex]);
                    } else {
                        imageView.setBackgroundResource(isSelf ? rightIcons[frameIndex] : leftIcons[frameIndex]);
                    }
                    break;
                case 100:
                    if (imageView.getDrawable() != null) {
                        // The resting frame is index 2, the third icon, whatever frame was showing
                        // when stop was requested.
                        imageView.setImageResource(isSelf ? rightIcons[2] : isRight ? leftWhiteIcons[2] : leftIcons[2]);
                    } else {
                        imageView.setBackgroundResource(isSelf ? rightIcons[2] : leftIcons[2]);
                    }
                    removeCallbacks(null);
                    break;
            }
        }
    };

    /**
     * use this method to start playing voice animation
     *
     * @param imageView ImageView instance to switch images
     *
     * @param isSelf whether this voice message belongs to you
     *
     * @param isRight true - white icon version; false - default icon version; only used when isSelf = false
     */
    public void startAnim(ImageView imageView, boolean isSelf, boolean isRight) {
        // Cancelling first keeps a single Timer driving frameIndex even when startAnim is called
        // repeatedly.
        stopAnim();

        this.imageView = imageView;
        this.isSelf = isSelf;
        this.isRight = isRight;

        timerTask = new TimerTask() {
            @Override
            public void run() {
                MLog.i("ansen", "startAudioAnim index:" + frameIndex);
                handler.sendEmptyMessage(1);
                // The handler reads frameIndex when it handles the message, not when it is posted;
                // the wrap works like frameIndex 2 becoming 3 and then 3 % 3 = 0.
                frameIndex = ++frameIndex % leftIcons.length;
            }
        };

        timer = new Timer();
        // First tick fires immediately (delay 0), then every 500 ms on the Timer's own thread.
        timer.schedule(timerTask, 0, 500);
    }

    /**
     * use this method to stop playing voice animation
     */
    public void stopAnim() {
        if (handler != null) {
            // The resting-frame message is posted even when nothing is animating.
            handler.sendEmptyMessage(100);
        }

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

}
