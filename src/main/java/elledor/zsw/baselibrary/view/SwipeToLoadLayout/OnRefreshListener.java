/*
 * Called by SwipeToLoadLayout each time refreshing starts, either from a drag past the trigger or
 * from setRefreshing(true).
 */
package elledor.zsw.baselibrary.view.SwipeToLoadLayout;

public interface OnRefreshListener {
    void onRefresh();
}
