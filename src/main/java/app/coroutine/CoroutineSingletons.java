/*
 * Marker values; CoroutineIntrinsicsKt.getCoroutineSuspended returns COROUTINE_SUSPENDED.
 */
package app.coroutine;

public enum CoroutineSingletons {
    COROUTINE_SUSPENDED,
    UNDECIDED,
    RESUMED;

    private CoroutineSingletons() {
    }
}
