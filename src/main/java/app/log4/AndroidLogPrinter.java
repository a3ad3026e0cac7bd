/*
 * Sends each log level to the matching android.util.Log call and serves as the default LogPrinter
 * that LogConfig installs; every method passes its arguments to ParamChecks before writing
 * anything.
 */
package app.log4;

import runtime.ParamChecks;

import android.util.Log;

public final class AndroidLogPrinter implements LogPrinter {
    @Override
    public void debug(String tag, String message) {
        ParamChecks.checkNotNullParameter(tag, "tag");
        ParamChecks.checkNotNullParameter(message, "msg");
        Log.d(tag, message);
    }

    @Override
    public void info(String tag, String message) {
        ParamChecks.checkNotNullParameter(tag, "tag");
        ParamChecks.checkNotNullParameter(message, "msg");
        Log.i(tag, message);
    }

    @Override
    public void warn(String tag, String message) {
        ParamChecks.checkNotNullParameter(tag, "tag");
        ParamChecks.checkNotNullParameter(message, "msg");
        Log.w(tag, message);
    }

    @Override
    public void error(String tag, String message) {
        ParamChecks.checkNotNullParameter(tag, "tag");
        ParamChecks.checkNotNullParameter(message, "msg");
        Log.e(tag, message);
    }

    /**
     * This form passes the throwable on, so Log.e can append its stack trace to the message; the
     * throwable goes through the same argument check as tag and message.
     */
    @Override
    public void error(String tag, String message, Throwable throwable) {
        ParamChecks.checkNotNullParameter(tag, "tag");
        ParamChecks.checkNotNullParameter(message, "msg");
        ParamChecks.checkNotNullParameter(throwable, "error");
        Log.e(tag, message, throwable);
    }
}
