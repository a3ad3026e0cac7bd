/*
 * Base of the presenters: each one supplies its view, and isDestroyed turns true once onDestroy
 * has run.
 */
package app.presenter;

import app.core.listener.BaseView;

public abstract class Presenter {
    private boolean destroyed;

    public abstract BaseView getView();

    public boolean isDestroyed() {
        return destroyed;
    }

    public void onDestroy() {
        destroyed = true;
    }
}
