/*
 * Draws a dashed 270-degree gauge with a grey track and a gradient arc that grows from empty to
 * full over time. setValue builds the square rectangle, the gradient and dashed paints, and a
 * one-shot pre-draw listener. That listener starts a background thread that raises arc_y step by
 * step and posts redraws. onDraw centres the square and then draws the track and the current arc.
 * onDraw reads rectf, so setValue must run before the first draw. Only the constructor that takes
 * colours calls it.
 */
package com.pelneFen.shopgkd.view.chartview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import com.pelneFen.shopgkd.utils.ScreenUtils;

public class HomeArcView extends View {

    private Paint paint = new Paint();
    private Paint paint_white;// 渐变弧线
    private Paint paint_grey;// 灰色弧线
    private RectF rectf;
    private float arc_y = 0f;
    public int[] pathColor = new int[]{Color.GREEN, Color.GREEN, Color.BLUE, Color.RED, Color.RED};
    private SweepGradient mColorShader;// 扫描渐变效果
    private Context mContext;
    private DashPathEffect dashPathEffect;  // 虚线效果
    /**
     * Measured at construction, after the View superclass has set up the context; this sets a
     * 180dp square diagonal-free gauge size.
     */
    private float size = ScreenUtils.dp2px(getContext(), 180);
    private float strokeWidth = ScreenUtils.dp2px(getContext(), 13);

    public HomeArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public HomeArcView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public HomeArcView(Context context, int[] pathColor) {
        super(context);
        mContext = context;
        this.pathColor = pathColor;
        setValue();
    }

    private void initPaint() {
        paint.reset();
        paint.setAntiAlias(true);
    }

    public void setValue() {
        rectf = new RectF(0, 0, size, size);
        // The gradient is centred on the square, so its colours are spread around the ring.
        mColorShader = new SweepGradient((float) (size / 2.0), (float) (size / 2.0), pathColor, null);
        float spaceSize = dp2px(5);
        // Each 5dp dash period is one third drawn and two thirds gap.
        dashPathEffect = new DashPathEffect(new float[]{
                spaceSize / 3, spaceSize * 2 / 3
        }, 0);
        paint_white = new Paint();
        paint_white.setAntiAlias(true);
        paint_white.setStrokeWidth(strokeWidth);
        paint_white.setTextAlign(Paint.Align.CENTER);
        paint_white.setStyle(Paint.Style.STROKE);
        // 虚线效果
        paint_white.setPathEffect(dashPathEffect);
        paint_white.setShader(mColorShader);
        paint_grey = new Paint();
        paint_grey.setAntiAlias(true);
        paint_grey.setColor(Color.parseColor("#f2f2f2"));// 灰色线条
        paint_grey.setStrokeWidth(strokeWidth);
        paint_grey.setTextAlign(Paint.Align.CENTER);
        paint_grey.setStyle(Paint.Style.STROKE);
        // 虚线效果
        paint_grey.setPathEffect(dashPathEffect);
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                new thread();

                // 只启动一次动画，随即移除这个监听
                getViewTreeObserver().removeOnPreDrawListener(this);
                // Returning false cancels that frame's drawing, and the listener removes itself so
                // the thread starts only once.
                return false;
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 移动画布x,y，使圆弧居中
        float tranX = (getWidth() - rectf.width()) / 2;
        float tranY = (getHeight() - rectf.height()) / 2;
        canvas.translate(tranX, tranY);
        // The save has no matching restore in onDraw.
        canvas.save();
        initPaint();
        drawOneSq(canvas);
    }

    private void drawOneSq(Canvas canvas) {
        // Both arcs go from 45 to 315 degrees, which leaves a 90-degree gap centred at three
        // o'clock; rotating by 90 degrees about the centre moves the gap to the bottom. Using the
        // width for both pivot values works because the rectangle is square.
        canvas.rotate(90f, rectf.width() / 2, rectf.width() / 2);
        canvas.drawArc(rectf, 45, 270, false, paint_grey);// 绘制灰色线条圆弧
        canvas.drawArc(rectf, 45, arc_y, false, paint_white);// 绘制对应值圆弧
    }


    private int dp2px(int dp) {
        float density = mContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 5dp at density 3 gives
        // 15.5, which truncates to 15.
        return (int) (dp * density + 0.5f);
    }

    /**
     * Each instance starts its own thread as soon as it is constructed.
     */
    class thread implements Runnable {

        private Thread thread = new Thread(this);
        int count = 0;

        public thread() {
            thread.start();// 启动自己这个线程
        }

        @Override
        public void run() {
            while (true) {
                try {
                    Thread.sleep(15);
                    // 3 degrees every 15ms reaches 270 in 90 steps, about 1.35 seconds.
                    // postInvalidate is used because this runs off the UI thread.
                    arc_y += 3f;
                    count++;
                    // 重新绘制圆弧
                    HomeArcView.this.postInvalidate();
                    if (arc_y >= 270f) {
                        break;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static float currentValue = 0;

    /**
     * Passes the target to the counting text view with a fixed 1500ms duration and then starts it.
     */
    public static void animText(RiseNumberTextView numberTextView, float rank) {
        numberTextView.withNumber(rank);
        numberTextView.setDuration(1500);
        numberTextView.start();
    }
}
