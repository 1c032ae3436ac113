/*
 * Checks whether a phone number can start registration. The number field enables the commit button
 * only at exactly 11 characters. Commit wraps the trimmed number as JSON with the single key id,
 * passes it through RSAUtils.RSA, posts it with Volley and branches on the status in the reply.
 * Status 200 shows the phone_is_in message and stays here, 400 opens
 * RegisterInputPhoneCodeActivity with the number and closes this screen, and any other status
 * shows the server's message.
 */
package com.pelneFen.shopgkd.activity.register;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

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
import com.pelneFen.shopgkd.utils.PromptManager;
import com.pelneFen.shopgkd.utils.UIUtils;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends BaseActivity {

    private Button btn_commit;
    private ImageButton ib_delete_phone;//没有数据:INVISIBLE有数据：VISIBLE

    private ProgressDialog pd;
    private EditText et_phone;
    private RequestQueue mQueue;
    /**
     * Holds only the most recent request built by checkPhone; each call replaces it.
     */
    private StringRequest stringRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        sp = getSharedPreferences("sp", Context.MODE_PRIVATE);
        initTitle();
        initView();
        mQueue = Volley.newRequestQueue(this);
    }

    public void initView() {
        et_phone = (EditText) findViewById(R.id.et_login_phone);
        btn_commit = (Button) findViewById(R.id.btn_commit);
        ib_delete_phone = (ImageButton) findViewById(R.id.iv_delete_phone);
        ib_delete_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_phone.setText("");
            }
        });
        // temp records the new text in onTextChanged so that afterTextChanged can decide on it.
        TextWatcher mPhoneWatcher = new TextWatcher() {
            private CharSequence temp;//变化后的文本
            private int editStart;
            private int editEnd;

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            // With text present, commit is enabled and given the active background only at exactly
            // 11 characters; for example, 10 characters keep it disabled and 11 enable it. Any
            // text shows the delete button, and empty text only hides it.
            public void afterTextChanged(Editable s) {
                if (temp != null && temp.length() > 0) {
                    if (et_phone.getText().length() == 11) {
                        btn_commit.setClickable(true);
                        btn_commit.setBackgroundResource(R.drawable.btn_commit_selector);
                    } else {
                        btn_commit.setClickable(false);
                        btn_commit.setBackgroundResource(R.drawable.comit_disable);
                    }
                    ib_delete_phone.setVisibility(View.VISIBLE);
                } else {
                    ib_delete_phone.setVisibility(View.INVISIBLE);
                }
            }
        };

        et_phone.addTextChangedListener(mPhoneWatcher);
        // The button starts disabled because the field starts empty and the watcher runs only on
        // changes.
        btn_commit.setClickable(false);
        btn_commit.setBackgroundResource(R.drawable.comit_disable);
    }

    public void cancel(View view) {
        finish();
    }

    /**
     * Because of the trim, whitespace-only input counts as empty and gets the toast. Without a
     * connection, PromptManager's no-network toast is shown and nothing is sent.
     */
    public void commit(View view) {
        String phone = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(RegisterActivity.this, "手机号不能为空", Toast.LENGTH_LONG).show();
        } else {
            boolean isConnected = NetUtils.isConnected(this);
            if (isConnected) {
                Map<String, String> map = new HashMap<>();
                map.put("id", phone);
                // For input 13800000000 this gives an object like {"id":"13800000000"}, which is
                // logged and then handed to RSAUtils.RSA.
                String result = GsonUtil.mapToJson(map);
                LogUtils.d("result:" + result);
                checkPhone(RSAUtils.RSA(result));
            } else {
                PromptManager.showToastNoNetWork(this);
            }
        }

    }

    /**
     * Shows the shared loading dialog, then posts the form fields client, version and params,
     * where params is the RSAUtils.RSA output.
     */
    private void checkPhone(final String afterencrypt) {

        PromptManager.getInstance().LodingDialog(this, "正在加载中……");
        stringRequest = new StringRequest(Request.Method.POST, "https://api.storeapp.example/gkd_1_3.php?s=/user/check/id", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtils.d("TAG2", s);
                // Turns escaped slashes \/ into plain / before parsing.
                s = s.replace("\\/", "/");
                JsonParser parser = new JsonParser();
                JsonObject object = parser.parse(s).getAsJsonObject();
                // status and message are read unconditionally, so the reply must be a JSON object
                // holding both.
                int status = object.get("status").getAsInt();
                String message = object.get("message").getAsString();
                Gson gson = new Gson();
                if (status == 200) {
                    PromptManager.getInstance().dismissLoading();
                    UIUtils.showToast(getString(R.string.phone_is_in));
                } else if (status == 400) {
                    PromptManager.getInstance().dismissLoading();
                    //去下一个页面
                    Intent intent = new Intent(RegisterActivity.this, RegisterInputPhoneCodeActivity.class);
                    intent.putExtra("phone", et_phone.getText().toString().trim());
                    startActivity(intent);
                    finish();
                } else {
                    PromptManager.getInstance().dismissLoading();
                    UIUtils.showToast(message);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP error, only the loading dialog is dismissed and no message
                // is shown.
                PromptManager.getInstance().dismissLoading();
            }

        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> map = new HashMap<>();
                map.put("client", "android");
                map.put("version", "1.0");
                map.put("params", afterencrypt);
                return map;
            }
        };
        // The request has a 30-second timeout, no retries and a backoff multiplier of 1.0.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
        mQueue.add(stringRequest);
    }

    @Override
    public void rightClick() {

    }

    public void initTitle() {
        // Hides the title bar provided by BaseActivity.
        hideTitle();
    }

}
