package player;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.app.model.RuntimeData;
import com.app.util.MLog;

/**
 * The app's audio player: one sound at a time, from a file, the app's assets or a URL. Starting a
 * sound stops the one playing, whose listener hears onPlayStop.
 */
public class ResourceFileCache {
    private static final String TAG = "ResourceFileCache";
    private static final int TICK_MS = 500;
    private static ResourceFileCache instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private PlaybackEvents.Listener listener;
    private boolean paused;

    public static synchronized ResourceFileCache getInstance() {
        if (instance == null) {
            instance = new ResourceFileCache();
        }
        return instance;
    }

    /**
     * Plays a file ("file://" + path or a plain path) or a URL, telling listener what happens.
     */
    public void play(String url, PlaybackEvents.Listener listener) {
        start(url, null, false, AudioManager.STREAM_MUSIC, listener);
    }

    /** Plays a file of this phone, looping when loop is set, on the stream given. */
    public void playLocal(String path, boolean loop, int streamType, boolean notify) {
        start(path, null, loop, streamType, null);
    }

    /**
     * Plays a sound the app names, e.g. "audio/close.mp3": from the app's assets when they hold
     * it, else from the server's address for it.
     */
    public void playRemote(String name, boolean loop, int streamType) {
        Context context = RuntimeData.getInstance().getContext();
        try (AssetFileDescriptor asset = context.getAssets().openFd(name)) {
            start(null, asset, loop, streamType, null);
            return;
        } catch (Exception e) {
            MLog.i(TAG, "not in assets: " + name);
        }
        start(RuntimeData.getInstance().getURL("/" + name), null, loop, streamType, null);
    }

    public boolean isPlaying() {
        try {
            return player != null && player.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    /** Pauses the sound; play starts a sound anew. */
    public void pause() {
        if (isPlaying()) {
            player.pause();
            paused = true;
            handler.removeCallbacks(tick);
            if (listener != null) {
                listener.onPlayStop();
            }
        }
    }

    /** Stops and releases the player; its listener hears onPlayDestroy. */
    public void reset() {
        PlaybackEvents.Listener last = listener;
        release();
        if (last != null) {
            last.onPlayDestroy();
        }
    }

    private void release() {
        handler.removeCallbacks(tick);
        listener = null;
        paused = false;
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private void start(String url, AssetFileDescriptor asset, boolean loop, int streamType, PlaybackEvents.Listener listener) {
        PlaybackEvents.Listener previous = this.listener;
        release();
        if (previous != null && previous != listener) {
            previous.onPlayStop();
        }
        this.listener = listener;
        final MediaPlayer mediaPlayer = new MediaPlayer();
        player = mediaPlayer;
        try {
            mediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setLegacyStreamType(streamType).build());
            if (asset != null) {
                mediaPlayer.setDataSource(asset.getFileDescriptor(), asset.getStartOffset(), asset.getLength());
            } else {
                mediaPlayer.setDataSource(url.startsWith("file://") ? url.substring("file://".length()) : url);
            }
            mediaPlayer.setLooping(loop);
            mediaPlayer.setOnPreparedListener(mp -> {
                if (player != mp) {
                    return;
                }
                mp.start();
                handler.post(tick);
                if (this.listener != null) {
                    this.listener.onPlayStart();
                }
            });
            mediaPlayer.setOnCompletionListener(mp -> {
                if (player != mp) {
                    return;
                }
                PlaybackEvents.Listener done = this.listener;
                release();
                if (done != null) {
                    done.onPlayComplete();
                }
            });
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                fail("error " + what + "/" + extra);
                return true;
            });
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            fail(String.valueOf(e));
        }
    }

    private void fail(String error) {
        MLog.w(TAG, "play failed: " + error);
        PlaybackEvents.Listener failed = listener;
        release();
        if (failed != null) {
            failed.onPlayError(error);
        }
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (isPlaying() && !paused && listener != null) {
                listener.onPlayTime(player.getCurrentPosition());
                handler.postDelayed(this, TICK_MS);
            }
        }
    };
}
