/*
 * Lets callers replace TouchCallback's layout-based defaults with their own per-item drag and
 * swipe direction flags.
 */
package app.touch;

import androidx.recyclerview.widget.RecyclerView;

public interface MovementFlagsProvider {
    int getSwipeFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);

    int getDragFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);
}
