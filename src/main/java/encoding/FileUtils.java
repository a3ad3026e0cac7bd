/*
 * Helpers for closing streams and reading a whole file as text, routing every caught exception to
 * logError.
 */
package encoding;

import java.io.CharArrayWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public final class FileUtils {

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                logError(e);
            }
        }
    }

    public static void logError(Throwable throwable) {
    }

    public static String readFileToString(File file) {
        FileReader in = null;
        try {
            in = new FileReader(file);
            final char[] buffer = new char[1024 * 8];
            final CharArrayWriter out = new CharArrayWriter();
            int read;
            // Copies in 8K-char chunks until read returns -1.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return out.toString();

        } catch (Exception exception) {
            // Any failure to open or read makes the method return null.
            logError(exception);
        } finally {
            if (in != null) {
                try {
                    // Closing is attempted even after an exception, and a failed close is also
                    // passed to logError.
                    in.close();
                } catch (Exception e) {
                    logError(e);
                }
            }
        }
        return null;
    }
}
