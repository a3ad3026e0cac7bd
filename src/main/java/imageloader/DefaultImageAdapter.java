/*
 * Implements the image loader with a plain HttpURLConnection that must connect within 10 s and
 * read within 20 s, then decodes the stream with BitmapFactory. Any exception is logged with the
 * URL and yields null, and the connection is disconnected in every case.
 */
package imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.app.util.MLog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the image over HTTP and decodes it, blocking the calling thread.
 */
public class DefaultImageAdapter implements ImageAdapter {

    @Override
    public Bitmap loadImage(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            // try-with-resources closes the stream before the finally block disconnects.
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            MLog.e("DefaultImageAdapter", url + " " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
