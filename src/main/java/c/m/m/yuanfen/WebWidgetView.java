package c.m.m.yuanfen;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Tells the app bar's moves apart: fully open, fully collapsed, or in between. The ends are told
 * once each time they are reached (the bar reports its offset on every layout); offsets in
 * between each time they change.
 */
public abstract class WebWidgetView implements AppBarLayout.OnOffsetChangedListener {
    private State current;
    private int lastOffset = Integer.MIN_VALUE;

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        State state;
        if (verticalOffset == 0) {
            state = State.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            state = State.COLLAPSED;
        } else {
            state = State.IDLE;
        }
        if (state == current && (state != State.IDLE || verticalOffset == lastOffset)) {
            return;
        }
        current = state;
        lastOffset = verticalOffset;
        onStateChanged(appBarLayout, state, verticalOffset);
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state, int verticalOffset);
}
