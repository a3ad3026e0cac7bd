/*
 * Routes LogPrinter calls to MLog: debug, info and warn all go to MLog.d, and both error forms go
 * to MLog.e.
 */
package app.log3;

import androidx.annotation.NonNull;

import app.log4.LogPrinter;

import com.app.util.MLog;

/**
 * 基于现有的日志工具类的打印函数
 */
public class AppLogger implements LogPrinter {

    @Override
    public void debug(@NonNull String tag, @NonNull String message) {
        MLog.d(tag, message);
    }

    @Override
    public void info(@NonNull String tag, @NonNull String message) {
        MLog.d(tag, message);
    }

    @Override
    public void warn(@NonNull String tag, @NonNull String message) {
        MLog.d(tag, message);
    }

    @Override
    public void error(@NonNull String tag, @NonNull String message) {
        MLog.e(tag, message);
    }

    @Override
    public void error(@NonNull String tag, @NonNull String message, @NonNull Throwable throwable) {
        if(throwable != null) {
            // The throwable text is appended with no separator, so tag "Net", message "fail:" and
            // throwable text "timeout" log "fail:timeout" under tag "Net error".
            message += throwable.getMessage();
        }
        MLog.e(tag + " error", message);
    }
}
