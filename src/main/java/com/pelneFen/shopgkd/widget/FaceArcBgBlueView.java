/*
 * Draws a gradient-coloured ring arc that grows from nothing to a share of a 300-degree sweep,
 * animated on a worker thread. Only the constructor taking colours and a number stores num and
 * calls setValue. setValue turns num into a target sweep angle and starts the animation just
 * before the first draw. The worker adds 3 degrees to arc_y every 15 ms and requests a redraw;
 * onDraw centres a square in the view and strokes the arc with the current arc_y as its sweep.
 */
package com.pelneFen.shopgkd.widget;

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

public class FaceArcBgBlueView extends View{
    private Paint paint = new Paint();
    private float num;
    private float arc_y = 0;

    /**
     * These colours are spread around the full circle by the sweep gradient in onDraw.
     */
    public int pathColor[] = {Color.GREEN,Color.GREEN,Color.BLUE,Color.RED,Color.RED};// 绘制圆弧颜色
    private float resultNum;

    private Paint paint_white;
    private Paint paint_grey;
    private SweepGradient mColorShader;
    private RectF rectf;
    private float size = ScreenUtils.dp2px(getContext(),75);
    private float strokeWidth =ScreenUtils.dp2px(getContext(),7);
    private static float currentValue = 0;
    private DashPathEffect dashPathEffect;
    private Context mContext;

    public FaceArcBgBlueView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

    }

    public FaceArcBgBlueView(Context context,AttributeSet attrs) {
        super(context,attrs);

        mContext = context;

    }

    public FaceArcBgBlueView(Context context, int[] pathColor, float num) {
        super(context);
        mContext = context;
        this.pathColor = pathColor;
        this.num = num;
        setValue();
    }

    private void initPaint() {
        paint.reset();// 重置
        paint.setAntiAlias(true);// 设置画笔的锯齿效果
    }

    public void setValue() {
        // num is treated as a percentage of 300 degrees; num 50 gives 150, which takes 50 steps of
        // 3 degrees, about 750 ms.
        resultNum = num/100*300;
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                // Creating the runnable starts its thread at once, so the animation begins on the
                // first pre-draw pass.
                new thread();
                getViewTreeObserver().removeOnPreDrawListener(this);
                // Returning false cancels this draw pass; the worker's postInvalidate calls
                // trigger the following ones.
                return false;
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The square side is the view height minus 10 dp, so the ring keeps a margin and is sized
        // by height alone.
        size = getHeight() - dp2px(10);
        rectf = new RectF(0, 0, size, size);
        mColorShader = new SweepGradient(size/2,size/2,this.pathColor,null);
        float step = dp2px(5);
        dashPathEffect = new DashPathEffect(new float[]{step / 3, 2 * step / 3}, 0);
        paint_white = new Paint();
        paint_white.setAntiAlias(true);
        paint_white.setStrokeWidth(strokeWidth);
        paint_white.setTextAlign(Paint.Align.CENTER);
        paint_white.setStyle(Paint.Style.STROKE);
        paint_white.setShader(mColorShader);

        // Shifts the origin so the square sits in the middle of the view on both axes.
        float xTranslate = (getWidth() - rectf.width()) / 2;//找到偏移量（使图表能定位到当前布局的中心位置）
        float yTranslate = (getHeight() - rectf.height()) / 2;
        canvas.translate(xTranslate, yTranslate);
        canvas.save();
        initPaint();
        drawOneSq(canvas);
    }

    private void drawOneSq(Canvas canvas) {
        // Rotating 90 degrees about the square's centre puts the arc's start at 120 degrees from
        // the 3 o'clock position; a full 300-degree sweep then ends at 60 degrees, leaving a
        // 60-degree gap at the bottom.
        canvas.rotate(90,rectf.width() /2,rectf.width() /2);
        canvas.drawArc(rectf, 30, arc_y, false, paint_white);
    }

    private int dp2px(int dp) {
        float density = mContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel; 10 dp at density 2.75 gives
        // 27.5 + 0.5, truncated to 28.
        return (int) (dp * density + 0.5f);//四舍五入
    }

    class thread implements Runnable{
        private Thread thread;
        int count;

        public thread(){
            thread = new Thread(this);
            thread.start();
        }

        @Override
        public void run() {

            // The loop checks only after each step, so arc_y stops at the first multiple of 3 at
            // or above resultNum and can overshoot it by up to 2 degrees.
            while(true){
                try {
                    Thread.sleep(15);
                    arc_y = (float) (arc_y + 3);
                    count++;
                    postInvalidate();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if(arc_y >= resultNum) {
                    break;
                }
            }
        }
    }
}
