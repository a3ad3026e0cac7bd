/*
 * Static logging entry points taking a tag and message or a throwable; every body is empty, so
 * calls have no effect.
 */
package app.pay;

/**
 * 统一日志类
 */
public class Logger2 {

	public static void logThrowable(Throwable throwable) {
	}

	public static void logDebug(String tag, String msg) {
	}

	public static void logInfo(String tag, String msg) {
	}

	public static void logWarning(String tag, String msg) {
	}

	public static void logError(String tag, Throwable throwable) {
	}
}
