/*
 * Shows the shops bound to the signed-in user, lets the user pick the current shop, and unbinds a
 * shop through a swipe action. onResume calls getShop, which encrypts an empty JSON body and
 * passes it to getShopList. That request's reply is AES-decrypted into ShopBean objects kept in
 * myShopBeanList and shown through MyShopAdapter. The current shop and role are stored in the "sp"
 * preferences, which both requests also read for credentials. Unbinding edits the same list; if
 * the list ends up empty, the user is sent to the no-shop login screen.
 */
package com.pelneFen.shopgkd.activity.my;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.pelneFen.shopgkd.activity.LoginPart.LoginNoApplyActivity;
import com.pelneFen.shopgkd.activity.LoginPart.RegisterApplyShopActivityNew;
import com.pelneFen.shopgkd.activity.base.BaseActivity;
import com.pelneFen.shopgkd.adapter.MyShopAdapter;
import com.pelneFen.shopgkd.aes.AES;
import com.pelneFen.shopgkd.bean.ShopBean;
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

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyShopActivity extends BaseActivity {

    private StringRequest stringRequest;
    private RequestQueue mQueue;
    private SwipeMenuListView lv_list;
    /**
     * Backing list shared with the adapter. List-view positions index straight into it, so it must
     * stay in the order the adapter shows.
     */
    private List<ShopBean> myShopBeanList;
    private SwipeMenuCreator creator;
    private ProgressDialog pd;
    /**
     * Stays null until a shop-list reply contains at least one shop. Each such reply replaces it
     * with a new adapter over the same list.
     */
    private MyShopAdapter myShopAdapter;
    private ImageButton ib_delete_phone;
    private Button btn_commit;
    /**
     * Entry to worker management, shown only while the stored role_id is "1" or "2".
     */
    private TextView main_manage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_shop);
        // Private preferences store. It holds the AES keys "accept" and "response", user_id,
        // token, and the current shop_id, org_id, shop_name and role_id.
        sp = this.getSharedPreferences("sp", Context.MODE_PRIVATE);
        // One queue for this activity, used by both the list and unbind requests.
        mQueue = Volley.newRequestQueue(this);
        initTitle();
        initView();
    }

    @Override
    public void rightClick() {

    }

    public void manage(View view) {
        Intent intent = new Intent(this, ManagerWorkerActivity.class);
        startActivity(intent);
    }

    public void addShop(View view) {
        // Tags the intent with extra "from" set to "MyShopActivity".
        Intent intent = new Intent(this, RegisterApplyShopActivityNew.class);
        intent.putExtra("from","MyShopActivity");
        startActivity(intent);
    }

    /**
     * The list request has no parameters, so the body is "{}" and the sign is the lowercase MD5 of
     * an empty string. This follows the unbind scheme, where the sign hashes the sorted key=value
     * pairs and here there are none. When offline, only a toast is shown; if encryption throws,
     * only the stack trace is printed and no request is sent.
     */
    public void getShop() {
        if (NetUtils.isConnected(this)) {
            String sign = MD5Util.getMD5String("").toLowerCase();
            String result = "{}";
            try {
                // The body is AES-encrypted with the key stored under "accept" and then
                // Base64-encoded. Replies are decrypted with a different stored key, "response".
                String afterencrypt = Base64Utils.encode(AES.Encrypt(result, sp.getString("accept", "")));
                LogUtils.d("zzzzshopAES:" + afterencrypt);
                getShopList(afterencrypt,sign);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            PromptManager.showToastNoNetWork(this);
        }

    }

    public void initView() {
        main_manage = (TextView) findViewById(R.id.main_manage);
        // An empty or missing role_id counts as neither "1" nor "2", so the entry is hidden.
        String role_id = sp.getString("role_id", "");
        if (role_id.equals("1")||role_id.equals("2")){
            main_manage.setVisibility(View.VISIBLE);
        }else {
            main_manage.setVisibility(View.GONE);
        }
        lv_list = (SwipeMenuListView) findViewById(R.id.lv_list);
        myShopBeanList = new ArrayList<>();
        // Builds a single swipe item per row, so the click listener only ever sees menu index 0.
        creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "unbind" item
                SwipeMenuItem unBindItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                unBindItem.setBackground(R.color.main_center_color);
                // set item width
                unBindItem.setWidth(DensityUtil.dip2px(MyShopActivity.this, 60));
                // set item title
                unBindItem.setTitle("解绑");
                // set item title fontsize
                unBindItem.setTitleSize(16);
                // set item title font color
                unBindItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(unBindItem);
            }
        };
        lv_list.setMenuCreator(creator);
        lv_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, final SwipeMenu menu, int index) {
                // index is the item's place in the swipe menu, not the row; the row arrives as
                // position.
                switch (index) {
                    case 0://解绑
                        if (NetUtils.isConnected(MyShopActivity.this)) {
                            Map<String, String> paramsMap = new HashMap<String, String>();
                            // Unbind sends the shop's id, while selecting a shop stores its org
                            // id.
                            paramsMap.put("shop_id", "" + myShopBeanList.get(position).getId());
                            String beforeSign = "";
                            // Keys are sorted so the sign string comes out in key order whatever
                            // HashMap order gives. With only shop_id = 12, the loop yields
                            // "shop_id=12", and sign is the lowercase MD5 of that string.
                            paramsMap = MapSort.sortMapByKey(paramsMap);
                            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                                if (beforeSign.equals("")) {
                                    beforeSign = beforeSign + entry.getKey() + "=" + entry.getValue();
                                } else {
                                    beforeSign = beforeSign + "&" + entry.getKey() + "=" + entry.getValue();
                                }
                            }
                            String sign = MD5Util.getMD5String(beforeSign).toLowerCase();
                            LogUtils.d("zzzzHH:" + beforeSign);
                            LogUtils.d("zzzz:" + sign);
                            // The same sorted map, serialized as JSON, becomes the encrypted
                            // params body, so sign and body describe the same values.
                            String result = GsonUtil.mapToJson(paramsMap);
                            try {
                                String afterencrypt = Base64Utils.encode(AES.Encrypt(result, sp.getString("accept", "")));
                                LogUtils.d("zzzzAES:" + afterencrypt);
                                // The bean itself is passed so the reply removes that shop, not
                                // whatever sits at position by the time the reply arrives.
                                unBind(afterencrypt, sign, myShopBeanList.get(position));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            PromptManager.showToastNoNetWork(MyShopActivity.this);
                        }
                        break;
                }
                // false : close the menu; true : not close the menu
                return false;
            }
        });
        // 设置监听事件
        lv_list.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
            @Override
            public void onSwipeStart(int position) {

            }

            @Override
            public void onSwipeEnd(int position) {

            }
        });
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                           @Override
                                           public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                                               // Makes the tapped shop current. shop_id and org_id
                                               // both get the org id, and role_id switches to this
                                               // shop's role.
                                               SharedPreferences.Editor editor = sp.edit();
                                               editor.putString("shop_id", "" + myShopBeanList.get(position).getOrg_id());
                                               editor.putString("org_id", "" + myShopBeanList.get(position).getOrg_id());
                                               editor.putString("shop_name", "" + myShopBeanList.get(position).getOrg_name());
                                               editor.putString("role_id", "" + myShopBeanList.get(position).getRole_id());
                                               // commit writes synchronously, so the role read back
                                               // just below already sees the new value.
                                               editor.commit();
                                               // Broadcasts the plain string "changeshopname" so
                                               // other EventBus subscribers can refresh the shop
                                               // name they show.
                                               EventBus.getDefault().post("changeshopname");
                                               String role_id = sp.getString("role_id", "");
                                               if (role_id.equals("1")||role_id.equals("2")){
                                                   main_manage.setVisibility(View.VISIBLE);
                                               }else {
                                                   main_manage.setVisibility(View.GONE);
                                               }
                                               // Redraws the rows after the stored current shop has
                                               // changed.
                                               if (myShopAdapter!=null) {
                                                   myShopAdapter.notifyDataSetChanged();
                                               }
                                           }
                                       }
        );
    }

    public void cancel(View v) {
        finish();
    }

    private void unBind(final String afterencrypt, final String sign, final ShopBean shopBean) {
        // Shows the loading dialog before sending. Every reply branch and the error listener
        // dismiss it.
        PromptManager.getInstance().LodingDialog(this, "正在加载中……");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.shop.example/gkd_1_3.php?s=/mine/unbind",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtils.d("TAG2", response);
                        // Unescapes "\/" to "/" before parsing the JSON.
                        String removeSgin = response.replace("\\/", "/");
                        JsonParser parser = new JsonParser();
                        JsonObject object = parser.parse(removeSgin).getAsJsonObject();
                        // status 200 is success and 401 logs the user out. 400 and any other code
                        // only show the server message.
                        int status = object.get("status").getAsInt();
                        String message = object.get("message").getAsString();
                        Gson gson = new Gson();
                        if (status == 200) {
                            PromptManager.getInstance().dismissLoading();
                            UIUtils.showToast(message);
                            // Removes the bean from the shared list and refreshes, so the row
                            // disappears without reloading the list.
                            myShopBeanList.remove(shopBean);
                            myShopAdapter.notifyDataSetChanged();
                            // Compared against shop_id by org id, because selection stores the org
                            // id under shop_id.
                            String shop_id_delete = shopBean.getOrg_id() + "";
                            String shop_id_old = sp.getString("shop_id", "");
                            // If the unbound shop was current, the first remaining shop takes
                            // over. Example: list [A, B] with A current; unbinding A leaves [B],
                            // so B's org id and name are stored. If nothing remains, the fields
                            // are blanked instead.
                            if (shop_id_delete.equals(shop_id_old)) {
                                if (myShopBeanList.size()>0){
                                    SharedPreferences.Editor editor = sp.edit();
                                    editor.putString("shop_id", myShopBeanList.get(0).getOrg_id() + "");
                                    editor.putString("org_id", myShopBeanList.get(0).getOrg_id() + "");
                                    editor.putString("shop_name", myShopBeanList.get(0).getOrg_name() + "");
                                    editor.commit();
                                }else {
                                    SharedPreferences.Editor editor = sp.edit();
                                    editor.putString("shop_id","");
                                    editor.putString("shop_name","");
                                    editor.commit();
                                }
                            }

                            // With no shops left, the current-shop fields are blanked and the
                            // no-apply login screen starts. NEW_TASK | CLEAR_TASK drops the
                            // existing back stack, and finish closes this screen too.
                            if (myShopBeanList.size()<=0){
                                SharedPreferences.Editor editor = sp.edit();
                                editor.putString("shop_id","");
                                editor.putString("shop_name","");
                                editor.commit();
                                Intent intent = new Intent(MyShopActivity.this, LoginNoApplyActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                finish();
                            }
                        } else if (status == 400) {
                            PromptManager.getInstance().dismissLoading();
                            UIUtils.showToast(message);
                        } else if (status == 401) {
                            // A 401 reply calls LogoutUtils.logout with true before dismissing the
                            // dialog and showing the message.
                            LogoutUtils.logout(MyShopActivity.this, true);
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
                Map<String, String> params = new HashMap<>();
                params.put("client", "android");
                params.put("version", "1.0");
                params.put("params", afterencrypt);
                params.put("id", sp.getString("user_id", ""));
                params.put("token", sp.getString("token", ""));
                params.put("sign", sign);
                return params;
            }
        };
        // 30-second timeout and zero retries, so a timed-out POST is not sent again.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, 1.0f));
        mQueue.add(stringRequest);
    }

    private void getShopList(final String afterencrypt, final String sign) {
        // Uses the same form fields and sign scheme as unbind; only the endpoint and reply
        // handling differ.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.shop.example/gkd_1_3.php?s=/admin/org/lists",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtils.d("shopTAG2", response);
                        JsonParser parser = new JsonParser();
                        JsonObject object = parser.parse(response).getAsJsonObject();
                        int status = object.get("status").getAsInt();
                        String message = object.get("message").getAsString();
                        Gson gson = new Gson();
                        if (status == 200) {
                            // On success, "data" is an AES ciphertext string, decrypted with the
                            // key stored under "response". Its decrypted JSON holds "shop_list"
                            // and a new "token".
                            String data = object.get("data").getAsString();
                            try {
                                String result = new String(AES.Decrypt(data, sp.getString("response", "")));
                                if (result != null) {
                                    JsonObject dataobject = parser.parse(result).getAsJsonObject();
                                    JsonArray jsonArray = dataobject.get("shop_list").getAsJsonArray();
                                    // Clearing before refilling keeps repeated onResume loads from
                                    // duplicating rows.
                                    myShopBeanList.clear();
                                    if (!jsonArray.isJsonNull()) {
                                        for (JsonElement jsonElement : jsonArray) {
                                            ShopBean shopBean = gson.fromJson(jsonElement, ShopBean.class);
                                            myShopBeanList.add(shopBean);
                                        }
                                        //当shop_id为空时，加入第一个门店shop_id
                                        if (TextUtils.isEmpty(sp.getString("shop_id", "")) && myShopBeanList.size()>0) {
                                            SharedPreferences.Editor editor = sp.edit();
                                            editor.putString("shop_id", "" + myShopBeanList.get(0).getOrg_id());
                                            editor.putString("org_id", "" + myShopBeanList.get(0).getOrg_id());
                                            editor.putString("shop_name", "" + myShopBeanList.get(0).getOrg_name());
                                            editor.commit();
                                            myShopAdapter = new MyShopAdapter(MyShopActivity.this, myShopBeanList);
                                            lv_list.setAdapter(myShopAdapter);
                                        } else if (!TextUtils.isEmpty(sp.getString("shop_id", "")) && myShopBeanList.size()>0){
                                            myShopAdapter = new MyShopAdapter(MyShopActivity.this, myShopBeanList);
                                            lv_list.setAdapter(myShopAdapter);
                                        }

                                    }
                                    // The stored token is replaced with the one from the decrypted
                                    // reply, and getParams sends it on the next request.
                                    SharedPreferences.Editor editor = sp.edit();
                                    editor.putString("token", dataobject.get("token").getAsString());
                                    editor.commit();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();

                            }

                            PromptManager.getInstance().dismissLoading();
                        } else if (status == 400) {
                            PromptManager.getInstance().dismissLoading();
                            UIUtils.showToast(message);
                        } else if (status == 401) {
                            LogoutUtils.logout(MyShopActivity.this, true);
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
                // Network or HTTP errors are logged with their cause and only close the loading
                // dialog; the list keeps its previous contents.
                Log.e("TAG2", error.getMessage(), error);
                PromptManager.getInstance().dismissLoading();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("client", "android");
                params.put("version", "1.0");
                params.put("params", afterencrypt);
                params.put("id", sp.getString("user_id", ""));
                params.put("token", sp.getString("token", ""));
                params.put("sign", sign);
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, 1.0f));
        mQueue.add(stringRequest);
    }

    /**
     * Reloads the list each time the screen returns to the foreground, e.g. after adding a shop or
     * managing workers.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getShop();
    }

    /**
     * Hides the shared title bar; this screen has no title, so rightClick does nothing.
     */
    public void initTitle() {
        hideTitle();
    }
}
