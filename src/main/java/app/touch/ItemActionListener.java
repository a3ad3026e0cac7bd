/*
 * Receives the move and swipe events TouchCallback forwards; the boolean from onMove is returned
 * to the framework unchanged.
 */
package app.touch;

import androidx.recyclerview.widget.RecyclerView;

public interface ItemActionListener {
    void onSwiped(RecyclerView.ViewHolder viewHolder);
    boolean onMove(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target);
}
