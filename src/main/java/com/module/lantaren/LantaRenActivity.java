package com.module.lantaren;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.app.model.form.Form;
import com.app.model.protocol.bean.Family;
import com.app.widget.CoreWidget;

import app.lantaren.floatwindow.FloatWindowManager;

/**
 * Holds a family's voice room (LantaRenWidget). Leaving it with back keeps the room going in the
 * float window.
 */
public class LantaRenActivity extends BaseActivity {

    /** Opens the voice room of the family (its id is enough). */
    public static Intent intent(Context context, Family family) {
        Intent intent = new Intent(context, LantaRenActivity.class);
        intent.putExtra(Form.KEY, family);
        return intent;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_lantaren);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        LantaRenWidget widget = findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }

    @Override
    public void onBackPressed() {
        minimise();
    }

    /** Keeps the room playing in the float window and leaves its screen. */
    public void minimise() {
        LantaRenWidget room = (LantaRenWidget) widget;
        if (room.getRoomPresenter() == null || room.getRoomPresenter().getLantaRen() == null) {
            finish();
            return;
        }
        FloatWindowManager floating = FloatWindowManager.getInstance();
        floating.setPresenter(room.getRoomPresenter());
        floating.requestOverlayPermission();
        if (!floating.isShowing) {
            finish();
        }
    }
}
