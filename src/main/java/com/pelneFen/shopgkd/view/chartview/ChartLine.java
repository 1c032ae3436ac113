/*
 * Draws one or two line series over a shared horizontal axis as a custom Android View, each with a
 * translucent gradient area beneath it, labelling the first series' scale on the left and the
 * second's on the right. setData supplies the axis position count, the value strings, the axis
 * titles and a label, then requests a redraw. onDraw derives spacing from the current size, rounds
 * each series' maximum up through getMaxNumFromArr, draws grid and titles, then calls drawLine1
 * and drawLine2, which record each point's x position and value in maps. dispatchTouchEvent keeps
 * horizontal drags from the parent, and onTouchEvent moves a crosshair and a tooltip that reads
 * those maps at the nearest axis position.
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

public class ChartLine extends View {

    private Context context;
    private Paint axisLinePaint, dataPaint, linePaint, linePaint2, textPaint3, textPaint4, textPaint5, xyLinePaint, jxPaint;
    private String[] xTitleString, lineData1, lineData2;
    private Float[] xTitleFloat;
    private String spinnername;
    /**
     * yNum gives six label rows and grid lines (five intervals); num is the number of axis
     * positions, and -1 makes onDraw draw nothing until setData is called.
     */
    private int yNum = 6, lineMaxNum1, lineMaxNum2, num = -1;
    private float width, height, currentHeight, linePointHeight, linePointHeight2,
            ySpace, xSpace, xLineSpace;

    private boolean touch = false;
    /**
     * Last accepted touch position inside the plot area, used by onDraw for the crosshair lines.
     */
    public float lineX = 0, lineY = 0;

    /**
     * nearX is the axis position closest to the finger; textX and textY are the tooltip's top-left
     * corner, from which its text rows are offset.
     */
    private float nearX, textX, textY;
    private RectF jxRectF = new RectF();

    // 用于存放数据集合
    private Map<Float, Integer> map1 = new HashMap<>();
    /**
     * Maps the x pixel of each first-series point to its value, filled by drawLine1 and read by
     * the tooltip.
     */
    private Map<Float, Float> map2 = new HashMap<>();
    /**
     * Same as map2 for the second series, filled by drawLine2.
     */
    private Map<Float, Float> map4 = new HashMap<>();
    /**
     * Keyed by the string form of each title's x pixel, so the key built from nearX in onDraw
     * matches the one stored here.
     */
    private Map<String, String> map3 = new HashMap<>();

    /**
     * Horizontal centre of the y labels, measured from the left edge for the first series and from
     * the right edge for the second.
     */
    private float paddingY = ScreenUtils.dp2px(getContext(), 20);
    private float paddingTop = ScreenUtils.dp2px(getContext(), 15);
    private float paddingBottom = ScreenUtils.dp2px(getContext(), 15);
    private float paddingLeft = ScreenUtils.dp2px(getContext(), 40);
    private float paddingRight = ScreenUtils.dp2px(getContext(), 20);
    private float beginX = ScreenUtils.dp2px(getContext(), 0);
    /**
     * Tooltip geometry: the box sits between jx40 and jx270 from the finger horizontally (110dp
     * wide) and between jx40 and jx180 vertically (45dp tall, or 60dp once a second series has
     * been drawn).
     */
    private float jx270 = ScreenUtils.dp2px(getContext(), 130);
    private float jx40 = ScreenUtils.dp2px(getContext(), 20);
    private float jx180 = ScreenUtils.dp2px(getContext(), 65);
    private float round5 = ScreenUtils.dp2px(getContext(), 5);

    NumberFormat numberFormat;//用于小数点精确


    /**
     * Nothing is drawn until lineData1, title and a non-negative num are all set; lineData2 may be
     * null for a single series.
     */
    public void setData(int num, String[] lineData1, String[] lineData2, String[] title, String spinnername) {
        this.num = num;
        this.lineData1 = lineData1;
        this.lineData2 = lineData2;
        this.xTitleString = title;
        this.spinnername = spinnername;
        invalidate();
    }

    public ChartLine(Context context) {
        this(context, null);
        this.context = context;
    }

    public ChartLine(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setTitle(String[] title) {
        xTitleString = title;
    }

    public ChartLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    //初始化一些画笔
    private void init(Context context, AttributeSet attrs) {
        //初始化画笔
        axisLinePaint = new Paint();
        dataPaint = new Paint();
        textPaint3 = new Paint();
        textPaint4 = new Paint();
        textPaint5 = new Paint();
        linePaint = new Paint();
        linePaint2 = new Paint();
        xyLinePaint = new Paint();
        jxPaint = new Paint();

        numberFormat = NumberFormat.getNumberInstance();
        numberFormat.setMinimumFractionDigits(3);

        //设置坐标轴画笔
        axisLinePaint.setColor(Color.parseColor("#808080"));

        linePaint.setColor(Color.parseColor("#4a98ff"));
        //设置画笔线宽
        linePaint.setStrokeWidth(ScreenUtils.dp2px(getContext(), 1));
        linePaint.setTextSize(ScreenUtils.dp2px(getContext(), 9));
        linePaint.setTextAlign(Paint.Align.CENTER);

        linePaint2.setColor(Color.parseColor("#ff6a4c"));
        //设置画笔线宽
        linePaint2.setStrokeWidth(ScreenUtils.dp2px(getContext(), 1));
        linePaint2.setTextSize(ScreenUtils.dp2px(getContext(), 9));
        linePaint2.setTextAlign(Paint.Align.CENTER);


        dataPaint.setColor(Color.parseColor("#4a98ff"));

        textPaint3.setColor(Color.parseColor("#4d4d4d"));
        textPaint3.setTextSize(ScreenUtils.dp2px(getContext(), 9));

        textPaint4.setColor(Color.parseColor("#4d4d4d"));
        textPaint4.setTextSize(ScreenUtils.dp2px(getContext(), 9));

        textPaint5.setColor(Color.WHITE);
        textPaint5.setTextSize(ScreenUtils.dp2px(getContext(), 12));

        xyLinePaint.setColor(Color.parseColor("#4d4d4d"));
        xyLinePaint.setStrokeWidth(ScreenUtils.dp2px(getContext(), .5f));

        axisLinePaint.setAntiAlias(true);
        dataPaint.setAntiAlias(true);
        textPaint3.setAntiAlias(true);
        textPaint4.setAntiAlias(true);
        xyLinePaint.setAntiAlias(true);
        jxPaint.setAntiAlias(true);
        textPaint5.setAntiAlias(true);

        linePaint.setAntiAlias(true);
        linePaint2.setAntiAlias(true);
    }


    // 进行绘制操作
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Leaves the view blank until setData has supplied the first series, the titles and a
        // count.
        if (lineData1 == null || xTitleString == null || num < 0) {
            return;
        }

        width = getWidth();
        // The extra 20dp enlarges the scale; with density 1 and a view 330px tall, height is 350,
        // ySpace is (350-30)/6 ≈ 53.3 and the bottom grid line sits at 15+5×53.3 ≈ 281.7, leaving
        // space below for the axis titles.
        height = getHeight() + ScreenUtils.dp2px(getContext(), 20);

        // A single axis position would divide by zero, so its spacing is zero.
        if (num == 1) {
            xSpace = 0;
        } else {
            xSpace = (width - paddingLeft - paddingRight - 2 * beginX) / (num - 1);
        }
        // Point spacing comes from the first series' length, while title spacing comes from num;
        // the tooltip finds values only when both give the same floats, that is when lineData1 has
        // num entries.
        xLineSpace = (width - paddingLeft - paddingRight - 2 * beginX) / (lineData1.length - 1);
        ySpace = (height - paddingTop - paddingBottom) / (6);

        textPaint3.setTextAlign(Paint.Align.CENTER);
        textPaint4.setTextAlign(Paint.Align.CENTER);

        textPaint5.setTextAlign(Paint.Align.LEFT);

        lineMaxNum1 = getMaxNumFromArr(lineData1);
        lineMaxNum2 = getMaxNumFromArr(lineData2);

        // 绘制y轴坐标值
        for (int i = 0; i < yNum; i++) {
            // Labels step down from the rounded maximum in integer fifths; a maximum of 40 gives
            // 40, 32, 24, 16, 8, 0, and because getMaxNumFromArr returns a multiple of ten the
            // division is exact.
            canvas.drawText((lineMaxNum1 / (yNum - 1) * (yNum - 1 - i)) + "", paddingY, i * ySpace + paddingTop + 5, textPaint3);
            if (lineData2 != null) {
                canvas.drawText((lineMaxNum2 / (yNum - 1) * (yNum - 1 - i)) + "", width - paddingY, i * ySpace + paddingTop + 5, textPaint3);
            }
        }
        for (int i = 0; i < yNum; i++) {
            canvas.drawLine(paddingLeft, i * ySpace + paddingTop, width - paddingRight, i * ySpace + paddingTop, axisLinePaint);
        }
        // 绘制x轴坐标值
        textPaint3.setTextAlign(Paint.Align.CENTER);

        // Sized by num but indexed over the titles, so titles must have exactly num entries: more
        // would overrun this array, fewer would leave null entries that findNearestPoint unboxes.
        xTitleFloat = new Float[num];
        for (int i = 0; i < xTitleString.length; i++) {
            // Only even indices up to 10 get a visible title to avoid crowding, but every index is
            // still recorded for touch lookup.
            if (i == 0 || i == 2 || i == 4 || i == 6 || i == 8 || i == 10) {
                canvas.drawText(xTitleString[i], paddingLeft + beginX + xSpace * i, ySpace * 5 + paddingTop + ScreenUtils.dp2px(getContext(), 13), textPaint3);
            }
            xTitleFloat[i] = paddingLeft + beginX + xSpace * i;
            map3.put(paddingLeft + beginX + xSpace * i + "", xTitleString[i]);
        }

        // 绘制图表
        drawLine1(canvas);
        if (lineData2 != null) {
            drawLine2(canvas);
        }

        // 绘制标识
        if (lineData2 != null) {
            // Makes the tooltip box tall enough for the third text row at 55dp; it takes effect
            // when the next move event positions the box.
            jx180 = ScreenUtils.dp2px(getContext(), 80);
        }

        // Draws the crosshair, clipped to the plot area, and the half-transparent box, with text
        // rows 20dp apart starting 15dp below its top.
        if (touch == true) {
            canvas.drawLine(lineX, paddingTop, lineX, paddingTop + ySpace * 5, xyLinePaint);
            canvas.drawLine(paddingLeft, lineY, width - paddingRight, lineY, xyLinePaint);
            jxPaint.setColor(Color.BLACK);
            jxPaint.setAlpha(120);
            canvas.drawRoundRect(jxRectF, round5, round5, jxPaint);
            canvas.drawText("时间：" + map3.get(nearX + ""), textX + ScreenUtils.dp2px(getContext(), 5), textY + ScreenUtils.dp2px(getContext(), 15), textPaint5);
            canvas.drawText(spinnername + "：" + map2.get(nearX), textX + ScreenUtils.dp2px(getContext(), 5), textY + ScreenUtils.dp2px(getContext(), 35), textPaint5);

            if (lineData2 != null) {
                canvas.drawText("客流量：" + map4.get(nearX), textX + ScreenUtils.dp2px(getContext(), 5), textY + ScreenUtils.dp2px(getContext(), 55), textPaint5);
            }
        }



    }


    private void drawLine1(Canvas canvas) {

        //线条渐变
        LinearGradient lg = new LinearGradient(paddingLeft, paddingTop,
                paddingLeft, paddingTop + ySpace * 5,
                Color.parseColor("#800dcfff"),//渐变开始颜色
                Color.parseColor("#804198ff"),//渐变结束颜色
                Shader.TileMode.REPEAT);
        Paint paintjb = new Paint();
        paintjb.setStyle(Paint.Style.FILL);//画笔属性是实心圆
        paintjb.setAntiAlias(true);// 设置画笔的锯齿效果
        paintjb.setShader(lg);// 对画笔应用背景渐变

        Path path = new Path();

        float lastPointXLine1 = 0, lastPointYLine1 = 0, currentPointXLine1, currentPointYLine1;
        linePointHeight = Float.parseFloat(lineData1[0]);
        lastPointXLine1 = paddingLeft + beginX;
        // Maps a value into the plot, from the top line at the maximum down to the bottom line at
        // zero; with top 15, ySpace 50, maximum 40 and value 10 this gives 15 + 250 × 30 / 40 =
        // 202.5.
        lastPointYLine1 = paddingTop + ySpace * 5 * (lineMaxNum1 - linePointHeight) / lineMaxNum1;
        linePaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(lastPointXLine1, lastPointYLine1, ScreenUtils.dp2px(getContext(), 2), linePaint);
        canvas.drawText(linePointHeight + "", lastPointXLine1, lastPointYLine1 - ScreenUtils.dp2px(getContext(), 5), linePaint);
        map2.put(lastPointXLine1, linePointHeight);
        // 路径路径用于填充颜色，先移动画笔到此路径起点
        path.moveTo(lastPointXLine1, paddingTop + ySpace * 5);
        path.lineTo(lastPointXLine1, lastPointYLine1);

        for (int n = 0; n < lineData1.length; n++) {
            linePointHeight = Float.parseFloat(lineData1[n]);
            currentPointXLine1 = paddingLeft + beginX + xLineSpace * n;
            currentPointYLine1 = paddingTop + ySpace * 5 * (lineMaxNum1 - linePointHeight) / lineMaxNum1;
            // Index 0 was already drawn and recorded before the loop, so only later points add
            // segments.
            if (n > 0) {
                // 路径（用于填充背景）
                path.lineTo(currentPointXLine1, currentPointYLine1);
                canvas.drawLine(lastPointXLine1, lastPointYLine1, currentPointXLine1, currentPointYLine1, linePaint);
                lastPointXLine1 = currentPointXLine1;
                lastPointYLine1 = currentPointYLine1;
                // Markers and value text appear only at indices 2 to 10 in even steps, plus the
                // first point drawn above; the n == 0 case cannot occur inside this branch.
                if (n == 0 || n == 2 || n == 4 || n == 6 || n == 8 || n == 10) {
                    canvas.drawCircle(lastPointXLine1, lastPointYLine1, ScreenUtils.dp2px(getContext(), 2), linePaint);
                    canvas.drawText(linePointHeight + "", lastPointXLine1, lastPointYLine1 - ScreenUtils.dp2px(getContext(), 5), linePaint);
                }
                map2.put(lastPointXLine1, linePointHeight);
            }
        }
        // 闭合成一个封闭的图形
        path.lineTo(lastPointXLine1, paddingTop + ySpace * 5);

        // 绘制背景
        canvas.drawPath(path, paintjb);
    }

    /**
     * Mirrors drawLine1 for the second series, using its own maximum, the orange gradient and
     * linePaint2, and records values in map4.
     */
    private void drawLine2(Canvas canvas) {

        //线条渐变
        LinearGradient lg = new LinearGradient(paddingLeft, paddingTop,
                paddingLeft, paddingTop + ySpace * 5,
                Color.parseColor("#80ffa200"),//渐变开始颜色
                Color.parseColor("#80ff6a4c"),//渐变结束颜色
                Shader.TileMode.REPEAT);
        Paint paintjb = new Paint();
        paintjb.setStyle(Paint.Style.FILL);//画笔属性是实心圆
        paintjb.setAntiAlias(true);// 设置画笔的锯齿效果
        paintjb.setShader(lg);// 对画笔应用背景渐变

        Path path = new Path();

        float lastPointXLine1 = 0, lastPointYLine1 = 0, currentPointXLine1, currentPointYLine1;
        linePointHeight2 = Float.parseFloat(lineData2[0]);
        lastPointXLine1 = paddingLeft + beginX;
        // lineMaxNum2 is nonzero here, because getMaxNumFromArr returns 0 only for a null array
        // and this method runs only when lineData2 is set.
        lastPointYLine1 = paddingTop + ySpace * 5 * (lineMaxNum2 - linePointHeight2) / lineMaxNum2;
        linePaint2.setStyle(Paint.Style.FILL);
        canvas.drawCircle(lastPointXLine1, lastPointYLine1, ScreenUtils.dp2px(getContext(), 2), linePaint2);
        canvas.drawText(linePointHeight2 + "", lastPointXLine1, lastPointYLine1 - ScreenUtils.dp2px(getContext(), 5), linePaint2);
        map4.put(lastPointXLine1, linePointHeight2);
        // 路径路径用于填充颜色，先移动画笔到此路径起点
        path.moveTo(lastPointXLine1, paddingTop + ySpace * 5);
        path.lineTo(lastPointXLine1, lastPointYLine1);

        for (int n = 0; n < lineData2.length; n++) {
            linePointHeight2 = Float.parseFloat(lineData2[n]);
            currentPointXLine1 = paddingLeft + beginX + xLineSpace * n;
            currentPointYLine1 = paddingTop + ySpace * 5 * (lineMaxNum2 - linePointHeight2) / lineMaxNum2;
            if (n > 0) {
                // 路径（用于填充背景）
                path.lineTo(currentPointXLine1, currentPointYLine1);
                canvas.drawLine(lastPointXLine1, lastPointYLine1, currentPointXLine1, currentPointYLine1, linePaint2);
                lastPointXLine1 = currentPointXLine1;
                lastPointYLine1 = currentPointYLine1;
                if (n == 0 || n == 2 || n == 4 || n == 6 || n == 8 || n == 10) {
                    canvas.drawCircle(lastPointXLine1, lastPointYLine1, ScreenUtils.dp2px(getContext(), 2), linePaint2);
                    canvas.drawText(linePointHeight2 + "", lastPointXLine1, lastPointYLine1 - ScreenUtils.dp2px(getContext(), 5), linePaint2);
                }
                map4.put(lastPointXLine1, linePointHeight2);
            }
        }
        // 闭合成一个封闭的图形
        path.lineTo(lastPointXLine1, paddingTop + ySpace * 5);

        // 绘制背景
        canvas.drawPath(path, paintjb);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                Log.e("touch", "ACTION_MOVE");
                // Moves outside the plot rectangle are ignored, leaving the crosshair where it
                // last was; width and height are the values from the last onDraw.
                if (event.getX() < paddingLeft || event.getX() > width - paddingRight) {
                    break;
                }
                if (event.getY() < paddingTop || event.getY() > paddingTop + ySpace * 5) {
                    break;
                }
                lineX = event.getX();
                lineY = event.getY();
                // The box goes on the side away from the finger: to the left in the right half and
                // above in the lower half, so it does not sit under the touch point.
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
                // Snaps to the nearest title position; the tooltip then looks up title and values
                // by that x.
                nearX = findNearestPoint(lineX);
                touch = true;
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
            case MotionEvent.ACTION_UP:
                Log.e("touch", "ACTION_UP");
                touch = false;
                invalidate();
                break;
        }
        // Always claiming the event makes the view receive the rest of the gesture after
        // ACTION_DOWN, including the move and up events.
        return true;
    }

    float x1 = 0, x2 = 0, y1 = 0, y2 = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down position is the reference for judging whether a later move is a
                // horizontal drag.
                x1 = ev.getX();
                y1 = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                x2 = ev.getX();
                y2 = ev.getY();
                // A horizontal move of more than 50 pixels either way stops the parent from
                // intercepting, so a scrolling container cannot take over the drag while the
                // crosshair follows the finger.
                if ((x1 - x2) > 50) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else if ((x2 - x1) > 50) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                // When the gesture is cancelled, the parent may intercept again and the crosshair
                // is hidden.
                getParent().requestDisallowInterceptTouchEvent(false);
                touch = false;
                invalidate();
                break;

        }
        return super.dispatchTouchEvent(ev);
    }

    /*
     * 获得数字的最大值
     * 用于确定最大坐标值
     * */
    private int getMaxNumFromArr(String[] numArr) {

        int reNum;
        // A null array yields 0, which only reaches y labels of the absent second series; a
        // non-null array needs at least one entry because index 0 is read first.
        if (numArr == null) {
            reNum = 0;
        } else {
            float maxNum = Float.valueOf(numArr[0]);
            for (int i = 0; i < numArr.length; i++) {
                if (Float.valueOf(numArr[i]) > maxNum) {
                    maxNum = Float.valueOf(numArr[i]);
                }
            }
            // Rounds the maximum up to the next multiple of ten: 37.2 becomes 38 then 40, while
            // 40.0 stays 40.
            reNum = (int) Math.ceil(maxNum);
            while (reNum % 10 != 0) {
                reNum++;
            }
            // A maximum of zero or below ends at 0 (for example -5.5 becomes -5, then counts up to
            // 0), so it is replaced by 10 to keep the value scaling from dividing by zero.
            if (reNum == 0) {
                reNum = 10;
            }
        }
        return reNum;
    }

    //寻找最近的点
    private float findNearestPoint(float pointX) {
        // Linear scan keeping the first position with the smallest distance; ties go to the lower
        // index, and an empty array returns 0.
        float deltax = Integer.MAX_VALUE;
        float f = 0;
        for (int i = 0; i < xTitleFloat.length; i++) {
            float distance = Math.abs(pointX - xTitleFloat[i]);
            if (distance < deltax) {
                deltax = distance;
                f = xTitleFloat[i];
            }
        }
        return f;
    }


}
