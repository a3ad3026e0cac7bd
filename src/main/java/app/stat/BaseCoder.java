/*
 * Shared result holder for coders: an output buffer and a count of how many of its bytes are
 * filled.
 */
package app.stat;

public abstract class BaseCoder {
    public byte[] output;
    public int outputLength;
}
