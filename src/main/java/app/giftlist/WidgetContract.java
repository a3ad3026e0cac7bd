/*
 * View interface for WidgetBinder that adds nothing to BaseView.
 */
package app.giftlist;

import app.core.listener.BaseView;

public interface WidgetContract extends BaseView {

}
