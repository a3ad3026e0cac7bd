// Stands in for the FloatWindow library's IFloatWindow (com.yhao.floatwindow, not on Maven
// Central), under the name the app's code gives it: one float window that is up.
package floating;

import android.view.View;

public interface FloatWindowHandle {
    /** The video surface the window shows when it was given one, else its content view. */
    View getView();

    boolean isShowing();

    void show();

    void hide();
}
