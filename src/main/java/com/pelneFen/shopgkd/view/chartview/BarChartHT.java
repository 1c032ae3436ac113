/*
 * Draws a vertical bar chart from numbers held as strings, with six labelled horizontal grid lines
 * running from zero up to a rounded maximum and one bar per data entry across the width. setData
 * stores the bar count, values and axis titles and requests a redraw. onDraw redoes all layout on
 * each pass, using getMaxNumFromArr to pick the axis top. It also records slot centre positions
 * with their values and titles in maps, and fills the position array that findNearestPoint
 * searches.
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

public class BarChartHT extends View {

    /**
     * Number of horizontal grid lines and y labels; the label step is the axis maximum divided by
     * yNum - 1.
     */
    private int yNum = 6;
    private float ySpace;
    private String[] data;
    private String[] xTitleString;
    /**
     * Bar count used for horizontal spacing; the default of -1 makes onDraw draw nothing until
     * setData supplies a value of zero or more.
     */
    private int num = -1;

    private Paint axisLinePaint;
    private Paint dataPaint;
    private Paint textPaint3;
    private Paint textPaint4;
    private Paint textPaint5;
    private Paint linePaint;
    private Paint xyLinePaint;
    private Paint jxPaint;
    NumberFormat numberFormat;
    private float width;
    private float height;
    private float currentHeight;
    private boolean touch = false;
    public float lineX = 0f;
    public float lineY = 0f;
    private RectF jxRectF = new RectF();
    private float textX;
    private float textY;
    private float nearX;
    private float linePointHeight;
    private Float[] xTitleFloat;
    private Context context;

    private Map<Float, Integer> map1 = new HashMap<>();//x坐标对应的值
    private Map<Float, Float> map2 = new HashMap<>();
    private Map<String, String> map3 = new HashMap<>();//x坐标中点对应的标签

    /**
     * Horizontal centre of the y-axis labels, which onDraw draws with centre alignment.
     */
    private float paddingY=ScreenUtils.dp2px(getContext(),20f);

    private float paddingTop=ScreenUtils.dp2px(getContext(),15f);
    private float paddingBottom=ScreenUtils.dp2px(getContext(),15f);

    private float paddingLeft=ScreenUtils.dp2px(getContext(),40f);

    private float paddingRight=ScreenUtils.dp2px(getContext(),20f);

    /**
     * Overwritten in each onDraw with half of xStep, so each bar sits in the middle of its slot.
     */
    private float beginX=ScreenUtils.dp2px(getContext(),25f);

    public BarChartHT(Context context) {
        this(context, null);
        this.context = context;
    }

    public BarChartHT(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarChartHT(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * onDraw writes xTitleFloat up to index titleString.length - 1 in an array of size num, so num
     * must be at least the number of titles.
     */
    public void setData(int num, String[] data, String[] titleString) {
        this.num = num;
        this.data = data;
        this.xTitleString = titleString;
        invalidate();
    }

    /**
     * Unlike setData this does not call invalidate, so new titles appear only on the next redraw.
     */
    public void setTitle(String[] titleString) {
        this.xTitleString = titleString;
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
        linePaint.setColor(Color.parseColor("#FF6A4C"));
        linePaint.setStrokeWidth(ScreenUtils.dp2px(getContext(), 1f));
        linePaint.setTextSize(ScreenUtils.dp2px(getContext(), 9f));
        linePaint.setTextAlign(Paint.Align.CENTER);
        dataPaint.setColor(Color.parseColor("#4a98ff"));
        textPaint3.setColor(Color.parseColor("#4d4d4d"));
        textPaint3.setTextSize(ScreenUtils.dp2px(getContext(), 9f));
        textPaint4.setColor(Color.parseColor("#4d4d4d"));
        textPaint4.setTextSize(ScreenUtils.dp2px(getContext(), 9f));
        textPaint5.setColor(Color.parseColor("#4a98ff"));
        textPaint5.setTextSize(ScreenUtils.dp2px(getContext(), 9f));
        xyLinePaint.setColor(Color.BLACK);
        xyLinePaint.setStrokeWidth(ScreenUtils.dp2px(getContext(), 1f));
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
        // Nothing is drawn until data, titles and a non-negative count have all been set.
        if (data==null||xTitleString==null||num<0) {
            return;
        }
        width = getWidth();
        height = getHeight()+ScreenUtils.dp2px(getContext(), 20f);
        // The six rows span the view height plus 20dp minus both paddings; five of them lie
        // between the top grid line and the baseline at ySpace * 5 + paddingTop.
        ySpace = (height -paddingTop-paddingBottom) / 6f;

        textPaint3.setTextAlign(Paint.Align.CENTER);
        textPaint4.setTextAlign(Paint.Align.CENTER);
        textPaint5.setTextAlign(Paint.Align.CENTER);

        int barMaxNum = getMaxNumFromArr(data);
        for (int i = 0; i < this.yNum; i++) {
            // barMaxNum is a multiple of 10 here, so integer division by 5 is exact: a maximum of
            // 40 gives labels 40, 32, 24, 16, 8, 0 from top to bottom.
            canvas.drawText(barMaxNum / (this.yNum - 1) * (this.yNum - 1 - i) + "", paddingY, i * ySpace + paddingTop+5f, textPaint3);
        }
        for (int i = 0; i < this.yNum; i++) {
            canvas.drawLine(paddingLeft, i * ySpace+paddingTop, width - paddingRight, i * ySpace+paddingTop, axisLinePaint);
        }

//        各bar直接的距离
        float xStep ;
        // With one bar xStep is zero, so beginX is zero too and the bar is centred on the left
        // plot edge at paddingLeft.
        if (num == 1) {
            xStep = 0f;
        } else {
            // Example: 300px of plot width and 5 bars give 60px slots, so beginX is 30 and bar
            // centres sit at paddingLeft plus 30, 90, 150, 210 and 270.
            xStep = (width-paddingLeft-paddingRight) / (float) num;
        }
        beginX = xStep / 2f;

        textPaint3.setTextAlign(Paint.Align.CENTER);
        xTitleFloat = new Float[num];
        //            画x轴刻度线
        for (int i = 0; i < (xTitleString.length + 1); i++) {
            canvas.drawLine(i * xStep+paddingLeft, ySpace * 5f+paddingTop, i * xStep+paddingLeft, ySpace * 5f+paddingTop + ScreenUtils.dp2px(getContext(), 3f), axisLinePaint);
            if (i>0&&i<xTitleString.length) {
                canvas.drawText(xTitleString[i - 1], i * xStep+paddingLeft, (ySpace * 5f)+paddingTop + ScreenUtils.dp2px(getContext(), 13f), textPaint3);
                xTitleFloat[i] = beginX + i * xStep+paddingLeft;
                map3.put(beginX + i * xStep+paddingLeft + "", xTitleString[i - 1]);
            }
        }

        for (int i = 0; i < data.length; i++) {
            RectF dataRectF = new RectF();
            // Each bar is 16dp wide, centred on its slot.
            dataRectF.left = beginX +paddingLeft+ i * xStep - ScreenUtils.dp2px(getContext(), 8f);
            dataRectF.right = beginX + paddingLeft+i * xStep + ScreenUtils.dp2px(getContext(), 8f);//定义矩形柱的宽度
            currentHeight = Float.parseFloat(data[i]);
            // Height scales the value against barMaxNum over five rows: with a maximum of 40 and a
            // value of 10, the top lies 3.75 rows below paddingTop and the bottom stays on the
            // baseline.
            float fTop = (ySpace * 5f * (barMaxNum - currentHeight)) / barMaxNum+paddingTop;
            dataRectF.top = fTop;
            dataRectF.bottom = ySpace * 5f +paddingTop;
            canvas.drawRect(dataRectF, dataPaint);
            // The value label sits 5dp above the bar top, with the fraction dropped by the int
            // cast, so 12.7 shows as 12.
            canvas.drawText((int)currentHeight + "", beginX + paddingLeft+i * xStep, fTop - ScreenUtils.dp2px(getContext(), 5f), textPaint5);
            // The key is the same slot centre used for the bar, so a redraw with the same layout
            // overwrites the earlier entries.
            map1.put(paddingLeft+beginX + i * xStep, (int) currentHeight);
        }

    }




    /**
     * Returns the recorded slot centre closest to value; ties keep the earlier index because the
     * comparison is strict.
     */
    private float findNearestPoint(float value) {
        float temp = 0f;
        float deltax = Integer.MAX_VALUE;
        for (int i = 0; i < xTitleFloat.length; i++) {
            float instance = Math.abs(value - xTitleFloat[i]);
            if (instance < deltax) {
                deltax = instance;
                temp = xTitleFloat[i];
            }
        }
        return temp;
    }


    /**
     * Expects at least one entry, since arr[0] seeds the maximum, and every entry must parse as a
     * float.
     */
    private int getMaxNumFromArr(String arr[]) {
        float max = Float.valueOf(arr[0]);
        for (int i = 0; i < arr.length; i++) {
            if (Float.valueOf(arr[i])>Float.valueOf(max)){
                max=Float.valueOf(arr[i]);
            }
        }
        float reMax = max;
        int reNum=(int) Math.ceil(reMax);
        // Rounds up to the next multiple of ten: 37.2 ceils to 38 and climbs to 40, while 40 stays
        // 40. A maximum of 0 stays 0 and is replaced by 10, keeping the divisor in onDraw
        // non-zero.
        while (reNum% 10!=0){
            reNum++;
        }
        if (reNum==0){
            reNum=10;
        }
        return reNum;
    }

}
