/*
 * Draws a list of strings as a wheel of five rows, with the selected item in the middle between
 * two divider lines. A drag moves a fractional offset. When the offset passes half a row, the
 * selection steps to the neighbouring item and the offset wraps by one row. On release the offset
 * snaps back to zero, leaving the selection where the drag ended. getSelected reports the index;
 * no listener is called.
 */
package elledor.zsw.baselibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import elledor.zsw.baselibrary.R;

// 滚轮选择器：上下拖动选择一项，中间一行为选中项
public class ScrollerNumberPicker extends View {
    private static final int VISIBLE = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float itemHeight;
    /**
     * setData replaces a null list with an empty one, so this field is never null.
     */
    private List<String> data = new ArrayList<>();
    private int selected;
    private float offset, lastY;

    public ScrollerNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        float d = getResources().getDisplayMetrics().density;
        itemHeight = 40 * d;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStrokeWidth(d);
    }

    public void setData(List<String> data) {
        this.data = data == null ? new ArrayList<String>() : data;
        // Keeps the previous index, clamped to the new list's size.
        setDefault(selected);
    }

    public void setDefault(int index) {
        // With an empty list, min gives -1 and max lifts it to 0, so selected is 0 even with no
        // items.
        selected = Math.max(0, Math.min(index, data.size() - 1));
        offset = 0;
        invalidate();
    }

    public int getSelected() {
        return selected;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (itemHeight * VISIBLE), heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += ev.getY() - lastY;
                lastY = ev.getY();
                // With 120 px rows, a 200 px drag down steps up once to offset 80, still over 60,
                // and steps again to offset -40. At the first item the loop stops and the clamp
                // after the loops holds the offset at 60.
                while (offset > itemHeight / 2 && selected > 0) {
                    selected--;
                    offset -= itemHeight;
                }
                while (offset < -itemHeight / 2 && selected < data.size() - 1) {
                    selected++;
                    offset += itemHeight;
                }
                // Limits the drag beyond either end of the list to half a row.
                offset = Math.max(-itemHeight / 2, Math.min(itemHeight / 2, offset));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                offset = 0;
                invalidate();
                return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        paint.setColor(getResources().getColor(R.color.base_divider));
        canvas.drawLine(0, cy - itemHeight / 2, getWidth(), cy - itemHeight / 2, paint);
        canvas.drawLine(0, cy + itemHeight / 2, getWidth(), cy + itemHeight / 2, paint);
        // Runs i from -3 to 3, one row beyond each visible edge, so rows sliding in with the
        // offset are already drawn. Indexes outside the list are skipped.
        for (int i = -VISIBLE / 2 - 1; i <= VISIBLE / 2 + 1; i++) {
            int index = selected + i;
            if (index < 0 || index >= data.size()) {
                continue;
            }
            float y = cy + i * itemHeight + offset;
            paint.setTextSize(itemHeight * (i == 0 ? 0.45f : 0.38f));
            paint.setColor(getResources().getColor(i == 0 ? R.color.base_text : R.color.base_text_light));
            // Subtracting half of descent plus ascent centres the text vertically on y.
            canvas.drawText(data.get(index), cx, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }
}
