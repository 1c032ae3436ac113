/*
 * Draws a line chart with one or two series, each on its own vertical scale (left for the first,
 * right for the second), with a shaded area under each line, gray gridlines, axis labels and a
 * crosshair with a tooltip while the finger is dragged. setData stores the data and invalidates,
 * and onDraw then derives spacing and scales and calls drawLine1/drawLine2, which record each
 * plotted point's x coordinate and value in maps. onTouchEvent stores the finger position, picks
 * where the tooltip box goes and snaps to the nearest x label through findNearestPoint, and the
 * next onDraw reads the maps to fill the tooltip. dispatchTouchEvent keeps a scrolling parent from
 * taking horizontal drags. Touches only count after a draw, because width stays 0 until then and
 * every move falls outside the plot check.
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

/**
 * combinechart 界 面
 */

public class CombineChartLine extends View{
    private Paint linePaint, linePaint2,  axisLinePaint, xyLinePaint, textPaint3, textPaint4, dataPaint, cerclePaint, jxPaint, textPaint5;
    private int yNum = 6;//Y轴分割段数
    private float width;//控件的宽度
    private float height;//控件的高度
    /**
     * Gap between x labels, derived from num.
     */
    private float xSpace;//x轴间距
    /**
     * Gap between plotted points, derived from the length of lineData1 rather than num.
     */
    private float xLineSpace;

    private float ySpace;//y轴间距
    private float paddingY;//Y轴文字的横向位置
    private float paddingTop;//上下内间距
    private float paddingBottom;
    private float paddingLeft;//左右内间距
    private float paddingRight;
    private float beginX;//0x轴x起始位置
    /**
     * Finger position at ACTION_DOWN (x1, y1) and at the latest ACTION_MOVE (x2, y2), used only by
     * dispatchTouchEvent; drawLine1 and drawLine2 declare locals with the same names.
     */
    float x1 = 0;
    float x2 = 0;
    float y1 = 0;
    float y2 = 0;

    /**
     * Top-left corner from which the tooltip rows are offset.
     */
    private float textX;
    private float textY;

    /**
     * Tooltip box height, 65dp, raised to 85dp in onDraw once a second series exists.
     */
    private float jx180;

    private String[] lineData1;
    private String[] lineData2;
    private String[] xTitleString;
    private int lineMaxNum1;
    private int lineMaxNum2;
    /**
     * Value of the point currently being plotted, kept in a field across the loop.
     */
    private float linePointHeight;
    private float linePointHeight2;
    private float currentHeight;
    private List<String> line;
    private Float[] xTitleFloat;
    /**
     * Tooltip box offsets: jx40 is the gap between finger and box and jx270 is the far edge, so
     * the box is 120dp wide; round5 is the corner radius.
     */
    private float jx270, jx40, round5;
    /**
     * x coordinate of the label nearest the finger; it keys map2, map3 and map4 for the tooltip.
     */
    private float nearX;

    private Context context;
    NumberFormat numberFormat;
    private int num = -1;//x轴个数
    private boolean touch = false;
    public float lineX = 0, lineY = 0;
    private RectF jxRectF = new RectF();

    /**
     * map2 and map4 map a point's x coordinate to its value for the first and second series. The
     * tooltip finds a value only when a point's x equals a label's x exactly, which holds when the
     * series length equals num, so both spacings are computed with the same divisor.
     */
    private Map<Float, Integer> map1 = new HashMap<>();
    private Map<Float, Float> map2 = new HashMap<>();
    private Map<Float, Float> map4 = new HashMap<>();

    /**
     * Label text keyed by the string form of its x coordinate, looked up with the string form of
     * nearX.
     */
    private Map<String, String> map3 = new HashMap<>();


    /**
     * The touch lookup reads every slot of the x-position array, so title should hold exactly num
     * entries; line supplies the tooltip names of the first and second series.
     */
    public void setData(int num, String[] lineData1, String[] lineData2, String[] title, List<String> line) {
        this.num = num;
        this.lineData1 = lineData1;
        this.lineData2 = lineData2;
        this.xTitleString = title;
        this.line = line;
        invalidate();
    }

    /**
     * 代码创建
     *
     * @param context
     */
    public CombineChartLine(Context context) {
        this(context, null);
        this.context = context;
    }

    public CombineChartLine(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CombineChartLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void setTitle(String[] xTitle) {
        this.xTitleString = xTitle;
    }

    /**
     * 初始化间距和画笔
     */
    private void init(Context context, AttributeSet attrs) {
        // All distances are converted from dp to pixels once here and reused by each draw.
        paddingY = ScreenUtils.dp2px(getContext(), 20);
        paddingTop = ScreenUtils.dp2px(getContext(), 15);
        paddingBottom = ScreenUtils.dp2px(getContext(), 15);
        paddingLeft = ScreenUtils.dp2px(getContext(), 40);
        paddingRight = ScreenUtils.dp2px(getContext(), 40);
        beginX =ScreenUtils.dp2px(getContext(), 0);

        jx270 = ScreenUtils.dp2px(getContext(), 140);
        jx40 = ScreenUtils.dp2px(getContext(), 20);
        jx180 = ScreenUtils.dp2px(getContext(), 65);
        round5 = ScreenUtils.dp2px(getContext(), 5);

        axisLinePaint = new Paint();
        dataPaint = new Paint();
        textPaint3 = new Paint();
        textPaint4 = new Paint();
        textPaint5 = new Paint();
        // Stroke, dot and value-label paint for the first series; its text is centered over each
        // point.
        linePaint= new Paint();//第一条折线
        linePaint2 = new Paint();//第二条折线

        xyLinePaint = new Paint();

        jxPaint = new Paint();
        cerclePaint = new Paint();

        numberFormat = NumberFormat. getNumberInstance();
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
        // Nothing is drawn until the first series, the titles and a non-negative num are set.
        if (lineData1 == null || xTitleString == null || num < 0) {
            return;
        }
        width = getWidth();
        // Height is inflated by 20dp while ySpace splits it into six parts and only five are used
        // between gridlines, so the last sixth below the bottom gridline holds the x labels.
        height = getHeight() + ScreenUtils.dp2px(getContext(), 20);
        // With a single label there is no gap to divide, so xSpace stays 0 instead of dividing by
        // zero.
        if (num == 1) {
            xSpace = 0;
        } else {
            xSpace = (width - paddingLeft - paddingRight - beginX*2) / (num - 1);
        }
        xLineSpace = (width - paddingLeft - paddingRight - beginX*2) / (lineData1.length - 1);
        ySpace = (height - paddingTop - paddingBottom) / 6;

        textPaint3.setTextAlign(Paint.Align.CENTER);
        textPaint4.setTextAlign(Paint.Align.CENTER);
        textPaint5.setTextAlign(Paint.Align.LEFT);

        // Both maxima are multiples of 10, so dividing by yNum-1 (5) in integer math is exact: a
        // maximum of 60 gives left labels 60, 48, 36, 24, 12, 0 from top to bottom.
        lineMaxNum1 = getMaxNumFromArr(lineData1);//求出Y轴最大的数
        lineMaxNum2 = getMaxNumFromArr(lineData2);//求出Y轴最大的数

        for (int i = 0; i < yNum; i++) {
            //画左边Y轴文字
            canvas.drawText((lineMaxNum1 / (yNum - 1) * (yNum - 1 - i)) + "", paddingY, i * ySpace + paddingTop+5, textPaint3);
            // The right scale appears only when a second series is present; with none, lineMaxNum2
            // is 0.
            if(lineData2 != null){
                //画右边Y轴文字
                canvas.drawText((lineMaxNum2 / (yNum - 1) * (yNum - 1 - i)) + "", width - paddingY, i * ySpace + paddingTop+5, textPaint3);
            }
        }

        //画Y轴灰色横线
        for (int i = 0; i < yNum; i++) {
            canvas.drawLine(paddingLeft, paddingTop + i * ySpace, width - paddingRight, paddingTop + i * ySpace, axisLinePaint);
        }

        //画X轴文字
        textPaint3.setTextAlign(Paint.Align.CENTER);
        // Rebuilt every draw; the loop writes one slot per title, so the titles must not outnumber
        // num.
        xTitleFloat = new Float[num];
        for (int i = 0; i < xTitleString.length; i++) {
            canvas.drawText(xTitleString[i], paddingLeft + beginX + xSpace * i, ySpace * (yNum - 1) + paddingTop + ScreenUtils.dp2px(getContext(), 13), textPaint3);
            xTitleFloat[i] = paddingLeft + beginX + xSpace * i;
            // Keyed by the same float expression stored in xTitleFloat, so the tooltip's string
            // lookup of nearX matches this key.
            map3.put(""+(paddingLeft + beginX + xSpace * i), xTitleString[i]);
        }

        //画第一条折线
        drawLine1(canvas);
        //画第二条折线
        if(lineData2 != null){
            drawLine2(canvas);
        }

        //两条折线时加高提示框
        if(lineData2 != null){
            // This taller height only affects the box rectangle computed on later touch moves,
            // since jxRectF is set in onTouchEvent.
            jx180 = ScreenUtils.dp2px(getContext(), 85);
        }


        if(touch){
            // The crosshair follows the raw finger position, while the tooltip shows the values at
            // the snapped label position nearX.
            canvas.drawLine(lineX,paddingTop,lineX,paddingTop+ySpace*(yNum-1),xyLinePaint);//画一竖线
            canvas.drawLine(paddingLeft, lineY, width - paddingRight, lineY, xyLinePaint);//画一横线

            //画提示框
            jxPaint.setColor(Color.BLACK);
            jxPaint.setAlpha(120);
            canvas.drawRoundRect(jxRectF, round5, round5, jxPaint);//绘制圆矩形

            // Rows sit 15, 35 and 55dp below textY, with each colored dot 4dp above its row's
            // baseline to line up with the text.
            canvas.drawText("时间："+map3.get(""+nearX), textX+ScreenUtils.dp2px(getContext(), 5), textY+ScreenUtils.dp2px(getContext(), 15), textPaint5);
            cerclePaint.setColor(Color.parseColor("#4a98ff"));
            canvas.drawCircle(textX+ScreenUtils.dp2px(getContext(), 7), textY+ScreenUtils.dp2px(getContext(), 31), ScreenUtils.dp2px(getContext(), 5), cerclePaint);
            // If no point shares nearX, map2.get returns null and String.valueOf prints "null".
            canvas.drawText(line.get(0) + "：" + String.valueOf(map2.get(nearX)), textX+ScreenUtils.dp2px(getContext(), 15), textY+ScreenUtils.dp2px(getContext(), 35), textPaint5);

            if(lineData2 != null){
                cerclePaint.setColor(Color.parseColor("#FF6A4C"));
                canvas.drawCircle(textX + ScreenUtils.dp2px(getContext(), 7), textY + ScreenUtils.dp2px(getContext(), 51), ScreenUtils.dp2px(getContext(), 5), cerclePaint);
                canvas.drawText(line.get(1) + "：" + String.valueOf(map4.get(nearX)), textX + ScreenUtils.dp2px(getContext(), 15), textY + ScreenUtils.dp2px(getContext(), 55), textPaint5);
            }

        }
    }

    /**
     * Draws the first series against the left scale and fills the area beneath it with a
     * semi-transparent gradient.
     */
    private void drawLine1(Canvas canvas) {
        //渐变色
        LinearGradient lg = new LinearGradient(paddingLeft, paddingTop, paddingLeft, ySpace * (yNum - 1) + paddingTop, Color.parseColor("#800dcfff"), Color.parseColor("#804198ff"), Shader.TileMode.REPEAT);
        Paint paintjb = new Paint();
        paintjb.setStyle(Paint.Style.FILL);
        paintjb.setAntiAlias(true);
        paintjb.setShader(lg);

        //画一条折线
        Path path = new Path();
        linePointHeight = Float.parseFloat(lineData1[0]);
        float x1 = paddingLeft + beginX;
        // Maps a value to screen y: the maximum lands on the top gridline and 0 on the bottom.
        // With lineMaxNum1 60, ySpace 30 and value 45, y = 150 * 15 / 60 + paddingTop = 37.5 +
        // paddingTop. lineMaxNum1 is never 0 because getMaxNumFromArr turns 0 into 10.
        float y1 = ySpace * (yNum - 1) * (lineMaxNum1 - linePointHeight) / lineMaxNum1 + paddingTop;
        linePaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(x1, y1, ScreenUtils.dp2px(getContext(), 2), linePaint);
        canvas.drawText(linePointHeight + "", x1, y1 - ScreenUtils.dp2px(getContext(), 5), linePaint);
        map2.put(x1, (linePointHeight));
        // The fill outline starts on the baseline below the first point, rises to it, follows the
        // line and drops back to the baseline, so the filled path covers only the area under the
        // curve.
        path.moveTo(x1, ySpace * (yNum - 1) + paddingTop);//0点的值
        path.lineTo(x1, y1);//0点的值
        for (int n = 0; n < lineData1.length; n++) {
            linePointHeight = Float.parseFloat(lineData1[n]);
            float x2 = paddingLeft + beginX + xLineSpace * (n);
            float y2 = ySpace * (yNum - 1) * (lineMaxNum1 - linePointHeight) / lineMaxNum1 + paddingTop;
            // Index 0 was drawn before the loop, so it only sets the starting segment end and is
            // not drawn twice.
            if (n > 0) {
                path.lineTo(x2, y2);
                canvas.drawLine(x1, y1, x2, y2, linePaint);
                x1 = x2;
                y1 = y2;
                canvas.drawCircle(x1, y1, ScreenUtils.dp2px(getContext(), 2), linePaint);
                canvas.drawText(linePointHeight + "", x1, y1 - ScreenUtils.dp2px(getContext(), 5), linePaint);
                map2.put(x1, (linePointHeight));
            }
        }
        path.lineTo(x1, ySpace * (yNum - 1) + paddingTop);//回来
        //设置曲线填充颜色
        canvas.drawPath(path, paintjb);

    }

    /**
     * Same as drawLine1 for the second series, scaled by lineMaxNum2 against the right axis; it
     * uses xLineSpace from the first series, so points pair up by index.
     */
    private void drawLine2(Canvas canvas) {
        //渐变色
        LinearGradient lg = new LinearGradient(paddingLeft, paddingTop, paddingLeft, ySpace * (yNum - 1) + paddingTop, Color.parseColor("#80ffa200"), Color.parseColor("#80ff6a4c"), Shader.TileMode.REPEAT);
        Paint paintjb = new Paint();
        paintjb.setStyle(Paint.Style.FILL);
        paintjb.setAntiAlias(true);
        //如果你想画渐变色，需要手动指定一个shader对象传入进去，系统会生成一个从你指定颜色从上往下去渐变的线，
        paintjb.setShader(lg);

        //画一条折线
        Path path = new Path();
        linePointHeight2 = Float.parseFloat(lineData2[0]);
        float x1 = paddingLeft + beginX;
        float y1 = ySpace * (yNum - 1) * (lineMaxNum2 - linePointHeight2) / lineMaxNum2 + paddingTop;
        linePaint2.setStyle(Paint.Style.FILL);
        canvas.drawCircle(x1, y1, ScreenUtils.dp2px(getContext(), 2), linePaint2);
        canvas.drawText(linePointHeight2 + "", x1, y1 - ScreenUtils.dp2px(getContext(), 5), linePaint2);
        map4.put(x1, linePointHeight2);
        path.moveTo(x1, ySpace * (yNum - 1) + paddingTop);//0点的值
        path.lineTo(x1, y1);
        for (int n = 0; n < lineData2.length; n++) {
            linePointHeight2 = Float.parseFloat(lineData2[n]);
            float x2 = paddingLeft + beginX + xLineSpace * (n);
            float y2 = ySpace * (yNum - 1) * (lineMaxNum2 - linePointHeight2) / lineMaxNum2 + paddingTop;
            if (n > 0) {
                path.lineTo(x2, y2);
                canvas.drawLine(x1, y1, x2, y2, linePaint2);
                x1 = x2;
                y1 = y2;
                canvas.drawCircle(x1, y1, ScreenUtils.dp2px(getContext(), 2), linePaint2);
                canvas.drawText(linePointHeight2 + "", x1, y1 - ScreenUtils.dp2px(getContext(), 5), linePaint2);
                map4.put(x1, linePointHeight2);
            }
        }
        path.lineTo(x1, ySpace * (yNum - 1) + paddingTop);//回来
        //设置曲线填充颜色
        canvas.drawPath(path, paintjb);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                Log.e("touch", "ACTION_MOVE");
                // Moves outside the plot rectangle are ignored, leaving the previous crosshair and
                // tooltip in place.
                if(event.getX() < paddingLeft || event.getX() > width - paddingRight || event.getY() < paddingTop || event.getY() > (0 + paddingTop + ySpace * (yNum - 1)) ){


                }else{
                    lineX = event.getX();
                    lineY = event.getY();
                    // The box is placed on the side away from the nearer edge. Right of center it
                    // spans lineX-140dp to lineX-20dp; below the middle (of the inflated height)
                    // it sits above the finger, otherwise below it.
                    if(lineX>width/2){
                        if(lineY > height/2){
                            jxRectF.left = lineX-jx270;
                            jxRectF.right = lineX-jx40;
                            jxRectF.top = lineY-jx180;
                            jxRectF.bottom = lineY-jx40;

                            textX = lineX-jx270;
                            textY = lineY-jx180;
                        }else{
                            jxRectF.left = lineX-jx270;
                            jxRectF.right = lineX-jx40;
                            jxRectF.top = lineY+jx40;
                            jxRectF.bottom = lineY+jx180;

                            textX = lineX-jx270;
                            textY = lineY+jx40;
                        }

                    }else{
                        if(lineY > height/2){
                            jxRectF.left = lineX+jx40;
                            jxRectF.right = lineX+jx270;
                            jxRectF.top = lineY-jx180;
                            jxRectF.bottom = lineY-jx40;

                            textX = lineX+jx40;
                            textY = lineY-jx180;
                        }else{
                            jxRectF.left = lineX+jx40;
                            jxRectF.right = lineX+jx270;
                            jxRectF.top = lineY+jx40;
                            jxRectF.bottom = lineY+jx180;

                            textX = lineX+jx40;
                            textY = lineY+jx40;
                        }
                    }
                    // Snapping uses the label positions, so the tooltip shows values at the
                    // nearest label while the crosshair stays at the finger.
                    nearX = findNearestPoint(lineX);//最近点的X坐标
                    touch = true;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
            case MotionEvent.ACTION_UP:
                Log.e("touch", "ACTION_UP");
                // Lifting the finger hides the crosshair and tooltip on the next draw.
                touch = false;
                invalidate();
                break;
        }
        // Consuming every event keeps the rest of the gesture coming to this view after
        // ACTION_DOWN.
        return true;
    }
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
                // Once the finger has moved more than 50 pixels horizontally from the down point,
                // the parent is asked to stop intercepting so the drag stays with the chart;
                // vertical movement alone leaves the parent free to scroll.
                if (x1 - x2 > 50 || x2 - x1 > 50) {
                    getParent().requestDisallowInterceptTouchEvent(true);//处理滑动事件
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancel releases the parent and hides the crosshair.
                getParent().requestDisallowInterceptTouchEvent(false);
                touch = false;
                invalidate();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 求出一个数组中最大的那个数
     */
    private int getMaxNumFromArr(String[] numArr) {
        int reNum;
        if (numArr == null) {//数组为空时，最大值为0
            reNum = 0;
        } else {
            float max = Float.valueOf(numArr[0]);//先临时存一个数在这里
            for (int i = 0; i < numArr.length; i++) {
                if (Float.valueOf(numArr[i]) > max) {//如果数组中有比这个数还要大的数，就用max暂存它
                    max = Float.valueOf(numArr[i]);
                }
            }
            reNum = (int) Math.ceil(max);//向上取整
            // Step by one until divisible by 10; from any start this ends within ten steps, and
            // Java's remainder handles negative starts too.
            while (true) {//转换最值，使其成为10的倍数
                if (reNum % 10 == 0) {
                    break;
                } else {
                    reNum += 1;
                }
            }
            if (reNum == 0) reNum = 10;
        }
        return reNum;
    }

    //计算出距离按压点最近的点
    private float findNearestPoint(float x) {
        float nearestPointX = 0;
        float delatX = Integer.MAX_VALUE;
        for (int i = 0; i < xTitleFloat.length; i++) {
            float distance = Math.abs(x - xTitleFloat[i]);
            if (distance < delatX) {
                delatX = distance;
                nearestPointX = xTitleFloat[i];
            }
        }
        return nearestPointX;
    }
}
