/*
 * Front end that gates each log call on LogConfig: it checks the arguments, returns early when
 * logging is disabled, then forwards to whatever LogPrinter LogConfig holds at that moment.
 * Because the printer is read on every call, a setLogImp swap takes effect from the next message
 * without any change here.
 */
package app.log4;

import runtime.ParamChecks;

public final class Logger2 {
    public static final app.log4.Logger2 INSTANCE;

    public final void debug(String tag, String msg) {
        // Arguments are checked before the enabled test, so these checks run even while logging is
        // off.
        ParamChecks.checkNotNullParameter(tag, "tag");
        ParamChecks.checkNotNullParameter(msg, "msg");
        if (!LogConfig.INSTANCE.isEnabled()) {
            return;
        }
        LogPrinter logImp = LogConfig.INSTANCE.getLogImp();
        // logImp is a public static field and can be set to null directly, bypassing setLogImp; in
        // that case the message is dropped without output.
        if (logImp != null) {
            logImp.debug(tag, msg);
        }
    }

    public final void info(String tag, String msg) {
        ParamChecks.checkNotNullParameter(tag, "tag");
        ParamChecks.checkNotNullParameter(msg, "msg");
        if (!LogConfig.INSTANCE.isEnabled()) {
            return;
        }
        LogPrinter logImp = LogConfig.INSTANCE.getLogImp();
        if (logImp != null) {
            logImp.info(tag, msg);
        }
    }

    public final void warn(String tag, String msg) {
        ParamChecks.checkNotNullParameter(tag, "tag");
        ParamChecks.checkNotNullParameter(msg, "msg");
        if (!LogConfig.INSTANCE.isEnabled()) {
            return;
        }
        LogPrinter logImp = LogConfig.INSTANCE.getLogImp();
        if (logImp != null) {
            logImp.warn(tag, msg);
        }
    }

    public final void error(String tag, String msg) {
        ParamChecks.checkNotNullParameter(tag, "tag");
        ParamChecks.checkNotNullParameter(msg, "msg");
        if (!LogConfig.INSTANCE.isEnabled()) {
            return;
        }
        LogPrinter logImp = LogConfig.INSTANCE.getLogImp();
        if (logImp != null) {
            logImp.error(tag, msg);
        }
    }

    public final void error(String tag, String msg, Throwable error) {
        ParamChecks.checkNotNullParameter(tag, "tag");
        ParamChecks.checkNotNullParameter(msg, "msg");
        // Unlike the two-argument error, this form also checks the throwable before the printer
        // receives it.
        ParamChecks.checkNotNullParameter(error, "error");
        if (!LogConfig.INSTANCE.isEnabled()) {
            return;
        }
        LogPrinter logImp = LogConfig.INSTANCE.getLogImp();
        if (logImp != null) {
            logImp.error(tag, msg, error);
        }
    }

    static {
        app.log4.Logger2 logger2 = new app.log4.Logger2();
        INSTANCE = logger2;
    }
}
