/*
 * Result screen for a merchant application. initView binds the views and click handling, and
 * initData fills in the texts. 查看消息 opens the message screen and closes this one, while 返回 only
 * closes it.
 */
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
import com.pelneFen.shopgkd.activity.home.MessageActivityNew;

/**
 * 成为商户申请已提交：查看审核消息或返回
 */
public class LoginBeMerchantActivity extends BaseActivityNew implements View.OnClickListener {
    /**
     * These fields are not private because ButterKnife assigns them, and
     * RegisterSuccessActivityNew reuses them to set its own texts.
     */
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

    /**
     * The texts are set here rather than in the layout, so a subclass can change them by
     * overriding initData alone.
     */
    @Override
    protected void initData() {
        tvBeMerchant.setText("成为商户的申请已提交，请耐心等待审核，审核结果将以消息通知您");
        btnBd.setText("查看消息");
        btnQx.setText("返回");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_bd:
                startActivity(new Intent(this, MessageActivityNew.class));
                finish();
                break;
            case R.id.btn_qx:
                finish();
                break;
        }
    }
}
