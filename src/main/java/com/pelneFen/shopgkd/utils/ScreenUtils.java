package com.pelneFen.shopgkd.utils;

import android.content.Context;

public class ScreenUtils {

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel for non-negative dp: 3 dp at
     * density 1.5 gives 4.5 + 0.5 = 5 px.
     */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenW(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
