package app.bytes;

/**
 * The byte strings a source can be asked to select among.
 */
public final class Options {
    public final ByteString[] byteStrings;

    public Options(ByteString... byteStrings) {
        this.byteStrings = byteStrings;
    }
}
