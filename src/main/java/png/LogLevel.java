package png;

import java.io.IOException;

import app.gif.io.BinaryReader;

/**
 * A PNG chunk: a 4-character type and a body that each kind of chunk reads for itself.
 */
public abstract class LogLevel {

    /**
     * The type as an int, first character in the lowest byte: the value a little-endian read of
     * the type bytes gives (see BinaryReader.matchesTag).
     */
    public static int chunkTypeOf(String type) {
        return (type.charAt(0) & 0xff)
                | (type.charAt(1) & 0xff) << 8
                | (type.charAt(2) & 0xff) << 16
                | (type.charAt(3) & 0xff) << 24;
    }

    /**
     * Reads the chunk body, after its length and type.
     */
    public abstract void readData(BinaryReader reader) throws IOException;
}
