/*
 * Shows the last screen of password recovery with a title and a success message. Its login button
 * starts LoginActivityNew as the root of a fresh task and closes this screen.
 */
package com.pelneFen.shopgkd.activity.ForgetPassword;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.activity.LoginPart.LoginActivityNew;
import com.pelneFen.shopgkd.activity.base.BaseActivity;

/**
 * 找回密码成功：回到登录
 */
public class FindPasswordSuccessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutView(R.layout.activity_success_login);
        setTitleText(getTitleText());
        ((TextView) findViewById(R.id.tv_success)).setText(getSuccessText());
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FindPasswordSuccessActivity.this, LoginActivityNew.class);
                // NEW_TASK together with CLEAR_TASK removes every activity in the task, so Back on
                // the login screen cannot return into the recovery steps.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * These are protected so a subclass can reuse the screen with its own title and message;
     * onCreate reads both.
     */
    protected String getTitleText() {
        return "找回密码";
    }

    protected String getSuccessText() {
        return "密码重置成功，请重新登录";
    }

    @Override
    public void rightClick() {
    }
}
