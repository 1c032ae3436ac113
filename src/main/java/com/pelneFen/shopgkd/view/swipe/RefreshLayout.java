/*
 * Adds a pull-up-to-load action to SwipeRefreshLayout. dispatchTouchEvent records the raw Y of
 * each finger-down. On finger-up it calls OnLoadListener.onLoad when the finger moved up by more
 * than the touch slop, no load or refresh is running, and atBottom finds a list whose last item is
 * fully on screen. The loading flag is set before onLoad runs, so the caller must clear it with
 * setLoading(false) before another load can start.
 */
package com.pelneFen.shopgkd.view.swipe;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;

// 下拉刷新 + 上拉加载：列表已滑到底部时再向上拖动，回调 OnLoadListener.onLoad()
public class RefreshLayout extends SwipeRefreshLayout {
    private final int touchSlop;
    private OnLoadListener onLoadListener;
    private boolean loading;
    /**
     * Raw screen Y of the last ACTION_DOWN, so the drag distance does not depend on child offsets.
     */
    private float downY;

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public interface OnLoadListener {
        void onLoad();
    }

    public void setOnLoadListener(OnLoadListener listener) {
        onLoadListener = listener;
    }

    // 加载结束时传 false，才会响应下一次上拉
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // An upward drag gives a positive difference. Example: down at 800 and up at 700
                // with a slop of 24 gives 100 > 24, so a load can fire. A downward drag gives a
                // negative value and never fires.
                if (downY - ev.getRawY() > touchSlop && !loading && !isRefreshing() && onLoadListener != null && atBottom(this)) {
                    setLoading(true);
                    onLoadListener.onLoad();
                }
                break;
        }
        // The event is always passed on, so the usual pull-down refresh and child scrolling keep
        // working.
        return super.dispatchTouchEvent(ev);
    }

    // 找到里面的列表，看最后一项是否已完整显示
    private static boolean atBottom(View view) {
        if (view instanceof AbsListView) {
            AbsListView list = (AbsListView) view;
            int count = list.getCount();
            if (count == 0) {
                return false;
            }
            View last = list.getChildAt(list.getChildCount() - 1);
            // The bottom is reached only when the adapter's last position is visible and the last
            // child's bottom edge lies inside the height minus the bottom padding.
            return list.getLastVisiblePosition() == count - 1 && last != null && last.getBottom() <= list.getHeight() - list.getPaddingBottom();
        }
        // Searches children depth first and returns true as soon as any nested list is at its
        // bottom.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (atBottom(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
