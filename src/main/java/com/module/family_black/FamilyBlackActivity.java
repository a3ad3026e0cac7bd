package com.module.family_black;

import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;

/**
 * A family's blacklist (TeltaDorWidgetCMM); the family's id comes as the screen's text parameter.
 */
public class FamilyBlackActivity extends BaseActivity {

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_family_black);
        super.onCreateContent(savedInstanceState);
        setTitle(getString(R.string.family_blacklist));
        setLeftPic(R.mipmap.icon_phonelogin_back, v -> finish());
    }

    @Override
    public CoreWidget onCreateWidget() {
        TeltaDorWidgetCMM widget = findViewById(R.id.widget);
        // the widget reads its presenter from the field: make it before the widget starts
        widget.getPresenter();
        widget.start(this);
        return widget;
    }
}
