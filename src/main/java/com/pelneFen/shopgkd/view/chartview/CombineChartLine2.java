/*
 * Draws a line chart of one or two numeric series, given as string arrays, on a shared y scale,
 * with a gradient-filled area under each line, six horizontal gridlines with value labels and an x
 * label at every fourth position. setData stores the series and labels and asks for a redraw.
 * onDraw then recomputes all geometry from the current size, fills xTitleFloat and map3 with label
 * positions and map2/map4 with per-point values keyed by x, and draws the lines and, while touch
 * is set, a crosshair and a rounded info box. onTouchEvent moves the crosshair during a drag
 * inside the plot, snaps it to the nearest label position and redraws; lifting the finger hides
 * it. Touch handling reads width, ySpace and xTitleFloat, which only onDraw sets, so it relies on
 * an earlier draw with data.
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

public class CombineChartLine2 extends View {
    /**
     * Entries are parsed with Float.parseFloat on every draw, so each must be a numeric string;
     * this array's length sets the point spacing xLineSpace used for both lines.
     */
    private String[] lineData1; //线数据1
    private String[] lineData2; //线数据2
    private String disc; //直线描述
    private Paint linePaint; //线画笔
    private Paint linePaint2; //线画笔
    private Paint dataPaint; //数据点点画笔即内核
    private Paint cerclePaint; //浮框圆点画笔
    private Paint xyLinePaint; //触摸十字线画笔
    private Paint textPaint3; //文字画笔坐标轴刻度
    private Paint textPaint4; //文字画笔x轴刻度
    private Paint textPaint5; //浮框文字画笔
    private Paint axisLinePaint; //y轴刻度横线画笔
    private Paint jxPaint; //浮框画笔
    private RectF jxRectF = new RectF(); //浮框线rectf
    private Map<Float, Integer> map1 = new HashMap<>(); //数据点浮框文字map
    /**
     * Filled by drawLine1 with each point's x position mapped to its value truncated to int; the
     * info box looks values up here by nearX.
     */
    private Map<Float, Integer> map2 = new HashMap<>(); //数据点浮框文字map
    /**
     * Filled by drawLine2 the same way as map2, for the second series.
     */
    private Map<Float, Integer> map4 = new HashMap<>(); //数据点浮框文字map
    /**
     * Keys are label x positions turned into Strings, so the lookup with nearX + "" matches
     * because both come from the same float formatting.
     */
    private Map<String,String> map3 = new HashMap<>(); //x轴坐标对应的标注
    /**
     * height is the view height plus 20dp, so the layout below is computed for more room than the
     * view reports.
     */
    private float height, width; //控件宽高
    private float paddingY; //y轴刻度距离左边距离
    private float paddingTop;
    private float paddingBottom;
    private float paddingLeft; //图表区域距离左边距离
    private float paddingRight; //图表区域右边距离
    private float xSpace;// x轴间距
    private float xLineSpace;// x轴间距
    private float ySpace;// y轴间距
    private float beginX;
    /**
     * Finger position at ACTION_DOWN (x1, y1) and at the latest ACTION_MOVE (x2, y2), in pixels,
     * read only by dispatchTouchEvent to detect a sideways drag.
     */
    float x1 = 0;
    float x2 = 0;
    float y1 = 0;
    float y2 = 0;
    public float lineX = 0, lineY = 0;
    private int yNum = 6;//标注的数目
    /**
     * Number of x label positions; it stays -1 until setData is called, and onDraw draws nothing
     * while it is negative.
     */
    private int num = -1;
    /**
     * Top of the shared y scale, the larger of the two rounded maxima and a positive multiple of
     * 10, so both lines are drawn to one scale.
     */
    private int lineMaxNum; //线最大值
    private int lineMaxNum1; //线最大值
    private int lineMaxNum2; //线最大值
    private float linePointHeight; //点高度
    private float linePointHeight2; //点高度
    /**
     * Set by an accepted ACTION_MOVE and cleared by ACTION_UP or ACTION_CANCEL; onDraw draws the
     * crosshair and info box only while it is true.
     */
    private boolean touch = false;
    private String[] xTitleString; //x轴标注
    private Float[] xTitleFloat; //x轴zuo标
    private float textX;
    private float textY;
    /**
     * Info box offsets from the touch point, in pixels: the box reaches from 20dp to 140dp
     * sideways and from 20dp to jx180 vertically away from the finger.
     */
    private float jx270;
    private float jx40;
    private float jx180;//浮框线高度
    private float round5;
    private float nearX;
    private Context context;
    public CombineChartLine2(Context context) {
        this(context, null);
        this.context = context;
    }

    public CombineChartLine2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CombineChartLine2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paddingY = ScreenUtils.dp2px(getContext(), 20);
        paddingTop = ScreenUtils.dp2px(getContext(), 15);
        paddingBottom = ScreenUtils.dp2px(getContext(), 15);
        paddingLeft = ScreenUtils.dp2px(getContext(), 40);
        paddingRight = ScreenUtils.dp2px(getContext(), 20);
        beginX = ScreenUtils.dp2px(getContext(), 0);
        jx270 = ScreenUtils.dp2px(getContext(), 140);
        jx40 = ScreenUtils.dp2px(getContext(),20);
        jx180 = ScreenUtils.dp2px(getContext(),65);
        round5 = ScreenUtils.dp2px(getContext(),5);
        init(context, attrs);
    }
    /**
     * xTitleFloat is sized by num but filled for every title, so num should equal titles.length;
     * lineData2 may be null to draw one line.
     */
    public void setData(int num, String[] lineData1,String[] lineData2, String[] titles,String disc) {
        this.num = num;
        this.lineData1 = lineData1;
        this.lineData2 = lineData2;
        this.xTitleString = titles;
        this.disc = disc;
        invalidate();
    }

    /**
     * Does not call invalidate, so new titles appear only at the next draw.
     */
    public void setTitle(String[] titles) {
        this.xTitleString = titles;
    }

    /**
     * 初始化操作
     */
    private void init(Context context, AttributeSet attrs) {
        axisLinePaint = new Paint();
        dataPaint = new Paint();
        textPaint3 = new Paint();
        textPaint4 = new Paint();
        textPaint5 = new Paint();
        linePaint = new Paint();
        linePaint2 = new Paint();
        xyLinePaint = new Paint();
        jxPaint = new Paint();
        cerclePaint = new Paint();
        numberFormat = NumberFormat.getNumberInstance();
        numberFormat.setMinimumFractionDigits(3);
        axisLinePaint.setColor(Color.parseColor("#999999"));
        linePaint.setColor(Color.parseColor("#4a98ff"));
        linePaint.setStrokeWidth(ScreenUtils.dp2px(getContext(), 1));
        linePaint.setTextSize(ScreenUtils.dp2px(getContext(), 9));
        linePaint.setTextAlign(Paint.Align.CENTER);

        linePaint2.setColor(Color.parseColor("#FF6A4C"));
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
        linePaint2.setAntiAlias(true);
        cerclePaint.setAntiAlias(true);
        cerclePaint.setTextAlign(Paint.Align.CENTER);
    }

    NumberFormat numberFormat;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Returns before any layout while data or titles are missing or num is still -1, so maps
        // and positions from the previous draw stay as they were.
        if (lineData1 == null || xTitleString == null || num < 0) {
            return;
        }
        width = getWidth();
        height = getHeight() + ScreenUtils.dp2px(getContext(), 20);
        // A single x position gets zero spacing, which avoids dividing by num - 1 = 0.
        if (num == 1) {
            xSpace = 0;
        } else {
            xSpace = (width - paddingLeft - paddingRight - 2 * beginX) / (num - 1);
        }
        // Points are spaced by the series length, apart from xSpace; map2 and map4 are keyed by
        // point x while nearX is a label x, so the info box finds values only when both spacings
        // agree, as when lineData1.length equals num.
        xLineSpace = (width - paddingLeft - paddingRight - 2 * beginX) / (lineData1.length - 1);
        // Height splits into six rows: five form the plot, from paddingTop to paddingTop + 5 *
        // ySpace, and the sixth holds the x labels. Example: a 220dp view gives 240dp minus 30dp
        // of padding, so ySpace is 35dp and the plot is 175dp tall.
        ySpace = (height - paddingTop - paddingBottom) / 6;
        textPaint3.setTextAlign(Paint.Align.CENTER);
        textPaint4.setTextAlign(Paint.Align.CENTER);
        textPaint5.setTextAlign(Paint.Align.LEFT);

        //取线最大值
        lineMaxNum1 = getMaxNumFromArr(lineData1);
        lineMaxNum2 = getMaxNumFromArr(lineData2);
        // A null lineData2 gives 0 here, so lineData1's maximum is used.
        if(lineMaxNum1>lineMaxNum2){
            lineMaxNum = lineMaxNum1;
        }else {
            lineMaxNum =lineMaxNum2;
        }

        //y轴刻度
        for (int i = 0; i < yNum; i++) {
            // lineMaxNum is a multiple of 10, so dividing by yNum - 1 = 5 is exact in integer
            // math. Example: a maximum of 30 gives labels 30, 24, 18, 12, 6, 0 from top to bottom;
            // the added 5 raw pixels lower each label toward its gridline.
            canvas.drawText(((lineMaxNum / (yNum - 1)) * (yNum - 1 - i)) + "",
                    paddingY,
                    ySpace * i + paddingTop+5,
                    textPaint3);
        }
        for (int i = 0; i < yNum; i++) {
            canvas.drawLine(paddingLeft, ySpace * i + paddingTop, width - paddingRight, ySpace * i + paddingTop, axisLinePaint);
        }

        //x轴刻度
        textPaint3.setTextAlign(Paint.Align.CENTER);
        xTitleFloat = new Float[num];
        for (int i = 0; i < xTitleString.length; i++) {
            // Only every fourth title, from index 0 to 28, gets a label, but the position and map3
            // entry are kept for every index so the crosshair can snap to any of them.
            if(i==0||i==4||i==8||i==12||i==16||i==20||i==24||i==28){
                canvas.drawText(xTitleString[i],
                        paddingLeft + beginX + xSpace * i,
                        paddingTop+ySpace*5+ScreenUtils.dp2px(getContext(), 13),
                        textPaint3);
            }
            xTitleFloat[i] = paddingLeft + beginX + xSpace * i;
            map3.put(paddingLeft + beginX + xSpace * i+"",xTitleString[i]);
        }

        //画线条
        drawLine1(canvas);

        //画第二条线
        if (lineData2!=null){
            drawLine2(canvas);
        }

        // Makes the info box taller to fit the second value row; jxRectF is rebuilt from jx180
        // only in onTouchEvent, so this takes effect on the next touch move.
        if (lineData2!=null){
            jx180 = ScreenUtils.dp2px(getContext(),85);
        }
        //画浮框
        if (touch) {
            // Both crosshair lines pass through the raw touch point, not the snapped nearX, and
            // stay inside the plot rectangle.
            canvas.drawLine(lineX, paddingTop, lineX, paddingTop+ySpace*5, xyLinePaint);
            canvas.drawLine(paddingLeft, lineY, width - paddingRight, lineY, xyLinePaint);
            jxPaint.setColor(Color.BLACK);
            jxPaint.setAlpha(120);
            canvas.drawRoundRect(jxRectF,round5,round5,jxPaint);

            // Rows sit at fixed offsets from textX/textY: the time at 15dp, the first value at
            // 35dp with its dot at 31dp, the second at 55dp with its dot at 51dp; a position
            // missing from a map prints as null.
            canvas.drawText("时间：" + map3.get(nearX+""),
                    textX+ScreenUtils.dp2px(getContext(), 5),
                    textY + ScreenUtils.dp2px(getContext(), 15), textPaint5);

            cerclePaint.setColor(Color.parseColor("#4a98ff"));
            canvas.drawCircle(textX+ScreenUtils.dp2px(getContext(), 7),
                    textY + ScreenUtils.dp2px(getContext(), 31), ScreenUtils.dp2px(getContext(), 5), cerclePaint);
            canvas.drawText(disc + "："+ String.valueOf(map2.get(nearX )), textX + ScreenUtils.dp2px(getContext(), 15), textY + ScreenUtils.dp2px(getContext(), 35), textPaint5);
            if (lineData2!=null){
                cerclePaint.setColor(Color.parseColor("#FF6A4C"));
                canvas.drawCircle(textX+ScreenUtils.dp2px(getContext(), 7),
                        textY + ScreenUtils.dp2px(getContext(), 51), ScreenUtils.dp2px(getContext(), 5), cerclePaint);
                canvas.drawText(disc + "："+ String.valueOf(map4.get(nearX )), textX + ScreenUtils.dp2px(getContext(), 15), textY + ScreenUtils.dp2px(getContext(), 55), textPaint5);
            }
        }
    }

    /**
     * Draws the first series as straight segments with dots and value labels on every fourth
     * point, stores every point's value in map2, and fills the area beneath with a vertical
     * gradient from the plot top to its baseline.
     */
    private void drawLine1(Canvas canvas) {
        //画线渐变色
        LinearGradient lg = new LinearGradient(paddingLeft, paddingTop, paddingLeft, ySpace * 5 + paddingTop, Color.parseColor
                ("#800dcfff"), Color.parseColor("#804198ff"), Shader.TileMode.REPEAT);
        Paint paintjb = new Paint();
        paintjb.setStyle(Paint.Style.FILL);
        paintjb.setAntiAlias(true);
        paintjb.setShader(lg);
        Path path = new Path();
        //画曲线
        //第一个点
        linePointHeight = Float.parseFloat(lineData1[0]);
        float lastX = paddingLeft + beginX;
        // Maps a value to screen y: lineMaxNum lands on paddingTop and 0 on the baseline. Example:
        // maximum 50, value 20, ySpace 40 px gives 200 * 30 / 50 = 120 px below paddingTop.
        float lastY = (float) (ySpace * 5 * (lineMaxNum - linePointHeight) / lineMaxNum + paddingTop);
        linePaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(lastX, lastY, ScreenUtils.dp2px(getContext(), 2), linePaint);
        //线上数据点数值
        canvas.drawText(((int) linePointHeight) + "", lastX, lastY - ScreenUtils.dp2px(getContext(), 5), linePaint);
        map2.put(lastX, (int) linePointHeight);
        path.moveTo(lastX,ySpace * 5 + paddingTop);
        path.lineTo(lastX, lastY);
        for (int n = 0; n < lineData1.length; n++) {
            linePointHeight = Float.parseFloat(lineData1[n]);
            float offsetX = paddingLeft +  beginX + xLineSpace * n;
            float offsetY = (float) (ySpace * 5 * (lineMaxNum - linePointHeight) / lineMaxNum + paddingTop);
            // Index 0 was drawn above, so segments start at index 1, each from the previous point
            // kept in lastX/lastY.
            if (n > 0) {
                path.lineTo(offsetX, offsetY);
                //直线
                canvas.drawLine(lastX, lastY, offsetX, offsetY, linePaint);
                lastX = offsetX;
                lastY = offsetY;
                //数据点圆
                if(n==0||n==4||n==8||n==12||n==16||n==20||n==24||n==28){
                    canvas.drawCircle(lastX, lastY, ScreenUtils.dp2px(getContext(), 2), linePaint);
                    //线上数据点数值
                    canvas.drawText(((int) linePointHeight) + "", lastX, lastY - ScreenUtils.dp2px(getContext(), 5), linePaint);
                }
                map2.put(lastX, (int) linePointHeight);
            }
        }
        // Dropping to the baseline at the last x closes the area; the fill is drawn after the
        // segments and dots, so it paints over them.
        path.lineTo(lastX,ySpace * 5 + paddingTop);
        canvas.drawPath(path, paintjb);
    }

    /**
     * Same steps as drawLine1 for lineData2 with its own colors, storing values in map4; x
     * positions use xLineSpace, which comes from lineData1's length.
     */
    private void drawLine2(Canvas canvas) {
        //画线渐变色
        LinearGradient lg = new LinearGradient(paddingLeft, paddingTop, paddingLeft, ySpace * 5 + paddingTop, Color.parseColor
                ("#80ffa200"), Color.parseColor("#80ff6a4c"), Shader.TileMode.REPEAT);
        Paint paintjb = new Paint();
        paintjb.setStyle(Paint.Style.FILL);
        paintjb.setAntiAlias(true);
        paintjb.setShader(lg);
        Path path = new Path();
        //画曲线
        //第一个点
        linePointHeight2 = Float.parseFloat(lineData2[0]);
        float lastX = paddingLeft + beginX;
        float lastY = (float) (ySpace * 5 * (lineMaxNum - linePointHeight2) / lineMaxNum + paddingTop);
        linePaint2.setStyle(Paint.Style.FILL);
        canvas.drawCircle(lastX, lastY, ScreenUtils.dp2px(getContext(), 2), linePaint2);
        //线上数据点数值
        canvas.drawText(((int) linePointHeight2) + "", lastX, lastY - ScreenUtils.dp2px(getContext(), 5), linePaint2);
        map4.put(lastX, (int) linePointHeight2);
        path.moveTo(lastX,ySpace * 5 + paddingTop);
        path.lineTo(lastX, lastY);
        for (int n = 0; n < lineData2.length; n++) {
            linePointHeight2 = Float.parseFloat(lineData2[n]);
            float offsetX = paddingLeft +  beginX + xLineSpace * n;
            float offsetY = (float) (ySpace * 5 * (lineMaxNum - linePointHeight2) / lineMaxNum + paddingTop);
            if (n > 0) {
                path.lineTo(offsetX, offsetY);
                //直线
                canvas.drawLine(lastX, lastY, offsetX, offsetY, linePaint2);
                lastX = offsetX;
                lastY = offsetY;
                //数据点圆
                if(n==0||n==4||n==8||n==12||n==16||n==20||n==24||n==28){
                    canvas.drawCircle(lastX, lastY, ScreenUtils.dp2px(getContext(), 2), linePaint2);
                    //线上数据点数值
                    canvas.drawText(((int) linePointHeight2) + "", lastX, lastY - ScreenUtils.dp2px(getContext(), 5), linePaint2);
                }
                map4.put(lastX, (int) linePointHeight2);
            }
        }
        path.lineTo(lastX,ySpace * 5 + paddingTop);
        canvas.drawPath(path, paintjb);
    }

    /**
     * Handles only move and up; returning true for every action, ACTION_DOWN included, keeps the
     * rest of the gesture coming to this view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                Log.e("touch","ACTION_MOVE");
                // Moves outside the plot rectangle are ignored, leaving the crosshair and box
                // where they were.
                if (event.getX() < paddingLeft || event.getX() > width-paddingRight || event.getY() <paddingTop || event.getY() > 5*ySpace+paddingTop){
                }else {
                    lineX = event.getX();
                    lineY = event.getY();
                    // The box side follows the touch quadrant: a touch in the right half puts it
                    // left of the finger, one in the lower half puts it above. Example: on a 360
                    // px view a touch at x 300 is past 180, so the box spans from lineX - jx270 to
                    // lineX - jx40.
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
                    // 找到距离最短的数据点
                    nearX = findNearestPoint(lineX);
                    touch = true;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                Log.e("touch","ACTION_UP");
                touch = false;
                invalidate();
                break;
        }
        return true;
    }

    /**
     * 在拦截点击事件
     * @param ev
     * @return
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                x1 = ev.getX();
                y1 = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                x2 = ev.getX();
                y2 = ev.getY();
                if(x1 - x2 > 50) {
                    getParent().requestDisallowInterceptTouchEvent(true);//屏蔽父类拦截事件
                } else if (x2 - x1 > 50) {
                    getParent().requestDisallowInterceptTouchEvent(true);//屏蔽父类拦截事件
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);//让父类拦截事件
                touch = false;
                invalidate();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * @param numArr 数组参数
     * @Title: getMaxNumFromArr
     * @Description: 找出数组中最大值，向上取整到10的倍数（为0时取10）
     */
    private int getMaxNumFromArr(String[] numArr) {
        int reNum = 0;
        if (numArr == null) {
            return reNum;
        }
        float maxNum = Float.valueOf(numArr[0]);
        for (int i = 0; i < numArr.length; i++) {
            if (Float.valueOf(numArr[i]) > maxNum) {
                maxNum = Float.valueOf(numArr[i]);
            }
        }
        reNum = (int) Math.ceil(maxNum);
        while (reNum % 10 != 0) {
            reNum++;
        }
        if (reNum == 0) {
            reNum = 10;
        }
        return reNum;
    }
    /**
     * Linear scan for the label x closest to touchX; the strict comparison keeps the first of two
     * equally close positions, and an empty array returns 0.
     */
    private float findNearestPoint(float touchX) {
        float nearestX = 0;
        float deltax = Integer.MAX_VALUE;
        for (int i = 0; i < xTitleFloat.length; i++) {
            float pointX = xTitleFloat[i];
            float distance = Math.abs(touchX - pointX);
            if (distance < deltax) {
                deltax = distance;
                nearestX = pointX;
            }
        }
        return nearestX;
    }
}
