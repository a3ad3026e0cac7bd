// Stand-in for the app's backend server, which can't be had.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import io.agora.rtc.internal.RtcChannels;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The other side of a call when it has no app connected: the backend plays that user. A call to
 * such a user rings for answer_seconds and is then accepted, or rejected by the users listed in
 * rejects (calls.json "peer"). Once a call is accepted, each side it plays joins the call's media
 * channel (at the Agora stand-in's servers) and leaves it when the call ends.
 */
final class CallPeer {
    private final CallRoutes calls;
    private final JSONObject config;
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "call-peer");
        thread.setDaemon(true);
        return thread;
    });
    /** The lock the call routes answer under. */
    private Object lock = this;

    CallPeer(CallRoutes calls, JSONObject config) {
        this.calls = calls;
        this.config = config == null ? new JSONObject() : config;
    }

    void setLock(Object lock) {
        this.lock = lock;
    }

    /** A call changed (rang, was answered or ended): the sides without an app act on it. */
    void changed(JSONObject dialog) {
        String action = dialog.getString("action");
        int sender = dialog.getIntValue("sender_id");
        int receiver = dialog.getIntValue("receiver_id");
        String channel = dialog.getString("channel_no");
        if ("call".equals(action) && !calls.isOnline(receiver)) {
            answerLater(dialog.getString("id"), receiver);
        } else if ("accept".equals(action)) {
            for (int side : new int[]{sender, receiver}) {
                if (!calls.isOnline(side)) {
                    RtcChannels.join(channel, side);
                }
            }
        } else if (!"call".equals(action)) {
            RtcChannels.leave(channel, sender);
            RtcChannels.leave(channel, receiver);
        }
    }

    private void answerLater(final String id, final int receiver) {
        JSONArray rejects = config.getJSONArray("rejects");
        final String answer = rejects != null && rejects.contains(receiver) ? "reject" : "accept";
        timer.schedule(() -> {
            synchronized (lock) {
                calls.respond(receiver, id, answer);
            }
        }, config.getIntValue("answer_seconds"), TimeUnit.SECONDS);
    }
}
