/*
 * Keeps one process-wide queue of download tasks, indexed by scene and then by URL, plus a list of
 * every registered task in enqueue order. enqueue, remove and cancelScene keep the index, the list
 * and the running counter in step under one lock. A task starts at once if forced or if fewer than
 * maxRunning have started. Otherwise it waits until remove or cancelScene frees a slot and
 * startWaiting starts it.
 */
package download;

import com.app.util.MReentrantLock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

public class DownloadQueue {

    /**
     * Holder idiom: the nested class is initialized on the first getInstance call, and the JVM's
     * class-initialization rules make that happen exactly once across threads.
     */
    private static class DownloadQueueHolder {
        private static DownloadQueue instance = new DownloadQueue();

        static DownloadQueue getInstance() {
            return instance;
        }
    }

    public static DownloadQueue getInstance() {
        return DownloadQueueHolder.getInstance();
    }

    private DownloadQueue() {
    }

    /**
     * Tasks match by scene plus URL, not by identity, so a fresh task object built with the same
     * scene and URL finds the one already registered.
     */
    public DownloadTask findTask(DownloadTask downloadTask) {
        lock.lock();
        try {
            HashMap<String, DownloadTask> weakReference = tasksByScene.get(downloadTask.getScene());
            if (weakReference == null) {
                return null;
            }
            DownloadTask mDownTask = weakReference.get(downloadTask.getUrl());
            if (mDownTask == null) {
                return null;
            }
            return mDownTask;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Cap on concurrently started tasks, which enqueue bypasses when forceDown is true.
     */
    private int maxRunning = 3;
    /**
     * Counts tasks started through the queue, raised in enqueue and startWaiting and lowered in
     * remove and cancelScene.
     */
    private int runningCount = 0;
    /**
     * contains all tasks
     * {scene,{url,task}}
     */
    private HashMap<String, HashMap<String, DownloadTask>> tasksByScene = new HashMap<>();
    /**
     * tasks in the order they were enqueued
     */
    private LinkedList<DownloadTask> waitingTasks = new LinkedList<>();

    /**
     * Guards the scene map, the list and the counter, but remove with tryLock false touches them
     * without taking it.
     */
    private MReentrantLock lock = new MReentrantLock(true);

    /**
     * A duplicate scene/URL is not registered twice; it is only restarted when forced and not
     * already receiving progress. With maxRunning 3 and runningCount 3, an unforced task stays
     * NORMAL in the list until a slot frees.
     */
    void enqueue(DownloadTask downloadTask, boolean forceDown) {
        lock.lock();
        String scene = downloadTask.getScene();
        HashMap<String, DownloadTask> weakReference = tasksByScene.get(scene);
        if (weakReference == null) {
            weakReference = new HashMap<>();
            tasksByScene.put(scene, weakReference);
        } else {
            DownloadTask arrayList = weakReference.get(downloadTask.getUrl());
            if (arrayList != null) {
                if (forceDown && !arrayList.isInProgress()) {
                    arrayList.start();
                }
                lock.unlock();
                return;
            }
        }
        weakReference.put(downloadTask.getUrl(), downloadTask);
        waitingTasks.add(downloadTask);
        if (forceDown || runningCount < maxRunning) {
            runningCount++;
            downloadTask.start();
        }
        lock.unlock();
    }

    /**
     * Any task still present in the list lowers runningCount here, and startWaiting then fills the
     * freed slot; tasks call this with false from their own callbacks.
     */
    public void remove(DownloadTask downloadTask, boolean tryLock) {
        if (tryLock) {
            lock.lock();
        }
        String scene = downloadTask.getScene();
        HashMap<String, DownloadTask> weakTasks = tasksByScene.get(scene);
        if (weakTasks != null) {
            weakTasks.remove(downloadTask.getUrl());
            if (weakTasks.size() == 0) {
                tasksByScene.remove(scene);
            }
        }
        if (waitingTasks.remove(downloadTask)) {
            runningCount--;
        }
        startWaiting();
        if (tryLock) {
            lock.unlock();
        }
    }

    /**
     * start waiting tasks
     */
    private void startWaiting() {
        if (waitingTasks.size() == 0) {
            return;
        }
        // iterate over a copy: starting a local file task removes it from the list
        for (DownloadTask downloadTask : new ArrayList<>(waitingTasks)) {
            if (runningCount >= maxRunning) {
                return;
            }
            if (downloadTask.isNormal()) {
                downloadTask.start();
                runningCount++;
            }
        }
    }

    public void cancelScene(String scene) {
        lock.lock();
        HashMap<String, DownloadTask> downloadTasks = tasksByScene.get(scene);
        if (downloadTasks != null) {
            Set<Map.Entry<String, DownloadTask>> entries = downloadTasks.entrySet();
            for (Map.Entry<String, DownloadTask> entry : entries) {
                DownloadTask task = entry.getValue();
                // Only a listed task that had left the NORMAL state held a slot, so only that case
                // gives one back.
                if (waitingTasks.remove(task) && !task.isNormal()) {
                    runningCount--;
                }
                task.cancel();
            }
            downloadTasks.clear();
            tasksByScene.remove(scene);
            // Slots freed by the cancelled tasks go to other scenes' waiting tasks.
            startWaiting();
        }
        lock.unlock();
    }
}
