package com.app.util;

import android.content.Context;
import android.os.Vibrator;

public class VirateUtil {

    /**
     * Vibrates by pattern; repeat is the index to repeat from, -1 for once.
     */
    public static void vibrate(Context context, long[] pattern, int repeat) {
        if (context == null) {
            return;
        }
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(pattern, repeat);
        }
    }
}
