/*
 * Base screen for the teenager section: it sets className, turns ads off after the base pre-create
 * step, and offers goToPasswordPage to open a page through a presenter's router.
 */
package c.m.m.module.teenagers;

import app.presenter.BasePresenter;

import android.os.Bundle;

import com.app.activity.BaseActivity;

import app.core.listener.BaseView;

public class TeenagersBaseActivityCMM extends BaseActivity {

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        className = "TeenagersPasswordActivity";
        super.onAfterCreate(savedInstanceState);
    }

    @Override
    public void onBeforeCreate(Bundle savedInstanceState) {
        super.onBeforeCreate(savedInstanceState);
        setShowAd(false);

    }

    public void goToPasswordPage()
    {
        // The anonymous presenter returns null from getView, so only its router is used here.
        BasePresenter basePresenter= new BasePresenter() {
            @Override
            public BaseView getView() {
                return null;
            }
        };
        basePresenter.getRouter().open();

    }

}
