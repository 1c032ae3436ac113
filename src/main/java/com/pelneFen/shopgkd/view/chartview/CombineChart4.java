/*
 * Draws a percentage line chart as a custom View and adds a touch crosshair with a tooltip.
 * setData supplies the count of x positions, the values as numeric strings and the x titles, then
 * requests a redraw. onDraw recomputes the layout on every pass: six horizontal gridlines labelled
 * 100% down to 0%, titles at every fourth x position, and the value polyline over a
 * gradient-filled area. onDraw also refills xTitleFloat, map2 and map3 and stores width, height
 * and ySpace, which onTouchEvent and findNearestPoint read, so touch handling relies on at least
 * one completed draw. dispatchTouchEvent keeps the parent from taking over horizontal drags so the
 * crosshair can follow the finger.
 */
package com.pelneFen.shopgkd.view.chartview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.pelneFen.shopgkd.utils.ScreenUtils;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

public class CombineChart4 extends View {
    private Context context;
    private int yNum = 6;
    private int num = -1;
    private String[] lineData;
    private Float[] xTitleFloat;
    private String[] xTitleString;
    private Paint axisLinePaint;
    private Paint dataPaint;
    private Paint textPaint3;
    private Paint textPaint4;
    private Paint textPaint5;
    private Paint linePaint;
    private Paint xyLinePaint;
    private float width;
    private float height;
    private float ySpace;
    private float currentHeight;
    private boolean touch = false;
    public float lineX = 0;
    public float lineY = 0;
    private float textX;
    private float textY;
    private float linePointHeight;
    private Paint jxPaint;
    private RectF jxRectF = new RectF();
    private Map<Float, Integer> map1 = new HashMap<>();
    private Map<Float, Float> map2 = new HashMap<>();
    private Map<String, String> map3 = new HashMap<>();
    private float nearX;
    /**
     * Field initializers can call getContext() because the View super constructor has already run
     * when they execute.
     */
    private float paddingY = ScreenUtils.dp2px(getContext(), 20f);
    private float paddingTop = ScreenUtils.dp2px(getContext(), 15f);
    private float paddingBottom = ScreenUtils.dp2px(getContext(), 15f);
    private float paddingLeft = ScreenUtils.dp2px(getContext(), 40f);
    private float paddingRight = ScreenUtils.dp2px(getContext(), 20f);
    private float beginX = ScreenUtils.dp2px(getContext(), 0f);
    private float round5 = ScreenUtils.dp2px(getContext(), 5f);
    /**
     * Tooltip box geometry used by onTouchEvent: jx270 is the box's far horizontal edge from the
     * finger, jx40 the gap between the finger and the box, and jx180 the box's far vertical edge.
     */
    private float jx270 = ScreenUtils.dp2px(getContext(), 130f);
    private float jx40 = ScreenUtils.dp2px(getContext(), 20f);
    private float jx180 = ScreenUtils.dp2px(getContext(), 65f);
    NumberFormat numberFormat;

    /**
     * num sets the spacing of the title positions and the size of xTitleFloat. lineData is parsed
     * with Float.parseFloat only during onDraw, so a non-numeric entry fails at draw time rather
     * than here.
     */
    public void setData(int num, String[] lineData, String[] title) {
        this.num = num;
        this.lineData = lineData;
        this.xTitleString = title;
        invalidate();
    }

    public CombineChart4(Context context) {
        this(context, null);
        this.context = context;
    }

    public CombineChart4(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CombineChart4(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Unlike setData this does not invalidate, so a new title array appears only on the next
     * redraw.
     */
    public void setTitle(String[] title) {
        this.xTitleString = title;
    }

    private void init(Context context, AttributeSet attrs) {
        axisLinePaint = new Paint();
        dataPaint = new Paint();
        textPaint3 = new Paint();
        textPaint4 = new Paint();
        textPaint5 = new Paint();
        linePaint = new Paint();
        xyLinePaint = new Paint();
        jxPaint = new Paint();
        numberFormat = NumberFormat.getNumberInstance();
        numberFormat.setMinimumFractionDigits(3);
        axisLinePaint.setColor(Color.parseColor("#999999"));
        linePaint.setColor(Color.parseColor("#4a98ff"));
        linePaint.setStrokeWidth(ScreenUtils.dp2px(getContext(), 1));
        linePaint.setTextSize(ScreenUtils.dp2px(getContext(), 9));
        linePaint.setTextAlign(Paint.Align.CENTER);
        dataPaint.setColor(Color.parseColor("#4a98ff"));
        textPaint3.setColor(Color.parseColor("#4d4d4d"));
        textPaint3.setTextSize(ScreenUtils.dp2px(getContext(), 9));
        textPaint4.setColor(Color.parseColor("#4d4d4d"));
        textPaint4.setTextSize(ScreenUtils.dp2px(getContext(), 9));
        textPaint5.setColor(Color.WHITE);
        textPaint5.setTextSize(ScreenUtils.dp2px(getContext(), 12));
        xyLinePaint.setColor(Color.BLACK);
        xyLinePaint.setStrokeWidth(ScreenUtils.dp2px(getContext(), 0.5f));
        axisLinePaint.setAntiAlias(true);
        dataPaint.setAntiAlias(true);
        textPaint3.setAntiAlias(true);
        textPaint4.setAntiAlias(true);
        xyLinePaint.setAntiAlias(true);
        jxPaint.setAntiAlias(true);
        textPaint5.setAntiAlias(true);
        linePaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until setData has supplied values, titles and a non-negative count.
        if (lineData != null && xTitleString != null && num >= 0) {
            width = getWidth();
            // Layout height is the view height plus 20dp. For example, a 210dp view gives ySpace =
            // (230 - 30) / 6 ≈ 33.3dp, putting the bottom gridline at about 181.7dp, with the
            // title baseline 13dp below it.
            height = getHeight() + ScreenUtils.dp2px(getContext(), 20);
            float xSpace;
            // A single position has no gap to divide into, so xSpace is set to 0 rather than
            // dividing by num - 1 = 0.
            if (num == 1) {
                xSpace = 0;
            } else {
                xSpace = (width - paddingLeft - paddingRight - beginX * 2) / (num - 1);
            }
            // Data points are spread by their own count, independently of num, so both series run
            // across the same plot width.
            float xLineSpace = (width - paddingLeft - paddingRight - beginX * 2) / (lineData.length - 1);
            ySpace = (height - paddingTop - paddingBottom) / 6.0f;

            textPaint3.setTextAlign(Paint.Align.CENTER);
            textPaint4.setTextAlign(Paint.Align.CENTER);
            textPaint5.setTextAlign(Paint.Align.LEFT);
            // Values are read as percentages of 100. Integer division gives a label step of 100 /
            // 5 = 20, so row i is labelled 100 - 20i, from 100% at the top to 0% on the bottom
            // gridline at row 5.
            int lineMaxNum = 100;
            for (int i = 0; i < yNum; i++) {
                canvas.drawText((lineMaxNum / (yNum - 1)) * (yNum - 1 - i) + "%", paddingY, i * ySpace + paddingTop + 5, textPaint3);
            }
            for (int i = 0; i < yNum; i++) {
                canvas.drawLine(paddingLeft, i * ySpace + paddingTop, width - paddingRight, i * ySpace + paddingTop, axisLinePaint);
            }
            textPaint3.setTextAlign(Paint.Align.CENTER);
            xTitleFloat = new Float[num];
            // Titles at indices 0, 4, 8 … 40 are drawn below the bottom gridline. Every index gets
            // a position in xTitleFloat and in map3, whether or not its title is drawn.
            for (int i = 0; i < xTitleString.length; i++) {
                if (i == 0 || i == 4 || i == 8 || i == 12 || i == 16 || i == 20 || i == 24 || i == 28 || i == 32 || i == 36 || i == 40) {
                    canvas.drawText(xTitleString[i], paddingLeft + beginX + i * xSpace, 5 * ySpace + paddingTop + ScreenUtils.dp2px(getContext(), 13), textPaint3);
                }
                xTitleFloat[i] = (paddingLeft + beginX + i * xSpace);
                // The key is the string form of the same float expression findNearestPoint
                // returns, so the tooltip lookup by "" + nearX hits this entry.
                map3.put("" + (paddingLeft + beginX + i * xSpace), xTitleString[i]);
            }
            LinearGradient lg = new LinearGradient(paddingLeft, paddingTop, paddingLeft, 5 * ySpace + paddingTop, Color.parseColor("#800dcfff"), Color.parseColor("#804198ff"), Shader.TileMode.REPEAT);
            Paint paintjb = new Paint();
            paintjb.setStyle(Paint.Style.FILL);
            paintjb.setAntiAlias(true);
            paintjb.setShader(lg);
            Path path = new Path();
            // The first point is drawn and labelled outside the loop. The fill path starts on the
            // bottom gridline beneath it so the shaded area begins at the axis.
            linePointHeight = Float.parseFloat(lineData[0]);
            float lastPointX = paddingLeft + beginX;
            // Maps a percentage to a y coordinate. For example, 40 gives ySpace * 5 * 60 / 100 +
            // paddingTop = 3 * ySpace + paddingTop, which is the gridline labelled 40%.
            float lastPointY = ySpace * 5 * (lineMaxNum - linePointHeight) / lineMaxNum + paddingTop;
            linePaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(lastPointX, lastPointY, ScreenUtils.dp2px(getContext(), 2), linePaint);
            canvas.drawText(linePointHeight + "%", lastPointX, lastPointY - ScreenUtils.dp2px(getContext(), 5), linePaint);
            // map2 maps each point's x coordinate to its value, which the tooltip reads back
            // through nearX.
            map2.put(lastPointX, linePointHeight);
            path.moveTo(lastPointX, 5 * ySpace + paddingTop);
            path.lineTo(lastPointX, lastPointY);
            for (int n = 0; n < lineData.length; n++) {
                linePointHeight = Float.parseFloat(lineData[n]);
                float currentPointX = paddingLeft + beginX + n * xLineSpace;
                float currentPointY = ySpace * 5 * (lineMaxNum - linePointHeight) / lineMaxNum + paddingTop;
                // Index 0 is skipped because it was already drawn above. Each later point extends
                // the fill path and draws a segment from the previous point before becoming the
                // new previous point.
                if (n > 0) {
                    path.lineTo(currentPointX, currentPointY);
                    canvas.drawLine(lastPointX, lastPointY, currentPointX, currentPointY, linePaint);
                    lastPointX = currentPointX;
                    lastPointY = currentPointY;
                    // Only every fourth point, up to index 40, gets a dot and a value label,
                    // matching the cadence of the x titles.
                    if (n == 0 || n == 4 || n == 8 || n == 12 || n == 16 || n == 20 || n == 24 || n == 28 || n == 32 || n == 36 || n == 40) {
                        canvas.drawCircle(lastPointX, lastPointY, ScreenUtils.dp2px(getContext(), 2), linePaint);
                        canvas.drawText(linePointHeight + "%", lastPointX, lastPointY - ScreenUtils.dp2px(getContext(), 5), linePaint);
                    }
                    map2.put(lastPointX, linePointHeight);
                }
            }
            // Drops the path to the bottom gridline under the last point. Filling then closes it
            // back to the start, shading the area between the line and the axis.
            path.lineTo(lastPointX, 5 * ySpace + paddingTop);
            canvas.drawPath(path, paintjb);

            // The crosshair and tooltip use coordinates stored by onTouchEvent. The box is a black
            // round rectangle at alpha 120, with two text rows at 15dp and 35dp below its top-left
            // corner.
            if (touch) {
                canvas.drawLine(lineX, paddingTop, lineX, 5 * ySpace + paddingTop, xyLinePaint);
                canvas.drawLine(paddingLeft, lineY, width - paddingRight, lineY, xyLinePaint);
                jxPaint.setColor(Color.BLACK);
                jxPaint.setAlpha(120);
                canvas.drawRoundRect(jxRectF, round5, round5, jxPaint);
                canvas.drawText("时间：" + map3.get("" + nearX), textX + ScreenUtils.dp2px(getContext(), 5), textY + ScreenUtils.dp2px(getContext(), 15), textPaint5);
                canvas.drawText("成交率：" + map2.get(nearX) + "%", textX + ScreenUtils.dp2px(getContext(), 5), textY + ScreenUtils.dp2px(getContext(), 35), textPaint5);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every action, including ACTION_DOWN, keeps this view receiving the
        // rest of the gesture.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                Log.e("touch", "ACTION_MOVE");
                // Moves outside the plot rectangle, bounded by the side paddings, the top gridline
                // and the bottom gridline, are ignored, so the last crosshair stays where it was.
                if (!(event.getX() < paddingLeft) && !(event.getX() > width - paddingRight) && !(event.getY() < paddingTop) && !(event.getY() > 5 * ySpace + paddingTop)) {
                    lineX = event.getX();
                    lineY = event.getY();
                    // The tooltip is placed on the side away from the nearer edges. On the right
                    // half the box spans lineX - 130dp to lineX - 20dp; on the lower half it spans
                    // lineY - 65dp to lineY - 20dp. Otherwise it sits 20dp to the right of or
                    // below the finger.
                    if (lineX > width / 2) {
                        if (lineY > height / 2) {
                            jxRectF.left = lineX - jx270;
                            jxRectF.right = lineX - jx40;
                            jxRectF.top = lineY - jx180;
                            jxRectF.bottom = lineY - jx40;
                            textX = lineX - jx270;
                            textY = lineY - jx180;
                        } else {
                            jxRectF.left = lineX - jx270;
                            jxRectF.right = lineX - jx40;
                            jxRectF.top = lineY + jx40;
                            jxRectF.bottom = lineY + jx180;
                            textX = lineX - jx270;
                            textY = lineY + jx40;
                        }
                    } else {
                        if (lineY > height / 2) {
                            jxRectF.left = lineX + jx40;
                            jxRectF.right = lineX + jx270;
                            jxRectF.top = lineY - jx180;
                            jxRectF.bottom = lineY - jx40;
                            textX = lineX + jx40;
                            textY = lineY - jx180;
                        } else {
                            jxRectF.left = lineX + jx40;
                            jxRectF.right = lineX + jx270;
                            jxRectF.top = lineY + jx40;
                            jxRectF.bottom = lineY + jx180;
                            textX = lineX + jx40;
                            textY = lineY + jx40;
                        }
                    }
                    // Snaps the tooltip to the nearest title position, so both map lookups in
                    // onDraw use the same key.
                    nearX = findNearestPoint(lineX);
                    touch = true;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                Log.e("touch", "ACTION_UP");
                // Lifting the finger hides the crosshair and tooltip on the next draw.
                touch = false;
                invalidate();
                break;
        }
        return true;
    }

    /**
     * Gesture start and current positions, shared between ACTION_DOWN and ACTION_MOVE in
     * dispatchTouchEvent.
     */
    float x1 = 0;
    float x2 = 0;
    float y1 = 0;
    float y2 = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                x1 = ev.getX();
                y1 = ev.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                x2 = ev.getX();
                y2 = ev.getY();
                // Once the finger has moved more than 50 pixels horizontally from where it went
                // down, the parent is asked to stop intercepting, so a scrolling container does
                // not take over the drag.
                if (x1 - x2 > 50 || x2 - x1 > 50) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                // On cancel, interception is allowed again and the crosshair is cleared, because
                // no ACTION_UP will arrive to do it.
                getParent().requestDisallowInterceptTouchEvent(false);
                touch = false;
                invalidate();
                break;
            }
        }
        // Events still go through the normal dispatch so onTouchEvent receives them.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 获取数值数组中最大值，向上取整到10的倍数
     *
     * @param numArr 数值数组
     * @return 向上取整后的最大值，为0时返回10
     */
    private int getMaxNumFromArr(String[] numArr) {
        float maxNum = Float.valueOf(numArr[0]);
        for (int i = 0; i < numArr.length; i++) {
            if (Float.valueOf(numArr[i]) > maxNum) {
                maxNum = Float.valueOf(numArr[i]);
            }
        }
        int reNum = (int) Math.ceil(maxNum);
        while (true) {
            if (reNum % 10 == 0) {
                break;
            } else {
                reNum++;
            }
        }
        if (reNum == 0) {
            reNum = 10;
        }
        return reNum;
    }

    /**
     * Linear scan over the title positions. Because the comparison is strict, a tie keeps the
     * earlier index, and because the starting distance is Integer.MAX_VALUE, the first element is
     * always taken. An empty array returns 0.
     */
    private float findNearestPoint(float pointX) {
        float point = 0;
        float deltax = Integer.MAX_VALUE;
        float difference;
        for (int i = 0; i < xTitleFloat.length; i++) {
            difference = Math.abs(pointX - xTitleFloat[i]);
            if (difference < deltax) {
                deltax = difference;
                point = xTitleFloat[i];
            }
        }
        return point;
    }
}
