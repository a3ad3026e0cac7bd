/*
 * Holds two values of any types, either possibly null, fixed at construction; toString gives
 * "(first, second)", e.g. "(a, 1)".
 */
package tuples;

/**
 * Two values kept together.
 */
public final class HeaderEntry<A, B> {
    private final A first;
    private final B second;

    public HeaderEntry(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public A getFirst() {
        return first;
    }

    public B getSecond() {
        return second;
    }

    @Override
    public String toString() {
        return "(" + first + ", " + second + ")";
    }
}
