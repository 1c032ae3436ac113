/*
 * Reuses the layout and views of LoginBeMerchantActivity with other texts. The first button opens
 * profile completion and the second returns to FaceLoginActivity; both close this screen.
 */
package com.pelneFen.shopgkd.activity.LoginPart;

import android.content.Intent;
import android.view.View;

import com.pelneFen.shopgkd.R;

/**
 * 注册成功（人脸采集完成后）：去完善资料或返回人脸登录；页面与成为商户的结果页相同
 */
public class RegisterSuccessActivityNew extends LoginBeMerchantActivity {

    @Override
    protected void initData() {
        tvBeMerchant.setText("注册成功！完善个人资料后即可绑定门店");
        btnBd.setText("完善资料");
        btnQx.setText("返回登录");
    }

    /**
     * Replaces the parent's handler entirely, so neither button opens messages here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_bd:
                startActivity(new Intent(this, RegisterSettingUserActivityNew.class));
                finish();
                break;
            case R.id.btn_qx:
                startActivity(new Intent(this, FaceLoginActivity.class));
                finish();
                break;
        }
    }
}
