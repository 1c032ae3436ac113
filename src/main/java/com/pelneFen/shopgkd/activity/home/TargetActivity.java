/*
 * Shows a line chart of one store metric over a chosen day or date range, and lets the user change
 * the metric, the time unit and the dates. The current metric, unit and dates live only in the
 * text of tv_target, tv_dimension and tv_date. Every change ends in initquery, which reads that
 * text back, signs and encrypts it, and passes it to getTargetData. getTargetData posts the
 * request with Volley, decrypts the reply and hands point labels and values to chartLine. Dates
 * come first from the launching intent and later from TimeSquareActivity through onActivityResult,
 * and timeType decides which units the dimension dialog offers.
 */
package com.pelneFen.shopgkd.activity.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.activity.base.BaseActivity;
import com.pelneFen.shopgkd.activity.my.TimeSquareActivity;
import com.pelneFen.shopgkd.aes.AES;
import com.pelneFen.shopgkd.bean.TargetBean;
import com.pelneFen.shopgkd.bean.mainbean.CoordinateBean;
import com.pelneFen.shopgkd.dialog.AlertDialog;
import com.pelneFen.shopgkd.dialog.CustomSingleChoiceDialog;
import com.pelneFen.shopgkd.rsa.Base64Utils;
import com.pelneFen.shopgkd.utils.DataUtils;
import com.pelneFen.shopgkd.utils.DensityUtil;
import com.pelneFen.shopgkd.utils.GsonUtil;
import com.pelneFen.shopgkd.utils.LogUtils;
import com.pelneFen.shopgkd.utils.LogoutUtils;
import com.pelneFen.shopgkd.utils.MD5Util;
import com.pelneFen.shopgkd.utils.MapSort;
import com.pelneFen.shopgkd.utils.PromptManager;
import com.pelneFen.shopgkd.utils.StringUtils;
import com.pelneFen.shopgkd.utils.UIUtils;
import com.pelneFen.shopgkd.view.PopdDateHelper;
import com.pelneFen.shopgkd.view.chartview.ChartLine2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;

public class TargetActivity extends BaseActivity {
    private RelativeLayout rl_target,rl_date,rl_dimension;
    private TextView tv_target,tv_dimension,tv_date,tv_name;
    private CustomSingleChoiceDialog.Builder multiChoiceDialogBuilder;
    /**
     * Labels for the dimension dialog. Each opening replaces it with the one-item hour list or the
     * three-item day/week/month list, and the confirm handler indexes it by the checked positions.
     */
    private String[] dates ={"小时"};
    /**
     * Checked flags for the hour-only list. Confirm overwrites them with the builder's checked
     * items, so the dialog reopens with the last choice.
     */
    private boolean[] dataState={true};
    /**
     * Checked flags for the day, week and month list; day starts checked.
     */
    private boolean[] data2State={true,false,false};
    /**
     * Metric names offered in the metric dialog. The checked names, joined with commas, become
     * tv_target's text and are sent as the request's type field.
     */
    private String[] target={"营业额","客流量","成交率","客单价","成交笔数"};
    /**
     * Checked flags for the metric dialog, replaced by the builder's checked items each time the
     * user confirms.
     */
    private boolean[] targetState={true,false,false,false,false,false,false,false};
    /**
     * Holds org_id, user_id, token and the accept and response keys used to encrypt requests and
     * decrypt replies. It is assigned in initdata, so initquery cannot run before that.
     */
    private SharedPreferences sp;
    private RequestQueue mQueue;
    private PopdDateHelper popdDateHelper;
    private List<PointValue> mPointValues = new ArrayList<PointValue>();
    private List<AxisValue> mAxisValues = new ArrayList<AxisValue>();
    private LineChartView chart_view;
    private ImageView iv_doubt;
    private ListView areaRadioListView;
    private ChartLine2 chartLine;
    /**
     * Both arrays are rebuilt on each successful reply, with one x label and one value per
     * coordinate in the reply's order.
     */
    private String[] titleData,lineData;
    private String spinnername;
    /**
     * Used in the request only when tv_date shows a range; either may be absent from the intent.
     */
    private String startTimeStr = "",endTimeStr = "";
    /**
     * 0 means a single day, so only hours are offered; 1 means a range, so day, week and month are
     * offered. It affects only the dimension dialog.
     */
    private int timeType = 0;//判断是小时还是天,周,月查询

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutView(R.layout.activity_target);
        hideTitle();
        // Dates from the launching screen; initdata decides from them whether a single day or a
        // range is shown.
        startTimeStr = getIntent().getStringExtra("startTimeStr");
        endTimeStr = getIntent().getStringExtra("endTimeStr");
        // initview must run first, because initdata writes into the views it looks up and the
        // query then reads their text back.
        initview();
        initdata();
    }

    public void cancel(View view){
        finish();
    }

    @Override
    public void rightClick() {
    }

    private void initview() {
        timeType = 0;
        // Both dialogs use this one builder, and each confirm handler reads getCheckedItems from
        // it.
        multiChoiceDialogBuilder = new CustomSingleChoiceDialog.Builder(this);
        rl_target = (RelativeLayout) findViewById(R.id.rl_target);
        rl_date = (RelativeLayout) findViewById(R.id.rl_date);
        rl_dimension = (RelativeLayout) findViewById(R.id.rl_dimension);
        tv_target = (TextView) findViewById(R.id.tv_target);
        tv_dimension = (TextView) findViewById(R.id.tv_dimension);
        tv_date = (TextView) findViewById(R.id.tv_date);
        chart_view = (LineChartView) findViewById(R.id.chart_view);
        tv_name = (TextView) findViewById(R.id.tv_name);
        iv_doubt = (ImageView) findViewById(R.id.iv_doubt);
        chartLine = (ChartLine2) findViewById(R.id.line_chart_view);

        rl_target.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomSingleChoiceDialog multiChoiceDialog = multiChoiceDialogBuilder
                        .setTitle("选择指标")
                        .setMultiChoiceItems(target,//items
                                targetState,
                                null, false, 1)
                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                String s = "";
                                // Joins the checked metric names with commas. For example, checks
                                // at positions 0 and 2 give 营业额,成交率; with nothing checked, both
                                // the label and the type sent are empty.
                                targetState = multiChoiceDialogBuilder.getCheckedItems();
                                for (int j = 0; j < targetState.length; j++) {
                                    if (targetState[j]) {
                                        if (!s.equals("")) {
                                            s = s + "," + target[j];
                                        } else {
                                            s = s + target[j];
                                        }
                                    }
                                }

                                tv_target.setText(s);
                                // Re-queries at once, with the new label text as the type.
                                initquery();
                            }
                        }).setPositiveButton("取消",null).create();
                multiChoiceDialog.show();
                // After show(), sets the dialog window's width to 280 dp, converted to pixels for
                // this screen.
                WindowManager.LayoutParams params =
                        multiChoiceDialog.getWindow().getAttributes();
                params.width= DensityUtil.dip2px(TargetActivity.this,280);
                multiChoiceDialog.getWindow().setAttributes(params);
            }
        });

        rl_dimension.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A single day only charts by hour; a range offers coarser units.
                if(timeType==0){
                    dates =new String[]{"小时"};
                    CustomSingleChoiceDialog multiChoiceDialog = multiChoiceDialogBuilder
                            .setTitle("选择时间")
                            .setMultiChoiceItems(dates,//items
                                    dataState,
                                    null, false, 1)
                            .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    String s = "";
                                    dataState = multiChoiceDialogBuilder.getCheckedItems();
                                    for (int j = 0; j < dataState.length; j++) {
                                        if (dataState[j] == true) {
                                            if (!s.equals("")) {
                                                s = s + "," + dates[j];
                                            } else {
                                                s = s + dates[j];
                                            }
                                        }
                                    }
                                    // Text longer than 12 characters means a range, since one
                                    // yyyy-MM-dd date is 10. A range is not charted by hour, so an
                                    // hour choice is shown as day.
                                    if(tv_date.getText().toString().length()>12){
                                        if(s.equals("小时")){
                                            tv_dimension.setText("天");
                                        }else{
                                            tv_dimension.setText(s);
                                        }
                                    }else{
                                        tv_dimension.setText(s);
                                    }
                                    initquery();
                                }
                            }).setPositiveButton("取消",null).create();
                    multiChoiceDialog.show();
                    WindowManager.LayoutParams params =
                            multiChoiceDialog.getWindow().getAttributes();
                    params.width= DensityUtil.dip2px(TargetActivity.this,280);
                    multiChoiceDialog.getWindow().setAttributes(params);
                }else{
                    // Range case: the list is rebuilt with three units, and data2State keeps the
                    // last choice among them.
                    dates =new String[]{"天","周","月"};
                    CustomSingleChoiceDialog multiChoiceDialog = multiChoiceDialogBuilder
                            .setTitle("选择时间")
                            .setMultiChoiceItems(dates,//items
                                    data2State,
                                    null, false, 1)
                            .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    String s = "";
                                    data2State = multiChoiceDialogBuilder.getCheckedItems();
                                    for (int j = 0; j < data2State.length; j++) {
                                        if (data2State[j] == true) {
                                            if (!s.equals("")) {
                                                s = s + "," + dates[j];
                                            } else {
                                                s = s + dates[j];
                                            }
                                        }
                                    }
                                    // Same range test as the hour branch. With the day, week and
                                    // month labels, s is never the hour label here, so the chosen
                                    // unit is shown unchanged.
                                    if(tv_date.getText().toString().length()>12){
                                        if(s.equals("小时")){
                                            tv_dimension.setText("天");
                                        }else{
                                            tv_dimension.setText(s);
                                        }
                                    }else{
                                        tv_dimension.setText(s);
                                    }
                                    initquery();
                                }
                            }).setPositiveButton("取消",null).create();
                    multiChoiceDialog.show();
                    WindowManager.LayoutParams params =
                            multiChoiceDialog.getWindow().getAttributes();
                    params.width=DensityUtil.dip2px(TargetActivity.this,280);
                    multiChoiceDialog.getWindow().setAttributes(params);

                }

            }
        });

        iv_doubt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String value;
                // Picks the help text by an exact match on the metric label. Any other text,
                // including several metrics joined by commas or an empty label, gets the last
                // explanation.
                if(tv_target.getText().toString().equals("营业额")){
                    value="营业额：指对应统计时间内的营业收入，即销售金额。";
                }else if(tv_target.getText().toString().equals("客流量")){
                    value="客流量：指对应统计时间内进入店铺的客户人数。";
                }else if(tv_target.getText().toString().equals("成交率")) {
                    value="成交率：等于统计时间内的成交笔数/对应时间段内的进店人数。";
                }else if(tv_target.getText().toString().equals("客单价")) {
                    value="客单价：指每一个顾客平均购买商品的金额，即平均交易金额。（客单价=营业额/成交笔数。）";
                }else if(tv_target.getText().toString().equals("连带率")) {
                    value="连带率：用于统计消费者每一次消费时，平均购买几件商品。（连带率=销售件数/成交笔数。）";
                }else if(tv_target.getText().toString().equals("销售件数")) {
                    value="销售件数：指对应统计时间内的商品销售件数。";
                }else if(tv_target.getText().toString().equals("成交笔数")){
                    value="成交笔数：指对应统计时间内的成交笔数。";
                }else{
                    value="件单价：指对应时间段销售的商品的平均单价。（件单价=营业额/销售件数）";
                }
                // The single button only closes the dialog.
                new AlertDialog(TargetActivity.this).builder()
                        .setMsg(value)
                        .setNegativeButton("我知道了", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).show();
            }
        });
    }

    private void initdata(){
        // A metric name from the launching screen replaces the label's initial text; a null or
        // empty name keeps it.
        spinnername=getIntent().getStringExtra("spinner");
        if(spinnername!=null&&!spinnername.equals("")){
            tv_target.setText(spinnername);
        }
        rl_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TargetActivity.this, TimeSquareActivity.class);
                // Request code 1 is sent, but onActivityResult checks only the result code.
                startActivityForResult(intent, 1);
            }
        });

        sp = getSharedPreferences("sp",0);
        mQueue = Volley.newRequestQueue(this);
        // A start plus a different end forms a range, shown with " -- " and a daily unit. A start
        // alone, or equal dates, shows one day. With no start, today's date is used and endTimeStr
        // keeps whatever the intent gave.
        if(!StringUtils.isBlank(startTimeStr)){
            if(!StringUtils.isBlank(endTimeStr)&&!startTimeStr.equals(endTimeStr)){
                tv_dimension.setText("天");
                tv_date.setText(startTimeStr+" -- "+endTimeStr);
            }else{
                tv_date.setText(startTimeStr);
            }
        }else {
            startTimeStr = DataUtils.currentFormatDate("yyyy-MM-dd");
            tv_date.setText(startTimeStr);
        }
        // First query; it runs only after sp and mQueue exist, because initquery and getTargetData
        // both use them.
        initquery();
    }

    //时间选择器传值
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 is handled; any other result leaves the dates and the chart as they
        // were.
        if(resultCode == 1){
            startTimeStr = data.getStringExtra("start_date");
            endTimeStr = data.getStringExtra("end_date");
            //当选择一天时
            if(startTimeStr.equals(endTimeStr)){
                tv_date.setText(startTimeStr);
                // One day is always charted by hour, whatever unit was shown before.
                tv_dimension.setText("小时");
                initquery();
                // Set after initquery, which does not read it, so only the next dimension dialog
                // sees the new value.
                timeType=0;
            }else{  //不只选择了一天
                // A range of two yyyy-MM-dd dates joined by "~" is 21 characters, so initquery's
                // length test treats it as a range.
                tv_date.setText(startTimeStr+"~"+endTimeStr);
                // Week or month is kept, but hour becomes day, matching the rule in the dimension
                // dialog.
                if(tv_dimension.getText().toString().equals("小时")){
                    tv_dimension.setText("天");
                }
                initquery();
                timeType=1;
            }
        }
    }

    private void initquery(){
            Map<String, String> map = new HashMap<String, String>();
            map.put("org_id", sp.getString("org_id", ""));
            // For a range, the stored start and end are sent. Otherwise the label's single date is
            // sent as both start and end, which also covers an intent that gave only a start.
            if(tv_date.getText().toString().length()>12){
                map.put("start_date",startTimeStr);
                map.put("end_date",endTimeStr);
            }else{
                map.put("start_date",tv_date.getText().toString());
                map.put("end_date",tv_date.getText().toString());
            }
            // The request carries the labels' display text as its type and unit.
            map.put("type", tv_target.getText().toString());
            map.put("unit",tv_dimension.getText().toString());
            Log.d("result",tv_target.getText().toString()+tv_dimension.getText().toString());

            String sign2 = "";
            // Builds the signing string as key=value pairs joined by &, in the iteration order of
            // the map MapSort.sortMapByKey returns. For example, entries a=1 then b=2 give
            // a=1&b=2. The lowercase MD5 of that string is the signature.
            Map<String, String> map2 = MapSort.sortMapByKey(map);
            for (Map.Entry<String, String> entry : map2.entrySet()) {
                if (sign2.equals("")) {
                    sign2 += entry.getKey() + "=" + entry.getValue();
                } else {
                    sign2 += "&" + entry.getKey() + "=" + entry.getValue();
                }
            }
            String sign = MD5Util.getMD5String(sign2).toLowerCase();
            // The JSON payload is built from the original map; only the signature uses the
            // reordered one.
            String result = GsonUtil.mapToJson(map);
            try {
                // Encrypts with the key stored under accept and Base64-encodes the bytes. Any
                // failure is only printed, so no request goes out and the chart keeps its old
                // data.
                byte[] decrypt = AES.Encrypt(result, sp.getString("accept", ""));
                String afterencrypt = Base64Utils.encode(decrypt);
                getTargetData(afterencrypt, sign);
            }catch (Exception e){
                e.printStackTrace();
            }

    }

    private void getTargetData(final String afterencrypt, final String sign){
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.shop.example/gkd_1_3.php?s=/admin/statistics_quota", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.d("TAG2", response);
                // The reply must be a JSON object with status and message fields; data is read
                // only when status is 200.
                JsonObject obj = new JsonParser().parse(response).getAsJsonObject();
                int status = obj.get("status").getAsInt();
                final String message = obj.get("message").getAsString();

                Gson gson = new Gson();
                if (status == 200) {
                    String data = obj.get("data").getAsString();
                    String result;
                    try {
                        // The data string is decrypted with the key stored under response and then
                        // parsed as TargetBean.
                        result = new String(AES.Decrypt(data, sp.getString("response", "")));
                        if (result != null) {
                            LogUtils.d("result",result);
                            TargetBean targetbean = gson.fromJson(result,TargetBean.class);
                            tv_name.setText(targetbean.getGraphic().getData1().getName());
                            Log.d("result",targetbean.getGraphic().getData1().getName());

                            // The chart name comes from data1, and its coordinate list supplies
                            // the points.
                            List<CoordinateBean> coordinateBeanList = targetbean.getGraphic().getData1().getData();
                            mAxisValues.clear();
                            mPointValues.clear();
                            titleData=new String[coordinateBeanList.size()];
                            lineData=new String[coordinateBeanList.size()];
                            // Each coordinate gives its name as an x label and the first entry of
                            // its data list as the value, so three coordinates give two arrays of
                            // length 3. An empty data list throws, and the catch below only prints
                            // it, leaving the chart unchanged.
                            for(int i=0;i<coordinateBeanList.size();i++){
                                titleData[i] = coordinateBeanList.get(i).getName();
                                lineData[i] = coordinateBeanList.get(i).getData().get(0);
                            }
                            // Passes the point count, the values, the labels, and the current
                            // metric and unit text to chartLine.
                            chartLine.setData(titleData.length,lineData,null,titleData,
                                    tv_target.getText().toString(),tv_dimension.getText().toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (status == 400) {
                    PromptManager.getInstance().dismissLoading();
                    UIUtils.showToast(message);
                } else if (status == 401) {
                    // 401 logs the user out before showing the message.
                    LogoutUtils.logout(TargetActivity.this, true);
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
                // Network errors only dismiss the loading prompt; no message is shown and the
                // chart stays as it was.
                PromptManager.getInstance().dismissLoading();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Form fields sent with the POST: fixed client and version values, the encrypted
                // params, the user id and token from sp, and the signature.
                Map<String, String> map = new HashMap<String, String>();
                map.put("client", "android");
                map.put("version", "1.0");
                map.put("params", afterencrypt);
                map.put("id", sp.getString("user_id", ""));
                map.put("token", sp.getString("token",""));
                map.put("sign",sign);
                return map;
            }
        };
        // 30-second timeout with zero retries, so a slow request is never sent twice.
        stringRequest.setRetryPolicy( new DefaultRetryPolicy(30*1000,0,1.0f));
        mQueue.add(stringRequest);
    }

}
