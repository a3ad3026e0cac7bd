package arrays;

public final class ByteArrays {

    /**
     * Copies source[startIndex, endIndex) into destination starting at destinationOffset.
     */
    public static byte[] copy(byte[] source, byte[] destination, int destinationOffset, int startIndex, int endIndex) {
        System.arraycopy(source, startIndex, destination, destinationOffset, endIndex - startIndex);
        return destination;
    }
}
