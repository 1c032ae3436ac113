/*
 * Shows a store's business statistics for one day or a date range: three headline indicators with
 * rise or drop styling, a new-versus-returning-customer pie chart and a turnover line chart. The
 * range comes from the launching intent or defaults to today, and it changes through the date
 * picker result or the left and right day-step buttons; each change updates
 * startTimeStr/endTimeStr and calls loadDate. loadDate builds the request fields, signs them with
 * an MD5 over the key-sorted pairs, AES-encrypts their JSON and hands both to getBusinessData,
 * which posts them with Volley. The reply is AES-decrypted, parsed into a BusinessBean by Gson and
 * written straight into the views.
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
import com.pelneFen.shopgkd.activity.base.BaseActivityNew;
import com.pelneFen.shopgkd.activity.my.TimeSquareActivity;
import com.pelneFen.shopgkd.aes.AES;
import com.pelneFen.shopgkd.bean.mainbean.CoordinateBean;
import com.pelneFen.shopgkd.bean.mainbean.businessbean.BusinessBean;
import com.pelneFen.shopgkd.bean.mainbean.businessbean.BusinessGuestBean;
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
import com.pelneFen.shopgkd.view.chartview.CombineChart3;
import com.pelneFen.shopgkd.view.chartview.PieChart;
import com.pelneFen.shopgkd.view.chartview.PieDataEntity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.LineChartView;
import lecho.lib.hellocharts.view.PieChartView;

/**
 * Views must be bound in initview, and sp and mQueue created in inidata, before any handler calls
 * loadDate, because every request reads both of them.
 */
public class BusinessActivity extends BaseActivityNew {
    private TextView tv_turnovername, tv_turnoverrate, tv_moneyname, tv_pei_1, tv_pei_2, tv_gx_1, tv_gx_2,
            tv_gx_3, tv_peoplename;
    private ImageView iv_turnover, iv_unitprice, iv_jointrate, iv_businessdoubt, iv_businessleft,
            iv_businessright, iv_doubt;
    private LineChartView chart_view;
    private PieChartView piechart_view;
    private CombineChart3 combineChart;
    private PieChart pieChart;
    private PieChartData pieChardata;
    private SharedPreferences sp;
    private LinearLayout ll_jointratename, ll_unitpricename, ll_turnovername, ll_edit, ll_left,
            ll_right;
    /**
     * Rebuilt on each successful reply: titleData holds each line-chart point's name and lineData
     * the first value of that point's data list, both sized to the point count.
     */
    private String[] titleData;
    private String[] lineData;
    private RequestQueue mQueue;
    private TextView tv_date;
    private TextView tv_unitpricename;
    private List<PointValue> mPointValues = new ArrayList<PointValue>();
    private List<AxisValue> mAxisValues = new ArrayList<AxisValue>();

    private TextView tv_ratename;
    private ImageView iv_edit;
    private List<SliceValue> values = new ArrayList<SliceValue>();
    private TextView tv_jointratename;
    private TextView tv_unitpricerate;
    private TextView tv_jointraterate;
    /**
     * Query range shared by the intent, the picker result, the day-step buttons and loadDate; an
     * empty or null endTimeStr means a single day, and loadDate then sends startTimeStr as
     * end_date as well.
     */
    private String startTimeStr="";
    private String endTimeStr="";

    @Override
    protected void initArgs(Intent intent) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_business);
        // Either extra may be absent and come back null; inidata treats a blank start as today and
        // a blank or equal end as a single day.
        startTimeStr = (getIntent().getStringExtra("startTimeStr"));
        endTimeStr = (getIntent().getStringExtra("endTimeStr"));
        // initview must run first because inidata writes tv_date, and inidata must run before any
        // click because it creates sp and mQueue, which every request uses.
        initview();
        inidata();
    }

    @Override
    protected void initData() {

    }
    @Override
    protected void onResume() {
        // Page timing opens here and closes in onPause under the same page name, each paired with
        // the agent's resume or pause call before the superclass call.
        MobclickAgent.onPageStart("营业额");//统计页面
        MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("营业额");//统计页面
        MobclickAgent.onPause(this);
        super.onPause();
    }
    /**
     * Takes a View so it can act as a click target, and simply finishes the activity.
     */
    public void cancel(View view) {
        finish();
    }

    private void initview() {
        ll_edit = (LinearLayout) findViewById(R.id.ll_edit);
        ll_left = (LinearLayout) findViewById(R.id.ll_left);
        ll_right = (LinearLayout) findViewById(R.id.ll_right);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_turnovername = (TextView) findViewById(R.id.tv_turnovername);
        tv_turnoverrate = (TextView) findViewById(R.id.tv_turnoverrate);

        tv_unitpricename = (TextView) findViewById(R.id.tv_unitpricename);
        tv_unitpricerate = (TextView) findViewById(R.id.tv_unitpricerate);

        tv_jointratename = (TextView) findViewById(R.id.tv_jointratename);
        tv_jointraterate = (TextView) findViewById(R.id.tv_jointraterate);

        tv_ratename = (TextView) findViewById(R.id.tv_ratename);
        tv_moneyname = (TextView) findViewById(R.id.tv_moneyname);
        tv_pei_1 = (TextView) findViewById(R.id.tv_pei_1);
        tv_pei_2 = (TextView) findViewById(R.id.tv_pei_2);
        tv_gx_1 = (TextView) findViewById(R.id.tv_gx_1);
        tv_gx_2 = (TextView) findViewById(R.id.tv_gx_2);
        tv_gx_3 = (TextView) findViewById(R.id.tv_gx_3);
        tv_peoplename = (TextView) findViewById(R.id.tv_peoplename);
        iv_turnover = (ImageView) findViewById(R.id.iv_turnover);

        iv_unitprice = (ImageView) findViewById(R.id.iv_unitprice);

        iv_jointrate = (ImageView) findViewById(R.id.iv_jointrate);
        iv_businessdoubt = (ImageView) findViewById(R.id.iv_businessdoubt);
        iv_edit = (ImageView) findViewById(R.id.iv_edit);
        iv_businessleft = (ImageView) findViewById(R.id.iv_businessleft);
        iv_businessright = (ImageView) findViewById(R.id.iv_businessright);
        iv_doubt = (ImageView) findViewById(R.id.iv_doubt);
        chart_view = (LineChartView) findViewById(R.id.chart_view);
        piechart_view = (PieChartView) findViewById(R.id.piechart_view);
        ll_jointratename = (LinearLayout) findViewById(R.id.ll_jointratename);
        ll_unitpricename = (LinearLayout) findViewById(R.id.ll_unitpricename);
        ll_turnovername = (LinearLayout) findViewById(R.id.ll_turnovername);
        combineChart = (CombineChart3) findViewById(R.id.line_chart_view);
        pieChart = (PieChart) findViewById(R.id.pie_chart_view);


        ll_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //数据录入
                Intent intent = new Intent(BusinessActivity.this, DatainsertActivity.class);
                startActivity(intent);
            }
        });
        // The unit-price and joint-rate cards open the same target screen with only the spinner
        // extra changed, and they forward the current range so that screen starts on the same
        // dates.
        ll_unitpricename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BusinessActivity.this, TargetActivity.class);
                intent.putExtra("spinner", "客单价");
                intent.putExtra("startTimeStr", startTimeStr);
                intent.putExtra("endTimeStr", endTimeStr);
                startActivity(intent);
            }
        });
        ll_jointratename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BusinessActivity.this, TargetActivity.class);
                intent.putExtra("spinner", "连带率");
                intent.putExtra("startTimeStr", startTimeStr);
                intent.putExtra("endTimeStr", endTimeStr);
                startActivity(intent);
            }
        });
        ll_turnovername.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The order detail screen gets the displayed date text, not
                // startTimeStr/endTimeStr, so it receives whatever format tv_date holds: a single
                // date, "start~end" after a picker range, or "start -- end" for a range taken from
                // the intent.
                Intent intent = new Intent(BusinessActivity.this, OrderDetailActivity.class);
                intent.putExtra("tv_date",tv_date.getText().toString());
                startActivity(intent);
            }
        });
        tv_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //选择日期
                Intent intent = new Intent(BusinessActivity.this, TimeSquareActivity.class);
                // Request code 1; onActivityResult reacts to result code 1 and does not check this
                // request code.
                startActivityForResult(intent, 1);
            }
        });
        ll_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Steps the shown date with DataUtils.getDateStr and offset 1, then queries that
                // single day by clearing endTimeStr. It reads tv_date, so it relies on the label
                // holding one yyyy-MM-dd date for getDateStr to step from.
                String nowtime = tv_date.getText().toString();
                tv_date.setText(DataUtils.getDateStr(nowtime, 1));

                startTimeStr = tv_date.getText().toString();
                endTimeStr = "";
                loadDate();

            }
        });
        ll_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String nowtime = tv_date.getText().toString();
                // Both dates drop their dashes and parse as eight-digit yyyyMMdd integers, so
                // plain integer comparison follows calendar order. A target day after today is
                // refused with a toast, and nothing is loaded.
                int nowdate = Integer.parseInt(DataUtils.currentFormatDate("yyyy-MM-dd").replaceAll("-", ""));
                int date = Integer.parseInt(DataUtils.getDateStr(nowtime, -1).replaceAll("-", ""));
                if (date > nowdate) {
                    UIUtils.showToast("不能选择未来的时间!");
                } else {
                    // getDateStr is called again with the same arguments to produce the label, and
                    // the range is reset to that single day before reloading.
                    tv_date.setText(DataUtils.getDateStr(nowtime, -1));

                    startTimeStr = tv_date.getText().toString();
                    endTimeStr = "";

                    loadDate();
                }

            }
        });
        iv_doubt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog says every rise or drop is compared with the preceding period of
                // equal length, and gives the growth formula (current minus previous) divided by
                // previous times 100%; for example, 120 against 100 gives 20%. The button's
                // listener does nothing of its own.
                new AlertDialog(BusinessActivity.this).builder().setMsg("页面中的升降均为同比的增长率，如时间选择今天，则与昨天的相应指标对比，如选择本周，则与上周对比，如选择近7天，则与近7-14天对比，以此类推。同比增长率=（本期数－同期数）÷同期数×100%")
                        .setNegativeButton("我知道了", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        }).show();
            }
        });
        iv_businessdoubt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Defines new and returning contribution rates as each group's spend divided by
                // total turnover; for example, 300 of a 1000 turnover gives 30%, the figure the
                // pie summary shows as a rate.
                new AlertDialog(BusinessActivity.this).builder().setMsg("新客贡献率=新客消费金额/总营业额\n" +
                        "老客贡献率=老客消费金额/总营业额").setNegativeButton("我知道了", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                }).show();
            }
        });

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 carries start_date and end_date from the picker. Equal dates mean a single
        // day, so the day-step arrows are shown; a range hides them and joins the dates with "~".
        if (resultCode == 1) {
            startTimeStr = data.getStringExtra("start_date");
            endTimeStr = data.getStringExtra("end_date");
            if (startTimeStr.equals(endTimeStr)) {
                tv_date.setText(startTimeStr);
                iv_businessleft.setVisibility(View.VISIBLE);
                iv_businessright.setVisibility(View.VISIBLE);
            }else{
                tv_date.setText(startTimeStr+"~"+endTimeStr);
                iv_businessleft.setVisibility(View.GONE);
                iv_businessright.setVisibility(View.GONE);
            }
            loadDate();
        }
    }
    private void inidata() {
        // The "sp" preference file supplies org_id, user_id and token, plus the "accept" key used
        // to encrypt requests and the "response" key used to decrypt replies; a missing entry
        // falls back to an empty string.
        sp = getSharedPreferences("sp", Context.MODE_PRIVATE);
        mQueue = Volley.newRequestQueue(this);
        //日期赋值
        if (!StringUtils.isBlank(startTimeStr)){
            if (!StringUtils.isBlank(endTimeStr)&&!startTimeStr.equals(endTimeStr)){
                tv_date.setText(startTimeStr +" -- "+endTimeStr );
            }else {
                tv_date.setText(startTimeStr );
            }
        }else {
            tv_date.setText(DataUtils.currentFormatDate("yyyy-MM-dd"));
            startTimeStr = DataUtils.currentFormatDate("yyyy-MM-dd");
        }

        loadDate();
    }

    /**
     * Builds the request for the current range and passes it to getBusinessData; if encryption
     * throws, the exception is only printed and no request is sent.
     */
    private void loadDate() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("org_id", sp.getString("org_id", ""));
        map.put("start_date", startTimeStr);
        // A null or empty end collapses the query to the single day startTimeStr.
        if (endTimeStr == null || endTimeStr.equals("")) {
            map.put("end_date", startTimeStr);
        } else {
            map.put("end_date", endTimeStr);
        }
        String sign = "";
        // The signature joins the pairs in key order with "&" and no leading separator, e.g.
        // "end_date=E&org_id=O&start_date=S", then takes the lowercase MD5 hex. It covers the
        // plaintext values, not the encrypted JSON.
        Map<String, String> map2 = MapSort.sortMapByKey(map);   //按Key进行排序
        for (Map.Entry<String, String> entry : map2.entrySet()) {
            if (sign.equals("")) {
                sign = sign + entry.getKey() + "=" + entry.getValue();
            } else {
                sign = sign + "&" + entry.getKey() + "=" + entry.getValue();
            }
        }
        sign = MD5Util.getMD5String(sign).toLowerCase();
        // The same map becomes JSON, which is AES-encrypted with the "accept" key and
        // Base64-encoded into the params field.
        String result = GsonUtil.mapToJson(map);
        String afterencrypt;
        try {
            afterencrypt = Base64Utils.encode(AES.Encrypt(result, sp.getString("accept", "")));
            getBusinessData(afterencrypt, sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getBusinessData(final String afterencrypt, final String sign) {
        // POSTs to the turnover statistics endpoint; the reply JSON carries status, message and,
        // on success, an encrypted data string.
        StringRequest stringRequest2 = new StringRequest(Request.Method.POST, "https://shop-stats.example/gkd_1_3.php?s=/admin/statistics/turnover", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.d("TAG2", response);
                JsonParser parser = new JsonParser();  //创建JsonParser
                JsonObject obj = parser.parse(response).getAsJsonObject();  //创建JsonObject
                // status and message are read before branching, so a reply missing either one
                // throws inside the listener before any view changes.
                int status = obj.get("status").getAsInt();  //获取status
                String message = obj.get("message").getAsString();  //获取message
                Gson gson = new Gson();
                if (status == 200) {
                    String data = obj.get("data").getAsString();
                    try {
                        // data is decrypted with the "response" key. Any failure from here on,
                        // whether decryption, Gson or an integer or float parse, is caught below:
                        // views already updated keep their new values and the rest keep their old
                        // ones.
                        String result = new String(AES.Decrypt(data, sp.getString("response", "")));
                        if (result != null) {
                            LogUtils.d("result", result);
                            //解析数据并显示
                            BusinessBean businessbean = gson.fromJson(result, BusinessBean.class);

                            //营业额
                            tv_turnovername.setText(businessbean.getChart().getTurnover().getValue());
                            tv_turnoverrate.setText(businessbean.getChart().getTurnover().getCompare_rate());
                            // is_rise is a numeric string; 0 picks the drop icon and drop color
                            // for both value and rate, and any other number picks the rise
                            // styling.
                            int turnover = Integer.parseInt(businessbean.getChart().getTurnover().getIs_rise());
                            if (turnover == 0) {
                                //降低
                                iv_turnover.setBackgroundResource(R.drawable.main_text_drop);
                                tv_turnovername.setTextColor(getResources().getColor(R.color.main_color_drop));
                                tv_turnoverrate.setTextColor(getResources().getColor(R.color.main_color_drop));

                            } else {
                                iv_turnover.setBackgroundResource(R.drawable.main_text_up);
                                tv_turnovername.setTextColor(getResources().getColor(R.color.main_center_color));
                                tv_turnoverrate.setTextColor(getResources().getColor(R.color.main_center_color));
                            }
                            //客单价
                            tv_unitpricename.setText(businessbean.getChart().getUnit_price().getValue());
                            tv_unitpricerate.setText(businessbean.getChart().getUnit_price().getCompare_rate());
                            int unitprice = Integer.parseInt(businessbean.getChart().getUnit_price().getIs_rise());
                            if (unitprice == 0) {
                                //降低
                                iv_unitprice.setBackgroundResource(R.drawable.main_text_drop);
                                tv_unitpricename.setTextColor(getResources().getColor(R.color.main_color_drop));
                                tv_unitpricerate.setTextColor(getResources().getColor(R.color.main_color_drop));

                            } else {
                                iv_unitprice.setBackgroundResource(R.drawable.main_text_up);
                                tv_unitpricename.setTextColor(getResources().getColor(R.color.main_center_color));
                                tv_unitpricerate.setTextColor(getResources().getColor(R.color.main_center_color));
                            }
                            //连带率
                            int jointrate = 1;
                            if (businessbean.getChart().getJoint_rate()!=null){
                                tv_jointratename.setText(businessbean.getChart().getJoint_rate().getValue());
                                tv_jointraterate.setText(businessbean.getChart().getJoint_rate().getCompare_rate());
                                 jointrate = Integer.parseInt(businessbean.getChart().getJoint_rate().getIs_rise());
                            }

                            if (jointrate == 0) {
                                //降低
                                iv_jointrate.setBackgroundResource(R.drawable.main_text_drop);
                                tv_jointratename.setTextColor(getResources().getColor(R.color.main_color_drop));
                                tv_jointraterate.setTextColor(getResources().getColor(R.color.main_color_drop));

                            } else {
                                iv_jointrate.setBackgroundResource(R.drawable.main_text_up);
                                tv_jointratename.setTextColor(getResources().getColor(R.color.main_center_color));
                                tv_jointraterate.setTextColor(getResources().getColor(R.color.main_center_color));
                            }

                            //饼状图
                            values.clear();
                            final BusinessGuestBean businessGuestBean = businessbean.getNew_old_chart();

                            // The summary under the pie shows new customers unless their rate is
                            // exactly the string "0", in which case it shows returning customers;
                            // for example, with rates "0" and "100" it shows 100%, the returning
                            // price after a currency sign and the head count.
                            if (businessGuestBean.getNew_guest().getRate().equals("0")) {
                                tv_ratename.setText(businessGuestBean.getOld_guest().getRate() + "%");
                                tv_moneyname.setText("￥" + businessGuestBean.getOld_guest().getPrice());
                                tv_peoplename.setText(businessGuestBean.getOld_guest().getPersonnel() + "人");
                                tv_gx_1.setText("回头客贡献率");

                            } else {
                                tv_ratename.setText(businessGuestBean.getNew_guest().getRate() + "%");
                                tv_moneyname.setText("￥" + businessGuestBean.getNew_guest().getPrice());
                                tv_peoplename.setText(businessGuestBean.getNew_guest().getPersonnel() + "人");
                                   tv_gx_1.setText("新成交客户贡献率");
                            }
                            List<PieDataEntity> dataEntities = new ArrayList<>();
                            // Slice 0 is new customers and slice 1 returning customers. The click
                            // listener relies on that order, mapping position 0 to the
                            // new-customer summary and any other position to returning. Rates are
                            // parsed as floats, so a non-numeric rate stops the rest of the
                            // rendering.
                            dataEntities.add(new PieDataEntity("新客", Float.valueOf(businessGuestBean.getNew_guest().getRate()), getResources().getColor(R.color.pie_one)));
                            dataEntities.add(new PieDataEntity("老客", Float.valueOf(businessGuestBean.getOld_guest().getRate()), getResources().getColor(R.color.pie_two)));
                            pieChart.setDataList(dataEntities, -1);
                            // The listener keeps this reply's businessGuestBean, so slice clicks
                            // show that data until the next successful reply installs a new
                            // listener.
                            pieChart.setOnItemPieClickListener(new PieChart.OnItemPieClickListener() {
                                @Override
                                public void onClick(int position) {
                                    if (position == 0) {
                                        tv_ratename.setText(businessGuestBean.getNew_guest().getRate() + "%");
                                        tv_moneyname.setText("￥" + businessGuestBean.getNew_guest().getPrice());
                                        tv_peoplename.setText(businessGuestBean.getNew_guest().getPersonnel() + "人");
                                        tv_gx_1.setText("新成交客户贡献率");
                                    } else {
                                        tv_ratename.setText(businessGuestBean.getOld_guest().getRate() + "%");
                                        tv_moneyname.setText("￥" + businessGuestBean.getOld_guest().getPrice());
                                        tv_peoplename.setText(businessGuestBean.getOld_guest().getPersonnel() + "人");
                                        tv_gx_1.setText("回头客贡献率");
                                    }
                                }
                            });
                            pieChart.startAnimation(1000);

                            //折线图
                            List<CoordinateBean> coordinateBeanList = businessbean.getGraphic().getTurnover().getData();
                            mAxisValues.clear();
                            mPointValues.clear();
                            titleData = new String[coordinateBeanList.size()];
                            lineData = new String[coordinateBeanList.size()];
                            for (int i = 0; i < coordinateBeanList.size(); i++) {
                                titleData[i] = coordinateBeanList.get(i).getName();
                                lineData[i] = coordinateBeanList.get(i).getData().get(0);
                            }

                            // The point count, values and labels go to the combined chart in
                            // matching index order.
                            combineChart.setData(titleData.length, lineData, titleData);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (status == 400) {
                    PromptManager.getInstance().dismissLoading();
                    UIUtils.showToast(message);
                } else if (status == 401) {
                    LogoutUtils.logout(BusinessActivity.this, true);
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
        //请求超时时间为30秒，重试次数为0即不重复请求
        stringRequest2.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
        // With the 30-second timeout and zero retries set above, a slow reply fails once rather
        // than posting the same request again. Each load creates a new request, so quick day steps
        // can have several in flight, and their replies update the views in arrival order.
        mQueue.add(stringRequest2);

    }

}
