/*
 * Reads the AnsenShape attributes once in the constructor, turns selected text colour, start
 * drawable and image into state lists right away, and then builds the background. The setters only
 * store values and mark the shape as used, so nothing changes on screen until refresh runs again.
 * refresh builds a new StateListDrawable of GradientDrawables each time, and the view's pressed
 * and selected states choose which one is drawn.
 */
package com.braletia.shape;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.base.R;

/**
 * The shape every Ansen view draws behind itself: a solid colour (or a start/end gradient), a
 * stroke and rounded corners, with its own colours for the selected and pressed states. The views
 * read the attributes once, take changes through their setters, and rebuild the background when
 * asked. A view given no shape attribute and no setter call keeps the background it has.
 */
final class ShapeHelper {
    private static final int[] STATE_SELECTED = {android.R.attr.state_selected};
    private static final int[] STATE_PRESSED = {android.R.attr.state_pressed};
    private static final int[] STATE_DEFAULT = {};

    private final View view;
    /**
     * True once any AnsenShape attribute is present or a setter has been called. While false,
     * refresh leaves the view's background alone.
     */
    private boolean used;
    private int solidColor;
    /**
     * The Integer fields stay null when unset, so a colour of 0 that was set can be told apart
     * from one that was never given.
     */
    private Integer selectedSolidColor;
    private Integer pressedSolidColor;
    private int strokeColor;
    private Integer selectedStrokeColor;
    private int strokeWidth;
    private float cornerRadius;
    private Integer startColor;
    private Integer endColor;

    ShapeHelper(View view, AttributeSet attrs) {
        this.view = view;
        // With no attributes every field keeps its default and nothing is drawn until a setter
        // runs and refresh is called.
        if (attrs == null) {
            return;
        }
        Context context = view.getContext();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AnsenShape);
        // Any AnsenShape attribute counts, including the text or image ones.
        used = a.getIndexCount() > 0;
        solidColor = a.getColor(R.styleable.AnsenShape_solid_color, 0);
        selectedSolidColor = color(a, R.styleable.AnsenShape_selected_solid_color);
        pressedSolidColor = color(a, R.styleable.AnsenShape_pressed_solid_color);
        strokeColor = a.getColor(R.styleable.AnsenShape_stroke_color, 0);
        selectedStrokeColor = color(a, R.styleable.AnsenShape_selected_stroke_color);
        strokeWidth = a.getDimensionPixelSize(R.styleable.AnsenShape_stroke_width, 0);
        cornerRadius = a.getDimension(R.styleable.AnsenShape_corner_radius, 0);
        startColor = color(a, R.styleable.AnsenShape_start_color);
        endColor = color(a, R.styleable.AnsenShape_end_color);
        if (view instanceof TextView) {
            readText((TextView) view, a);
        } else if (view instanceof ImageView) {
            readImage((ImageView) view, a);
        }
        a.recycle();
        refresh();
    }

    private static Integer color(TypedArray a, int index) {
        return a.hasValue(index) ? a.getColor(index, 0) : null;
    }

    /** selected_text_color and selected_drawable_left become state lists, so selection switches them. */
    private static void readText(TextView textView, TypedArray a) {
        if (a.hasValue(R.styleable.AnsenShape_selected_text_color)) {
            int normal = textView.getCurrentTextColor();
            int selected = a.getColor(R.styleable.AnsenShape_selected_text_color, normal);
            // The selected entry comes first because the first matching state wins, and the empty
            // default matches every state.
            textView.setTextColor(new ColorStateList(new int[][]{STATE_SELECTED, STATE_DEFAULT}, new int[]{selected, normal}));
        }
        Drawable selectedLeft = a.getDrawable(R.styleable.AnsenShape_selected_drawable_left);
        if (selectedLeft != null) {
            Drawable[] drawables = textView.getCompoundDrawablesRelative();
            // Index 0 of the relative drawables is the start side, and the top, end and bottom
            // drawables are kept as they were.
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(states(selectedLeft, drawables[0]), drawables[1], drawables[2], drawables[3]);
        }
    }

    private static void readImage(ImageView imageView, TypedArray a) {
        Drawable selectedSrc = a.getDrawable(R.styleable.AnsenShape_selected_src);
        if (selectedSrc != null) {
            imageView.setImageDrawable(states(selectedSrc, imageView.getDrawable()));
        }
    }

    private static Drawable states(Drawable selected, Drawable normal) {
        StateListDrawable states = new StateListDrawable();
        states.addState(STATE_SELECTED, selected);
        // With no normal image, nothing is drawn while the view is unselected.
        if (normal != null) {
            states.addState(STATE_DEFAULT, normal);
        }
        return states;
    }

    void setSolidColor(int color) {
        used = true;
        solidColor = color;
        // A plain solid colour replaces a gradient that was set before.
        startColor = null;
        endColor = null;
    }

    void setStrokeColor(int color) {
        used = true;
        strokeColor = color;
    }

    void setStrokeWidth(int width) {
        used = true;
        strokeWidth = width;
    }

    void setStartColor(int color) {
        used = true;
        // Only start and end colours set together make a gradient, so one without the other still
        // draws the solid colour.
        startColor = color;
    }

    void setEndColor(int color) {
        used = true;
        endColor = color;
    }

    /** Rebuilds the background from the current values; the view's state picks the variant. */
    void refresh() {
        if (!used) {
            return;
        }
        StateListDrawable background = new StateListDrawable();
        if (pressedSolidColor != null) {
            // The pressed shape is never a gradient. It comes before selected, so a view that is
            // both pressed and selected shows it.
            background.addState(STATE_PRESSED, shape(pressedSolidColor, strokeColor, false));
        }
        if (selectedSolidColor != null || selectedStrokeColor != null) {
            int solid = selectedSolidColor != null ? selectedSolidColor : solidColor;
            int stroke = selectedStrokeColor != null ? selectedStrokeColor : strokeColor;
            // The selected shape keeps the gradient only when no selected solid colour is given.
            // For example, with only selected_stroke_color set, a selected view keeps the normal
            // fill or gradient with the new stroke.
            background.addState(STATE_SELECTED, shape(solid, stroke, selectedSolidColor == null));
        }
        background.addState(STATE_DEFAULT, shape(solidColor, strokeColor, true));
        view.setBackground(background);
    }

    private GradientDrawable shape(int solid, int stroke, boolean gradient) {
        GradientDrawable drawable = new GradientDrawable();
        if (gradient && startColor != null && endColor != null) {
            drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            drawable.setColors(new int[]{startColor, endColor});
        } else {
            drawable.setColor(solid);
        }
        // A width of 0 leaves the shape without a stroke, whatever colour is set.
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, stroke);
        }
        // Every state shares the same corner radius, in pixels.
        drawable.setCornerRadius(cornerRadius);
        return drawable;
    }
}
