/*
 * Converts dp to pixels by delegating to ScreenUtils.dp2px.
 */
package com.pelneFen.shopgkd.utils;

import android.content.Context;

public class DensityUtil {

    public static int dip2px(Context context, float dp) {
        return ScreenUtils.dp2px(context, dp);
    }
}
