/*
 * View contract told of data changes through isEmpty, isAbort and isBoyMoreCoin values.
 */
package app.core.listener;

public interface DataChangeView extends BaseView {
    void dataChange(boolean isEmpty, boolean isAbort, int isBoyMoreCoin);
}
