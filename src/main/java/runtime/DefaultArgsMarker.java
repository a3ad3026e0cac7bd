package runtime;

/**
 * Marks the constructors that fill in default arguments (a bit mask tells which); it is always
 * passed as null.
 */
public final class DefaultArgsMarker {
    private DefaultArgsMarker() {
    }
}
