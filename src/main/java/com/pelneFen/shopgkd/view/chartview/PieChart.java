/*
 * A pie or ring chart drawn from a list of entries, each slice's angle proportional to its
 * non-negative value out of total. setDataList stores the list and total. startAnimation grows all
 * slices together through percent. onDraw lays the slices clockwise from 12 o'clock and pushes the
 * selected one out by gap. onTouchEvent maps a tap to a slice by angle and radius, marks it
 * selected and tells the listener.
 */
package com.pelneFen.shopgkd.view.chartview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.pelneFen.shopgkd.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

// 饼图：各块按数值占比从 12 点方向顺时针排列，块上标出名称和百分比；点击某块时它向外突出并回调其序号
public class PieChart extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * 8 dp: both the margin inside the view and how far the selected slice moves out.
     */
    private final float gap;
    private List<PieDataEntity> dataList = new ArrayList<>();
    /**
     * percent is the animation progress. It stays 1 when no animation runs.
     */
    private float total, percent = 1, hole;
    private int selected = -1;
    private OnItemPieClickListener onItemPieClickListener;

    public interface OnItemPieClickListener {
        void onClick(int position);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = ScreenUtils.dp2px(context, 8);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(ScreenUtils.dp2px(context, 11));
    }

    // 空心比例：0 为实心饼，0.6 为内半径占外半径 60% 的环
    protected void setHole(float hole) {
        this.hole = hole;
    }

    // selected：初始突出的块，-1 为不突出
    public void setDataList(List<PieDataEntity> dataList, int selected) {
        // The list is kept as given, not copied.
        this.dataList = dataList == null ? new ArrayList<PieDataEntity>() : dataList;
        this.selected = selected;
        total = 0;
        for (PieDataEntity entity : this.dataList) {
            // Negative values count as 0 here, in drawing and in touch handling, so they get no
            // slice.
            total += Math.max(0, entity.getValue());
        }
        invalidate();
    }

    public void setOnItemPieClickListener(OnItemPieClickListener onItemPieClickListener) {
        this.onItemPieClickListener = onItemPieClickListener;
    }

    // 各块从 0 展开到完整角度
    public void startAnimation(int duration) {
        // percent runs from 0 to 1, slowing near the end. Labels appear only once it reaches 1.
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(duration);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                percent = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    private float radius() {
        // Leaves gap on each side so that a pushed-out slice stays inside the view.
        return Math.min(getWidth(), getHeight()) / 2f - gap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = radius();
        if (r <= 0) {
            return;
        }
        canvas.translate(getWidth() / 2f, getHeight() / 2f);
        // In a ring, the stroke width is the ring's thickness, e.g. r 100 with hole 0.6 gives 40.
        float ring = r * (1 - hole);
        paint.setStyle(hole > 0 ? Paint.Style.STROKE : Paint.Style.FILL);
        paint.setStrokeWidth(ring);
        // A stroke is centred on its path, so the arc is drawn at r - ring/2 (80 in that example)
        // and spans from 60 to 100.
        float mid = hole > 0 ? r - ring / 2 : r;
        // With no positive value, a grey full circle or ring is shown instead.
        if (total <= 0) {
            paint.setColor(Color.LTGRAY);
            canvas.drawCircle(0, 0, mid, paint);
            return;
        }
        // -90 degrees is 12 o'clock; canvas angles grow clockwise.
        float start = -90;
        for (int i = 0; i < dataList.size(); i++) {
            PieDataEntity entity = dataList.get(i);
            // E.g. values 1 and 3 give 90 and 270 degrees at full progress.
            float sweep = Math.max(0, entity.getValue()) / total * 360 * percent;
            double midAngle = Math.toRadians(start + sweep / 2);
            float dx = 0, dy = 0;
            if (i == selected) {
                // The selected slice moves out by gap along the direction of its middle.
                dx = (float) Math.cos(midAngle) * gap;
                dy = (float) Math.sin(midAngle) * gap;
            }
            rect.set(dx - mid, dy - mid, dx + mid, dy + mid);
            paint.setColor(entity.getColor());
            // useCenter makes wedges for the filled pie. The ring draws only the stroked arc.
            canvas.drawArc(rect, start, sweep, hole <= 0, paint);
            // Labels wait for the animation to end and skip slices under 15 degrees, about 4% of
            // the total.
            if (percent == 1 && sweep >= 15) {
                // Labels sit at the middle of the ring, or at 62% of r in a pie.
                float tr = hole > 0 ? mid : r * 0.62f;
                // The percentage is rounded to one decimal, e.g. 1 of 3 gives 33.3%.
                String label = entity.getName() + " " + Math.round(Math.max(0, entity.getValue()) / total * 1000) / 10f + "%";
                canvas.drawText(label, dx + (float) Math.cos(midAngle) * tr, dy + (float) Math.sin(midAngle) * tr + textPaint.getTextSize() / 3, textPaint);
            }
            start += sweep;
        }
    }

    // 按触点的角度找出点中的块
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Taking ACTION_DOWN only when there is data lets the matching UP arrive here.
            return total > 0;
        }
        if (event.getAction() != MotionEvent.ACTION_UP || total <= 0) {
            return super.onTouchEvent(event);
        }
        float x = event.getX() - getWidth() / 2f, y = event.getY() - getHeight() / 2f;
        double distance = Math.hypot(x, y);
        float r = radius();
        // Taps beyond the outer edge plus gap, or inside the hole, are consumed without selecting
        // anything.
        if (distance > r + gap || distance < r * hole) {
            return true;
        }
        // atan2 puts 0 degrees at 3 o'clock. Adding 450 and taking mod 360 puts 0 at 12 o'clock
        // and runs clockwise, e.g. a tap straight left (180) becomes 270.
        double angle = (Math.toDegrees(Math.atan2(y, x)) + 450) % 360;
        float start = 0;
        for (int i = 0; i < dataList.size(); i++) {
            // Running end angle of each slice at full size, with percent ignored. The first slice
            // whose end reaches the tap angle is the one picked.
            start += Math.max(0, dataList.get(i).getValue()) / total * 360;
            if (angle <= start) {
                selected = i;
                invalidate();
                if (onItemPieClickListener != null) {
                    onItemPieClickListener.onClick(i);
                }
                break;
            }
        }
        return true;
    }
}
