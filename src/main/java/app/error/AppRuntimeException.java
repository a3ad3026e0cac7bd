/*
 * Defines a runtime exception type for the app, built only without a message.
 */
package app.error;

/**
 * 框架运行时异常
 */

public class AppRuntimeException extends RuntimeException {
    public AppRuntimeException() {
        super();
    }
}
