/*
 * Describes one file download, built with chained with-methods, that reports each state change
 * through an EventBus post and an optional callback. enqueue first accepts a cached file whose
 * size and MD5 match and marks success without downloading. Otherwise it hands the task to
 * DownloadQueue, which calls start. start either accepts a non-http URL as a local path or runs an
 * HTTP download whose handler records progress. On finish the handler removes the task from the
 * queue, and an MD5 mismatch triggers a limited number of fresh retries.
 */
package download;

import android.content.Context;
import android.text.TextUtils;

import com.app.core.R;
import com.app.model.RuntimeData;
import com.app.model.form.Form;
import com.app.model.net.DownloadFileHandler;
import com.app.model.net.HTTPCaller;
import com.app.model.net.Header;
import com.app.model.net.RequestDataCallback;
import com.app.util.FileUtil;
import com.app.util.MLog;
import com.app.util.RSAUtil;
import com.app.util.Util;

import java.io.File;
import java.lang.ref.SoftReference;
import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;

import app.executor.ExecutorFacade;

public class DownloadTask extends Form {
    public static final String SCENE_DEFAULT = "default";
    private DownloadFileHandler handler;
    /**
     * Status moves from NORMAL to STARTED in start, then to PROGRESS on each progress update, and
     * ends at SUCCESS, FAIL or CANCEL; the queue only starts NORMAL tasks.
     */
    private static final int ST_NORMAL = 0;
    private static final int ST_STARTED = 1;
    private static final int ST_SUCCESS = 2;
    private static final int ST_FAIL = 3;
    private static final int ST_PROGRESS = 4;
    private static final int ST_CANCEL = 5;
    private int status;
    private String url;
    private String logTag = "down";

    private long totalSize;
    private long downloadedSize;
    private String filePath;
    private String title;
    private boolean openWhenSuccess = false;
    private boolean resumable;
    private String scene;
    /**
     * Held softly, so the garbage collector may clear it and the caller must keep its own strong
     * reference to keep receiving updates.
     */
    private SoftReference<RequestDataCallback<DownloadTask>> callback;
    private String expectedMd5;

    /**
     * A downloaded file that fails the MD5 check raises retryCount, and the task fails once it
     * exceeds maxRetryCount; with 3, the fourth mismatch ends it.
     */
    private int maxRetryCount = 3;
    private int retryCount;

    public DownloadTask withMaxRetryCount(int max) {
        this.maxRetryCount = max;
        return this;
    }

    /**
     * Tasks already started or progressing are not queued again; a cache hit notifies success
     * without touching the queue.
     */
    public DownloadTask enqueue(boolean forceDown) {
        if (useCacheIfPresent()) {
            return this;
        }
        if (isRunning() || isInProgress()) {
            MLog.w(logTag, "already started:" + url);
            return this;
        }
        DownloadQueue.getInstance().enqueue(this, forceDown);
        return this;
    }

    public DownloadTask withOpenWhenDone(boolean open) {
        this.openWhenSuccess = open;
        return this;
    }

    /**
     * filePath defaults to the cache path derived from the URL, and that path is also where start
     * downloads to. A file counts only if its size matches, or the size is unknown (0), and its
     * MD5 passes.
     */
    private boolean useCacheIfPresent() {
        if (TextUtils.isEmpty(filePath)) {
            this.filePath = FileUtil.getCacheFilePath(url);
        }
        if (isFile(this)) {
            if (checkMd5(this)) {
                status = ST_SUCCESS;
                notifyChanged(this);
                MLog.i(logTag, "already in cache:" + url);
                return true;
            }
        }
        return false;
    }

    public String getTitle() {
        return title;
    }

    private int percent;
    private float speed;
    private DecimalFormat speedFormat = new DecimalFormat("#.##");

    public boolean isNormal() {
        return status == ST_NORMAL;
    }

    public boolean isSuccess() {
        return status == ST_SUCCESS;
    }

    public boolean isFail() {
        return status == ST_FAIL;
    }

    public boolean isInProgress() {
        return status == ST_PROGRESS;
    }

    public boolean isRunning() {
        return status == ST_STARTED;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @return percent
     */
    public int getPercent() {
        return percent;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    /**
     * Speed is in bytes per second, so 10485760 total, 5242880 downloaded at 1048576 gives 5
     * seconds; no speed yet yields 0.
     */
    public float getRemainingSeconds() {
        long remainingSize = totalSize - downloadedSize;
        if (speed <= 0) {
            return 0;
        }
        return remainingSize / speed;
    }

    /**
     * For 125.7 seconds this gives 2 minutes and 5 seconds; below a minute it falls to the seconds
     * format.
     */
    public String getRemainingTimeText() {
        float remainingSeconds = getRemainingSeconds();
        int minutes = ((int) remainingSeconds) / 60;
        Context context = RuntimeData.getInstance().getContext();
        String remainingTime = null;
        if (minutes > 0) {
            remainingTime = String.format(context.getString(R.string.notify_time_minute), minutes, ((int) remainingSeconds) % 60);
        } else {
            int seconds = (int) remainingSeconds;
            if (remainingSeconds > 1) {
                seconds = (int) remainingSeconds;
            } else if (remainingSeconds > 0) {
                // A fraction such as 0.4 is shown as 1 second rather than 0, so an unfinished
                // download never reads zero.
                seconds = 1;
            } else {
                seconds = 0;
            }
            remainingTime = String.format(context.getString(R.string.notify_time_second), seconds);
        }
        return remainingTime;
    }

    public String getSpeedText() {
        return formatSpeed(speed);
    }

    public DownloadTask setCallback(RequestDataCallback<DownloadTask> callback) {
        this.callback = new SoftReference<>(callback);
        return this;
    }

    /**
     * No expected MD5 means any file passes; an exception while hashing counts as a mismatch.
     */
    private boolean checkMd5(DownloadTask task) {
        if (TextUtils.isEmpty(task.expectedMd5)) {
            return true;
        }
        try {
            String md5 = RSAUtil.getMd5ByFile(new File(task.filePath));
            if (TextUtils.equals(md5, task.expectedMd5)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * A totalSize of 0 means the size is not known yet, so the file passes on existence alone.
     */
    private boolean isFile(DownloadTask task) {
        File file = new File(task.filePath);
        if (file.exists() && (task.totalSize == 0 || task.totalSize == file.length())) {
            return true;
        }
        return false;
    }

    /**
     * Zero or negative speed gives an empty string. For 2097152 bytes/s, kbps is 2048 and m is
     * 2.0, giving "2M/s". For 512000, kbps is 500 and the raw float gives "500.0K/s".
     */
    private String formatSpeed(float speed) {
        StringBuffer speedBuffer = new StringBuffer();
        if (speed > 0) {
            // KB
            float kbps = speed / 1024;
            double m = 0;
            // M
            if (kbps > 1000) {
                m = kbps / 1024d;
            }
            if (m > 0.8d) {
                speedBuffer.append(speedFormat.format(m));
                speedBuffer.append("M/s");
            } else if (kbps > 0) {
                speedBuffer.append(kbps);
                speedBuffer.append("K/s");
            } else {
                speedBuffer.append(speed);
                speedBuffer.append("B/s");
            }
        }
        return speedBuffer.toString();
    }

    public void start() {
        // An empty URL is rejected here with the same log line as a running task.
        if (isRunning() || TextUtils.isEmpty(url)) {
            MLog.w(logTag, "already started:" + url);
            return;
        }
        status = ST_STARTED;
        MLog.i(logTag, "start down:" + url);
        // A URL not starting with "http" is used directly as the file path and succeeds at once.
        // remove runs without locking because the queue calls start while holding its lock.
        if (!url.startsWith("http")) {
            DownloadQueue.getInstance().remove(this, false);
            filePath = url;
            status = ST_SUCCESS;
            notifyChanged(this);
            return;
        }
        // The handler gets the current filePath, totalSize and resumable flag, so a retry built
        // after resumable is cleared starts with resumable false.
        handler = new DownloadFileHandler(url, filePath, totalSize, resumable) {
            @Override
            public void onProgress(long currentSize, long totalSize, float progress, float networkSpeed) {
                if (MLog.debug) {
                    MLog.i(logTag, "progress:" + progress + ",speed:" + networkSpeed);
                }
                // totalSize is overwritten with the server's figure, which later feeds the
                // remaining-time estimate and the cache size check.
                status = ST_PROGRESS;

                percent = (int) progress;
                speed = networkSpeed;
                DownloadTask.this.totalSize = totalSize;
                downloadedSize = currentSize;
                notifyChanged(DownloadTask.this);
            }

            @Override
            public void onFailure(int statusCode, byte[] responseBody) {
                super.onFailure(statusCode, responseBody);
                MLog.i(logTag, "down fail:" + url);
                // Failure gives the queue slot back so a waiting task can start.
                DownloadQueue.getInstance().remove(DownloadTask.this, false);
                status = ST_FAIL;
                notifyChanged(DownloadTask.this);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The MD5 is hashed again only for the log line; a hashing error just logs an
                // empty string.
                if (checkMd5(DownloadTask.this)) {
                    String calcMd5 = "";
                    try {
                        calcMd5 = RSAUtil.getMd5ByFile(new File(DownloadTask.this.getFilePath()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    MLog.i(logTag, "down success md5:" + calcMd5);
                    status = ST_SUCCESS;
                    DownloadQueue.getInstance().remove(DownloadTask.this, false);
                    notifyChanged(DownloadTask.this);
                    // The success notification is sent before the file is opened.
                    if (DownloadTask.this.isOpenWhenDone()) {
                        Context context = RuntimeData.getInstance().getContext();
                        Util.openAPK(context, DownloadTask.this.getFilePath());
                        return;
                    }
                } else {
                    // The task stays in the queue during retries, so it keeps its running slot.
                    retryCount++;
                    if (retryCount > maxRetryCount) {
                        DownloadQueue.getInstance().remove(DownloadTask.this, false);
                        status = ST_FAIL;
                        notifyChanged(DownloadTask.this);
                        MLog.i(logTag, "down fail,retry max:" + maxRetryCount + "," + url);
                        return;
                    }
                    MLog.i(logTag, "down fail,retry:" + retryCount + "," + url);
                    // Cleared so the next handler is built with resumable false.
                    resumable = false;
                    // The restart runs on a background pool rather than inside this handler
                    // callback.
                    ExecutorFacade.getInstance().getBackPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            DownloadTask.this.start();
                        }
                    });
                }
            }
        };
        HTTPCaller.Instance().downloadFile(url, handler);
    }

    /**
     * Only stops the transfer and marks the task; removing it from the queue is left to
     * DownloadQueue.cancelScene.
     */
    public void cancel() {
        if (handler != null) {
            handler.cancel(true);
        }
        status = ST_CANCEL;
    }

    /**
     * Every change is posted to the default EventBus, and the callback is called only while its
     * soft reference still holds it.
     */
    private static void notifyChanged(DownloadTask downloadTask) {
        EventBus.getDefault().post(downloadTask);
        if (downloadTask.callback != null) {
            RequestDataCallback<DownloadTask> callback = downloadTask.callback.get();
            if (callback != null) {
                callback.dataCallback(downloadTask);
            }
        }
    }

    public static DownloadTask create() {
        return new DownloadTask();
    }

    public DownloadTask withUrl(String url) {
        this.url = url;
        return this;
    }

    public DownloadTask withScene(String scene) {
        this.scene = scene;
        return this;
    }

    public DownloadTask withExpectedMd5(String md5) {
        this.expectedMd5 = md5;
        return this;
    }

    /**
     * An empty scene is replaced with SCENE_DEFAULT and stored, so the queue never keys a task by
     * a null or empty scene.
     */
    public String getScene() {
        if (TextUtils.isEmpty(scene)) {
            this.scene = SCENE_DEFAULT;
        }
        return scene;
    }

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }

    public boolean isOpenWhenDone() {
        return openWhenSuccess;
    }
}
