package collections;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ListUtils {

    private ListUtils() {
    }

    /** A new list holding the array's elements in order. */
    public static <T> List<T> of(T[] elements) {
        return new ArrayList<>(Arrays.asList(elements));
    }
}
