package com.app.util;

public class BaseConst {

    public static final class OTHER {
        /** Wait, vibrate, wait, vibrate (ms): the pattern of an incoming call. */
        public static final long[] CHAT_VIBRATE_PATTERN = {0, 400, 300, 400};
    }
}
