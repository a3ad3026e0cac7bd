/*
 * Treats a null Integer and a boxed zero alike, returning true for either.
 */
package app.ui.extensions;

public final class NullOrZeroKt {
    public static final boolean isNullOrZero(Integer $this$isNullOrZero) {
        return $this$isNullOrZero == null || $this$isNullOrZero.intValue() == 0;
    }
}
