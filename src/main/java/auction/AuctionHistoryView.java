/*
 * Auction history screen contract that adds a way to toggle the empty state.
 */
package auction;

import app.core.listener.BaseView;

public interface AuctionHistoryView extends BaseView {
    public void setEmptyState(boolean isEmpty);
}
