/*
 * Keeps an expanded flag and an expanded-component id hint for a view that implements Expandable.
 * It saves both to a Bundle and restores them from one. It can also tell a CoordinatorLayout
 * parent that views depending on this one must be re-checked. restoreState makes that call only
 * when the restored flag is true.
 */
package expandable;

import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

public final class ExpandableWidgetHelper {
    public boolean expanded = false;
    @IdRes
    public int expandedComponentIdHint = 0;
    @NonNull
    public final View view;

    public ExpandableWidgetHelper(Expandable expandable) {
        // The Expandable must itself be a View; any other implementor throws ClassCastException
        // here.
        this.view = (View) expandable;
    }

    public final void notifyParentLayout() {
        ViewParent parent = this.view.getParent();
        // A null parent or any parent other than CoordinatorLayout fails this check, so nothing is
        // notified.
        if (parent instanceof CoordinatorLayout) {
            CoordinatorLayout coordinatorLayout = (CoordinatorLayout) parent;
            coordinatorLayout.dispatchDependentViewsChanged(this.view);
        }
    }

    @NonNull
    public Bundle saveState() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("expanded", this.expanded);
        bundle.putInt("expandedComponentIdHint", this.expandedComponentIdHint);
        return bundle;
    }

    public void setExpandedComponentIdHint(@IdRes int expandedComponentIdHint) {
        this.expandedComponentIdHint = expandedComponentIdHint;
    }

    public boolean isExpanded() {
        return this.expanded;
    }

    @IdRes
    public int getExpandedComponentIdHint() {
        return this.expandedComponentIdHint;
    }

    public void restoreState(@NonNull Bundle bundle) {
        // Missing keys fall back to false and 0, so an empty Bundle restores a collapsed state
        // with hint 0 and sends no notification.
        this.expanded = bundle.getBoolean("expanded", false);
        this.expandedComponentIdHint = bundle.getInt("expandedComponentIdHint", 0);
        if (this.expanded) {
            this.notifyParentLayout();
        }
    }
}
