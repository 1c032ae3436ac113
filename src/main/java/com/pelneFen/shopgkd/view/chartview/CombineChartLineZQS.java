/*
 * A custom Android View that draws one or two line series, each with a gradient fill, over a
 * six-line grid, with a value scale on each side, labels under the x axis and a tooltip with a
 * crosshair that follows the finger. setData stores the arrays and asks for a redraw. onDraw then
 * works out the spacings and the scale tops and draws the grid and labels, then calls drawLine1
 * and drawLine2. Those two record maps from x coordinate to value that the tooltip reads later.
 * onTouchEvent moves the crosshair, places the tooltip box, snaps to the nearest label x and
 * redraws. dispatchTouchEvent asks the parent to stop intercepting once a drag has moved more than
 * 50 px sideways.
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
 * Description: 含有两条折线的图标
 */

public class CombineChartLineZQS extends View {

    /**
     * Set only by the one-argument constructor; the drawing code uses getContext() instead.
     */
    private Context context;
    /**
     * Number of horizontal grid lines and y labels; with 6, the scale from zero to its top splits
     * into 5 equal steps.
     */
    private int yNum = 6;
    /**
     * x轴数据个数
     */
    private int num = -1;
    /**
     * 滑动到对应点
     */
    private boolean touch = false;

    /**
     * 第一条折线大Y值
     */
    private int lineMaxNum1;
    /**
     * 第二条折线的大Y值
     */
    private int lineMaxNum2;
    /**
     * 折线点与点之间的间隔
     */
    private float xLineSpace;
    /**
     * 触摸点坐标
     */
    public float lineX = 0;
    /**
     * Last touch y inside the plot; the horizontal crosshair line is drawn here.
     */
    public float lineY = 0;
    /**
     * Labels for the x axis; their count should equal num, because xTitleFloat is sized by num and
     * filled by index from this array.
     */
    private String[] xTitleString;
    /**
     * Series names for the tooltip; entry 0 names the first series, and entry 1 is also read when
     * lineData2 is set.
     */
    private List<String> line;
    /**
     * Values parsed with Float.parseFloat; each must be numeric, and at least one entry is needed
     * because index 0 is read first.
     */
    private String[] lineData1;
    private String[] lineData2;
    /**
     * 点与点的间距
     */
    private float xSpace, ySpace;

    /**
     * linePaint and linePaint2 draw both the segments and the value text of their series, so they
     * carry a text size and CENTER alignment.
     */
    private Paint linePaint, linePaint2, textPaint3, textPaint5, jxPaint;
    private Paint axisLinePaint, dataPaint, xyLinePaint;
    private Paint textPaint4;
    private Paint cerclePaint;
    /**
     * Set up in init but not read by the drawing code shown here.
     */
    NumberFormat numberFormat;
    /**
     * 提示框矩形
     */
    private RectF jxRectF = new RectF();
    /**
     * Top-left corner of the tooltip text block, moved together with jxRectF on every accepted
     * move event.
     */
    private float textX, textY;
    /**
     * map2 and map4 map a data point's x coordinate to the value of series one and series two; the
     * tooltip looks them up with nearX.
     */
    private Map<Float, Integer> map1 = new HashMap<>();
    private Map<Float, Float> map2 = new HashMap<>();
    private Map<Float, Float> map4 = new HashMap<>();
    /**
     * Keyed by the string form of a label's x coordinate; onDraw rebuilds the key from nearX,
     * which comes from the same computed floats, so the strings match.
     */
    private Map<String, String> map3 = new HashMap<>();
    private float currentHeight;
    /**
     * 距离触摸点最近的x轴刻度的X坐标
     */
    private float nearX;
    /**
     * y轴距边界距离
     */
    private float paddingY = ScreenUtils.dp2px(getContext(), 20);
    /**
     * 上部预留高度
     */
    private float paddingTop = ScreenUtils.dp2px(getContext(), 15);
    /**
     * 下部预留高度
     */
    private float paddingBottom = ScreenUtils.dp2px(getContext(), 15);
    /**
     * 左边预留宽度
     */
    private float paddingLeft = ScreenUtils.dp2px(getContext(), 40);
    /**
     * 右边预留宽度
     */
    private float paddingRight = ScreenUtils.dp2px(getContext(), 40);
    /**
     * 数据点x轴向右偏移量
     */
    private float beginX = ScreenUtils.dp2px(getContext(), 0);
    /**
     * 提示矩形框长宽参数
     */
    private float jx270 = ScreenUtils.dp2px(getContext(), 140);
    /**
     * Field initializers run after the super constructor, so getContext() is already valid for
     * these ScreenUtils.dp2px-scaled sizes.
     */
    private float jx40 = ScreenUtils.dp2px(getContext(), 20);
    /**
     * Tooltip box height; onDraw raises it to 85 dp when a second series is present so there is
     * room for its row.
     */
    private float jx180 = ScreenUtils.dp2px(getContext(), 65);
    /**
     * 圆角矩形的圆角
     */
    private float round5 = ScreenUtils.dp2px(getContext(), 5);


    /**
     * 第一条折线点的数值
     */
    private float linePointHeight;
    /**
     * 第二条折线点的数值
     */
    private float linePointHeight2;
    /**
     * x轴坐标数字
     */
    private Float[] xTitleFloat;
    /**
     * Copied from the view size in each onDraw; the touch bounds test reads them, so until a full
     * draw has run every move event is ignored.
     */
    private float height;
    private float width;

    /**
     * 设置图表基本信息
     *
     * @param num       设置x轴坐标个数
     * @param lineData1 折线1数据
     * @param lineData2 折线2数据
     * @param title     x轴数据
     */
    public void setData(int num, String[] lineData1, String[] lineData2, String[] title, List<String> line) {
        // Nothing is drawn until num is at least 0 and lineData1 and title are both non-null.
        this.num = num;
        this.lineData1 = lineData1;
        this.lineData2 = lineData2;
        this.xTitleString = title;
        this.line = line;
        invalidate();
    }


    /**
     * Delegates to the three-argument constructor through the two-argument one, so init runs on
     * every construction path.
     */
    public CombineChartLineZQS(Context context) {
        this(context, null);
        this.context = context;
    }


    public CombineChartLineZQS(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CombineChartLineZQS(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Unlike setData, this does not call invalidate, so new titles show up only at the next
     * redraw.
     */
    public void setTitle(String[] x) {
        this.xTitleString = x;
    }

    /**
     * Sets up every Paint once; onDraw and the draw helpers reuse them, apart from the gradient
     * fill paint, which each helper makes anew.
     */
    private void init(Context context, AttributeSet attrs) {

        axisLinePaint = new Paint();
        dataPaint = new Paint();

        textPaint3 = new Paint();
        textPaint4 = new Paint();
        textPaint5 = new Paint();
        linePaint = new Paint();
        linePaint2 = new Paint();
        //触摸十字线画笔
        xyLinePaint = new Paint();
        //提示框画笔
        jxPaint = new Paint();
        //圆点画笔
        cerclePaint = new Paint();

        // Grouping-aware number format with at least three decimals.
        numberFormat = NumberFormat.getNumberInstance();
        numberFormat.setMinimumFractionDigits(3);
//      表格线颜色

        axisLinePaint.setColor(Color.parseColor("#999999"));
//      第一条折线
        linePaint.setColor(Color.parseColor("#4a98ff"));
        linePaint.setStrokeWidth(ScreenUtils.dp2px(getContext(), 1));
        linePaint.setTextSize(ScreenUtils.dp2px(getContext(), 9));
        linePaint.setTextAlign(Paint.Align.CENTER);
//      第二条折线
        linePaint2.setColor(Color.parseColor("#FF6A4C"));
        linePaint2.setStrokeWidth(ScreenUtils.dp2px(getContext(), 1));
        linePaint2.setTextSize(ScreenUtils.dp2px(getContext(), 9));
        linePaint2.setTextAlign(Paint.Align.CENTER);
//        线上圆形
        dataPaint.setColor(Color.parseColor("#4a98ff"));
//        x,Y坐标字体样式
        textPaint3.setColor(Color.parseColor("#4d4d4d"));
        textPaint3.setTextSize(ScreenUtils.dp2px(getContext(), 9));
        textPaint4.setColor(Color.parseColor("#4d4d4d"));
        textPaint4.setTextSize(ScreenUtils.dp2px(getContext(), 9));
//        提示框数据字体
        textPaint5.setColor(Color.WHITE);
        textPaint5.setTextSize(ScreenUtils.dp2px(getContext(), 12));
//        触摸十字线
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

    /**
     * Geometry is rebuilt from the current size on every pass: the grid lines sit at paddingTop +
     * i * ySpace for i 0..5, and the line at i = 5 is the zero baseline of both series.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without data there is nothing to scale against, so the view stays blank.
        if (lineData1 == null || xTitleString == null || num < 0)
            return;
        width = getWidth();
        // The drawing height is the view height plus 20 dp, which stretches the grid bands a
        // little below the view's own height.
        height = getHeight() + ScreenUtils.dp2px(getContext(), 20);
        //        点与点之间的间距
        if (num == 1) {
            xSpace = 0;
        } else {
            // Label spacing: the plot width split into num - 1 gaps; with num 1 the single label
            // sits at the left edge.
            xSpace = (width - paddingLeft - paddingRight - beginX * 2) / (num - 1);
        }
        // Data point spacing uses the length of series one, which may differ from num; tooltip
        // lookups only hit when both spacings match.
        xLineSpace = (width - paddingLeft - paddingRight - beginX * 2) / (lineData1.length - 1);
        // Six bands: five between the six grid lines and one below the baseline that holds the x
        // labels.
        ySpace = (height - paddingTop - paddingBottom) / 6;


        textPaint3.setTextAlign(Paint.Align.CENTER);
        textPaint4.setTextAlign(Paint.Align.CENTER);
        textPaint5.setTextAlign(Paint.Align.LEFT);

        // Each scale top is rounded up to a multiple of 10; a null series gives 0 and its scale is
        // not drawn.
        lineMaxNum1 = getMaxNumFromArr(lineData1);
        lineMaxNum2 = getMaxNumFromArr(lineData2);


        // The label for row i is max / 5 * (5 - i) in integer math; because max is a multiple of
        // 10, the step divides exactly, e.g. a max of 30 gives 30, 24, 18, 12, 6, 0.
        for (int i = 0; i < yNum; i++) {
            //  左侧Y轴数据
            canvas.drawText((lineMaxNum1 / (yNum - 1) * (yNum - 1 - i)) + "", paddingY, i * ySpace + paddingTop + 5, textPaint3);
            //  右侧Y轴数据
            if (lineData2 != null) {
                // The right scale, for series two, is drawn only when series two exists.
                canvas.drawText((lineMaxNum2 / (yNum - 1) * (yNum - 1 - i)) + "", width - paddingY, i * ySpace + paddingTop + 5, textPaint3);
            }
        }
        //画横线
        for (int i = 0; i < yNum; i++) {
            canvas.drawLine(paddingLeft, paddingTop + i * ySpace, width - paddingRight, paddingTop + i * ySpace, axisLinePaint);

        }
        textPaint3.setTextAlign(Paint.Align.CENTER);
        // Label x coordinates; findNearestPoint scans every slot, so each one must be filled.
        xTitleFloat = new Float[num];
        for (int i = 0; i < xTitleString.length; i++) {
            xTitleFloat[i] = (paddingLeft + beginX + xSpace * i);
            // Stores the same float that is put in xTitleFloat, converted to a string, so
            // map3.get(nearX + "") can find the title.
            map3.put((paddingLeft + beginX + xSpace * i) + "", xTitleString[i]);
        }

        // Only every second label is printed (indices 0, 2, 4, …) so that the text does not
        // overlap; all of them are still used for snapping.
        for (int i = 0; i < xTitleString.length; i += 2) {
            //X轴下方时间
            canvas.drawText(xTitleString[i], paddingLeft + beginX + xSpace * i, ySpace * 5 + paddingTop + ScreenUtils.dp2px(getContext(), 13), textPaint3);
        }

        //画线条和圆点
        drawLine1(canvas);
        if (lineData2 != null) {
            drawLine2(canvas);
        }

        if (lineData2 != null) {
            // Makes the tooltip box taller for the second row; onTouchEvent reads this value when
            // it places the box.
            jx180 = ScreenUtils.dp2px(getContext(), 85);
        }

        /**
         * 滑动条
         */

        if (touch) {
            // The vertical line follows the raw finger x, while the tooltip values come from the
            // snapped label x in nearX.
            canvas.drawLine(lineX, paddingTop, lineX, paddingTop + ySpace * 5, xyLinePaint);
            canvas.drawLine(paddingLeft, lineY, width - paddingRight, lineY, xyLinePaint);
//提示框
            jxPaint.setColor(Color.BLACK);
            // Alpha 120 out of 255 gives a translucent black box.
            jxPaint.setAlpha(120);
            canvas.drawRoundRect(jxRectF, round5, round5, jxPaint);
//          提示框内时间
            canvas.drawText("时间：" + map3.get(nearX + ""), textX + ScreenUtils.dp2px(getContext(), 5), textY + ScreenUtils.dp2px(getContext(), 15), textPaint5);
//          线一数据
            cerclePaint.setColor(Color.parseColor("#4a98ff"));
            canvas.drawCircle(textX + ScreenUtils.dp2px(getContext(), 7), textY + ScreenUtils.dp2px(getContext(), 31), ScreenUtils.dp2px(getContext(), 5), cerclePaint);
            // map2.get(nearX) finds a value only when nearX is exactly a data point's x, i.e. when
            // num equals the length of lineData1.
            canvas.drawText(line.get(0) + "：" + map2.get(nearX), textX + ScreenUtils.dp2px(getContext(), 15), textY + ScreenUtils.dp2px(getContext(), 35), textPaint5);


            if (lineData2 != null) {
//              线二数据
                cerclePaint.setColor(Color.parseColor("#FF6A4C"));
                canvas.drawCircle(textX + ScreenUtils.dp2px(getContext(), 7), textY + ScreenUtils.dp2px(getContext(), 51), ScreenUtils.dp2px(getContext(), 5), cerclePaint);
                // Second series row, drawn 20 dp below the first and filled from map4 and
                // line.get(1).
                canvas.drawText(line.get(1) + "：" + map4.get(nearX), textX + ScreenUtils.dp2px(getContext(), 15), textY + ScreenUtils.dp2px(getContext(), 55), textPaint5);
            }
        }

    }


    /**
     * 画第一条折线及填充颜色
     */
    private void drawLine1(Canvas canvas) {
        // Vertical gradient from the grid top to the baseline; together with the linear gradient,
        // REPEAT only matters outside that span.
        LinearGradient lg = new LinearGradient(paddingLeft, paddingTop, paddingLeft, ySpace * 5 + paddingTop, Color.parseColor("#800dcfff"), Color.parseColor("#804198ff"), Shader.TileMode.REPEAT);
        Paint paintjb = new Paint();
        paintjb.setStyle(Paint.Style.FILL);
        paintjb.setAntiAlias(true);
        paintjb.setShader(lg);
        Path path = new Path();
        // The first point is drawn before the loop, since the loop only draws from the second
        // point on.
        linePointHeight = Float.parseFloat(lineData1[0]);
        float lx = paddingLeft + beginX;
        // Maps a value to y: the top of the scale lands on paddingTop and 0 on the baseline; e.g.
        // max 50, value 20, ySpace 40 gives 200 * 30 / 50 = 120 px below paddingTop.
        float ly = ySpace * 5 * (lineMaxNum1 - linePointHeight) / lineMaxNum1 + paddingTop;
        //画点和数值
        linePaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(lx, ly, ScreenUtils.dp2px(getContext(), 2), linePaint);
        canvas.drawText(linePointHeight + "", lx, ly - ScreenUtils.dp2px(getContext(), 5), linePaint);
        //map2的key值存放点的x轴坐标，value值为y轴数据
        map2.put(lx, linePointHeight);


        // The fill outline starts on the baseline under the first point and rises to it, so the
        // filled area hugs the line.
        path.moveTo(lx, ySpace * 5 + paddingTop);
        path.lineTo(lx, ly);
        // n = 0 only recomputes the first point; the n > 0 branch draws each segment from the
        // previous point and then moves lx/ly forward.
        for (int n = 0; n < lineData1.length; n++) {
            linePointHeight = Float.parseFloat(lineData1[n]);

            float cx = paddingLeft + beginX + xLineSpace * n;
            float cy = ySpace * 5 * (lineMaxNum1 - linePointHeight) / lineMaxNum1 + paddingTop;

            if (n > 0) {
                path.lineTo(cx, cy);
                //画线
                canvas.drawLine(lx, ly, cx, cy, linePaint);
                lx = cx;
                ly = cy;
//        画点和数值
                if (n == 0 || n == 2 || n == 4 || n == 6 || n == 8 || n == 10 || n == 12 || n == 14 ||
                        n == 16 || n == 18 || n == 20 || n == 22 || n == 24 || n == 26 || n == 28) {
                    // Reached only for even n from 2 to 28, so labels and dots show on every
                    // second point and not past index 28.
                    canvas.drawCircle(lx, ly, ScreenUtils.dp2px(getContext(), 2), linePaint);
                    canvas.drawText(linePointHeight + "", lx, ly - ScreenUtils.dp2px(getContext(), 5), linePaint);

                }
                // Records every point, labelled or not, so the tooltip can show any of them.
                map2.put(lx, linePointHeight);
            }

        }
        // Dropping back to the baseline under the last point closes the area; drawing a path in
        // FILL style closes it back to the start.
        path.lineTo(lx, ySpace * 5 + paddingTop);
        canvas.drawPath(path, paintjb);
    }

    /**
     * 画第二条折线及填充颜色
     */
    private void drawLine2(Canvas canvas) {

        // Same steps as drawLine1 for series two, scaled to lineMaxNum2 and recorded in map4.
        LinearGradient lg = new LinearGradient(paddingLeft, paddingTop, paddingLeft, ySpace * 5 + paddingTop, Color.parseColor("#80ffa200"), Color.parseColor("#80ff6a4c"), Shader.TileMode.REPEAT);
        Paint paintjb = new Paint();
        paintjb.setStyle(Paint.Style.FILL);
        paintjb.setAntiAlias(true);
        paintjb.setShader(lg);
        Path path = new Path();

        linePointHeight2 = Float.parseFloat(lineData2[0]);

        float lx = paddingLeft + beginX;
        // Uses the right-hand scale top, so each series fills the full grid height on its own
        // scale.
        float ly = ySpace * 5 * (lineMaxNum2 - linePointHeight2) / lineMaxNum2 + paddingTop;
        //画点和数值
        linePaint2.setStyle(Paint.Style.FILL);
        canvas.drawCircle(lx, ly, ScreenUtils.dp2px(getContext(), 2), linePaint2);
        canvas.drawText(linePointHeight2 + "", lx, ly - ScreenUtils.dp2px(getContext(), 5), linePaint2);
        //map4的key值为点的x坐标，value值为y轴数据
        map4.put(lx, linePointHeight2);

        path.moveTo(lx, ySpace * 5 + paddingTop);
        path.lineTo(lx, ly);
        for (int n = 0; n < lineData2.length; n++) {
            linePointHeight2 = Float.parseFloat(lineData2[n]);

            float cx = paddingLeft + beginX + xLineSpace * n;
            float cy = ySpace * 5 * (lineMaxNum2 - linePointHeight2) / lineMaxNum2 + paddingTop;

            if (n > 0) {
                path.lineTo(cx, cy);
                //画线
                canvas.drawLine(lx, ly, cx, cy, linePaint2);
                lx = cx;
                ly = cy;
//        画点和数值
                if (n == 0 || n == 2 || n == 4 || n == 6 || n == 8 || n == 10 || n == 12 || n == 14 ||
                        n == 16 || n == 18 || n == 20 || n == 22 || n == 24 || n == 26 || n == 28) {
                    canvas.drawCircle(lx, ly, ScreenUtils.dp2px(getContext(), 2), linePaint2);
                    canvas.drawText(linePointHeight2 + "", lx, ly - ScreenUtils.dp2px(getContext(), 5), linePaint2);

                }
                map4.put(lx, linePointHeight2);
            }

        }

        path.lineTo(lx, ySpace * 5 + paddingTop);
        canvas.drawPath(path, paintjb);
    }


    /**
     * Always returns true, so the view keeps getting the events of a gesture that starts on it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                Log.e("touch", "ACTION_MOVE");
                // Moves outside the plot area leave the crosshair and tooltip where they were.
                if (event.getX() < paddingLeft || event.getX() > width - paddingRight
                        || event.getY() < paddingTop || event.getY() > paddingTop + ySpace * 5) {
                    break;
                }
                lineX = event.getX();
                lineY = event.getY();
                //根据触摸位置决定提示框方位
                if (lineX > (width / 2)) {
                    // The box goes on the side of the finger facing the centre: in the right half
                    // it spans from lineX - 140 dp to lineX - 20 dp, and in the lower half it sits
                    // above the finger.
                    if (lineY > (height / 2)) {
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
                    if (lineY > (height / 2)) {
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

                // Snaps to the closest x label, whose coordinate keys the value and title maps.
                nearX = findNearestPoint(lineX);
                touch = true;
                invalidate();
                break;
            case MotionEvent.ACTION_DOWN:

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
     * Down and latest move positions used by dispatchTouchEvent to measure sideways travel.
     */
    float x1 = 0;
    float x2 = 0;
    float y1 = 0;
    float y2 = 0;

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
                // Only horizontal travel counts: past 50 px the parent is told not to intercept,
                // so a scrolling parent cannot take a sideways drag.
                if ((x1 - x2) > 50 || (x2 - x1) > 50) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }


                break;

            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancel hands interception back to the parent and hides the tooltip.
                getParent().requestDisallowInterceptTouchEvent(false);
                touch = false;
                invalidate();
                break;
        }
        // Passing the event on keeps onTouchEvent in the chain.
        return super.dispatchTouchEvent(ev);
    }


    /**
     * 获取 最接近的大的十位数
     *
     * @param numArr
     */
    private int getMaxNumFromArr(String[] numArr) {
        // Callers rely on 0 for a missing series; the right scale and second line are skipped in
        // that case.
        if (numArr == null) {
            return 0;
        }

        float maxNum = Float.valueOf(numArr[0]);
        for (int i = 0; i < numArr.length; i++) {
            if (Float.valueOf(numArr[i]) > maxNum) {
                maxNum = Float.valueOf(numArr[i]);
            }
        }
        // Rounds up to a whole number and then up to the next multiple of 10, e.g. 43.2 gives 44
        // and then 50; a maximum of -3.5 gives -3 and then counts up to 0.
        int reNum = (int) Math.ceil(maxNum);
        //判断是否为10的整数倍
        while (reNum % 10 != 0) {
            reNum++;
        }
        // A scale top of 0 would divide by zero in the y mapping, so 10 is used instead.
        if (reNum == 0) {
            reNum = 10;
        }
        return reNum;
    }


    /**
     * Linear scan over label x coordinates; with the strict comparison, a tie keeps the earlier
     * label, and an empty array returns 0.
     */
    private float findNearestPoint(float x) {
        float point = 0;
        // Starts larger than any on-screen distance, so the first label always wins the first
        // comparison.
        float deltax = Integer.MAX_VALUE;
        for (int i = 0; i < xTitleFloat.length; i++) {
            if (Math.abs(x - xTitleFloat[i]) < deltax) {
                deltax = Math.abs(x - xTitleFloat[i]);
                point = xTitleFloat[i];
            }
        }
        return point;
    }
}
