/*
 * A view type that adds nothing beyond BaseView.
 */
package app.ui.host;

import app.core.listener.BaseView;

public interface ViewHost extends BaseView {}
