package backend;

import java.util.List;

/**
 * For the rooms tests: time passing at the backend stand-in, without waiting for it, and what it
 * holds.
 */
public final class RoomsBackdoor {
    private RoomsBackdoor() {
    }

    /** The running PKs end now, as if their time ran out. */
    public static void endPks(BackendServer server) {
        FamilyState fs = FamilyState.of(server);
        synchronized (fs) {
            for (FamilyState.Fight fight : fs.fights) {
                fight.endAt = FamilyState.now() - 1;
            }
        }
    }

    /** The PKs the backend holds: invited room, inviting room, step. */
    public static String fights(BackendServer server) {
        StringBuilder out = new StringBuilder();
        for (FamilyState.Fight fight : FamilyState.of(server).fights) {
            out.append(fight.roomA).append('>').append(fight.roomB).append(':').append(fight.step).append(' ');
        }
        return out.toString().trim();
    }

    public static int lastFightId(BackendServer server) {
        List<FamilyState.Fight> fights = FamilyState.of(server).fights;
        return fights.get(fights.size() - 1).id;
    }

    /** Seat number of the room: "locked", or the id of the user on it (0 when free). */
    public static String seat(BackendServer server, int roomId, int number) {
        FamilyState fs = FamilyState.of(server);
        synchronized (fs) {
            FamilyState.Seat seat = fs.rooms.get(roomId).mics.get(number - 1);
            return seat.locked ? "locked" : String.valueOf(seat.userId);
        }
    }

    /** Whether the user's app has the push channel open. */
    public static boolean online(BackendServer server, int userId) {
        PushServer push = PushServer.of(server.state());
        return push != null && push.isOnline(userId);
    }

    /** The lines said in the PKs so far. */
    public static int pkLines(BackendServer server) {
        int lines = 0;
        for (FamilyState.Fight fight : FamilyState.of(server).fights) {
            lines += fight.messages.size();
        }
        return lines;
    }
}
