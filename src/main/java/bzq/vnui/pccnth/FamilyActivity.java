/*
 * Hosts FamilyWidget with a title and a back button. Whenever a SessionHolder FamilyQuit or
 * FamilyChanged message arrives on the bus, the widget reloads.
 */
package bzq.vnui.pccnth;

import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;

import app.api2.SessionHolder;

/**
 * The current user's family page (FamilyWidget).
 */
public class FamilyActivity extends BaseActivity {

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_family);
        super.onCreateContent(savedInstanceState);
        setTitle(getString(R.string.family_title));
        setLeftPic(R.mipmap.icon_phonelogin_back, v -> finish());
    }

    @Override
    public CoreWidget onCreateWidget() {
        FamilyWidget widget = findViewById(R.id.widget);
        // The widget is started with this activity before it is handed to the base class.
        widget.start(this);
        return widget;
    }

    @Override
    public void customBus(Object message) {
        if (message instanceof SessionHolder.FamilyQuit || message instanceof SessionHolder.FamilyChanged) {
            ((FamilyWidget) widget).reload();
        }
    }
}
