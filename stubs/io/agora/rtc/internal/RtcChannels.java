// Stands in for Agora's servers, which can't be had: the channels of this process and the users in
// each. An engine of the stand-in SDK joins with a listener and hears the others join, leave and
// mute; a party that runs no engine here (the backend stand-in playing the other user) joins and
// leaves by uid alone.
package io.agora.rtc.internal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class RtcChannels {

    /** What a member of a channel hears of the others. */
    public interface Listener {
        void onPeerJoined(int uid);

        void onPeerLeft(int uid);

        void onPeerMuted(int uid, boolean video, boolean muted);
    }

    private static final Listener NOBODY = new Listener() {
        @Override
        public void onPeerJoined(int uid) {
        }

        @Override
        public void onPeerLeft(int uid) {
        }

        @Override
        public void onPeerMuted(int uid, boolean video, boolean muted) {
        }
    };

    private static final Map<String, Map<Integer, Listener>> CHANNELS = new HashMap<>();

    private RtcChannels() {
    }

    /** uid joins channel; the others hear it. Returns the uids that were in it already. */
    public static List<Integer> join(String channel, int uid, Listener listener) {
        List<Listener> others;
        List<Integer> present;
        synchronized (CHANNELS) {
            Map<Integer, Listener> members = CHANNELS.computeIfAbsent(channel, name -> new LinkedHashMap<>());
            members.remove(uid);
            present = new ArrayList<>(members.keySet());
            others = new ArrayList<>(members.values());
            members.put(uid, listener == null ? NOBODY : listener);
        }
        for (Listener other : others) {
            other.onPeerJoined(uid);
        }
        return present;
    }

    /** A party without an engine here joins channel as uid. */
    public static void join(String channel, int uid) {
        join(channel, uid, null);
    }

    public static void leave(String channel, int uid) {
        List<Listener> others;
        synchronized (CHANNELS) {
            Map<Integer, Listener> members = CHANNELS.get(channel);
            if (members == null || members.remove(uid) == null) {
                return;
            }
            others = new ArrayList<>(members.values());
            if (members.isEmpty()) {
                CHANNELS.remove(channel);
            }
        }
        for (Listener other : others) {
            other.onPeerLeft(uid);
        }
    }

    /** uid's video (or audio) in channel went off (muted) or on. */
    public static void mute(String channel, int uid, boolean video, boolean muted) {
        List<Listener> others = new ArrayList<>();
        synchronized (CHANNELS) {
            Map<Integer, Listener> members = CHANNELS.get(channel);
            if (members == null || !members.containsKey(uid)) {
                return;
            }
            for (Map.Entry<Integer, Listener> member : members.entrySet()) {
                if (member.getKey() != uid) {
                    others.add(member.getValue());
                }
            }
        }
        for (Listener other : others) {
            other.onPeerMuted(uid, video, muted);
        }
    }

    /** The uids in channel, in the order they joined. */
    public static List<Integer> members(String channel) {
        synchronized (CHANNELS) {
            Map<Integer, Listener> members = CHANNELS.get(channel);
            return members == null ? new ArrayList<>() : new ArrayList<>(members.keySet());
        }
    }
}
