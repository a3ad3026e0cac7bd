/*
 * Provides eight static accessors, each allocating and returning a new byte array on every call:
 * six of 32 bytes and two of 16.
 */
package app.data;

public final class DataTables {
    
    // Table 1 - 32 bytes
    public static byte[] getFirstTable() {
        // Because a new array is created per call, a caller that writes into the result changes no
        // array held by any other caller.
        return new byte[32];
    }

    // Table 2 - 32 bytes  
    public static byte[] getSecondTable() {
        return new byte[32];
    }

    // Table 3 - 32 bytes
    public static byte[] getThirdTable() {
        return new byte[32];
    }

    // Table 4 - 32 bytes
    public static byte[] getFourthTable() {
        return new byte[32];
    }

    // Table 5 - 32 bytes
    public static byte[] getFifthTable() {
        return new byte[32];
    }

    // Table 6 - 16 bytes
    public static byte[] getSixthTable() {
        return new byte[16];
    }

    // Table 7 - 16 bytes
    public static byte[] getSeventhTable() {
        return new byte[16];
    }

    // Table 8 - 32 bytes
    public static byte[] getEighthTable() {
        return new byte[32];
    }
}
