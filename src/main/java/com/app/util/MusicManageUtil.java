package com.app.util;

import video.agora.AgoraEngineProxy;

/**
 * The music a room plays to its listeners, which the RTC engine mixes into the room's audio.
 */
public class MusicManageUtil {
    public static final Companion Companion = new Companion();
    private static MusicManageUtil instance;

    public static final class Companion {
        private Companion() {
        }

        public synchronized MusicManageUtil getInstance() {
            if (instance == null) {
                instance = new MusicManageUtil();
            }
            return instance;
        }
    }

    /** Stops the music. */
    public void release() {
        AgoraEngineProxy.getInstance().stopEngine();
    }
}
