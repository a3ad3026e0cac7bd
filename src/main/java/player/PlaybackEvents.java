package player;

/**
 * What the app's audio player tells about the one sound it plays.
 */
public final class PlaybackEvents {

    private PlaybackEvents() {
    }

    public interface Listener {
        void onPlayStart();

        /** Paused, or stopped for another sound. */
        void onPlayStop();

        void onPlayComplete();

        /** The position reached, in milliseconds, about twice a second while playing. */
        void onPlayTime(long time);

        void onPlayError(String error);

        /** The player was released. */
        void onPlayDestroy();
    }
}
