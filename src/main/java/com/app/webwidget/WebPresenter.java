package com.app.webwidget;

import app.api2.ApiProvider;
import app.core.listener.BaseView;
import app.presenter.Presenter;

/**
 * The web container's presenter: the bridge its pages call, and the rules for leaving a page.
 */
public class WebPresenter extends Presenter {
    private final JsBridge jsBridge = new JsBridge();
    private final Navigator navigator = new Navigator();

    @Override
    public BaseView getView() {
        return jsBridge.getView();
    }

    public JsBridge getJsBridge() {
        return jsBridge;
    }

    public Navigator getNavigator() {
        return navigator;
    }

    public static class Navigator {
        private final BackRule backRule = url -> ApiProvider.getRouter().isValidPhone(url);

        /** Which pages are left by closing the screen rather than going back in the page history. */
        public BackRule getBackRule() {
            return backRule;
        }

        /** A value the app keeps for the session (e.g. "sdk_result" of a payment SDK), taken out when clear. */
        public Object getExtra(String key, boolean clear) {
            return ApiProvider.getAppHost().getCachedValue(key, clear);
        }
    }

    public interface BackRule {
        boolean isBackBlocked(String url);
    }
}
