/*
 * Draws two filled line series over a shared six-row grid, and shows a tooltip when the user drags
 * a finger across the plot. setData stores the arrays and triggers onDraw. onDraw lays out the
 * axis labels, grid and x titles, then calls drawLine1 and drawLine2. Each drawing pass records x
 * positions in xTitleFloat and fills map1, map2 and map3, all keyed by x position. onTouchEvent
 * places the tooltip box and snaps the finger to the nearest recorded x with findNearestPoint. The
 * next onDraw reads the three maps at that x to fill the tooltip text.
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

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 组合图表
 */

public class CombineChart extends View {
    /**
     * Gives six rows for the labels and grid lines. The plot uses only the five gaps between them,
     * so its baseline sits at ySpace * 5.
     */
    private int yNum = 6;//Y轴计数个数
    private float height, width;
    private float paddingY, paddingTop, paddingBottom, paddingLeft, paddingRight, beginX, round5;
    private float xLineSpace;
    private float ySpace;
    private Paint axisLinePaint, linePaint, dataPaint, textPaint3, textPaint4, textPaint5, xyLinePaint, jxPaint, cerclePaint;
    private String[] data;
    private String[] lineData;//折现数据源
    private String[] xTitleString;
    private int barMaxNum;
    private int lineMaxNum;
    private float currentHeight;
    private float linePointHeight;
    private String pLinePointHeight = "0";
    private DecimalFormat decimalFormat = new DecimalFormat("##0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足
    private float jx270, jx40, jx180;
    /**
     * The value -1 means no data has been set, and onDraw returns early until setData supplies a
     * count of 0 or more. The count also sets the x-title spacing and the size of xTitleFloat.
     */
    private int num = -1;//横坐标点的个数，决定点的间距
    private boolean touch = false;
    //定位线坐标
    public float lineX = 0;
    public float lineY = 0;
    private RectF jxRectF = new RectF();
    private float textX, textY;//绘制文本坐标
    private float nearX;//距离所选坐标x最近的x坐标
    /**
     * Holds the x position of each title slot, and is the only set of candidates that
     * findNearestPoint searches.
     */
    private Float[] xTitleFloat;//x坐标
    NumberFormat numberFormat;
    float x1 = 0, x2 = 0, y1 = 0, y2 = 0;//手指触摸的x，y坐标
    /**
     * map1 holds the first series as whole numbers, map2 the second series as two-decimal text,
     * and map3 the titles under a string form of x. Lookups use the exact float or string key, so
     * they only hit when the same arithmetic produced the stored key.
     */
    private Map<Float, Integer> map1 = new HashMap<Float, Integer>();
    private Map<Float, String> map2 = new HashMap<Float, String>();
    private Map<String, String> map3 = new HashMap<String, String>();

    private Context context;

    /**
     * 设置数据并重绘
     */
    public void setData(int num, String[] data, String[] lineData, String[] title) {
        this.num = num;
        this.data = data;
        this.lineData = lineData;
        this.xTitleString = title;
        invalidate();
    }

    public CombineChart(Context context) {
        this(context, null);
        this.context = context;
    }

    public CombineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * This does not invalidate the view, so the new titles appear only on the next redraw.
     */
    public void setTitle(String[] title) {
        this.xTitleString = title;
    }

    public CombineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Converts every fixed size from dp to pixels once. jx270, jx40 and jx180 are the tooltip box
     * offsets of 130, 20 and 90 dp from the finger.
     */
    private void init(Context context, AttributeSet attrs) {
        paddingY = ScreenUtils.dp2px(getContext(), 20);
        paddingTop = ScreenUtils.dp2px(getContext(), 15);
        paddingBottom = ScreenUtils.dp2px(getContext(), 15);
        paddingLeft = ScreenUtils.dp2px(getContext(), 40);
        paddingRight = ScreenUtils.dp2px(getContext(), 40);
        beginX = ScreenUtils.dp2px(getContext(), 0);

        round5 = ScreenUtils.dp2px(getContext(), 5);
        jx270 = ScreenUtils.dp2px(getContext(), 130);
        jx40 = ScreenUtils.dp2px(getContext(), 20);
        jx180 = ScreenUtils.dp2px(getContext(), 90);
        axisLinePaint = new Paint();
        dataPaint = new Paint();
        textPaint3 = new Paint();
        textPaint4 = new Paint();
        textPaint5 = new Paint();
        linePaint = new Paint();
        xyLinePaint = new Paint();
        jxPaint = new Paint();
        cerclePaint = new Paint();

        numberFormat = NumberFormat.getNumberInstance();
        numberFormat.setMinimumFractionDigits(3);//保留三位小数

        axisLinePaint.setColor(Color.parseColor("#999999"));

        linePaint.setColor(Color.parseColor("#FF6A4C"));
        linePaint.setStrokeWidth(ScreenUtils.dp2px(getContext(), 1));
        linePaint.setTextSize(ScreenUtils.dp2px(getContext(), 9));
        linePaint.setTextAlign(Paint.Align.CENTER);

        dataPaint.setColor(Color.parseColor("#4a98ff"));
        dataPaint.setStrokeWidth(ScreenUtils.dp2px(getContext(), 1));
        dataPaint.setTextSize(ScreenUtils.dp2px(getContext(), 9));
        dataPaint.setTextAlign(Paint.Align.CENTER);

        textPaint3.setColor(Color.parseColor("#4d4d4d"));
        textPaint3.setTextSize(ScreenUtils.dp2px(getContext(), 9));

        textPaint4.setColor(Color.parseColor("#4d4d4d"));
        textPaint4.setTextSize(ScreenUtils.dp2px(getContext(), 9));

        textPaint5.setColor(Color.WHITE);
        textPaint5.setTextSize(ScreenUtils.dp2px(getContext(), 12));

        xyLinePaint.setColor(Color.BLACK);
        xyLinePaint.setStrokeWidth(ScreenUtils.dp2px(getContext(), 0.5f));

        axisLinePaint.setAntiAlias(true); // 抗锯齿
        dataPaint.setAntiAlias(true);
        textPaint3.setAntiAlias(true);
        textPaint4.setAntiAlias(true);
        xyLinePaint.setAntiAlias(true);
        jxPaint.setAntiAlias(true);
        textPaint5.setAntiAlias(true);
        linePaint.setAntiAlias(true);
        cerclePaint.setAntiAlias(true);

        cerclePaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //非空判断
        if (data == null || data.length == 0 || xTitleString == null || num < 0) {
            return;
        }

        width = getWidth();
        // The working height is 20 dp taller than the view. This stretches ySpace and moves the
        // half-height test in onTouchEvent.
        height = getHeight() + ScreenUtils.dp2px(getContext(), 20);

        float xSpace;//X轴每格距离
        // With a single slot, num - 1 would be zero and the division would fail, so all titles
        // stack at the left edge instead.
        if (num == 1) {
            xSpace = 0;
        } else {
            xSpace = (width - paddingLeft - paddingRight - beginX * 2) / (num - 1);
        }

        // Both series place their points with this spacing, which depends on lineData's length,
        // while the titles use xSpace, which depends on num.
        xLineSpace = (width - paddingLeft - paddingRight - beginX * 2) / (lineData.length - 1);
        // The height is split into six parts. The plot fills the top five, and the sixth lies
        // below the baseline where the x titles sit.
        ySpace = (height - paddingTop - paddingBottom) / (float) 6;//按Y轴等分6根距离绘制

        //设置文字对齐方式
        textPaint3.setTextAlign(Paint.Align.CENTER);
        textPaint4.setTextAlign(Paint.Align.CENTER);
        textPaint5.setTextAlign(Paint.Align.LEFT);


        // Each scale is rounded up to a multiple of 10. For example, a largest bar value of 43.2
        // gives 50, so the left labels come from 50 and the right labels from the line series
        // maximum.
        barMaxNum = getMaxNumFromArr(data);
        lineMaxNum = getMaxNumFromArr(lineData);
        for (int i = 0; i < yNum; i++) {
            // Integer division sets the label step. A maximum of 50 gives 50/5 = 10, so the labels
            // are 50, 40, 30, 20, 10, 0, while 60 gives 60, 48, 36, 24, 12, 0. The +5 px shifts
            // each label down toward its grid line.
            canvas.drawText("" + barMaxNum / (yNum - 1) * (yNum - 1 - i), paddingY, i * ySpace + paddingTop + 5, textPaint3);
            canvas.drawText("" + lineMaxNum / (yNum - 1) * (yNum - 1 - i), width - paddingY, i * ySpace + paddingTop + 5, textPaint3);
        }

        //绘制网格
        for (int i = 0; i < yNum; i++) {//先循环行，横线
            canvas.drawLine(paddingLeft, i * ySpace + paddingTop, width - paddingRight, i * ySpace + paddingTop, axisLinePaint);
        }

        //绘制横坐标文字
        textPaint3.setTextAlign(Paint.Align.CENTER);
        xTitleFloat = new Float[num];
        for (int i = 0; i < xTitleString.length; i++) {
            // Only every fourth title, up to index 40, is printed, but every index still records
            // its position and text for the tooltip.
            if (i == 0 || i == 4 || i == 8 || i == 12 || i == 16 || i == 20 || i == 24 || i == 28 || i == 32 || i == 36 || i == 40) {
                canvas.drawText(xTitleString[i], paddingLeft + beginX + i * xSpace, ySpace * 5 + paddingTop + ScreenUtils.dp2px(getContext(), 13),
                        textPaint3);
            }
            xTitleFloat[i] = paddingLeft + beginX + i * xSpace;
            // The key is the float's string form, so the tooltip lookup must rebuild exactly the
            // same float to find the title.
            map3.put("" + (paddingLeft + beginX + i * xSpace), xTitleString[i]);
        }

        //绘制折线与点
        drawLine1(canvas);

        //绘制折线与点
        drawLine2(canvas);


        // touch is set by a finger move inside the plot and cleared on lift or cancel. lineX,
        // lineY, jxRectF, textX, textY and nearX all come from the latest move.
        if (touch) {
            //绘制定位线
            canvas.drawLine(lineX, paddingTop, lineX, paddingTop + ySpace * 5, xyLinePaint);
            canvas.drawLine(paddingLeft, lineY, width - paddingRight, lineY, xyLinePaint);

            jxPaint.setColor(Color.BLACK);
            jxPaint.setAlpha(120);
            canvas.drawRoundRect(jxRectF, round5, round5, jxPaint);

            // Tooltip rows are offset from the box's top-left corner: the title at 15 dp, then a
            // dot at 31 dp with the first value at 35 dp, then a dot at 51 dp with the second
            // value at 55 dp.
            canvas.drawText("时间：" + map3.get("" + nearX), textX + ScreenUtils.dp2px(getContext(), 5), textY + ScreenUtils.dp2px(getContext(), 15), textPaint5);

            cerclePaint.setColor(Color.parseColor("#4a98ff"));
            canvas.drawCircle(textX + ScreenUtils.dp2px(getContext(), 7), textY + ScreenUtils.dp2px(getContext(), 31), ScreenUtils.dp2px(
                    getContext(), 5), cerclePaint);

            canvas.drawText("客流量：" + String.valueOf(map1.get(nearX)), textX + ScreenUtils.dp2px(getContext(), 15), textY + ScreenUtils.dp2px(
                    getContext(), 35), textPaint5);

            cerclePaint.setColor(Color.parseColor("#FF6A4C"));
            canvas.drawCircle(textX + ScreenUtils.dp2px(getContext(), 7), textY + ScreenUtils.dp2px(getContext(), 51), ScreenUtils.dp2px(
                    getContext(), 5), cerclePaint);

            canvas.drawText("营业额：" + map2.get(nearX), textX + ScreenUtils.dp2px(getContext(), 15), textY + ScreenUtils.dp2px(getContext(), 55),
                    textPaint5);
        }
    }

    /**
     * 绘制折线1
     */
    private void drawLine1(Canvas canvas) {
        LinearGradient gradient = new LinearGradient(paddingLeft, paddingTop, paddingLeft, paddingTop + ySpace * 5, Color.parseColor(
                "#800dcfff"), Color.parseColor("#804198ff"), Shader.TileMode.REPEAT);

        Paint paintjb = new Paint();
        paintjb.setStyle(Paint.Style.FILL);
        paintjb.setAntiAlias(true);
        paintjb.setShader(gradient);

        Path path = new Path();
        currentHeight = Float.parseFloat(data[0]);
        float lastPointX = paddingLeft + beginX;//获取第1个点的x坐标
        // A value maps linearly from the baseline (zero) to paddingTop (the maximum). With
        // barMaxNum 50, value 25 and a plot height ySpace*5 of 200, y = paddingTop + 100.
        float lastPointY = paddingTop + ((ySpace * 5) * (barMaxNum - currentHeight)) / barMaxNum;//获取第1个点的y坐标
        dataPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(lastPointX, lastPointY, ScreenUtils.dp2px(getContext(), 2), dataPaint);
        // Zero values get a dot but no number above it.
        if (currentHeight != 0) {
            canvas.drawText("" + (int) currentHeight, lastPointX, lastPointY
                    - ScreenUtils.dp2px(getContext(), 5), dataPaint);
        }
        map1.put(lastPointX, (int) currentHeight);

        // The fill path starts on the baseline beneath the first point, so the closed shape covers
        // the area down to the axis.
        path.moveTo(lastPointX, ySpace * 5 + paddingTop);//绘制渐变开始点位置
        path.lineTo(lastPointX, lastPointY);//绘制第1点位置

        //依次将点相连绘制线
        for (int n = 0; n < data.length; n++) {
            currentHeight = Float.parseFloat(data[n]);//获取点的实际高度
            float currentPointX = paddingLeft + beginX + xLineSpace * n;//获取点的x坐标
            float currentPointY = paddingTop + ((ySpace * 5) * (barMaxNum - currentHeight)) / barMaxNum;//获取点的y坐标

            // The first point is already handled above, so the loop only acts from index 1 on.
            // Because of that, the n == 0 test below never matches.
            if (n > 0) {
                path.lineTo(currentPointX, currentPointY);
                canvas.drawLine(lastPointX, lastPointY, currentPointX, currentPointY, dataPaint);

                lastPointX = currentPointX;
                lastPointY = currentPointY;
                // Dots and value labels appear only at every fourth point, matching the x-title
                // step. Every point still gets a line segment.
                if (n == 0 || n == 4 || n == 8 || n == 12 || n == 16 || n == 20 || n == 24 || n == 28 || n == 32 || n == 36 || n == 40) {
                    canvas.drawCircle(lastPointX, lastPointY, ScreenUtils.dp2px(getContext(), 2), dataPaint);
                    if (currentHeight != 0) {
                        canvas.drawText("" + (int) currentHeight, lastPointX, lastPointY
                                - ScreenUtils.dp2px(getContext(), 5), dataPaint);
                    }
                }
                // Every point's value is stored under its x position, whether or not it was
                // labelled, so the tooltip can show it.
                map1.put(lastPointX, (int) currentHeight);
            }
        }

        // Dropping back to the baseline under the last point closes the area that the gradient
        // fills.
        path.lineTo(lastPointX, ySpace * 5 + paddingTop);
        canvas.drawPath(path, paintjb);
    }

    /**
     * 绘制折线2
     */
    private void drawLine2(Canvas canvas) {
        LinearGradient gradient = new LinearGradient(paddingLeft, paddingTop, paddingLeft, paddingTop + ySpace * 5, Color.parseColor(
                "#50ffa200"), Color.parseColor("#50ff6a4c"), Shader.TileMode.REPEAT);

        Paint paintjb = new Paint();
        paintjb.setStyle(Paint.Style.FILL);
        paintjb.setAntiAlias(true);
        paintjb.setShader(gradient);

        Path path = new Path();
        linePointHeight = Float.parseFloat(lineData[0]);//折线点的实际高度
        // The "##0.00" pattern always prints two decimals, so 3.5 becomes "3.50" and 0 becomes
        // "0.00".
        pLinePointHeight = decimalFormat.format(linePointHeight);
        float lastPointX = paddingLeft + beginX;//获取第1个点的x坐标
        float lastPointY = paddingTop + ((ySpace * 5) * (lineMaxNum - linePointHeight)) / lineMaxNum;//获取第1个点的y坐标
        linePaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(lastPointX, lastPointY, ScreenUtils.dp2px(getContext(), 2), linePaint);
        if (linePointHeight != 0) {
            canvas.drawText("" + pLinePointHeight, lastPointX, lastPointY
                    - ScreenUtils.dp2px(getContext(), 5), linePaint);
        }

        // The second series stores formatted text rather than numbers, so the tooltip shows the
        // same two-decimal form as the labels.
        map2.put(lastPointX, pLinePointHeight);

        path.moveTo(lastPointX, ySpace * 5 + paddingTop);//绘制渐变开始点位置
        path.lineTo(lastPointX, lastPointY);//绘制第1点位置

        //依次将点相连绘制线
        for (int n = 0; n < lineData.length; n++) {
            linePointHeight = Float.parseFloat(lineData[n]);//折线点的实际高度
            pLinePointHeight = decimalFormat.format(linePointHeight);
            float currentPointX = paddingLeft + beginX + xLineSpace * n;//获取点的x坐标
            float currentPointY = paddingTop + ((ySpace * 5) * (lineMaxNum - linePointHeight)) / lineMaxNum;//获取点的y坐标

            if (n > 0) {
                path.lineTo(currentPointX, currentPointY);
                canvas.drawLine(lastPointX, lastPointY, currentPointX, currentPointY, linePaint);

                lastPointX = currentPointX;
                lastPointY = currentPointY;

                if (n == 0 || n == 4 || n == 8 || n == 12 || n == 16 || n == 20 || n == 24 || n == 28 || n == 32 || n == 36 || n == 40) {
                    canvas.drawCircle(lastPointX, lastPointY, ScreenUtils.dp2px(getContext(), 2), linePaint);
                    if (linePointHeight != 0) {
                        canvas.drawText("" + pLinePointHeight, lastPointX, lastPointY
                                - ScreenUtils.dp2px(getContext(), 5), linePaint);
                    }
                }
                map2.put(lastPointX, pLinePointHeight);
            }
        }

        path.lineTo(lastPointX, ySpace * 5 + paddingTop);
        canvas.drawPath(path, paintjb);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                Log.e("touch", "ACTION_MOVE");
                // Moves outside the plot rectangle (between the side paddings and from paddingTop
                // to the baseline) are consumed but leave the tooltip where it was.
                if (event.getX() < paddingLeft || event.getX() > width - paddingRight
                        || event.getY() < paddingTop || event.getY() > paddingTop + 5 * ySpace) {
                    return true;
                } else {
                    lineX = event.getX();
                    lineY = event.getY();
                }
                // The box opens toward the middle of the view. In the right half it sits 20 to 130
                // dp left of the finger, and in the lower half 20 to 90 dp above it, so the box is
                // 110 by 70 dp with a 20 dp gap.
                if (lineX > width / 2) {//触点在右半边
                    if (lineY > height / 2) {//触点在下半边
                        //绘制坐标值矩形背景框
                        jxRectF.left = lineX - jx270;
                        jxRectF.right = lineX - jx40;
                        jxRectF.top = lineY - jx180;
                        jxRectF.bottom = lineY - jx40;
                        //提示框值绘制坐标
                        textX = lineX - jx270;
                        textY = lineY - jx180;
                    } else {//触点在上半边
                        jxRectF.left = lineX - jx270;
                        jxRectF.right = lineX - jx40;
                        jxRectF.top = lineY + jx40;
                        jxRectF.bottom = lineY + jx180;

                        textX = lineX - jx270;
                        textY = lineY + jx40;
                    }
                } else {//触点在左半边
                    if (lineY > height / 2) {//触点在下半边
                        jxRectF.left = lineX + jx40;
                        jxRectF.right = lineX + jx270;
                        jxRectF.top = lineY - jx180;
                        jxRectF.bottom = lineY - jx40;

                        textX = lineX + jx40;
                        textY = lineY - jx180;
                    } else {//触点在上半边
                        jxRectF.left = lineX + jx40;
                        jxRectF.right = lineX + jx270;
                        jxRectF.top = lineY + jx40;
                        jxRectF.bottom = lineY + jx180;

                        textX = lineX + jx40;
                        textY = lineY + jx40;
                    }
                }
                // The finger is snapped to the nearest title slot, and that x position becomes the
                // key for all three tooltip lookups in onDraw.
                nearX = findNearestPoint(lineX);
                touch = true;
                invalidate();
                break;
            // Lifting the finger hides the tooltip and crosshair on the next draw.
            case MotionEvent.ACTION_UP:
                Log.e("touch", "ACTION_UP");
                touch = false;
                invalidate();
                break;
            default:
                break;
        }
        return true;
    }

    //解决滑动冲突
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
                // The 50 threshold is in raw pixels, measured from the down position in either
                // direction. Vertical movement alone never blocks the parent.
                if (x1 - x2 > 50) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else if (x2 - x1 > 50) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            // On cancel the parent is allowed to intercept again and the tooltip is hidden.
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                touch = false;
                invalidate();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 获取传入多个值的最大值，用于设置坐标上限
     */
    private int getMaxNumFromArr(String[] numArr) {
        // Returns 10 for null or empty input. Otherwise it takes the ceiling of the largest value
        // and counts up to the next multiple of 10, so 43.2 gives 44 and then 50.
        int reNum = 10;
        if (numArr != null && numArr.length > 0) {
            float maxNum = Float.valueOf(numArr[0]);
            for (int i = 0; i < numArr.length; i++) {
                if (Float.valueOf(numArr[i]) > maxNum) {
                    maxNum = Float.valueOf(numArr[i]);
                }
            }

            reNum = (int) Math.ceil(maxNum);
            // A negative maximum also counts up: -3 steps through -2 and -1 to 0, which the next
            // check turns into 10.
            while (reNum % 10 != 0) {//取整加10的倍数（0除外）
                reNum++;
            }
            // A result of 0, from all-zero values or a negative maximum, would make every label 0
            // and the point formulas divide by zero, so 10 is used instead.
            if (reNum == 0) {
                reNum = 10;
            }
        }
        return reNum;
    }

    /**
     * 查找距离点最近的一个x点
     */
    private float findNearestPoint(float x) {
        // This is a linear scan that keeps the first slot with the strictly smallest distance, so
        // ties go to the left. For slots at 40, 100 and 160 with x = 125, the distances are 85, 25
        // and 35, giving 100. An empty array returns 0.
        float deltax = (float) Integer.MAX_VALUE;
        float nearest = 0;
        float distance;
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
