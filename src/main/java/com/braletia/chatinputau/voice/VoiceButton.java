/*
 * Records audio with MediaRecorder into an AAC .m4a file named by the time the press began. start
 * checks permission, opens the recorder and begins a 100 ms tick, which reports duration and
 * volume and ends the take when the helper says time is up. A non-null recordPath marks a
 * recording in progress. finish clears it before stopping, so later ticks, touch ends or a detach
 * do nothing. init and setVoiceListener must both be called before touches act.
 */
package com.braletia.chatinputau.voice;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.app.util.MLog;
import com.braletia.shape.AnsenTextView;

import java.io.File;

import k.i.w.i.m.sendvoice.RecordStatus;
import k.i.w.i.m.sendvoice.VoiceRecordError;
import presenter.WebPresenter;
import voicerecord.VoiceRecordHelper;

/**
 * Hold to talk: pressing starts a recording into the folder given to init, sliding up past the
 * button arms the cancel, letting go sends (or cancels). The recording dialog shows meanwhile; the
 * voice listener hears the outcome.
 */
public class VoiceButton extends AnsenTextView {
    private static final String TAG = "VoiceButton";
    private static final int REQUEST_RECORD_AUDIO = 2001;
    private static final long TICK_MS = 100;

    public Activity activity;
    public String folder;
    public VoiceRecordHelper helper;
    public MediaRecorder recorder;
    /** The file of the recording under way, or null. */
    public String recordPath;
    public long startTime;

    public VoiceButton(Context context) {
        super(context);
    }

    public VoiceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(Activity activity, String folder) {
        this.activity = activity;
        this.folder = folder;
    }

    public void setVoiceListener(WebPresenter listener) {
        helper = new VoiceRecordHelper(listener);
    }

    public boolean isRecording() {
        return recordPath != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a listener or activity, the button behaves as a plain text view.
        if (!isEnabled() || helper == null || activity == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                start();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (isRecording()) {
                    // above the button by its own height: letting go cancels
                    if (event.getY() < -getHeight()) {
                        helper.preCancelRecord();
                    } else {
                        helper.resumeFromPreCancel();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                // Letting go cancels only if the helper was left in the pre-cancel state by the
                // last move.
                finish(helper.status == RecordStatus.PRE_CANCEL);
                return true;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                // A gesture taken away by a parent always discards the take.
                finish(true);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public void start() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO);
            // No recording begins, so the following release finds nothing to finish.
            helper.handleError("请允许使用麦克风后再录音", VoiceRecordError.NO_PERMISSION);
            return;
        }
        File dir = new File(folder);
        dir.mkdirs();
        String path = new File(dir, "voice_" + System.currentTimeMillis() + ".m4a").getAbsolutePath();
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(path);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            MLog.e(TAG, "recorder: " + e);
            // recordPath stays null, so the touches that follow are ignored.
            releaseRecorder();
            helper.handleError("录音失败，请重试", VoiceRecordError.RECORDER);
            return;
        }
        recordPath = path;
        startTime = SystemClock.elapsedRealtime();
        helper.showDialog(activity);
        helper.startRecord(path);
        // recordPath and startTime are set before the first tick, which needs both.
        postDelayed(tick, TICK_MS);
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!isRecording()) {
                return;
            }
            long duration = SystemClock.elapsedRealtime() - startTime;
            helper.notifyDuration(duration);
            helper.notifyVolume(volume());
            if (helper.isTimeUp(duration)) {
                finish(false);
            } else {
                postDelayed(this, TICK_MS);
            }
        }
    };

    /** The loudness since the last call, 0 to 100. */
    private int volume() {
        try {
            // getMaxAmplitude gives the peak since its last call, from 0 to 32767. For example,
            // 16384 × 100 / 32767 gives 50.
            return recorder == null ? 0 : recorder.getMaxAmplitude() * 100 / 32767;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Stops the recording: cancelled (or too short) it is deleted, else it goes to the listener
     * with its length in milliseconds.
     */
    public void finish(boolean cancel) {
        if (!isRecording()) {
            return;
        }
        removeCallbacks(tick);
        String path = recordPath;
        long duration = SystemClock.elapsedRealtime() - startTime;
        // Cleared before the recorder stops, so a second call made while this one runs returns at
        // once.
        recordPath = null;
        boolean stopped = true;
        try {
            recorder.stop();
        } catch (Exception e) {
            MLog.e(TAG, "stop: " + e);
            stopped = false;
        }
        // The recorder is released whatever stop did.
        releaseRecorder();
        if (cancel) {
            new File(path).delete();
            helper.cancelRecord();
        } else if (helper.isTooShort(duration)) {
            new File(path).delete();
            helper.handleError("说话时间太短", VoiceRecordError.TOO_SHORT);
        } else if (!stopped || !new File(path).isFile() || new File(path).length() == 0) {
            helper.handleError("录音失败，请重试", VoiceRecordError.RECORDER);
        } else {
            helper.stopRecord();
            helper.finishRecord(path, duration);
        }
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Leaving the window throws away any take still in progress.
        finish(true);
        super.onDetachedFromWindow();
    }
}
