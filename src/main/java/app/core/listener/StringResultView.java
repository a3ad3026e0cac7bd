/*
 * View contract receiving either a text result or an empty-state signal.
 */
package app.core.listener;

public interface StringResultView extends BaseView {

    void showText(String content);

    void showEmpty();
}
