/*
 * Checks BaseDialogK's show sequence with an anonymous subclass. The layout from getLayoutId is in
 * place before initViews, whose lookup finds a view in it. bindListeners runs next, and a second
 * show repeats neither step. The OK button's listener, bound through setClickListener, dismisses
 * the dialog.
 */
package com.app.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.app.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseDialogKTest {

    @Test
    public void setsItsLayoutThenInitsViewsAndListenersOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> steps = new ArrayList<>();
        BaseDialogK dialog = new BaseDialogK(activity) {
            @Override
            public int getLayoutId() {
                return R.layout.dialog_confirm;
            }

            @Override
            public void initViews() {
                TextView title = findViewById(R.id.tv_confirm_title);
                steps.add("views " + (title != null));
            }

            @Override
            public void bindListeners() {
                setClickListener(findViewById(R.id.tv_confirm_ok), v -> dismiss());
                steps.add("listeners");
            }
        };
        // Showing twice while recording each step proves initViews and bindListeners run once, in
        // that order. "views true" means the title was found, so the layout was already set.
        dialog.show();
        dialog.show();
        assertEquals("[views true, listeners]", steps.toString());
        findOk(dialog).performClick();
        assertEquals(false, dialog.isShowing());
    }

    private static TextView findOk(BaseDialogK dialog) {
        return dialog.findViewById(R.id.tv_confirm_ok);
    }
}
