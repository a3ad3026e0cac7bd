/*
 * Process-wide static settings: a maximum size that can only be read here, and an enabled flag
 * with both a getter and a setter.
 */
package svga.dynamic;

public final class DynamicSettings {
    public static int maxSize;
    public static boolean enabled;

    public static final int getMaxSize() {
        return maxSize;
    }

    public static final void setEnabled(boolean enabled) {
        DynamicSettings.enabled = enabled;
    }

    public static final boolean getEnabled() {
        return enabled;
    }
}
