/*
 * Guard helpers that throw IllegalArgumentException, IllegalStateException or NullPointerException
 * when a condition fails; the message forms turn the message object into text only when they fail.
 */
package app.util2;

import java.util.Objects;

public final class Preconditions {


    public static void checkArgument(boolean z) {
        if (!z) {
            throw new IllegalArgumentException();
        }
    }


    /**
     * Uses Objects.requireNonNull, so a null argument throws NullPointerException with no message.
     */
    public static <T> T checkNotNull(T obj) {
        Objects.requireNonNull(obj);
        return obj;
    }


    public static void checkArgument(boolean z, Object obj) {
        if (!z) {
            // String.valueOf turns a null message into the text "null" rather than failing.
            throw new IllegalArgumentException(String.valueOf(obj));
        }
    }


    public static void checkState(boolean z) {
        if (!z) {
            throw new IllegalStateException();
        }
    }


    public static void checkState(boolean z, Object obj) {
        if (!z) {
            throw new IllegalStateException(String.valueOf(obj));
        }
    }


    public static <T> T checkNotNull(T obj, Object obj2) {
        if (obj == null) {
            throw new NullPointerException(String.valueOf(obj2));
        }
        return obj;
    }
}
