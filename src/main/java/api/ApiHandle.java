package api;

import android.content.Context;

import com.app.model.net.HTTPCaller;

/**
 * What the main screen holds on the app's behalf while it lives.
 */
public class ApiHandle {

    /**
     * Drops the requests still waiting for an answer: nobody is left to take them.
     */
    public static void release(Context context) {
        HTTPCaller.Instance().cancelAll();
    }
}
