/*
 * Fixed levels pairing a rank with a paired flag; LEVELS holds them by rank, with the paired rank
 * 10 at index 11, for covers to compare and next to step through.
 */
package app.enums;

public class Level2 {
    public final int rank;
    public final boolean paired;


    public Level2(int rank, boolean paired) {
        this.rank = rank;
        this.paired = paired;
    }

    public static final Level2
            LEVEL_0 = new Level2(0, false),
            LEVEL_1_PAIRED = new Level2(1, true),
            LEVEL_2 = new Level2(2, false),
            LEVEL_3_PAIRED = new Level2(3, true),
            LEVEL_4 = new Level2(4, false),
            LEVEL_5_PAIRED = new Level2(5, true),
            LEVEL_6 = new Level2(6, false),
            LEVEL_7_PAIRED = new Level2(7, true),
            LEVEL_8 = new Level2(8, false),
            LEVEL_9_PAIRED = new Level2(9, true),
            LEVEL_10 = new Level2(10, false),
            LEVEL_10_PAIRED = new Level2(10, true);

    public static final Level2[]
            LEVELS = new Level2[]{LEVEL_0, LEVEL_1_PAIRED, LEVEL_2, LEVEL_3_PAIRED,
            LEVEL_4, LEVEL_5_PAIRED, LEVEL_6, LEVEL_7_PAIRED, LEVEL_8, LEVEL_9_PAIRED, LEVEL_10, LEVEL_10_PAIRED};

    /**
     * True for a lower rank, or for an equal rank when this level is unpaired or is the
     * LEVEL_9_PAIRED instance itself (a reference check), so LEVEL_3_PAIRED.covers(LEVEL_3_PAIRED)
     * is false.
     */
    public boolean covers(Level2 l) {
        return rank < l.rank
                || (rank == l.rank) && (!paired || LEVEL_9_PAIRED == this);
    }

    /**
     * Unpaired levels return LEVELS[rank + 1], so LEVEL_2 gives LEVEL_3_PAIRED and LEVEL_10 gives
     * LEVEL_10_PAIRED; paired levels return themselves.
     */
    public Level2 next() {
        if (!paired)
            return LEVELS[rank + 1];
        return this;
    }
}
