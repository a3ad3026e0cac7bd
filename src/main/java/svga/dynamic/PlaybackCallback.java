/*
 * Listener for playback start, end and pause, and for per-frame progress as a frame index with a
 * percentage.
 */
package svga.dynamic;

public interface PlaybackCallback {
    void onStart();

    void onEnd();

    void onProgress(int frame, double percent);

    void onPause();
}
