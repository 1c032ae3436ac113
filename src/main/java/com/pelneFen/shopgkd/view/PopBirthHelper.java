/*
 * Fixes the arguments of PopdDateHelper, so the year wheel runs from 1900 up to the current year.
 */
package com.pelneFen.shopgkd.view;

import android.app.Activity;

// 生日选择弹窗：从 1900 年起，默认 1990-01-01，回传 "yyyy-MM-dd"
public class PopBirthHelper extends PopdDateHelper {

    public PopBirthHelper(Activity context) {
        super(context, "1990-01-01", "yyyy-MM-dd", 1900, "选择生日");
    }
}
