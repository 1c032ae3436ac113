/*
 * Runs the SMS-code step of registration. The phone number comes in by intent, the server is asked
 * to text a code, and the user types a four-digit code, one digit per field, which is then
 * submitted. Each request serialises a small map to JSON, passes it through RSAUtils.RSA, and
 * posts the result as the params form field on one shared Volley queue. A 45-second countdown
 * keeps the resend link hidden until it ends. When the code check returns status 200, the
 * auth_token and phone go on to the password-setting screen and this activity closes.
 */
package com.pelneFen.shopgkd.activity.register;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.activity.base.BaseActivity;
import com.pelneFen.shopgkd.dialog.AlertLoginDialog;
import com.pelneFen.shopgkd.net.NetUtils;
import com.pelneFen.shopgkd.rsa.RSAUtils;
import com.pelneFen.shopgkd.utils.GsonUtil;
import com.pelneFen.shopgkd.utils.LogUtils;
import com.pelneFen.shopgkd.utils.PromptManager;
import com.pelneFen.shopgkd.utils.UIUtils;

import java.util.HashMap;
import java.util.Map;

public class RegisterInputPhoneCodeActivity extends BaseActivity {
    private EditText et_login_code_1;
    private EditText et_login_code_2;
    private EditText et_login_code_3;
    private EditText et_login_code_4;
    private Button btn_commit;
    private TextView tv_hint_second;
    private TextView tv_hint_resend;
    /**
     * Created and started in initView and cancelled in onDestroy, so onDestroy relies on initView
     * having run.
     */
    private MyCount mc;
    private TextView tv_phone_info;
    private TextView tv_hint;
    private String phone;
    private RequestQueue mQueue;
    private StringRequest stringRequest;
    private ProgressDialog pd;
    private ImageButton ib_delete_phone;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its ticks no longer update the views of a destroyed activity.
        mc.cancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_phone_code);
        // sp is not declared in this class, so this assigns an inherited field; nothing below
        // reads it.
        sp = getSharedPreferences("sp",MODE_PRIVATE);
        //初始化数据
        Intent intent = getIntent();
        // With no intent or no phone extra, phone stays null and every later step uses that null
        // as the number.
        if(intent!=null){
            phone = intent.getStringExtra("phone");
        }
        // Must exist before initView runs, because initView calls sendCode, which adds a request
        // to this queue.
        mQueue = Volley.newRequestQueue(this);
        //初始化标题
        initTitle();
        //初始化控件
        initView();
    }

    /**
     * 初始化控件
     */
    public void initView() {
        //输入的验证码
        et_login_code_1 = (EditText) findViewById(R.id.et_login_code_1);
        et_login_code_2 = (EditText) findViewById(R.id.et_login_code_2);
        et_login_code_3 = (EditText) findViewById(R.id.et_login_code_3);
        et_login_code_4 = (EditText) findViewById(R.id.et_login_code_4);
        //提示信息
        tv_hint_second = (TextView) findViewById(R.id.tv_hint_second);
        tv_hint_resend = (TextView) findViewById(R.id.tv_hint_resend);
        //手机信息
        tv_phone_info = (TextView) findViewById(R.id.tv_phone_info);
        //提示信息
        tv_hint = (TextView) findViewById(R.id.tv_hint);
        //提交验证码
        btn_commit = (Button) findViewById(R.id.btn_commit);
        tv_phone_info.setText("验证码已发送至手机：+86 " + phone);
        //关联监听
        TextWatcher mCodeWatcher = new TextWatcher() {
            private CharSequence temp;
            private int editStart;
            private int editEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the text of whichever field changed last, so afterTextChanged can tell
                // whether that field was just emptied.
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button is enabled only when the last-edited field is non-empty and every
                // field holds exactly one character. For example, typing 7 into the fourth field
                // while the others hold 1, 2 and 3 enables it. Clearing any field, or a field
                // holding two characters, disables it.
                if (temp != null && temp.length() > 0) {
                    //有输入验证码 验证码要是四位数
                    if (et_login_code_1.getText().length() == 1 && et_login_code_2.getText().length() == 1
                            && et_login_code_3.getText().length() == 1 && et_login_code_4.getText().length() == 1) {
                        btn_commit.setClickable(true);
                        btn_commit.setBackgroundResource(R.drawable.btn_commit_selector);
                    } else {
                        btn_commit.setClickable(false);
                        btn_commit.setBackgroundResource(R.drawable.comit_disable);
                    }
                } else {
                    //没有输入验证码
                    btn_commit.setClickable(false);
                    btn_commit.setBackgroundResource(R.drawable.comit_disable);
                }
                //自动获取焦点
                if (et_login_code_1.getText().length() == 0) {
                    et_login_code_1.requestFocus();
                } else if (et_login_code_2.getText().length() == 0) {
                    et_login_code_2.requestFocus();
                } else if (et_login_code_3.getText().length() == 0) {
                    et_login_code_3.requestFocus();
                } else if (et_login_code_4.getText().length() == 0) {
                    et_login_code_4.requestFocus();
                }
            }
        };
        et_login_code_1.addTextChangedListener(mCodeWatcher);
        et_login_code_2.addTextChangedListener(mCodeWatcher);
        et_login_code_3.addTextChangedListener(mCodeWatcher);
        et_login_code_4.addTextChangedListener(mCodeWatcher);
        // The watcher only reacts to later edits, so the button state is set once here for the
        // fields' current text.
        if(et_login_code_1.getText().length()==1&&et_login_code_2.getText().length()==1
                &&et_login_code_3.getText().length()==1&&et_login_code_4.getText().length()==1) {
            btn_commit.setClickable(true);
            btn_commit.setBackgroundResource(R.drawable.btn_commit_selector);
        }else{
            btn_commit.setClickable(false);
            btn_commit.setBackgroundResource(R.drawable.comit_disable);
        }
        // 45000 ms total with a tick every 1000 ms; onTick shows the remaining seconds.
        mc = new MyCount(45000, 1000);
        mc.start();
        //隐藏点击重新获取验证码
        tv_hint_resend.setVisibility(View.GONE);
        //获取验证码
        sendCode();
    }


    /**
     * 获取验证码并展示
     */
    public void sendCode(){
        //无网络提示
        if(NetUtils.isConnected(this)) {
            // The body is {"id": phone}, serialised and passed through RSAUtils.RSA before being
            // posted.
            Map<String, String> map = new HashMap<>();
            map.put("id", phone);
            String result = GsonUtil.mapToJson(map);
            LogUtils.d("result:"+result);
            String afterencrypt  = RSAUtils.RSA(result);
            sendCodeD(afterencrypt);
        }else{
            // When offline, only a toast is shown and no request is queued.
            PromptManager.showToastNoNetWork(this);
        }
    }

    /**
     *
     * 发送验证码
     */
    private void sendCodeD(final String afterencrypt) {
        // Every status branch, and the error path, only dismisses the loading prompt; the reply to
        // this request does not change the screen.
        StringRequest request = new StringRequest(Request.Method.POST, "https://shop-api.example/gkd_1_3.php?s=/user/join",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtils.d("TAG2",response);
                        // Turns escaped slashes written as \/ into / before parsing. If a reply
                        // lacks status or message, get returns null and the call after it throws.
                        String response2 = response.replace("\\/", "/");
                        JsonParser parser = new com.google.gson.JsonParser();
                        JsonObject json = parser.parse(response2).getAsJsonObject();
                        int status = json.get("status").getAsInt();
                        String message = json.get("message").getAsString();
                        Gson gson = new Gson();
                        if (status == 200) {
                          PromptManager.getInstance().dismissLoading();
                        } else if (status == 400) {
                            PromptManager.getInstance().dismissLoading();
                        } else {
                            PromptManager.getInstance().dismissLoading();
                        }
                    }
                }, new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError error) {
                PromptManager.getInstance().dismissLoading();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this when it builds the POST body; all three values are sent as
                // form fields.
                Map<String, String> map = new HashMap<>();
                map.put("client","android");
                map.put("version","1.0");
                map.put("params",afterencrypt);
                return map;
            }
        };
        //设置超时未响应
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
        mQueue.add(request);
    }

    // 返回键点击事件  点击弹出警告框  两个按钮 等待 返回
    public void cancel(View view) {
        // The positive button's handler is empty, so choosing it keeps the user on this screen;
        // only the negative button finishes the activity.
        new AlertLoginDialog(this).builder().setMsg("验证码短信可能略有延迟,确定返回并重新开始？")
                .setPositiveButton("等待", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).setNegativeButton("返回", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).show();
    }

    //提交验证码
    public void commit(View view) {
        //获取四位验证码
        String code1 = et_login_code_1.getText().toString().trim();
        String code2 = et_login_code_2.getText().toString().trim();
        String code3 = et_login_code_3.getText().toString().trim();
        String code4 = et_login_code_4.getText().toString().trim();

        //无网络提示
        if(NetUtils.isConnected(this)) {

            Map<String, String> map = new HashMap<>();
            map.put("id", phone);
            map.put("code", code1 + code2 + code3 + code4);
            String result = GsonUtil.mapToJson(map);
            String afterencrypt  = RSAUtils.RSA(result);
            registerCode(afterencrypt);
        }else{
            PromptManager.showToastNoNetWork(this);
        }


    }

    private void registerCode(final String afterencrypt) {
        // The loading prompt is shown before queuing, and every response branch and the error
        // listener dismiss it.
        PromptManager.getInstance().LodingDialog(this,"正在加载中……");
        StringRequest request = new StringRequest(Request.Method.POST, "https://shop-api.example/gkd_1_3.php?s=/user/join/code",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String response2 = response.replace("\\/", "/");
                        JsonParser parser = new com.google.gson.JsonParser();
                        JsonObject json = parser.parse(response2).getAsJsonObject();
                        int status = json.get("status").getAsInt();
                        String message = json.get("message").getAsString();
                        Gson gson = new Gson();
                        if (status == 200) {
                            // A 200 reply must carry a data object with an auth_token string, or
                            // these calls throw.
                            JsonObject jsonData = json.get("data").getAsJsonObject();
                            String auth_token = jsonData.get("auth_token").getAsString();
                            PromptManager.getInstance().dismissLoading();
                            UIUtils.showToast(message);
                            //跳转  设置密码页面
                            Intent intent = new Intent(RegisterInputPhoneCodeActivity.this,RegisterSettingPasswordActivity.class);
                            // The extra key is spelled anth_token, and the password screen must
                            // read that exact key.
                            intent.putExtra("anth_token",auth_token);
                            intent.putExtra("phone",phone);
                            startActivity(intent);
                            // Finishing here means pressing back on the password screen does not
                            // return to this one.
                            finish();
                        } else if (status == 400) {
                            PromptManager.getInstance().dismissLoading();
                            UIUtils.showToast(message);
                        } else {
                            PromptManager.getInstance().dismissLoading();
                            UIUtils.showToast(message);
                        }
                    }
                }, new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError error) {
                PromptManager.getInstance().dismissLoading();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("client","android");
                map.put("version","1.0");
                map.put("params",afterencrypt);
                return map;
            }
        };
        //设置超时未响应
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
        mQueue.add(request);
    }

    /**
     * No right-button action is needed, because initTitle hides the title bar.
     */
    @Override
    public void rightClick() {

    }

    /**
     * 初始化标题
     */
    public void initTitle() {
        // hideTitle comes from BaseActivity.
        hideTitle();
    }

    /**
     * 重新发送验证码 点击之后倒计时 验证码输入框重新输入
     * @param view
     */
    public void resend(View view) {
        //验证码输入框重新输入
        et_login_code_1.setText("");
        et_login_code_2.setText("");
        et_login_code_3.setText("");
        et_login_code_4.setText("");
        //获取验证码
        sendCode();
        // 重新开始计时
        mc.start();
        //显示计时时间
        tv_hint_second.setVisibility(View.VISIBLE);
        tv_hint.setVisibility(View.VISIBLE);
        tv_hint_resend.setVisibility(View.INVISIBLE);
    }

    /**
     * An inner class, so its callbacks can update this activity's hint views directly.
     */
    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 44,999 ms remaining shows as 44秒.
            tv_hint_second.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            // At the end of the count the seconds and hint are hidden and the resend link is
            // shown, which lets resend be tapped.
            tv_hint_resend.setVisibility(View.VISIBLE);
            tv_hint_second.setVisibility(View.INVISIBLE);
            tv_hint.setVisibility(View.INVISIBLE);
        }
    }

}
