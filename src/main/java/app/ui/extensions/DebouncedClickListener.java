/*
 * Click listener that runs its action at most once per interval. A click is accepted only if more
 * than intervalMillis has passed since the last accepted click, measured with the wall clock.
 * Rejected clicks do not reset the window, so rapid tapping cannot keep postponing the next
 * accepted click.
 */
package app.ui.extensions;

import checks.ParamChecks;

import functional.Function1;

import android.view.View;

import core.UnitValue;

public final class DebouncedClickListener<T extends View> implements View.OnClickListener {
    public final long intervalMillis;
    public Function1<? super T, UnitValue> action;
    /**
     * Starts at 0, so the first click passes whenever intervalMillis is below the current epoch
     * time.
     */
    public long lastClickTime;

    @Override
    public void onClick(View v) {

        ParamChecks.checkNotNullParameter(v, "v");
        long currentClickTime = System.currentTimeMillis();
        if (currentClickTime - this.lastClickTime > this.intervalMillis) {
            Function1 clickAction = action;
            if (clickAction != null) {
                ParamChecks.checkNotNull(clickAction);
                ((Function1) clickAction).invoke(v);
            }
            // Recorded even when the action is null, so an accepted click with no action still
            // starts a new interval.
            lastClickTime = currentClickTime;
        }
    }

    public DebouncedClickListener(long intervalMillis, Function1<? super T, UnitValue> action) {
        this.intervalMillis = intervalMillis;
        this.action = action;
    }
}
