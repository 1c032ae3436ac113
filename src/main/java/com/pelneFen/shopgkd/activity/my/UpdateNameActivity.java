/*
 * Lets a signed-in user change their real name and sends it to the server as an encrypted, signed
 * form request. onCreate builds the views and the Volley queue. initView prefills the field from
 * the "name" preference, and a text watcher enables the commit button only while trimmed text is
 * present. commit builds the payload and its signature and hands both to updateName. The response
 * handler of updateName stores the returned token and the new name in the sp preferences, then
 * closes the screen.
 */
package com.pelneFen.shopgkd.activity.my;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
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
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.activity.base.BaseActivity;
import com.pelneFen.shopgkd.aes.AES;
import com.pelneFen.shopgkd.net.NetUtils;
import com.pelneFen.shopgkd.rsa.Base64Utils;
import com.pelneFen.shopgkd.utils.GsonUtil;
import com.pelneFen.shopgkd.utils.LogUtils;
import com.pelneFen.shopgkd.utils.LogoutUtils;
import com.pelneFen.shopgkd.utils.MD5Util;
import com.pelneFen.shopgkd.utils.MapSort;
import com.pelneFen.shopgkd.utils.PromptManager;
import com.pelneFen.shopgkd.utils.UIUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：修改姓名
 */
public class UpdateNameActivity extends BaseActivity {

    private Button btn_commit;
    private EditText et_name;
    private StringRequest stringRequest;
    private ProgressDialog pd;
    private com.android.volley.RequestQueue mQueue;
    private ImageButton ib_delete_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_update_name);
        // These preferences supply the stored name, both encryption keys, the user id and the
        // token, and later receive the new token and name.
        sp = getSharedPreferences("sp", MODE_PRIVATE);

        initTitle();
        initView();
        // The queue is only used when commit reaches updateName, so creating it after initView
        // still leaves it ready before any request.
        mQueue = Volley.newRequestQueue(this);

    }

    @Override
    public void rightClick() {

    }

    public void initTitle() {
        hideTitle();
    }

    public void initView() {
        et_name = findViewById(R.id.et_name);
        btn_commit = findViewById(R.id.btn_commit);
        ib_delete_phone = findViewById(R.id.iv_delete_phone);
        ib_delete_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text runs the watcher, which disables commit and hides this button.
                et_name.setText("");
            }
        });
        TextWatcher mPhoneWatcher = new TextWatcher() {
            private CharSequence temp;
            private int editStart;
            private int editEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // s is the field's whole current text, not only the changed part, so
                // afterTextChanged sees the full content.
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Raw length decides the clear button, trimmed length decides commit. Example: "
                // " has length 2, so the clear button shows, but it trims to empty, so commit
                // stays disabled.
                if (null != temp && temp.length() > 0) {
                    if (et_name.getText().toString().trim().length() > 0) {
                        btn_commit.setClickable(true);
                        btn_commit.setBackgroundResource(R.drawable.btn_commit_selector);
                    } else {
                        btn_commit.setClickable(false);
                        btn_commit.setBackgroundResource(R.drawable.comit_disable);
                    }
                    ib_delete_phone.setVisibility(View.VISIBLE);
                } else {
                    btn_commit.setClickable(false);
                    btn_commit.setBackgroundResource(R.drawable.comit_disable);
                    ib_delete_phone.setVisibility(View.INVISIBLE);
                }

            }
        };
        et_name.addTextChangedListener(mPhoneWatcher);
        // The watcher is attached first so that prefilling from "name" runs it and sets both
        // buttons to match the stored value.
        et_name.setText(sp.getString("name", ""));
        // Covers an empty or blank stored name, so commit starts disabled even if no text change
        // was reported.
        if (et_name.getText().toString().trim().length() == 0) {
            btn_commit.setClickable(false);
            btn_commit.setBackgroundResource(R.drawable.comit_disable);
        }
    }

    public void cancel(View v) {
        finish();
    }

    public void commit(View v) {
        // The value checked and sent is trimmed, the same way the watcher tests it.
        final String name = et_name.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, "姓名不能为空", Toast.LENGTH_LONG).show();
        } else {
            if (NetUtils.isConnected(this)) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("field_name", "real_name");
                map.put("field_value", name);
                //制作签名原文
                String HH = "";
                //按键排序
                Map<String, String> mapFinluyou = MapSort.sortMapByKey(map);
                //转换成String
                for (Map.Entry<String, String> entry : mapFinluyou.entrySet()) {
                    // Pairs are joined as key=value with "&" in the order MapSort returns, and the
                    // empty check keeps a leading "&" off the first pair. With name Alice and keys
                    // in ascending order this gives "field_name=real_name&field_value=Alice",
                    // whose lowercase MD5 becomes the sign.
                    if (HH.equals("")) {
                        HH += entry.getKey() + "=" + entry.getValue();
                    } else {
                        HH += "&" + entry.getKey() + "=" + entry.getValue();
                    }
                }
                final String HuiHe = MD5Util.getMD5String(HH).toLowerCase();
                LogUtils.d("zzzzHH:" + HH);
                LogUtils.d("zzzz:" + HuiHe);
                // The JSON comes from the unsorted map; the signature covers the sorted key=value
                // text, not this JSON.
                String after = GsonUtil.mapToJson(map);
                final String afterencrypt;
                try {
                    //AES加密后再BASE64编码
                    String key = sp.getString("accept", "");
                    // Encrypted with the key stored under "accept", then Base64 encoded. If this
                    // throws, the exception is printed and no request is sent.
                    afterencrypt = Base64Utils.encode(AES.Encrypt(after, key));
                    LogUtils.d("zzzzAES:" + afterencrypt);
                    updateName(afterencrypt, HuiHe);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                PromptManager.showToastNoNetWork(this);
            }
        }
    }

    /**
     * Posts the encrypted payload and signature together with the shared form fields. The user
     * learns the outcome only through toasts and, on success, the screen closing.
     */
    private void updateName(final String afterencrypt, final String HuiHe) {
        stringRequest = new StringRequest(
                Request.Method.POST,
                "https://api.shop.example/gkd_1_3.php?s=/mine/modify",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        LogUtils.d("TAG2", s);
                        JsonParser parser = new JsonParser();
                        JsonObject json = parser.parse(s).getAsJsonObject();
                        // Every response is expected to carry "status" and "message"; status picks
                        // the branch below.
                        int code = json.get("status").getAsInt();
                        String message = json.get("message").getAsString();

                        Gson gson = new Gson();
                        if (code == 200) {
                            // On 200, "data" is decrypted with the key stored under "response" and
                            // its "token" replaces the stored one. A failure here is only printed,
                            // and the success steps below still run.
                            String s1 = json.get("data").getAsString();
                            try {
                                String decrypdata = new String(AES.Decrypt(s1, sp.getString("response", "")));
                                if (decrypdata != null) {
                                    JsonParser parser1 = new JsonParser();
                                    JsonObject json1 = parser1.parse(decrypdata).getAsJsonObject();

                                    SharedPreferences.Editor editor = sp.edit();
                                    editor.putString("token", json1.get("token").getAsString());
                                    editor.commit();

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            PromptManager.getInstance().dismissLoading();
                            UIUtils.showToast("修改成功");
                            SharedPreferences.Editor editor = sp.edit();
                            // Saves the field's trimmed text as "name", which initView reads the
                            // next time this screen opens.
                            editor.putString("name", et_name.getText().toString().trim());
                            editor.commit();
                            finish();
                        } else if (code == 400) {
                            PromptManager.getInstance().dismissLoading();
                            UIUtils.showToast(message);
                        } else if (code == 401) {
                            // A 401 logs the user out through LogoutUtils before the server
                            // message is shown.
                            LogoutUtils.logout(UpdateNameActivity.this, true);
                            PromptManager.getInstance().dismissLoading();
                            UIUtils.showToast(message);
                        } else {
                            PromptManager.getInstance().dismissLoading();
                            UIUtils.showToast(message);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network and server errors only dismiss the loading prompt; no message is
                        // shown.
                        PromptManager.getInstance().dismissLoading();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // Volley calls getParams when it builds the form body, so the user id and token
                // are read from sp at that moment.
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("client", "android");
                map.put("version", "1.0");
                map.put("params", afterencrypt);
                map.put("id", sp.getString("user_id", ""));
                map.put("token", sp.getString("token", ""));
                map.put("sign", HuiHe);

                return map;
            }

        };
        //适当设置超时时间
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
        // The retry policy set just above means a 30,000 ms timeout, zero retries and a 1.0
        // backoff, so a timeout reaches the error listener after a single attempt.
        mQueue.add(stringRequest);
    }

}
