/*
 * Reuses the two-item bottom popup with login-page labels; taps still arrive through DSCallBack's
 * pzCallback and xcCallback.
 */
package com.pelneFen.shopgkd.activity.customer;

import android.app.Activity;

// 登录页"更多"：切换登录方式（pzCallback）/ 注册新账号（xcCallback）
public class SlideMorePopup extends SlideFromBottomPopup {

    public SlideMorePopup(Activity context) {
        super(context, "切换登录方式", "注册新账号");
    }
}
