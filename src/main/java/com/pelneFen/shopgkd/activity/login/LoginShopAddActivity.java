/*
 * Lets the user join a shop: they type a shop identifier, fetch that shop's positions from the
 * server, pick one in a dialog, and submit a bind request, or skip to a demo shop instead. Each
 * request follows the same path. The plain parameters are joined into a "key=value&..." string and
 * MD5-signed. The same parameters are turned into JSON, AES-encrypted with the "accept" key from
 * preferences, and Base64-encoded. The result is POSTed with the stored user id and token.
 * Responses carry a status code, and on 200 the "data" field is AES-decrypted with the "response"
 * key. The fields list1, position_id, areas and areaState are shared between the text watchers,
 * the position fetch and the selection dialog.
 */
package com.pelneFen.shopgkd.activity.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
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
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.activity.base.BaseActivity;
import com.pelneFen.shopgkd.activity.home.MainActivity;
import com.pelneFen.shopgkd.aes.AES;
import com.pelneFen.shopgkd.bean.PositionBean;
import com.pelneFen.shopgkd.bean.ShopBean;
import com.pelneFen.shopgkd.dialog.CustomSingleChoiceDialog;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Screen state moves in one direction: editing the shop field wipes any chosen position, and
 * choosing a position fills tv_job, whose watcher then decides whether the commit button is
 * active.
 */
public class LoginShopAddActivity extends BaseActivity {

    private RequestQueue mQueue;
    private StringRequest stringRequest;
    private String phone,auth_token;
    private EditText et_shop_name;
    private TextView tv_job;
    /**
     * Positions from the latest fetch, in server order. Index i lines up with areas[i] and
     * areaState[i], so the dialog's checked index maps straight back to a PositionBean.
     */
    private List<PositionBean> list1;
    /**
     * Id of the chosen position. An empty value means none is chosen, and commit() refuses to send
     * in that case.
     */
    private String position_id;
    private RelativeLayout rl_job;
    private CustomSingleChoiceDialog.Builder ChoiceDialogBuilder;
    /**
     * Display names for the selection dialog, rebuilt on every successful position fetch.
     */
    private String[] areas;
    /**
     * Checked flags parallel to areas. These are replaced by the builder's checked items when the
     * user confirms.
     */
    private boolean[] areaState;
    private ImageButton ib_delete_phone;
    private TextView tv_hint;
    private Button btn_commit;
    private ProgressDialog pd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login_apply_shop);

        // Private preferences holding the AES keys ("accept" for requests, "response" for
        // replies), the user id and token sent with each request, and the current shop id and
        // name.
        sp = this.getSharedPreferences("sp", Context.MODE_PRIVATE);

        initTitle();
        initView();

        // The queue is created after initView, which is fine because requests are only queued from
        // click handlers, after onCreate has returned.
        mQueue = Volley.newRequestQueue(this);


    }

    public void initView() {

        tv_job = (TextView)findViewById(R.id.tv_job);
        et_shop_name = (EditText)findViewById(R.id.et_shop_name) ;
        ChoiceDialogBuilder = new CustomSingleChoiceDialog.Builder(this);
        btn_commit = (Button)findViewById(R.id.btn_commit) ;
        rl_job = (RelativeLayout)findViewById(R.id.rl_job) ;

        // Places the cursor after any prefilled text.
        et_shop_name.setSelection(et_shop_name.getText().length());


        // Any edit to the shop identifier invalidates a previously fetched position list and
        // selection, because those belong to a specific shop.
        et_shop_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                //文本改变之后的事件
                tv_job.setText("");
                // The setText("") above also fires mNameWatcher on tv_job with empty text, which
                // takes the disabled branch there too.
                list1.clear();
                position_id = "";
                btn_commit.setClickable(false);
                btn_commit.setBackgroundResource(R.drawable.sure_disable);

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        // 添加输入监听器
        TextWatcher mNameWatcher = new TextWatcher()
        {
            // Latest text of tv_job, captured in onTextChanged so afterTextChanged can test it.
            private CharSequence temp;
            private int editStart;//编辑框光标初始位置
            private int editEnd;//编辑框光标结束位置
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,//s:输入框中改变前的字符串信息；start:输入框中改变前的字符串的起始位置；count:输入框中改变前后的字符串改变数量一般为0；after:输入框中改变后的字符串与起始位置的偏移量
                                          int after)
            {
            }

            //文本改变事件
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count)
            {
                //s:输入框中改变后的字符串信息；start:输入框中改变后的字符串的起始位置；before:输入框中改变前的字符串的位置 默认为0；count:输入框中改变后的一共输入字符串的数量
                temp = s;
            }

            //文本改变之后会执行的事件
            @Override
            public void afterTextChanged(Editable s)
            {
                // Commit is enabled only when a position label is shown and the shop field is
                // non-empty. Otherwise the selection state is cleared so a stale position_id
                // cannot be submitted.
                if(temp!=null && temp.length()>0){
                    if(et_shop_name.getText().length()>0 ){
                        btn_commit.setClickable(true);
                        btn_commit.setBackgroundResource(R.drawable.btn_sure_selector);
                    }else {
                        list1.clear();
                        position_id = "";
                        btn_commit.setClickable(false);
                        btn_commit.setBackgroundResource(R.drawable.sure_disable);
                    }
                }else {

                    list1.clear();
                    position_id = "";
                    btn_commit.setClickable(false);
                    btn_commit.setBackgroundResource(R.drawable.sure_disable);
                }



            }
        };

        // Attached to tv_job rather than the shop field, so the commit button follows whether a
        // position has been picked.
        tv_job.addTextChangedListener(mNameWatcher);

        tv_job.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cleared before fetching because the response handler appends to list1. Without
                // this, repeated taps would duplicate entries.
                list1.clear();

                if (NetUtils.isConnected(LoginShopAddActivity.this)) {


                    // The typed shop identifier, trimmed, is sent as "shop_id".
                    Map<String, String> map = new HashMap<>();
                    map.put("shop_id", et_shop_name.getText().toString().trim());

                    String s = "";
                    Map map1 = MapSort.sortMapByKey(map);
                    Set set = map1.entrySet();
                    Iterator iterator = set.iterator();
                    // Joins entries in the sorted map's iteration order: for example, entries
                    // (a,1) and (b,2) give "a=1&b=2". The first entry gets no leading "&".
                    while (iterator.hasNext()) {
                        Map.Entry mapentry = (Map.Entry) iterator.next();
                        if (s.equals("")) {
                            s = s + mapentry.getKey() + "=" + mapentry.getValue();
                        } else {
                            s = s + "&" + mapentry.getKey() + "=" + mapentry.getValue();
                        }
                    }

                    // The signature covers the plain parameter string, while the parameters
                    // themselves travel only in encrypted form.
                    String sign = MD5Util.getMD5String(s).toLowerCase();
                    LogUtils.d("zzzzHH:"+s);
                    LogUtils.d("zzzz:"+sign);


                    String json = GsonUtil.mapToJson(map);
                    try {
                        // If encryption or encoding throws, the stack trace is printed and no
                        // request is sent, so the user sees nothing happen.
                        String after_encrypt = Base64Utils.encode(AES.Encrypt(json, sp.getString("accept", "")));
                        LogUtils.d("zzzzAES:" + after_encrypt);
                        getPosition(after_encrypt, sign);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    // Unlike commit() and goDemoShop(), this path tells the user when there is no
                    // network.
                    PromptManager.showToastNoNetWork(LoginShopAddActivity.this);
                }
            }
        });

        // The button starts disabled until both a shop identifier and a position are present.
        btn_commit.setClickable(false);
        btn_commit.setBackgroundResource(R.drawable.sure_disable);

        // Created after the watchers are registered. They call list1.clear(), which is fine only
        // because they fire on later text changes, not during setup.
        list1 = new ArrayList<>();

    }

    public void cancel(View v) {

        finish();

    }





    /**
     * Fetches the positions for the typed shop and, on success, fills list1 and shows a
     * single-choice dialog. Confirming the dialog writes the chosen name into tv_job and the
     * chosen id into position_id.
     */
    private void getPosition(final String afterencrypt, final String sign) {


        // Every response branch and the error listener dismiss this loading dialog.
        PromptManager.getInstance().LodingDialog(this,"正在加载中……");

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.shop-service.example/gkd_1_3.php?s=/mine/bind/position", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.d("TAG2", response);

                // Turns escaped "\/" sequences in the raw JSON into plain slashes before parsing.
                String s = response.replace("\\/", "/");

                JsonObject object = new JsonParser().parse(s).getAsJsonObject();
                // Status 200 means success with encrypted data, 400 a plain error message, and 401
                // an invalid session. Any other code only shows the message.
                int status = object.get("status").getAsInt();
                String message = object.get("message").getAsString();
                Gson gson = new Gson();

                if (status == 200) {

                    String data = object.get("data").getAsString();

                    //对data做解码

                    try {
                        // Decrypts with the "response" key, a different key from the "accept" key
                        // used to encrypt requests.
                        String Decrypt = new String(AES.Decrypt(data, sp.getString("response", "")));
                        if (Decrypt != null) {

                            LogUtils.d("result", Decrypt);
                            JsonObject object1 = new JsonParser().parse(Decrypt).getAsJsonObject();


                            JsonArray lists = object1.get("lists").getAsJsonArray();
                            // Each element of "lists" is mapped to a PositionBean and appended to
                            // list1.
                            if (!lists.isJsonNull()) {
                                for (JsonElement professionBean : lists) {
                                    PositionBean bean = gson.fromJson(professionBean, PositionBean.class);
                                    list1.add(bean);
                                }


                                // Defaults the selection to the first position, matching
                                // areaState[0] being pre-checked below, so commit works even if
                                // the user closes the dialog without confirming.
                                if(list1.size()>0 && TextUtils.isEmpty(position_id)){
                                    position_id = list1.get(0).getId();
                                }

                                areas = new String[list1.size()];
                                areaState = new boolean[list1.size()];

                                for (int i = 0; i < list1.size(); i++) {
                                    areas[i] = list1.get(i).getName();
                                    if (i == 0) {
                                        areaState[i] = true;
                                    } else {
                                        areaState[i] = false;
                                    }
                                }




                                // The button set through setNegativeButton carries the "确定" label
                                // and does the selection work. The one set through
                                // setPositiveButton is labelled "取消" and has no listener.
                                CustomSingleChoiceDialog multiChoiceDialog = ChoiceDialogBuilder.setTitle("选择职务")
                                        .setMultiChoiceItems(areas, areaState, null, false, 1)
                                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int position) {
                                                // Joins the names of all checked items with commas:
                                                // with areas [A,B,C] and checked [false,true,true],
                                                // tv_job shows "B,C".
                                                String area = "";
                                                areaState = ChoiceDialogBuilder.getCheckedItems();
                                                for (int i = 0; i < areaState.length; i++) {
                                                    if (areaState[i]) {

                                                        if (!area.equals("")) {
                                                            area = area + "," + areas[i];
                                                        } else {
                                                            area = area + areas[i];
                                                        }

                                                        // When several items are checked, the last checked
                                                        // one wins; in the example above, position_id
                                                        // becomes list1.get(2).getId().
                                                        position_id = list1.get(i).getId();
                                                    }
                                                }
                                                tv_job.setText(area);
                                            }
                                        })
                                        .setPositiveButton("取消", null)
                                        .create();//创建Dialog
                                multiChoiceDialog.show();//显示Dialog
                                // The width is changed after show(), converting 280 dp to pixels
                                // for the device.
                                WindowManager.LayoutParams params = multiChoiceDialog.getWindow().getAttributes();
                                params.width = DensityUtil.dip2px(LoginShopAddActivity.this, 280);
                                multiChoiceDialog.getWindow().setAttributes(params);


                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    // Runs after the try block, so the loading dialog closes even when decryption
                    // or parsing fails.
                    PromptManager.getInstance().dismissLoading();

                } else if (status == 400) {
                    PromptManager.getInstance().dismissLoading();
                    UIUtils.showToast(message);
                } else if (status == 401) {
                    // On 401 the session is ended through LogoutUtils before the message is shown.
                    LogoutUtils.logout(LoginShopAddActivity.this, true);

                    PromptManager.getInstance().dismissLoading();
                    UIUtils.showToast(message);

                } else {
                    PromptManager.getInstance().dismissLoading();
                    UIUtils.showToast(message);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network failures only close the loading dialog. No message is shown and the
                // request is not retried.
                PromptManager.getInstance().dismissLoading();


            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("client", "android");
                map.put("version", "1.0");
                map.put("params", afterencrypt);
                map.put("id", sp.getString("user_id", ""));
                map.put("token", sp.getString("token", ""));
                map.put("sign", sign);
                return map;
            }
        };

        // 30-second timeout with zero retries, so each tap results in exactly one attempt.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
        mQueue.add(stringRequest);

    }


    /**
     * Sends the bind request for the typed shop and chosen position. On 200 it shows the server
     * message and replaces this screen with LoginNoShopApplySuccessActivity.
     */
    private void applyShop(final String afterencrypt, final String sign) {


        PromptManager.getInstance().LodingDialog(this,"正在加载中……");

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.shop-service.example/gkd_1_3.php?s=/mine/bind", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.d("TAG2", response);

                String s = response.replace("\\/", "/");

                JsonObject object = new JsonParser().parse(s).getAsJsonObject();
                int status = object.get("status").getAsInt();
                String message = object.get("message").getAsString();
                Gson gson = new Gson();

                if (status == 200) {

                    PromptManager.getInstance().dismissLoading();
                    UIUtils.showToast(message);

                    // finish() after starting the next screen removes this one from the back
                    // stack.
                    Intent intent = new Intent(LoginShopAddActivity.this,LoginNoShopApplySuccessActivity.class);
                    startActivity(intent);
                    finish();

                } else if (status == 400) {
                    PromptManager.getInstance().dismissLoading();
                    UIUtils.showToast(message);
                } else if (status == 401) {
                    LogoutUtils.logout(LoginShopAddActivity.this, true);

                    PromptManager.getInstance().dismissLoading();
                    UIUtils.showToast(message);

                } else {
                    PromptManager.getInstance().dismissLoading();
                    UIUtils.showToast(message);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                PromptManager.getInstance().dismissLoading();


            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("client", "android");
                map.put("version", "1.0");
                map.put("params", afterencrypt);
                map.put("id", sp.getString("user_id", ""));
                map.put("token", sp.getString("token", ""));
                map.put("sign", sign);
                return map;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
        mQueue.add(stringRequest);

    }



    /**
     * Requests the demo shop for the stored user. On success it may store a default shop and then
     * opens MainActivity.
     */
    private void applyDemoShop(final String afterencrypt, final String sign) {


        PromptManager.getInstance().LodingDialog(this,"正在加载中……");

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.shop-service.example/gkd_1_3.php?s=/mine/bind/demo", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.d("TAG2", response);

                String s = response.replace("\\/", "/");

                JsonObject object = new JsonParser().parse(s).getAsJsonObject();
                int status = object.get("status").getAsInt();
                String message = object.get("message").getAsString();
                Gson gson = new Gson();

                if (status == 200) {

                    String data = object.get("data").getAsString();

                    //对data做解码

                    try {
                        String Decrypt = new String(AES.Decrypt(data, sp.getString("response", "")));
                        // The decrypted body's "shop_list" array is mapped to ShopBean objects.
                        if (Decrypt != null) {

                            LogUtils.d("result", Decrypt);
                            List<ShopBean> mShopBeanList = new ArrayList<>();

                            JsonObject object1 = new JsonParser().parse(Decrypt).getAsJsonObject();

                            JsonArray shop_list = object1.get("shop_list").getAsJsonArray();
                            if (!shop_list.isJsonNull()) {
                                for (JsonElement shopBean : shop_list) {
                                    ShopBean bean = gson.fromJson(shopBean, ShopBean.class);
                                    mShopBeanList.add(bean);
                                }

                                //默认赋值（如果没有进行过对店铺的选择则默认第一个店铺）
                                if (TextUtils.isEmpty(sp.getString("shop_id", "")) && mShopBeanList.size() > 0) {
                                    // Written only when no shop id is stored yet, using the first
                                    // shop from the list. commit() writes synchronously, so
                                    // MainActivity sees the value when it starts.
                                    SharedPreferences.Editor edit = sp.edit();
                                    edit.putString("shop_id", mShopBeanList.get(0).getId() + "");
                                    edit.putString("shop_name", mShopBeanList.get(0).getShop_name() + "");
                                    edit.commit();
                                }

                            }


                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    PromptManager.getInstance().dismissLoading();
                    UIUtils.showToast(message);

                    // The app navigates to the main screen on any 200 response, even if decoding
                    // the shop list threw and no shop was stored.
                    Intent intent = new Intent(LoginShopAddActivity.this,MainActivity.class);
                    startActivity(intent);
                    finish();

                } else if (status == 400) {
                    PromptManager.getInstance().dismissLoading();
                    UIUtils.showToast(message);
                } else if (status == 401) {
                    LogoutUtils.logout(LoginShopAddActivity.this, true);

                    PromptManager.getInstance().dismissLoading();
                    UIUtils.showToast(message);

                } else {
                    PromptManager.getInstance().dismissLoading();
                    UIUtils.showToast(message);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                PromptManager.getInstance().dismissLoading();


            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("client", "android");
                map.put("version", "1.0");
                map.put("params", afterencrypt);
                map.put("id", sp.getString("user_id", ""));
                map.put("token", sp.getString("token", ""));
                map.put("sign", sign);
                return map;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
        mQueue.add(stringRequest);

    }


    /**
     * Click handler for the commit button. It signs and encrypts the shop identifier together with
     * position_id, then calls applyShop.
     */
    public void commit(View view) {
        String shop_name = et_shop_name.getText().toString().trim();

        // Guards against an empty selection, for example after the shop field was edited and the
        // list was reset.
        if(TextUtils.isEmpty(position_id)){
            UIUtils.showToast("职位不能为空");
            return ;
        }


        // With no network this returns silently, without showing a toast.
        if (NetUtils.isConnected(this)) {


            Map<String, String> map = new HashMap<>();
            map.put("shop_id", shop_name);
            // With two keys the signed string has the form "position_id=…&shop_id=…" or the
            // reverse, depending on the order MapSort returns.
            map.put("position_id", position_id);

            String s = "";
            Map map1 = MapSort.sortMapByKey(map);
            Set set = map1.entrySet();
            Iterator iterator = set.iterator();
            while (iterator.hasNext()) {
                Map.Entry mapentry = (Map.Entry) iterator.next();
                if (s.equals("")) {
                    s = s + mapentry.getKey() + "=" + mapentry.getValue();
                } else {
                    s = s + "&" + mapentry.getKey() + "=" + mapentry.getValue();
                }
            }

            String sign = MD5Util.getMD5String(s).toLowerCase();
            LogUtils.d("zzzzHH:"+s);
            LogUtils.d("zzzz:"+sign);



            String json = GsonUtil.mapToJson(map);
            try {
                String after_encrypt = Base64Utils.encode(AES.Encrypt(json, sp.getString("accept", "")));
                LogUtils.d("zzzzAES:" + after_encrypt);
                applyShop(after_encrypt,sign);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Intentionally empty; this screen has no right-hand title action.
     */
    @Override
    public void rightClick() {

    }

    /**
     * The shared title bar is hidden, since this layout is used without it.
     */
    public void initTitle() {
        hideTitle();
    }

    /**
     * Click handler that skips binding a real shop.
     */
    public void goDemoShop(View view) {
        if (NetUtils.isConnected(this)) {


            Map<String, String> map = new HashMap<>();
            // The only parameter is the stored user id, which is also sent separately as the "id"
            // form field.
            map.put("id", sp.getString("user_id", ""));

            String s = "";
            Map map1 = MapSort.sortMapByKey(map);
            Set set = map1.entrySet();
            Iterator iterator = set.iterator();
            while (iterator.hasNext()) {
                Map.Entry mapentry = (Map.Entry) iterator.next();
                if (s.equals("")) {
                    s = s + mapentry.getKey() + "=" + mapentry.getValue();
                } else {
                    s = s + "&" + mapentry.getKey() + "=" + mapentry.getValue();
                }
            }

            String sign = MD5Util.getMD5String(s).toLowerCase();
            LogUtils.d("zzzzHH:"+s);
            LogUtils.d("zzzz:"+sign);


            String json = GsonUtil.mapToJson(map);
            try {
                String after_encrypt = Base64Utils.encode(AES.Encrypt(json, sp.getString("accept", "")));
                LogUtils.d("zzzzAES:" + after_encrypt);
                applyDemoShop(after_encrypt, sign);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
