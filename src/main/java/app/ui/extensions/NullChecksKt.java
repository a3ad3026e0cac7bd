/*
 * Static null tests built on a plain reference comparison; TextSpansKt uses isNull to skip its
 * optional style arrays.
 */
package app.ui.extensions;

public final class NullChecksKt {
    /**
     * 判断对象是否为null
     */
    public static final boolean isNull(Object any) {
        return any == null;
    }

    /**
     * 判断对象是否不为null
     */
    public static final boolean isNotNull(Object any) {
        return any != null;
    }
}
