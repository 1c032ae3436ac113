/*
 * A horizontal ruler for one day, drawn around a seconds value that sits under the fixed centre
 * line. Dragging moves the ruler and keeps seconds between 0 and 86399. The listener is called on
 * each move, and once more on release if anything moved. reset sets the value from outside with no
 * callbacks.
 */
package com.pelneFen.shopgkd.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pelneFen.shopgkd.utils.ScreenUtils;

// 一天 24 小时的横向时间刻度尺：中间红线为当前时间，左右拖动改时间，拖动中回调 onScroll，松手回调 onScrollFinish
public class TimeScaleView extends View {
    private static final int DAY_SECONDS = 24 * 3600;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The scale is 2 dp per minute, so one hour spans 120 dp.
     */
    private final float pxPerMinute;
    /**
     * seconds is a float so that small moves add up instead of being lost to rounding. lastX is
     * the x of the previous touch event.
     */
    private float seconds, lastX;
    private boolean dragged;
    private OnScrollListener scrollListener;

    public interface OnScrollListener {
        void onScroll(int hour, int min, int sec);

        void onScrollFinish(int hour, int min, int sec);
    }

    public TimeScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pxPerMinute = ScreenUtils.dp2px(context, 2);
        paint.setTextSize(ScreenUtils.dp2px(context, 10));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStrokeWidth(ScreenUtils.dp2px(context, 1));
    }

    public void setScrollListener(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    // 把中间刻度移到给定时间，不回调监听
    public void reset(int hour, int min, int sec) {
        // E.g. 25:00:00 gives 90000, which is clamped to 86399 (23:59:59). Negative totals become
        // 0.
        seconds = Math.max(0, Math.min(DAY_SECONDS - 1, hour * 3600 + min * 60 + sec));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, h = getHeight();
        paint.setColor(Color.GRAY);
        for (int minute = 0; minute <= 24 * 60; minute += 10) {
            // A tick sits its distance in minutes from the current time, times the scale, away
            // from the centre. E.g. at 12:00 the 12:10 tick is 20 dp right of centre.
            float x = cx + (minute - seconds / 60f) * pxPerMinute;
            // Ticks more than 30 minutes beyond either edge are skipped. The others are drawn even
            // when they overhang the edge.
            if (x < -pxPerMinute * 30 || x > getWidth() + pxPerMinute * 30) {
                continue;
            }
            boolean hourMark = minute % 60 == 0;
            // Hour ticks reach 40% of the height and 10-minute ticks reach 20%.
            canvas.drawLine(x, 0, x, h * (hourMark ? 0.4f : 0.2f), paint);
            if (hourMark) {
                // The label sits just below the hour tick, e.g. 06:00. Minute 1440 draws 24:00 at
                // the end of the ruler.
                canvas.drawText(String.format("%02d:00", minute / 60), x, h * 0.4f + paint.getTextSize() * 1.2f, paint);
            }
        }
        paint.setColor(Color.RED);
        canvas.drawLine(cx, 0, cx, h, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                dragged = false;
                // Stops a scrolling parent from taking the horizontal drag away.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging right moves to an earlier time. A 2 dp move right is one minute, so it
                // subtracts 60 seconds.
                seconds = Math.max(0, Math.min(DAY_SECONDS - 1, seconds - (event.getX() - lastX) / pxPerMinute * 60));
                lastX = event.getX();
                dragged = true;
                invalidate();
                if (scrollListener != null) {
                    // The float is truncated to whole seconds. E.g. 3725.8 gives hour 1, minute 2,
                    // second 5.
                    int s = (int) seconds;
                    scrollListener.onScroll(s / 3600, s / 60 % 60, s % 60);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                // A tap without movement gives no finish callback.
                if (dragged && scrollListener != null) {
                    int s = (int) seconds;
                    scrollListener.onScrollFinish(s / 3600, s / 60 % 60, s % 60);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
