/*
 * Shows a two-button choice screen: btn_bd opens FaceLoginActivity and closes this screen, while
 * btn_qx only closes it.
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

/**
 * 注册成功后选择
 */
public class RegisterApplyActivityNew extends BaseActivityNew implements View.OnClickListener {
    @BindView(R.id.btn_bd)
    Button btnBd;
    @BindView(R.id.btn_qx)
    TextView btnQx;

    @Override
    protected void initArgs(Intent bundle) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_register_success_apply);
        ButterKnife.bind(this);

        // Both buttons share onClick, which dispatches on view id; any other id falls through with
        // no action.
        btnBd.setOnClickListener(this);
        btnQx.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_bd:
                Intent intent=new Intent(RegisterApplyActivityNew.this,FaceLoginActivity.class);
                startActivity(intent);
                // Finishing after startActivity removes this screen from the back stack, so
                // backing out of face login does not return here.
                finish();
                break;
            case R.id.btn_qx:
                finish();
                break;
        }

    }
}
