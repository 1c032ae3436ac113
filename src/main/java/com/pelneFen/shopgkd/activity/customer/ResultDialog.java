/*
 * Message dialog built on AlertDialog; its text is the given title, then a fixed notice on the
 * next line.
 */
package com.pelneFen.shopgkd.activity.customer;

import android.app.Activity;
import android.view.View;

import com.pelneFen.shopgkd.Interface.ConfirmCallBack;
import com.pelneFen.shopgkd.dialog.AlertDialog;

// 人脸识别多次失败的结果框：改用验证码登录（yes）或重新录入人脸（no）
public class ResultDialog extends AlertDialog {

    public ResultDialog(Activity context, String title) {
        super(context);
        builder().setMsg(title + "\n人脸识别多次未通过，可改用验证码登录，或重新录入人脸");
    }

    /**
     * The buttons only get actions once this is called. The negative button maps to noCallback and
     * the positive button to yesCallback. confirmCallBack must be non-null when a button is
     * tapped.
     */
    public void setSweeDialogInter(final ConfirmCallBack confirmCallBack) {
        setNegativeButton("重新录入人脸", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmCallBack.noCallback();
            }
        });
        setPositiveButton("验证码登录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmCallBack.yesCallback();
            }
        });
    }
}
