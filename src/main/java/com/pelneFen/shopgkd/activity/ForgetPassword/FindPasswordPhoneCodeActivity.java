/*
 * Runs the second step of password recovery. It sends an SMS code request for the phone number
 * passed in the "phone" extra, collects a four-character code across four single-character boxes,
 * and verifies that code with the server. On creation, initView wires the boxes, starts a
 * 45-second countdown and calls sendCode; commit joins the four boxes and posts them through
 * registerCode. Both requests serialize a small map to JSON, encrypt it with RSAUtils.RSA and send
 * it as the "params" form field beside client and version. A successful check passes the returned
 * auth_token and the phone to FindPasswordSettingPasswordActivity and closes this screen.
 */
package com.pelneFen.shopgkd.activity.ForgetPassword;

import android.app.ProgressDialog;
import android.content.Context;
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

public class FindPasswordPhoneCodeActivity extends BaseActivity {

    /**
     * Four single-character code boxes, read in order 1 to 4 by both the watcher and commit.
     */
    private EditText et_login_code_1, et_login_code_2, et_login_code_3,
            et_login_code_4;
    private TextView tv_hint_second, tv_hint_resend, tv_phone_info, tv_hint;
    /**
     * Countdown started in initView, restarted by resend and cancelled in onDestroy.
     */
    private MyCount mc;
    private Button btn_commit;

    /**
     * Number read from the launching intent, shown in tv_phone_info and sent as "id" in both
     * requests.
     */
    private String phone;
    private StringRequest stringRequest;
    private ProgressDialog pd;
    private RequestQueue mQueue;
    private ImageButton ib_delete_phone;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops onTick and onFinish from updating views after the activity is
        // destroyed.
        mc.cancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password_phone_code);
        // sp is not declared in this class, so it is a field inherited from BaseActivity.
        sp = getSharedPreferences("sp", Context.MODE_PRIVATE);
        Intent intent = getIntent();
        if (intent != null) {
            // Read before initView, because initView shows this number and sends the first code
            // request with it.
            phone = intent.getStringExtra("phone");
        }
        // The queue must exist before initView runs, since initView calls sendCode, which enqueues
        // on mQueue.
        mQueue = Volley.newRequestQueue(this);
        initTitle();
        initView();
    }

    public void initView() {
        et_login_code_1 = findViewById(R.id.et_login_code_1);
        et_login_code_2 = findViewById(R.id.et_login_code_2);
        et_login_code_3 = findViewById(R.id.et_login_code_3);
        et_login_code_4 = findViewById(R.id.et_login_code_4);
        tv_hint_second = findViewById(R.id.tv_hint_second);
        tv_hint_resend = findViewById(R.id.tv_hint_resend);
        tv_phone_info = findViewById(R.id.tv_phone_info);
        tv_hint = findViewById(R.id.tv_hint);

        btn_commit = findViewById(R.id.btn_commit);
        tv_phone_info.setText("验证码已发送至手机：+86 " + phone);
        // One watcher is shared by all four boxes. After any edit it re-checks whether every box
        // holds exactly one character and moves focus to the first empty box.
        TextWatcher mCodeWatcher = new TextWatcher() {

            private CharSequence temp;

            private int editStart;
            private int editEnd;

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Holds the full text of whichever box changed last, not the text of all four
                // boxes.
                temp = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // If the box just edited became empty, the button is disabled without checking the
                // others. Otherwise it is enabled only when each box has length 1.
                if (temp != null && temp.length() > 0) {
                    if (et_login_code_1.getText().length() == 1 && et_login_code_2.getText().length() ==
                            1 && et_login_code_3.getText().length() == 1 && et_login_code_4.getText().length() == 1) {
                        btn_commit.setClickable(true);
                        btn_commit.setBackgroundResource(R.drawable.btn_commit_selector);
                    } else {
                        btn_commit.setClickable(false);
                        btn_commit.setBackgroundResource(R.drawable.comit_disable);
                    }
                } else {
                    btn_commit.setClickable(false);
                    btn_commit.setBackgroundResource(R.drawable.comit_disable);
                }
                //第一个框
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


        // Sets the starting button state before any typing, so an empty screen shows the disabled
        // background.
        if (et_login_code_1.getText().length() == 1 && et_login_code_2.getText().length() ==
                1 && et_login_code_3.getText().length() == 1 && et_login_code_4.getText().length() == 1) {
            btn_commit.setClickable(true);
            btn_commit.setBackgroundResource(R.drawable.btn_commit_selector);
        } else {
            btn_commit.setClickable(false);
            btn_commit.setBackgroundResource(R.drawable.comit_disable);
        }


        // The resend link stays hidden until MyCount.onFinish reveals it.
        tv_hint_resend.setVisibility(View.GONE);
        // Runs for 45000 ms and ticks every 1000 ms, so the label counts down from about 44
        // seconds.
        mc = new MyCount(45000, 1000);
        mc.start();
        // The first code request is sent at the same moment the countdown starts.
        sendCode();
    }

    /**
     * 获取验证码
     */
    public void sendCode() {
        // When offline, only a toast is shown and nothing is sent, although the countdown from
        // initView keeps running.
        if (NetUtils.isConnected(this)) {
            Map<String, String> map = new HashMap<>();
            map.put("id", phone);

            // For example, the map becomes {"id":"<phone>"} before it is encrypted.
            String result = GsonUtil.mapToJson(map);
            LogUtils.d("result:" + result);
            sendCodeD(RSAUtils.RSA(result));
        } else {
            PromptManager.showToastNoNetWork(this);
        }
    }

    private void sendCodeD(final String afterencrypt) {

        // The encrypted map travels only inside the "params" field built by getParams below.
        StringRequest stringRequest = new StringRequest(Request.Method
                .POST, "https://api.shop.example/gkd_1_3.php?s=/user/find", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                LogUtils.d("TAG2", response);
                // Turns escaped "\/" sequences into "/" before the JSON is parsed.
                response = response.replace("\\/", "/");
                JsonObject obj;
                int status;
                String message;
                try {
                    // A body that is not a JSON object, or that lacks status or message, throws a
                    // RuntimeException. It is caught here, and the handler returns quietly.
                    obj = new JsonParser().parse(response).getAsJsonObject();
                    status = obj.get("status").getAsInt();
                    message = obj.get("message").getAsString();
                } catch (RuntimeException e) {
                    PromptManager.getInstance().dismissLoading();
                    return;
                }
                Gson gson = new Gson();
                // Statuses 200 and 400 show nothing. Any other status shows the server's message
                // as a toast.
                if (status == 200) {
                    PromptManager.getInstance().dismissLoading();
                } else if (status == 400) {
                    PromptManager.getInstance().dismissLoading();
                } else {
                    PromptManager.getInstance().dismissLoading();
                    UIUtils.showToast(message);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                UIUtils.showToast("网络无法连接，请检查网络");
                PromptManager.getInstance().dismissLoading();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws
                    AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("client", "android");
                map.put("version", "1.0");
                map.put("params", afterencrypt);
                return map;
            }

        };
        // 30-second timeout with zero retries, so a timed-out request is reported to the error
        // listener and not resent.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
        mQueue.add(stringRequest);
    }

    /* 设置返回dialog */
    public void cancel(View view) {
        // The "等待" button's handler is empty. Only the "返回" button finishes the activity.
        new AlertLoginDialog(this).builder()
                .setMsg("验证码短信可能略有延迟,确定返回并重新开始？")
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

    /* 提交按钮 */
    public void commit(View view) {
        // Each box is trimmed, so surrounding whitespace never reaches the code.
        final String code1 = et_login_code_1.getText().toString().trim();
        final String code2 = et_login_code_2.getText().toString().trim();
        final String code3 = et_login_code_3.getText().toString().trim();
        final String code4 = et_login_code_4.getText().toString().trim();

        if (NetUtils.isConnected(this)) {
            Map<String, String> map = new HashMap<>();
            map.put("id", phone);
            // The boxes are joined in order, so "1", "2", "3", "4" give the code "1234".
            map.put("code", code1 + code2 + code3 + code4);

            String result = GsonUtil.mapToJson(map);
            LogUtils.d("result:" + result);
            registerCode(RSAUtils.RSA(result));
        } else {
            PromptManager.showToastNoNetWork(this);
        }
    }

    private void registerCode(final String afterencrypt) {
        // The loading dialog opens before the request is queued, and every response branch and the
        // error listener dismiss it.
        PromptManager.getInstance().LodingDialog(FindPasswordPhoneCodeActivity.this, "正在加载中……");
        StringRequest stringRequest = new StringRequest(Request.Method
                .POST, "https://api.shop.example/gkd_1_3.php?s=/user/find/code", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                LogUtils.d("TAG2", response);
                response = response.replace("\\/", "/");
                JsonObject obj;
                int status;
                String message;
                try {
                    obj = new JsonParser().parse(response).getAsJsonObject();
                    status = obj.get("status").getAsInt();
                    message = obj.get("message").getAsString();
                } catch (RuntimeException e) {
                    PromptManager.getInstance().dismissLoading();
                    return;
                }
                Gson gson = new Gson();
                if (status == 200) {
                    String auth_token;
                    try {
                        // A 200 response without data.auth_token shows the message and leaves the
                        // user on this screen.
                        JsonObject data = obj.get("data").getAsJsonObject();
                        auth_token = data.get("auth_token").getAsString();
                    } catch (RuntimeException e) {
                        PromptManager.getInstance().dismissLoading();
                        UIUtils.showToast(message);
                        return;
                    }
                    PromptManager.getInstance().dismissLoading();
                    UIUtils.showToast(message);
                    Intent intent = new Intent(FindPasswordPhoneCodeActivity.this, FindPasswordSettingPasswordActivity.class);
                    // The extra key "anth_token" must match, spelling included, the key
                    // FindPasswordSettingPasswordActivity reads.
                    intent.putExtra("anth_token", auth_token);
                    intent.putExtra("phone", phone);
                    startActivity(intent);
                    // Finishing here means Back from the next screen does not return to code
                    // entry.
                    finish();
                } else if (status == 400) {
                    PromptManager.getInstance().dismissLoading();
                    UIUtils.showToast(message);
                } else {
                    PromptManager.getInstance().dismissLoading();
                    UIUtils.showToast(message);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                UIUtils.showToast("网络无法连接，请检查网络");
                PromptManager.getInstance().dismissLoading();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws
                    AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("client", "android");
                map.put("version", "1.0");
                map.put("params", afterencrypt);
                return map;
            }

        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
        mQueue.add(stringRequest);
    }

    @Override
    public void rightClick() {

    }

    /**
     * 隐藏标题栏
     */
    public void initTitle() {
        hideTitle();
    }

    /* 重新获取验证码 */
    public void resend(View view) {
        // Clearing the boxes fires the shared watcher, which disables the button and puts focus
        // back on box 1.
        et_login_code_1.setText("");
        et_login_code_2.setText("");
        et_login_code_3.setText("");
        et_login_code_4.setText("");
        sendCode();
        mc.start();

        // Restores the countdown views that onFinish hid.
        tv_hint_second.setVisibility(View.VISIBLE);
        tv_hint.setVisibility(View.VISIBLE);

        tv_hint_resend.setVisibility(View.INVISIBLE);
    }

    /**
     * Countdown that drives the seconds label and then swaps it for the resend link.
     */
    class MyCount extends CountDownTimer {

        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 44999 ms remaining shows as "44秒".
            tv_hint_second.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            // When time runs out, the seconds label and hint are hidden and the resend link is
            // shown in their place.
            tv_hint_resend.setVisibility(View.VISIBLE);
            tv_hint_second.setVisibility(View.INVISIBLE);
            tv_hint.setVisibility(View.INVISIBLE);
        }
    }
}
