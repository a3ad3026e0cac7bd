/*
 * Robolectric tests that build shape-styled views in a real Activity context and read back the
 * colour their background GradientDrawable shows. One test passes solid and selected colours
 * through an AttributeSet and checks the drawn colour before and after calls with true and then
 * false. The other sets solid, stroke and gradient colours through setters and checks them only
 * after a further call on each view.
 */
package com.braletia.shape;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.app.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShapeViewTest {

    /**
     * getCurrent() unwraps a state-list or other container drawable to the layer shown now, so the
     * cast and getDefaultColor() give the fill colour for the view's present state.
     */
    private static int shownColor(View view) {
        return ((GradientDrawable) view.getBackground().getCurrent()).getColor().getDefaultColor();
    }

    @Test
    public void drawsItsSolidColourAndTheSelectedOneWhenSelected() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Colours are given as "#AARRGGBB" strings, matching the 0xAARRGGBB ints asserted below;
        // the corner radius is supplied but never asserted.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.solid_color, "#FFFF0000")
                .addAttribute(R.attr.selected_solid_color, "#FF0000FF")
                .addAttribute(R.attr.corner_radius, "8dp")
                .build();
        AnsenTextView age = new AnsenTextView(activity, attrs);
        assertEquals(0xFFFF0000, shownColor(age));

        age.Ni2(true, true);
        assertEquals(0xFF0000FF, shownColor(age));
        age.Ni2(false, true);
        assertEquals(0xFFFF0000, shownColor(age));
    }

    @Test
    public void settersTakeEffectOnRefresh() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AnsenConstraintLayout layout = new AnsenConstraintLayout(activity);
        layout.setSolidColor(0xFFF2F2F2);
        layout.setStrokeWidth(4);
        layout.setStrokeColor(0xFFFE7135);
        layout.Ni2();
        assertEquals(0xFFF2F2F2, shownColor(layout));

        AnsenRelativeLayout invite = new AnsenRelativeLayout(activity);
        invite.setStartColor(0xFFFF792E);
        invite.setEndColor(0xFFEC0F8C);
        invite.Df0();
        // getColors() returns the gradient's stops in order, so index 0 must be the start colour
        // and index 1 the end colour set above.
        int[] colors = ((GradientDrawable) invite.getBackground().getCurrent()).getColors();
        assertEquals(0xFFFF792E, colors[0]);
        assertEquals(0xFFEC0F8C, colors[1]);
    }
}
