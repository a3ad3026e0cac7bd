/*
 * Single-method source of values of type T, produced on demand by get.
 */
package app.util2;

public interface Supplier<T> {
    T get();
}
