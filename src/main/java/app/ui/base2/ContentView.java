/*
 * Empty view contract that serves only as the view type for ContentPresenter.
 */
package app.ui.base2;

import app.core.listener.BaseView;

public interface ContentView extends BaseView {
}
