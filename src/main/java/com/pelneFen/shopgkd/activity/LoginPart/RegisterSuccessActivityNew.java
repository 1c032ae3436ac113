package com.pelneFen.shopgkd.activity.LoginPart;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.activity.base.BaseActivityNew;

/**
 * 注册成功（人脸采集完成后）：去完善资料或返回人脸登录
 */
public class RegisterSuccessActivityNew extends BaseActivityNew implements View.OnClickListener {
    @BindView(R.id.btn_bd)
    Button btnBd;
    @BindView(R.id.btn_qx)
    TextView btnQx;
    @BindView(R.id.tv_be_merchant)
    TextView tvBeMerchant;

    @Override
    protected void initArgs(Intent intent) {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login_result);
        ButterKnife.bind(this);
        btnBd.setOnClickListener(this);
        btnQx.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tvBeMerchant.setText("注册成功！完善个人资料后即可绑定门店");
        btnBd.setText("完善资料");
        btnQx.setText("返回登录");
    }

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
