/*
 * Checks that the app's own resources resolve under Robolectric: the launcher layout inflates with
 * an ImageView as its first child, and the app name string reads "Assemble".
 */
package com.bravatro.assemble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void launcherLayoutInflatesFromTheAppsResources() {
        Context context = RuntimeEnvironment.getApplication();
        // Inflating with a null parent returns the layout's root view itself, which is then cast
        // to a ViewGroup.
        ViewGroup root = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.activity_launcher, null);
        assertTrue(root.getChildAt(0) instanceof ImageView);
        assertEquals("Assemble", context.getString(R.string.app_name));
    }
}
