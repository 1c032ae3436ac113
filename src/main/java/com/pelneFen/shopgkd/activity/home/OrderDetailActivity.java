/*
 * Shows the order statistics list and total price for one day or a date range, with keyword search
 * and a separate filter screen. onCreate sets the layout and calls initview, which binds views and
 * sets the list and search-box listeners. It then calls initdata, which sets up preferences and
 * the Volley queue, the shown date and the date controls, and makes the first load. Any change of
 * date, search text or filter updates the shared fields start_date, end_date, search and type,
 * then calls loadDate. loadDate signs and encrypts those fields and passes them to getOrderData.
 * On success getOrderData replaces orderItemBeanList and the adapter with the decrypted result.
 */
package com.pelneFen.shopgkd.activity.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.activity.base.BaseActivity;
import com.pelneFen.shopgkd.activity.my.TimeSquareActivity;
import com.pelneFen.shopgkd.adapter.OrderAdapter;
import com.pelneFen.shopgkd.aes.AES;
import com.pelneFen.shopgkd.bean.OrderBean;
import com.pelneFen.shopgkd.bean.OrderItemBean;
import com.pelneFen.shopgkd.bean.OrderListVo;
import com.pelneFen.shopgkd.rsa.Base64Utils;
import com.pelneFen.shopgkd.utils.DataUtils;
import com.pelneFen.shopgkd.utils.JsonUtil;
import com.pelneFen.shopgkd.utils.LogUtils;
import com.pelneFen.shopgkd.utils.LogoutUtils;
import com.pelneFen.shopgkd.utils.MD5Util;
import com.pelneFen.shopgkd.utils.MapSort;
import com.pelneFen.shopgkd.utils.PromptManager;
import com.pelneFen.shopgkd.utils.StringUtils;
import com.pelneFen.shopgkd.utils.UIUtils;
import com.pelneFen.shopgkd.view.PopdDateHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import elledor.zsw.baselibrary.util.klog.KLog;
import elledor.zsw.baselibrary.view.BasePopupWindow.utils.ToastUtils;

public class OrderDetailActivity extends BaseActivity {
    private ListView list_order;
    private ImageView iv_sceen;
    private ImageView iv_orderleft;
    private ImageView iv_orderright;
    private LinearLayout ll_left;
    private LinearLayout ll_right;
    private EditText et_search;
    private PopdDateHelper popdDateHelper;
    private TextView tv_date;
    private TextView tv_tol;
    private String tv_date_from;
    private LinearLayout ll_sceen;
    /**
     * Preferences file "sp", which supplies org_id, the accept and response AES keys, user_id and
     * token to every request.
     */
    private SharedPreferences sp;
    private OrderAdapter adapter;
    /**
     * Replaced as a whole by each successful response. Row clicks index into it, so it has to be
     * the list the current adapter was built from.
     */
    private List<OrderItemBean> orderItemBeanList = new ArrayList<>();
    private RequestQueue mQueue;
    /**
     * type and time come back from the filter screen. When type is empty, loadDate leaves it out
     * of both the signature and the payload.
     */
    private String type = "";
    private String time = "";
    private String search = "";  //搜索框搜索
    /**
     * Date bounds sent with every request. They are equal for a single day and are set from
     * tv_date or from the calendar result.
     */
    private String start_date;
    private String end_date;
    private ImageView iv_delete_order;

    @Override
    public void rightClick() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutView(R.layout.activity_orderdetail);
        hideTitle();
        initview();
        initdata();
    }

    public void cancel(View view) {
        finish();
    }

    private void initview() {
        ll_right = (LinearLayout) findViewById(R.id.ll_right);
        ll_left = (LinearLayout) findViewById(R.id.ll_left);
        ll_sceen = (LinearLayout) findViewById(R.id.ll_sceen);
        iv_sceen = (ImageView) findViewById(R.id.iv_sceen);
        iv_orderleft = (ImageView) findViewById(R.id.iv_orderleft);
        iv_orderright = (ImageView) findViewById(R.id.iv_orderright);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_tol = (TextView) findViewById(R.id.tv_tol);
        list_order = (ListView) findViewById(R.id.list_order);
        et_search = (EditText) findViewById(R.id.et_search);
        // Cast to ImageButton but stored as ImageView, which ImageButton extends.
        iv_delete_order = (ImageButton) findViewById(R.id.iv_delete_order);
        iv_delete_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also empties search, so the next loadDate leaves search out of
                // both the signature and the payload.
                et_search.setText("");
                search = et_search.getText().toString();
                loadDate();
            }
        });
        TextWatcher mPhoneWatcher = new TextWatcher() {
            private CharSequence temp;
            private int editStart;
            private int editEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the latest text so afterTextChanged can show the clear button only while
                // the box is non-empty. INVISIBLE keeps the button's space in the layout.
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (temp != null && temp.length() > 0) {
                    iv_delete_order.setVisibility(View.VISIBLE);
                } else {
                    iv_delete_order.setVisibility(View.INVISIBLE);
                }
            }
        };
        et_search.addTextChangedListener(mPhoneWatcher);

        list_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes orderItemBeanList, which the current adapter was built
                // from; the user_id of that order opens the customer detail screen.
                OrderItemBean orderItemBean = orderItemBeanList.get(position);
                Intent intent = new Intent(OrderDetailActivity.this, CustomerDetailNewActivity.class);
                intent.putExtra("user_id", orderItemBean.getUser_id());
                startActivity(intent);
            }
        });
    }

    private void initdata() {
        sp = getSharedPreferences("sp", Context.MODE_PRIVATE);
        // One queue per activity instance; getOrderData adds each request to it.
        mQueue = Volley.newRequestQueue(this);
        // 获取从前一个界面带过来的时间
        tv_date_from = getIntent().getStringExtra("tv_date");
        // 把前一个界面带过来的时间显示出来
        if (!StringUtils.isBlank(tv_date_from)) {
            tv_date.setText(tv_date_from);
        } else {
            tv_date.setText(DataUtils.currentFormatDate("yyyy-MM-dd"));
        }

        // 设置回车
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Search runs only on the keyboard's search action, so typing alone does not
                // reload. Returning true marks the event as consumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search = et_search.getText().toString();
                    loadDate();
                    // 隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
                    handled = true;
                }
                return handled;
            }
        });


        // 跳转编辑筛选
        ll_sceen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplication(), OrderScreenActivity.class);
                // Request code 0 opens the filter screen and 1 opens the calendar.
                // onActivityResult tells the results apart by resultCode and data, not by request
                // code.
                startActivityForResult(intent, 0);
            }
        });
        // 弹出日历
        tv_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderDetailActivity.this, TimeSquareActivity.class);
                startActivityForResult(intent, 1);
            }
        });
        // 向左日期
        ll_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes offset 1 to DataUtils.getDateStr to step the shown date. The new text
                // then becomes both bounds of a single-day query.
                String nowtime2 = tv_date.getText().toString();
                tv_date.setText(DataUtils.getDateStr(nowtime2, 1));
                start_date = tv_date.getText().toString();
                end_date = tv_date.getText().toString();
                loadDate();
            }
        });
        // 向右日期
        ll_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nowtime = tv_date.getText().toString();
                // Removing the dashes turns yyyy-MM-dd into a yyyyMMdd integer, so a plain integer
                // comparison orders days. A step landing after today is refused with a toast, and
                // nothing reloads.
                int nowdate = Integer.parseInt(DataUtils.currentFormatDate("yyyy-MM-dd").replaceAll("-", ""));
                int date = Integer.parseInt(DataUtils.getDateStr(nowtime, -1).replaceAll("-", ""));
                if (date > nowdate) {
                    ToastUtils.ToastMessage(OrderDetailActivity.this, "不能选择未来的时间!");
                } else {
                    tv_date.setText(DataUtils.getDateStr(nowtime, -1));
                    start_date = tv_date.getText().toString();
                    end_date = tv_date.getText().toString();
                    loadDate();
                }
            }
        });

        // The first bounds come from the shown date, either the Intent's tv_date extra or today,
        // so the first load covers one day.
        start_date = tv_date.getText().toString();
        end_date = tv_date.getText().toString();
        // 请求数据
        loadDate();

    }

    /**
     * Sets the window's alpha; 1.0 is opaque and smaller values make the whole window translucent.
     */
    public void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 carries start_date and end_date. Equal dates show one day and keep the
        // step arrows. Different dates show "start~end" and hide the arrows, because stepping
        // parses tv_date as a single date.
        if (resultCode == 1) {
            start_date = data.getStringExtra("start_date");
            end_date = data.getStringExtra("end_date");
            if (start_date.equals(end_date)) {
                tv_date.setText(start_date);
                ll_left.setVisibility(View.VISIBLE);
                ll_right.setVisibility(View.VISIBLE);
            } else {
                tv_date.setText(start_date + "~" + end_date);
                ll_left.setVisibility(View.GONE);
                ll_right.setVisibility(View.GONE);
            }
            loadDate();
        } else if (data != null) {
            type = data.getStringExtra("type");
            time = data.getStringExtra("time");
            Log.d("result", type + "," + time);
            if (time != null && !time.equals("")) {
                tv_date.setText(time);
                start_date = end_date = time;
            }
            loadDate();
        }

    }

    /**
     * Builds the same query twice. A string map is used only for the signature, and an OrderListVo
     * is serialized to JSON as the encrypted payload. Both get the same fields, so the sign
     * describes the payload. For org_id, the map holds the array's JSON text while the object
     * holds the array itself.
     */
    private void loadDate() {
        OrderListVo orderListVo = new OrderListVo();
        // The one stored org id is wrapped in a one-element array.
        String[] orgids = {sp.getString("org_id", "")};
        String jsonOrg = JsonUtil.getJsonString(orgids);
        KLog.d(jsonOrg);
        Map<String, String> map = new HashMap<>();
        map.put("org_id", jsonOrg);
        map.put("start_date", start_date);
        map.put("end_date", end_date);
        orderListVo.setOrg_id(orgids);
        orderListVo.setStart_date(start_date);
        orderListVo.setEnd_date(end_date);

        // type and search are added only when non-empty, so an unfiltered query signs and sends
        // fewer keys.
        if (type != null && !type.equals("")) {
            map.put("type", type);
            orderListVo.setType(type);
        }
        if (search != null && !search.equals("")) {
            map.put("search", search);
            orderListVo.setSearch(search);
        }

        // page and limit are fixed at 1 and 100 on every call.
        map.put("page", "1");
        map.put("limit", "100");
        orderListVo.setPage("1");
        orderListVo.setLimit("100");
        String sign = "";
        // Joins the entries in the order MapSort.sortMapByKey returns, as key=value pairs
        // separated by &, with no & before the first. For example, page=1 and limit=100 come out
        // as "limit=100&page=1" when keys are ordered alphabetically.
        Map<String, String> map2 = MapSort.sortMapByKey(map);
        for (Map.Entry<String, String> entry : map2.entrySet()) {
            if (sign.equals("")) {
                sign += entry.getKey() + "=" + entry.getValue();
            } else {
                sign += "&" + entry.getKey() + "=" + entry.getValue();
            }
        }
        // The lowercase MD5 hex of the joined string becomes the sign form field.
        sign = MD5Util.getMD5String(sign).toLowerCase();
        String param = JsonUtil.getJsonString(orderListVo);
        KLog.json(param);
        try {
            // The payload JSON is AES-encrypted with the stored accept key and then
            // Base64-encoded. If encryption throws, the exception is printed and no request is
            // sent.
            final String afterencrypt = Base64Utils.encode(AES.Encrypt(param, sp.getString("accept", "")));
            getOrderData(afterencrypt, sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getOrderData(final String afterencrypt, final String sign) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://shop-api.example/gkd_1_3.php?s=/admin/statistics_order",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtils.d("TAG2", response);
                        // The envelope is plain JSON with status, message and data, and only data
                        // is encrypted.
                        JsonObject obj = new JsonParser().parse(response).getAsJsonObject();
                        int status = obj.get("status").getAsInt();
                        final String message = obj.get("message").getAsString();
                        final Gson gson = new Gson();
                        if (status == 200) {
                            // data is decrypted with the stored response key and parsed into
                            // OrderBean. Its total price and order list then replace what is
                            // shown, and a new adapter is built on each load.
                            String data = obj.get("data").getAsString();
                            try {
                                String result = new String(AES.Decrypt(data, sp.getString("response", "")));
                                if (result != null) {
                                    LogUtils.d("result", result);
                                    OrderBean orderBean = gson.fromJson(result, OrderBean.class);
                                    tv_tol.setText(orderBean.getTotal_price());
                                    orderItemBeanList = orderBean.getLists();
                                    adapter = new OrderAdapter(OrderDetailActivity.this, orderItemBeanList);
                                    list_order.setAdapter(adapter);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (status == 400) {
                            PromptManager.getInstance().dismissLoading();
                            UIUtils.showToast(message);
                        } else if (status == 401) {
                            LogoutUtils.logout(OrderDetailActivity.this, true);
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
                // Network errors and timeouts only dismiss the loading indicator, so the previous
                // list stays on screen.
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
        // 超时30秒，不重试
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
        // add：添加到队列中，其队列有设置好的调度程序调用，用于处理网络请求、读取缓存、写入缓存。
        mQueue.add(stringRequest);
    }


}
