/*
 * The single instance is created on the first getInstance call, and only then registers with
 * EventBus2 for the "dialog" key, so no event arrives before someone asks for it. onEvent hands
 * each AgoraDialog to every listener through deliver. Callers park dialogs with addPending while
 * another one is showing, and call removePending when it closes. The listener list and the pending
 * map are both guarded by the instance lock, while listeners are always called outside that lock.
 */
package app.videocall;

import android.text.TextUtils;

import com.app.model.protocol.bean.AgoraDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import report.client.EventBus2;
import report.client.EventListener;

/**
 * Hands the calls the server pushes ("dialog" events) to its listeners, on the main thread. A call
 * that comes while another one is on screen waits as pending; when that one is done with, the
 * calls still ringing among the pending ones come again.
 */
public class WebWidgetView implements EventListener {

    public interface DialogListener {
        void onDialogReceived(AgoraDialog dialog);
    }

    private static WebWidgetView instance;

    private final List<DialogListener> listeners = new ArrayList<>();
    /**
     * Keyed by dialog id, so a second addPending with the same id replaces the first;
     * LinkedHashMap keeps arrival order, and removePending redelivers in that order.
     */
    private final Map<String, AgoraDialog> pending = new LinkedHashMap<>();

    public static synchronized WebWidgetView getInstance() {
        if (instance == null) {
            instance = new WebWidgetView();
        }
        return instance;
    }

    private WebWidgetView() {
        EventBus2.getInstance().register(WebWidgetView.class, "dialog", false, this);
    }

    public synchronized void addDialogListener(DialogListener listener) {
        // A listener added twice is still called only once per dialog.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void addPending(AgoraDialog dialog) {
        // A dialog with no id could not be matched or removed later, so it is never parked.
        if (dialog != null && !TextUtils.isEmpty(dialog.getId())) {
            pending.put(dialog.getId(), dialog);
        }
    }

    /** dialog is done with; the pending calls that still ring come again. */
    public void removePending(AgoraDialog dialog) {
        List<AgoraDialog> again = new ArrayList<>();
        synchronized (this) {
            if (dialog != null && dialog.getId() != null) {
                pending.remove(dialog.getId());
            }
            for (AgoraDialog waiting : pending.values()) {
                if (waiting.isCall()) {
                    again.add(waiting);
                }
            }
            // Pending dialogs that are no longer calls are dropped here without being delivered;
            // the map is always empty afterwards.
            pending.clear();
        }
        // Delivery happens after the lock is released, so a listener can call addPending or
        // removePending again without deadlock.
        for (AgoraDialog waiting : again) {
            deliver(waiting);
        }
    }

    private void deliver(AgoraDialog dialog) {
        List<DialogListener> current;
        synchronized (this) {
            // The snapshot lets listeners be added during delivery without a
            // ConcurrentModificationException, and the callbacks run without holding the lock.
            current = new ArrayList<>(listeners);
        }
        for (DialogListener listener : current) {
            listener.onDialogReceived(dialog);
        }
    }

    @Override
    public void onEvent(String key, List events) {
        if (!"dialog".equals(key) || events == null) {
            return;
        }
        for (Object event : events) {
            if (event instanceof AgoraDialog) {
                AgoraDialog dialog = (AgoraDialog) event;
                synchronized (this) {
                    AgoraDialog waiting = pending.get(dialog.getId());
                    // When a pending call's newer event is no longer a call, its entry is removed
                    // so removePending will not ring it again; the event itself is still
                    // delivered.
                    if (waiting != null && !dialog.isCall()) {
                        pending.remove(dialog.getId());
                    }
                }
                deliver(dialog);
            }
        }
    }

    @Override
    public void onStateChanged(int state) {
    }
}
