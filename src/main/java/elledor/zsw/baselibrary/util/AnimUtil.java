/*
 * Plays a shake animation on a given view through one static helper.
 */
package elledor.zsw.baselibrary.util;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import elledor.zsw.baselibrary.R;

public class AnimUtil {

    /**
     * 抖动效果
     */
    public static void shakeView(Context context, View v) {
        // The animation is loaded again on each call and replaces any animation the view is
        // running.
        Animation shakeAn = AnimationUtils.loadAnimation(context, R.anim.empty_shake);
        v.startAnimation(shakeAn);
    }
}
