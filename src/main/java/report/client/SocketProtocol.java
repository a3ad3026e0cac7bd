/*
 * Keeps at most one OkHttp WebSocket in the socket field. open closes the current socket,
 * remembers the url and sets running. connect reopens that url only while running and when no
 * socket exists. Listener callbacks arrive on OkHttp's threads: onOpen sets connected and reports
 * state 1, and a close or failure reports state 0. A close or failure clears the fields only when
 * it comes from the current socket. stop keeps the url for a later connect; release also forgets
 * it.
 */
package report.client;

import android.text.TextUtils;

import com.app.model.RuntimeData;
import com.app.util.MLog;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * A WebSocket to the server. Each text frame goes to the callback's pushMessage; opening and
 * closing go to setState and to the callback's log. The session id goes along as the "sid" header.
 */
public class SocketProtocol implements WebPresenter {
    private static final String TAG = "ws";

    /**
     * A ping every 30 s keeps the link alive, and a peer that stops answering surfaces as
     * onFailure.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .pingInterval(30, TimeUnit.SECONDS)
            .build();
    private ApiHandle callback;
    private WebSocket socket;
    private String url;
    private volatile boolean running;
    private volatile boolean connected;

    @Override
    public void setCallback(ApiHandle callback) {
        this.callback = callback;
    }

    @Override
    public synchronized boolean open(String url) {
        if (TextUtils.isEmpty(url) || !(url.startsWith("ws://") || url.startsWith("wss://"))) {
            log("bad url " + url);
            return false;
        }
        // Closing first means the old socket's late callbacks fail the identity check in dropped.
        close();
        this.url = url;
        running = true;
        Request.Builder request = new Request.Builder().url(url);
        String sid = RuntimeData.getInstance().getSid();
        if (sid != null) {
            request.header("sid", sid);
        }
        socket = client.newWebSocket(request.build(), new Listener());
        log("open " + url);
        return true;
    }

    @Override
    public synchronized void connect() {
        // A socket that is still connecting is non-null, so connect never starts a second one.
        // After a drop, running stays true, which lets connect reopen the url.
        if (url != null && running && !connected && socket == null) {
            open(url);
        }
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public void send(String message) {
        // The field is read once because a drop can null it concurrently. WebSocket.send returns
        // false when the socket is closing or its queue is full, and both cases throw.
        WebSocket current = socket;
        if (current == null || !current.send(message)) {
            throw new IllegalStateException("not connected");
        }
    }

    @Override
    public synchronized void stop() {
        running = false;
        close();
    }

    @Override
    public synchronized void release() {
        stop();
        url = null;
    }

    private void close() {
        if (socket != null) {
            // 1000 is the normal-closure code. Nulling the field makes this socket's own onClosed
            // a stale callback.
            socket.close(1000, null);
            socket = null;
        }
        connected = false;
    }

    private void log(String text) {
        MLog.i(TAG, text);
        if (callback != null) {
            callback.appendLog(text);
        }
    }

    private void state(int state) {
        if (callback != null) {
            callback.setState(state);
        }
    }

    private final class Listener extends WebSocketListener {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            connected = true;
            log("connected");
            state(1);
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            if (callback != null) {
                callback.pushMessage(text);
            }
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            dropped(webSocket, "closed " + code + " " + reason);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            dropped(webSocket, "failure " + t);
        }

        private void dropped(WebSocket webSocket, String why) {
            // Locks the outer instance, the same lock the synchronized methods use.
            synchronized (SocketProtocol.this) {
                if (socket != webSocket) {
                    return;
                }
                socket = null;
                connected = false;
            }
            // Logging and state reporting happen outside the lock.
            log(why);
            state(0);
        }
    }
}
