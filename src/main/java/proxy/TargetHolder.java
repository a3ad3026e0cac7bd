/*
 * A presenter that returns the Target2 it was built with as its view.
 */
package proxy;

import app.core.listener.BaseView;
import app.presenter.BasePresenter;

public class TargetHolder extends BasePresenter {

    public Target2 target;

    /**
     * The field is public and can be reassigned, and getView returns whatever it currently holds.
     */
    public TargetHolder(Target2 target) {
        this.target = target;
    }

    @Override
    public BaseView getView() {
        return target;
    }
}
