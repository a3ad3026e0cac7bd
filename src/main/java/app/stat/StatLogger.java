/*
 * Wraps android.util.Log with a fixed tag and a minimum level, prefixing each message with the
 * calling thread, file and line. Thresholds follow Log's constants: debug needs logLevel at most
 * 3, info 4, warn 5 and error 6, so the default of 2 lets all of them through. Only info checks
 * enabled itself; debug, warn and error obey it only through their IfEnabled wrappers. Every line
 * that is written is followed by a call to Qc21_2.MA5().
 */
package app.stat;

import android.util.Log;

import com.tencent.wxop.stat.Qc21_2;

public final class StatLogger {
    public boolean enabled = true;
    public int logLevel = 2;
    public String tag = "default";

    public StatLogger(String name) {
        this.tag = name;
    }

    public final void debug(Object message) {
        if (this.logLevel <= 3) {
            String result = getCallerInfo();
            if (result == null) {
                // Without caller info the message appears alone; otherwise it reads like
                // "[main(1): Foo.java:42] - message".
                result = message.toString();
            } else {
                result = result + " - " + message;
            }
            Log.d(this.tag, result);
            Qc21_2.MA5();
        }
    }

    public final void debugIfEnabled(Object message) {
        if (this.enabled) {
            debug(message);
        }
    }

    public final void info(Object message) {
        if (this.enabled && this.logLevel <= 4) {
            String result = getCallerInfo();
            if (result == null) {
                result = message.toString();
            } else {
                result = result + " - " + message;
            }
            Log.i(this.tag, result);
            Qc21_2.MA5();
        }
    }

    public final void warn(Object message) {
        if (this.logLevel <= 5) {
            String result = getCallerInfo();
            if (result == null) {
                result = message.toString();
            } else {
                result = result + " - " + message;
            }
            Log.w(this.tag, result);
            Qc21_2.MA5();
        }
    }

    public final void warnIfEnabled(Object message) {
        if (this.enabled) {
            warn(message);
        }
    }

    public final void error(Object message) {
        if (this.logLevel <= 6) {
            String result = getCallerInfo();
            if (result == null) {
                result = message.toString();
            } else {
                result = result + " - " + message;
            }
            Log.e(this.tag, result);
            Qc21_2.MA5();
        }
    }

    public final void errorIfEnabled(Object message) {
        if (this.enabled) {
            error(message);
        }
    }

    public final String getCallerInfo() {
        StackTraceElement[] stacktrace = Thread.currentThread().getStackTrace();
        if (stacktrace == null) {
            return null;
        }
        for (StackTraceElement ste : stacktrace) {
            // Skips native frames, Thread frames such as getStackTrace itself, and this class's
            // own frames, so the first frame left is the code that called the logger.
            if (!ste.isNativeMethod() && !ste.getClassName().equals(Thread.class.getName()) && !ste.getClassName().equals(StatLogger.class.getName())) {
                return "[" + Thread.currentThread().getName() + "(" + Thread.currentThread().getId() + "): " + ste.getFileName() + ":" + ste.getLineNumber() + "]";
            }
        }
        // Null when every frame was skipped; callers then log the bare message.
        return null;
    }

    public final void logException(Throwable tr) {
        if (this.logLevel <= 6) {
            // Logs an empty message together with the throwable, so Log prints its stack trace.
            Log.e(this.tag, "", tr);
            Qc21_2.MA5();
        }
    }

    public final void logThrowable(Throwable tr) {
        if (this.enabled) {
            logException(tr);
        }
    }

    public final void disable() {
        this.enabled = false;
    }
}
