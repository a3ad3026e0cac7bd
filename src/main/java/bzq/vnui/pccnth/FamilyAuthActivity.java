/*
 * Hosts FamilyAuthWidget for one family, whose id intent() stores under Form.KEY, with a title and
 * a back button.
 */
package bzq.vnui.pccnth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.app.model.form.Form;
import com.app.widget.CoreWidget;

/**
 * A family's join requests (FamilyAuthWidget), for its owner and managers.
 */
public class FamilyAuthActivity extends BaseActivity {

    public static Intent intent(Context context, int familyId) {
        // The id travels as a string extra, so callers pass the number and it is converted here;
        // for example family 42 becomes "42".
        return new Intent(context, FamilyAuthActivity.class).putExtra(Form.KEY, String.valueOf(familyId));
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_family_auth);
        super.onCreateContent(savedInstanceState);
        setTitle(getString(R.string.family_join_requests));
        setLeftPic(R.mipmap.icon_phonelogin_back, v -> finish());
    }

    @Override
    public CoreWidget onCreateWidget() {
        FamilyAuthWidget widget = findViewById(R.id.widget);
        // The widget is returned started, so it can load on its own once created.
        widget.start(this);
        return widget;
    }
}
