/*
 * Called by TouchCallback when an item is picked up for drag or swipe, and again with the idle
 * state when its view is cleared.
 */
package app.touch;

import androidx.recyclerview.widget.RecyclerView;

public interface StateChangedListener {
    void onStateChanged(RecyclerView.ViewHolder viewHolder, int actionState);
}
