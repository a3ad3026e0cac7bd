package app.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.activity.BaseActivity;
import com.app.activity.BaseWidget;
import com.app.widget.CoreWidget;
import com.bravatro.assemble.R;

/**
 * A screen that holds one widget under a title bar; the picks the screen is answered (pictures)
 * go on to the widget.
 */
public abstract class ProfileWidgetActivity extends BaseActivity {

    protected abstract BaseWidget createWidget();

    protected abstract String pageTitle();

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        frame(this, pageTitle());
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        return hold(this, createWidget());
    }

    /**
     * Gives the activity the title bar and the place for its widget.
     */
    public static void frame(BaseActivity activity, String title) {
        activity.setContentView(R.layout.activity_profile_widget);
        activity.setTitle(title);
        activity.setLeftPic(R.mipmap.icon_back_black, v -> activity.finish());
    }

    /**
     * Puts the widget in the activity's place for it and starts it with the activity as its view.
     */
    public static BaseWidget hold(BaseActivity activity, BaseWidget widget) {
        FrameLayout container = activity.findViewById(R.id.widget_container);
        container.addView(widget, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        widget.start(activity);
        return widget;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (widget instanceof BaseWidget) {
            ((BaseWidget) widget).onActivityResult(requestCode, resultCode, data);
        }
    }
}
