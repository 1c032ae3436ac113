/*
 * Loads the current shop's safety devices and shows them in a ListView; tapping a row opens
 * MainVedio2Activity with that device's SafetyListBean. onCreate calls initView before getSafety,
 * because the response handler fills the list and sets the adapter. getSafety signs the shop_id
 * parameter with an MD5 of its sorted key=value string, AES-encrypts its JSON with the stored
 * "accept" key and passes both to getSafetyN. getSafetyN posts them with the stored user id and
 * token. On status 200 it decrypts the data field with the stored "response" key, rebuilds the
 * list and saves the returned token; status 401 logs the user out.
 */
package com.pelneFen.shopgkd.activity.shop;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.activity.base.BaseActivity;
import com.pelneFen.shopgkd.adapter.SafetyListAdapter;
import com.pelneFen.shopgkd.aes.AES;
import com.pelneFen.shopgkd.bean.SafetyListBean;
import com.pelneFen.shopgkd.net.NetUtils;
import com.pelneFen.shopgkd.rsa.Base64Utils;
import com.pelneFen.shopgkd.utils.GsonUtil;
import com.pelneFen.shopgkd.utils.LogUtils;
import com.pelneFen.shopgkd.utils.LogoutUtils;
import com.pelneFen.shopgkd.utils.MD5Util;
import com.pelneFen.shopgkd.utils.MapSort;
import com.pelneFen.shopgkd.utils.PromptManager;
import com.pelneFen.shopgkd.utils.UIUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @功能 安全防护列表
 */
public class SafetyListActivity extends BaseActivity {

    private ProgressDialog pd;
    private ListView listView;
    /**
     * Backing list for the adapter, created in initView; click positions index straight into it.
     */
    private List<SafetyListBean> mSafetyList;
    private SafetyListAdapter safetyListAdapter;
    private StringRequest stringRequest;
    private RequestQueue mQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safety_list);
        sp = getSharedPreferences("sp", Context.MODE_PRIVATE);
        // Must exist before getSafety runs, because getSafetyN adds its request to it.
        mQueue = Volley.newRequestQueue(this);
        initTitle();
        initView();
        getSafety();
    }

    @Override
    public void rightClick() {
    }

    public void initTitle() {
        hideTitle();
    }

    public void initView() {
        listView = (ListView) findViewById(R.id.lv_safety);
        mSafetyList = new ArrayList<>();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SafetyListActivity.this, MainVedio2Activity.class);
                // The tapped position indexes mSafetyList, the same list the adapter displays.
                intent.putExtra("safeDevice", (Serializable) mSafetyList.get(position));
                startActivity(intent);
            }
        });
    }

    public void getSafety() {
        if (NetUtils.isConnected(SafetyListActivity.this)) {
            Map<String, String> map = new HashMap<>();
            // A missing shop_id falls back to an empty string.
            map.put("shop_id", sp.getString("shop_id", ""));
            String result2 = "";
            // Builds the signing string from pairs in key order joined by &; with only shop_id it
            // is e.g. shop_id=12, and that string's lowercase MD5 becomes the sign field.
            Map<String, String> sortedParams = MapSort.sortMapByKey(map);
            for (Map.Entry<String, String> entry : sortedParams.entrySet()) {
                if (result2.equals("")) {
                    result2 += entry.getKey() + "=" + entry.getValue();
                } else {
                    result2 += "&" + entry.getKey() + "=" + entry.getValue();
                }
            }
            String md5 = MD5Util.getMD5String(result2).toLowerCase();
            LogUtils.d("zzzzHH:" + result2);
            LogUtils.d("zzzz:" + md5);
            String result = GsonUtil.mapToJson(map);
            try {
                // The AES key is the preference value "accept"; if encryption throws, the error is
                // only printed, no request is sent and nothing is shown.
                byte[] encryptResult = AES.Encrypt(result, sp.getString("accept", ""));
                String afterencrypt = Base64Utils.encode(encryptResult);
                LogUtils.d("zzzzAES:" + afterencrypt);
                getSafetyN(afterencrypt, md5);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            PromptManager.showToastNoNetWork(SafetyListActivity.this);
        }
    }

    public void cancel(View view) {
        finish();
    }

    /**
     * Posts the encrypted params and sign; the response handler updates mSafetyList, the adapter
     * and the stored token.
     */
    private void getSafetyN(final String afterencrypt, final String sign) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/gkd_1_3.php?s=/guest/device",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtils.d("TAG2", response);
                        JsonObject jo;
                        int status;
                        String message;
                        // A body that is not JSON, or lacks status or message, dismisses the
                        // dialog and stops here.
                        try {
                            jo = new JsonParser().parse(response).getAsJsonObject();
                            status = jo.get("status").getAsInt();
                            message = jo.get("message").getAsString();
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                            PromptManager.getInstance().dismissLoading();
                            return;
                        }
                        Gson gson = new Gson();
                        if (status == 200) {
                            // data is an encrypted string, decrypted with the "response"
                            // preference key into JSON carrying lists and token.
                            String result = jo.get("data").getAsString();
                            try {
                                String sr = new String(
                                        AES.Decrypt(result, sp.getString("response", "")));
                                if (sr != null) {
                                    String resultt = sr;
                                    String stringwithoutE = resultt.replace("\\/", "/");

                                    JsonObject listsJson = new JsonParser().parse(stringwithoutE).getAsJsonObject();
                                    JsonArray ja = listsJson.get("lists").getAsJsonArray();
                                    // Cleared before refilling so a repeated load does not
                                    // duplicate entries.
                                    mSafetyList.clear();
                                    if (!ja.isJsonNull()) {
                                        for (JsonElement o : ja) {
                                            // 解析 safetyListBean
                                            SafetyListBean safetyListBean = gson.fromJson(o, SafetyListBean.class);
                                            mSafetyList.add(safetyListBean);
                                        }
                                        // A new adapter is built each load rather than notifying
                                        // an existing one.
                                        safetyListAdapter = new SafetyListAdapter(SafetyListActivity.this,
                                                mSafetyList);
                                        listView.setAdapter(safetyListAdapter);
                                    }
                                    // The token from the decrypted body replaces the stored value
                                    // that getParams sends, so the next request carries it; commit
                                    // writes it synchronously.
                                    SharedPreferences.Editor editor = sp.edit();
                                    editor.putString("token", listsJson.get("token").getAsString());
                                    editor.commit();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Reached even when decryption or parsing failed, because those
                            // exceptions are caught above.
                            PromptManager.getInstance().dismissLoading();
                        } else if (status == 400) {
                            PromptManager.getInstance().dismissLoading();
                            UIUtils.showToast(message);
                        } else if (status == 401) {
                            // On 401 the logout runs before the server message is shown.
                            LogoutUtils.logout(SafetyListActivity.this, true);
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
                        // A network failure only dismisses the dialog; the list keeps its earlier
                        // contents.
                        PromptManager.getInstance().dismissLoading();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("client", "android");
                map.put("version", "1.0");
                map.put("params", afterencrypt);
                map.put("id", sp.getString("user_id", ""));
                map.put("token", sp.getString("token", ""));
                map.put("sign", sign);
                return map;
            }
        };
        // Uses a 30-second timeout with no retries, so the request is not resent.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
        mQueue.add(stringRequest);
    }
}
