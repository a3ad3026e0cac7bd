/*
 * An AppCompatImageView whose one- and two-argument constructors pass null attributes and style 0
 * on to the three-argument one, which calls init to construct an ImageLoader.
 */
package com.bravatro.kiwi.view;

import app.presenter.ImageLoader;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class AutoSizeImgeView extends AppCompatImageView {

    public AutoSizeImgeView(Context context) {
        this(context, null);
    }

    public AutoSizeImgeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoSizeImgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        new ImageLoader();
    }
}
