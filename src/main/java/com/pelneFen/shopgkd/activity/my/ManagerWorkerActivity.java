/*
 * Shows the current shop's staff in a swipe list and lets the user unbind a worker by swiping a
 * row. onCreate loads the stored preferences and a Volley queue and builds the list, then
 * getWorker signs and encrypts the query and hands it to getWorkerList, whose response fills
 * myWorkerBeanList and creates the adapter. A swipe action builds a second signed, encrypted
 * request, and on success unBind removes that worker from the same list. Both requests share one
 * signing scheme, the post body built in getParams, and the stored token, which getWorkerList
 * overwrites with the one the server returns.
 */
package com.pelneFen.shopgkd.activity.my;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.activity.base.BaseActivity;
import com.pelneFen.shopgkd.adapter.WorkerAdapter;
import com.pelneFen.shopgkd.aes.AES;
import com.pelneFen.shopgkd.bean.WorkerBean;
import com.pelneFen.shopgkd.net.NetUtils;
import com.pelneFen.shopgkd.rsa.Base64Utils;
import com.pelneFen.shopgkd.utils.DensityUtil;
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

public class ManagerWorkerActivity extends BaseActivity {

    /**
     * Created only when a list response arrives; unBind calls notifyDataSetChanged on it after
     * removing a worker.
     */
    private WorkerAdapter workerAdapter;
    private StringRequest stringRequest;
    private RequestQueue mQueue;
    private ImageButton ib_delete_phone;
    private TextView main_manage;
    private SwipeMenuListView lv_list;
    private SwipeMenuCreator creator;
    /**
     * Backing list shared by the adapter and the swipe handler; swipe positions index straight
     * into it.
     */
    private List<WorkerBean> myWorkerBeanList;
    private Button btn_commit;
    private ProgressDialog pd;

    /**
     * Order matters here: sp and mQueue must be set before getWorker runs, and initView must
     * create lv_list and myWorkerBeanList before the list response can fill them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_worker);
        //获去共享参数
        sp = getSharedPreferences("sp", Context.MODE_PRIVATE);
        mQueue = Volley.newRequestQueue(this);
        initTitle();
        initView();
        getWorker();
    }

    @Override
    public void rightClick() {

    }

    public void manage(View view) {

    }

    /**
     * Opens MyShopAddActivity; the staff list here is loaded only from onCreate, since onResume
     * just calls super.
     */
    public void addShop(View view)
    {
        Intent intent =new Intent(this,MyShopAddActivity.class);
        startActivity(intent);
    }
    /**
     * Builds the list query for the stored shop_id, asking for page 1 with up to 1000 entries and
     * is_valid set to 1, so the staff list comes back in one response. With no network it only
     * shows a toast.
     */
    public void getWorker() {
        if (NetUtils.isConnected(this)) {
            final Map<String, String> map = new HashMap<String, String>();

            map.put("shop_id", sp.getString("shop_id", ""));
            map.put("page", "1");
            map.put("limit", "1000");
            map.put("is_valid", "1");
            String signStr = "";
            // The signature covers the same pairs that are encrypted below, joined in key order.
            // If MapSort returns ascending keys, the string becomes
            // is_valid=1&limit=1000&page=1&shop_id=<shop id>.
            Map<String, String> map1 = MapSort.sortMapByKey(map);//按Key进行排序
            // The first pair is written without a leading ampersand and each later pair gets one,
            // so the string has no separator at either end.
            for (Map.Entry<String, String> entry : map1.entrySet()) {
                //拼接签名
                if (signStr.equals("")) {
                    signStr += entry.getKey() + "=" + entry.getValue();
                } else {
                    signStr += "&" + entry.getKey() + "=" + entry.getValue();
                }
            }

            // Lower-cased so the hex digest always has one case, whatever case MD5Util returns.
            String sign = MD5Util.getMD5String(signStr).toLowerCase();

            LogUtils.d("zzzzHH:" + signStr);
            LogUtils.d("zzzz:" + sign);

            // The unsorted map is turned into the JSON payload; only the signature depends on key
            // order.
            String result = GsonUtil.mapToJson(map);

            try {
                // The payload is AES-encrypted with the stored accept value and Base64-encoded,
                // then sent along with the signature. Any exception here is only printed, and no
                // request is queued.
                String shopAES = Base64Utils.encode(AES.Encrypt(result, sp.getString("accept", "")));
                LogUtils.d("zzzzshopAES:" + shopAES);
                getWorkerList(shopAES, sign);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            PromptManager.showToastNoNetWork(this);
        }
    }

    /**
     * Sets up the swipe list with one unbind action per row; the list shows nothing until
     * getWorkerList sets an adapter.
     */
    public void initView() {

        lv_list = (SwipeMenuListView) findViewById(R.id.lv_list);
        myWorkerBeanList = new ArrayList<>();

        creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {

                // Only one menu item is added, so index 0 in the click handler always means
                // unbind.
                SwipeMenuItem unBindItem = new SwipeMenuItem(
                        getApplicationContext());
                unBindItem.setBackground(R.color.main_center_color);
                // set item width
                unBindItem.setWidth(DensityUtil.dip2px(ManagerWorkerActivity.this, 60));
                unBindItem.setTitle("解绑");
                unBindItem.setTitleSize(16);
                unBindItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(unBindItem);
            }
        };

        lv_list.setMenuCreator(creator);
        lv_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:

                        if (NetUtils.isConnected(ManagerWorkerActivity.this)) {
                            // The unbind request carries only shop_id and the worker's id, and is
                            // signed and encrypted the same way as the list query.
                            final Map<String, String> map = new HashMap<String, String>();

                            map.put("shop_id", sp.getString("shop_id", ""));
                            // The worker is found by the swiped row position in myWorkerBeanList,
                            // which is the same list the adapter shows.
                            map.put("user_id", myWorkerBeanList.get(position).getId());
                            String signStr = "";
                            Map<String, String> map1 = MapSort.sortMapByKey(map);//按Key进行排序
                            for (Map.Entry<String, String> entry : map1.entrySet()) {
                                //拼接签名
                                if (signStr.equals("")) {
                                    signStr += entry.getKey() + "=" + entry.getValue();
                                } else {
                                    signStr += "&" + entry.getKey() + "=" + entry.getValue();
                                }
                            }

                            String sign = MD5Util.getMD5String(signStr).toLowerCase();

                            LogUtils.d("zzzzHH:" + signStr);
                            LogUtils.d("zzzz:" + sign);

                            String result = GsonUtil.mapToJson(map);
                            try {
                                String AES = Base64Utils.encode(com.pelneFen.shopgkd.aes.AES.Encrypt(result, sp.getString("accept", "")));
                                LogUtils.d("zzzzAES:" + AES);
                                // The bean itself is passed, so the success handler removes this
                                // object rather than whatever sits at the position by then.
                                unBind(AES, sign, myWorkerBeanList.get(position));

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            PromptManager.showToastNoNetWork(ManagerWorkerActivity.this);
                        }

                        break;
                }
                return false;
            }
        });

        lv_list.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

            @Override
            public void onSwipeStart(int position) {
                // swipe start
            }

            @Override
            public void onSwipeEnd(int position) {
                // swipe end
            }
        });


        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    /**
     * hideTitle comes from BaseActivity; rightClick is overridden with an empty body.
     */
    public void initTitle() {

        hideTitle();

    }

    /**
     * Closes the screen without any request.
     */
    public void cancel(View view) {
        finish();
    }

    /**
     * Posts the unbind request behind a loading dialog, and every status branch and the error path
     * dismiss it. On status 200 the worker is dropped from the local list without a refetch, while
     * 401 logs the user out before the message is shown.
     */
    private void unBind(final String afterencrypt, final String sign, final WorkerBean workerBean) {
        //加载通知信息
        PromptManager.getInstance().LodingDialog(this, "正在加载中……");
        stringRequest = new StringRequest(Request.Method.POST, "https://api.example/gkd_1_3.php?s=/staff/modify/unbind",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        LogUtils.d("TAG2", response);
                        // Escaped slashes in the raw response are turned into plain ones before
                        // parsing.
                        String res = response.replace("\\/", "/");
                        JsonParser parser = new JsonParser();
                        JsonObject json = parser.parse(res).getAsJsonObject();

                        int status = json.get("status").getAsInt();
                        String message = json.get("message").getAsString();
                        Gson gson = new Gson();
                        if (status == 200) {

                            PromptManager.getInstance().dismissLoading();

                            UIUtils.showToast(message);
                            // List.remove(Object) drops the first element equal to the bean.
                            // workerAdapter is set by then, because a row can only be swiped after
                            // getWorkerList has bound an adapter.
                            myWorkerBeanList.remove(workerBean);
                            workerAdapter.notifyDataSetChanged();
                        } else if (status == 400) {
                            PromptManager.getInstance().dismissLoading();
                            UIUtils.showToast(message);
                        } else if (status == 401) {
                            LogoutUtils.logout(ManagerWorkerActivity.this, true);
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

                        PromptManager.getInstance().dismissLoading();
                    }

                }
        ) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley asks for the body when it builds the request, so user_id and token are
                // read from the preferences at send time, while the encrypted payload and
                // signature come from the caller.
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
        /**
         * 判断请求时间（30秒）
         */
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0,
                1.0f
        ));
        // Queued with a 30 second timeout, no retries and a backoff of 1.0, so a slow or failed
        // call reaches the error listener once.
        mQueue.add(stringRequest);
    }

    /**
     * Posts the list query. On status 200 it decrypts the data field with the stored response
     * value, replaces myWorkerBeanList with the entries under lists, and binds a new
     * WorkerAdapter.
     */
    private void getWorkerList(
            final String afterencrypt, final String sign) {
        stringRequest = new StringRequest(Request.Method.POST, "https://api.example/gkd_1_3.php?s=/staff/lists",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        LogUtils.d("shopTAG2", response);
                        JsonParser parser = new JsonParser();
                        JsonObject json = parser.parse(response).getAsJsonObject();

                        int status = json.get("status").getAsInt();
                        String message = json.get("message").getAsString();
                        Gson gson = new Gson();
                        switch (status) {

                            case 200:
                                // The data field is read only for status 200; the other statuses
                                // just show the server's message.
                                String data = json.get("data").getAsString();
                                try {
                                    String result = new String(AES.Decrypt(data, sp.getString("response", "")));
                                    if (result != null) {
                                        LogUtils.d("result", result);
                                        JsonParser parserResult = new JsonParser();
                                        JsonObject jsonResult = parserResult.parse(result).getAsJsonObject();
                                        JsonArray jsonArray = jsonResult.get("lists").getAsJsonArray();
                                        // Cleared before refilling so a repeated load does not
                                        // duplicate rows.
                                        myWorkerBeanList.clear();
                                        if (!jsonArray.isJsonNull()) {
                                            for (JsonElement pa : jsonArray) {

                                                //通过反射 得到WorkerBean
                                                WorkerBean worker = gson.fromJson(pa,
                                                        WorkerBean.class);
                                                myWorkerBeanList.add(worker);
                                            }
                                            // A new adapter is created on each successful load
                                            // rather than reused, and it shares the same list
                                            // instance.
                                            workerAdapter = new WorkerAdapter(ManagerWorkerActivity.this, myWorkerBeanList);
                                            lv_list.setAdapter(workerAdapter);
                                        }
                                        SharedPreferences.Editor editor = sp.edit();    //获取编辑器
                                        // The server returns a new token that replaces the stored
                                        // one, and later requests send it from getParams. commit
                                        // writes synchronously before returning.
                                        editor.putString("token", jsonResult.get("token").getAsString());
                                        editor.commit();        //提交修改
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Called after the try block, so the dialog also closes when
                                // decryption or parsing throws.
                                PromptManager.getInstance().dismissLoading();
                                break;
                            case 400:
                                PromptManager.getInstance().dismissLoading();
                                UIUtils.showToast(message);
                                break;
                            case 401:
                                // The user is logged out first, then the dialog closes and the
                                // message is shown.
                                LogoutUtils.logout(ManagerWorkerActivity.this, true);
                                PromptManager.getInstance().dismissLoading();
                                UIUtils.showToast(message);
                                break;
                            default:
                                PromptManager.getInstance().dismissLoading();
                                UIUtils.showToast(message);
                                break;
                        }
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Logs the Volley error with its stack trace before closing any dialog.
                        Log.e("TAG2",error.getMessage(), error);
                        PromptManager.getInstance().dismissLoading();
                    }

                }
        ) {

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
        /**
         * 判断请求时间（30秒）
         */
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0,
                1.0f
        ));
        mQueue.add(stringRequest);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
