package segment;

import java.util.Arrays;

import app.bytes.SegmentedByteString;

public final class SegmentIndex {

    /**
     * Returns the index of the segment holding byte pos. The directory's first entries are the
     * cumulative end offsets, so the segment is the first one whose end is past pos.
     */
    public static int find(SegmentedByteString byteString, int pos) {
        int i = Arrays.binarySearch(byteString.getDirectory(), 0, byteString.getSegments().length, pos + 1);
        return i >= 0 ? i : ~i;
    }
}
