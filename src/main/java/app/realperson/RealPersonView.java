/*
 * View contract for the real-person screen; its presenter calls finish to close it.
 */
package app.realperson;

import app.core.listener.BaseView;

public interface RealPersonView extends BaseView {
    void finish();
}
