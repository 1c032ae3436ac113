/*
 * Lets a signed-in user change their password. Three fields (old password, new password and
 * confirmation) must all hold text before the commit button is enabled. commit checks the new
 * password locally, hashes both passwords, signs and encrypts them and hands the result to
 * updatePassword. On a 200 response the returned token is stored, "isLogin" is set to false and
 * the user is logged out so they must sign in again with the new password. Any other status only
 * shows the server's message, and 401 also logs the user out.
 */
package com.pelneFen.shopgkd.activity.my;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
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
import com.pelneFen.shopgkd.utils.RegexUtil;
import com.pelneFen.shopgkd.utils.UIUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：修改密码
 */
public class UpdatePasswordActivity extends BaseActivity {

    /**
     * Old password, confirmation and new password fields. Each one has its own watcher, and every
     * watcher checks all three.
     */
    private EditText et_register_password, et_register_password_confic, et_register_new_password;

    private Button btn_commit;

    private StringRequest stringRequest;
    private ProgressDialog pd;
    private com.android.volley.RequestQueue mQueue;
    private TextView tv_hint;
    private String auth_token, phone;
    private ImageButton ib_delete_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_update_password);
        // These preferences supply the encryption keys, user id and token, and later receive the
        // new token and the cleared login flag.
        sp = getSharedPreferences("sp", MODE_PRIVATE);

        getIntent();

        initTitle();
        initView();
        mQueue = Volley.newRequestQueue(this);

    }

    public void initView() {
        et_register_new_password = findViewById(R.id.et_register_new_password);
        et_register_password = findViewById(R.id.et_register_password);
        et_register_password_confic = findViewById(R.id.et_register_password_confi);
        btn_commit = findViewById(R.id.btn_commit);
        tv_hint = findViewById(R.id.tv_hint);


        //原密码的监听器
        TextWatcher mRegisterPasswordWatcher = new TextWatcher() {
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
                // Commit is enabled only when the edited field is non-empty and all three fields
                // have non-blank trimmed text. Example: old "abc123", new "abc1234", confirmation
                // still empty gives disabled.
                if (null != temp && temp.length() > 0) {
                    if (et_register_password.getText().toString().trim().length() > 0 &&
                            et_register_password_confic.getText().toString().trim().length() > 0 &&
                            et_register_new_password.getText().toString().trim().length() > 0) {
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
        // The same rule is attached to each field, so an edit in any one of them re-evaluates the
        // state of all three.
        et_register_password.addTextChangedListener(mRegisterPasswordWatcher);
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
                // Same rule as the old-password watcher, run on edits to the confirmation field.
                if (null != temp && temp.length() > 0) {
                    if (et_register_password.getText().toString().trim().length() > 0 &&
                            et_register_password_confic.getText().toString().trim().length() > 0 &&
                            et_register_new_password.getText().toString().trim().length() > 0) {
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
        TextWatcher mRegisterNewPasswordWatcher = new TextWatcher() {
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
                // Same rule again, run on edits to the new-password field.
                if (null != temp && temp.length() > 0) {
                    if (et_register_password.getText().toString().trim().length() > 0 &&
                            et_register_password_confic.getText().toString().trim().length() > 0 &&
                            et_register_new_password.getText().toString().trim().length() > 0) {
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
        et_register_new_password.addTextChangedListener(mRegisterNewPasswordWatcher);

        // Fields start empty and no watcher has run yet, so commit is disabled here.
        btn_commit.setClickable(false);
        btn_commit.setBackgroundResource(R.drawable.comit_disable);
    }

    @Override
    public void rightClick() {

    }

    public void initTitle() {
        hideTitle();
    }

    public void cancel(View v) {
        finish();
    }

    public void commit(View v) {
        String	password = et_register_password.getText().toString().trim();
        String	new_password = et_register_new_password.getText().toString().trim();
        String password_config = et_register_password_confic.getText().toString().trim();
        // The checks run in order and only the first failure is shown: mismatch, then a length
        // under 6, then RegexUtil.isPassword. Example: new and confirmation both "abc12" match,
        // but length 5 gives the second hint.
        if(!new_password.equals(password_config)){
            tv_hint.setVisibility(View.VISIBLE);
            tv_hint.setText(R.string.input_error);
        }else if(new_password.length() < 6){
            tv_hint.setVisibility(View.VISIBLE);
            tv_hint.setText("密码不得少于6位数");
        }else if(!RegexUtil.isPassword(new_password)){
            tv_hint.setVisibility(View.VISIBLE);
            // RegexUtil.isPassword decides the character rule that this hint describes.
            tv_hint.setText("密码须为字母、数字、下划线中的最少两种组合");
        }else{
            // The old password is not checked here; only the server can reject it, which arrives
            // as a non-200 status.
            if (NetUtils.isConnected(this)) {
                Map<String, String> map = new HashMap<String, String>();
                // Both passwords go out as lowercase MD5 hex, so the signature and the encrypted
                // JSON carry hashes, not the typed text.
                map.put("old_password", MD5Util.getMD5String(password).toLowerCase());
                map.put("new_password",  MD5Util.getMD5String(new_password).toLowerCase());
                //制作签名原文
                String HH = "";
                //按键排序
                Map<String, String> mapFinluyou = MapSort.sortMapByKey(map);
                //转换成String
                for (Map.Entry<String, String> entry : mapFinluyou.entrySet()) {
                    // Same key=value joining as the signature text above. With keys in ascending
                    // order this gives "new_password=<hash>&old_password=<hash>", whose lowercase
                    // MD5 becomes the sign.
                    if (HH.equals("")) {
                        HH += entry.getKey() + "=" + entry.getValue();
                    } else {
                        HH += "&" + entry.getKey() + "=" + entry.getValue();
                    }
                }
                final String HuiHe = MD5Util.getMD5String(HH).toLowerCase();
                LogUtils.d("zzzz:" + HuiHe);
                String after = GsonUtil.mapToJson(map);
                final String afterencrypt;
                try {
                    //AES加密后再BASE64编码
                    String key = sp.getString("accept", "");
                    // Encrypted with the key stored under "accept", then Base64 encoded. If this
                    // throws, the exception is printed and no request is sent.
                    afterencrypt = Base64Utils.encode(AES.Encrypt(after, key));
                    LogUtils.d("zzzzAES:" + afterencrypt);

                    updatePassword(afterencrypt, HuiHe);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                PromptManager.showToastNoNetWork(this);
            }
        }

    }

    private void updatePassword(final String afterencrypt, final String HuiHe) {
        // The loading dialog opens before the request, and every response branch and the error
        // listener dismiss it.
        PromptManager.getInstance().LodingDialog(this, "正在加载中……");
        stringRequest = new StringRequest(
                Request.Method.POST,
                "https://api.shop.example/gkd_1_3.php?s=/mine/modify/password",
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
                            String s1 = json.get("data").getAsString();
                            try {
                                // On 200, "data" is decrypted with the key stored under "response"
                                // and its "token" replaces the stored one. A failure here is only
                                // printed, and the logout steps below still run.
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
                            UIUtils.showToast("账号信息变更，请重新登录");
                            SharedPreferences.Editor editor = sp.edit();
                            // The cleared login flag is committed before LogoutUtils.logout runs,
                            // so the user is treated as signed out once logout takes over.
                            editor.putBoolean("isLogin", false);
                            editor.commit();
                            LogoutUtils.logout(UpdatePasswordActivity.this, true);
                        } else if (code == 400) {
                            PromptManager.getInstance().dismissLoading();
                            UIUtils.showToast(message);
                        } else if (code == 401) {
                            // A 401 logs the user out before the server message is shown, the same
                            // as in the success path but without the login flag change.
                            LogoutUtils.logout(UpdatePasswordActivity.this, true);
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
                        // Network and server errors only dismiss the loading dialog; no message is
                        // shown and the fields keep their text.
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
        // backoff, so a timeout reaches the error listener after one attempt.
        mQueue.add(stringRequest);
    }

}
