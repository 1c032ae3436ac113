package com.pelneFen.shopgkd.view;

import android.app.Activity;

// 月份选择弹窗：只有年/月滚轮，回传 "yyyy-MM"
public class PopdDateMonthHelper extends PopdDateHelper {

    public PopdDateMonthHelper(Activity context, String month) {
        super(context, month, "yyyy-MM", 2000, "选择月份");
    }
}
