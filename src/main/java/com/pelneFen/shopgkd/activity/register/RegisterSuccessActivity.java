/*
 * Overrides only the title and success text of FindPasswordSuccessActivity, so layout and
 * behaviour come from that parent screen.
 */
package com.pelneFen.shopgkd.activity.register;

import com.pelneFen.shopgkd.activity.ForgetPassword.FindPasswordSuccessActivity;

/**
 * （旧流程）注册并申请绑定门店成功：回到登录
 */
public class RegisterSuccessActivity extends FindPasswordSuccessActivity {

    @Override
    protected String getTitleText() {
        return "注册";
    }

    @Override
    protected String getSuccessText() {
        return "注册成功，绑定门店的申请已提交，请等待店长审核";
    }
}
