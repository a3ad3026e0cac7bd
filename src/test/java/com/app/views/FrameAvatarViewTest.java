/*
 * Checks FrameAvatarView with an empty avatar URL. The default drawable shows and the frame stays
 * hidden. Once a frame URL is given, the frame fills the view while the avatar sits inset inside
 * it.
 */
package com.app.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;

import com.app.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FrameAvatarViewTest {

    @Test
    public void showsTheDefaultAvatarAndFitsItInsideAFrame() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameAvatarView view = new FrameAvatarView(activity);
        view.setAvatar("", R.drawable.icon_dialog_tip, "");
        assertNotNull(view.avatarView.getDrawable());
        assertEquals(View.GONE, view.frameView.getVisibility());

        view.loadAvatar("", R.drawable.icon_dialog_tip, "file:///frames/gold.png");
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 100);
        assertEquals(View.VISIBLE, view.frameView.getVisibility());
        assertEquals(100, view.frameView.getWidth());
        // In a 100 px view the avatar is inset 14 px on each side: 14 + 72 + 14 = 100.
        assertEquals(14, view.avatarView.getLeft());
        assertEquals(72, view.avatarView.getWidth());
    }
}
