/*
 * A line chart of numeric values with time labels, drawn inside fixed padding. setData parses the
 * strings and sets num. onDraw scales every point through axisMax, xOf and yOf. It draws five grid
 * bands, the line and a filled area under it. While touched is set, it also draws a marker and a
 * two-line info box for that point. onTouchEvent sets touched to the point nearest the finger in
 * x, and clears it on release.
 */
package com.pelneFen.shopgkd.view.chartview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pelneFen.shopgkd.utils.ScreenUtils;

import elledor.zsw.baselibrary.util.klog.KLog;

// 营业额折线图：Y 轴按最大值取整分 5 格，折线下方渐变填充；手指按住拖动时显示最近一点的时间和营业额
public class CombineChart3 extends View {
    private static final int Y_PARTS = 5;
    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * Space kept around the plot for the y labels on the left and the x labels below, in pixels.
     */
    private final float padLeft, padRight, padTop, padBottom;
    /**
     * The number of points drawn: the smallest of the requested count and both array lengths.
     */
    private int num;
    private float[] values = new float[0];
    private String[] titles = new String[0];
    /**
     * Index of the point under the finger, or -1 when there is none.
     */
    private int touched = -1;

    public CombineChart3(Context context, AttributeSet attrs) {
        super(context, attrs);
        padLeft = ScreenUtils.dp2px(context, 40);
        padRight = ScreenUtils.dp2px(context, 20);
        padTop = ScreenUtils.dp2px(context, 15);
        padBottom = ScreenUtils.dp2px(context, 25);
        axisPaint.setColor(Color.parseColor("#e5e5e5"));
        linePaint.setColor(Color.parseColor("#4a98ff"));
        linePaint.setStrokeWidth(ScreenUtils.dp2px(context, 1.5f));
        linePaint.setStyle(Paint.Style.STROKE);
        textPaint.setColor(Color.parseColor("#4d4d4d"));
        textPaint.setTextSize(ScreenUtils.dp2px(context, 9));
    }

    // num：点数；lineData：各点营业额；title：各点的时间标签
    public void setData(int num, String[] lineData, String[] title) {
        // E.g. num 7 with 5 values and 6 titles draws 5 points.
        this.num = Math.min(num, Math.min(lineData.length, title.length));
        values = new float[this.num];
        for (int i = 0; i < this.num; i++) {
            try {
                values[i] = Float.parseFloat(lineData[i]);
            } catch (NumberFormatException e) {
                KLog.e("营业额不是数字: " + lineData[i]);
            }
        }
        // The whole title array is kept, but only the first num entries are read.
        titles = title;
        touched = -1;
        invalidate();
    }

    // 最大值向上取到 10 的倍数，全为 0 时取 10
    private int axisMax() {
        float max = 0;
        for (float v : values) {
            max = Math.max(max, v);
        }
        // E.g. a maximum of 43.5 gives 50, and 50 stays 50. Since max starts at 0, a chart of only
        // zeros or negatives uses 10.
        int top = (int) Math.ceil(max / 10) * 10;
        return top == 0 ? 10 : top;
    }

    private float xOf(int i) {
        // Points are spread evenly from the left padding to the right one. A single point sits at
        // the left edge, which also avoids dividing by num - 1 = 0.
        return num == 1 ? padLeft : padLeft + i * (getWidth() - padLeft - padRight) / (num - 1);
    }

    private float yOf(float v, int max) {
        // 0 maps to the bottom of the plot and max to its top.
        return padTop + (getHeight() - padTop - padBottom) * (1 - v / max);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (num <= 0) {
            return;
        }
        int max = axisMax();
        float bottom = getHeight() - padBottom;
        textPaint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i <= Y_PARTS; i++) {
            // Grid lines fall at 0, max/5 and so on up to max, e.g. 0, 10, 20, 30, 40, 50 when max
            // is 50.
            float y = yOf(max * i / (float) Y_PARTS, max);
            canvas.drawLine(padLeft, y, getWidth() - padRight, y, axisPaint);
            // Integer division is exact here because max is a multiple of 10. E.g. max 10 gives
            // labels 0, 2, 4, 6, 8, 10.
            canvas.drawText(String.valueOf(max * i / Y_PARTS), padLeft - 6, y + 4, textPaint);
        }
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Keeps the x labels to about six. E.g. 24 points give step 4, which labels points 0, 4,
        // 8, 12, 16 and 20.
        int step = Math.max(1, (num + 5) / 6);
        path.reset();
        for (int i = 0; i < num; i++) {
            float x = xOf(i), y = yOf(values[i], max);
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
            if (i % step == 0) {
                canvas.drawText(titles[i], x, bottom + padBottom * 0.6f, textPaint);
            }
        }
        canvas.drawPath(path, linePaint);
        // The line is stroked first. The same path is then closed down to the baseline to form the
        // filled area, so this order matters.
        path.lineTo(xOf(num - 1), bottom);
        path.lineTo(xOf(0), bottom);
        path.close();
        // The gradient runs from the top of the plot to the baseline. It is set on every draw
        // because the info box below clears the shader.
        fillPaint.setShader(new LinearGradient(0, padTop, 0, bottom, Color.parseColor("#804a98ff"), Color.parseColor("#104a98ff"), Shader.TileMode.CLAMP));
        canvas.drawPath(path, fillPaint);
        if (touched >= 0) {
            float x = xOf(touched), y = yOf(values[touched], max);
            canvas.drawLine(x, padTop, x, bottom, linePaint);
            canvas.drawCircle(x, y, ScreenUtils.dp2px(getContext(), 3), linePaint);
            String time = "时间：" + titles[touched], money = "营业额：" + lineData(touched);
            float w = Math.max(textPaint.measureText(time), textPaint.measureText(money)) + 16, h = textPaint.getTextSize() * 3;
            // The box goes right of the point unless it would pass the right edge, in which case
            // it flips to the left.
            float left = x + w + 10 > getWidth() ? x - w - 10 : x + 10;
            fillPaint.setShader(null);
            fillPaint.setColor(Color.argb(160, 0, 0, 0));
            canvas.drawRect(left, padTop, left + w, padTop + h, fillPaint);
            textPaint.setColor(Color.WHITE);
            textPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(time, left + 8, padTop + h * 0.4f, textPaint);
            canvas.drawText(money, left + 8, padTop + h * 0.8f, textPaint);
            // Resets the text colour so the next draw starts the same way.
            textPaint.setColor(Color.parseColor("#4d4d4d"));
        }
    }

    private String lineData(int i) {
        // Whole values print without a decimal, e.g. 1200.0 shows as 1200, while 12.5 stays 12.5.
        return values[i] == (long) values[i] ? String.valueOf((long) values[i]) : String.valueOf(values[i]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no data the touch is not taken.
        if (num <= 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Keeps a scrolling parent from taking over while the finger is on the chart.
                getParent().requestDisallowInterceptTouchEvent(true);
                // Linear search for the point with the smallest x distance. On a tie the earlier
                // point wins.
                int nearest = 0;
                for (int i = 1; i < num; i++) {
                    if (Math.abs(xOf(i) - event.getX()) < Math.abs(xOf(nearest) - event.getX())) {
                        nearest = i;
                    }
                }
                touched = nearest;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Releasing hides the marker and the box.
                touched = -1;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
