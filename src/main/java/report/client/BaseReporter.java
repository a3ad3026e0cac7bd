/*
 * Takes in raw messages and message ids from a connection. A worker thread parses the messages and
 * hands them to tag-keyed Subscription objects, and the received ids are reported back over HTTP
 * or the socket. pushMessage fills msgQueue, and runLoop drains it through the subclass hooks
 * parseMessage, getMsgType and getStatusCode. connect starts a single worker and a 500 ms Timer
 * that flushes pending ids and checks subscription timeouts; connectTo calls connect before it
 * opens a SocketProtocol.
 */
package report.client;

import android.text.TextUtils;

import app.executor.ExecutorFacade;
import json.JsonUtil;
import app.update.NotificationHelper;

import com.app.model.RuntimeData;
import com.app.model.form.NotificationForm;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.ReportMsgModel;
import com.app.util.MLog;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

@SuppressWarnings({"rawtypes", "unchecked"})
abstract public class BaseReporter implements ApiHandle, LogFilter {

    // Sets duplicate to true by default; the class name becomes the message type.
    public void subscribe(Class clazz, String subTag, boolean sticky, EventListener listener) {
        addSubscription(clazz.getName(), subTag, sticky, true/* duplicate */, listener);

    }

    public void subscribe(Class clazz, String subTag, boolean sticky,
                          boolean duplicate, EventListener listener) {
        addSubscription(clazz.getName(), subTag, sticky, duplicate, listener);
    }

    public void unsubscribe(Class clazz) {
        unsubscribe(clazz.getName());
    }

    public void setUseHttp(boolean useHttp) {
        this.useHttp = useHttp;
    }

    // Runs on the main executor. For each message type only one listener, the first that the inner
    // HashMap yields, is told the new state.
    @Override
    public void setState(final int state) {
        ExecutorFacade.getInstance().getMainExecutor().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (subscriptions) {
                    for (Map.Entry<String, HashMap<String, EventListener>> typeListeners : subscriptions.entrySet()) {
                        EventListener listener = typeListeners.getValue().entrySet().iterator().next().getValue();
                        if (listener != null)
                            listener.onStateChanged(state);
                    }
                }
            }
        });

    }

    // Empty ids are dropped, and ids already queued are ignored. The report is started at once,
    // although reportViaHttp may put it off to a later timer tick.
    public void addPendingId(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }

        synchronized (pendingIds) {
            if (!this.pendingIds.contains(id)) {
                this.pendingIds.add(id);
            }
        }

        this.reportPending();
    }

    // Unlike addPendingId, this does not check entries for emptiness; a null list is ignored.
    @Override
    public void addPendingIds(List<String> pendingIds) {
        if (pendingIds == null) {
            return;
        }

        synchronized (this.pendingIds) {
            for (int i = 0; i < pendingIds.size(); i++) {
                String id = pendingIds.get(i);
                if (!this.pendingIds.contains(id)) {
                    this.pendingIds.add(id);
                }
            }
        }

        this.reportPending();
    }

    @Override
    public void pushMessage(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        synchronized (msgQueue) {
            MLog.d("msg", "" + msgQueue.size() + " push");
            this.msgQueue.add(msg);
        }
    }

    // Keeps a rolling log. Once it passes 5120 characters, the oldest 2560 are dropped before the
    // append; for example, a 5200-character buffer shrinks to 2640 and then gains the new
    // time-stamped line.
    @Override
    public void appendLog(String log) {
        if (this.logBuffer == null) {
            this.logBuffer = new StringBuffer();
        }

        synchronized (this.logBuffer) {
            if (this.logBuffer.length() > 1024 * 5) {
                this.logBuffer.delete(0, 1024 * 5 / 2);
            }

            long time = System.currentTimeMillis();
            String timeStr = new SimpleDateFormat("HH:mm:ss").format(time);
            this.logBuffer.append(timeStr).append("->").append(log).append("\r\n");
        }
    }

    //report action
    public abstract void sendReport(String ids, RequestDataCallback<GeneralResultP> requestCallback);

    // If this returns null, runLoop skips the message.
    public abstract Object parseMessage(String msg);

    // An empty result also makes runLoop skip the message; the type "status" is handled specially
    // there.
    public abstract String getMsgType(Object msgObj);

    // Read only for "status" messages; a code of -403 stops the protocol.
    public abstract int getStatusCode(Object msg);

    // members
    public WebPresenter protocol = null;
    public LinkedList<String> msgQueue = null;
    // Ids waiting to be reported. Every shown add checks for duplicates, and each report drains
    // the whole list.
    public LinkedList<String> pendingIds = null;


    public HashMap<String, HashMap<String, EventListener>> subscriptions = null;
    public HashMap<String, Subscription> listeners = null;

    public Timer timer = null;
    public Thread workerThread = null;

    // Reused for every socket report; only chat_ids changes between sends.
    public ReportMsgModel reportMsg;
    public long lastReportTime = 0l;
    public StringBuffer logBuffer = new StringBuffer();
    // when set, pending ids are reported over HTTP instead of the socket
    public boolean useHttp = false;

    public BaseReporter() {
        this.msgQueue = new LinkedList<String>();
        this.pendingIds = new LinkedList<String>();
        this.subscriptions = new HashMap<String, HashMap<String, EventListener>>();
        this.listeners = new HashMap<String, Subscription>();
    }

    // Called by the timer every 500 ms; passes 500 to each subscription's timeout check while the
    // listeners lock is held.
    public final void notifyTimeouts() {
        synchronized (this.listeners) {

            for (Map.Entry<String, Subscription> item : this.listeners.entrySet()) {
                item.getValue().checkTimeout(500);
            }
        }
    }

    public void reportPending() {
        if (useHttp) {
            reportViaHttp();
        } else {
            reportViaWs();
        }
    }


    // Throttled: it goes ahead only if more than 5000 ms have passed since the last attempt or
    // more than 100 ids are waiting. For example, with the last attempt at t=0 and 10 ids queued,
    // a call at t=3000 returns and a call at t=6000 sends. The timestamp is updated even when the
    // queue then turns out to be empty.
    public void reportViaHttp() {
        long now = System.currentTimeMillis();
        if ((System.currentTimeMillis() - this.lastReportTime) > 5 * 1000 ||
                this.pendingIds.size() > 100) {
            this.lastReportTime = now;
        } else {
            return;
        }

        if (this.pendingIds.size() == 0) {
            return;
        }

        // Drains the queue into the form "a,b,"; the trailing comma is cut below, which gives
        // "a,b".
        final StringBuffer sb = new StringBuffer();
        synchronized (this.pendingIds) {
            while (this.pendingIds.size() != 0) {
                sb.append(this.pendingIds.removeFirst()).append(",");
            }
        }

        if (sb.length() == 0) {
            return;
        }

        final String ids = sb.substring(0, sb.length() - 1);

        // report
        MLog.i("ws", "http report id=> " + ids);
        this.sendReport(ids, new RequestDataCallback<GeneralResultP>(true) {

            @Override
            public void dataCallback(GeneralResultP resultP) {

                // On a null result or a non-zero error the ids are re-queued one by one. The
                // report that addPendingId then starts is usually throttled, because
                // lastReportTime was just set, so the ids go out on a later tick.
                if (resultP == null || resultP.getError() != 0) {
                    String[] ary = ids.split(",");
                    for (String aryTem : ary) {
                        addPendingId(aryTem);
                    }
                }

            }

        });

    }

    // Not throttled: the whole queue goes out in one message. If protocol is null, the drained
    // ids are not re-queued.
    public void reportViaWs() {

        if (this.pendingIds.size() == 0) {
            return;
        }

        final StringBuffer sb = new StringBuffer();
        synchronized (this.pendingIds) {
            while (this.pendingIds.size() != 0) {
                sb.append(this.pendingIds.removeFirst()).append(",");
            }
        }

        if (sb.length() == 0) {
            return;
        }

        final String ids = sb.substring(0, sb.length() - 1);

        // report
        MLog.d("ws", "ws report id=> " + ids);
        // Created once with a fixed model and action; later calls only replace the id list.
        if (reportMsg == null) {
            reportMsg = new ReportMsgModel();
            reportMsg.setModel("chat");
            reportMsg.setAction("received");
        }
        reportMsg.setChat_ids(ids);

        if (protocol != null) {
            try {
                protocol.send(JsonUtil.toJSONString(reportMsg));
            } catch (Exception ex) {
                ex.printStackTrace();
                synchronized (this.pendingIds) {
                    for (String id : ids.split(",")) {
                        if (!this.pendingIds.contains(id)) {
                            this.pendingIds.add(id);
                        }
                    }
                }
            }
        }
    }


    // Files the listener under msgType and subTag, replacing any earlier listener for that pair,
    // then adds it to the Subscription for that tag. duplicate takes effect only when the
    // Subscription is first created, and sticky can only be switched on: once true, it stays true.
    public final void addSubscription(String msgType, String subTag, Boolean sticky, boolean duplicate, EventListener listener) {

        synchronized (this.subscriptions) {
            HashMap<String, EventListener> listeners = this.subscriptions.get(msgType);
            if (listeners == null) {
                listeners = new HashMap<String, EventListener>();
                this.subscriptions.put(msgType, listeners);
            }

            listeners.put(subTag, listener);
        }

        synchronized (this.listeners) {
            Subscription sub = this.listeners.get(subTag);
            if (sub == null) {
                sub = new Subscription(sticky, duplicate);
                sub.tag = subTag;
                sub.owner = this;
                this.listeners.put(subTag, sub);
            }


            if (!sub.sticky)
                sub.sticky = sticky;


            sub.addListener(listener);
        }

    }

    // Removes the whole message type, then detaches each of its listeners from the Subscription
    // with the same tag; the Subscription itself stays registered.
    public final void unsubscribe(String msgType) {
        synchronized (this.subscriptions) {
            HashMap<String, EventListener> listeners = this.subscriptions.remove(msgType);
            if (listeners == null) {
                return;
            }

            synchronized (this.listeners) {
                for (Map.Entry<String, EventListener> item : listeners.entrySet()) {
                    String subTag = item.getKey();
                    Subscription sub = this.listeners.get(subTag);
                    if (sub != null) {
                        sub.removeListener(item.getValue());
                    }
                }
            }
        }
    }

    // Looks up the tag-keyed listeners map by message type, so only a Subscription whose tag
    // equals that type gets the message. Posting happens while the listeners lock is held.
    public final void dispatch(String msgType, Object msg) {
        synchronized (this.listeners) {
            Subscription sub = this.listeners.get(msgType);


            if (sub == null) {
                return;
            }


            sub.post(msg, 500);
        }
    }

    // Sleeps 500 ms while the queue is empty; otherwise it pops the oldest message, then parses
    // it, gets its type and dispatches it.
    public final void runLoop() {
        while (true) {
        try {
            while (true) {
                if (this.msgQueue.size() == 0) {
                    Thread.sleep(500);
                    continue;
                }

                String msg = null;
                synchronized (this.msgQueue) {
                    msg = this.msgQueue.removeFirst();
                }

                // When debug logging is off, a warning is logged while more than 100 messages are
                // still queued.
                if (MLog.debug) {
                    MLog.d("msg", "" + this.msgQueue.size() + " pop");
                } else if (this.msgQueue.size() > 100) {
                    MLog.w("msg", "msgQueue to large:" + this.msgQueue.size());
                }

                if (TextUtils.isEmpty(msg)) {
                    continue;
                }

                Object tmpMsg = this.parseMessage(msg);
                if (tmpMsg == null) {
                    continue;
                }

                String msgType = this.getMsgType(tmpMsg);
                if (TextUtils.isEmpty(msgType)) {
                    continue;
                }
                // A status code of -403 stops the protocol and reports state 2 to listeners; the
                // message is not dispatched.
                if (msgType.equals("status") && getStatusCode(tmpMsg) == -403) {
                    MLog.e("ws", "403");
                    this.protocol.stop();
                    setState(2);
                    MLog.e("ws", "403 End");
                    continue;
                }
                this.dispatch(msgType, tmpMsg);
            }
        } catch (Exception ex) {
            MLog.i("ws", "出现异常：" + ex.getMessage());
            ex.printStackTrace();
            // Stays in the outer loop so the worker thread keeps consuming after any exception.
        }
        }
    }


    public String fetchLog() {
        return this.drainLog(true);
    }

    // Returns "" when there is no buffer; otherwise it returns the buffer's text and empties it
    // under the buffer's lock.
    public String drainLog(boolean clear) {
        String fullLog = "";
        if (logBuffer == null || logBuffer.length() == 0) {
            if (this.protocol != null) {
                this.protocol.isRunning();
            }
        }

        if (this.logBuffer != null) {
            synchronized (this.logBuffer) {
                fullLog = this.logBuffer.toString();
                this.logBuffer.setLength(0);
            }
        }

        return fullLog;
    }

    public boolean isConnected() {
        if (this.protocol != null) {
            return this.protocol.isConnected();
        }
        return false;
    }

    // connect runs first, so the worker and the timer are running. On the first call protocol is
    // still null at that point, and a SocketProtocol is created here. A running connection is
    // stopped before the protocol reopens with this object as its callback.
    public boolean connectTo(String url) {
        this.connect();

        if (this.protocol == null) {
            this.protocol = new SocketProtocol();
        }

        if (this.protocol.isRunning()) {
            this.stopConnection();
        }

        this.protocol.setCallback(this);
        return this.protocol.open(url);
    }


    // Releases the protocol but keeps the reference, so connectTo reuses the same object.
    public void closeProtocol() {
        if (this.protocol != null) {
            this.protocol.release();
        }
    }

    public void stopConnection() {
        if (this.protocol != null) {
            MLog.i("ws", "stop");
            this.protocol.stop();
        }
    }

    // Synchronized so that concurrent calls cannot start two workers. If the worker is still
    // alive, the method returns after protocol.connect and the existing timer keeps running;
    // otherwise the old timer is cancelled and replaced.
    public synchronized void connect() {
        if (this.protocol != null) {
            this.protocol.connect();
        }

        if (this.workerThread != null && this.workerThread.isAlive()) {
            return;
        }

                /* setup timer */
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                BaseReporter.this.reportPending();
                BaseReporter.this.notifyTimeouts();
            }
        };
        if (this.timer != null) {
            this.timer.cancel();
            this.timer.purge();
        }
        this.timer = new Timer();
        // First run after 500 ms, then every 500 ms: flush the pending ids, then check timeouts.
        this.timer.schedule(task, 500, 500);

        this.workerThread = new Thread(new Runnable() {

            @Override
            public void run() {
                BaseReporter.this.runLoop();
            }

        });
        this.workerThread.start();
    }

    // Shows the form through NotificationHelper, using the context from RuntimeData.
    public void showNotification(NotificationForm form) {
        NotificationHelper.getInstance(RuntimeData.getInstance().getContext()).showWithImage(form);
    }
}
