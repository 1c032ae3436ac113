/*
 * Draws a vertical bar chart on a custom view. setData stores the bar count, the values as numeric
 * strings and the x labels, then asks for a redraw. onDraw returns early until all three are set,
 * rounds the largest value up to a multiple of ten to fix the y scale, and draws six y labels with
 * gridlines, then the x labels, then one bar per value centred on evenly spaced slots. Bar centres
 * are also kept in xTitleFloat and map1, which findNearestPoint searches after a draw.
 */
package com.pelneFen.shopgkd.view.chartview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.pelneFen.shopgkd.utils.ScreenUtils;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

public class BarChart2 extends View {
    private Paint axisLinePaint;
    private Paint dataPaint, textPaint3, textPaint4, textPaint5, linePaint, xyLinePaint, jxPaint;
    /**
     * yNum is the count of y labels and gridlines; num is the bar count, and -1 means no data yet,
     * so onDraw draws nothing.
     */
    private int yNum = 6, num = -1;
    private boolean touch = false;
    private String[] data;
    private Context context;
    private String[] xTitleString;
    private Float[] xTitleFloat;
    private float height, width, ySpace, textY, textX, nearX, linePointHeight, currentHeight;
    //线
    public float lineX = 0, lineY = 0;
    //矩形
    private RectF jxRectF = new RectF();


    //点
    private Map<Float, Integer> map1 = new HashMap<>();
    private Map<Float, Float> map2 = new HashMap<>();
    private Map<String, String> map3 = new HashMap<>();//暂时没用，

    //设置y轴的间距
    private float paddingY = ScreenUtils.dp2px(getContext(), 20);
    //整个图，上下左右的间距
    private float paddingTop = ScreenUtils.dp2px(getContext(), 15);
    private float paddingBottom = ScreenUtils.dp2px(getContext(), 15);
    private float paddingLeft = ScreenUtils.dp2px(getContext(), 40);
    private float paddingRight = ScreenUtils.dp2px(getContext(), 20);


    NumberFormat numberFormat;

    /*
    pass in the num of the bar and the string array of bar's height and the title
     */
    /**
     * 传参的方法
     *
     * @param num
     * @param data
     * @param title
     */
    public void setData(int num, String[] data, String[] title) {
        this.num = num;
        this.data = data;
        this.xTitleString = title;

        // Schedules onDraw so the new values appear; every value in data must parse as a float or
        // drawing throws.
        invalidate();
    }

    public BarChart2(Context context) {
        // Chains through the two-argument constructor to the one that calls init, so the paints
        // exist whichever constructor is used.
        this(context, null);
        this.context = context;
    }

    public BarChart2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public BarChart2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 设置X轴的值
     *
     * @param title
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
        // Values formatted with this keep at least three fraction digits.
        numberFormat.setMinimumFractionDigits(3);//精确到小数点后几位

        axisLinePaint.setColor(Color.parseColor("#999999"));
        linePaint.setColor(Color.parseColor("#FF6A4C"));
        linePaint.setStrokeWidth(ScreenUtils.dp2px(getContext(), 1));
        linePaint.setTextSize(ScreenUtils.dp2px(getContext(), 9));
        linePaint.setTextAlign(Paint.Align.CENTER);

        dataPaint.setColor(Color.parseColor("#4a98ff"));

        textPaint3.setColor(Color.parseColor("#4d4d4d"));
        textPaint3.setTextSize(ScreenUtils.dp2px(getContext(), 9));
        textPaint4.setColor(Color.parseColor("#4d4d4d"));
        textPaint4.setTextSize(ScreenUtils.dp2px(getContext(), 9));
        textPaint5.setColor(Color.parseColor("#4a98ff"));
        textPaint5.setTextSize(ScreenUtils.dp2px(getContext(), 9));

        xyLinePaint.setColor(Color.BLACK);
        xyLinePaint.setStrokeWidth(ScreenUtils.dp2px(getContext(), 1));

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
        if (data == null || xTitleString == null || num < 0) {
            return;
        }
        width = this.getWidth();
        // The drawing height is 20dp more than the view's own height.
        height = this.getHeight() + ScreenUtils.dp2px(getContext(), 20);

        // The plot width is split into num+1 slots and bar i is centred at slot boundary i+1; for
        // example 500 px wide with 40 and 20 px padding and num 4 gives xSpace 88 and centres at
        // 128, 216, 304 and 392.
        float xSpace = (width - this.paddingLeft - paddingRight) / (num + 1);

        // Six rows are computed, but bars use only the top five because the baseline sits at 5 *
        // ySpace.
        ySpace = (height - this.paddingTop - paddingBottom) / 6f;
        int barMaxNum;
        textPaint3.setTextAlign(Paint.Align.CENTER);

        textPaint4.setTextAlign(Paint.Align.CENTER);

        textPaint5.setTextAlign(Paint.Align.CENTER);
        barMaxNum = getMaxNumFromArr(data);

        // 先绘制Y轴，6个数
        for (int i = 0; i < yNum; i++) {
            // Labels step by barMaxNum / 5 from the top down; barMaxNum is a multiple of ten, so
            // the integer division is exact, e.g. 30 gives 30, 24, 18, 12, 6, 0.
            canvas.drawText((barMaxNum / (yNum - 1)) * (yNum - 1 - i) + "", paddingY, i * ySpace + paddingTop + 5, textPaint3);
        }
        //绘制横轴
        for (int i = 0; i < yNum; i++) {
            // The last of these lines, at 5 * ySpace, is the bars' baseline.
            canvas.drawLine(this.paddingLeft, i * ySpace + paddingTop, width - paddingRight, i * ySpace + paddingTop, axisLinePaint);
        }
        textPaint3.setTextAlign(Paint.Align.CENTER);
        //xTitleFloat=num个的数组
        xTitleFloat = new Float[num];
        // 绘制X轴
        for (int i = 0; i < xTitleString.length; i++) {

            canvas.drawText(xTitleString[i], this.paddingLeft + (i + 1) * xSpace, ySpace * 5
                    + paddingTop + ScreenUtils.dp2px(getContext(), 13), textPaint3);
            xTitleFloat[i] = this.paddingLeft + (i + 1) * xSpace;
            // Keeps each label keyed by its x position written as text.
            map3.put(this.paddingLeft + (i + 1) * xSpace + "", xTitleString[i]);
        }

        for (int i = 0; i < data.length; i++) {
            RectF dataRectF = new RectF();
            dataRectF.left = this.paddingLeft + (i + 1) * xSpace - xSpace / 3;
            dataRectF.right = this.paddingLeft + (i + 1) * xSpace + xSpace / 3;
            currentHeight = Float.parseFloat(data[i]);
            // Top is scaled so the full maximum reaches paddingTop; with max 30, value 15 and
            // ySpace 50 the top lands 125 px below paddingTop, half of the 250 px bar area.
            dataRectF.top = (barMaxNum - currentHeight) * (5 * ySpace) / barMaxNum + paddingTop;
            dataRectF.bottom = ySpace * 5 + paddingTop;
            canvas.drawRect(dataRectF, dataPaint);
            // The value label is truncated to an int and drawn 5dp above the bar's top.
            canvas.drawText((int) currentHeight + "", this.paddingLeft + (i + 1) * xSpace, (float) (dataRectF.top - ScreenUtils.dp2px(getContext(), 5)), textPaint5);

            // Maps each bar centre to its truncated value; equal centres overwrite earlier
            // entries.
            map1.put(this.paddingLeft + (i + 1) * xSpace, (int) currentHeight);

        }


    }
    /**
     * 获取数组中的最大值，向上取整到10的倍数（为0时取10）
     *
     * @param numArr
     * @return
     */
    private int getMaxNumFromArr(String[] numArr) {
        // The array must be non-empty, since the first element seeds the maximum.
        float maxNum = Float.valueOf(numArr[0]);
        for (int i = 0; i < numArr.length - 0; i++) {
            if (Float.valueOf(numArr[i]) > maxNum) {
                maxNum = Float.valueOf(numArr[i]);
            }
        }
        // Rounds up and then steps to the next multiple of ten, e.g. 23.4 gives 24 and then 30; a
        // maximum of -3 steps up to 0.
        int reNum = (int) Math.ceil(maxNum);
        while (reNum % 10 != 0) {
            reNum++;
        }
        if (reNum == 0) {
            // A result of 0 becomes 10, so the divisions by barMaxNum in onDraw never divide by
            // zero.
            reNum = 10;
        }
        return reNum;
    }

    /**
     * 获取历史距离里面最小的点
     *
     * @param pointX
     * @return
     */
    private float findNearestPoint(float pointX) {
        // Scans the bar centres filled in by onDraw and returns the one closest to pointX; on ties
        // the earlier one wins, and it returns 0 when there are no centres.
        float nearest = 0;
        float deltax; // 存储距离差值
        // Starts above any on-screen distance, so the first centre always becomes the initial
        // best.
        float mindeltax = Integer.MAX_VALUE; // 存储最小距离差值
        for (int i = 0; i < xTitleFloat.length; i++) { // 选出差值最小的下标
            deltax = Math.abs(pointX - xTitleFloat[i]);
            if (deltax < mindeltax) {
                mindeltax = deltax;
                nearest = xTitleFloat[i];
            }
        }
        return nearest;
    }

}
