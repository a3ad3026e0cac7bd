/*
 * A minimal presenter that only holds a ViewHost and returns it as its view.
 */
package app.ui.host;

import app.core.listener.BaseView;
import app.presenter.BasePresenter;

/**
 * View控制器
 */
public class ViewHostPresenter extends BasePresenter {
    public ViewHost host;

    public ViewHostPresenter(ViewHost host) {
        this.host = host;
    }

    @Override
    public BaseView getView() {
        return host;
    }
}
