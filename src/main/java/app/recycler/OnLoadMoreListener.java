/*
 * Callback that BaseRecyclerAdapter fires when binding reaches its load-more threshold.
 */
package app.recycler;

public interface OnLoadMoreListener {
    void onLoadMore();
}
