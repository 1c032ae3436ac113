/*
 * Lists the shop's safety devices and opens a video screen for the tapped one. onViewCreated sets
 * up preferences, the Volley queue and EventBus. getSafety then signs and encrypts the shop_id,
 * and getSafetyN posts it. The lists array in the reply fills mSafetyList, which backs both the
 * adapter and the click handler. The stored token is replaced after each decrypted 200 reply, and
 * the list is fetched again whenever a "changeshopname" String event arrives.
 */
package com.pelneFen.shopgkd.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.pelneFen.shopgkd.activity.shop.MainVedio2Activity;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SafetyFragment extends Fragment {

    private ListView listView;
    private SharedPreferences sp;
    private RequestQueue mQueue;
    /**
     * Shared by the adapter and the item click handler, so list-view positions index straight into
     * it; it is cleared and refilled on each successful reply.
     */
    private List<SafetyListBean> mSafetyList;
    private SafetyListAdapter safetyListAdapter;
    private ProgressDialog pd;
    private StringRequest stringRequest;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        View view=inflater.inflate(R.layout.activity_safety_list,container,false);
        listView = (ListView) view.findViewById(R.id.lv_safety);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Same "sp" preferences file MineFragment uses, holding shop_id, user_id, token and the
        // two cipher keys.
        sp =getActivity().getSharedPreferences("sp",getActivity().MODE_PRIVATE);
        mQueue= Volley.newRequestQueue(getActivity());
        // Guarded so a view recreated while the instance is still registered does not register
        // twice; unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initView must run before getSafety so mSafetyList exists when the reply handler clears
        // and fills it.
        initView();
        getSafety();


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void initView(){

            mSafetyList = new ArrayList<>();
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(getActivity(), MainVedio2Activity.class);
                    // Passes the tapped bean as the "safeDevice" extra. The position maps to
                    // mSafetyList because the adapter is built over that same list.
                    intent.putExtra("safeDevice", (Serializable) mSafetyList.get(position));
                    startActivity(intent);
                }
            });

    }



    public void getSafety(){

        if (NetUtils.isConnected(getActivity())) {
            Map<String, String> params = new HashMap<>();
            // shop_id is the only signed field; an unset shop_id is sent as an empty string.
            params.put("shop_id", sp.getString("shop_id",""));
            String key = "";
            //得到Params排序后
            Map<String, String> map = MapSort.sortMapByKey(params);
            for (Map.Entry entry : map.entrySet()) {
                if (key.equals("")) {
                    key += entry.getKey() + "=" + entry.getValue();
                } else {
                    key += "&" + entry.getKey() + "=" + entry.getValue();
                }
            }
            String sign = MD5Util.getMD5String(key).toLowerCase();
            LogUtils.d("zzzzHH:" + key);
            LogUtils.d("zzzz:" + sign);

            // The same params map becomes JSON, is encrypted with the "accept" key and
            // Base64-encoded; a failure is only logged, so no request goes out.
            String json = GsonUtil.mapToJson(params);
            //加密
            try {
                String afterencrypt = Base64Utils.encode(AES.Encrypt(json, sp.getString("accept","")));//加密后的字符串
                LogUtils.d("zzzzAES:" + afterencrypt);
                getSafetyN(afterencrypt, sign);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            PromptManager.showToastNoNetWork(getActivity());
        }
    }

    private void getSafetyN(final String afterencrypt, final String sign) {
        final StringRequest stringRequest2 = new StringRequest(Request.Method.POST, "https://shop-api.example/gkd_1_3.php?s=/guest/device", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.d("TAG2", response);
                JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();

                int status = jsonObject.get("status").getAsInt();
                String message = jsonObject.get("message").getAsString();

                Gson gson = new Gson();
                if (status == 200) {
                    String data = jsonObject.get("data").getAsString();

                    //jsonobject转对象,data数据解密
                    try {
                        // Decrypts with the key stored under "response", not the "accept" key used
                        // for sending.
                        String decryptResult = AES.Decrypt(data, sp.getString("response", ""));
                        //将byte[]转为string类型
                        String result = new String(decryptResult);
                        if (result!=null) {
                            LogUtils.d("SSSresult", result);
                            //反转义
                            String jsonres = result.replace("\\/", "/");
                            JsonObject jsonObject2 = new JsonParser().parse(jsonres).getAsJsonObject();

                            // The decrypted object holds the device array under lists and a new
                            // token.
                            JsonArray lists = jsonObject2.get("lists").getAsJsonArray();

                            // Cleared before the refill so that fetching again replaces the list
                            // instead of appending to it.
                            mSafetyList.clear();

                            if (!lists.isJsonNull()) {
                                for (JsonElement rEntity : lists) {
                                    SafetyListBean object = gson.fromJson(rEntity, SafetyListBean.class);
                                    mSafetyList.add(object);
                                }


                                // A new adapter over mSafetyList is set on each reply instead of
                                // notifying an existing one.
                                safetyListAdapter = new SafetyListAdapter(getActivity(),mSafetyList);
                                listView.setAdapter(safetyListAdapter);


                                SharedPreferences.Editor edit = sp.edit();
                                // The token is saved in both branches because the next request's
                                // getParams sends whatever token is stored.
                                edit.putString("token", jsonObject2.get("token").getAsString());
                                edit.commit();

                            } else {
                                SharedPreferences.Editor edit = sp.edit();
                                edit.putString("token", jsonObject2.get("token").getAsString());
                                edit.commit();

                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Dismissed after any status-200 reply, even when decryption or parsing threw.
                    PromptManager.getInstance().dismissLoading();
                } else if (status == 400) {     //请求错误
                    PromptManager.getInstance().dismissLoading();
                    UIUtils.showToast(message);
                } else if (status == 401) {    // 如果401 跳到登录界面
                    // Status 401 logs the user out through LogoutUtils before the message is
                    // shown.
                    LogoutUtils.logout(getActivity(), true);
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
                // Network errors and timeouts only dismiss the loading prompt, and the previous
                // list stays on screen.
                PromptManager.getInstance().dismissLoading();
            }
        }) {
            //重写getParams，设置POST请求参数
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Read by Volley at send time, so the newest stored token and user_id go into the
                // body.
                Map<String, String> params = new HashMap<>();
                params.put("client", "android");
                params.put("version", "1.0");
                params.put("params",afterencrypt);
                params.put("id",sp.getString("user_id",""));
                params.put("token",sp.getString("token",""));
                params.put("sign",sign);
                return params;
            }
        };
        // A 30-second timeout, zero retries and a backoff multiplier of 1.0, so a failed request
        // is not resent.
        stringRequest2.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
        mQueue.add(stringRequest2);
    }




    @Subscribe   //订阅事件的方法,eventbus订阅器
    public void changeshopname(String etShop) {
        // A shop change triggers a new fetch, which reads shop_id from preferences again.
        if (etShop.equals("changeshopname")) {
            getSafety();
        }
    }


}
