/*
 * Runnable that warms the video cache for one url by reading it through the HttpProxyCacheServer's
 * local proxy URL, which makes the proxy store the bytes, and stops after about 512 KB or on
 * cancel. running and cancelled are volatile flags shared between the caller and the executor
 * thread; start submits only when the task is not already running, and run resets both flags when
 * it ends so the task can be started again.
 */
package app.video.cache;

import com.danikula.videocache.HttpProxyCacheServer;
import xyz.doikki.videoplayer.util.L;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;

public class PreloadTask implements Runnable {
    public String url;
    public HttpProxyCacheServer proxy;
    public int priority; // 可选优先级
    public volatile boolean running;
    public volatile boolean cancelled;

    /**
     * Only takes effect while the task is queued or running; on an idle task it does nothing.
     */
    public void cancel() {
        if (running) {
            cancelled = true;
        }
    }

    /**
     * cancelled is cleared before the running check, so starting a task that is still queued or
     * reading revives it instead of submitting it twice.
     */
    public void start(ExecutorService executor) {
        cancelled = false;
        if (running) return;
        running = true;
        executor.submit(this);
    }

    @Override
    public void run() {
        if (!cancelled) {
            download();
        }
        running = false;
        cancelled = false;
    }

    public final void download() {

        L.i("开始预加载：" + priority);
        HttpURLConnection conn = null;
        try {
            String proxyUrl = proxy.getProxyUrl(url);
            URL videoUrl = new URL(proxyUrl);
            conn = (HttpURLConnection) videoUrl.openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);

            InputStream in = new BufferedInputStream(conn.getInputStream());
            byte[] buffer = new byte[8192];
            // total starts at -1 so that it stays -1 only when no read returned data; after a
            // first read of n bytes it equals n - 1.
            int total = -1;
            int len;

            // 512 * 1024 = 524288; because total starts at -1, the loop breaks once 524289 bytes
            // have been read.
            int DOWNLOAD_SIZE = 512 * 1024;
            while ((len = in.read(buffer)) != -1) {
                total += len;
                // Cancellation is checked after each buffer, so at most one more 8192-byte read
                // follows a cancel.
                if (cancelled || total >= DOWNLOAD_SIZE) {
                    break; // 中途取消或下载完成
                }
            }

            // 没有读到任何数据时删除缓存文件
            if (total == -1) {
                File tmpFile = proxy.EO6(url);
                if (tmpFile.exists()) {
                    tmpFile.delete();
                }
            }

        } catch (Exception e) {
            // 忽略错误
        } finally {
            // Runs after success, failure or an early break alike; exceptions are swallowed, so a
            // failed preload leaves no trace.
            if (conn != null) conn.disconnect();

        }
    }
}
