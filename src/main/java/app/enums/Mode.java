/*
 * Fixed modes, each with a rank, a paired flag and a flagged flag; MODES lists them in rank order,
 * so MODES[i] has rank i for 0 to 4, and only MODE_1_PAIRED is flagged.
 */
package app.enums;

public class Mode {
    public static final Mode
            MODE_0_PAIRED = new Mode(0, true, false);
    @Deprecated
    public static final Mode
            MODE_1_PAIRED = new Mode(1, true, true);
    public static final Mode
            MODE_2 = new Mode(2, false, false),
            MODE_3_PAIRED = new Mode(3, true, false),
            MODE_4_PAIRED = new Mode(4, true, false);

    public Mode(int rank, boolean paired, boolean flag) {
        this.rank = rank;
        this.paired = paired;
        this.flagged = flag;
    }

    public final int rank;
    public final boolean paired, flagged;

    public static final Mode[] MODES = new Mode[]{MODE_0_PAIRED, MODE_1_PAIRED, MODE_2, MODE_3_PAIRED, MODE_4_PAIRED};
}
