/*
 * Minimal presenter that only holds a ContentView so the base presenter can reach it through
 * getView.
 */
package app.ui.base2;

import app.core.listener.BaseView;
import app.presenter.BasePresenter;

public class ContentPresenter extends BasePresenter {

    public ContentView view;

    public ContentPresenter(ContentView contentView) {
        this.view = contentView;
    }

    @Override
    public BaseView getView() {
        return this.view;
    }
}
