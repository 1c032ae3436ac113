/*
 * Lets a signed-in user bind to a shop by entering its shop id and picking a position, or bind to
 * a demo shop instead. Tapping the position field sends the shop id to the server, decrypts the
 * returned position list into list1 and shows a single-choice dialog. Confirming that dialog fills
 * the field and sets position_id, which commit() then sends together with the shop id. Each of the
 * three requests is built the same way: a parameter map is signed over its sorted key=value
 * string, its JSON is AES-encrypted with the stored "accept" value and Base64-encoded, and the
 * result is POSTed through the one Volley queue. Replies are handled by their JSON status field,
 * and 401 logs the user out.
 */
package com.pelneFen.shopgkd.activity.my;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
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
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.activity.base.BaseActivity;
import com.pelneFen.shopgkd.aes.AES;
import com.pelneFen.shopgkd.bean.PositionBean;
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

public class MyShopAddActivity extends BaseActivity {
    private TextView tv_job;
    private EditText et_shop_name;
    private Button btn_commit;
    private ProgressDialog pd;
    /**
     * Position names shown in the dialog, index-aligned with list1; rebuilt on every successful
     * position lookup.
     */
    private String[] areas;
    /**
     * Checked flags parallel to areas; seeded with only index 0 checked and replaced by the
     * dialog's checked items on confirm.
     */
    private boolean[] areaState;
    private CustomSingleChoiceDialog.Builder ChoiceDialogBuilder;
    private StringRequest stringRequest;
    /**
     * Single request queue created in onCreate and shared by all three POST methods, so none may
     * run before onCreate finishes.
     */
    private RequestQueue mQueue;
    /**
     * Positions returned for the current shop id; cleared whenever the shop id or position text
     * changes and before each lookup, so entries never accumulate across taps.
     */
    private List<PositionBean> list1;
    /**
     * position_id holds the id of the chosen PositionBean, or "" when none is chosen; commit()
     * refuses to send while it is empty.
     */
    private String auth_token,position_id;
    private String phone;
    private TextView tv_hint;
    private ImageButton ib_delete_phone;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_apply_shop);

        // sp is not declared here, so it is an inherited field; it supplies the encryption values
        // ("accept", "response") and the user_id and token sent with every request.
        sp = getSharedPreferences("sp", Context.MODE_PRIVATE);

        initTitle();
        initView();

        // Created after initView, which is fine because no request can start until the user taps
        // something.
        mQueue = Volley.newRequestQueue(this);
    }

    public void initTitle() {
        hideTitle();
    }

    @Override
    public void rightClick() {

    }

    public void initView() {
        tv_job = findViewById(R.id.tv_job);
        et_shop_name = findViewById(R.id.et_shop_name);
        // One builder is reused for every dialog, so getCheckedItems() in the confirm handler
        // reads the state of the dialog last created from it.
        ChoiceDialogBuilder = new CustomSingleChoiceDialog.Builder(this);
        btn_commit = findViewById(R.id.btn_commit);
        et_shop_name.setSelection(et_shop_name.getText().length());
        et_shop_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit to the shop id invalidates the previous lookup. Clearing tv_job also
                // fires mNameWatcher below with empty text, which repeats the reset and keeps the
                // button disabled.
                tv_job.setText("");
                list1.clear();
                position_id = "";
                btn_commit.setClickable(false);
                btn_commit.setBackgroundResource(R.drawable.sure_disable);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Watches the position field (tv_job), not the shop id field; it decides whether the
        // commit button is usable.
        TextWatcher mNameWatcher = new TextWatcher() {

            private CharSequence temp;
            private int editStart;
            private int editEnd;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Keeps the latest position text so afterTextChanged can test whether a position
                // is currently shown.
                temp = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Commit is only enabled while both a position and a shop id are present
                if (temp != null && temp.length() > 0) {
                    // Example: position text "B" with shop id "123" enables the button; position
                    // "B" with an empty shop id falls to the reset branch.
                    if (et_shop_name.getText().length() > 0) {
                        btn_commit.setClickable(true);
                        btn_commit.setBackgroundResource(R.drawable.btn_sure_selector);
                    } else {
                        list1.clear();
                        position_id = "";
                        btn_commit.setClickable(false);
                        btn_commit.setBackgroundResource(R.drawable.sure_disable);
                    }
                } else {
                    list1.clear();
                    position_id = "";
                    btn_commit.setClickable(false);
                    btn_commit.setBackgroundResource(R.drawable.sure_disable);
                }

            }
        };

        // Registered on tv_job so that setText from the dialog confirm or from the shop-id watcher
        // drives the button state.
        tv_job.addTextChangedListener(mNameWatcher);

        tv_job.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptied before the request so the response appends to a fresh list instead of
                // duplicating earlier results.
                list1.clear();
                if (NetUtils.isConnected(MyShopAddActivity.this)) {
                    String plain_text = "";
                    Map<String, String> map = new HashMap<>();
                    // The trimmed shop id is the only parameter, so the signed string is just
                    // "shop_id=<id>", for example "shop_id=123".
                    map.put("shop_id", et_shop_name.getText().toString().trim());
                    Map<String, String> mapSort = MapSort.sortMapByKey(map);
                    // Joins entries as key=value pairs separated by "&", in the order the sorted
                    // map returns them; the first entry gets no leading "&".
                    for (Map.Entry<String, String> entry : mapSort.entrySet()) {
                        if (plain_text.equals("")) {
                            plain_text += entry.getKey() + "=" + entry.getValue();
                        } else {
                            plain_text += "&" + entry.getKey() + "=" + entry.getValue();
                        }
                    }
                    // The server receives this lowercase MD5 of the plain string as the sign
                    // field, while the values themselves travel only in encrypted form.
                    String sign = MD5Util.getMD5String(plain_text).toLowerCase();
                    LogUtils.d("zzzzHH:" + plain_text);
                    LogUtils.d("zzzz:" + sign);
                    // The encrypted payload is the JSON of the unsorted map; only the signature
                    // depends on the sorted order.
                    String mapjson = GsonUtil.mapToJson(map);
                    try {
                        // Encryption uses the stored "accept" value, or "" if it was never saved;
                        // any exception is only printed and no request is sent.
                        String AESjson = Base64Utils.encode(AES.Encrypt(mapjson, sp.getString("accept", "")));
                        LogUtils.d("zzzzAES:" + AESjson);
                        getPosition(AESjson, sign);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Offline taps show a toast here, whereas commit() and goDemoShop() silently
                    // do nothing when offline.
                    PromptManager.showToastNoNetWork(MyShopAddActivity.this);
                }


            }
        });

        // The button starts disabled and is re-enabled only through mNameWatcher.
        btn_commit.setClickable(false);
        btn_commit.setBackgroundResource(R.drawable.sure_disable);
        // list1 must exist before either watcher or the click handler runs; creating it at the end
        // is safe because nothing in initView changes the text first.
        list1 = new ArrayList<>();

    }

    /**
     * Closes the screen without sending anything.
     */
    public void cancel(View v) {
        finish();
    }

    /**
     * POSTs the encrypted shop id to fetch the positions for that shop; on success it fills list1,
     * areas and areaState and shows the choice dialog, and on any outcome it dismisses the loading
     * dialog.
     */
    private void getPosition(final String afterencrypt, final String sign) {
        PromptManager.getInstance().LodingDialog(this, "正在加载中……");
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://api.shop.example/gkd_1_3.php?s=/mine/bind/position", new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                LogUtils.d("TAG2",response);
                // Turns escaped "\/" sequences back into "/" before the reply is parsed.
                String replace1 = response.replace("\\/", "/");
                JsonObject asJsonObject = new JsonParser().parse(replace1).getAsJsonObject();
                int status = asJsonObject.get("status").getAsInt();
                String message = asJsonObject.get("message").getAsString();
                Gson gson = new Gson();
                if (status == 200) {
                    // On status 200, data is an encrypted string, decrypted with the stored
                    // "response" value into JSON that holds a "lists" array.
                    String data = asJsonObject.get("data").getAsString();
                    try {
                        String result = new String(AES.Decrypt(data,sp.getString("response","")));
                        if (result !=null){
                            LogUtils.d("result",result);
                            JsonObject asJsonObject2 = new JsonParser().parse(result).getAsJsonObject();
                            // A missing "lists" key or one that is not an array throws inside the
                            // try, so no dialog appears and loading is still dismissed below.
                            JsonArray asJsonArray = asJsonObject2.get("lists").getAsJsonArray();
                            if (!asJsonArray.isJsonNull()) {
                                for (JsonElement element : asJsonArray) {
                                    PositionBean productListBean = gson.fromJson(element, PositionBean.class);
                                    list1.add(productListBean);
                                }
                                // Defaults the choice to the first position, matching the
                                // pre-checked first row, but only when no earlier choice is still
                                // set.
                                if (list1.size() > 0 && TextUtils.isEmpty(position_id)) {
                                    position_id = list1.get(0).getId();
                                }
                                areas = new String[list1.size()];
                                areaState = new boolean[list1.size()];
                                for (int i = 0; i < list1.size(); i++) {
                                    areas[i] = list1.get(i).getName();
                                    // Only row 0 starts checked, so the dialog opens with the
                                    // first position selected.
                                    if (i == 0) {
                                        areaState[i] = true;
                                    } else {
                                        areaState[i] = false;
                                    }

                                }
                                CustomSingleChoiceDialog dialog = ChoiceDialogBuilder
                                        .setTitle("选择职务")
                                        .setMultiChoiceItems(areas, areaState, null, false, 1)
                                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                String choiceText = "";
                                                // The result is read from the builder, not from the
                                                // arrays passed in, so areaState now reflects the
                                                // user's choice.
                                                areaState = ChoiceDialogBuilder.getCheckedItems();
                                                // Each checked row appends its name,
                                                // comma-separated, and overwrites position_id, so
                                                // the last checked row wins. Example: checked
                                                // [false, true, false] over names A, B, C gives text
                                                // "B" and the id of list1[1].
                                                for (int i = 0; i < areaState.length; i++) {
                                                    if (areaState[i] == true) {
                                                        if (!choiceText.equals("")) {
                                                            choiceText += "," + areas[i];
                                                        } else {
                                                            choiceText += areas[i];
                                                        }
                                                        position_id = list1.get(i).getId();
                                                    }
                                                }
                                                // Setting the text triggers mNameWatcher, which
                                                // enables commit when a shop id is also present.
                                                tv_job.setText(choiceText);
                                            }
                                        })
                                        .setPositiveButton("取消", null).create();
                                dialog.show();
                                // The window width is set after show(), to 280 dp converted to
                                // pixels through DensityUtil.
                                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                                params.width = DensityUtil.dip2px(MyShopAddActivity.this, 280);
                                dialog.getWindow().setAttributes(params);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Reached whether or not decryption and parsing succeeded, so the loading
                    // dialog never stays open on a 200 reply.
                    PromptManager.getInstance().dismissLoading();
                } else if (status == 400) {
                    PromptManager.getInstance().dismissLoading();
                    UIUtils.showToast(message);
                } else if (status == 401) {
                    // On 401 the logout runs first; the loading dialog is then dismissed and the
                    // server message shown.
                    LogoutUtils.logout(MyShopAddActivity.this, true);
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
                // Transport failures and timeouts only close the loading dialog; the user sees no
                // message.
                PromptManager.getInstance().dismissLoading();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Every request sends the same six form fields; id and token are read from
                // preferences when Volley builds the body, not when the request is created.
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
        // A 30-second timeout with zero retries, so each POST is sent at most once.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, 1.0f));
        mQueue.add(stringRequest);
    }

    /**
     * POSTs the encrypted shop id and position id to bind the user to that shop; on status 200 it
     * shows the server message and closes the screen.
     */
    private void applyShop(final String afterencrypt, final String sign) {
        PromptManager.getInstance().LodingDialog(this, "正在加载中……");
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://api.shop.example/gkd_1_3.php?s=/mine/bind", new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                 LogUtils.d("TAG2",response);
                String replace1 = response.replace("\\/", "/");
                JsonObject asJsonObject = new JsonParser().parse(replace1).getAsJsonObject();
                int status = asJsonObject.get("status").getAsInt();
                String message = asJsonObject.get("message").getAsString();
                Gson gson = new Gson();
                if (status == 200) {
                    PromptManager.getInstance().dismissLoading();
                    UIUtils.showToast(message);
                    finish();
                } else if (status == 400) {
                    PromptManager.getInstance().dismissLoading();
                    UIUtils.showToast(message);
                } else if (status == 401) {
                    LogoutUtils.logout(MyShopAddActivity.this, true);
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
                map.put("version", "1.0");
                map.put("params", afterencrypt);
                map.put("id", sp.getString("user_id", ""));
                map.put("token", sp.getString("token", ""));
                map.put("sign", sign);
                return map;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, 1.0f));
        mQueue.add(stringRequest);
    }

    /**
     * POSTs the encrypted user id to bind to the demo shop; unlike applyShop, a 200 reply closes
     * the screen without showing a message.
     */
    private void applyDemoShop(final String afterencrypt, final String sign) {
        PromptManager.getInstance().LodingDialog(this, "正在加载中……");
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://api.shop.example/gkd_1_3.php?s=/mine/bind/demo", new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                 LogUtils.d("TAG2",response);
                String replace1 = response.replace("\\/", "/");
                JsonObject asJsonObject = new JsonParser().parse(replace1).getAsJsonObject();
                int status = asJsonObject.get("status").getAsInt();
                String message = asJsonObject.get("message").getAsString();
                Gson gson = new Gson();
                // No toast on success; the screen simply finishes.
                if (status == 200) {
                    PromptManager.getInstance().dismissLoading();
                    finish();
                } else if (status == 400) {
                    PromptManager.getInstance().dismissLoading();
                    UIUtils.showToast(message);
                } else if (status == 401) {
                    LogoutUtils.logout(MyShopAddActivity.this, true);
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
                map.put("version", "1.0");
                map.put("params", afterencrypt);
                map.put("id", sp.getString("user_id", ""));
                map.put("token", sp.getString("token", ""));
                map.put("sign", sign);
                return map;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, 1.0f));
        mQueue.add(stringRequest);
    }

    /**
     * Entry point for the commit button. It needs a chosen position, then signs and encrypts the
     * shop id and position id and hands them to applyShop.
     */
    public void commit(View view) {
        String shop_name = et_shop_name.getText().toString().trim();
        // An empty position_id shows a toast instead of sending; the shop id is not checked here,
        // so it may still be empty after trimming.
        if (TextUtils.isEmpty(position_id)) {
            UIUtils.showToast("职位不能为空");
        } else {
            if (NetUtils.isConnected(this)) {
                String plain_text = "";
                Map<String, String> map = new HashMap<>();
                map.put("shop_id", shop_name);
                map.put("position_id", position_id);
                // Two keys are signed here, joined with "&" in the order MapSort returns them, for
                // example position_id and shop_id as "key=value&key=value".
                Map<String, String> mapSort = MapSort.sortMapByKey(map);
                for (Map.Entry<String, String> entry : mapSort.entrySet()) {
                    if (plain_text.equals("")) {
                        plain_text += entry.getKey() + "=" + entry.getValue();
                    } else {
                        plain_text += "&" + entry.getKey() + "=" + entry.getValue();
                    }
                }
                String sign = MD5Util.getMD5String(plain_text).toLowerCase();
                LogUtils.d("zzzzHH:" + plain_text);
                LogUtils.d("zzzz:" + sign);
                String mapjson = GsonUtil.mapToJson(map);
                try {
                    // An encryption failure is only printed, leaving the screen unchanged with no
                    // loading dialog shown.
                    String AESjson = Base64Utils.encode(AES.Encrypt(mapjson, sp.getString("accept", "")));
                    LogUtils.d("zzzzAES:" + AESjson);
                    applyShop(AESjson, sign);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Entry point for the demo-shop action. It needs no form input; it signs and encrypts only the
     * stored user id and passes the result to applyDemoShop.
     */
    public void goDemoShop(View v) {
        if (NetUtils.isConnected(this)) {
            String plain_text = "";
            Map<String, String> map = new HashMap<>();
            // The same stored user_id is also sent as the plain id form field in getParams, so the
            // signed value and the form field match.
            map.put("id", sp.getString("user_id", ""));
            Map<String, String> mapSort = MapSort.sortMapByKey(map);
            for (Map.Entry<String, String> entry : mapSort.entrySet()) {
                if (plain_text.equals("")) {
                    plain_text += entry.getKey() + "=" + entry.getValue();
                } else {
                    plain_text += "&" + entry.getKey() + "=" + entry.getValue();
                }
            }
            String sign = MD5Util.getMD5String(plain_text).toLowerCase();
            LogUtils.d("zzzzHH:" + plain_text);
            LogUtils.d("zzzz:" + sign);
            String mapjson = GsonUtil.mapToJson(map);
            try {
                String AESjson = Base64Utils.encode(AES.Encrypt(mapjson, sp.getString("accept", "")));
                LogUtils.d("zzzzAES:" + AESjson);
                applyDemoShop(AESjson, sign);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
