/*
 * Shows a shop's turnover statistics for one day or a date range: three headline figures (order
 * count, unit price, turnover rate), each with a compare rate and rise or drop styling, plus a
 * line chart. The range comes from intent extras, from the date-picker result or from the left and
 * right day arrows. Each change rewrites startTimeStr and endTimeStr and calls loadDate. loadDate
 * signs and encrypts the query and hands it to getTurnoverData, which posts it with Volley,
 * decrypts the reply and fills the views. sp and mQueue are only set in initdata, so loadDate must
 * not run before initdata.
 */
package com.pelneFen.shopgkd.activity.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.pelneFen.shopgkd.aes.AES;
import com.pelneFen.shopgkd.bean.mainbean.CoordinateBean;
import com.pelneFen.shopgkd.bean.mainbean.turnoverbean.TurnoverBean;
import com.pelneFen.shopgkd.dialog.AlertDialog;
import com.pelneFen.shopgkd.rsa.Base64Utils;
import com.pelneFen.shopgkd.utils.DataUtils;
import com.pelneFen.shopgkd.utils.GsonUtil;
import com.pelneFen.shopgkd.utils.LogUtils;
import com.pelneFen.shopgkd.utils.LogoutUtils;
import com.pelneFen.shopgkd.utils.MD5Util;
import com.pelneFen.shopgkd.utils.MapSort;
import com.pelneFen.shopgkd.utils.PromptManager;
import com.pelneFen.shopgkd.utils.StringUtils;
import com.pelneFen.shopgkd.utils.UIUtils;
import com.pelneFen.shopgkd.view.chartview.CombineChart4;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;

public class TurnoverActivity extends BaseActivity {

    private TextView tv_date;
    private LinearLayout ll_left;
    private LinearLayout ll_right;

    private TextView tv_turnovercountname;
    private TextView tv_turnovercountrate;
    private TextView tv_turnoverratename;
    private TextView tv_turnoverraterate;
    private TextView tv_unitpricename;
    private TextView tv_unitpricerate;

    private ImageView iv_turnovercount;
    private ImageView iv_turnoverrate;
    private ImageView iv_turnoverleft;
    private ImageView iv_turnoverright;
    private ImageView iv_unitprice;
    private ImageView iv_doubt;

    private LineChartView chart_view;

    private LinearLayout ll_unitprice;
    private LinearLayout ll_turnoverrate;
    private LinearLayout ll_turnovercount;

    private CombineChart4 combineChart;
    private String[] titleData;//横坐标的刻度
    private String[] lineData;//设定线条的数据
    private List<PointValue> mPointValues = new ArrayList<PointValue>();
    private List<AxisValue> mAxisValues = new ArrayList<AxisValue>();


    private SharedPreferences sp;
    private RequestQueue mQueue;

    /**
     * The query range as yyyy-MM-dd strings. An empty or null endTimeStr means a single day:
     * loadDate then sends startTimeStr as end_date too.
     */
    private String startTimeStr="";
    private String endTimeStr="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutView(R.layout.activity_turnover);
        hideTitle();
        // Absent extras leave these null; initdata falls back to today's date when startTimeStr is
        // blank.
        startTimeStr = getIntent().getStringExtra("startTimeStr");
        endTimeStr = getIntent().getStringExtra("endTimeStr");
        // initview must run first, because initdata writes into tv_date and its loadDate call
        // updates views that initview looks up.
        initview();
        initdata();
    }

    @Override
    public void rightClick() {

    }
    /**
     * Public with a single View parameter, the signature Android's XML onClick attribute requires;
     * it just closes the screen.
     */
    public void cancel(View view){
        finish();
    }

    private void initview() {

        tv_date = findViewById(R.id.tv_date);
        ll_left = findViewById(R.id.ll_left);
        ll_right = findViewById(R.id.ll_right);

        tv_turnovercountname = findViewById(R.id.tv_turnovercountname);
        tv_turnovercountrate = findViewById(R.id.tv_turnovercountrate);
        tv_turnoverratename = findViewById(R.id.tv_turnoverratename);
        tv_turnoverraterate = findViewById(R.id.tv_turnoverraterate);
        tv_unitpricename = findViewById(R.id.tv_unitpricename);
        tv_unitpricerate = findViewById(R.id.tv_unitpricerate);

        iv_turnovercount= findViewById(R.id.iv_turnovercount);
        iv_turnoverrate = findViewById(R.id.iv_turnoverrate);
        iv_turnoverleft = findViewById(R.id.iv_turnoverleft);
        iv_turnoverright = findViewById(R.id.iv_turnoverright);
        iv_unitprice = findViewById(R.id.iv_unitprice);
        iv_doubt = findViewById(R.id.iv_doubt);

        chart_view = findViewById(R.id.chart_view);

        ll_unitprice = findViewById(R.id.ll_unitprice);
        ll_turnoverrate = findViewById(R.id.ll_turnoverrate);
        ll_turnovercount = findViewById(R.id.ll_turnovercount);

        combineChart = findViewById(R.id.line_chart_view);

        // Both rate tiles open TargetActivity with the metric label as the "spinner" extra and the
        // current range, so that screen opens on the same period.
        ll_turnoverrate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TurnoverActivity.this, TargetActivity.class);
                intent.putExtra("spinner", "成交率");
                intent.putExtra("startTimeStr", startTimeStr);
                intent.putExtra("endTimeStr", endTimeStr);
                startActivity(intent);
            }
        });

        ll_unitprice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TurnoverActivity.this, TargetActivity.class);
                intent.putExtra("spinner", "客单价");
                intent.putExtra("startTimeStr", startTimeStr);
                intent.putExtra("endTimeStr", endTimeStr);
                startActivity(intent);
            }
        });

        // Unlike the rate tiles, this passes no range, so OrderDetailActivity gets no date extras
        // from here.
        ll_turnovercount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TurnoverActivity.this, OrderDetailActivity.class);
                startActivity(intent);
            }
        });

        tv_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TurnoverActivity.this, TimeSquareActivity.class);
                // Request code 1 is not checked on return; onActivityResult reacts only to
                // resultCode 1.
                startActivityForResult(intent, 1);
            }
        });

        ll_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps the shown date with offset 1 and reloads; endTimeStr is cleared so the new
                // query covers that single day.
                String nowtime = tv_date.getText().toString();
                tv_date.setText(DataUtils.getDateStr(nowtime, 1));
                startTimeStr = tv_date.getText().toString();
                endTimeStr = "";
                loadDate();
            }
        });

        ll_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nowtime = tv_date.getText().toString();
                // Both dates become yyyyMMdd integers by dropping the dashes, so integer order
                // matches calendar order; this arrow passes offset -1 and is refused when the
                // result would be later than today.
                int nowdate = Integer.parseInt(DataUtils.currentFormatDate("yyyy-MM-dd").replaceAll("-", ""));
                int date = Integer.parseInt(DataUtils.getDateStr(nowtime, -1).replaceAll("-", ""));
                if (date > nowdate) {
                    UIUtils.showToast("不能选择未来的时间!");
                } else {
                    tv_date.setText(DataUtils.getDateStr(nowtime, -1));
                    // The range resets to the single new day, as in the left arrow.
                    startTimeStr = tv_date.getText().toString();
                    endTimeStr = "";
                    loadDate();
                }
            }
        });

        iv_doubt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Static help dialog explaining that each percentage compares against the previous
                // period of equal length; the button only closes it.
                new AlertDialog(TurnoverActivity.this).builder()
                        .setMsg("页面中的升降均为同比的增长率，如时间选择今天，则与昨天的相应指标对比，如选择本周，则与上周对比，如选择近7天，则与近7-14天对比，以此类推。" +
                                "同比增长率=（本期数－同期数）÷同期数×100%")
                        .setNegativeButton("我知道了", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //取消消失
                            }
                        }).show();
            }
        });


    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode 1 carries start_date and end_date from the picker; data is used without a
        // null check.
        if (resultCode == 1) {
            startTimeStr = data.getStringExtra("start_date");
            endTimeStr = data.getStringExtra("end_date");
            // Equal dates show as one day with the arrow icons visible; a range is shown as
            // "start~end" and the arrow icons are hidden.
            if (startTimeStr.equals(endTimeStr)) {
                tv_date.setText(startTimeStr);
                iv_turnoverleft.setVisibility(View.VISIBLE);
                iv_turnoverright.setVisibility(View.VISIBLE);
            } else {
                tv_date.setText(startTimeStr + "~" + endTimeStr);
                iv_turnoverleft.setVisibility(View.GONE);
                iv_turnoverright.setVisibility(View.GONE);
            }
            loadDate();
        }
    }


    private void initdata() {
        // sp supplies shop_id, the "accept" and "response" cipher keys, user_id and token for
        // every request.
        sp = getSharedPreferences("sp", Context.MODE_PRIVATE);
        mQueue = Volley.newRequestQueue(this);
        // Three cases: no start means today; a blank or equal end shows one date; otherwise the
        // range is shown with " -- " (onActivityResult uses "~").
        if (!StringUtils.isBlank(startTimeStr)) {
            if (StringUtils.isBlank(endTimeStr) || startTimeStr.equals(endTimeStr)) {
                tv_date.setText(startTimeStr);
            } else {
                tv_date.setText(startTimeStr + " -- " + endTimeStr);
            }
        } else {
            tv_date.setText(DataUtils.currentFormatDate("yyyy-MM-dd"));
            // endTimeStr is left as it came from the intent, so loadDate sends today as both start
            // and end.
            startTimeStr = DataUtils.currentFormatDate("yyyy-MM-dd");
        }
        loadDate();
    }

    private void loadDate() {
        // Three entries: shop_id, start_date and end_date.
        Map<String, String> map = new HashMap<>();
        map.put("shop_id", sp.getString("shop_id", ""));
        map.put("start_date", startTimeStr);
        // Treats a null or empty end as a one-day query by repeating the start date.
        if (endTimeStr == null || endTimeStr.equals("")) {
            map.put("end_date", startTimeStr);
        } else {
            map.put("end_date", endTimeStr);
        }
        String data = "";
        // Joins the entries as key=value pairs separated by "&", in the order MapSort.sortMapByKey
        // returns. For three entries that gives "k1=v1&k2=v2&k3=v3", with no leading "&" because
        // the first pair is added while data is still empty. Values are not URL-encoded.
        Map<String, String> mapSort = MapSort.sortMapByKey(map);
        for (Map.Entry<String, String> item : mapSort.entrySet()) {
            if (data.equals("")) {
                data += item.getKey() + "=" + item.getValue();
            } else {
                data += "&" + item.getKey() + "=" + item.getValue();
            }
        }
        // The signature is the lowercase MD5 of that joined string, so the server must rebuild the
        // same string from the decrypted fields to check it.
        String sign = MD5Util.getMD5String(data).toLowerCase();
        // The encrypted payload is the JSON of the same map; the sorted string above is used only
        // for signing.
        String result = GsonUtil.mapToJson(map);
        String afterencrypt = null;
        try {
            // The JSON is encrypted with the "accept" key and then Base64-encoded. If encryption
            // throws, the stack trace is printed and no request is sent.
            afterencrypt = Base64Utils.encode(AES.Encrypt(result, sp.getString("accept", "")));
            getTurnoverData(afterencrypt, sign);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Posts the encrypted params and signature. On status 200 it decrypts "data" with the
     * "response" key, maps it to TurnoverBean and fills the three tiles and the chart.
     */
    private void getTurnoverData(final String afterencrypt,final String sign) {
        StringRequest stringRequest2 = new StringRequest(Request.Method.POST, "https://api.example/gkd_1_3.php?s=/statistics/turnoverrate", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.d("TAG2",response);
                // The reply envelope holds "status" and "message"; "data" is read only when status
                // is 200.
                JsonObject asJsonObject = new JsonParser().parse(response).getAsJsonObject();
                int status = asJsonObject.get("status").getAsInt();
                String message = asJsonObject.get("message").getAsString();
                Gson gson = new Gson();
                if (status == 200) {
                    String data = asJsonObject.get("data").getAsString();
                    try {
                        // Any exception from here on (decryption, JSON mapping, number parsing,
                        // chart data) is caught below, which stops the UI update part way through.
                        String result = new String(AES.Decrypt(data, sp.getString("response", "")));
                        if (result != null) {
                            LogUtils.d("result", result);
                            TurnoverBean turnoverbean = gson.fromJson(result, TurnoverBean.class);

                            tv_turnovercountname.setText(turnoverbean.getChart().getTurnover_count().getValue());
                            tv_turnovercountrate.setText(turnoverbean.getChart().getTurnover_count().getCompare_rate() + "%");
                            // is_rise is sent as a string and parsed as an int: 0 gives the drop
                            // drawable and drop color, any other number gives the up styling. A
                            // non-numeric value throws and skips the remaining updates.
                            int turnover = Integer.parseInt(turnoverbean.getChart().getTurnover_count().getIs_rise());
                            if (turnover == 0) {
                                iv_turnovercount.setBackgroundResource(R.drawable.main_text_drop);
                                tv_turnovercountname.setTextColor(getResources().getColor(R.color.main_color_drop));
                                tv_turnovercountrate.setTextColor(getResources().getColor(R.color.main_color_drop));

                            } else {
                                iv_turnovercount.setBackgroundResource(R.drawable.main_text_up);
                                tv_turnovercountname.setTextColor(getResources().getColor(R.color.main_center_color));
                                tv_turnovercountrate.setTextColor(getResources().getColor(R.color.main_center_color));

                            }

                            // The unit price tile follows the same value, rate and is_rise pattern
                            // as the count tile.
                            tv_unitpricename.setText(turnoverbean.getChart().getUnit_price().getValue());
                            tv_unitpricerate.setText(turnoverbean.getChart().getUnit_price().getCompare_rate() + "%");
                            int unitprice = Integer.parseInt(turnoverbean.getChart().getUnit_price().getIs_rise());
                            if (unitprice == 0) {
                                iv_unitprice.setBackgroundResource(R.drawable.main_text_drop);
                                tv_unitpricename.setTextColor(getResources().getColor(R.color.main_color_drop));
                                tv_unitpricerate.setTextColor(getResources().getColor(R.color.main_color_drop));

                            } else {
                                iv_unitprice.setBackgroundResource(R.drawable.main_text_up);
                                tv_unitpricename.setTextColor(getResources().getColor(R.color.main_center_color));
                                tv_unitpricerate.setTextColor(getResources().getColor(R.color.main_center_color));
                            }

                            // The turnover rate tile follows the same pattern.
                            tv_turnoverratename.setText(turnoverbean.getChart().getTurnover_rate().getValue());
                            tv_turnoverraterate.setText(turnoverbean.getChart().getTurnover_rate().getCompare_rate()+ "%");
                            int jointrate = Integer.parseInt(turnoverbean.getChart().getTurnover_rate().getIs_rise());
                            if (jointrate == 0) {
                                iv_turnoverrate.setBackgroundResource(R.drawable.main_text_drop);
                                tv_turnoverratename.setTextColor(getResources().getColor(R.color.main_color_drop));
                                tv_turnoverraterate.setTextColor(getResources().getColor(R.color.main_color_drop));
                            } else {
                                iv_turnoverrate.setBackgroundResource(R.drawable.main_text_up);
                                tv_turnoverratename.setTextColor(getResources().getColor(R.color.main_center_color));
                                tv_turnoverraterate.setTextColor(getResources().getColor(R.color.main_center_color));
                            }

                            // The chart uses only graphic.turnover_rate. Each point's name becomes
                            // an x label and the first entry of its data list becomes the y value;
                            // three points give arrays of length 3 and setData(3, lineData,
                            // titleData). A point with an empty data list throws at get(0).
                            List<CoordinateBean> coordinateBeanList = turnoverbean.getGraphic().getTurnover_rate().getData();
                            mAxisValues.clear();
                            mPointValues.clear();
                            titleData = new String[coordinateBeanList.size()];
                            lineData = new String[coordinateBeanList.size()];

                            for (int i = 0; i < coordinateBeanList.size(); i++) {
                                titleData[i] = coordinateBeanList.get(i).getName();
                                lineData[i] = coordinateBeanList.get(i).getData().get(0);
                            }
                            combineChart.setData(titleData.length, lineData, titleData);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (status == 400) {
                    PromptManager.getInstance().dismissLoading();
                    UIUtils.showToast(message);
                } else if (status == 401) {
                    LogoutUtils.logout(TurnoverActivity.this, true);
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
        // 30-second timeout with zero retries, so a slow reply fails once instead of the POST
        // being sent again.
        stringRequest2.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
        mQueue.add(stringRequest2);

    }
}
