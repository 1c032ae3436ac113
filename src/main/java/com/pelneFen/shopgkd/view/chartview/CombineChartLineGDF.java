/*
 * Draws a line chart with one or two series on an Android View and shows a tooltip for the column
 * the finger is nearest. setData stores the series, passed as numeric strings, along with the x
 * labels and the series titles, then asks for a redraw. onDraw works out the spacing and one y
 * maximum for both series, draws the gridlines and labels, then calls drawLine1 and, when a second
 * series exists, drawLine2. Those passes fill map2 and map4 with value per point x, and onDraw
 * fills map3 and xTitleFloat with label positions. Touch moves record the finger position, place
 * the tooltip box and snap to the nearest label x; the next onDraw reads the maps at that x.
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
import java.util.List;
import java.util.Map;

/***
 * 双线折线图
 */

public class CombineChartLineGDF extends View {

    /**
     * Six gridlines and six y labels, which means five intervals; the plot bottom is always at
     * paddingTop + ySpace * 5.
     */
    private int yNum = 6;//y轴label数目
    /**
     * -1 means no data yet, and onDraw returns early until setData supplies a count of zero or
     * more.
     */
    private int num = -1;//x轴label数目

    private Paint axisLinePaint;
    private Paint dataPaint;
    private Paint textPaint3;
    private Paint textPaint4;
    private Paint textPaint5;//点击后的提示框文字画笔
    private Paint linePaint,linePaint2;//两条折线的画笔
    private Paint xyLinePaint;//点击后的水平和竖直线画笔
    private Paint jxPaint;
    private Paint cerclePaint;

    private boolean touch = false;
    /**
     * Last accepted touch position inside the plot area; the crosshair lines are drawn through it.
     */
    public float lineX = 0;
    public float lineY = 0;
    private float height;
    private float width;
    private float xSpace;//x轴label间距
    private float xLineSpace;//x轴每个折点线段间距
    private float ySpace;
    private RectF jxRectF = new RectF();
    /**
     * X of the label nearest the touch, found by findNearestPoint; it is the key into map2 and
     * map4, and in string form into map3.
     */
    private float nearX;
    private float textX;//提示框文字起始x坐标
    private float textY;//提示框文字起始y坐标
    private String[] lineData1;//折线数据
    private String[] lineData2;//折线数据
    private String[] xTitleString;
    private Float[] xTitleFloat;
    /**
     * lineMaxNum is the top of the y scale, shared by both series so their heights are comparable.
     */
    private int lineMaxNum, lineMaxNum1, lineMaxNum2;//折线中取的y轴上最大值,两条折线中的最大值
    private float linePointHeight,linePointHeight2;//折线点高度
    private float paddingY = ScreenUtils.dp2px(getContext(), 20);//距离左边的距离
    private Context context;
    private float paddingTop = ScreenUtils.dp2px(getContext(), 15);//y轴上端距离顶部的距离
    private float paddingBottom = ScreenUtils.dp2px(getContext(), 15);//x轴距离底部的距离
    private float paddingLeft = ScreenUtils.dp2px(getContext(), 40);
    private float paddingRight = ScreenUtils.dp2px(getContext(), 20);//距离右边的距离
    private float beginX = ScreenUtils.dp2px(getContext(), 0);//折线点的起始位置
    /**
     * Tooltip offsets from the finger: horizontally the box runs from jx40 to jx270 away (120dp
     * wide), vertically from jx40 to jx180 away.
     */
    private float jx270 = ScreenUtils.dp2px(getContext(), 140);
    private float jx40 = ScreenUtils.dp2px(getContext(), 20);
    private float jx180 = ScreenUtils.dp2px(getContext(), 65);
    private float round5 = ScreenUtils.dp2px(getContext(), 5);
    NumberFormat numberFormat;
    /**
     * map2 and map4 map a plotted point's x to its truncated value for series one and two; map3
     * maps the string form of a label x to its label.
     */
    private Map<Float, Integer> map1 = new HashMap<>();
    private Map<Float, Integer> map2 = new HashMap<>();
    private Map<Float, Integer> map4 = new HashMap<>();
    private Map<String, String> map3 = new HashMap<>();//x轴label文字
    private List<String> line;//折线标题

    public CombineChartLineGDF(Context context) {
        this(context, null);
        this.context = context;
    }

    public CombineChartLineGDF(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    //X轴
    public void setTitle(String[] String) {
        this.xTitleString = String;

    }

    /**
     * 设置数据
     */
    public void setData(int num, String[] lineData1,String[] lineData2, String[] xTitleString, List<String> line) {
        // xTitleFloat is sized from num but filled once per xTitleString entry, so xTitleString
        // must not have more than num entries. line needs a title for each series drawn.
        this.num = num;//动态设置x轴label数目
        this.lineData1 = lineData1;
        this.lineData2 = lineData2;
        this.xTitleString = xTitleString;
        this.line = line;
        invalidate();
    }

    /**
     * Every constructor chains to this one, so the paints exist before the first draw.
     */
    public CombineChartLineGDF(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    //初始化数据
    private void init(Context context, AttributeSet attrs) {
        // Paints are built once here and reused on every draw; the text alignment of textPaint3 to
        // textPaint5 is set again in onDraw.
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

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until series one, the labels and a non-negative num are all present.
        if (lineData1 == null || xTitleString == null || num < 0) {
            return;
        }
        width = getWidth();
        // The height used is 20dp taller than the view. At density 2 with a 300px view: (340 - 30
        // - 30) / 6 ≈ 46.7px per interval, so the plot bottom sits near 263px.
        height = getHeight() + ScreenUtils.dp2px(getContext(), 20);
        // With a single label the spacing is 0, which avoids dividing by num - 1 = 0.
        if (num == 1) {
            xSpace = 0;
        } else {
            xSpace = (width - paddingLeft - paddingRight - beginX * 2) / (num - 1);//计算x轴label间距
        }
        // Point spacing comes from the data length, not the label count. Example: width 720, left
        // 80, right 40 gives 600 / 24 = 25px for 25 points.
        xLineSpace = (width - paddingLeft - paddingRight - beginX * 2) / (lineData1.length - 1);//计算x轴折点间距
        ySpace = (height - paddingTop - paddingBottom) / 6;

        textPaint3.setTextAlign(Paint.Align.CENTER);
        textPaint4.setTextAlign(Paint.Align.CENTER);
        textPaint5.setTextAlign(Paint.Align.LEFT);


        //获取两个数组的最大值
        lineMaxNum1 = getMaxNumFromArr(lineData1);
        lineMaxNum2 = getMaxNumFromArr(lineData2);
        if (lineMaxNum1 > lineMaxNum2)
            lineMaxNum = lineMaxNum1;
        else
            lineMaxNum = lineMaxNum2;


        // Each label is lineMaxNum / 5 * (5 - i). lineMaxNum is a multiple of 10, so the integer
        // division is exact: 50 gives 50, 40, 30, 20, 10, 0 from top to bottom. The +5 shifts the
        // text baseline toward its gridline.
        for (int i = 0; i < yNum; i++) {
            //y轴文字,需要倒排因为高度越大坐标越小;(x,y);
            canvas.drawText(lineMaxNum / (yNum - 1) * (yNum - 1 - i) + "", paddingY, ySpace * i + paddingTop + 5, textPaint3);
        }

        for (int i = 0; i < yNum; i++) {
            //y轴上的水平线
            canvas.drawLine(paddingLeft, ySpace * i + paddingTop, width - paddingRight, ySpace * i + paddingTop, axisLinePaint);
        }

        textPaint3.setTextAlign(Paint.Align.CENTER);

        // Rebuilt on every draw so findNearestPoint sees label positions for the current width.
        xTitleFloat = new Float[num];

        for (int i = 0; i < xTitleString.length; i++) {
            // Text is drawn only at indices 0, 4, …, 24, so at most seven labels appear, but every
            // label position is still recorded below.
            if (i == 0 || i == 4 || i == 8 || i == 12 || i == 16 || i == 20 || i == 24) {
                canvas.drawText(xTitleString[i], paddingLeft + beginX + xSpace * i, ySpace * 5 + paddingTop + ScreenUtils.dp2px(getContext(), 13), textPaint3);
            }
            xTitleFloat[i] = paddingLeft + beginX + xSpace * i;
            // The key is the float turned into a string. The tooltip looks it up with nearX + "",
            // which is the same float value, so the two strings match.
            map3.put("" + (paddingLeft + beginX + xSpace * i), xTitleString[i]);
        }

        drawLine1(canvas);
        if (lineData2 != null) {
            drawLine2(canvas);
        }

        // The tooltip grows to 85dp so a third text row fits. The value is never reset, so it
        // stays in place for later draws.
        if (lineData2 != null) {
            jx180 = ScreenUtils.dp2px(getContext(), 85);
        }


        //添加竖直和水平线
        if (touch) {
            // The vertical line spans the plot height and the horizontal line spans the plot
            // width, meeting at the finger.
            canvas.drawLine(lineX, paddingTop, lineX, paddingTop + ySpace * 5, xyLinePaint);
            canvas.drawLine(paddingLeft, lineY, width - paddingRight, lineY, xyLinePaint);

            jxPaint.setColor(Color.BLACK);
            jxPaint.setAlpha(120);
            canvas.drawRoundRect(jxRectF, round5, round5, jxPaint);
            // Text rows sit 15, 35 and 55dp below textY; the colour dots at 31 and 51dp line up
            // with the two series rows.
            canvas.drawText("时间：" + map3.get(nearX + ""), textX + ScreenUtils.dp2px(getContext(), 5), textY + ScreenUtils.dp2px(getContext(), 15), textPaint5);
            cerclePaint.setColor(Color.parseColor("#4a98ff"));
            canvas.drawCircle(textX + ScreenUtils.dp2px(getContext(), 7), textY + ScreenUtils.dp2px(getContext(), 31), ScreenUtils.dp2px(getContext(), 5), cerclePaint);
            // map2 is keyed by point x while nearX is a label x. The lookup finds a value only
            // when num equals lineData1.length, so both spacings agree; otherwise it prints
            // "null".
            canvas.drawText(line.get(0) + "：" + map2.get(nearX), textX + ScreenUtils.dp2px(getContext(), 15), textY + ScreenUtils.dp2px(getContext(), 35), textPaint5);

            if (lineData2 != null) {
                cerclePaint.setColor(Color.parseColor("#FF6A4C"));
                canvas.drawCircle(textX + ScreenUtils.dp2px(getContext(), 7), textY + ScreenUtils.dp2px(getContext(), 51), ScreenUtils.dp2px(getContext(), 5), cerclePaint);
                canvas.drawText(line.get(1) + "：" + map4.get(nearX), textX + ScreenUtils.dp2px(getContext(), 15), textY + ScreenUtils.dp2px(getContext(), 55), textPaint5);
            }

        }
    }

    /**
     * Draws series one as segments over a gradient-filled area down to the plot bottom, and
     * records each point in map2.
     */
    private void drawLine1(Canvas canvas) {
        LinearGradient lg = new LinearGradient(paddingLeft, paddingTop, paddingLeft, ySpace * 5 + paddingTop,
                Color.parseColor("#800dcfff"), Color.parseColor("#804198ff"),
                Shader.TileMode.REPEAT);
        Paint paintjb = new Paint();
        paintjb.setStyle(Paint.Style.FILL);
        paintjb.setAntiAlias(true);
        paintjb.setShader(lg);
        Path path = new Path();

        // The first point is handled before the loop so the fill path can start at the baseline;
        // the loop then skips n == 0.
        linePointHeight = Float.parseFloat(lineData1[0]);//第一个折点高度
        float lastPointX = paddingLeft + beginX;//第一个折点位置
        // Maps a value to a y position, with the top of the scale at paddingTop. Example: max 50,
        // value 20, ySpace 40 gives 200 * 30 / 50 = 120px below paddingTop.
        float lastPointY = ySpace * 5 * (lineMaxNum - linePointHeight) / lineMaxNum + paddingTop;//取第一个折点位置
        linePaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(lastPointX, lastPointY, ScreenUtils.dp2px(getContext(), 2), linePaint);//画第一个折点
        canvas.drawText("" + (int) linePointHeight, lastPointX, lastPointY - ScreenUtils.dp2px(getContext(), 5), linePaint);
        map2.put(lastPointX, (int) linePointHeight);
        // Starting at the baseline under the first point, and later dropping back to it, closes
        // the fill as the area under the curve.
        path.moveTo(lastPointX, ySpace * 5 + paddingTop);
        path.lineTo(lastPointX, lastPointY);
        for (int n = 0; n < lineData1.length; n++) {//遍历折线数组
            linePointHeight = Float.parseFloat(lineData1[n]);//折线点高度
            float currentPointX = paddingLeft + beginX + xLineSpace * n;//要画的点X轴位置
            float currentPointY = ySpace * 5 * (lineMaxNum - linePointHeight) / lineMaxNum + paddingTop;//要画的点Y轴位置
            if (n > 0) {
                path.lineTo(currentPointX, currentPointY);
                canvas.drawLine(lastPointX, lastPointY, currentPointX, currentPointY, linePaint);//画线
                lastPointX = currentPointX;
                lastPointY = currentPointY;
                // Only indices 4, 8, …, 24 get a dot and a value label here; the first point's
                // marker was drawn before the loop.
                if (n == 0 || n == 4 || n == 8 || n == 12 || n == 16 || n == 20 || n == 24) {
                    canvas.drawCircle(lastPointX, lastPointY, ScreenUtils.dp2px(getContext(), 2), linePaint);//画点
                    canvas.drawText("" + (int) linePointHeight, lastPointX, lastPointY - ScreenUtils.dp2px(getContext(), 5), linePaint);
                }
                // Every point is recorded, whether or not it is labelled, so the tooltip can show
                // any column's value.
                map2.put(lastPointX, (int) linePointHeight);
            }
        }
        // drawPath closes the shape from this baseline point back to the start, completing the
        // filled area.
        path.lineTo(lastPointX, ySpace * 5 + paddingTop);
        canvas.drawPath(path, paintjb);
    }

    /**
     * Same steps as drawLine1 for series two, with its own colours, filling map4. It uses the same
     * lineMaxNum and xLineSpace, so equal indices share x positions with series one.
     */
    private void drawLine2(Canvas canvas) {
        LinearGradient lg = new LinearGradient(paddingLeft, paddingTop, paddingLeft, ySpace * 5 + paddingTop,
                Color.parseColor("#80ffa200"), Color.parseColor("#80ff6a4c"),
                Shader.TileMode.REPEAT);
        Paint paintjb = new Paint();
        paintjb.setStyle(Paint.Style.FILL);
        paintjb.setAntiAlias(true);
        paintjb.setShader(lg);
        Path path = new Path();

        linePointHeight2 = Float.parseFloat(lineData2[0]);//第一个折点高度
        float lastPointX = paddingLeft + beginX;//第一个折点位置
        float lastPointY = ySpace * 5 * (lineMaxNum - linePointHeight2) / lineMaxNum + paddingTop;//取第一个折点位置
        linePaint2.setStyle(Paint.Style.FILL);
        canvas.drawCircle(lastPointX, lastPointY, ScreenUtils.dp2px(getContext(), 2), linePaint2);//画第一个折点
        canvas.drawText("" + (int) linePointHeight2, lastPointX, lastPointY - ScreenUtils.dp2px(getContext(), 5), linePaint2);
        map4.put(lastPointX, (int) linePointHeight2);
        path.moveTo(lastPointX, ySpace * 5 + paddingTop);
        path.lineTo(lastPointX, lastPointY);
        for (int n = 0; n < lineData2.length; n++) {//遍历折线数组
            linePointHeight2 = Float.parseFloat(lineData2[n]);//折线点高度
            float currentPointX = paddingLeft + beginX + xLineSpace * n;//要画的点X轴位置
            float currentPointY = ySpace * 5 * (lineMaxNum - linePointHeight2) / lineMaxNum + paddingTop;//要画的点Y轴位置
            if (n > 0) {
                path.lineTo(currentPointX, currentPointY);
                canvas.drawLine(lastPointX, lastPointY, currentPointX, currentPointY, linePaint2);//画线
                lastPointX = currentPointX;
                lastPointY = currentPointY;
                if (n == 0 || n == 4 || n == 8 || n == 12 || n == 16 || n == 20 || n == 24) {
                    canvas.drawCircle(lastPointX, lastPointY, ScreenUtils.dp2px(getContext(), 2), linePaint2);//画点
                    canvas.drawText("" + (int) linePointHeight2, lastPointX, lastPointY - ScreenUtils.dp2px(getContext(), 5), linePaint2);
                }
                map4.put(lastPointX, (int) linePointHeight2);
            }
        }
        path.lineTo(lastPointX, ySpace * 5 + paddingTop);
        canvas.drawPath(path, paintjb);
    }

    /**
     * Returning true for every event keeps this view receiving the rest of the gesture, including
     * the moves and the final up.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:

                Log.e("touch", "ACTION_MOVE");

                //手指移动时，判断不在可设置的范围内
                if (event.getX() < paddingLeft || event.getX() > width - paddingRight || event.getY() < paddingTop || event.getY() > paddingTop + ySpace * 5) {
                    break;
                }

                lineX = event.getX();
                lineY = event.getY();

                // The box goes on the side away from the nearer edge. A finger in the right, lower
                // half gets a box to its left and above it, from lineX - 140dp to lineX - 20dp.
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
                // Snaps to the nearest label so the tooltip shows one column's values rather than
                // a point between columns.
                nearX = findNearestPoint(lineX);
                touch = true;
                invalidate();
                break;

            // Lifting the finger hides the crosshair and tooltip on the next draw.
            case MotionEvent.ACTION_UP:
                Log.e("touch", "ACTION_UP");
                touch = false;
                invalidate();
                break;
        }
        return true;
    }


    /**
     * Runs before onTouchEvent. The raw codes 0, 2 and 3 are ACTION_DOWN, ACTION_MOVE and
     * ACTION_CANCEL.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {

            case 0:
                x1 = ev.getX();
                y1 = ev.getY();
                break;

            case 2:
                x2 = ev.getX();
                y2 = ev.getY();

                // Once the finger has moved more than 50px horizontally from where it went down,
                // the parent is asked not to intercept, so a horizontal scrub stays with the
                // chart.
                if (x1 - x2 > 50 || x2 - x1 > 50) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;

            // On cancel, interception goes back to the parent and the tooltip is hidden, because
            // no ACTION_UP will reach onTouchEvent.
            case 3:
                getParent().requestDisallowInterceptTouchEvent(false);
                touch = false;
                invalidate();
                break;




        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * x1 and y1 hold the down position and x2 and y2 the latest move; only the x values are
     * compared.
     */
    float x1 = 0;

    float x2 = 0;

    float y1 = 0;

    float y2 = 0;


    /**
     * 获取数组中的最大值
     */
    private int getMaxNumFromArr(String[] numArr) {
        int reNum;
        // A null series yields 0, so an absent second series never raises the shared maximum.
        if (numArr == null) {
            reNum = 0;
        } else {
            // An empty array fails at numArr[0] with ArrayIndexOutOfBoundsException; any value
            // that Float.valueOf cannot parse throws NumberFormatException.
            float maxNum = Float.valueOf(numArr[0]);
            for (int i = 0; i < numArr.length; i++) {
                if (Float.valueOf(numArr[i]) > maxNum)
                    maxNum = Float.valueOf(numArr[i]);
            }

            // The maximum is rounded up to the next multiple of 10. Example: 43.2 becomes 44, then
            // climbs to 50; 40 stays 40.
            reNum = (int) Math.ceil(maxNum);
            while (reNum % 10 != 0) {
                reNum++;
            }
            // A maximum of 0, or a negative one that climbs to 0 (-3 goes to -2, -1, 0), becomes
            // 10, so the y mapping never divides by zero.
            if (reNum == 0) {
                reNum = 10;
            }
        }
        return reNum;
    }

    /**
     * @param x 当前点击位置
     * @return 返回离当前点击位置最近的折点x坐标
     */
    private float findNearestPoint(float x) {
        float distance;
        // Starts huge so the first label always wins. The strict < keeps the earlier label on a
        // tie, and 0 is returned when there are no labels.
        float deltax = Integer.MAX_VALUE;
        float nearest = 0;
        for (int i = 0; i < xTitleFloat.length; i++) {
            distance = Math.abs(x - xTitleFloat[i]);
            if (distance < deltax) {
                deltax = distance;
                nearest = xTitleFloat[i];
            }
        }
        return nearest;
    }


}
