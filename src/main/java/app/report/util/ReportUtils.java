/*
 * Static string helpers for reporting: a blank-text check, the JSON body that wraps a log under
 * "logData", and a throwable's printed stack trace as text.
 */
package app.report.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class ReportUtils {

    private ReportUtils() {
    }

    /** Null, empty or only blanks. */
    public static boolean isInvalid(String text) {
        return text == null || text.trim().isEmpty();
    }

    /** The request body of a log upload: {"logData": the log}. */
    public static String buildLogParams(String logData) throws JSONException {
        JSONObject params = new JSONObject();
        params.put("logData", logData);
        return params.toString();
    }

    public static String getStackTrace(Throwable throwable) {
        StringWriter writer = new StringWriter();
        // Whatever printStackTrace writes, including any "Caused by" chain, ends up in the
        // returned string.
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
