// Stand-in for the FloatWindow library's FloatWindow (com.yhao.floatwindow, not on Maven Central),
// under the name the voice room's float window gives it: the same windows as
// floating.FloatWindowManager, built with the room's method names.
package app.floatwindow;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.view.View;

import floating.FloatWindowHandle;
import floating.FloatWindowManager;

/**
 * Views that float over every screen in a window of their own, kept by tag. The user drags one
 * around; in snap mode 3 it slides to the nearer side when let go.
 */
public final class FloatViews {
    private FloatViews() {
    }

    public static Builder with(Context context) {
        return new Builder(FloatWindowManager.with(context));
    }

    /** The view shown under tag, or null. */
    public static View get(String tag) {
        FloatWindowHandle window = FloatWindowManager.get(tag);
        return window == null ? null : window.getView();
    }

    /** Takes the view shown under tag off the screen. */
    public static void destroy(String tag) {
        FloatWindowManager.remove(tag);
    }

    public static final class Builder {
        private final FloatWindowManager.Builder window;

        Builder(FloatWindowManager.Builder window) {
            this.window = window.setDraggable(true);
        }

        public Builder setView(View view) {
            window.setView(view);
            return this;
        }

        public Builder setWidth(int width) {
            window.setWidth(width);
            return this;
        }

        public Builder setHeight(int height) {
            window.setHeight(height);
            return this;
        }

        public Builder setX(int x) {
            window.setX(x);
            return this;
        }

        public Builder setY(int y) {
            window.setY(y);
            return this;
        }

        /** mode 3 slides the view to the nearer side when let go, keeping these margins. */
        public Builder setSnapMode(int mode, int leftMargin, int rightMargin) {
            window.setMagnetic(mode, leftMargin, rightMargin);
            return this;
        }

        public Builder setAnimation(long duration, TimeInterpolator interpolator) {
            window.setAnimation(duration, interpolator);
            return this;
        }

        /** Whether the view stays over other apps too; it always does here, being an overlay. */
        public Builder setShowOnDesktop(boolean show) {
            return this;
        }

        public Builder setTag(String tag) {
            window.setTag(tag);
            return this;
        }

        public void build() {
            window.show();
        }
    }
}
