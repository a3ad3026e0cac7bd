/*
 * View contract for the gift presenter, adding nothing to BaseView.
 */
package app.gift2;

import app.core.listener.BaseView;

public interface GiftView2 extends BaseView {
}
