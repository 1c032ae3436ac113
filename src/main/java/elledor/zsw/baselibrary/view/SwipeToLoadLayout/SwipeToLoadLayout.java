/*
 * Hosts a scrolling child with a header label above it and a footer label below it, all shifted by
 * one vertical offset. A positive offset reveals the header and a negative one the footer. A drag
 * is intercepted only when the child cannot scroll further that way, and it moves the offset by
 * half the finger distance. On release, an offset past the trigger height starts refreshing or
 * loading; otherwise the offset animates back to zero. The host ends either state with
 * setRefreshing(false) or setLoadingMore(false), which animates the offset back to zero.
 */
package elledor.zsw.baselibrary.view.SwipeToLoadLayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

// 包住一个可滚动的子 View（第一个子 View）：到顶下拉刷新，到底上拉加载更多
public class SwipeToLoadLayout extends ViewGroup {
    private View target;
    private final TextView header, footer;
    /**
     * trigger is 60dp in pixels. It is both the label height and the drag distance needed to start
     * an action; at density 3 it is 180 px.
     */
    private final int trigger, touchSlop;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshing, loadingMore;
    private int offset;
    private float lastY, downY;
    private ValueAnimator animator;

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        trigger = (int) (60 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = label(context);
        footer = label(context);
    }

    private TextView label(Context context) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(0xFF999999);
        return tv;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The first inflated child becomes the target. The labels are added after it so that
        // getChildAt(0) still returns the target, and a layout with no children leaves target
        // null.
        target = getChildAt(0);
        addView(header);
        addView(footer);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        // Every child gets exactly this view's width. The target also gets the full height, while
        // the labels get the trigger height.
        int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        if (target != null) {
            target.measure(w, MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
        header.measure(w, MeasureSpec.makeMeasureSpec(trigger, MeasureSpec.EXACTLY));
        footer.measure(w, MeasureSpec.makeMeasureSpec(trigger, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l, h = b - t;
        if (target != null) {
            // Everything moves by offset. With trigger 180 and offset 90, the target starts 90 px
            // down and the header spans -90 to 90, so it is half visible. At offset 0 both labels
            // sit just outside the bounds.
            target.layout(0, offset, w, h + offset);
        }
        header.layout(0, offset - trigger, w, offset);
        footer.layout(0, h + offset, w, h + offset + trigger);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // DOWN is never intercepted, so the child receives the gesture until a pull or push is
            // recognised.
            downY = lastY = ev.getY();
            return false;
        }
        if (ev.getActionMasked() != MotionEvent.ACTION_MOVE || refreshing || loadingMore || target == null) {
            return false;
        }
        float dy = ev.getY() - downY;
        // dy is measured from the down point, so the slop applies to the whole drag.
        // canScrollVertically(-1) being false means the child is at its top.
        boolean pull = dy > touchSlop && refreshListener != null && !target.canScrollVertically(-1);
        boolean push = dy < -touchSlop && loadMoreListener != null && !target.canScrollVertically(1);
        if (pull || push) {
            // lastY restarts here, so onTouchEvent moves the offset only by the distance covered
            // after interception, not by the slop already travelled.
            lastY = ev.getY();
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // While refreshing or loading, moves and releases are consumed without changing
                // the offset.
                if (refreshing || loadingMore) {
                    return true;
                }
                // Halving damps the drag: a 100 px move changes the offset by 50. The cast
                // truncates each event's share toward zero, so a 3 px move gives 1.
                int next = offset + (int) ((ev.getY() - lastY) / 2);
                lastY = ev.getY();
                // With no listener for that direction, the offset is reset to zero. For example,
                // without a load-more listener, a push up leaves the content in place.
                if (next > 0 && refreshListener == null || next < 0 && loadMoreListener == null) {
                    next = 0;
                }
                setOffset(next);
                header.setText(offset >= trigger ? "释放立即刷新" : "下拉刷新");
                footer.setText(-offset >= trigger ? "释放加载更多" : "上拉加载更多");
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (refreshing || loadingMore) {
                    return true;
                }
                // A release past the trigger in either direction starts the matching action. A
                // shorter drag springs back over 200 ms.
                if (offset >= trigger) {
                    setRefreshing(true);
                } else if (-offset >= trigger) {
                    setLoadingMore(true);
                } else {
                    animateTo(0);
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void setOffset(int value) {
        offset = value;
        requestLayout();
    }

    private void animateTo(int value) {
        // Cancelling the running animation first keeps two animators from both writing offset.
        // Each frame goes through setOffset, which requests a new layout.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(offset, value).setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                setOffset((Integer) a.getAnimatedValue());
            }
        });
        animator.start();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    // true：显示头部并回调 onRefresh；false：收起
    public void setRefreshing(boolean value) {
        // A repeated call with the same value does nothing, so the listener fires once per start.
        if (refreshing == value) {
            return;
        }
        refreshing = value;
        header.setText(value ? "正在刷新..." : "刷新完成");
        animateTo(value ? trigger : 0);
        // The listener is called synchronously after the animation starts. Calling
        // setRefreshing(false) from inside it reverses the animation, because the flag is already
        // set.
        if (value && refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    // true：显示底部并回调 onLoadMore；false：收起
    public void setLoadingMore(boolean value) {
        if (loadingMore == value) {
            return;
        }
        loadingMore = value;
        footer.setText(value ? "正在加载..." : "加载完成");
        // A negative trigger moves the content up by one footer height, which keeps the footer in
        // view while loading.
        animateTo(value ? -trigger : 0);
        if (value && loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }
}
