/*
 * Called by SwipeToLoadLayout each time loading more starts, either from a drag past the trigger
 * or from setLoadingMore(true).
 */
package elledor.zsw.baselibrary.view.SwipeToLoadLayout;

public interface OnLoadMoreListener {
    void onLoadMore();
}
