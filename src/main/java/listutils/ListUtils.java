/*
 * Builds a mutable ArrayList from varargs, unlike the fixed-size list that Arrays.asList returns.
 */
package listutils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ListUtils {

    private ListUtils() {
    }

    @SafeVarargs
    public static <T> List<T> asList(T... elements) {
        return new ArrayList<>(Arrays.asList(elements));
    }
}
