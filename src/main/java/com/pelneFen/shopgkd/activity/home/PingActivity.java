/*
 * Shows a shop's monthly floor-efficiency figures: turnover, efficiency per unit of area, shop
 * area, and a line chart over the month's data points. The month in tv_date is the shared state:
 * the month picker, the previous-month control and the next-month control change it and then call
 * loadDate, which reads it back. loadDate signs and AES-encrypts the request fields, and
 * getPingData posts them with Volley. On status 200 it decrypts the data field, parses it into a
 * PingBean and fills the views and chart; any other status shows the server's message. initview
 * must run before initdata, because initdata registers listeners on views that initview looks up.
 */
package com.pelneFen.shopgkd.activity.home;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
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
import com.pelneFen.shopgkd.aes.AES;
import com.pelneFen.shopgkd.bean.PingBean;
import com.pelneFen.shopgkd.bean.mainbean.CoordinateBean;
import com.pelneFen.shopgkd.dialog.AlertDialog;
import com.pelneFen.shopgkd.rsa.Base64Utils;
import com.pelneFen.shopgkd.utils.DataUtils;
import com.pelneFen.shopgkd.utils.GsonUtil;
import com.pelneFen.shopgkd.utils.LogUtils;
import com.pelneFen.shopgkd.utils.LogoutUtils;
import com.pelneFen.shopgkd.utils.MD5Util;
import com.pelneFen.shopgkd.utils.MapSort;
import com.pelneFen.shopgkd.utils.PromptManager;
import com.pelneFen.shopgkd.utils.UIUtils;
import com.pelneFen.shopgkd.view.PopdDateMonthHelper;
import com.pelneFen.shopgkd.view.chartview.ChartLine;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;

public class PingActivity extends BaseActivity {

    private LinearLayout ll_left;
    private LinearLayout ll_right;
    private TextView tv_date;
    private TextView tv_groundeffectname;
    private TextView tv_groundeffectrate;
    private TextView tv_turnovername;
    private TextView tv_turnoverrate;
    private TextView tv_shoparea;
    private TextView tv_shopareaname;
    private ImageView iv_groundeffect;
    private ImageView iv_turnover;
    private ImageView iv_doubt;
    /**
     * Private preferences file "sp"; org_id, the accept and response AES keys, user_id and token
     * are all read from it.
     */
    private SharedPreferences sp;
    private PopdDateMonthHelper popdDateHelper;
    private RequestQueue mQueue;
    private List<PointValue> mPointValues = new ArrayList<>();
    private List<AxisValue> mAxisValues = new ArrayList<>();
    private LineChartView chart_view;
    private ChartLine chartLine;
    /**
     * Parallel arrays rebuilt on each successful response: the chart labels and their values.
     */
    private String[] titleData;
    private String[] lineData;
    private ImageView iv_pingleft;
    private ImageView iv_pingright;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutView(R.layout.activity_ping);
        hideTitle();
        initview();
        initdata();
    }

    public void cancel(View view) {
        finish();
    }

    private void initview() {
        ll_left = (LinearLayout) findViewById(R.id.ll_left);
        ll_right = (LinearLayout) findViewById(R.id.ll_right);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_groundeffectname = (TextView) findViewById(R.id.tv_groundeffectname);
        tv_groundeffectrate = (TextView) findViewById(R.id.tv_groundeffectrate);
        tv_turnovername = (TextView) findViewById(R.id.tv_turnovername);
        tv_turnoverrate = (TextView) findViewById(R.id.tv_turnoverrate);
        tv_shoparea = (TextView) findViewById(R.id.tv_shoparea);
        tv_shopareaname = (TextView) findViewById(R.id.tv_shopareaname);
        iv_groundeffect = (ImageView) findViewById(R.id.iv_groundeffect);
        iv_turnover = (ImageView) findViewById(R.id.iv_turnover);
        iv_doubt = (ImageView) findViewById(R.id.iv_doubt);
        iv_pingleft = (ImageView) findViewById(R.id.iv_pingleft);
        iv_pingright = (ImageView) findViewById(R.id.iv_pingright);
        chart_view = (LineChartView) findViewById(R.id.chart_view);
        chartLine = (ChartLine) findViewById(R.id.line_chart_view);

        iv_doubt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Explains the efficiency figure: turnover divided by area in ping, with one ping
                // taken as 3.3057 square metres.
                new AlertDialog(PingActivity.this).builder()
                        .setMsg("坪效用于计算商场经营效益的指标, 指的是每坪的面积可以产出多少营业额。坪效=营业额/坪数。注：店铺面积在PC端店铺数据录入，一坪约合3.3057平方米。")
                        .setNegativeButton("我知道了", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();


            }
        });

    }

    private void initdata() {
        sp = getSharedPreferences("sp", MODE_PRIVATE);
        // One request queue for the activity; every loadDate call adds its request to it.
        mQueue = Volley.newRequestQueue(this);
        // The month is kept as yyyy-MM; the request, the future-month checks and getDateStrMonth
        // all work on this text.
        tv_date.setText(DataUtils.currentFormatDate("yyyy-MM"));
        tv_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker is seeded with the shown month and rebuilt on each tap.
                popdDateHelper = new PopdDateMonthHelper(PingActivity.this,tv_date.getText().toString());
                popdDateHelper.setOnClickOkListener(new PopdDateMonthHelper.OnClickOkListener() {
                    @Override
                    public void onClickOk(String birthday) {
                        Log.d("=====",birthday);
                        Date d = DataUtils.stringToDate(birthday,"yyyy-MM");
                        if (d != null) {
                            // yyyy-MM without its dash becomes a yyyyMM integer, so a later month
                            // always compares larger.
                            int nowdate = Integer.parseInt(DataUtils.currentFormatDate("yyyy-MM").replaceAll("-",""));
                            int time = Integer.parseInt(birthday.replaceAll("-",""));
                            Log.d("=====",""+nowdate);
                            Log.d("=====",""+time);
                            if(time > nowdate){
                                UIUtils.showToast("不能选择未来的时间!");
                            }else {
                                tv_date.setText(birthday);
                                // Only an accepted month triggers a reload; a rejected one keeps
                                // the old month and its data.
                                loadDate();
                            }
                        }
                    }
                });
                popdDateHelper .show(view);
            }
        });
        // Moving back has no lower bound; each tap steps one month and reloads.
        ll_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String nowtime = tv_date.getText().toString();
                tv_date.setText(DataUtils.getDateStrMonth(nowtime,-1));
                loadDate();
            }
        });
        ll_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String nowtime = tv_date.getText().toString();
                int nowdate = Integer.parseInt(DataUtils.currentFormatDate("yyyy-MM").replaceAll("-",""));
                // The next month is computed first and checked, so the shown month never moves
                // past the current month.
                int date =Integer.parseInt(DataUtils.getDateStrMonth(nowtime,1).replaceAll("-",""));
                if(date > nowdate){
                    UIUtils.showToast("不能选择未来的时间!");
                }else {
                    tv_date.setText(DataUtils.getDateStrMonth(nowtime,1));
                    loadDate();
                }
            }
        });
        // First load for the current month, once every listener is in place.
        loadDate();
    }

    /**
     * Builds the request from org_id and the shown month, then hands getPingData both an encrypted
     * copy and a signature of the plain fields.
     */
    private void loadDate() {
        Log.d("date",tv_date.getText().toString());
        Map<String,String> map = new HashMap<>();
        map.put("org_id",sp.getString("org_id",""));
        map.put("date",tv_date.getText().toString());
        String sign2 = "";
        // The signature string is key=value pairs joined by "&" in the order MapSort.sortMapByKey
        // returns; the empty check leaves out a leading "&".
        Map<String,String> map2 = MapSort.sortMapByKey(map);
        for (Map.Entry<String, String> entry : map2.entrySet()) {
            if (sign2.equals("")){
                sign2 = sign2 + entry.getKey()+"="+entry.getValue();
            }else {
                sign2 = sign2 + "&"+entry.getKey()+"="+entry.getValue();
            }
        }
        // The signature is the lowercase MD5 hex of that string and covers the plain values, not
        // the encrypted ones.
        String sign = MD5Util.getMD5String(sign2).toLowerCase();
        String result = GsonUtil.mapToJson(map);
        try {
            // The fields are sent as JSON, AES-encrypted with the stored "accept" key and
            // Base64-encoded; if this throws, the trace is printed and no request is sent.
            String afterencrypt = Base64Utils.encode(AES.Encrypt(result,sp.getString("accept","")));
            getPingData(afterencrypt,sign);
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    /**
     * Both values are captured by getParams below, so they must be final.
     */
    private void getPingData(final String afterencrypt, final String sign) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.shop.example/gkd_1_3.php?s=/admin/statistics_shop/groundeffect"
                ,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.d("TAG2", response);
                // The reply is a JSON envelope whose status and message are read before anything
                // else.
                JsonObject obj = new JsonParser().parse(response).getAsJsonObject();
                int status = obj.get("status").getAsInt();
                String message = obj.get("message").getAsString();
                Gson gson = new Gson();
                if (status == 200) {
                    String data = null;
                    // On success the data field holds an encrypted string, not plain JSON.
                    data = obj.get("data").getAsString();
                    try {
                        // Decrypted with the stored "response" key, which differs from the key
                        // used to encrypt the request; any failure while decrypting, parsing or
                        // filling the views is caught and printed, leaving the screen as it was.
                        String decryptedResult = new String(AES.Decrypt(data,sp.getString("response","")));
                        if (decryptedResult!=null){
                            LogUtils.d("result",decryptedResult);
                            PingBean pingbean = gson.fromJson(decryptedResult,PingBean.class);
                            //营业额数据界面
                            tv_turnovername.setText(pingbean.getChart().getTurnover().getValue());
                            tv_turnoverrate.setText(pingbean.getChart().getTurnover().getCompare_rate()+"%");
                            // is_rise is parsed as an integer: 0 sets the drop icon and drop
                            // colour, and any other value sets the up icon.
                            if (Integer.parseInt(pingbean.getChart().getTurnover().getIs_rise()) == 0){
                                iv_turnover.setBackgroundResource(R.drawable.main_text_drop);
                                tv_turnovername.setTextColor(getResources().getColor(R.color.main_color_drop));
                                tv_turnoverrate.setTextColor(getResources().getColor(R.color.main_color_drop));
                            }else {
                                iv_turnover.setBackgroundResource(R.drawable.main_text_up);
                            }
                            //坪效数据界面
                            tv_groundeffectname.setText(pingbean.getChart().getGroundeffect().getValue());
                            tv_groundeffectrate.setText(pingbean.getChart().getGroundeffect().getCompare_rate()+"%");
                            if (Integer.parseInt(pingbean.getChart().getGroundeffect().getIs_rise()) == 0){
                                iv_groundeffect.setBackgroundResource(R.drawable.main_text_drop);
                                tv_groundeffectname.setTextColor(getResources().getColor(R.color.main_color_drop));
                                tv_groundeffectrate.setTextColor(getResources().getColor(R.color.main_color_drop));
                            }else {
                                iv_groundeffect.setBackgroundResource(R.drawable.main_text_up);
                            }
                            //店铺面积数据界面
                            tv_shoparea.setText(pingbean.getChart().getActual_area().getValue()+pingbean.getChart().getActual_area().getUnit());
                            // Area divided by 3.3057 and rounded to a whole number of ping; for a
                            // value of 100 the result is 30.25, shown as 30坪.
                            tv_shopareaname.setText(Math.round(Float.parseFloat(pingbean.getChart().getActual_area().getValue())/3.3057)+"坪");
                            // Each coordinate gives one chart point: its name becomes the label
                            // and the first entry of its data list becomes the value.
                            List<CoordinateBean> coordinateBeanList = pingbean.getGraphic().getData1().getData();
                            mAxisValues.clear();
                            mPointValues.clear();
                            titleData = new String[coordinateBeanList.size()];
                            lineData = new String[coordinateBeanList.size()];
                            for (int i = 0;i<coordinateBeanList.size();i++){
                                titleData[i] = coordinateBeanList.get(i).getName();

                                lineData[i] = coordinateBeanList.get(i).getData().get(0);
                            }
                            Log.d("result",coordinateBeanList.get(1).getData().get(0));
                            // The chart receives the point count, the values, the labels and the
                            // title 坪效.
                            chartLine.setData(titleData.length,lineData,null,titleData,"坪效");
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                    }

                } else if (status == 400) {
                    // Each non-200 status hides the loading prompt and shows the server's message.
                    PromptManager.getInstance().dismissLoading();

                    UIUtils.showToast(message);

                } else if (status==401){
                    // 401 also logs the user out before the message is shown.
                    LogoutUtils.logout(PingActivity.this, true);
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
                // On a network or HTTP error the loading prompt is hidden and nothing else
                // changes.
                PromptManager.getInstance().dismissLoading();
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("client", "android");
                map.put("version", "1.0");
                map.put("params", afterencrypt);
                map.put("id", sp.getString("user_id",""));
                map.put("token", sp.getString("token",""));
                map.put("sign", sign);
                return map;
            }
        };
        // Waits up to 30000 ms and makes no retries, so each loadDate call sends a single request.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mQueue.add(stringRequest);

    }

    @Override
    public void rightClick() {

    }

}
