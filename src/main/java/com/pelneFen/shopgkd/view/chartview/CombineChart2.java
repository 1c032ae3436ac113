/*
 * Draws a combined chart of two filled polylines on a shared x axis: a count series scaled against
 * a rounded-up maximum on the left axis, and a rate series scaled against a fixed 100 on the right
 * axis, shown with a percent sign. setData stores the arrays and triggers onDraw. Each draw pass
 * lays out the grid and title slots, then draws both lines. While drawing, it fills three maps
 * that link pixel x positions to titles and values. Touch handling records the finger position and
 * the nearest title slot. The next draw then adds a crosshair and a translucent tooltip that reads
 * those maps. The tooltip is hidden again when the finger lifts or the gesture is cancelled.
 */
package com.pelneFen.shopgkd.view.chartview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader.TileMode;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.pelneFen.shopgkd.utils.ScreenUtils;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 组合图：绘制两条带渐变填充的折线（客流量与成交率），触摸时显示对应点的提示框
 */
public class CombineChart2 extends View {

    /* 基本坐标轴画笔 */
    private Paint axisLinePaint;
    /* 数据与文字画笔 */
    private Paint dataPaint, textPaint3, textPaint4, textPaint5;
    /* 取得控件边界 */
    private float width, height;

    /** 左边距 */
    private float paddingLeft;
    /** 右边距 */
    private float paddingRight;
    /** 上边距 */
    private float paddingTop;
    /** 下边距 */
    private float paddingBottom;
    /** 横坐标起始偏移 */
    private float beginX;
    /** y轴间距 */
    private float ySpace;
    /** x轴间距 */
    private float xLineSpace;
    /** 客流量当前点的值 */
    private float currentHeight;
    /** Y轴个数 */
    private int yNum = 6;
    /** X轴个数 */
    private int num = -1;
    /** 折线 */
    private Paint linePaint;
    /** 竖向交叉线 */
    private Paint xyLinePaint;
    /** 成交率当前点的值 */
    private float linePointHeight;
    // 点击引起动态效果
    public float lineX = 0, lineY = 0;
    /** 纵坐标刻度文字的横向位置 */
    private float paddingY;
    /** 监听按钮是否被按下 */
    private boolean touch = false;
    /** 距离坐标点最近的x轴上的点的坐标 */
    private float nearX;
    /** 保存坐标轴坐标信息的集合 */
    private Float[] xTitleFloat;
    /** 矩形 */
    private RectF jxRectF = new RectF();
    /** 提示框画笔 */
    private Paint jxPaint;
    /** 保存客流量坐标的集合(包括横坐标的像素值,对应的值) */
    private Map<Float, Integer> map1 = new HashMap<Float, Integer>();
    /** 保存折线图坐标的集合(包括横坐标的像素值,对应的值) */
    private Map<Float, Float> map2 = new HashMap<Float, Float>();
    /** 保存横坐标的像素值，对应的坐标轴的值 */
    private Map<String, String> map3 = new HashMap<String, String>();
    /** 提示框文字起点 */
    private float textX, textY;
    /** 设置圆角大小 */
    private float round5;
    NumberFormat numberFormat;
    /** 横坐标标题 */
    private String[] xTitleString;
    /** 客流量数据 */
    private String[] data;
    /** 折线数据 */
    private String[] lineData;
    /**
     * Tooltip offsets in px. jx40 is the gap between the finger and the box. jx270 is the box's
     * far horizontal edge and jx180 its far vertical edge, so the box is 110dp wide and 70dp tall.
     */
    private float jx270, jx40, jx180;
    /**
     * Rate axis ceiling, reset to 100 on every draw, so rate values are read as percentages from 0
     * to 100.
     */
    private int lineMaxNum;
    /**
     * Count axis ceiling, recomputed each draw from data by getMaxNumFromArr. It is always a
     * positive multiple of 10 for non-negative data.
     */
    private int barMaxNum;
    /**
     * Set only by the one-argument constructor; all drawing code uses getContext() instead.
     */
    private Context context;
    private Paint cerclePaint;

    /**
     * Delegates down to the three-argument constructor, which runs init before this line stores
     * the context.
     */
    public CombineChart2(Context context) {
        this(context, null);
        this.context = context;
    }

    public CombineChart2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Calling init here means both XML inflation and code construction get the same sizes and
     * paints.
     */
    public CombineChart2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    // 设置数据
    public void setData(int num, String[] data, String[] lineData, String[] title) {
        // num is the count of x title slots. The title spacing divides by num - 1, and onDraw
        // stays blank while num keeps its initial -1.
        this.num = num;
        this.data = data;
        this.lineData = lineData;
        this.xTitleString = title;
        invalidate();
    }

    public void setTitle(String[] title) {
        // Does not invalidate, so the new titles show only at the next redraw.
        this.xTitleString = title;
    }

    /*
     * 初始化数据
     */
    private void init(Context context, AttributeSet attrs) {
        // Every size is converted from dp once here so the layout scales with screen density.
        // paddingY is the centre of the y-axis labels, measured in from each side.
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
        numberFormat.setMinimumFractionDigits(3);
        axisLinePaint.setColor(Color.parseColor("#999999"));
        linePaint.setColor(Color.parseColor("#FF6A4C"));
        linePaint.setStrokeWidth(ScreenUtils.dp2px(getContext(), 1));
        linePaint.setTextSize(ScreenUtils.dp2px(getContext(), 9));
        linePaint.setTextAlign(Align.CENTER);
        dataPaint.setColor(Color.parseColor("#4a98ff"));
        dataPaint.setStrokeWidth(ScreenUtils.dp2px(getContext(), 1));
        dataPaint.setTextSize(ScreenUtils.dp2px(getContext(), 9));
        dataPaint.setTextAlign(Align.CENTER);
        textPaint3.setColor(Color.parseColor("#4d4d4d"));
        textPaint3.setTextSize(ScreenUtils.dp2px(getContext(), 9));
        textPaint4.setColor(Color.parseColor("#4d4d4d"));
        textPaint4.setTextSize(ScreenUtils.dp2px(getContext(), 9));
        // White 12dp text, used only for tooltip lines over the translucent black box.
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
        cerclePaint.setAntiAlias(true);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 跳出数据为空的情况
        if (data == null || data.length == 0 || xTitleString == null || num < 0) {
            return;
        }
        // 取得控件的整个长宽
        width = getWidth();
        // Pads the measured height by 20dp. ySpace is derived from this padded height, so the plot
        // rows stretch lower, and the touch quadrant test also uses it.
        height = getHeight() + ScreenUtils.dp2px(getContext(), 20);
        float xSpace;
        // 设置X轴间距
        if (num == 1) {
            xSpace = 0;
        } else {
            // Example: width 400 px, left and right paddings 40 px each, num 5 gives 320 / 4 = 80
            // px between title slots.
            xSpace = (width - paddingLeft - paddingRight - beginX * 2) / (num - 1);
        }
        // 设置折线点间距与y轴间距
        xLineSpace = (width - paddingLeft - paddingRight - beginX * 2) / (lineData.length - 1);
        ySpace = (height - paddingTop - paddingBottom) / 6;
        textPaint3.setTextAlign(Align.CENTER);
        textPaint4.setTextAlign(Align.CENTER);
        textPaint5.setTextAlign(Align.LEFT);
        /* 取得整个数组的最大值 */
        barMaxNum = getMaxNumFromArr(data);
        lineMaxNum = 100;
        /* 画纵坐标刻度 */
        for (int i = 0; i < yNum; i++) {
            // Integer division sets the label step. For barMaxNum 30 the step is 6, giving labels
            // 30, 24, 18, 12, 6, 0. The right side uses 100 / 5 = 20 per row, giving 100% down to
            // 0%.
            canvas.drawText(barMaxNum / (yNum - 1) * (yNum - 1 - i) + "", paddingY, paddingTop + ySpace * i + 5,
                    textPaint3);
            canvas.drawText(lineMaxNum / (yNum - 1) * (yNum - 1 - i) + "%", width - paddingY,
                    paddingTop + ySpace * i + 5, textPaint3);
        }
        /* 画横坐标轴 */
        for (int j = 0; j < yNum; j++) {
            // The last line, at paddingTop + 5 * ySpace, is the baseline used for the fills, the
            // crosshair limit and the touch area.
            canvas.drawLine(paddingLeft, paddingTop + j * ySpace, width - paddingRight, paddingTop + j * ySpace,
                    axisLinePaint);
        }
        /* 画坐标轴标题 */
        textPaint3.setTextAlign(Align.CENTER);
        // Rebuilt each draw. It holds the pixel x of every title slot so findNearestPoint can snap
        // a touch to one of them.
        xTitleFloat = new Float[num];
        for (int i = 0; i < xTitleString.length; i++) {
            // Only every fourth title, indices 0 through 40, is drawn to keep labels from
            // crowding. Every slot is still recorded below.
            if (i == 0 || i == 4 || i == 8 || i == 12 || i == 16 || i == 20 || i == 24 || i == 28 || i == 32 || i == 36
                    || i == 40) {
                canvas.drawText(xTitleString[i], paddingLeft + beginX + i * xSpace,
                        paddingTop + ySpace * 5 + ScreenUtils.dp2px(getContext(), 13), textPaint3);
            }
            xTitleFloat[i] = paddingLeft + beginX + i * xSpace;
            // Keyed by the string form of the same float expression. The lookup with nearX + ""
            // matches because nearX is copied from xTitleFloat.
            map3.put((paddingLeft + beginX + i * xSpace) + "", xTitleString[i]);
        }
        // 画两条折线
        // 客流量
        drawLine1(canvas);
        // 成交率
        drawLine2(canvas);
        /** 画选中时的效果图 */
        if (touch) {
            // The crosshair follows the raw finger position, not the snapped slot, and is clipped
            // to the plot area.
            canvas.drawLine(lineX, paddingTop, lineX, paddingTop + ySpace * 5, xyLinePaint);
            canvas.drawLine(paddingLeft, lineY, width - paddingRight, lineY, xyLinePaint);
            // setAlpha must come after setColor, because setColor replaces the alpha with that of
            // the opaque black; 120 of 255 makes the box translucent.
            jxPaint.setColor(Color.BLACK);
            jxPaint.setAlpha(120);
            canvas.drawRoundRect(jxRectF, round5, round5, jxPaint);
            // Tooltip rows sit 15, 35 and 55dp below the box top. The circles at 31 and 51dp act
            // as legend dots in each line's colour.
            canvas.drawText("时间：" + map3.get(nearX+""), textX + ScreenUtils.dp2px(getContext(), 5),
                    textY + ScreenUtils.dp2px(getContext(), 15), textPaint5);
            // 画圆
            cerclePaint.setColor(Color.parseColor("#4a98ff"));
            canvas.drawCircle(textX + ScreenUtils.dp2px(getContext(), 7), textY + ScreenUtils.dp2px(getContext(), 31),
                    ScreenUtils.dp2px(getContext(), 5), cerclePaint);
            // map1 and map2 are keyed by the point x values from drawLine1 and drawLine2. When num
            // equals lineData.length, both spacings divide the same width by the same count, so
            // the keys equal the title x values. Otherwise get returns null and the text shows
            // "null".
            canvas.drawText("客流量：" + map1.get(nearX), textX + ScreenUtils.dp2px(getContext(), 15),
                    textY + ScreenUtils.dp2px(getContext(), 35), textPaint5);
            cerclePaint.setColor(Color.parseColor("#FF6A4C"));
            canvas.drawCircle(textX + ScreenUtils.dp2px(getContext(), 7), textY + ScreenUtils.dp2px(getContext(), 51),
                    ScreenUtils.dp2px(getContext(), 5), cerclePaint);
            canvas.drawText("成交率：" + map2.get(nearX) + "%", textX + ScreenUtils.dp2px(getContext(), 15),
                    textY + ScreenUtils.dp2px(getContext(), 55), textPaint5);
        }
    }

    /** 绘制客流量折线及渐变填充 */
    private void drawLine1(Canvas canvas) {
        // A vertical gradient across the plot height, from the top grid line to the baseline, used
        // only to fill the area under the count line.
        LinearGradient lg = new LinearGradient(paddingLeft, paddingTop, paddingLeft, paddingTop + ySpace * 5,
                Color.parseColor("#800dcfff"), Color.parseColor("#804198ff"), TileMode.REPEAT);
        // A new Paint and Path on every draw are why onDraw carries the DrawAllocation
        // suppression.
        Paint paintjb = new Paint();
        paintjb.setStyle(Style.FILL);
        paintjb.setAntiAlias(true);
        paintjb.setShader(lg);
        Path path = new Path();
        /* 绘制渐变 */
        currentHeight = Float.parseFloat(data[0]);
        float lastPointX = paddingLeft + beginX;
        float lastPointY;
        // Maps a value to screen y from the baseline upward. Example: barMaxNum 40 and value 10
        // give paddingTop + 5 * ySpace * 30 / 40, three quarters of the plot height down.
        lastPointY = paddingTop + ySpace * 5 * (barMaxNum - currentHeight) / barMaxNum;
        dataPaint.setStyle(Style.FILL);
        canvas.drawCircle(lastPointX, lastPointY, ScreenUtils.dp2px(getContext(), 2), dataPaint);
        if (currentHeight != 0) {
            canvas.drawText((int) currentHeight + "", lastPointX, lastPointY - ScreenUtils.dp2px(getContext(), 5),
                    dataPaint);
        }
        // The first point is stored with its value truncated to int, matching the drawn label.
        map1.put(lastPointX, (int) currentHeight);
        // The fill path starts on the baseline under the first point, so the filled area rests on
        // the axis.
        path.moveTo(lastPointX, paddingTop + ySpace * 5);
        path.lineTo(lastPointX, lastPointY);
        // Index 0 was handled above, so only n > 0 draws. x uses xLineSpace, which comes from
        // lineData.length, so count points share the rate series' spacing.
        for (int n = 0; n < data.length; n++) {
            currentHeight = Float.parseFloat(data[n]);
            float currentPointX = paddingLeft + beginX + xLineSpace * n;
            float currentPointY = paddingTop + ySpace * 5 * (barMaxNum - currentHeight) / barMaxNum;
            if (n > 0) {
                path.lineTo(currentPointX, currentPointY);
                canvas.drawLine(lastPointX, lastPointY, currentPointX, currentPointY, dataPaint);
                lastPointX = currentPointX;
                lastPointY = currentPointY;
                // Markers and value labels appear only at every fourth point; the other points get
                // just their connecting segment.
                if (n == 0 || n == 4 || n == 8 || n == 12 || n == 16 || n == 20 || n == 24 || n == 28 || n == 32
                        || n == 36 || n == 40) {
                    canvas.drawCircle(lastPointX, lastPointY, ScreenUtils.dp2px(getContext(), 2), dataPaint);
                    if (currentHeight != 0) {
                        canvas.drawText((int) currentHeight + "", lastPointX,
                                lastPointY - ScreenUtils.dp2px(getContext(), 5), dataPaint);
                    }
                }
                // 保存对应点的坐标信息
                map1.put(lastPointX, (int) currentHeight);
            }
        }
        // Drops to the baseline under the last point. A filled path closes itself back to its
        // start, completing the area.
        path.lineTo(lastPointX, ySpace * 5 + paddingTop);
        // The fill is drawn after the line segments, so its translucent colour lies over them.
        canvas.drawPath(path, paintjb);
    }

    /** 绘制折线图 */
    private void drawLine2(Canvas canvas) {
        LinearGradient lg = new LinearGradient(paddingLeft, paddingTop, paddingLeft, paddingTop + ySpace * 5,
                Color.parseColor("#50ffa200"), Color.parseColor("#50ff6a4c"), TileMode.REPEAT);
        Paint paintjb = new Paint();
        paintjb.setStyle(Style.FILL);
        paintjb.setAntiAlias(true);
        paintjb.setShader(lg);
        Path path = new Path();
        /* 绘制渐变 */
        linePointHeight = Float.parseFloat(lineData[0]);
        float lastPointX = paddingLeft + beginX;
        // Rates scale against the fixed 100. Example: 25 gives (100 - 25) / 100, which places the
        // point three quarters of the plot height below the top.
        float lastPointY = paddingTop + ySpace * 5 * (lineMaxNum - linePointHeight) / lineMaxNum;
        linePaint.setStyle(Style.FILL);
        canvas.drawCircle(lastPointX, lastPointY, ScreenUtils.dp2px(getContext(), 2), linePaint);
        if (linePointHeight != 0) {
            // Shows the raw float with a percent sign, for example 12.5%, skipped for zero values.
            canvas.drawText(linePointHeight + "%", lastPointX, lastPointY - ScreenUtils.dp2px(getContext(), 5),
                    linePaint);
        }
        map2.put(lastPointX, linePointHeight);
        path.moveTo(lastPointX, paddingTop + ySpace * 5);
        path.lineTo(lastPointX, lastPointY);
        for (int n = 0; n < lineData.length; n++) {
            linePointHeight = Float.parseFloat(lineData[n]);
            float currentPointX = paddingLeft + beginX + xLineSpace * n;
            float currentPointY = paddingTop + ySpace * 5 * (lineMaxNum - linePointHeight) / lineMaxNum;
            if (n > 0) {
                path.lineTo(currentPointX, currentPointY);
                canvas.drawLine(lastPointX, lastPointY, currentPointX, currentPointY, linePaint);
                lastPointX = currentPointX;
                lastPointY = currentPointY;
                if (n == 0 || n == 4 || n == 8 || n == 12 || n == 16 || n == 20 || n == 24 || n == 28 || n == 32
                        || n == 36 || n == 40) {
                    canvas.drawCircle(lastPointX, lastPointY, ScreenUtils.dp2px(getContext(), 2), linePaint);
                    if (linePointHeight != 0) {
                        canvas.drawText(linePointHeight + "%", lastPointX,
                                lastPointY - ScreenUtils.dp2px(getContext(), 5), linePaint);
                    }
                }
                // Stores the untruncated float rate; the tooltip shows it as is.
                map2.put(lastPointX, linePointHeight);
            }
        }
        path.lineTo(lastPointX, ySpace * 5 + paddingTop);
        // 用线性渐变画笔填充
        canvas.drawPath(path, paintjb);
    }

    /** 触屏监听 */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only MOVE and UP are handled. A tap without movement shows no tooltip, since the
        // crosshair and box are set only while moving.
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                Log.e("touch", "ACTION_MOVE");
                // 屏蔽四个边生效
                if (event.getX() < paddingLeft || event.getX() > width - paddingRight || event.getY() < paddingTop
                        || event.getY() > paddingTop + 5 * ySpace) {
                    // 超出绘图区域时不处理
                } else {
                    lineX = event.getX();
                    lineY = event.getY();
                    // The box goes on the side of the finger away from the nearer edge. Example: a
                    // touch in the right lower half spans lineX - 130dp to lineX - 20dp
                    // horizontally and lineY - 90dp to lineY - 20dp vertically.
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
                            jxRectF.bottom = lineY + jx180 ;
                            textX = lineX + jx40;
                            textY = lineY + jx40;
                        }
                    }
                    // 找到最近的点，计算点的坐标
                    nearX = findNearestPoint(lineX);
                    touch = true;
                    invalidate();
                }
            }
            break;
            case MotionEvent.ACTION_UP:
                // Lifting the finger hides the crosshair and tooltip on the next draw.
                Log.e("touch", "ACTION_UP");
                // 还原
                touch = false;
                invalidate();
                break;
        }
        // Returning true for every event keeps this view receiving the rest of the gesture.
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs before onTouchEvent, so it can claim horizontal drags before a scrolling parent
        // takes them.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                x1 = ev.getX();
                y1 = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                x2 = ev.getX();
                y2 = ev.getY();
                // After more than 50 px of horizontal movement from the down point, the parent is
                // told not to intercept, so the drag stays with the chart. Vertical movement alone
                // leaves the parent free to scroll.
                if (x1 - x2 > 50 || x2 - x1 > 50) {
                    // 通知父控件不要拦截事件
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            // A cancel from the parent releases the interception request and hides the tooltip.
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                touch = false;
                invalidate();
                break;
        }

        // Passes the event on to the normal dispatch, which reaches onTouchEvent.
        return super.dispatchTouchEvent(ev);

    }

    /**
     * x1 and y1 hold the down position, x2 and y2 the latest move; only the x values are compared.
     */
    float x1 = 0;
    float x2 = 0;
    float y1 = 0;
    float y2 = 0;

    /** 得到传过来数组的最大值，并向上取整到10的倍数 */
    private int getMaxNumFromArr(String[] numArr) {
        // Null or empty input gives the default ceiling of 10.
        int reNum = 10;
        if (numArr != null && numArr.length > 0) {
            float maxNum = Float.valueOf(numArr[0]);
            for (int i = 0; i < numArr.length; i++) {
                if (Float.valueOf(numArr[i]) > maxNum) {
                    maxNum = Float.valueOf(numArr[i]);
                }
            }
            // Rounds up, then steps to the next multiple of 10. Example: 37.2 becomes 38, then 40;
            // 40 stays 40.
            reNum = (int) Math.ceil(maxNum);
            while (reNum % 10 != 0) {
                reNum++;
            }
            // All-zero data would give 0, which would divide by zero in the y mapping, so 10 is
            // used instead.
            reNum = reNum == 0 ? 10 : reNum;
        }
        return reNum;
    }

    // 找到最近的横坐标点
    private float findNearestPoint(float x) {
        // A linear scan over every slot. The strict comparison keeps the earlier slot on ties, and
        // an empty array returns 0. Example: slots at 40, 60 and 80 with a touch at 72 give
        // distances 32, 12 and 8, so 80 is returned.
        float deltax = Integer.MAX_VALUE;
        float xNew = 0;
        for (int i = 0; i < xTitleFloat.length; i++) {
            float val = Math.abs(x - xTitleFloat[i]);
            if (val < deltax) {
                deltax = val;
                xNew = xTitleFloat[i];
            }
        }
        return xNew;
    }
}
