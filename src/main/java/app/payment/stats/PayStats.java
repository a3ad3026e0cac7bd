/*
 * Static wrapper around one shared c_2 instance for payment statistics. init creates it only when
 * none exists, and the log methods forward to it. uploadRecords takes its output for the given
 * channel, hands that to a background StatisticRecordTask and clears the instance. Calls made
 * before init or after an upload are dropped until init runs again.
 */
package app.payment.stats;

import android.content.Context;

import com.alipay.sdk.app.statistic.c_2;

public class PayStats {
    public static c_2 logger;

    public static void init(Context context) {
        if (logger != null) {
            return;
        }
        logger = new c_2(context);
    }

    public static void logEvent(String module, String method, Throwable error, String extInfo) {
        // Copied to a local so that a concurrent uploadRecords setting the field to null cannot
        // slip in between the check and the call.
        c_2 statistic = logger;
        if (statistic == null) {
            return;
        }
        statistic.EO6(module, method, error, extInfo);
    }

    public static void logError(String module, String method, Throwable error) {
        c_2 statistic = logger;
        if (statistic == null) {
            return;
        }
        statistic.MA5(module, method, error);
    }

    public static void logException(String key, Throwable throwable) {
        c_2 statistic = logger;
        if (statistic == null) {
            return;
        }
        // A null throwable records nothing; otherwise its simple class name is passed as the
        // method argument.
        if (throwable != null) {
            statistic.MA5(key, throwable.getClass().getSimpleName(), throwable);
        }
    }

    public static void logRecord(String module, String method, String extInfo) {
        c_2 statistic = logger;
        if (statistic == null) {
            return;
        }
        statistic.zw3(module, method, extInfo);
    }

    public static synchronized void uploadRecords(Context context,String channel) {
        if (logger == null) {
            return;
        }
        String records = logger.lp1(channel);
        saveRecord(context, records);
        logger = null;
    }

    public static void saveRecord(Context context, String records) {
        new Thread(new StatisticRecordTask(context, records)).start();
    }
}
