package app.ads;

import runtime.ParamChecks;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Interface definition for callbacks to be invoked when the lifecycle state
 * is changed.
 */
public interface LifecycleCallbacks extends LifecycleEventObserver {

    /**
     * Called when the ON_CREATE event is dispatched.
     */
    default void onCreate() { LifecycleDispatch.onCreate2(this); }

    /**
     * Called when the ON_START event is dispatched.
     */
    default void onStart() { LifecycleDispatch.onStart2(this); }

    /**
     * Called when the ON_RESUME event is dispatched.
     */
    default void onResume() { LifecycleDispatch.onResume2(this); }

    /**
     * Called when the ON_PAUSE event is dispatched.
     */
    default void onPause() { LifecycleDispatch.onPause2(this); }

    /**
     * Called when the ON_STOP event is dispatched.
     */
    default void onStop() { LifecycleDispatch.onStop2(this); }

    /**
     * Called when the ON_DESTROY event is dispatched.
     */
    default void onDestroy() { LifecycleDispatch.onDestroy2(this); }

    /**
     * Called when the ON_ANY event is dispatched.
     */
    default void onAny() { LifecycleDispatch.onAny(this); }

    @Override
    default void onStateChanged(LifecycleOwner source, Lifecycle.Event event) { LifecycleDispatch.dispatchEvent(this, source, event); }

    /**
     * Dispatches events to the corresponding lifecycle callback methods.
     */
    final class LifecycleDispatch {
        /**
         * Turns the single LifecycleEventObserver entry point into the per-event methods. Each
         * event calls exactly one method. onAny runs only when the event itself is ON_ANY, not
         * after every event.
         */
        public static void dispatchEvent(LifecycleCallbacks callbacks, LifecycleOwner source, Lifecycle.Event event) {
            // Only source and event are checked. A null callbacks fails only when the event
            // matches a case, because the default branch never touches it.
            ParamChecks.checkNotNullParam(source, "source");
            ParamChecks.checkNotNullParam(event, "event");
            switch (event) {
                case ON_CREATE:
                    callbacks.onCreate();
                    return;
                case ON_START:
                    callbacks.onStart();
                    return;
                case ON_RESUME:
                    callbacks.onResume();
                    return;
                case ON_PAUSE:
                    callbacks.onPause();
                    return;
                case ON_STOP:
                    callbacks.onStop();
                    return;
                case ON_DESTROY:
                    callbacks.onDestroy();
                    return;
                case ON_ANY:
                    callbacks.onAny();
                    return;
                // Any other enum value is ignored rather than treated as an error.
                default:
                    return;
            }
        }

        public static void onCreate2(LifecycleCallbacks lifecycleCallbacks) {
        }

        public static void onAny(LifecycleCallbacks lifecycleCallbacks) {
        }

        public static void onPause2(LifecycleCallbacks lifecycleCallbacks) {
        }

        public static void onDestroy2(LifecycleCallbacks lifecycleCallbacks) {
        }

        public static void onResume2(LifecycleCallbacks lifecycleCallbacks) {
        }

        public static void onStart2(LifecycleCallbacks lifecycleCallbacks) {
        }

        public static void onStop2(LifecycleCallbacks lifecycleCallbacks) {
        }
    }
}
