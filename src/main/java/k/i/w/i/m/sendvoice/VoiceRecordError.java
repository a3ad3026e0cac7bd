package k.i.w.i.m.sendvoice;

/**
 * Why a voice recording failed.
 */
public enum VoiceRecordError {
    /** The microphone may not be used. */
    NO_PERMISSION,
    /** The recorder could not start or stop. */
    RECORDER,
    /** Shorter than the shortest message. */
    TOO_SHORT
}
