/*
 * Inflates the main layout and turns its four tab views into a tab bar. A click selects a tab:
 * only that tab is marked selected and its fragment replaces the content of main_content. At
 * creation, the launching intent's Form extra picks the first tab through tabOf, and a banner is
 * attached to banner_container. TAB_NAMES, TAB_IDS and TAB_FRAGMENTS are parallel, with index i in
 * each being the same tab, so they must keep the same order and length.
 */
package com.module.main;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.ads.BannerSlot;

import com.app.activity.BaseWidget;
import com.app.model.form.Form;
import com.app.model.form.TabbarForm;
import com.app.util.SceneFromConst;
import com.bravatro.assemble.R;

/**
 * The main screen: a tab bar over the content of the chosen tab. A "tabbar://name&key=value"
 * route (a TabbarForm in the intent) chooses the tab by name.
 */
public class MainWidget extends BaseWidget {
    static final String[] TAB_NAMES = {"home", "dynamic", "message", "me"};
    private static final int[] TAB_IDS = {R.id.tab_home, R.id.tab_dynamic, R.id.tab_message, R.id.tab_me};
    /** The fragment each tab shows; a tab without one shows its title. */
    static final Class<?>[] TAB_FRAGMENTS = {c.m.m.yuanfen.YuanFenTabFragmentCMM.class, app.dynamic.DynamicFeedFragment.class, t.m.chatauthlist.CmmMailboxAuthFragment.class, app.aboutme.AboutMeFragment.class};

    /**
     * Starts at -1 so that the first selectTab never counts as a reselect and always builds a
     * fragment.
     */
    private int currentTab = -1;

    public MainWidget(Context context) {
        super(context);
    }

    public MainWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onCreateContent() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_main, this, true);
    }

    @Override
    public void addViewAction() {
        for (int i = 0; i < TAB_IDS.length; i++) {
            final int index = i;
            findViewById(TAB_IDS[i]).setOnClickListener(v -> selectTab(index));
        }
    }

    @Override
    public void onAfterCreate() {
        // The context must be an Activity and a FragmentActivity, since it is cast to both; any
        // other context throws ClassCastException.
        selectTab(tabOf(((Activity) getContext()).getIntent().getSerializableExtra(Form.KEY)));
        BannerSlot.attach((FragmentActivity) getContext(), findViewById(R.id.banner_container), SceneFromConst.MAIN);
    }

    static int tabOf(Object param) {
        if (param instanceof TabbarForm && ((TabbarForm) param).getParams() != null) {
            String name = String.valueOf(((TabbarForm) param).getParams().get("name")).replace("tabbar://", "").split("&")[0];
            for (int i = 0; i < TAB_NAMES.length; i++) {
                if (TAB_NAMES[i].equals(name)) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Index must be 0 to 3; anything else fails on the array access.
     */
    public void selectTab(int index) {
        // Tapping the current tab again does nothing, so its fragment and state are kept.
        if (index == currentTab) {
            return;
        }
        currentTab = index;
        for (int i = 0; i < TAB_IDS.length; i++) {
            findViewById(TAB_IDS[i]).setSelected(i == index);
        }
        // The title comes from the tab view itself, which must therefore be a TextView; it is used
        // only by the fallback fragment.
        String title = ((TextView) findViewById(TAB_IDS[index])).getText().toString();
        Fragment fragment;
        try {
            // Reflection needs a public no-argument constructor on each fragment class; a failure
            // is rethrown as IllegalStateException.
            fragment = TAB_FRAGMENTS[index] == null ? TabTitleFragment.newInstance(title) : (Fragment) TAB_FRAGMENTS[index].newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        ((FragmentActivity) getContext()).getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_content, fragment).commitAllowingStateLoss();
    }
}
