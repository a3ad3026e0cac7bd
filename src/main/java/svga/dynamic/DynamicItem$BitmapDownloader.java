/*
 * Fetches an image with an HTTP GET and a 20-second connect timeout, then decodes the body with
 * BitmapFactory. On success it posts a BitmapPoster to the handler, so the owner's putBitmap runs
 * on that handler's thread. On any failure the owner is left unchanged, and exceptions are only
 * printed. This covers a connection that is not HTTP, a network error and a body that cannot be
 * decoded.
 */
package svga.dynamic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import app.io.ResourceCloser;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads a bitmap and hands it to the owner on the handler's thread.
 */
public final class DynamicItem$BitmapDownloader implements Runnable {
    public final DynamicItem owner;
    public final String url;
    public final Handler handler;
    public final String forKey;

    @Override
    public final void run() {
        HttpURLConnection connection;
        try {
            URLConnection urlConnection = new URL(this.url).openConnection();
            // A connection that is not an HttpURLConnection becomes null, and the run then ends
            // without doing anything.
            connection = urlConnection instanceof HttpURLConnection ? (HttpURLConnection) urlConnection : null;
        } catch (IOException e) {
            // A malformed URL or a failed open is only printed, and the owner receives no bitmap.
            e.printStackTrace();
            return;
        }
        if (connection != null) {
            try {
                connection.setConnectTimeout(20000);
                connection.setRequestMethod("GET");
                connection.connect();
                InputStream inputStream = connection.getInputStream();
                // Keeps any throwable from the decode step and passes it with the stream to
                // closeSuppressed in the finally block.
                Throwable primary = null;

                try {
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    // decodeStream returns null for data it cannot decode, and in that case
                    // nothing is posted.
                    if (bitmap != null) {
                        this.handler.post(new DynamicItem$BitmapDownloader$BitmapPoster(bitmap, this));
                    }
                } catch (Throwable t) {
                    primary = t;
                    throw t;
                } finally {
                    ResourceCloser.closeSuppressed(inputStream, primary);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Disconnect runs on every path once a connection exists, and any error it throws
                // is swallowed.
                try {
                    connection.disconnect();
                } catch (Throwable ignored) {
                }
            }
        }
    }

    public DynamicItem$BitmapDownloader(DynamicItem owner, String url, Handler handler, String forKey) {
        this.owner = owner;
        this.url = url;
        this.handler = handler;
        this.forKey = forKey;
    }
}
