/*
 * Shows the signed-in user's notification list in a ListView and reloads it on pull-to-refresh or
 * when the string "message" is posted on EventBus. Each load builds paging parameters for the
 * stored org_id, signs them with an MD5 digest, and encrypts them as JSON with AES and Base64. It
 * then POSTs them through a Volley queue. The reply's status code decides between decrypting and
 * showing the list, showing a toast, or logging out on 401. sp and org_id are shared state read on
 * each load.
 */
package com.pelneFen.shopgkd.activity.home;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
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
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.activity.base.BaseActivity;
import com.pelneFen.shopgkd.adapter.MessageAdapter;
import com.pelneFen.shopgkd.aes.AES;
import com.pelneFen.shopgkd.bean.MessageBean;
import com.pelneFen.shopgkd.bean.MessageItemBean;
import com.pelneFen.shopgkd.rsa.Base64Utils;
import com.pelneFen.shopgkd.utils.GsonUtil;
import com.pelneFen.shopgkd.utils.LogUtils;
import com.pelneFen.shopgkd.utils.LogoutUtils;
import com.pelneFen.shopgkd.utils.MD5Util;
import com.pelneFen.shopgkd.utils.MapSort;
import com.pelneFen.shopgkd.utils.PromptManager;
import com.pelneFen.shopgkd.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import elledor.zsw.baselibrary.util.SPUtils;
import elledor.zsw.baselibrary.util.klog.KLog;

public class MessageActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private ListView list_message;
    private RequestQueue mQueue;
    /**
     * Replaced wholesale by each successful load rather than appended to, so the list shows only
     * the latest first page.
     */
    private List<MessageItemBean> messageItemBeen = new ArrayList<>();
    private MessageAdapter adapter;
    private SwipeRefreshLayout bg_normal;
    private SharedPreferences sp;
    /**
     * Refreshed from SPUtils by initdata, so a pull-to-refresh picks up a changed organisation.
     */
    private String org_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutView(R.layout.activity_message);
        hideTitle();
        // initview must run first because initdata and loadDate use bg_normal, sp and mQueue,
        // which initview assigns.
        initview();
        initdata();
    }

    /**
     * Public with a View parameter so it can act as a click handler; it only closes the screen.
     */
    public void cancel(View view) {
        finish();
    }

    private void initview() {
        list_message = (ListView) findViewById(R.id.list_message);
        bg_normal = (SwipeRefreshLayout) findViewById(R.id.bg_normal);
        bg_normal.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        bg_normal.setOnRefreshListener(this);
        sp = getSharedPreferences("sp", MODE_PRIVATE);
        mQueue = Volley.newRequestQueue(this);
        // Registration lets refreshdate receive posted strings; it is undone in onDestroy so the
        // finished activity no longer gets events.
        EventBus.getDefault().register(this);
    }

    private void initdata() {
        org_id = (String) SPUtils.get(this, "org_id", "");
        KLog.d(sp.getString("user_id", ""));
        // Hides the refresh spinner right away, before the request is sent, so the spinner does
        // not wait for the response.
        bg_normal.setRefreshing(false);
        loadDate();
    }


    private void loadDate() {
        Map<String, String> map = new HashMap<>();
        map.put("org_id", org_id);
        map.put("page", "1");
        map.put("limit", "100");
        String sign2 = "";
        // The signature string follows the iteration order of the map returned here, so both sides
        // must agree on key order for the sign to match.
        Map<String, String> map2 = MapSort.sortMapByKey(map);
        for (Map.Entry<String, String> entry : map2.entrySet()) {
            // Only the first pair goes in without a leading ampersand, so entries a=1 then b=2
            // join as "a=1&b=2".
            if (sign2.equals("")) {
                sign2 += entry.getKey() + "=" + entry.getValue();
            } else {
                sign2 += "&" + entry.getKey() + "=" + entry.getValue();
            }
        }
        // The sign covers the plain parameters, not the encrypted payload sent beside it.
        String sign = MD5Util.getMD5String(sign2).toLowerCase();
        String result = GsonUtil.mapToJson(map);
        try {
            String accept = (String) SPUtils.get(this, "accept", "");
            // The JSON body is AES-encrypted with the stored "accept" value and then
            // Base64-encoded into the params field.
            String afterencrypt = Base64Utils.encode(AES.Encrypt(result, accept));
            getMessageData(afterencrypt, sign);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

    }

    private void getMessageData(final String afterencrypt, final String sign) {
        StringRequest stringRequest2 = new StringRequest(Request.Method.POST, "https://shop-server.example/gkd_1_3.php?s=/admin/natification", new
                Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        LogUtils.d("TAG2", response);
                        JsonObject obj = new JsonParser().parse(response).getAsJsonObject();
                        int status = obj.get("status").getAsInt();
                        String message = obj.get("message").getAsString();
                        Gson gson = new Gson();
                        // Only 200 carries encrypted data; every other status shows the server
                        // message, and 401 also logs the user out first.
                        if (status == 200) {
                            String data = obj.get("data").getAsString();
                            try {
                                // Decrypts with the "response" value from sp, which differs from
                                // the "accept" value used to encrypt the request; a null result
                                // leaves the list unchanged.
                                String result2 = AES.Decrypt(data, sp.getString("response", ""));
                                if (result2 != null) {
                                    KLog.json(result2);
                                    MessageBean messageBean = gson.fromJson(result2, MessageBean.class);
                                    messageItemBeen = messageBean.getLists();
                                    LogUtils.d("result", messageItemBeen.toString());
                                    // A new adapter is built on every load instead of notifying
                                    // the old one.
                                    adapter = new MessageAdapter(MessageActivity.this, messageItemBeen);
                                    list_message.setAdapter(adapter);
                                }
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        } else if (status == 400) {
                            PromptManager.getInstance().dismissLoading();
                            UIUtils.showToast(message);
                        } else if (status == 401) {
                            LogoutUtils.logout(MessageActivity.this, true);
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
                PromptManager.getInstance().dismissLoading();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("client", "android");
                map.put("version", "1.0.0");
                map.put("params", afterencrypt);
                map.put("id", sp.getString("user_id", ""));
                map.put("token", sp.getString("token", ""));
                map.put("sign", sign);
                return map;
            }
        };
        // A 30-second timeout with zero retries means the POST is sent only once per load.
        stringRequest2.setRetryPolicy(new
                DefaultRetryPolicy(30000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mQueue.add(stringRequest2);
    }

    @Override
    public void rightClick() {
    }

    /**
     * Receives every String posted on the default bus; only "message" triggers a reload, and other
     * strings are ignored.
     */
    @Subscribe
    public void refreshdate(String s) {
        if (s.equals("message")) {
            loadDate();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Pull-to-refresh reruns initdata, which rereads org_id before loading again.
     */
    @Override
    public void onRefresh() {
        initdata();
    }
}
