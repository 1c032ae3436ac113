// Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview), not served by any registry: a ListView that puts each row of its adapter in
// a row holding the SwipeMenuCreator's menu after it; swiping a row left scrolls the menu into view, a menu
// click is reported with (position, menu, index).
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class SwipeMenuListView extends ListView {
    private final int touchSlop;
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    private OnSwipeListener swipeListener;
    private float downX, downY;
    private Row touched, open;
    private int touchedPosition, startScroll;
    private boolean swiping;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        swipeListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new RowAdapter(adapter));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                touchedPosition = pointToPosition((int) downX, (int) downY);
                View child = getChildAt(touchedPosition - getFirstVisiblePosition());
                touched = child instanceof Row ? (Row) child : null;
                startScroll = touched == null ? 0 : touched.getScrollX();
                if (open != null && open != touched) close(open);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (!swiping && touched != null && touched.menuView.getWidth() > 0 && (dx < 0 || startScroll > 0)
                        && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    swiping = true;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    if (swipeListener != null) swipeListener.onSwipeStart(touchedPosition);
                }
                if (swiping) {
                    touched.scrollTo(Math.max(0, Math.min(touched.menuView.getWidth(), startScroll - (int) dx)), 0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    boolean show = touched.getScrollX() > touched.menuView.getWidth() / 2;
                    // In this stub the row jumps straight to open or closed with scrollTo. The
                    // library's SwipeMenuLayout scrolls rows open and closed smoothly with a
                    // Scroller.
                    touched.scrollTo(show ? touched.menuView.getWidth() : 0, 0);
                    open = show ? touched : null;
                    if (swipeListener != null) swipeListener.onSwipeEnd(touchedPosition);
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void close(Row row) {
        row.scrollTo(0, 0);
        if (open == row) open = null;
    }

    public interface OnMenuItemClickListener {
        /** Return false to close the menu. */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }

    /** The user's row on the left, the menu just beyond the right edge. */
    private class Row extends ViewGroup {
        final View content;
        final LinearLayout menuView;
        int position;

        Row(View content) {
            super(SwipeMenuListView.this.getContext());
            this.content = content;
            final SwipeMenu menu = new SwipeMenu();
            if (menuCreator != null) menuCreator.create(menu);
            menuView = new LinearLayout(getContext());
            for (int i = 0; i < menu.items.size(); i++) {
                final int index = i;
                View item = menu.items.get(i).makeView();
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (menuItemClickListener == null || !menuItemClickListener.onMenuItemClick(position, menu, index)) {
                            close(Row.this);
                        }
                    }
                });
                menuView.addView(item);
            }
            addView(content);
            addView(menuView);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    getChildMeasureSpec(heightMeasureSpec, 0, content.getLayoutParams().height));
            int height = content.getMeasuredHeight();
            menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int w = r - l, h = b - t;
            content.layout(0, 0, w, h);
            menuView.layout(w, 0, w + menuView.getMeasuredWidth(), h);
        }
    }

    /** Hands each row of the user's adapter over wrapped in a Row. */
    private class RowAdapter extends BaseAdapter {
        private final ListAdapter adapter;

        RowAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Row row = convertView instanceof Row ? (Row) convertView : null;
            View content = adapter.getView(position, row == null ? null : row.content, parent);
            if (row == null || row.content != content) {
                if (content.getParent() instanceof ViewGroup) ((ViewGroup) content.getParent()).removeView(content);
                row = new Row(content);
            }
            close(row);
            row.position = position;
            return row;
        }
    }
}
