/*
 * A marker view type with no members of its own for Controller.
 */
package controller;

import app.core.listener.BaseView;

public interface ControllerHandle extends BaseView {
}
