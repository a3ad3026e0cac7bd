/*
 * Wraps ItemTouchHelper around a TouchCallback and forwards each setter to that callback. Swipe,
 * long-press drag, movement flags and listeners are configured on the helper, while the callback
 * holds the state the framework reads during gestures. The no-argument constructor creates a fresh
 * callback with every option off and no listeners.
 */
package app.touch;

import androidx.recyclerview.widget.ItemTouchHelper;

public class DragSwipeHelper extends ItemTouchHelper {
    /**
     * The same instance passed to super, so changes made through the setters reach the callback
     * the framework uses.
     */
    public TouchCallback callback;

    public DragSwipeHelper() {
        this(new TouchCallback());
    }

    public DragSwipeHelper(TouchCallback callback) {
        super(callback);
        this.callback = callback;
    }

    public void setSwipeEnabled(boolean enabled) {
        callback.setSwipeEnabled(enabled);
    }

    public void setStateChangedListener(StateChangedListener listener) {
        callback.setStateChangedListener(listener);
    }

    public void setActionListener(ItemActionListener listener) {
        callback.setActionListener(listener);
    }

    public void setLongPressDragEnabled(boolean enabled) {
        callback.setLongPressDragEnabled(enabled);
    }


    public void setMovementFlagsProvider(MovementFlagsProvider provider) {
        callback.setMovementFlagsProvider(provider);
    }

}
