/*
 * Checks that ConfirmDialog reports each way it can close to its ConfirmListener, under the
 * dialog's tag. Also checks that CustomConfirmDialog shows a single confirm button whose click
 * passes the dialog itself to a DialogListener. Listener calls are recorded as strings in heard,
 * so one comparison proves both their content and their order.
 */
package com.app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.ui.DialogListener;

@RunWith(RobolectricTestRunner.class)
public class ConfirmDialogTest {
    /**
     * Filled by listener in call order. JUnit builds a new test instance for each test, so each
     * test starts with an empty list.
     */
    private final List<String> heard = new ArrayList<>();

    private final ConfirmDialog.ConfirmListener listener = new ConfirmDialog.ConfirmListener() {
        @Override
        public void onConfirm(String tag, String content) {
            heard.add("confirm " + tag + " " + content);
        }

        @Override
        public void onCancel(String tag) {
            heard.add("cancel " + tag);
        }

        @Override
        public void onExtra(String tag) {
            heard.add("closed " + tag);
        }
    };

    @Test
    public void confirmCancelAndCloseReachTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The same dialog is shown again after each close, so one listener hears confirm, then
        // cancel, then the close made by cancel().
        ConfirmDialog dialog = new ConfirmDialog(activity, "Delete", "Delete this post?", "delete_dynamic", listener);
        dialog.show();
        dialog.confirmButton.performClick();
        assertFalse(dialog.isShowing());

        dialog.show();
        dialog.cancelButton.performClick();

        dialog.show();
        // cancel() delivers its cancel callback through a message on the main looper, so the
        // looper is idled before the record is checked; onExtra is the method that hears it.
        dialog.cancel();
        ShadowLooper.idleMainLooper();
        assertEquals("[confirm delete_dynamic Delete this post?, cancel delete_dynamic, closed delete_dynamic]", heard.toString());
    }

    @Test
    public void customConfirmDialogHasOneButtonForItsListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Dialog> confirmed = new ArrayList<>();
        CustomConfirmDialog dialog = new CustomConfirmDialog(activity, "Sign-in failed", "Try again later");
        dialog.setConfirmText("Got it");
        dialog.setListener(new DialogListener() {
            @Override
            public void confirm(Dialog d) {
                confirmed.add(d);
            }
        });
        dialog.show();
        // With only a confirm listener set, the cancel button is hidden and the confirm button
        // takes the custom text.
        assertEquals(android.view.View.GONE, dialog.cancelButton.getVisibility());
        assertEquals("Got it", dialog.confirmButton.getText().toString());
        dialog.confirmButton.performClick();
        assertSame(dialog, confirmed.get(0));
    }
}
