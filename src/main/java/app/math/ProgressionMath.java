package app.math;

/**
 * Integer helpers for stepping from a start value toward an end value.
 * The last-value calculation throws when the step is zero.
 */

public final class ProgressionMath {
    public static final int modDifference(int a, int b, int c) {
        return mod(mod(a, c) - mod(b, c), c);
    }

    /**
     * For positive y the result is always in [0, y). For example, mod(-3, 5) = 2.
     */
    public static final int mod(int x, int y) {
        int result = x % y;
        return result >= 0 ? result : result + y;
    }

    /**
     * Last value reached from start by step without passing end. For example, (1, 10, 4) gives 10
     * - 1 = 9.
     */
    public static final int progressionLast(int start, int end, int step) {
        if (step > 0) {
            return start >= end ? end : end - modDifference(end, start, step);
        } else if (step < 0) {
            return start <= end ? end : end + modDifference(start, end, -step);
        } else {
            throw new IllegalArgumentException("Step is zero.");
        }
    }
}
