/*
 * Drives ItemTouchHelper gestures for a RecyclerView. It decides the allowed drag and swipe
 * directions, fades items while they are swiped, and forwards move, swipe and state events to
 * optional listeners. Flags come from a MovementFlagsProvider when one is set, otherwise from the
 * layout manager's type and orientation. onSelectedChanged reports the start of a gesture and
 * clearView reports the return to idle, so each gesture is bracketed for the state listener. Every
 * listener may be null: moves are then rejected and swipes are not passed on.
 */
package app.touch;

import static androidx.recyclerview.widget.ItemTouchHelper.ACTION_STATE_IDLE;
import static androidx.recyclerview.widget.ItemTouchHelper.DOWN;
import static androidx.recyclerview.widget.ItemTouchHelper.LEFT;
import static androidx.recyclerview.widget.ItemTouchHelper.RIGHT;
import static androidx.recyclerview.widget.ItemTouchHelper.UP;

import android.graphics.Canvas;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class TouchCallback extends ItemTouchHelper.Callback {

    /**
     * Read by isItemViewSwipeEnabled; it defaults to false, so swiping stays off until
     * setSwipeEnabled(true) is called.
     */
    public boolean swipeEnabled;

    /**
     * Null by default; onMove and onSwiped both check it before use.
     */
    public ItemActionListener actionListener;
    public MovementFlagsProvider flagsProvider;
    public StateChangedListener stateChangedListener;

    /**
     * Read by isLongPressDragEnabled; it defaults to false, so long-press dragging stays off
     * unless it is enabled.
     */
    public boolean longPressDragEnabled;

    public void setSwipeEnabled(boolean enabled) {
        this.swipeEnabled = enabled;
    }

    public void setStateChangedListener(StateChangedListener listener) {
        this.stateChangedListener = listener;
    }

    public void setActionListener(ItemActionListener listener) {
        this.actionListener = listener;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Undoes the alpha that onChildDraw set during a swipe, so the view is not left
        // translucent. It then reports ACTION_STATE_IDLE, which onSelectedChanged does not
        // forward, so idle is reported only from here.
        viewHolder.itemView.setAlpha(1.0f);
        if (stateChangedListener != null) {
            stateChangedListener.onStateChanged(viewHolder, ItemTouchHelper.ACTION_STATE_IDLE);
        }
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // A provider takes full precedence; the layout-based defaults below apply only when none
        // is set.
        if (flagsProvider != null) {
            return makeMovementFlags(flagsProvider.getDragFlags(recyclerView, viewHolder),
                    flagsProvider.getSwipeFlags(recyclerView, viewHolder));
        }
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // GridLayoutManager must be tested before LinearLayoutManager because it extends it. Grids
        // allow dragging in all four directions and swiping across the scroll axis; a horizontal
        // grid, for example, swipes UP or DOWN.
        if (layoutManager instanceof GridLayoutManager) {
            if (((GridLayoutManager) layoutManager).getOrientation() == RecyclerView.HORIZONTAL) {
                return makeMovementFlags(
                        UP | DOWN | LEFT | RIGHT,
                        UP | DOWN
                );
            } else {
                return makeMovementFlags(
                        UP | DOWN | LEFT | RIGHT,
                        LEFT | RIGHT
                );
            }
        } else if (layoutManager instanceof LinearLayoutManager) {
            // Lists allow dragging only along the scroll axis and swiping across it: a vertical
            // list drags UP or DOWN and swipes LEFT or RIGHT.
            if (((LinearLayoutManager) layoutManager).getOrientation() == RecyclerView.HORIZONTAL) {
                return makeMovementFlags(
                        RIGHT | LEFT,
                        UP | DOWN
                );
            } else {
                return makeMovementFlags(
                        DOWN | UP,
                        LEFT | RIGHT
                );
            }
        } else {
            // Any other layout manager gets no drag or swipe directions at all.
            return makeMovementFlags(0, 0);
        }
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return swipeEnabled;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return longPressDragEnabled;
    }

    public void setLongPressDragEnabled(boolean enabled) {
        longPressDragEnabled = enabled;
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // 侧滑时根据滑动距离改变透明度
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Only linear layouts, grids included, fade; other layout managers keep alpha 1. Alpha
            // falls linearly with the swipe distance across the scroll axis. For example, a
            // 200px-wide item in a vertical list swiped 50px gets 1 - 50/200 = 0.75.
            final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            float alpha = 1.0f;

            if (layoutManager instanceof LinearLayoutManager) {
                switch (((LinearLayoutManager) layoutManager).getOrientation()) {
                    case RecyclerView.HORIZONTAL:
                        alpha = 1.0f - Math.abs(dY) / viewHolder.itemView.getHeight();
                        break;
                    case RecyclerView.VERTICAL:
                        alpha = 1.0f - Math.abs(dX) / viewHolder.itemView.getWidth();
                        break;
                }
            }
            viewHolder.itemView.setAlpha(alpha);
        }
        // The default drawing still runs after the alpha is set, so the view is also translated by
        // dX and dY as usual.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // With no action listener, every move is rejected, so the framework does not treat the
        // dragged item as having moved.
        if (actionListener != null) {
            return actionListener.onMove(source, target);
        } else {
            return false;
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // Idle is filtered out here because clearView reports it after the view has been reset.
        if (stateChangedListener != null && actionState != ACTION_STATE_IDLE) {
            stateChangedListener.onStateChanged(viewHolder, actionState);
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
        // The swipe direction argument is not passed on; the listener receives only the view
        // holder.
        if (actionListener != null) {
            actionListener.onSwiped(viewHolder);
        }
    }

    public void setMovementFlagsProvider(MovementFlagsProvider provider) {
        this.flagsProvider = provider;
    }
}
