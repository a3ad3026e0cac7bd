/*
 * Output contract for Logger2: one method per level, plus error with a throwable.
 */
package app.log4;

public interface LogPrinter {


    void debug(String tag, String msg);


    void info(String tag, String msg);


    void warn(String tag, String msg);


    void error(String tag, String msg);

    void error(String tag, String msg, Throwable error);
}
