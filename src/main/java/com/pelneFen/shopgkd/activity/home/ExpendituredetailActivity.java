/*
 * Shows the shop's expenses for one day together with their total, and lets the user change the
 * day, a search term and a category filter. Each change updates type, time, search or the date
 * text and then calls loadDate. loadDate builds the query map, signs it with an MD5 over its
 * sorted key=value pairs, AES-encrypts its JSON form and passes both to getExpenditureData. That
 * method posts them through the Volley queue; on status 200 it decrypts the reply, rebuilds the
 * list adapter and sums the prices. initdata sets sp and mQueue before the first load, since both
 * methods read them.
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import com.pelneFen.shopgkd.adapter.ExpenditureAdapter;
import com.pelneFen.shopgkd.aes.AES;
import com.pelneFen.shopgkd.bean.ExpenditureBean;
import com.pelneFen.shopgkd.bean.ExpenditureItemBean;
import com.pelneFen.shopgkd.rsa.Base64Utils;
import com.pelneFen.shopgkd.utils.DataUtils;
import com.pelneFen.shopgkd.utils.GsonUtil;
import com.pelneFen.shopgkd.utils.LogUtils;
import com.pelneFen.shopgkd.utils.LogoutUtils;
import com.pelneFen.shopgkd.utils.MD5Util;
import com.pelneFen.shopgkd.utils.MapSort;
import com.pelneFen.shopgkd.utils.PromptManager;
import com.pelneFen.shopgkd.utils.UIUtils;
import com.pelneFen.shopgkd.view.PopdDateHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpendituredetailActivity extends BaseActivity {
    private ListView list_expenditure;
    /**
     * Replaced as a whole on each successful response, or by an empty list when decrypting,
     * parsing or summing fails.
     */
    private List<ExpenditureItemBean> expenditurelist = new ArrayList<>();
    private TextView tv_tol;
    private TextView tv_date;
    private ExpenditureAdapter adapter;
    private ImageView iv_screen;
    private ImageView iv_dateleft;
    private ImageView iv_dateright;
    private SharedPreferences sp;
    private RequestQueue mQueue;
    private PopdDateHelper popdDateHelper;
    /**
     * Category filter as comma-joined labels from the filter screen; when null or empty, "0" is
     * sent instead.
     */
    private String type = "";
    private String time = "";
    private LinearLayout ll_screen;
    private LinearLayout ll_left;
    private LinearLayout ll_right;
    private EditText et_search;
    private ImageView iv_delete_order;
    /**
     * Search term sent to the server. It changes only on the keyboard search action or the clear
     * button, not while the user types.
     */
    private String search = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutView(R.layout.activity_expendituredetail);
        hideTitle();
        initview();
        initdata();
    }

    @Override
    public void rightClick() {

    }

    public void cancel(View view) {
        finish();
    }

    private void initview() {
        ll_screen = (LinearLayout) findViewById(R.id.ll_screen);
        ll_left = (LinearLayout) findViewById(R.id.ll_left);
        ll_right = (LinearLayout) findViewById(R.id.ll_right);
        iv_screen = (ImageView) findViewById(R.id.iv_screen);
        iv_dateleft = (ImageView) findViewById(R.id.iv_dateleft);
        iv_dateright = (ImageView) findViewById(R.id.iv_dateright);
        tv_tol = (TextView) findViewById(R.id.tv_tol);
        tv_date = (TextView) findViewById(R.id.tv_date);
        list_expenditure = (ListView) findViewById(R.id.list_expenditure);
        et_search = (EditText) findViewById(R.id.et_search);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the keyboard's search action commits the typed text and reloads. Returning
                // true consumes the action; any other action returns false and keeps its default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search = et_search.getText().toString();
                    loadDate();
                    // Hides the soft keyboard once the search has been committed.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });
        iv_delete_order = (ImageButton) findViewById(R.id.iv_delete_order);
        iv_delete_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_search.setText("");
                // Clearing reloads with an empty term, which makes loadDate leave out the search
                // key.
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
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {

                // temp holds the latest text from onTextChanged. The clear button shows only while
                // there is text, and INVISIBLE keeps its layout space when it is hidden.
                if (temp != null && temp.length() > 0) {
                    iv_delete_order.setVisibility(View.VISIBLE);
                } else
                    iv_delete_order.setVisibility(View.INVISIBLE);
            }
        };
        et_search.addTextChangedListener(mPhoneWatcher);
        ll_screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplication(), ExpenditureScreenActivity.class);
                // Request code 0. onActivityResult checks neither the request code nor the result
                // code and reacts only when a data Intent comes back.
                startActivityForResult(intent, 0);
            }
        });
    }

    private void initdata() {
        // sp supplies the shop id, user id, token and both AES keys. It and the queue must exist
        // before the loadDate call at the end of this method.
        sp = this.getSharedPreferences("sp", MODE_PRIVATE);
        mQueue = Volley.newRequestQueue(this);
        tv_date.setText(DataUtils.currentFormatDate("yyyy-MM-dd"));
        tv_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popdDateHelper = new PopdDateHelper(ExpendituredetailActivity.this, tv_date.getText().toString());
                //点击确定后回调
                popdDateHelper.setOnClickOkListener(new PopdDateHelper.OnClickOkListener() {
                    @Override
                    public void onClickOk(String birthday) {
                        Log.d("=====", birthday);
                        Date date = DataUtils.stringToDate(birthday, "yyyy-MM-dd");
                        if (date != null) {
                            int nowdate = Integer.parseInt(DataUtils.currentFormatDate("yyyy-MM-dd").replaceAll("-", ""));
                            // Dashes are removed so that yyyy-MM-dd becomes a yyyyMMdd integer
                            // whose numeric order follows the calendar. A day after today is
                            // refused with a toast; any other day is shown and loaded.
                            int time = Integer.parseInt(birthday.replaceAll("-", ""));
                            Log.d("=====", nowdate + "");
                            Log.d("=====", time + "");
                            if (time > nowdate) {
                                UIUtils.showToast("不能选择未来的时间!");
                            } else {
                                tv_date.setText(birthday);
                                loadDate();
                            }
                        }
                    }

                });
                //弹出日期窗
                setBackgroundAlpha(0.5f);
                popdDateHelper.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setBackgroundAlpha(1.0f);
                    }
                });
                popdDateHelper.show(view);
            }
        });
        ll_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String nowtime = tv_date.getText().toString();
                // Shifts the shown date through DataUtils.getDateStr with offset 1 and reloads,
                // with no bound check.
                tv_date.setText(DataUtils.getDateStr(nowtime, 1));
                loadDate();
            }
        });
        ll_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String nowtime = tv_date.getText().toString();
                // The date from offset -1 is compared with today as a yyyyMMdd integer and refused
                // if it is later. Otherwise the same call is made again to set the text, and the
                // list reloads.
                int nowdate = Integer.parseInt(DataUtils.currentFormatDate("yyyy-MM-dd").replaceAll("-", ""));
                int date = Integer.parseInt(DataUtils.getDateStr(nowtime, -1).replaceAll("-", ""));
                if (date > nowdate) {
                    UIUtils.showToast("不能选择未来的时间!");
                } else {
                    tv_date.setText(DataUtils.getDateStr(nowtime, -1));
                    loadDate();
                }

            }
        });
        // First load, for today's date with no category or search filter.
        loadDate();
    }

    /**
     * Dims or restores this activity's whole window while the date popup is open.
     */
    public void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.alpha = alpha;
        this.getWindow().setAttributes(lp);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent, as when the filter screen closes through cancel, leaves every filter
        // unchanged. Otherwise type is replaced even when it is empty, and the date changes only
        // when a non-empty time came back.
        if (data != null) {
            type = data.getStringExtra("type");
            time = data.getStringExtra("time");
            Log.d("result", type + "," + time);
            if (time != null && (!time.equals(""))) {
                tv_date.setText(time);
            }
            //获取开支信息
            loadDate();
        }

    }

    /**
     * Builds the query for the shown day. Start and end date are the same text, so exactly one day
     * is asked for, with page 1 and limit 100 fixed.
     */
    private void loadDate() {
        Map<String, String> map = new HashMap<>();
        map.put("shop_id", sp.getString("shop_id", ""));
        map.put("input_start_date", tv_date.getText().toString());
        map.put("input_end_date", tv_date.getText().toString());
        // A null or empty type is sent as "0". search is added only when it is non-empty;
        // otherwise its key is absent from both the JSON and the signature.
        if (type != null && (!type.equals(""))) {
            map.put("type", type);
        } else {
            map.put("type", "0");
        }
        if (search != null && !(search.equals(""))) {
            map.put("search", search);
        }
        Log.d("result", sp.getString("shop_id", "") + "," + tv_date.getText().toString() + "," + type);
        map.put("page", "1");
        map.put("limit", "100");
        String sign2 = "";
        // The signature string joins every entry as key=value with & between entries, in the order
        // of the map MapSort returns, with no leading &. For example, a map holding only limit=100
        // then page=1 gives "limit=100&page=1", and its lowercased MD5 hex is sent as sign.
        Map<String, String> sortedMap = MapSort.sortMapByKey(map);
        for (Map.Entry<String, String> entry : sortedMap.entrySet()) {
            if (sign2.equals("")) {
                sign2 = sign2 + entry.getKey() + "=" + entry.getValue();
            } else {
                sign2 = sign2 + "&" + entry.getKey() + "=" + entry.getValue();
            }
        }
        String sign = MD5Util.getMD5String(sign2).toLowerCase();
        // The map is turned into JSON, AES-encrypted with the "accept" key from preferences and
        // Base64-encoded. Any exception here is only printed, so no request is sent.
        String result = GsonUtil.mapToJson(map);
        try {
            byte[] afterencrypt = AES.Encrypt(result, sp.getString("accept", ""));
            getExpenditureData(Base64Utils.encode(afterencrypt), sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the encrypted params and sign with a 30-second timeout and no retries. Volley's
     * default queue delivers both callbacks on the main thread, so the views are updated directly.
     */
    private void getExpenditureData(final String afterencrypt, final String sign) {
        // creating a string request to send request to the url
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/gkd_1_3.php?s=/pos/output",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtils.d("TAG2", response);
                        // The reply is a JSON object. Its status picks the branch, and for every
                        // status except 200 its message is shown as a toast.
                        JsonObject obj = new JsonParser().parse(response).getAsJsonObject();
                        int status = obj.get("status").getAsInt();
                        String message = obj.get("message").getAsString();
                        Gson gson = new Gson();
                        if (status == 200) {
                            String data = obj.get("data").getAsString();
                            try {

                                // On status 200 the data field is decrypted with the "response"
                                // key from preferences and parsed as an ExpenditureBean.
                                String decrypt = AES.Decrypt(data, sp.getString("response", ""));
                                String decryptedResult = new String(decrypt);
                                if (decryptedResult != null) {
                                    LogUtils.d("result", decryptedResult);
                                    ExpenditureBean orderBean = gson.fromJson(decryptedResult, ExpenditureBean.class);
                                    expenditurelist = orderBean.getLists();
                                    adapter = new ExpenditureAdapter(ExpendituredetailActivity.this, expenditurelist);
                                    list_expenditure.setAdapter(adapter);
                                    // Prices are strings parsed with Double.valueOf and summed:
                                    // "12.5" and "7.5" show as "￥20.0", and an empty list shows
                                    // "￥0.0".
                                    double sum = 0;
                                    if (expenditurelist != null && expenditurelist.size() > 0) {
                                        for (int i = 0; i < expenditurelist.size(); i++) {
                                            sum = sum + Double.valueOf(expenditurelist.get(i).getPrice());
                                        }
                                    }
                                    tv_tol.setText("￥" + sum);
                                }

                            } catch (Exception e) {
                                // Any failure in decrypting, parsing or summing ends here and
                                // resets the screen to an empty list with a zero total, even if an
                                // adapter was already set above.
                                e.printStackTrace();
                                expenditurelist = new ArrayList<>();
                                adapter = new ExpenditureAdapter(ExpendituredetailActivity.this, expenditurelist);
                                list_expenditure.setAdapter(adapter);
                                tv_tol.setText("￥" + 0.0);
                            }
                        } else if (status == 400) {
                            PromptManager.getInstance().dismissLoading();
                            UIUtils.showToast(message);
                        } else if (status == 401) {
                            // For status 401 the user is logged out through LogoutUtils, passing
                            // this activity and true, before the toast is shown.
                            LogoutUtils.logout(ExpendituredetailActivity.this, true);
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
                        // Network errors and timeouts only dismiss the loading prompt, so the list
                        // keeps its earlier contents.
                        PromptManager.getInstance().dismissLoading();
                    }
                }) {


            //            添加发生请求需要的键值对参数
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Form fields of the POST: fixed client and version values, the Base64 encrypted
                // params, the user id and token from preferences, and the MD5 sign.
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

        //设置请求超时30s，不重试
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // adding the string request to request queue
        mQueue.add(stringRequest);

    }
}
