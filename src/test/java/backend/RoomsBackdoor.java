package backend;

import java.util.List;

/**
 * For the rooms tests: time passing at the backend stand-in, without waiting for it.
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

    /** The lines said in the PKs so far. */
    public static int pkLines(BackendServer server) {
        int lines = 0;
        for (FamilyState.Fight fight : FamilyState.of(server).fights) {
            lines += fight.messages.size();
        }
        return lines;
    }
}
