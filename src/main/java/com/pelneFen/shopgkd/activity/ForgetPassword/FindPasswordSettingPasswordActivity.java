/*
 * Runs the last step of password recovery. It takes the auth_token and phone passed by the
 * code-verification screen, collects a new password twice and posts it to the reset endpoint. The
 * commit button is clickable only while both fields are non-empty. commit then checks that the two
 * entries match, that the password has at least six characters and that it passes
 * RegexUtil.isPassword. The payload holds id, the lowercase MD5 hash of the password and
 * auth_token, serialized to JSON and RSA-encrypted into the "params" form field. A 200 response
 * opens FindPasswordSuccessActivity, and any other status shows the server's message.
 */
package com.pelneFen.shopgkd.activity.ForgetPassword;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.pelneFen.shopgkd.net.NetUtils;
import com.pelneFen.shopgkd.rsa.RSAUtils;
import com.pelneFen.shopgkd.utils.GsonUtil;
import com.pelneFen.shopgkd.utils.LogUtils;
import com.pelneFen.shopgkd.utils.MD5Util;
import com.pelneFen.shopgkd.utils.PromptManager;
import com.pelneFen.shopgkd.utils.RegexUtil;
import com.pelneFen.shopgkd.utils.UIUtils;

import java.util.HashMap;
import java.util.Map;

public class FindPasswordSettingPasswordActivity extends BaseActivity {

    /**
     * New password and its confirmation. Both are trimmed and compared in commit.
     */
    private EditText et_register_password, et_register_password_confic;
    private StringRequest stringRequest;
    private ProgressDialog pd;
    private RequestQueue mQueue;
    private ImageButton ib_delete_phone;
    private Button btn_commit;
    /**
     * Token from the code-verification step, sent back unchanged in the reset request.
     */
    private String auth_token;
    private TextView tv_hint;
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_setting_password);
        sp = getSharedPreferences("sp", Context.MODE_PRIVATE);
        Intent intent = getIntent();
        if (intent != null) {
            // The key "anth_token" is read exactly as FindPasswordPhoneCodeActivity writes it.
            auth_token = intent.getStringExtra("anth_token");
            phone = intent.getStringExtra("phone");
        }
        initTitle();
        initView();
        // Creating the queue after initView works because only commit, triggered by a later click,
        // enqueues requests.
        mQueue = Volley.newRequestQueue(this);
    }

    public void initView() {
        et_register_password = findViewById(R.id.et_register_password);
        et_register_password_confic = findViewById(R.id.et_register_password_confi);
        btn_commit = findViewById(R.id.btn_commit);
        tv_hint = findViewById(R.id.tv_hint);

        // Watcher for the first field. It enables the button only while both fields contain text.
        TextWatcher mRegisterPasswordWatcher = new TextWatcher() {

            private CharSequence temp;

            private int editStart;
            private int editEnd;

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                temp = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // If the edit left this field empty, the button is disabled at once. Otherwise
                // both fields must be non-empty.
                if (temp != null && temp.length() > 0) {
                    if (et_register_password.getText().length() > 0 && et_register_password_confic.getText().length()
                            > 0) {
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
            }
        };
        et_register_password.addTextChangedListener(mRegisterPasswordWatcher);

        // Applies the same rule to the confirmation field. The two watchers are separate copies,
        // so a change to the rule must be made in both.
        TextWatcher mRegisterPasswordConfigWatcher = new TextWatcher() {

            private CharSequence temp;

            private int editStart;
            private int editEnd;

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                temp = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (temp != null && temp.length() > 0) {
                    if (et_register_password.getText().length() > 0 && et_register_password_confic.getText().length()
                            > 0) {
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
            }
        };
        et_register_password_confic.addTextChangedListener(mRegisterPasswordConfigWatcher);

        // Both fields start empty, so the button starts disabled until the watchers enable it.
        btn_commit.setClickable(false);
        btn_commit.setBackgroundResource(R.drawable.comit_disable);
    }

    /* 取消按钮 */
    public void cancel(View view) {
        finish();
    }

    public void commit(View view) {
        // Both entries are trimmed before comparison, so leading and trailing spaces are ignored
        // in each.
        String password = et_register_password.getText().toString().trim();
        String password_config = et_register_password_confic.getText().toString().trim();
        // Checks run in order: mismatch, then length, then pattern, and only the first failure is
        // shown. "abc12" entered twice fails the length check, while "abc123" against "abc124"
        // reports the mismatch.
        if (!password.equals(password_config)) {
            tv_hint.setVisibility(View.VISIBLE);
            tv_hint.setText(R.string.input_error);
        } else if (password.length() < 6) {
            tv_hint.setVisibility(View.VISIBLE);
            tv_hint.setText("密码不得少于6位数");
        } else if (!RegexUtil.isPassword(password)) {
            tv_hint.setVisibility(View.VISIBLE);
            tv_hint.setText("密码须为字母、数字、下划线中的最少两种组合");
        } else {
            if (NetUtils.isConnected(this)) {
                Map<String, String> map = new HashMap<>();
                map.put("id", phone);
                // Only the lowercase MD5 hex of the password is placed in the payload. The plain
                // text is not sent.
                map.put("password", MD5Util.getMD5String(password).toLowerCase());
                map.put("auth_token", auth_token);
                String result = GsonUtil.mapToJson(map);
                findPasswrod(RSAUtils.RSA(result));
            } else {
                PromptManager.showToastNoNetWork(this);
            }
        }
    }

    private void findPasswrod(final String afterencrypt) {
        // The loading dialog opens before queueing, and each response branch and the error
        // listener dismiss it.
        PromptManager.getInstance().LodingDialog(FindPasswordSettingPasswordActivity.this, "正在加载中……");
        StringRequest stringRequest = new StringRequest(Request.Method
                .POST, "https://api.shop.example/gkd_1_3.php?s=/user/find/reset", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                LogUtils.d("TAG2", response);
                // Unescapes "\/" before reading the top-level status and message fields.
                response = response.replace("\\/", "/");
                JsonObject obj = new JsonParser().parse(response).getAsJsonObject();
                int status = obj.get("status").getAsInt();
                String message = obj.get("message").getAsString();
                Gson gson = new Gson();
                if (status == 200) {
                    PromptManager.getInstance().dismissLoading();
                    Intent intent = new Intent(FindPasswordSettingPasswordActivity.this, FindPasswordSuccessActivity.class);
                    // This activity is not finished after a successful reset, so it stays below
                    // the success screen in the back stack.
                    startActivity(intent);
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
                // A network error here only dismisses the dialog and shows no message.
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
        // 30-second timeout with no retries, so a failed reset is not sent a second time.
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
        // hideTitle is not defined here, so it comes from BaseActivity, and the screen is shown
        // without the shared title bar.
        hideTitle();
    }
}
