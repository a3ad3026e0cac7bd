/*
 * Frame layout for a chat input that attaches click listeners to child views and passes each such
 * view to BeeProbe's disableAccessibility, while keeping itself out of text-based view searches.
 */
package com.app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bee.beeprobe.BeeProbe;

import java.util.ArrayList;

public class CoreChatInput extends FrameLayout {
    public CoreChatInput(@NonNull Context context) {
        super(context);
    }

    public CoreChatInput(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CoreChatInput(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bindClickById(int id, OnClickListener listener) {
        View view = findViewById(id);
        bindClick(view, listener);
    }

    @Override
    public void findViewsWithText(ArrayList<View> outViews, CharSequence searched, int flags) {
        // Super is not called and this layout is removed from the results, so a text search
        // through it adds neither the layout nor its children.
        outViews.remove(this);
    }

    public void bindClick(final View view, final OnClickListener listener) {
        if(view == null)
            return;
        setAccessibilityDelegate(view);
        view.setOnClickListener(listener);
    }

    public void setAccessibilityDelegate(final View view) {
        BeeProbe.instance().disableAccessibility(view);
    }

}
