package k.i.w.i.m.sendvoice;

/**
 * Where a voice recording stands.
 */
public enum RecordStatus {
    DEFAULT,
    START,
    /** The finger slid up far enough that letting go cancels. */
    PRE_CANCEL,
    UN_PRE_CANCEL,
    STOP,
    CANCEL,
    ERROR
}
