/*
 * Lets a user bind to a shop with a chosen position, or to a demo shop instead, using the phone
 * number and auth_token taken from the starting Intent. Tapping the position field posts the id,
 * the typed shop name as shop_id and the token through getPosition. Its reply fills list1 and
 * opens a single-choice dialog, and the confirmed choice is written into tv_job with its id in
 * position_id. Text changes on tv_job decide whether commit is enabled; commit posts id, shop_id,
 * position_id and auth_token through applyShop. goDemoShop sends only the id through
 * applyDemoShop, and every request passes its JSON through RSAUtils.RSA behind the shared loading
 * dialog.
 */
package com.pelneFen.shopgkd.activity.register;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.pelneFen.shopgkd.bean.PositionBean;
import com.pelneFen.shopgkd.dialog.CustomSingleChoiceDialog;
import com.pelneFen.shopgkd.net.NetUtils;
import com.pelneFen.shopgkd.rsa.RSAUtils;
import com.pelneFen.shopgkd.utils.DensityUtil;
import com.pelneFen.shopgkd.utils.GsonUtil;
import com.pelneFen.shopgkd.utils.LogUtils;
import com.pelneFen.shopgkd.utils.PromptManager;
import com.pelneFen.shopgkd.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegisterApplyShopActivity extends BaseActivity {

    private Button btn_commit;
    private TextView tv_job;
    private EditText et_shop_name;

    /**
     * Set from the starting Intent and left null if the extra is absent. It is sent as id in every
     * request.
     */
    private String phone;
    private ProgressDialog pd;
    private ImageButton ib_delete_phone;
    private TextView tv_hint;
    private RequestQueue mQueue;
    private StringRequest stringRequest;
    /**
     * One builder is reused for every position dialog, and its checked flags are read back when
     * the user confirms.
     */
    private CustomSingleChoiceDialog.Builder ChoiceDialogBuilder;
    /**
     * Position names shown in the dialog, index-aligned with list1 and with areaState, which holds
     * each row's checked flag.
     */
    private String[] areas;
    private boolean[] areaState;
    /**
     * Id of the chosen position. Empty or null means no choice, which commit rejects. The watcher
     * clears it whenever it disables the commit button.
     */
    private String position_id;
    /**
     * Positions from the latest getPosition reply; they are cleared before each fetch and by the
     * watcher.
     */
    private List<PositionBean> list1;
    private String auth_token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_apply_shop);
        sp = getSharedPreferences("sp", Context.MODE_PRIVATE);
        Intent intent = getIntent();
        if (intent != null) {
            auth_token = intent.getStringExtra("auth_token");
            phone = intent.getStringExtra("phone");
        }
        initTitle();
        initView();
        mQueue = Volley.newRequestQueue(this);
    }

    public void initView() {
        tv_job = (TextView) findViewById(R.id.tv_job);
        et_shop_name = (EditText) findViewById(R.id.et_shop_name);
        ChoiceDialogBuilder = new CustomSingleChoiceDialog.Builder(RegisterApplyShopActivity.this);
        btn_commit = (Button) findViewById(R.id.btn_commit);

        // Runs on changes to tv_job's text but also checks et_shop_name. Commit is enabled only
        // when both the new tv_job text and the shop name are non-empty; otherwise list1 and
        // position_id are reset and the button is disabled. Typing in the shop name alone does not
        // run this watcher.
        TextWatcher mNameWatcher = new TextWatcher() {
            private CharSequence temp;//变化后的文本
            private int editStart;
            private int editEnd;

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {
                if (temp != null && temp.length() > 0) {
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
        tv_job.addTextChangedListener(mNameWatcher);
        tv_job.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing first keeps a repeated tap from appending the new reply to the old
                // entries. position_id is not reset here, so an earlier choice survives a refetch.
                list1.clear();
                boolean isConnected = NetUtils.isConnected(RegisterApplyShopActivity.this);
                if (isConnected) {
                    Map<String, String> params = new HashMap<>();
                    params.put("id", phone);
                    // The trimmed shop name is sent as shop_id, together with the phone id and the
                    // token.
                    params.put("shop_id", et_shop_name.getText().toString().trim());
                    params.put("auth_token", auth_token);
                    String result = GsonUtil.mapToJson(params);
                    getPosition(RSAUtils.RSA(result));
                } else {
                    PromptManager.showToastNoNetWork(RegisterApplyShopActivity.this);
                }

            }
        });

        // Commit starts disabled. list1 is created here, and any tap or text change can only come
        // after initView returns.
        btn_commit.setClickable(false);
        btn_commit.setBackgroundResource(R.drawable.sure_disable);
        list1 = new ArrayList<>();

    }

    public void cancel(View view) {
        finish();
    }

    /**
     * On status 200, turns data.lists into PositionBean objects in list1 and builds the choice
     * dialog from them. Status 400 and any other status show the server message, and network
     * errors only dismiss the loading dialog.
     */
    private void getPosition(final String afterencrypt) {
        PromptManager.getInstance().LodingDialog(this, "正在加载中……");
        stringRequest = new StringRequest(Request.Method.POST, "https://api.storeapp.example/gkd_1_3.php?s=/user/bind/position", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtils.d("TAG2", s);
                s = s.replace("\\/", "/");
                JsonParser parser = new JsonParser();
                JsonObject object = parser.parse(s).getAsJsonObject();
                int status = object.get("status").getAsInt();
                String message = object.get("message").getAsString();
                Gson gson = new Gson();
                if (status == 200) {
                    // A 200 reply must carry data as an object with a lists array, otherwise these
                    // getAs calls throw.
                    JsonObject ob = object.get("data").getAsJsonObject();
                    JsonArray lists = ob.get("lists").getAsJsonArray();
                    if (!lists.isJsonNull()) {
                        for (JsonElement listElement : lists) {
                            PositionBean positionBean = gson.fromJson(listElement, PositionBean.class);
                            list1.add(positionBean);
                        }
                        // Pre-selects only when no position is held yet. With lists [A, B] and no
                        // earlier choice, position_id becomes A's id before the user confirms
                        // anything.
                        if (list1.size() > 0 && TextUtils.isEmpty(position_id)) {
                            position_id = list1.get(0).getId();
                        }
                        areas = new String[list1.size()];
                        areaState = new boolean[list1.size()];//对应相应列表的长度
                        // Row 0 is marked checked on every fetch, whatever position_id already
                        // holds.
                        for (int i = 0; i < list1.size(); i++) {
                            areas[i] = list1.get(i).getName();
                            //true为选择，false为不选择
                            if (i == 0)
                                areaState[i] = true;
                            else
                                areaState[i] = false;
                        }
                        CustomSingleChoiceDialog alertDialog2 = ChoiceDialogBuilder
                                .setTitle("选择职务")
                                .setMultiChoiceItems(areas,
                                        areaState,
                                        null,
                                        false, 1)
                                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                    // Confirm reads the builder's checked flags back into
                                    // areaState, joins the names of all checked rows with commas
                                    // into tv_job and leaves position_id at the last checked row's
                                    // id. With rows 0 and 2 of [A, B, C] checked, tv_job shows
                                    // "A,C" and position_id is C's id. Setting tv_job's text
                                    // triggers the watcher; with nothing checked the text is empty
                                    // and the watcher clears position_id.
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        String areaStr = "";
                                        areaState = ChoiceDialogBuilder.getCheckedItems();//获取选中的项目
                                        for (int i = 0; i < areaState.length; i++) {
                                            if (areaState[i] == true) {//判断是否选中
                                                if (!areaStr.equals("")) {
                                                    areaStr += ",";
                                                    areaStr += areas[i];
                                                } else {
                                                    areaStr += areas[i];
                                                }
                                                position_id = list1.get(i).getId();
                                            }
                                        }
                                        tv_job.setText(areaStr);
                                    }
                                })
                                .setPositiveButton("取消", null).create();
                        alertDialog2.show();
                        // The width is set to 280 dp, converted to pixels by DensityUtil.dip2px,
                        // on the already shown window.
                        WindowManager.LayoutParams params = alertDialog2.getWindow().getAttributes();
                        params.width = DensityUtil.dip2px(RegisterApplyShopActivity.this, 280);
                        alertDialog2.getWindow().setAttributes(params);
                    }
                    // The loading dialog is dismissed after the choice dialog has been shown.
                    PromptManager.getInstance().dismissLoading();

                } else if (status == 400) {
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
                HashMap<String, String> map = new HashMap<>();
                map.put("client", "android");
                map.put("version", "1.0");
                map.put("params", afterencrypt);
                return map;
            }
        };
        // The request has a 30-second timeout, no retries and a backoff multiplier of 1.0, the
        // same policy used for every request here.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
        mQueue.add(stringRequest);
    }

    /**
     * Binds the user to the typed shop and the chosen position. On 200 it opens
     * RegisterSuccessActivity and closes this screen; any other status shows the server message,
     * and network errors only dismiss the loading dialog.
     */
    private void applyShop(final String afterencrypt) {
        PromptManager.getInstance().LodingDialog(this, "正在加载中……");
        stringRequest = new StringRequest(Request.Method.POST, "https://api.storeapp.example/gkd_1_3.php?s=/user/bind", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtils.d("TAG2", s);
                s = s.replace("\\/", "/");
                JsonParser parser = new JsonParser();
                JsonObject object = parser.parse(s).getAsJsonObject();
                int status = object.get("status").getAsInt();
                String message = object.get("message").getAsString();
                Gson gson = new Gson();
                if (status == 200) {
                    PromptManager.getInstance().dismissLoading();
                    Intent intent = new Intent(RegisterApplyShopActivity.this,RegisterSuccessActivity.class);
                    startActivity(intent);
                    finish();
                } else if (status == 400) {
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
                HashMap<String, String> map = new HashMap<>();
                map.put("client", "android");
                map.put("version", "1.0");
                map.put("params", afterencrypt);
                return map;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
        mQueue.add(stringRequest);
    }

    /**
     * Binds to a demo shop using only the phone id. On 200 this screen closes without opening
     * another; any other status shows the server message.
     */
    private void applyDemoShop(final String afterencrypt) {
        PromptManager.getInstance().LodingDialog(this, "正在加载中……");
        stringRequest = new StringRequest(Request.Method.POST, "https://api.storeapp.example/gkd_1_3.php?s=/user/bind/demo", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtils.d("TAG2", s);
                s = s.replace("\\/", "/");
                JsonParser parser = new JsonParser();
                JsonObject object = parser.parse(s).getAsJsonObject();
                int status = object.get("status").getAsInt();
                String message = object.get("message").getAsString();
                Gson gson = new Gson();
                if (status == 200) {
                    PromptManager.getInstance().dismissLoading();
                    finish();
                } else if (status == 400) {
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
                HashMap<String, String> map = new HashMap<>();
                map.put("client", "android");
                map.put("version", "1.0");
                map.put("params", afterencrypt);
                return map;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
        mQueue.add(stringRequest);
    }

    /**
     * Only position_id is validated here. The shop name is sent trimmed as shop_id, and without a
     * connection the no-network toast is shown instead.
     */
    public void commit(View view) {
        String name = et_shop_name.getText().toString().trim();
        if (TextUtils.isEmpty(position_id)) {
            UIUtils.showToast("职位不能为空");
        } else {
            boolean isConnected = NetUtils.isConnected(this);
            if (isConnected) {
                Map<String, String> params = new HashMap<>();
                params.put("id", phone);
                params.put("shop_id", name);
                params.put("position_id", position_id);
                params.put("auth_token", auth_token);
                String result = GsonUtil.mapToJson(params);
                applyShop(RSAUtils.RSA(result));
            } else {
                PromptManager.showToastNoNetWork(this);
            }
        }
    }

    @Override
    public void rightClick() {

    }

    public void initTitle() {
        hideTitle();
    }

    /**
     * Needs no shop name or position and does not depend on the commit button's state. It sends
     * only the phone id, logging the JSON before RSAUtils.RSA.
     */
    public void goDemoShop(View view) {
        boolean isConnected = NetUtils.isConnected(this);
        if (isConnected) {
            Map<String, String> params = new HashMap<>();
            params.put("id", phone);
            String result = GsonUtil.mapToJson(params);
            LogUtils.d("result:" + result);
            applyDemoShop(RSAUtils.RSA(result));
        } else {
            PromptManager.showToastNoNetWork(this);
        }

    }
}
