/*
 * Draws two filled, translucent curved waves that slide right while an animator runs offset from 0
 * to 1 every 2 seconds. startAnimation replaces any running animator. Pause, resume and stop act
 * on the current animator and do nothing when there is none. Each frame redraws both layers from
 * offset, half a wavelength apart.
 */
package com.pelneFen.shopgkd.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

// 二阶贝塞尔曲线画出的两层水波，动画让波形持续向右平移
public class WaveViewByBezier extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private ValueAnimator animator;
    private float offset;

    public WaveViewByBezier(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
    }

    public void startAnimation() {
        // Cancelling first leaves only one animator updating offset.
        stopAnimation();
        animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(2000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // offset is the shift as a fraction of the view width, so 0.25 moves the wave a
                // quarter width to the right.
                offset = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void pauseAnimation() {
        if (animator != null) {
            animator.pause();
        }
    }

    public void resumeAnimation() {
        if (animator != null) {
            animator.resume();
        }
    }

    public void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawWave(canvas, Color.argb(80, 0x3F, 0x8C, 0xFF), offset, 0.45f);
        // The front layer is more opaque, lower, and shifted by half a period. E.g. offset 0.7
        // gives it phase 0.2.
        drawWave(canvas, Color.argb(140, 0x3F, 0x8C, 0xFF), (offset + 0.5f) % 1, 0.55f);
    }

    // 一个波长为视图宽度，level 为波心所在高度比例
    private void drawWave(Canvas canvas, int color, float phase, float level) {
        float w = getWidth(), h = getHeight(), amp = h * 0.12f, base = h * level;
        path.reset();
        // Starts one wavelength left of the view, moved right by phase, so the curve still begins
        // at or before x 0 for any phase from 0 up to 1.
        path.moveTo(-w + phase * w, base);
        // Two periods are drawn, e.g. phase 0.5 covers -0.5w to 1.5w. Each period is a crest and
        // then a trough, both amp (12% of the height) away from base.
        for (float x = -w + phase * w; x < w; x += w) {
            path.quadTo(x + w / 4, base - amp, x + w / 2, base);
            path.quadTo(x + w * 3 / 4, base + amp, x + w, base);
        }
        // The shape closes along the bottom edge, so the area under the curve is filled.
        path.lineTo(w, h);
        path.lineTo(-w, h);
        path.close();
        paint.setColor(color);
        canvas.drawPath(path, paint);
    }
}
