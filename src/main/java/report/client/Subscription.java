package report.client;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.executor.ExecutorFacade;

/**
 * The listeners of one tag. Posted events gather for up to the interval and go to every listener
 * as one list, on the main thread. A sticky subscription keeps the last list for listeners that
 * come later; without duplicate, an event equal to one already gathered or last sent is dropped.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class Subscription {
    public String tag;
    public BaseReporter owner;
    public boolean sticky;
    public final boolean duplicate;

    private final List<EventListener> listeners = new ArrayList<>();
    private final List<Object> pending = new ArrayList<>();
    private List<Object> last = new ArrayList<>();
    private long lastSent;

    public Subscription(boolean sticky, boolean duplicate) {
        this.sticky = sticky;
        this.duplicate = duplicate;
    }

    public synchronized void addListener(EventListener listener) {
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        if (sticky && !last.isEmpty()) {
            deliver(java.util.Collections.singletonList(listener), last);
        }
    }

    public synchronized void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    /**
     * One message: a collection's elements are its events, anything else is one event.
     */
    public synchronized void post(Object msg, long interval) {
        Collection events = msg instanceof Collection ? (Collection) msg : java.util.Collections.singletonList(msg);
        for (Object event : events) {
            if (duplicate || !(contains(pending, event) || contains(last, event))) {
                pending.add(event);
            }
        }
        checkTimeout(interval);
    }

    /**
     * Sends what has gathered once interval ms have passed since the last send.
     */
    public synchronized void checkTimeout(long interval) {
        if (pending.isEmpty() || System.currentTimeMillis() - lastSent < interval) {
            return;
        }
        lastSent = System.currentTimeMillis();
        last = new ArrayList<>(pending);
        pending.clear();
        deliver(new ArrayList<>(listeners), last);
    }

    private void deliver(final List<EventListener> to, final List<Object> events) {
        if (to.isEmpty()) {
            return;
        }
        ExecutorFacade.getInstance().getMainExecutor().execute(new Runnable() {
            @Override
            public void run() {
                for (EventListener listener : to) {
                    listener.onEvent(tag, new ArrayList<>(events));
                }
            }
        });
    }

    private static boolean contains(List<Object> events, Object event) {
        String json = JSON.toJSONString(event);
        for (Object other : events) {
            if (other == event || JSON.toJSONString(other).equals(json)) {
                return true;
            }
        }
        return false;
    }
}
