/*
 * Handles the screen shown after a demo shop application: its commit handler signs and
 * AES-encrypts the stored user id, then posts it with Volley. On a successful reply it decrypts
 * the payload, saves the first listed shop's id and name to shared preferences, and opens
 * MainActivity. The shared preferences object sp holds the user id, token, the request and
 * response AES keys, and the saved shop. onCreate must run first because it sets up sp and the
 * request queue that commit relies on.
 */
package com.pelneFen.shopgkd.activity.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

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
import com.pelneFen.shopgkd.activity.home.MainActivity;
import com.pelneFen.shopgkd.aes.AES;
import com.pelneFen.shopgkd.bean.ShopBean;
import com.pelneFen.shopgkd.net.NetUtils;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LoginNoShopApplySuccessActivity extends BaseActivity {

    private Button btn_commit;
    private ImageButton ib_delete_phone;
    /**
     * Created at the end of onCreate; applyDemoShop adds its request here, so commit only works
     * after onCreate.
     */
    private RequestQueue mQueue;
    private StringRequest stringRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_no_shop_success);
        // sp is shared with the response handler, which reads the "response" key from it and
        // writes shop_id and shop_name back into it.
        sp = this.getSharedPreferences("sp", Context.MODE_PRIVATE);
        initTitle();
        initView();
        mQueue = Volley.newRequestQueue(this);
    }


    @Override
    public void rightClick() {
    }


    /**
     * 设置标题栏
     */
    public void initTitle() {
        hideTitle();
    }

    public void initView() {
        btn_commit = (Button) findViewById(R.id.btn_commit);
    }

    /**
     * When there is no network connection this does nothing and shows no message.
     */
    public void commit(View view) {
        if (NetUtils.isConnected(this)) {
            //MD5加密
            Map<String, String> map = new HashMap<>();

            //获取当前登录的用户id
            map.put("id", sp.getString("user_id", ""));

            // Builds key=value pairs in sorted key order joined by "&"; with only the id entry and
            // a user id of 42 the string is "id=42", and its lowercase MD5 becomes the sign.
            String signStr = "";
            Map<String, String> temp = MapSort.sortMapByKey(map);    //按Key进行排序
            for (Map.Entry<String, String> entry : temp.entrySet()) {
                if (signStr.equals("")) {
                    signStr += entry.getKey() + "=" + entry.getValue();
                } else {
                    signStr += "&" + entry.getKey() + "=" + entry.getValue();
                }
            }

            String sign = MD5Util.getMD5String(signStr).toLowerCase();
            LogUtils.d("zzzzHH:" + signStr);
            LogUtils.d("zzzz:" + sign);

            //AES加密
            String params = GsonUtil.mapToJson(map);
            String afterencrypt = "";
            try {
                // The stored "accept" string is the AES key for the request. If encryption throws,
                // applyDemoShop is never called, so no loading dialog or request appears.
                String str = sp.getString("accept", "");
                afterencrypt = Base64Utils.encode(AES.Encrypt(params, str));
                LogUtils.d("zzzzAES:" + afterencrypt);
                applyDemoShop(afterencrypt, sign);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows a loading dialog, then posts the encrypted params and sign as form fields. Every
     * branch of the listeners dismisses that dialog.
     */
    private void applyDemoShop(final String afterencrypt, final String sign){
        PromptManager.getInstance().LodingDialog(this, "正在加载中……");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://shopapi.example/gkd_1_3.php?s=/mine/bind/demo",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtils.d("TAG2", response);
                        // Turns JSON-escaped slashes back into plain slashes before the reply is
                        // parsed.
                        String replace = response.replace("\\/", "/");
                        JsonParser parser = new JsonParser();
                        JsonObject asJsonObject = parser.parse(replace).getAsJsonObject();
                        int status = asJsonObject.get("status").getAsInt();
                        String message = asJsonObject.get("message").getAsString();
                        Gson gson = new Gson();
                        // A 200 status means success. A 400 only shows the server message, a 401
                        // also logs the user out, and any other status shows the message.
                        if (status == 200) {
                            String data = asJsonObject.get("data").getAsString();
                            String result = null;
                            try {
                                // The "data" field is decrypted with the stored "response" key, a
                                // different key from the one used for the request.
                                result = new String(AES.Decrypt(data, sp.getString("response", "")));
                                if (result != null) {
                                    LogUtils.d("result", result);
                                    List<ShopBean> myShopBeanList = new ArrayList<>();
                                    JsonParser parser1 = new JsonParser();
                                    JsonObject asJsonObject1 = parser1.parse(result).getAsJsonObject();
                                    JsonArray as = asJsonObject1.get("shop_list").getAsJsonArray();
                                    if (!as.isJsonNull()) {
                                        Iterator<JsonElement> iterator = as.iterator();
                                        while (iterator.hasNext()) {
                                            JsonElement next = iterator.next();
                                            ShopBean shopBean = gson.fromJson(next, ShopBean.class);
                                            myShopBeanList.add(shopBean);
                                        }
                                        //返回的列表中有店铺时，将第一个店铺的id和名称存下来
                                        if (myShopBeanList.size() > 0) {
                                            SharedPreferences.Editor edit = sp.edit();
                                            edit.putString("shop_id", "" + myShopBeanList.get(0).getId());
                                            edit.putString("shop_name", "" + myShopBeanList.get(0).getShop_name());
                                            edit.commit();
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                // A failed decrypt or parse is only printed. Execution still falls
                                // through to open MainActivity, leaving any previously saved
                                // shop_id and shop_name in place.
                                e.printStackTrace();
                            }

                            PromptManager.getInstance().dismissLoading();

                            Intent intent = new Intent(LoginNoShopApplySuccessActivity.this, MainActivity.class);
                            startActivity(intent);
                            // finish removes this screen, so pressing back from MainActivity does
                            // not return here.
                            finish();
                        } else if (status == 400) {
                            PromptManager.getInstance().dismissLoading();
                            UIUtils.showToast(message);
                        } else if (status == 401) {
                            // Logout runs before the toast, so the server message is still shown
                            // after the session is cleared.
                            LogoutUtils.logout(LoginNoShopApplySuccessActivity.this, true);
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
                // A network or timeout failure closes the dialog without telling the user
                // anything.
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

        //设置超时和重试
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));

        mQueue.add(stringRequest);
    }
}
