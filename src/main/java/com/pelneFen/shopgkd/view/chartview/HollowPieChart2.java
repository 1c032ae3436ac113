/*
 * Draws a ring-shaped progress gauge: a full background ring with a foreground arc from twelve
 * o'clock whose sweep is the value from setData as a share of 100. onSizeChanged sizes an arc
 * rectangle centred on the origin, and onDraw moves the canvas origin to the centre before
 * drawPiePath paints both arcs. The sweep is also scaled by an animated fraction that
 * startAnimation drives from 0 to 1, so callers set the value and then start the animation.
 */
package com.pelneFen.shopgkd.view.chartview;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.pelneFen.shopgkd.utils.DensityUtil;
import com.pelneFen.shopgkd.utils.ScreenUtils;

public class HollowPieChart2 extends View {

    private Paint mPaint;
    private Paint mLinePaint;
    // 外半径
    private float mOutRadius;
    /**
     * Progress value from setData; divided by mTotalValue to give the filled share of the ring.
     */
    private float reRet = 0;
    private RectF mOutRectF;
    private float mTotalValue;
    private int mTotalWidth;
    private int mTotalHeight;
    //饼状图各个弧度
    private float[] angles;
    //饼状图各个颜色
    private int[] colors;
    private int position = -1;
    /**
     * Animation fraction from 0 to 1; it stays 0 until startAnimation runs, so until then the
     * foreground arc has no sweep.
     */
    private float percent = 0;

    private OnItemPieClickListener mOnItemPieClickListener;

    public void setOnItemPieClickListener(OnItemPieClickListener onItemPieClickListener) {
        mOnItemPieClickListener = onItemPieClickListener;
    }

    private TimeInterpolator pointInterpolator = new DecelerateInterpolator();//动画插值器

    public HollowPieChart2(Context context) {
        super(context);
        init(context);
    }

    public HollowPieChart2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HollowPieChart2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        mOutRectF = new RectF();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(DensityUtil.dip2px(getContext(), 15));
        colors = new int[]{Color.parseColor("#ff6a4c"), Color.parseColor("#ffffff")};

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 饼状图大小 = 视图宽度 - 内边距
        mTotalWidth = w - getPaddingLeft() - getPaddingRight();
        mTotalHeight = h - getPaddingTop() - getPaddingBottom();
        // The minimum is halved as an int before the 20dp margin is taken off, e.g. a 300x200
        // content area gives a radius of 100 minus 20dp.
        mOutRadius = (float) (Math.min(mTotalWidth, mTotalHeight) / 2) - ScreenUtils.dp2px(getContext(), 20);
        // The rectangle is centred on (0,0) because onDraw translates the canvas to the centre
        // before drawing.
        mOutRectF.left = -mOutRadius;
        mOutRectF.top = -mOutRadius;
        mOutRectF.right = mOutRadius;
        mOutRectF.bottom = mOutRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 移动中心到View中心
        canvas.translate(mTotalWidth / 2, mTotalHeight / 2);
        //绘制圆弧进度条
        drawPiePath(canvas);
    }


    /**
     * Each call builds a new decelerating 0-to-1 animator, stores every frame's value in percent
     * and redraws, so the arc grows quickly at first and then slows.
     */
    public void startAnimation(int duration) {
        ValueAnimator mAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
        mAnimator.setDuration((long) duration);
        mAnimator.setInterpolator(this.pointInterpolator);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                HollowPieChart2.this.percent = ((Float) animation.getAnimatedValue()).floatValue();
                HollowPieChart2.this.invalidate();
            }
        });
        mAnimator.start();
    }

    /**
     * 绘制圆弧进度条
     *
     * @param canvas
     */
    private void drawPiePath(Canvas canvas) {
        float startAngle = -90;
        // Angles start at -90 degrees, which is the top of the ring. For example setData(25) gives
        // 25/100*360 = 90 degrees, and at percent 0.5 the sweep is 45 degrees.
        float endAngle = (reRet / mTotalValue) * 360;
        endAngle = endAngle * percent;        //350/450情况下色块移动速度将快于100/450的色块速度
        /**绘制最下层底色进度条*/
        mPaint.setColor(Color.parseColor("#4a98ff"));
        mPaint.setStrokeWidth(DensityUtil.dip2px(getContext(), 10));
        canvas.drawArc(mOutRectF, startAngle, 360, false, mPaint);
        /**绘制前景进度条*/
        mPaint.setColor(Color.parseColor("#FF6A4C"));
        mPaint.setStrokeWidth(DensityUtil.dip2px(getContext(), 15));
        SweepGradient shader = new SweepGradient(mTotalWidth / 2, mTotalHeight / 2, colors, null);
        canvas.drawArc(mOutRectF, startAngle, endAngle, false, mPaint);
    }

    /**
     * Fixes the total at 100, so reRet acts as a percentage; values above 100 sweep more than one
     * full turn.
     */
    public void setData(float reRet) {
        this.reRet = reRet;
        mTotalValue = 100;
        //刷新
        invalidate();
    }

    /**
     * 点击方块接口
     */
    public interface OnItemPieClickListener {
        void onClick(int position);
    }
}
