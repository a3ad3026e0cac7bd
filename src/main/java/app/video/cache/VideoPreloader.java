/*
 * Schedules serial preloading of video urls through the shared proxy cache. Tasks sit in insertion
 * order keyed by url; preload skips urls already cached, and a single-thread executor runs one
 * download at a time. pausePreload and resumePreload cancel or restart tasks on one side of a
 * priority (list position) threshold and toggle preloadEnabled. getProxyUrl gives the player the
 * proxy address and cancels that url's preload. isCached deletes a finished file under 1 KB and
 * counts a partial file as cached once it reaches 512 KB.
 */
package app.video.cache;

import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VideoPreloader {

    public static VideoPreloader instance;

    public ExecutorService executor = Executors.newSingleThreadExecutor(); // 串行
    /**
     * Keyed by url, so preloading the same url again replaces the entry without cancelling the
     * earlier task object, which may still run.
     */
    public LinkedHashMap<String, PreloadTask> tasks = new LinkedHashMap<>();
    public HttpProxyCacheServer proxyServer;

    public boolean preloadEnabled = true; // 控制预加载开关

    public VideoPreloader(Context context) {
        proxyServer = ProxyCacheHolder.getProxy(context);
    }

    public static VideoPreloader getInstance(Context context) {
        if (instance == null) {
            synchronized (VideoPreloader.class) {
                if (instance == null) {
                    // The application context is stored so the singleton never holds an activity.
                    instance = new VideoPreloader(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    // 添加预加载任务
    public void preload(String originUrl, int position) {

        if (isCached(originUrl)) return;

        PreloadTask task = new PreloadTask();
        task.url = originUrl;
        task.priority = position;
        task.proxy = proxyServer;

        tasks.put(originUrl, task);

        // While disabled the task is only recorded; resumePreload can start it later.
        if (preloadEnabled) {
            task.start(executor);
        }
    }

    // 取消某个任务
    public void cancelPreload(String url) {
        PreloadTask task = tasks.get(url);
        if (task != null) {
            task.cancel();
            // Removed after cancelling, so resumePreload can no longer restart it.
            tasks.remove(url);
        }
    }

    // 恢复预加载
    public void resumePreload(int priority, boolean isHigher) {
        preloadEnabled = true;
        for (Map.Entry<String, PreloadTask> entry : tasks.entrySet()) {
            PreloadTask task = entry.getValue();
            // Example with priority 5: isHigher true starts tasks below 5, false starts tasks
            // above 5; 5 itself is never restarted.
            boolean shouldStart = isHigher ? task.priority < priority : task.priority > priority;
            if (shouldStart && !isCached(task.url)) {
                task.start(executor);
            }
        }
    }

    // 暂停预加载任务
    public void pausePreload(int priority, boolean isHigher) {
        preloadEnabled = false;
        for (Map.Entry<String, PreloadTask> entry : tasks.entrySet()) {
            PreloadTask task = entry.getValue();
            // This is the complement of resume with the same arguments: pause(5, true) cancels
            // priorities 5 and up, and resume(5, true) restarts those below 5. Idle tasks are
            // unaffected, but preloadEnabled false stops preload from starting new ones.
            boolean shouldCancel = isHigher ? task.priority >= priority : task.priority <= priority;
            if (shouldCancel) {
                task.cancel();
            }
        }
    }

    // 取消所有任务
    public void cancelAll() {
        for (Map.Entry<String, PreloadTask> entry : tasks.entrySet()) {
            entry.getValue().cancel();
        }
        // Running downloads stop at their next buffer check even though their entries are already
        // gone.
        tasks.clear();
    }

    // 返回代理地址（供播放器使用）
    public String getProxyUrl(String originUrl) {
        PreloadTask task = tasks.get(originUrl);
        if (task != null) {
            // The entry stays in the map, so a later resumePreload may restart it unless isCached
            // is true by then.
            task.cancel(); // 播放时取消预加载
        }
        return proxyServer.getProxyUrl(originUrl);
    }


    public final boolean isCached(String url) {
        File finalFile = proxyServer.EO6(url);
        if (finalFile.exists()) {
            // 文件已经下载完成
            if (finalFile.length() < 1024) {
                finalFile.delete(); // 文件不完整
                return false;
            } else {
                return true;
            }
        } else {
            // 检查临时缓存文件
            File partialFile = proxyServer.PB11(url);
            if (partialFile.exists()) {
                // 计算临时文件大小
                long length = partialFile.length();

                long CACHE_THRESHOLD = 512 * 1024; // 512 KB
                // 524288 bytes equals PreloadTask's read limit, so a preload that reached its
                // limit counts as cached; for example, 300 KB gives false and 600 KB gives true.
                // Short partial files are kept, not deleted.
                return length >= CACHE_THRESHOLD; // 达到 512 KB 才算已缓存
            } else {
                // 临时文件不存在
                return false;
            }
        }
    }


}
