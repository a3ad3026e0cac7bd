package report.client;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Hands messages to their handler on the main thread, from whatever thread sends them. Each
 * message id from nextId is unique in the process, so handlers can tell their own messages apart.
 */
public class MessageCenter {
    private static final MessageCenter instance = new MessageCenter();

    private final AtomicInteger ids = new AtomicInteger();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static MessageCenter getInstance() {
        return instance;
    }

    public int nextId() {
        return ids.incrementAndGet();
    }

    public void sendMessage(int msg, MessageHandler handler) {
        sendMessage(msg, handler, null);
    }

    public void sendMessage(final int msg, final MessageHandler handler, final Object data) {
        if (handler == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.handleMessage(msg, data);
            }
        });
    }
}
