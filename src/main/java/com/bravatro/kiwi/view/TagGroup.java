/*
 * Turns a list of texts into rounded TextView labels and lays them out in rows that wrap. dt26 and
 * IH27 each remove every child and rebuild the tags through addTag. The colour setters only change
 * tags added after they are called. onMeasure and onLayout apply the same wrap test with the same
 * spacing, so the rows a tag is placed in match the height that was measured.
 */
package com.bravatro.kiwi.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Tags laid out in rows that wrap: each tag a rounded label with its own colours, or the
 * group's colours when it has none.
 */
public class TagGroup extends ViewGroup {
    /**
     * These are the group's default tag colours. dt26 uses them directly, and IH27 falls back to
     * them for any colour a tag's config lacks.
     */
    private int textColor = Color.parseColor("#666666");
    private int borderColor = Color.parseColor("#dddddd");
    private int tagBackgroundColor = Color.WHITE;
    private int pressedBackgroundColor = Color.parseColor("#eeeeee");
    /**
     * Both values are fixed in the constructor, converted from dp to pixels for the current screen
     * density.
     */
    private final int spacing;
    private final int padding;

    public TagGroup(Context context) {
        this(context, null);
    }

    public TagGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = dp(6);
        padding = dp(8);
    }

    /**
     * The colours of one tag: its background, text, border and pressed background ("#rrggbb").
     */
    public static class Jd4 {
        public final String backColor;
        public final String textColor;
        public final String borderColor;
        public final String pressedColor;

        public Jd4(String backColor, String textColor, String borderColor, String pressedColor) {
            this.backColor = backColor;
            this.textColor = textColor;
            this.borderColor = borderColor;
            this.pressedColor = pressedColor;
        }
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setBorderColor(int color) {
        borderColor = color;
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        tagBackgroundColor = color;
    }

    public void setPressedBackgroundColor(int color) {
        pressedBackgroundColor = color;
    }

    /**
     * Shows the texts as tags in the group's colours; textSize (sp) 0 keeps the spans' sizes.
     */
    public void dt26(List<? extends CharSequence> tags, int textSize) {
        // The group is emptied before the null check, so a null list leaves it with no tags.
        removeAllViews();
        if (tags == null) {
            return;
        }
        for (CharSequence tag : tags) {
            addTag(tag, textSize, tagBackgroundColor, textColor, borderColor);
        }
    }

    /**
     * Shows the tags, each in the colours at its index (the group's where there are none).
     */
    public void IH27(List<String> tags, List<Jd4> configs) {
        removeAllViews();
        if (tags == null) {
            return;
        }
        for (int i = 0; i < tags.size(); i++) {
            // A configs list that is shorter than tags, or null, gives null for the extra indices,
            // so those tags take all of the group's colours.
            Jd4 config = configs != null && i < configs.size() ? configs.get(i) : null;
            addTag(tags.get(i), 12,
                    color(config == null ? null : config.backColor, tagBackgroundColor),
                    color(config == null ? null : config.textColor, textColor),
                    color(config == null ? null : config.borderColor, borderColor));
        }
    }

    /**
     * A null or empty value gives the fallback. A string that Color.parseColor rejects throws
     * IllegalArgumentException, which is caught here and also gives the fallback.
     */
    private static int color(String value, int fallback) {
        try {
            return value == null || value.isEmpty() ? fallback : Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    private void addTag(CharSequence text, int textSize, int background, int textColor, int border) {
        TextView tag = new TextView(getContext());
        tag.setText(text);
        // With a size of 0 or less the TextView keeps its default size, and any size spans in the
        // text stay in force.
        if (textSize > 0) {
            tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
        tag.setTextColor(textColor);
        tag.setPadding(padding, padding / 2, padding, padding / 2);
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(dp(12));
        shape.setColor(background);
        // The border is one raw pixel wide, whereas the corner radius is converted from dp.
        shape.setStroke(1, border);
        tag.setBackground(shape);
        addView(tag);
    }

    public int getTagCount() {
        return getChildCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        // When the width is unspecified the tags never wrap, and the group takes the widest x
        // reached, which includes the spacing after the last tag.
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each tag is measured unconstrained, so a tag wider than the group still takes its
            // full width.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // A tag that would run past the right padding starts a new row. A tag that is first in
            // its row never wraps, which avoids an empty row. For example, with an inner width of
            // 200px, spacing of 6px and tags 80px wide, the first two end at x=172; the third
            // needs 252, so it moves to the next row.
            if (!unbounded && x > getPaddingLeft() && x + child.getMeasuredWidth() > maxWidth - getPaddingRight()) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + spacing;
            widest = Math.max(widest, x);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // The total height is the top of the last row plus that row's tallest tag plus the bottom
        // padding, and resolveSize then fits it to the parent's height spec.
        int height = y + rowHeight + getPaddingBottom();
        setMeasuredDimension(unbounded ? widest : maxWidth, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Repeats the wrap test from onMeasure against the width actually given, so the tags
            // land on the rows that were measured.
            if (x > getPaddingLeft() && x + child.getMeasuredWidth() > width - getPaddingRight()) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }

    private int dp(int value) {
        // The cast truncates, so dp(6) at a density of 2.75 gives 16 rather than 16.5.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
