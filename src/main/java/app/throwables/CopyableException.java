package app.throwables;

/**
 * An exception that makes its own copy, for app.util.ExceptionCopier to use instead of its
 * constructor-based copy. Returning null means no copy.
 */
public interface CopyableException<T extends Throwable> {
    T copy();
}
