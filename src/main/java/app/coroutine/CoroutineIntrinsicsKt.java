/*
 * Exposes the COROUTINE_SUSPENDED marker from CoroutineSingletons through a static accessor.
 */
package app.coroutine;

public class CoroutineIntrinsicsKt extends CoroutineSupport {
    public static final Object getCoroutineSuspended(){
        return CoroutineSingletons.COROUTINE_SUSPENDED;
    }
}
