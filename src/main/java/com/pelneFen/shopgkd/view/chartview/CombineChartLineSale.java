/*
 * Draws a line chart with one or two series, each with a filled gradient area, point dots and
 * value labels, over a six-row grid, and shows a crosshair with a tooltip while the user drags a
 * finger across it. setData stores the series, the slot count and the x-axis titles, then asks for
 * a redraw. onDraw recomputes the scales, draws the grid and titles, and fills the maps that link
 * x positions to titles and values. Touch handling stores the finger position, snaps it to the
 * nearest title slot and positions the tooltip; the next onDraw reads the maps through that
 * snapped x.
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

public class CombineChartLineSale extends View {
    private Paint axisLinePaint;
    private Paint dataPaint;
    private Paint textPaint3;
    private Paint textPaint4;
    private Paint textPaint5;
    private Paint xyLinePaint;
    private Paint jxPaint;
    private Context context;
    private Paint cerclePaint;
    NumberFormat numberFormat;
    private String[] lineData1;
    private String[] lineData2;
    /**
     * Rounded-up axis maxima from getMaxNumFromArr, refreshed at the start of each onDraw; the
     * line drawers divide by them, so they are never zero when a series exists.
     */
    private int lineMaxNum1;
    private int lineMaxNum2;
    private int yNum = 6;
    /**
     * Number of x title slots; it sizes xTitleFloat and sets xSpace. The initial -1 makes onDraw
     * skip drawing until setData is called.
     */
    private int num = -1;
    private boolean touch = false;
    public float lineX = 0, lineY = 0;
    private RectF jxRectF = new RectF();
    private String[] xTitleString;
    private List<String> line;
    private Float[] xTitleFloat;//x轴坐标是的float位置
    private Paint linePaint, linePaint2;
    /**
     * map2 and map4 map a series point's x pixel to its value for the tooltip; map3 maps the
     * string form of a title x pixel to its title. None of them is cleared between draws, so
     * entries only get added or overwritten.
     */
    private Map<Float, Integer> map1 = new HashMap<>();
    private Map<Float, Float> map2 = new HashMap<>();
    private Map<Float, Float> map4 = new HashMap<>();
    private Map<String, String> map3 = new HashMap<>();

    private float linePointHeight, linePointHeight2;

    private float width, height;
    /**
     * Field initializers run after the super constructor, so getContext() already returns the
     * context here.
     */
    private float paddingY = ScreenUtils.dp2px(getContext(),20);
    private float paddingTop = ScreenUtils.dp2px(getContext(), 15);
    private float paddingBottom = ScreenUtils.dp2px(getContext(), 15);
    //设置左右边距
    private float paddingLeft = ScreenUtils.dp2px(getContext(), 40);
    private float paddingRight = ScreenUtils.dp2px(getContext(), 40);
    //设置第一个点距离左边的宽度
    private float beginX = ScreenUtils.dp2px(getContext(), 0);
    private float xSpace;
    private float xLineSpace;
    private float ySpace;
    /**
     * Tooltip geometry: the box spans from jx40 to jx270 away from the finger horizontally (120dp
     * wide) and from jx40 to jx180 vertically (45dp tall, or 65dp once onDraw sees a second
     * series).
     */
    private float jx270 = ScreenUtils.dp2px(getContext(), 140);
    private float jx40 = ScreenUtils.dp2px(getContext(), 20);
    private float jx180 = ScreenUtils.dp2px(getContext(), 65);
    private float round5 = ScreenUtils.dp2px(getContext(), 5);
    private float currentHeight;
    private float textX, textY;
    /**
     * Gesture start and current positions used by dispatchTouchEvent; the drawLine methods declare
     * locals with the same names that shadow these fields.
     */
    float x1 = 0, x2 = 0, y1 = 0, y2 = 0;

    public CombineChartLineSale(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * num must be at least the length of xTitleString, because each title index writes into
     * xTitleFloat of size num. line must hold one name per series shown, since the tooltip reads
     * line.get(0) and, with lineData2, line.get(1).
     */
    public void setData(int num, String[] lineData1,String[] lineData2, String[] xTitleString,List<String> line) {
        this.num = num;
        this.lineData1 = lineData1;
        this.lineData2 = lineData2;
        this.xTitleString = xTitleString;
        this.line = line;
        invalidate();
    }

    public CombineChartLineSale(Context context) {
        this(context, null);
        this.context = context;
    }

    public CombineChartLineSale(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Does not call invalidate, so the new titles appear only on the next redraw.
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
        xyLinePaint.setStrokeWidth(ScreenUtils.dp2px(getContext(), 0.5F));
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
        // lineData2 may be null and then only one series is drawn; lineData1, the titles and a
        // non-negative num are required.
        if (lineData1 == null || xTitleString == null || num < 0) return;
        width = getWidth();
        // The extra 20dp makes the row below the last grid line reach past the view, leaving room
        // for the x titles under the plot.
        height = getHeight() + ScreenUtils.dp2px(getContext(), 20);
        if (num == 1) {
            xSpace = 0;
        } else {
            // Slots are spread across the plot width; with one slot xSpace is 0 so the only title
            // sits at the left edge.
            xSpace = (width - paddingLeft - paddingRight - 2 * beginX) / (num - 1);
        }
        // Series points use their own spacing from the series length, which can differ from the
        // title spacing xSpace when num differs from lineData1.length.
        xLineSpace = (width - paddingLeft - paddingRight - 2 * beginX) / (lineData1.length - 1);
        //Y轴刻度间距
        ySpace = (height - paddingTop - paddingBottom) / 6f;

        textPaint3.setTextAlign(Paint.Align.CENTER);
        textPaint4.setTextAlign(Paint.Align.CENTER);
        textPaint5.setTextAlign(Paint.Align.LEFT);

        // Example: values up to 37.2 give a maximum of 40, so the left scale reads 40, 32, 24, 16,
        // 8, 0 from top to bottom; integer division by 5 is exact because the maximum is a
        // multiple of 10.
        lineMaxNum1 = getMaxNumFromArr(lineData1);

        lineMaxNum2 = getMaxNumFromArr(lineData2);

        for (int i = 0; i < yNum; i++) {
            //画Y刻度
            canvas.drawText(lineMaxNum1 / (yNum-1) * (yNum - 1 - i)+"", paddingY, paddingTop + i * ySpace +5, textPaint3);
            //画Y刻度
            if(lineData2!=null){
                canvas.drawText(lineMaxNum2 / (yNum-1) * (yNum - 1 - i)+"", width-paddingY, paddingTop + i * ySpace +5, textPaint3);
            }

            //画X轴网格线
            canvas.drawLine(paddingLeft, paddingTop + i * ySpace, width - paddingRight, paddingTop + i * ySpace, axisLinePaint);
        }

        textPaint3.setTextAlign(Paint.Align.CENTER);

        xTitleFloat = new Float[num];//初始化X轴坐标位置
        for (int i = 0; i < xTitleString.length; i++) {
            //画X轴标题
                if (i == 0||i == 2||i == 4||i == 6||i == 8||i == 10||i == 12||i == 14) {
                    canvas.drawText(xTitleString[i], paddingLeft +beginX+ i * xSpace, ySpace*5+paddingTop + ScreenUtils.dp2px(getContext(), 13), textPaint3);
                }

            // The same float expression builds both the xTitleFloat entry and the map3 key, so
            // nearX, taken from xTitleFloat, rebuilds exactly the same key string.
            xTitleFloat[i] = paddingLeft+beginX + i * xSpace;
            map3.put(paddingLeft+beginX + i * xSpace + "", xTitleString[i]);
        }

            drawLine1(canvas);
        if(lineData2!=null){
            drawLine2(canvas);
        }

        if(lineData2!=null){
            // Raises the tooltip height for the extra row before any later touch event uses jx180.
            jx180 = ScreenUtils.dp2px(getContext(), 85);
        }
        //按住静态图
        if (touch) {
            canvas.drawLine(lineX, paddingTop, lineX, paddingTop + ySpace * 5, xyLinePaint);
            canvas.drawLine(paddingLeft, lineY, width - paddingRight, lineY, xyLinePaint);
            jxPaint.setColor(Color.BLACK);
            jxPaint.setAlpha(120);
            canvas.drawRoundRect(jxRectF, round5, round5, jxPaint);
            // The tooltip rows sit 15, 35 and 55dp below textY inside the box; the map lookups
            // find a value only where a series point shares the snapped title x, as when num
            // equals the series length.
            canvas.drawText("时间："+map3.get(nearX + ""), textX + ScreenUtils.dp2px(getContext(), 5), textY + ScreenUtils.dp2px(getContext(), 15), textPaint5);
            cerclePaint.setColor(Color.parseColor("#4a98ff"));
            canvas.drawCircle(textX + ScreenUtils.dp2px(getContext(), 7), textY + ScreenUtils.dp2px(getContext(), 31), ScreenUtils.dp2px(getContext(), 5), cerclePaint);
            canvas.drawText(line.get(0)+"：" + map2.get(nearX), textX + ScreenUtils.dp2px(getContext(), 15), textY + ScreenUtils.dp2px(getContext(), 35), textPaint5);
            if(lineData2!=null){
                cerclePaint.setColor(Color.parseColor("#FF6A4C"));
                canvas.drawCircle(textX + ScreenUtils.dp2px(getContext(), 7), textY + ScreenUtils.dp2px(getContext(), 51), ScreenUtils.dp2px(getContext(), 5), cerclePaint);
                canvas.drawText(line.get(1)+"：" + map4.get(nearX), textX + ScreenUtils.dp2px(getContext(), 15), textY + ScreenUtils.dp2px(getContext(), 55), textPaint5);
            }
        }
    }

    private void drawLine1(Canvas canvas) {
        // The gradient runs from the top of the plot to the bottom grid line, paddingTop + 5 *
        // ySpace, the same baseline the fill path closes on.
        LinearGradient lg = new LinearGradient(paddingLeft, paddingTop, paddingLeft, ySpace * 5 + paddingTop, Color.parseColor("#800dcfff"), Color.parseColor("#804198ff"), Shader.TileMode.REPEAT);
        Paint paintjb = new Paint();
        paintjb.setStyle(Paint.Style.FILL);
        paintjb.setAntiAlias(true);
        paintjb.setShader(lg);
        Path path = new Path();
        float x0, y0, x1, y1;//点的位置
        // The first point is handled before the loop so the path can start on the baseline; the
        // loop then skips n == 0 and only connects later points.
        linePointHeight = Float.parseFloat(lineData1[0]);
        x0 = paddingLeft +beginX;
        //获取定位点的纵坐标
        y0 = (ySpace * 5 * (lineMaxNum1 -linePointHeight) / lineMaxNum1 + paddingTop);
        linePaint.setStyle(Paint.Style.FILL);
        //画点
        canvas.drawCircle(x0, y0, ScreenUtils.dp2px(getContext(), 2), linePaint);
        canvas.drawText(""+linePointHeight, x0 , y0-ScreenUtils.dp2px(getContext(), 5), linePaint);
        map2.put(x0, linePointHeight);
        // Starting and ending the path on the baseline closes the shape under the line so the
        // gradient fills the area beneath it.
        path.moveTo(x0, ySpace * 5 + paddingTop);//填充区域
        path.lineTo(x0, y0);
        for (int n = 0; n < lineData1.length; n++) {
            //对每个点进行划线
            linePointHeight = Float.parseFloat(lineData1[n]);
            x1 = paddingLeft+beginX + xLineSpace * n;
            y1 = (ySpace * 5 * (lineMaxNum1 -linePointHeight) / lineMaxNum1 + paddingTop);
//          如果不是第一个点
            if (n > 0) {
                path.lineTo(x1, y1);
                canvas.drawLine(x0, y0, x1, y1, linePaint);
                x0 = x1;
                y0 = y1;
                canvas.drawCircle(x0, y0, ScreenUtils.dp2px(getContext(), 2), linePaint);
                canvas.drawText(""+linePointHeight, x0 , y0-ScreenUtils.dp2px(getContext(), 5), linePaint);
                map2.put(x0, linePointHeight);
            }
        }
        path.lineTo(x0, ySpace * 5 + paddingTop);
        canvas.drawPath(path, paintjb);
    }

    /**
     * Same steps as drawLine1 for the second series, scaled by lineMaxNum2 and writing into map4.
     */
    private void drawLine2(Canvas canvas) {
        LinearGradient lg = new LinearGradient(paddingLeft, paddingTop, paddingLeft, ySpace * 5 + paddingTop, Color.parseColor("#80ffa200"), Color.parseColor("#80ff6a4c"), Shader.TileMode.REPEAT);
        Paint paintjb = new Paint();
        paintjb.setStyle(Paint.Style.FILL);
        paintjb.setAntiAlias(true);
        paintjb.setShader(lg);
        Path path = new Path();
        float x0, y0, x1, y1;
        linePointHeight2 = Float.parseFloat(lineData2[0]);
        x0 = paddingLeft +beginX;
        //获取定位点的纵坐标
        y0 = (ySpace * 5 * (lineMaxNum2 -linePointHeight2) / lineMaxNum2 + paddingTop);
        linePaint2.setStyle(Paint.Style.FILL);
        //画点
        canvas.drawCircle(x0, y0, ScreenUtils.dp2px(getContext(), 2), linePaint2);
        canvas.drawText(""+linePointHeight2, x0, y0-ScreenUtils.dp2px(getContext(), 5), linePaint2);
        map4.put(x0, linePointHeight2);
        path.moveTo(x0, ySpace * 5 + paddingTop);//填充区域
        path.lineTo(x0, y0);
        for (int n = 0; n < lineData2.length; n++) {
            //对每个点进行划线
            linePointHeight2 = Float.parseFloat(lineData2[n]);
            x1 = paddingLeft+beginX + xLineSpace * n;
            y1 = (ySpace * 5 * (lineMaxNum2 -linePointHeight2) / lineMaxNum2 + paddingTop);
//          如果不是第一个点
            if (n > 0) {
                path.lineTo(x1, y1);
                canvas.drawLine(x0, y0, x1, y1, linePaint2);
                x0 = x1;
                y0 = y1;
                canvas.drawCircle(x0, y0, ScreenUtils.dp2px(getContext(), 2), linePaint2);
                canvas.drawText(""+linePointHeight2, x0, y0-ScreenUtils.dp2px(getContext(), 5), linePaint2);
                map4.put(x0, linePointHeight2);
            }
        }
        path.lineTo(x0, ySpace * 5 + paddingTop);
        canvas.drawPath(path, paintjb);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // Doing nothing but returning true keeps this view receiving the rest of the gesture.
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                Log.e("touch", "ACTION_MOVE");
                // Moves outside the plot area return early, leaving the crosshair and tooltip at
                // their last position.
                if ((event.getX() < paddingLeft) || (event.getX() > (width - paddingRight)) || (event.getY() < paddingTop) || (event.getY() > (ySpace * 5 + paddingTop))) {
                    return true;
                }
                lineX = event.getX();
                lineY = event.getY();
                // Picks the quadrant so the tooltip opens toward the centre: a finger on the right
                // half puts the box to its left, and a finger on the lower half puts it above.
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
                // Snaps to the nearest title slot so the tooltip shows that slot's title and
                // values, while the crosshair itself follows the raw finger position.
                nearX = findNearestPoint(lineX);
                touch = true;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                Log.e("touch", "ACTION_UP");
                // Lifting the finger hides the crosshair and tooltip on the next draw.
                touch = false;
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
        }
        return true;
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 点击按下时的横坐标
                x1 = ev.getX();
                y1 = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // 滑动过程中的横坐标
                x2 = ev.getX();
                y2 = ev.getY();
                // 两个动作的左右滑动距离大于50,父类控件将不会拦截子控件的滑动事件
                if (x1 - x2 > 50 || x2 - x1 > 50) {
                    // 不允许父类控件拦截事件,将事件由自己处理
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // Gives interception back to the parent and hides the crosshair when the gesture
                // is cancelled.
                getParent().requestDisallowInterceptTouchEvent(false);
                touch = false;
                invalidate();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private float nearX;

    /**
     * Returns the largest value rounded up to the next multiple of 10, or 0 for a null array. A
     * maximum of 0 becomes 10 so the line drawers never divide by zero; for example -3 counts up
     * to 0 and then becomes 10, and 40 stays 40.
     */
    private int getMaxNumFromArr(String[] numAttr) {
        int reNum;
        if (numAttr == null) {
            reNum = 0;
        } else {
            // Starts from the first element, so the array needs at least one value, each parseable
            // as a float.
            float maxNum = Float.valueOf(numAttr[0]);
            for (int i = 0; i < numAttr.length; i++) {
                if (Float.valueOf(numAttr[i]) > maxNum) {
                    maxNum = Float.valueOf(numAttr[i]);
                }
            }
            reNum = (int) Math.ceil(maxNum);
            while (true){
                if(reNum%10!=0){
                    reNum++;
                }else{
                    break;
                }
            }
            if (reNum == 0) {
                reNum = 10;
            }
        }
        return reNum;
    }

    private float findNearestPoint(float nowX) {
        // Linear scan over all slots; the strict comparison keeps the earlier slot on a tie, and 0
        // is returned if there are no slots.
        float distanceX = Integer.MAX_VALUE;
        float nearestX = 0;
        for (int i = 0; i < xTitleFloat.length; i++) {
            float nowDistanceX = Math.abs(nowX - xTitleFloat[i]);
            if (nowDistanceX < distanceX) {
                distanceX = nowDistanceX;
                nearestX = xTitleFloat[i];
            }
        }
        return nearestX;

    }
}
