/*
 * A marker view type with no members of its own for TargetHolder.
 */
package proxy;

import app.core.listener.BaseView;

public interface Target2 extends BaseView {
}
