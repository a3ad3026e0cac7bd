/*
 * Hands out loopers from a small pool of HandlerThreads shared through one lazily created
 * instance. Callers take a ticket from nextIndex and pass it to getLooper2, which folds it onto a
 * slot. The first time a slot's index reaches past the list, getLooper2 starts a new thread; when
 * no looper is available it falls back to the main looper.
 */
package app.decode;

import android.os.HandlerThread;
import android.os.Looper;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class FrameDecoderExecutor {
    public ArrayList<HandlerThread> threads = new ArrayList<>();
    public AtomicInteger counter = new AtomicInteger(0);
    public static int threadCount = 4;

    public static class Holder {
        public static final FrameDecoderExecutor instance = new FrameDecoderExecutor();
    }

    public static FrameDecoderExecutor getInstance() {
        return Holder.instance;
    }

    public int nextIndex() {
        return counter.getAndIncrement();
    }

    public synchronized Looper getLooper2(int idx) {
        // With threadCount 4, ticket 6 folds to 2; if threads holds fewer than 3 entries, a new
        // thread is started and appended.
        idx = idx % threadCount;
        if(idx >= threads.size()) {
            HandlerThread thread = new HandlerThread("FrameDecoderExecutor-" + idx);
            thread.start();
            threads.add(thread);
            Looper looper = thread.getLooper();
            // getLooper blocks until the started thread has prepared its looper, and gives null
            // only if that thread is no longer alive.
            return looper == null ? Looper.getMainLooper() : looper;
        } else {
            if (threads.get(idx) != null) {
                Looper looper = threads.get(idx).getLooper();
                return looper == null ? Looper.getMainLooper() : looper;
            } else return Looper.getMainLooper();
        }
    }
}
