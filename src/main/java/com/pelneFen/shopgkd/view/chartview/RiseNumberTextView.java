/*
 * Animates a TextView's text from 0 up to a stored target number. A withNumber overload stores the
 * target and whether it is shown as a whole number, and setDuration sets the run length, which is
 * 1000 ms by default. Each call to start builds a fresh ValueAnimator that rewrites the text on
 * every frame and calls the end listener when it finishes. The number and duration are read when
 * start runs, so set them before calling it.
 */
package com.pelneFen.shopgkd.view.chartview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

// 数字从 0 滚动增长到目标值的 TextView：小数保留两位，整数不带小数
public class RiseNumberTextView extends TextView implements IRiseNumber {
    private float number;
    /**
     * Set by whichever withNumber overload ran last, and read on every frame; true makes the frame
     * round to a whole number instead of showing two decimals.
     */
    private boolean integer;
    private long duration = 1000;
    private EndListener endListener;

    public interface EndListener {
        void onEndFinish();
    }

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void withNumber(float number) {
        this.number = number;
        integer = false;
    }

    @Override
    public void withNumber(int number) {
        this.number = number;
        integer = true;
    }

    @Override
    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public void setOnEndListener(EndListener callback) {
        endListener = callback;
    }

    @Override
    public void start() {
        ValueAnimator animator = ValueAnimator.ofFloat(0, number);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                // Example: at an animated value of 12.5, integer mode shows "13" because
                // Math.round rounds half up, and decimal mode shows "12.50" with the default
                // locale's decimal separator.
                setText(integer ? String.valueOf(Math.round(value)) : String.format("%.2f", value));
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The null check makes the end callback optional.
                if (endListener != null) {
                    endListener.onEndFinish();
                }
            }
        });
        animator.start();
    }
}
