/*
 * Static entry points that take a BaseLogListener; their bodies are empty, so each call returns
 * without doing anything.
 */
package app.log3;

public final class LogBinder {
    public static void attach(BaseLogListener view) {}
    public static void detach(BaseLogListener view) {}
    public static void configure(BaseLogListener view, int logLevel, double sampleRate) {}


}
