/*
 * Marker view type that adds nothing beyond the BaseView feedback methods.
 */
package app.core.listener;

public interface LoadingView extends BaseView {
}
