/*
 * Lays out a horizontal row of star images that show a rating in whole or half steps. The
 * constructor reads styled attributes, adds starCount star views with click listeners, then
 * applies the initial rating through setStar. setStar is the only method that repaints the stars.
 * The drawable and size setters just store values, and existing stars change only on the next
 * setStar or, for size, not at all.
 */
package com.bravatro.kiwi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bravatro.kiwi.R;

import java.math.BigDecimal;

/**
 * 星级评分条
 */

public class RatingBar extends LinearLayout {
    public float rating;
    public int starCount;
    public float starImageSize;
    public float starPadding;
    public Drawable starFillDrawable;
    public Drawable starEmptyDrawable;
    public Drawable starHalfDrawable;
    public OnRatingChangeListener onRatingChangeListener;
    public StepSize stepSize;
    public boolean clickable;

    public RatingBar(final Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOrientation(HORIZONTAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatingBar);
        starImageSize = a.getDimension(R.styleable.RatingBar_starImageSize, 20f);
        starPadding = a.getDimension(R.styleable.RatingBar_starPadding, 10f);
        // The initial rating is read from the starStep attribute and defaults to 1.
        rating = a.getFloat(R.styleable.RatingBar_starStep, 1f);
        // 0 maps to Half and 1 to Full; any other value makes fromValue throw during construction.
        stepSize = StepSize.fromValue(a.getInt(R.styleable.RatingBar_stepSize, 1));
        starCount = a.getInteger(R.styleable.RatingBar_starCount, 5);
        starEmptyDrawable = a.getDrawable(R.styleable.RatingBar_starEmpty);
        starFillDrawable = a.getDrawable(R.styleable.RatingBar_starFill);
        starHalfDrawable = a.getDrawable(R.styleable.RatingBar_starHalf);
        // setClickable is overridden to store this flag only, and the click listeners check it
        // before changing the rating.
        clickable = a.getBoolean(R.styleable.RatingBar_clickable, true);
        a.recycle();
        for (int i = 0; i < starCount; i++) {
            ImageView imageView = createStarView(i);
            imageView.setImageDrawable(starEmptyDrawable);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(clickable) {
                        // Finds the index of the highest star that is lit: the whole part of the
                        // rating, minus one when there is no fraction. For example, 3.0 gives
                        // index 2 and 2.5 also gives index 2 (the half star). A rating of 0 gives
                        // -1, so any click sets a whole rating. BigDecimal on the decimal string
                        // keeps the fraction exact, so 2.5 minus 2 is exactly 0.5.
                        int ratingIndex = (int) rating;
                        BigDecimal bigDecimal1 = new BigDecimal(Float.toString(rating));
                        BigDecimal bigDecimal2 = new BigDecimal(Integer.toString(ratingIndex));
                        float result = bigDecimal1.subtract(bigDecimal2).floatValue();
                        if (result == 0f) ratingIndex = ratingIndex - 1;
                        // Clicking another star sets a whole rating of that star's position.
                        // Clicking the highest lit star in Half mode toggles it: rating 3.0
                        // clicked on the third star gives 2.5, and clicking again gives 3.0. Full
                        // mode ignores that click.
                        if (indexOfChild(v) > ratingIndex){
                            setStar(indexOfChild(v) + 1);
                        } else if (indexOfChild(v) == ratingIndex) {//可以设置半
                            if(stepSize == StepSize.Full) return;//如果为整
                            // Full versus half is decided by comparing the clicked star's drawable
                            // state with the half drawable's shared constant state.
                            Drawable thisDrawable = imageView.getDrawable().getCurrent();
                            if (thisDrawable.getConstantState().equals(starHalfDrawable.getConstantState())) {
                                setStar(indexOfChild(v) + 1);
                            } else {
                                setStar(indexOfChild(v) + 0.5f);
                            }
                        } else {
                            setStar(indexOfChild(v) + 1);
                        }
                    }
                }
            });
            this.addView(imageView);
        }
        setStar(rating);
    }

    public final ImageView createStarView(int index) {
        // Each star is a square of starImageSize rounded to pixels; every star except the last
        // gets a right margin of starPadding.
        ImageView imageView = new ImageView(getContext());
        //宽高 间距
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Math.round(starImageSize), Math.round(starImageSize));
        if ((index + 1) == starCount) {
            layoutParams.setMargins(0,0,0,0);
        } else {
            layoutParams.setMargins(0, 0, Math.round(starPadding), 0);
        }

        imageView.setLayoutParams(layoutParams);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageDrawable(starEmptyDrawable);
        imageView.setMinimumWidth(10);
        imageView.setMaxHeight(10);

        return imageView;
    }

    //得到当前星数
    public float getStar() {
        return rating;
    }

    @Override
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        this.onRatingChangeListener = onRatingChangeListener;
    }

    public void setStar(float star) {
        // The listener hears the new value before the stars change. Because it can only be set
        // after construction, it never sees the initial rating.
        if(onRatingChangeListener != null) onRatingChangeListener.onRatingChanged(star);
        rating = star;
        int ratingIndex = (int) rating;
        BigDecimal bigDecimal1 = new BigDecimal(Float.toString(rating));
        BigDecimal bigDecimal2 = new BigDecimal(Integer.toString(ratingIndex));
        float result = bigDecimal1.subtract(bigDecimal2).floatValue();
        // For example, 3.5 with five stars gives index 3: stars 0 to 2 are filled, 3 and 4 are
        // emptied, then star 3 becomes half. A whole value from 0 up to starCount maps onto
        // existing children.
        for (int i = 0; i < ratingIndex; i++)
            ((ImageView) this.getChildAt(i)).setImageDrawable(starFillDrawable);
        for (int i = ratingIndex; i < starCount; i++)
            ((ImageView) this.getChildAt(i)).setImageDrawable(starEmptyDrawable);
        if (result > 0)
            ((ImageView) this.getChildAt(ratingIndex)).setImageDrawable(starHalfDrawable);
    }

    public void setStarEmptyDrawable(Drawable starEmptyDrawable) {
        this.starEmptyDrawable = starEmptyDrawable;
    }

    public void setStarFillDrawable(Drawable starFillDrawable) {
        this.starFillDrawable = starFillDrawable;
    }

    public void setStarHalfDrawable(Drawable starHalfDrawable) {
        this.starHalfDrawable = starHalfDrawable;
    }

    public void setStarImageSize(float starImageSize) {
        this.starImageSize = starImageSize;
    }

    public void setStepSize(StepSize stepSize) {
        this.stepSize = stepSize;
    }

    public interface OnRatingChangeListener {
        void onRatingChanged(float ratingCount);
    }

    public enum StepSize {
        Half(0), Full(1);
        public int value;

        private StepSize(int value) {
            this.value = value;
        }

        public static StepSize fromValue(int value) {
            // Linear search over both constants by their stored value; an unknown value throws
            // IllegalArgumentException.
            for (StepSize stepSize : StepSize.values()) {
                if (stepSize.value == value) {
                    return stepSize;
                }
            }
            throw new IllegalArgumentException();
        }
    }

}
