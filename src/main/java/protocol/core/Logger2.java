/*
 * Sends info and debug messages to an injected IMLog when one is set; otherwise they go to
 * android.util.Log, but only while debugEnabled is true.
 */
package protocol.core;

import android.util.Log;

import com.app.util.IMLog;

public class Logger2 {
    public static IMLog logger;

    /**
     * logger must be non-null, because isDebug is read from it.
     */
    public static void setLogger(IMLog logger){
        Logger2.logger = logger;
        Logger2.debugEnabled = logger.isDebug();
    }

    public static boolean debugEnabled = true;

    public static void info(String tag, String msg){
        if(logger != null){
            logger.logI(tag, msg);
        }
        else if(debugEnabled){
            Log.i(tag, msg);
        }
    }

    public static void debug(String tag, String msg){
        if(logger != null){
            logger.logD(tag, msg);
        }
        else if(debugEnabled){
            Log.d(tag, msg);
        }
    }
}
