/*
 * The download runs on a worker thread and reports back only by posting to the main-thread
 * Handler, so onProgress, onSuccess and onFailure, meant to be overridden, run on that handler's
 * thread. The volatile cancelled flag is shared by the worker loop and each posted callback: the
 * loop stops once it is set, and every posted callback checks it again, so none starts after
 * cancel even if it was queued before.
 */
package com.app.model.net;

import android.os.Handler;

import com.app.util.MLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Receives one file download started by HTTPCaller.downloadFile. The bytes go to filePath + ".tmp"
 * and the file takes its name only when complete, so filePath never holds half a file. A
 * resumable download continues a .tmp left by an earlier attempt.
 */
public class DownloadFileHandler {
    private static final String TAG = "DownloadFileHandler";

    public final String url;
    public final String filePath;
    public long totalSize;
    public boolean resumable;
    private volatile boolean cancelled;

    public DownloadFileHandler(String url, String filePath, long totalSize, boolean resumable) {
        this.url = url;
        this.filePath = filePath;
        this.totalSize = totalSize;
        this.resumable = resumable;
    }

    /**
     * binaryData is null: the file is at filePath.
     */
    public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
    }

    /**
     * The default only logs; download always passes null as binaryData.
     */
    public void onFailure(int statusCode, byte[] binaryData) {
        MLog.i(TAG, "download failed " + statusCode + " " + url);
    }

    /**
     * progress is a percentage (0 to 100), networkSpeed in bytes a second.
     */
    public void onProgress(long currentSize, long totalSize, float progress, float networkSpeed) {
    }

    /**
     * Stops the download at its next block; no callback follows.
     */
    public void cancel(boolean mayInterrupt) {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Blocks the calling thread for the whole transfer, which HTTPCaller.downloadFile runs on its
     * executor. The url parameter, not the field, is the one fetched.
     */
    final void download(String url, Handler mainHandler) {
        File target = new File(filePath);
        File partial = new File(filePath + ".tmp");
        File dir = target.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        // Without resuming, any leftover .tmp is removed, so its length below is 0 and no Range
        // header is sent.
        if (!resumable) {
            partial.delete();
        }
        int status = 0;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            // The bytes already kept; for example, 4096 left by an earlier try asks for
            // bytes=4096-.
            long offset = partial.length();
            if (offset > 0) {
                connection.setRequestProperty("Range", "bytes=" + offset + "-");
            }
            status = connection.getResponseCode();
            // Only 200 and 206 carry the body. Any other status, such as 416 for a range past the
            // end, ends in onFailure, and the .tmp is left in place.
            if (status != HttpURLConnection.HTTP_OK && status != HttpURLConnection.HTTP_PARTIAL) {
                fail(mainHandler, status);
                return;
            }
            // A 206 means the server honoured the range, so bytes are appended after offset. A 200
            // sends the whole file again, so the .tmp is overwritten and counting restarts at 0.
            boolean append = status == HttpURLConnection.HTTP_PARTIAL;
            long done = append ? offset : 0;
            long length = connection.getContentLengthLong();
            // Total is -1 when the server gives no length; otherwise it is the kept bytes plus the
            // body, e.g. 4096 + 6144 = 10240.
            final long total = length < 0 ? -1 : done + length;
            long started = System.currentTimeMillis();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(partial, append)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    // Stops here with the .tmp left as written so far, so a later resumable
                    // download can continue it; no callback is posted.
                    if (cancelled) {
                        return;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    final long current = done;
                    // Counts only this run's bytes over elapsed milliseconds, with at least 1 ms
                    // so there is no division by zero; e.g. 6144 new bytes in 2000 ms give 3072
                    // bytes a second.
                    final float speed = (current - (append ? offset : 0)) * 1000f / Math.max(1, System.currentTimeMillis() - started);
                    // With no known total, no progress is posted at all.
                    if (total > 0) {
                        mainHandler.post(() -> {
                            if (!cancelled) {
                                onProgress(current, total, current * 100f / total, speed);
                            }
                        });
                    }
                }
            }
            // Any old file at filePath goes first, so the rename puts the new one in its place. If
            // renaming fails, onFailure gets the HTTP status even though all bytes arrived, and
            // the complete .tmp stays.
            target.delete();
            if (!partial.renameTo(target)) {
                fail(mainHandler, status);
                return;
            }
            final int code = status;
            // Headers are copied here on the worker thread, before finally disconnects the
            // connection.
            final Header[] headers = headers(connection.getHeaderFields());
            mainHandler.post(() -> {
                if (!cancelled) {
                    onSuccess(code, headers, null);
                }
            });
        } catch (Exception e) {
            // status is still 0 when the failure came before any answer, such as a failed
            // connection; otherwise the answer's status reaches onFailure.
            MLog.e(TAG, url + " " + e);
            fail(mainHandler, status);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void fail(Handler mainHandler, int status) {
        mainHandler.post(() -> {
            if (!cancelled) {
                onFailure(status, null);
            }
        });
    }

    /**
     * Makes one Header per value, so a header with two values gives two entries. The null key,
     * which HttpURLConnection uses for the status line, is skipped.
     */
    private static Header[] headers(Map<String, List<String>> fields) {
        List<Header> headers = new ArrayList<>();
        for (Map.Entry<String, List<String>> field : fields.entrySet()) {
            if (field.getKey() == null) {
                continue;
            }
            for (String value : field.getValue()) {
                headers.add(new Header(field.getKey(), value));
            }
        }
        return headers.toArray(new Header[0]);
    }
}
