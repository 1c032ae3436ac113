/*
 * Collects a new password twice during sign-up and, once it passes local checks, hands it on to
 * the next sign-up screen. onCreate reads the token and phone passed in by the previous screen,
 * builds the views and creates a Volley queue that onDestroy stops. Two text watchers keep the
 * commit button disabled until both password fields hold text. commit checks the trimmed entries
 * in a fixed order and, on success, starts RegisterSettingUserActivity with the password, token
 * and phone, then finishes.
 */
package com.pelneFen.shopgkd.activity.register;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.activity.base.BaseActivity;
import com.pelneFen.shopgkd.utils.RegexUtil;

public class RegisterSettingPasswordActivity extends BaseActivity {
    private EditText et_register_password;
    private EditText et_register_password_confic;
    private Button btn_commit;
    /**
     * Read from the incoming extra "anth_token" and forwarded unchanged under the key
     * "auth_token".
     */
    private String auth_token;
    private String phone;
    private RequestQueue mQueue;
    private TextView tv_hint;
    private ProgressDialog pd;
    private StringRequest stringRequest;
    private ImageButton ib_delete_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_setting_password);
        sp = getSharedPreferences("sp",MODE_PRIVATE);
        //数据获取
        Intent intent = getIntent();
        // Without an intent the token and phone stay null and are passed on as null.
        if(intent!=null){
            auth_token = intent.getStringExtra("anth_token");
            phone = intent.getStringExtra("phone");
        }
        //初始化标题
        initTitle();
        //初始化控件
        initView();
        // onDestroy stops this queue.
        mQueue = Volley.newRequestQueue(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mQueue != null) {
            // Stopping halts the queue's dispatchers, so no queued request is handled after the
            // screen is gone.
            mQueue.stop();
        }
    }

    /**
     * 初始化控件
     */
    public void initView() {
        //密码框
        et_register_password = (EditText) findViewById(R.id.et_register_password);
        //确认密码框
        et_register_password_confic = (EditText) findViewById(R.id.et_register_password_confi);
        //提交
        btn_commit = (Button) findViewById(R.id.btn_commit);
        //提示
        tv_hint = (TextView) findViewById(R.id.tv_hint);

        //关联监听
        TextWatcher mRegisterPasswordWatcher = new TextWatcher() {
            private CharSequence temp;
            private int editStart;
            private int editEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Holds the watched field's current text for afterTextChanged.
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button becomes clickable only when both fields are non-empty, and this is
                // checked after every edit of this field; for example, typing "a" here while the
                // confirm field is empty keeps it disabled.
                if (temp != null && temp.length() > 0) {//有输入密码
                    if (et_register_password.getText().length() > 0&&et_register_password_confic.getText().length()>0) {
                        btn_commit.setClickable(true);
                        btn_commit.setBackgroundResource(R.drawable.btn_commit_selector);
                    } else {
                        btn_commit.setClickable(false);
                        btn_commit.setBackgroundResource(R.drawable.comit_disable);
                    }
                } else {//没有输入密码
                    btn_commit.setClickable(false);
                    btn_commit.setBackgroundResource(R.drawable.comit_disable);
                }
            }
        };
        et_register_password.addTextChangedListener(mRegisterPasswordWatcher);

        //关联监听
        TextWatcher mRegisterPasswordConfigWatcher = new TextWatcher() {
            private CharSequence temp;
            private int editStart;
            private int editEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (temp != null && temp.length() > 0) {//有输入密码
                    if (et_register_password.getText().length() > 0 && et_register_password_confic.getText().length() > 0) {
                        btn_commit.setClickable(true);
                        btn_commit.setBackgroundResource(R.drawable.btn_commit_selector);
                    } else {
                        btn_commit.setClickable(false);
                        btn_commit.setBackgroundResource(R.drawable.comit_disable);
                    }
                } else {//没有输入密码
                    btn_commit.setClickable(false);
                    btn_commit.setBackgroundResource(R.drawable.comit_disable);
                }
            }
        };
        et_register_password_confic.addTextChangedListener(mRegisterPasswordConfigWatcher);

        //默认不可点击
        btn_commit.setClickable(false);
        btn_commit.setBackgroundResource(R.drawable.comit_disable);
    }


    // 返回键点击事件 关闭当前页面
    public void cancel(View view) {
        finish();
    }

    //下一步
    public void commit(View view) {
        // Surrounding spaces are dropped before every check and before forwarding, so "  abc123 "
        // is handled as "abc123".
        String password = et_register_password.getText().toString().trim();
        String password_config = et_register_password_confic.getText().toString().trim();
        //验证两次输入你的密码是否一致
        if(!password.equals(password_config)){
            tv_hint.setVisibility(View.VISIBLE);
            tv_hint.setText(R.string.input_error);
        }else if(password.length()<6){
            tv_hint.setVisibility(View.VISIBLE);
            tv_hint.setText("密码不得少于6位数");
        }else if(!RegexUtil.isPassword(password)){
            tv_hint.setVisibility(View.VISIBLE);
            tv_hint.setText("密码须为字母、数字、下划线中的最少两种组合");
        }else{
            //跳转  完善个人信息
            Intent intent = new Intent(this,RegisterSettingUserActivity.class);
            intent.putExtra("password",password);
            intent.putExtra("auth_token",auth_token);
            intent.putExtra("phone",phone);
            startActivity(intent);
            // Finishing removes this screen, so back from the next screen does not return to it.
            finish();
        }

    }

    @Override
    public void rightClick() {

    }
    /**
     * 初始化标题
     */
    public void initTitle() {
        // The base title bar is hidden on this screen, and rightClick is left empty.
        hideTitle();
    }

}
