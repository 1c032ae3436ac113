/*
 * A login-flow confirm dialog whose builder() returns this subtype, so chained calls keep this
 * type.
 */
package com.pelneFen.shopgkd.dialog;

import android.app.Activity;

// 登录/注册流程中的二选一提示框：同 AlertDialog，但不能点外面或返回键关闭，只能点按钮
public class AlertLoginDialog extends AlertDialog {

    public AlertLoginDialog(Activity context) {
        super(context);
    }

    @Override
    public AlertLoginDialog builder() {
        super.builder();
        // This runs after super.builder(), so it overrides any cancel setting made inside that
        // call.
        setCancelable(false);
        return this;
    }
}
