/*
 * Holds process-wide logging settings in static fields that every instance, including INSTANCE,
 * shares; the setters return this so calls can be chained.
 */
package app.log4;

import runtime.ParamChecks;

public final class LogConfig {
    public static LogPrinter logImp;
    /**
     * Starts false by the language default, so nothing is printed until setEnabled(true) is
     * called.
     */
    public static boolean enabled;
    public static final LogConfig INSTANCE;
    public final LogPrinter getLogImp() {
        return logImp;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final LogConfig setLogImp(LogPrinter logImp) {
        ParamChecks.checkNotNullParameter(logImp, "logImp");
        LogConfig.logImp = logImp;
        return this;
    }

    public final LogConfig setEnabled(boolean enabled) {
        LogConfig.enabled = enabled;
        return this;
    }

    static {
        LogConfig logConfig = new LogConfig();
        INSTANCE = logConfig;
        logImp = new AndroidLogPrinter();
    }


}
