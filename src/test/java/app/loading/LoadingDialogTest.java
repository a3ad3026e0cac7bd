/*
 * Checks the static LoadingDialog by reading its static fields directly. One test shows it with a
 * message and then shows it again with an empty one, which brings back the loading text and the
 * progress wheel; the other checks that cancelling with back clears the static dialog and its
 * views.
 */
package app.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadingDialogTest {

    @Test
    public void showsItsMessageOrTheLoadingTextUntilDismissed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With these flags the state icon shows and the progress wheel is hidden.
        LoadingDialog.showDialog(activity, "请调大音量后播放", true, true);
        assertTrue(LoadingDialog.isShowing());
        assertEquals("请调大音量后播放", LoadingDialog.messageView.getText().toString());
        assertEquals(View.VISIBLE, LoadingDialog.stateIcon.getVisibility());
        assertEquals(View.GONE, LoadingDialog.progressWheel.getVisibility());

        // Showing again reuses the open dialog; an empty message falls back to the loading text
        // and the wheel is shown again.
        LoadingDialog.show(activity, "", false);
        assertEquals("加载中…", LoadingDialog.messageView.getText().toString());
        assertEquals(View.VISIBLE, LoadingDialog.progressWheel.getVisibility());

        LoadingDialog.dismiss();
        assertFalse(LoadingDialog.isShowing());
        // Dismissing also clears the options.
        assertNull(LoadingDialog.getOptions());
    }

    @Test
    public void aCancelByBackLetsGoOfTheDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingDialog.showDialog(activity, "", true, false);
        LoadingDialog.dialog.onBackPressed();
        // Idling the main looper lets the cancel handling run before the cleared fields are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(LoadingDialog.dialog);
        assertNull(LoadingDialog.messageView);
    }
}
