/*
 * Hosts a dynamic's detail widget. The layout is set and the base onCreateContent runs.
 * onCreateWidget then finds the widget, starts it with this activity and hands it back. Activity
 * results are passed on to the widget once it exists.
 */
package app.dynamic;

import android.content.Intent;
import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.bravatro.assemble.R;

import c.m.dynamicdetail.CMMDynamicDetailWidget;

/**
 * Holds a dynamic's detail; opened with the UserForm naming the dynamic (SessionHolder.openUserForm).
 */
public class DynamicDetailActivity extends BaseActivity {
    public CMMDynamicDetailWidget detailWidget;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_dynamic_detail);
        super.onCreateContent(savedInstanceState);
        setShowAd(false);
    }

    @Override
    public CoreWidget onCreateWidget() {
        // detailWidget is only set here, which is why onActivityResult checks it for null before
        // forwarding.
        detailWidget = findViewById(R.id.widget);
        detailWidget.start(this);
        setTitle(getString(R.string.dynamic_detail_title));
        return detailWidget;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (detailWidget != null) {
            detailWidget.onActivityResult(requestCode, resultCode, data);
        }
    }
}
