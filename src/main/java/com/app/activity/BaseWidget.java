package com.app.activity;

import android.content.Context;
import android.util.AttributeSet;

import com.app.widget.CoreWidget;

public class BaseWidget extends CoreWidget {

    public BaseWidget(Context context) {
        super(context);
    }

    public BaseWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
