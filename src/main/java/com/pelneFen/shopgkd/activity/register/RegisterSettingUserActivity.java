/*
 * Collects the display name, gender and birth date for a new account whose phone, password and
 * auth token arrive as intent extras, and registers it with the server. initView makes the two
 * checkboxes act as a single gender choice and lets the commit button be clicked only while the
 * name field has text. birthday opens a picker that writes the chosen date into tv_birth in
 * display form. commit reads these views, builds a JSON map holding the password's MD5,
 * RSA-encrypts it and passes it to registerUser, which posts it through Volley. A 200 status moves
 * on to RegisterApplyShopActivity; any other status shows the server's message.
 */
package com.pelneFen.shopgkd.activity.register;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.pelneFen.shopgkd.utils.DataUtils;
import com.pelneFen.shopgkd.utils.GsonUtil;
import com.pelneFen.shopgkd.utils.LogUtils;
import com.pelneFen.shopgkd.utils.MD5Util;
import com.pelneFen.shopgkd.utils.PromptManager;
import com.pelneFen.shopgkd.utils.UIUtils;
import com.pelneFen.shopgkd.view.PopBirthHelper;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * @功能 注册设置用户信息
 */
public class RegisterSettingUserActivity extends BaseActivity {
    private ProgressDialog pd;
    /**
     * Read from the intent extras; it is sent inside the encrypted payload and forwarded to the
     * next screen on success.
     */
    private String auth_token;
    private EditText et_register_name;
    private Button btn_commit;
    private ImageButton ib_delete_phone;
    private CheckBox ib_show1, ib_show2;
    /**
     * phone is used as the account id in the request; password is only ever sent as its lowercase
     * MD5 hex.
     */
    private String phone, password;
    private TextView tv_birth;
    private StringRequest stringRequest;
    private RequestQueue mQueue;
    private PopBirthHelper popBirthHelper; // 弹框选择生日

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_user);
        sp = getSharedPreferences("sp", Context.MODE_PRIVATE);
        Intent intent = getIntent();
        // Without an intent, the token, phone and password fields all stay null.
        if (intent != null) {
            auth_token = intent.getStringExtra("auth_token");
            phone = intent.getStringExtra("phone");
            password = intent.getStringExtra("password");
        }
        initTitle();
        initView();
        // Created after the views are set up; registerUser adds its request to this queue.
        mQueue = Volley.newRequestQueue(this);
    }

    public void initView() {
        et_register_name = (EditText) findViewById(R.id.et_register_name);
        ib_show1 = (CheckBox) findViewById(R.id.ib_show1);
        ib_show2 = (CheckBox) findViewById(R.id.ib_show2);
        tv_birth = (TextView) findViewById(R.id.tv_birth);
        // Checking one box unchecks the other, so at most one gender is selected; both may still
        // be unchecked.
        ib_show1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ib_show2.setChecked(false);
                }
            }
        });
        ib_show2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ib_show1.setChecked(false);
                }
            }
        });
        ib_show2 = (CheckBox) findViewById(R.id.ib_show2);
        btn_commit = (Button) findViewById(R.id.btn_commit);
        // The commit button is gated only by setClickable plus a background swap; its enabled
        // state is never changed.
        TextWatcher mNameWatcher = new TextWatcher() {
            private CharSequence temp;// 变化后的文本
            private int editStart;// 光标开始位置
            private int editEnd;// 光标结束位置

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // temp is the text last seen by onTextChanged; both it and the live field must be
                // non-empty for the button to become clickable.
                if (temp != null && temp.length() > 0) {
                    if (et_register_name.getText().length() > 0) {
                        btn_commit.setClickable(true);
                        btn_commit.setBackgroundResource(R.drawable.btn_next_selector);
                    } else {
                        btn_commit.setClickable(false);
                        btn_commit.setBackgroundResource(R.drawable.next_disable);
                    }
                } else {
                    btn_commit.setClickable(false);
                    btn_commit.setBackgroundResource(R.drawable.next_disable);

                }
            }
        };
        et_register_name.addTextChangedListener(mNameWatcher);
        // Starts unclickable because the watcher only runs on edits, not on the initial empty
        // field.
        btn_commit.setClickable(false);
        btn_commit.setBackgroundResource(R.drawable.next_disable);
    }

    public void cancel(View view) {
        finish();
    }

    // 点击完成
    public void commit(View view) {
        String name = et_register_name.getText().toString().trim();
        // tv_birth holds the display form, e.g. 1990年05月01日, which is parsed back to a Date and
        // re-formatted as 1990-05-01 for the request.
        Date date = DataUtils.stringToDate(tv_birth.getText().toString().trim(), "yyyy年MM月dd日");
        String gender = "";
        // ib_show1 maps to "1" and ib_show2 to "0"; with neither checked, gender stays an empty
        // string.
        if (ib_show1.isChecked()) {
            gender = "1";
        } else if (ib_show2.isChecked()) {
            gender = "0";
        }
        if (NetUtils.isConnected(this)) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("id", phone);
            // Only the lowercase MD5 hex of the password goes into the map, not the plain
            // password.
            map.put("password", MD5Util.getMD5String(password).toLowerCase());
            map.put("real_name", name);
            map.put("gender", gender);
            map.put("birth_date", DataUtils.DateToString(date, "yyyy-MM-dd"));
            map.put("auth_token", auth_token);
            String result = GsonUtil.mapToJson(map);
            // All six fields are serialised to one JSON string, RSA-encrypted and sent as the
            // single params form field.
            String afterencrypt = RSAUtils.RSA(result);
            registerUser(afterencrypt);
        } else {
            PromptManager.showToastNoNetWork(RegisterSettingUserActivity.this);
        }
    }

    private void registerUser(final String afterencrypt) {
        // Every status branch and the error listener dismiss this loading dialog.
        PromptManager.getInstance().LodingDialog(RegisterSettingUserActivity.this, "正在加载中……");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/gkd_1_3.php?s=/user/join/add",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtils.d("TAG2", response);
                        // Turns JSON-escaped slashes back into plain slashes before parsing.
                        String stringwithoutE = response.replace("\\/", "/");
                        JsonObject jo = new JsonParser().parse(stringwithoutE).getAsJsonObject();
                        int status = jo.get("status").getAsInt();
                        String message = jo.get("message").getAsString();
                        Gson gson = new Gson();
                        // Only status 200 advances; the token and phone go to the shop application
                        // screen, and finish removes this screen from the back stack.
                        if (status == 200) {
                            PromptManager.getInstance().dismissLoading();
                            Intent intent = new Intent(RegisterSettingUserActivity.this,
                                    RegisterApplyShopActivity.class);
                            intent.putExtra("auth_token", auth_token);
                            intent.putExtra("phone", phone);
                            startActivity(intent);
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
                        // A network failure is only logged and the dialog dismissed; the user sees
                        // no message.
                        Log.e("TAG2", error.getMessage(), error);
                        PromptManager.getInstance().dismissLoading();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("client", "android");
                map.put("version", "1.0");
                map.put("params", afterencrypt);
                return map;
            }
        };
        // Uses a 30-second timeout with zero retries, so the POST is not resent after a timeout.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
        mQueue.add(stringRequest);
    }

    @Override
    public void rightClick() {

    }

    public void initTitle() {
        hideTitle();
    }

    /**
     * Each tap creates a new picker; the picker returns yyyy-MM-dd, which is converted to the
     * display pattern that commit parses back, and a value that fails to parse leaves tv_birth
     * unchanged.
     */
    public void birthday(View view) {
        popBirthHelper = new PopBirthHelper(this);
        popBirthHelper.setOnClickOkListener(new PopBirthHelper.OnClickOkListener() {
            @Override
            public void onClickOk(String birthday) {
                Date date = DataUtils.stringToDate(birthday, "yyyy-MM-dd");
                if (date != null) {
                    tv_birth.setText(DataUtils.DateToString(date, "yyyy年MM月dd日"));
                }
            }
        });
        popBirthHelper.show(view);
    }
}
