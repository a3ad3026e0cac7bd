/*
 * Makes a HeaderEntry whose type arguments are inferred from the two values.
 */
package tuples;

public final class Tuples {

    public static <A, B> HeaderEntry<A, B> pairOf(A first, B second) {
        return new HeaderEntry<>(first, second);
    }
}
