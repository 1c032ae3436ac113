/*
 * Draws a line chart of one or two numeric series given as strings, each with a gradient-filled
 * area under it, over six grid lines labelled from a shared rounded-up maximum down to zero.
 * setData stores the point count, series, x labels and caption, then asks for a redraw. onDraw
 * works out spacing from the current size, draws the axes and labels, and records the label x
 * positions in xTitleFloat and map3; drawLine1 and drawLine2 then fill map2 and map4 with each
 * point's x and value. While a finger moves inside the plot, onTouchEvent places a crosshair and
 * tooltip box and snaps to the nearest label x, which onDraw uses to look up the texts.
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

public class CombineChartLine3 extends View {
    /**
     * Primary series as numeric strings parsed with Float.parseFloat. onDraw draws nothing while
     * it is null, and its length sets the horizontal point spacing xLineSpace.
     */
    private String[] lineData1;

    /**
     * Optional second series. When it is null only one line is drawn and the tooltip shows two
     * rows instead of three.
     */
    private String[] lineData2;
    /**
     * Label i is drawn at paddingLeft + beginX + xSpace * i, so labels are spaced by num and not
     * by the data length.
     */
    private String[] xTitleString;
    /**
     * Rebuilt on every onDraw and scanned by findNearestPoint to snap the touch x to a label
     * position.
     */
    private Float[] xTitleFloat;
    private Paint linePaint;
    private Paint linePaint2;

    private Paint textPaint3;
    private Paint textPaint4;
    private Paint textPaint5;

    private Paint axisLinePaint;
    private Paint xyLinePaint;
    private Paint dataPaint;
    private Paint jxPaint;

    private Context context;
    private int yNum = 6;
    /**
     * -1 means no data has been set yet; onDraw returns early until setData passes a non-negative
     * count.
     */
    private int num = -1;

    /**
     * True from the first move inside the plot until up or cancel; it gates the crosshair and
     * tooltip drawing.
     */
    private boolean touch = false;
    public float lineX = 0f;
    public float lineY = 0f;
    /**
     * Label x closest to the finger. It is the key into map3 as a string and into map2 and map4 as
     * a Float.
     */
    private float nearX;

    NumberFormat numberFormat;

    private RectF jxRectF = new RectF();
    private float width, height;
    /**
     * Top of the y scale, shared by both series so their lines are drawn to the same scale.
     */
    private int lineMaxNum, lineMaxNum1, lineMaxNum2;
    private float currentHeight;
    private float linePointHeight, linePointHeight2;

    private float ySpace;
    private float xSpace;
    private float xLineSpace;

    private int step;

    private Map<Float, Integer> map1 = new HashMap<>();
    /**
     * Point x pixel to series-one value, written by drawLine1. A tooltip lookup with nearX finds
     * an entry only when a point's x equals a label x exactly.
     */
    private Map<Float, Float> map2 = new HashMap<>();
    private Map<Float, Float> map4 = new HashMap<>();
    /**
     * Keyed by the string form of each label x, because onDraw builds the same string from nearX
     * for the lookup. Entries are never removed between draws.
     */
    private Map<String, String> map3 = new HashMap<>();


    /**
     * Used as the x coordinate of the centre-aligned y-axis labels.
     */
    private float paddingY = ScreenUtils.dp2px(getContext(), 20);
    private float paddingTop = ScreenUtils.dp2px(getContext(), 15);
    private float paddingBottom = ScreenUtils.dp2px(getContext(), 15);
    private float paddingLeft = ScreenUtils.dp2px(getContext(), 40);
    private float paddingRight = ScreenUtils.dp2px(getContext(), 20);
    private float beginX = ScreenUtils.dp2px(getContext(), 0);
    private float textY;
    private float textX;

    /**
     * Tooltip geometry: the box sits between jx40 and jx270 away from the finger horizontally, and
     * between jx40 and jx180 vertically.
     */
    private float jx270 = ScreenUtils.dp2px(getContext(), 150);
    private float jx40 = ScreenUtils.dp2px(getContext(), 20);
    private float jx180 = ScreenUtils.dp2px(getContext(), 65);
    private float round5 = ScreenUtils.dp2px(getContext(), 5);
    private String disc;


    /**
     * num is the number of x positions. A num of 1 makes xSpace zero, so every label stacks at the
     * left edge.
     */
    public void setData(int num, String[] lineData1, String[] lineData2, String[] title, String disc) {
        this.num = num;
        this.lineData1 = lineData1;
        this.lineData2 = lineData2;
        this.xTitleString = title;
        this.disc = disc;
        invalidate();
    }

    /**
     * Only this constructor sets the context field; the drawing code calls getContext() instead.
     */
    public CombineChartLine3(Context context) {
        this(context, null);
        this.context = context;
    }

    public CombineChartLine3(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Does not invalidate, so new labels appear only on the next redraw.
     */
    public void setTitle(String[] title) {
        this.xTitleString = title;
    }


    public CombineChartLine3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * The series paints use centre alignment so that each value text is centred above its point
     * marker.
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

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until the first series, the labels and a non-negative count have all
        // been supplied.
        if (lineData1 == null) return;
        if (xTitleString == null) return;
        if (this.num < 0) return;

        width = getWidth();
        // Adds 20dp to the view height. For a 200dp view, height is 220dp and ySpace is (220 - 30)
        // / 6 ≈ 31.7dp, so the plot bottom is at about 15 + 158.3 = 173.3dp.
        height = getHeight() + ScreenUtils.dp2px(getContext(), 20);
        if (num == 1) {
            xSpace = 0;
        } else {
            // Example: a 360dp width minus 60dp of padding leaves 300dp; with num 7, xSpace is 300
            // / 6 = 50dp.
            xSpace = (width - paddingLeft - paddingRight - beginX * 2) / (num - 1);
        }
        xLineSpace = (width - paddingLeft - paddingRight - beginX * 2) / (lineData1.length - 1);
        // Divides by six but only five bands form the plot (paddingTop to paddingTop + 5 *
        // ySpace); the space below the fifth band holds the x labels.
        ySpace = (height - paddingTop - paddingBottom) / 6;

        textPaint3.setTextAlign(Paint.Align.CENTER);
        textPaint4.setTextAlign(Paint.Align.CENTER);
        textPaint5.setTextAlign(Paint.Align.LEFT);
        // getMaxNumFromArr returns 0 for a null array, so without a second series the maximum
        // comes from the first alone.
        lineMaxNum = Math.max(getMaxNumFromArr(lineData1), getMaxNumFromArr(lineData2));
        for (int i = 0; i < yNum; i++) {
            // Integer arithmetic: the label is lineMaxNum / 5 * (5 - i). Because the maximum is a
            // multiple of 10 it divides exactly; for 30 this gives 30, 24, 18, 12, 6, 0.
            canvas.drawText("" + lineMaxNum / (yNum - 1) * (yNum - 1 - i), paddingY, paddingTop + i * ySpace + 5, textPaint3);
        }
        for (int i = 0; i < yNum; i++) {
            // Grid lines use the same y values as the labels; the +5 offset on the label baseline
            // roughly centres each label on its line.
            canvas.drawLine(paddingLeft, paddingTop + i * ySpace, width - paddingRight, paddingTop + i * ySpace, axisLinePaint);
        }
        int sum = xTitleString.length;
        // Thins the labels: up to 7 shows all of them, 8–14 every second, 15–21 every third, 22–35
        // every fourth, and more every fifth. For 30 labels, step 4 draws indices 0, 4, …, 28.
        if (sum <= 7) {
            step = 1;
        } else if (sum > 7 && sum <= 14) {
            step = 2;

        } else if (sum > 14 && sum <= 21) {
            step = 3;

        } else if (sum > 21 && sum <= 35) {
            step = 4;

        } else {
            step = 5;

        }
        textPaint3.setTextAlign(Paint.Align.CENTER);


        // Sized by num but filled once per label index, so the label count must not exceed num.
        xTitleFloat = new Float[num];
        for (int i = 0; i < sum; i += step) {
            canvas.drawText(xTitleString[i], paddingLeft + beginX + xSpace * i, paddingTop + ySpace * 5 + ScreenUtils.dp2px(getContext(), 13), textPaint3);
        }
        for (int i = 0; i < xTitleString.length; i++) {
            xTitleFloat[i] = paddingLeft + beginX + xSpace * i;
            // Built with the same float-to-string concatenation that onDraw later applies to
            // nearX, so equal floats give identical keys.
            String s = paddingLeft + beginX + xSpace * i + "";
            map3.put(s, xTitleString[i]);
        }
        drawLine1(canvas);
        if (lineData2 != null)
            drawLine2(canvas);

        // A taller tooltip makes room for the third text row. The value persists and shapes the
        // boxes positioned by later moves.
        if (lineData2 != null) {
            jx180 = ScreenUtils.dp2px(getContext(), 85);
        }
        if (touch) {
            // The crosshair follows the raw finger position, while the tooltip text uses the
            // snapped nearX.
            canvas.drawLine(lineX, paddingTop, lineX, paddingTop + ySpace * 5, xyLinePaint);
            canvas.drawLine(paddingLeft, lineY, width - paddingRight, lineY, xyLinePaint);
            jxPaint.setColor(Color.BLACK);
            jxPaint.setAlpha(120);
            canvas.drawRoundRect(jxRectF, round5, round5, jxPaint);

            // Text rows sit 15, 35 and 55dp below textY with a 5dp inset. String.valueOf prints
            // "null" when no point key equals nearX.
            canvas.drawText("时间：" + map3.get("" + nearX), textX + ScreenUtils.dp2px(getContext(), 5), textY + ScreenUtils.dp2px(getContext(), 15), textPaint5);
            canvas.drawText(disc + "：" + String.valueOf(map2.get(nearX)), textX + ScreenUtils.dp2px(getContext(), 5), textY + ScreenUtils.dp2px(getContext(), 35), textPaint5);
            if (lineData2 != null) {

                // The second series row reuses the same caption as the first.
                canvas.drawText( disc + "：" + String.valueOf(map4.get(nearX)), textX + ScreenUtils.dp2px(getContext(), 5), textY + ScreenUtils.dp2px(getContext(), 55), textPaint5);
            }
        }

    }

    /**
     * Builds one area path from the baseline at the first x, up through every point and down to
     * the baseline at the last x, then fills it with a vertical gradient. Segments are stroked one
     * by one; markers and values follow in a second pass thinned by step.
     */
    private void drawLine1(Canvas canvas) {
        LinearGradient lg = new LinearGradient(paddingLeft, paddingTop, paddingLeft, ySpace * 5 + paddingTop, Color.parseColor("#800dcfff"), Color.parseColor("#804198ff"), Shader.TileMode.REPEAT);
        Paint paintjb = new Paint();
        paintjb.setStyle(Paint.Style.FILL);
        paintjb.setAntiAlias(true);
        paintjb.setShader(lg);
        Path path = new Path();
        linePointHeight = Float.parseFloat(lineData1[0]);
        float lastPointX = paddingLeft + beginX;
        // Maps value v to paddingTop + 5 * ySpace * (max - v) / max, so max lands at the top and 0
        // at the bottom. With max 30, v 15 and ySpace 30, the point is 75px below paddingTop.
        float lastPointY = ySpace * 5 * (lineMaxNum - linePointHeight) / lineMaxNum + paddingTop;
        linePaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(lastPointX, lastPointY, ScreenUtils.dp2px(getContext(), 2), linePaint);
        canvas.drawText("" + linePointHeight, lastPointX, lastPointY - ScreenUtils.dp2px(getContext(), 5), linePaint);
        map2.put(lastPointX, linePointHeight);
        // Starting on the baseline lets the filled area reach down to the x axis.
        path.moveTo(lastPointX, ySpace * 5 + paddingTop);
        path.lineTo(lastPointX, lastPointY);
        for (int i = 0; i < lineData1.length; i++) {
            linePointHeight = Float.parseFloat(lineData1[i]);

            float currentPointX = paddingLeft + beginX + xLineSpace * i;
            float currentPointY = ySpace * 5 * (lineMaxNum - linePointHeight) / lineMaxNum + paddingTop;
            // Index 0 was drawn before the loop, so the loop only connects from the previous point
            // onward.
            if (i > 0) {
                path.lineTo(currentPointX, currentPointY);
                canvas.drawLine(lastPointX, lastPointY, currentPointX, currentPointY, linePaint);
                lastPointX = currentPointX;
                lastPointY = currentPointY;
                map2.put(lastPointX, linePointHeight);

            }

        }
        path.lineTo(lastPointX, ySpace * 5 + paddingTop);

        // With FILL style the path is closed implicitly, from the last baseline point back to the
        // first.
        canvas.drawPath(path, paintjb);

        // Markers are thinned like the labels. With 10 points and step 2, point 0 comes from above
        // and the loop marks 2, 4, 6 and 8.
        for (int i = 0; i < lineData1.length; i += step) {
            linePointHeight = Float.parseFloat(lineData1[i]);
            float currentPointX = paddingLeft + beginX + xLineSpace * i;
            float currentPointY = ySpace * 5 * (lineMaxNum - linePointHeight) / lineMaxNum + paddingTop;
            if (i > 0) {
                lastPointX = currentPointX;
                lastPointY = currentPointY;
                canvas.drawCircle(lastPointX, lastPointY, ScreenUtils.dp2px(getContext(), 2), linePaint);
                canvas.drawText("" + linePointHeight, lastPointX, lastPointY - ScreenUtils.dp2px(getContext(), 5), linePaint);

            }
        }
    }

    /**
     * Same shape as drawLine1 but in orange tones, drawn over the first series. Every point gets a
     * marker and value text with no step thinning, and values go into map4.
     */
    private void drawLine2(Canvas canvas) {
        LinearGradient lg = new LinearGradient(paddingLeft, paddingTop, paddingLeft, ySpace * 5 + paddingTop, Color.parseColor("#80ffa200"), Color.parseColor("#80ff6a4c"), Shader.TileMode.REPEAT);
        Paint paintjb = new Paint();
        paintjb.setStyle(Paint.Style.FILL);
        paintjb.setAntiAlias(true);
        paintjb.setShader(lg);
        Path path = new Path();
        linePointHeight2 = Float.parseFloat(lineData2[0]);
        float lastPointX = paddingLeft + beginX;
        float lastPointY = ySpace * 5 * (lineMaxNum - linePointHeight2) / lineMaxNum + paddingTop;
        linePaint2.setStyle(Paint.Style.FILL);
        canvas.drawCircle(lastPointX, lastPointY, ScreenUtils.dp2px(getContext(), 2), linePaint2);
        canvas.drawText("" + linePointHeight2, lastPointX, lastPointY - ScreenUtils.dp2px(getContext(), 5), linePaint2);
        map4.put(lastPointX, linePointHeight2);
        path.moveTo(lastPointX, ySpace * 5 + paddingTop);
        path.lineTo(lastPointX, lastPointY);
        for (int i = 0; i < lineData2.length; i++) {
            linePointHeight2 = Float.parseFloat(lineData2[i]);
            float currentPointX = paddingLeft + beginX + xLineSpace * i;
            float currentPointY = ySpace * 5 * (lineMaxNum - linePointHeight2) / lineMaxNum + paddingTop;
            if (i > 0) {
                path.lineTo(currentPointX, currentPointY);
                canvas.drawLine(lastPointX, lastPointY, currentPointX, currentPointY, linePaint2);
                lastPointX = currentPointX;
                lastPointY = currentPointY;
                canvas.drawCircle(lastPointX, lastPointY, ScreenUtils.dp2px(getContext(), 2), linePaint2);
                canvas.drawText("" + linePointHeight2, lastPointX, lastPointY - ScreenUtils.dp2px(getContext(), 5), linePaint2);
                map4.put(lastPointX, linePointHeight2);
            }

        }
        path.lineTo(lastPointX, ySpace * 5 + paddingTop);
        canvas.drawPath(path, paintjb);

    }

    /**
     * The down position (x1, y1) and the latest move (x2, y2), compared in dispatchTouchEvent.
     */
    float x1 = 0, x2 = 0, y1 = 0, y2 = 0;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only move and up are handled, but returning true for every action, including down, keeps
        // the rest of the gesture coming to this view.
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:

                Log.e("touch", "ACTION_MOVE");

                // Moves outside the plot rectangle are consumed but ignored, so the crosshair
                // stays at its last valid spot.
                if (event.getX() < paddingLeft) return true;
                if (event.getX() > width - paddingRight) return true;
                if (event.getY() < paddingTop)  return true;
                if (event.getY() > paddingTop + 5 * ySpace) return true;
                lineX = event.getX();
                lineY = event.getY();
                // Places the box on the opposite side of the finger both horizontally and
                // vertically. In the right, lower half it spans lineX - 150dp to lineX - 20dp and
                // lineY - 65dp to lineY - 20dp.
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
                // Snaps to the nearest label x so the tooltip shows whole data points rather than
                // the raw touch position.
                nearX = findNearestPoint(lineX);
                touch = true;
                invalidate();
                break;

            case MotionEvent.ACTION_UP:
                Log.e("touch", "ACTION_UP");
                touch = false;
                invalidate();
                break;
        }

        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs before onTouchEvent for each event and only adjusts the parent's interception
        // before passing the event on.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                x1 = ev.getX();
                y1 = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                x2 = ev.getX();
                y2 = ev.getY();
                // Threshold is 50 raw pixels in either direction, not dp. Once exceeded, the
                // parent stops intercepting for the rest of the gesture, while smaller drags can
                // still be taken by the parent.
                if (x1 - x2 > 50 || x2 - x1 > 50) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture gives interception back to the parent and hides the
                // crosshair.
                getParent().requestDisallowInterceptTouchEvent(false);
                touch = false;
                invalidate();

                break;
        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * Returns 0 for null; otherwise it rounds the ceiling of the largest value up to a multiple of
     * 10. For example 23.4 becomes 24 and then 30, while 40 stays 40. The array must be non-empty,
     * and each entry must parse as a float.
     */
    private int getMaxNumFromArr(String[] numArr) {
        int reNum;
        float maxNum = 0;
        if (numArr == null) {
            reNum = 0;
        } else {
            maxNum = Float.valueOf(numArr[0]);
            for (int i = 0; i < numArr.length; i++) {
                if (Float.valueOf(numArr[i]) > maxNum) {
                    maxNum = Float.valueOf(numArr[i]);
                }
            }
            // round the maximum up to the next multiple of 10
            reNum = (int) Math.ceil(maxNum);
            while (true) {
                if (reNum % 10 == 0) {
                    break;
                } else {
                    reNum += 1;
                }
            }

            // A maximum of -3 climbs to 0 and then becomes 10, so the divisions by lineMaxNum
            // never divide by zero.
            if (reNum == 0) {
                reNum = 10;
            }

        }

        return reNum;
    }


    /**
     * Linear scan over the label positions. The strict comparison keeps the earliest position on
     * ties, and the result is 0 when there are no positions.
     */
    private float findNearestPoint(float pointX) {
        float nearestX = 0;
        float deltax = Integer.MAX_VALUE;
        for (int i = 0; i < xTitleFloat.length; i++) {
            float currentX = xTitleFloat[i];
            float currentdeltax = Math.abs(pointX - currentX);
            if (currentdeltax < deltax) {
                deltax = currentdeltax;
                nearestX = currentX;
            }
        }
        return nearestX;
    }
}
