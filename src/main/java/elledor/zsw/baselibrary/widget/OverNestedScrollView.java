/*
 * Gives a NestedScrollView a rubber-band edge. When the content can't scroll any further in the
 * drag's direction, each move shifts the first child's translationY instead of scrolling, and
 * lifting or cancelling the touch animates the child back to 0. Both handlers share lastY, so
 * every move measures its step from the previous event's Y.
 */
package elledor.zsw.baselibrary.widget;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

// 滚到顶/底后继续拖动时内容随手指移出一半距离，松手回弹
public class OverNestedScrollView extends NestedScrollView {
    private float lastY;

    public OverNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Turns off the platform edge glow, so only the child's shift shows at the edges.
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Recorded here too because onTouchEvent may miss the ACTION_DOWN when a child
            // consumes it, yet still get the later intercepted moves.
            lastY = ev.getY();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View child = getChildAt(0);
        if (child == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                float t = child.getTranslationY();
                if (t != 0 || dy > 0 && !canScrollVertically(-1) || dy < 0 && !canScrollVertically(1)) {
                    // Half the finger's movement: t=0, dy=40 gives next=20.
                    float next = t + dy / 2;
                    // Stops a move from carrying the child past its rest position: t=10, dy=-30
                    // gives -5, so next becomes 0.
                    if (t != 0 && Math.signum(next) != Math.signum(t)) {
                        next = 0;
                    }
                    child.setTranslationY(next);
                    if (next == 0) {
                        // Back at rest, a synthetic DOWN at this position restarts the parent's
                        // drag from here, so normal scrolling continues without a jump.
                        MotionEvent down = MotionEvent.obtain(ev);
                        down.setAction(MotionEvent.ACTION_DOWN);
                        super.onTouchEvent(down);
                        down.recycle();
                    }
                    // Consuming the move keeps the parent from also scrolling.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (child.getTranslationY() != 0) {
                    child.animate().translationY(0).setDuration(250).start();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
