/*
 * Shows customer-traffic statistics for one day or a date range and lets the user move between
 * dates. onCreate reads optional start and end dates from the intent, binds the views, then
 * initdata sets up the "sp" preferences and the Volley queue and calls loadDate. loadDate signs
 * and encrypts the date range, and getPassengerData posts it, decrypts the reply and fills the
 * indicator rows, two line charts, two pie charts and a bar chart. Every date change rewrites
 * startTimeStr and endTimeStr and then calls loadDate again. sp and mQueue must be set before the
 * first loadDate call.
 */
package com.pelneFen.shopgkd.activity.home;

import android.content.Context;
import android.content.Intent;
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
import com.pelneFen.shopgkd.activity.my.TimeSquareActivity;
import com.pelneFen.shopgkd.aes.AES;
import com.pelneFen.shopgkd.bean.mainbean.CoordinateBean;
import com.pelneFen.shopgkd.bean.mainbean.passengerbean.PassengerBean;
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
import com.pelneFen.shopgkd.view.chartview.BarChart2;
import com.pelneFen.shopgkd.view.chartview.CombineChartLine4;
import com.pelneFen.shopgkd.view.chartview.HollowPieChart;
import com.pelneFen.shopgkd.view.chartview.PieDataEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.LineChartView;
import lecho.lib.hellocharts.view.PieChartView;

import elledor.zsw.baselibrary.util.klog.KLog;

/**
 * Screen whose content is rebuilt from each server reply, so every date change refreshes all the
 * figures and charts together.
 */
public class PassengerActivity extends BaseActivity {
    /**
     * Three indicator rows, for all passengers, removal_passenger and member, each pair a value
     * label and a rate label that onResponse also recolours for rise or drop.
     */
    private TextView tv_date,tv_passengername,tv_passengerrate,tv_newguestname,tv_newguestrate,tv_tolpeople,tv_tolpassenger,tv_ygNum,
            tv_tolturnovercount,tv_conversionrate1,tv_conversionrate2,tv_check,tv_returnguestname,tv_returnguestrate;
    private LinearLayout ll_left,ll_right,ll_edit,ll_passenger,ll_newguest,ll_returnguest;
    private ImageView iv_passengerleft,iv_passengerright,iv_edit,iv_passenger,iv_newguest,iv_returnguest,iv_doubt1,iv_doubt2;

    private LineChartView chart_view,chart_view2;
    private ColumnChartView columnchart_view;
    private ColumnChartData columnData;
    private PieChartView piechart_view,piechart_view2;
    private PieChartData pieChardata,pieChardata2;

    private RequestQueue mQueue;
    private SharedPreferences sp;

    private CombineChartLine4 chartLine1, chartLine2;
    private BarChart2 barChart;
    private HollowPieChart pieChart1,pieChart2;
    /**
     * Parallel to barData by index: barTitleDate[i] is the x-axis label for the value barData[i],
     * and both are rebuilt on every successful response.
     */
    private String[] barTitleDate; // 表格横坐标数据 标题
    private String[] barData;//表格资源数据

    private List<PointValue> mPointValues = new ArrayList<PointValue>();
    private List<AxisValue> mAxisValues = new ArrayList<AxisValue>();

    private List<PointValue> mPointValues2 = new ArrayList<PointValue>();
    private List<AxisValue> mAxisValues2 = new ArrayList<AxisValue>();

    private List<SliceValue> values = new ArrayList<SliceValue>();
    private List<SliceValue> values2 = new ArrayList<SliceValue>();

    private List<SubcolumnValue> lsValue;
    private List<Column> lsColumn = new ArrayList<Column>();

    /**
     * Each title array is parallel to its line array by index and sized to the matching server
     * list, so the two always have the same length.
     */
    private String[] titleData1, lineData1;  //折线数据与标题
    private String[] titleData2, lineData2;  //折线数据与标题

    /**
     * Held as yyyy-MM-dd text, because the arrow buttons step the date by parsing this format from
     * tv_date.
     */
    private String startTimeStr = "";
    /**
     * An empty or null value means a single-day query: loadDate then sends startTimeStr as the end
     * date as well.
     */
    private String endTimeStr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutView(R.layout.activity_passenger);
        hideTitle();
        // Either extra may be absent; initdata falls back to today when the start is blank.
        startTimeStr = getIntent().getStringExtra("startTimeStr");
        endTimeStr = getIntent().getStringExtra("endTimeStr");
        // initview must run first, because initdata writes tv_date and loadDate's response fills
        // views that only initview binds.
        initview();
        initdata();
    }

    /**
     * Ends this screen and goes back to whatever screen started it.
     */
    public void cancel(View view) {
        finish();
    }
    @Override
    public void rightClick() {

    }
    private void initview() {
        ll_edit = findViewById(R.id.ll_edit);
        ll_left = findViewById(R.id.ll_left);
        ll_right = findViewById(R.id.ll_right);
        tv_date=findViewById(R.id.tv_date);
        tv_passengername=findViewById(R.id.tv_passengername);
        tv_passengerrate=findViewById(R.id.tv_passengerrate);
        tv_newguestname=findViewById(R.id.tv_newguestname);
        tv_newguestrate=findViewById(R.id.tv_newguestrate);
        tv_returnguestname=findViewById(R.id.tv_returnguestname);
        tv_returnguestrate=findViewById(R.id.tv_returnguestrate);
        tv_ygNum=findViewById(R.id.tv_ygNum);
        iv_passenger = findViewById(R.id.iv_passenger);
        iv_newguest = findViewById(R.id.iv_newguest);
        iv_returnguest = findViewById(R.id.iv_returnguest);
        iv_passengerleft = findViewById(R.id.iv_passengerleft);
        iv_passengerright = findViewById(R.id.iv_passengerright);
        iv_edit = findViewById(R.id.iv_edit);
        iv_doubt1 = findViewById(R.id.iv_doubt1);
        iv_doubt2 = findViewById(R.id.iv_doubt2);
        chart_view = findViewById(R.id.chart_view);
        piechart_view = findViewById(R.id.piechart_view);
        piechart_view2 = findViewById(R.id.piechart_view2);
        columnchart_view = findViewById(R.id.columnchart_view);
        tv_tolpeople=findViewById(R.id.tv_tolpeople);
        tv_tolpassenger=findViewById(R.id.tv_tolpassenger);
        tv_tolturnovercount=findViewById(R.id.tv_tolturnovercount);
        tv_conversionrate1=findViewById(R.id.tv_conversionrate1);
        tv_conversionrate2=findViewById(R.id.tv_conversionrate2);
        tv_check=findViewById(R.id.tv_check);
        chart_view2 = findViewById(R.id.chart_view2);
        ll_returnguest = findViewById(R.id.ll_returnguest);
        ll_newguest = findViewById(R.id.ll_newguest);
        ll_passenger = findViewById(R.id.ll_passenger);
        chartLine1 = findViewById(R.id.line_chart_view1);
        chartLine2 = findViewById(R.id.line_chart_view2);
        barChart = findViewById(R.id.bar_chart);
        pieChart1 = findViewById(R.id.pie_chart_view1);
        pieChart2 = findViewById(R.id.pie_chart_view2);

        ll_returnguest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Opens CustomerHomeActivity with a "from" extra that carries this class's name.
        tv_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(PassengerActivity.this,CustomerHomeActivity.class);
                intent.putExtra("from","PassengerActivity");
                startActivity(intent);
            }
        });
        // Request code 1 starts the range picker, but onActivityResult checks only for resultCode
        // 1 and ignores the request code.
        tv_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(PassengerActivity.this,TimeSquareActivity.class);
                startActivityForResult(intent,1);
            }
        });
        // Steps the shown date with offset 1, the opposite direction to the right arrow, and
        // clears the end date so that loadDate queries that single day.
        ll_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the label rather than startTimeStr, so the label must hold a single
                // yyyy-MM-dd date when this runs.
                String nowtime=tv_date.getText().toString();
                tv_date.setText(DataUtils.getDateStr(nowtime,1));
                startTimeStr=tv_date.getText().toString();
                endTimeStr="";
                loadDate();
            }
        });
        ll_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nowtime=tv_date.getText().toString();
                // Dropping the dashes turns yyyy-MM-dd into an eight-digit yyyyMMdd integer whose
                // numeric order matches calendar order, so a larger number is a later day.
                int nowdate=Integer.parseInt(DataUtils.currentFormatDate("yyyy-MM-dd").replaceAll("-",""));
                int  date=Integer.parseInt(DataUtils.getDateStr(nowtime,-1).replaceAll("-",""));
                // A step past today only shows a toast saying a future date can't be chosen, and
                // leaves the date and the data unchanged.
                if (date>nowdate){
                    UIUtils.showToast("不能选择未来的时间!");
                }else {
                    tv_date.setText(DataUtils.getDateStr(nowtime,-1));
                    startTimeStr=tv_date.getText().toString();
                    endTimeStr="";
                    loadDate();
                }
            }
        });
        // Opens the data-entry screen and does not wait for a result.
        ll_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(PassengerActivity.this,DatainsertActivity.class);
                startActivity(intent);
            }
        });
        // The dialog explains that each rise or fall figure compares with the previous period of
        // equal length (today with yesterday, this week with last week), using the rate (current −
        // previous) ÷ previous × 100%. For example, 120 against 100 gives 20%.
        iv_doubt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog(PassengerActivity.this).builder().setMsg("页面中的升降均为同比的增长率，如时间选择今天，则与昨天的相应指标对比，如选择本周，则与上周对比，如选择近7天，则与近7-14天对比，以此类推。同比增长率=（本期数－同期数）÷同期数×100%")
                        .setNegativeButton("我知道了", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).show();
            }
        });
        // The dialog defines entry conversion as passenger flow ÷ total foot traffic × 100% and
        // deal conversion as deals ÷ passenger flow × 100%. For example, 50 entries out of 200
        // passers-by give 25%.
        iv_doubt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog(PassengerActivity.this).builder().setMsg("进店转化率=客流量/总人流×100%"+"\n"+"成交转化率=成交笔数/客流量×100%")
                        .setNegativeButton("我知道了", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).show();
            }
        });

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode 1 means the picker returned a selection in its start_date and end_date
        // extras. Any other result leaves the current range and data as they are.
        if (resultCode==1){
            startTimeStr=data.getStringExtra("start_date");
            endTimeStr=data.getStringExtra("end_date");
            // When the start and end dates match, the arrows stay visible. A real range is shown
            // as "start~end", and the arrows are hidden because stepping needs a single date in
            // the label.
            if (startTimeStr.equals(endTimeStr)){
                tv_date.setText(startTimeStr);
                iv_passengerleft.setVisibility(View.VISIBLE);
                iv_passengerright.setVisibility(View.VISIBLE);
            }else {
                tv_date.setText(startTimeStr+'~'+endTimeStr);
                iv_passengerleft.setVisibility(View.GONE);
                iv_passengerright.setVisibility(View.GONE);
            }
            loadDate();
        }
    }
    /**
     * Must run before any loadDate call: it creates the preferences holding org_id, the AES keys,
     * user_id and token, and the queue that getPassengerData uses.
     */
    private void initdata() {
        sp = getSharedPreferences("sp", Context.MODE_PRIVATE);
        mQueue = Volley.newRequestQueue(PassengerActivity.this);

        if (!StringUtils.isBlank(startTimeStr)) {
            // A range is shown only when the end date is present and differs from the start.
            // Otherwise the label shows the start date alone.
            if (!StringUtils.isBlank(endTimeStr) && !startTimeStr.equals(endTimeStr)) {
                tv_date.setText(startTimeStr + " -- " + endTimeStr);
            } else {
                tv_date.setText(startTimeStr);
            }
        } else {
            // With no start date given, both the label and startTimeStr become today. endTimeStr
            // stays as it was, so loadDate sends today as the end date too.
            tv_date.setText(DataUtils.currentFormatDate("yyyy-MM-dd"));
            startTimeStr = DataUtils.currentFormatDate("yyyy-MM-dd");
        }
        loadDate();
    }
    /**
     * Builds the request in three steps: a plaintext map of org_id and the date range, an MD5
     * signature over that map, and an AES-encrypted, Base64-encoded JSON copy of the same map.
     */
    private void loadDate() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("org_id", sp.getString("org_id", ""));
        map.put("start_date", startTimeStr);
        // Covers both null and empty, so a single-day view always sends start_date equal to
        // end_date.
        if (endTimeStr == null || endTimeStr.equals("")) {
            map.put("end_date", startTimeStr);
        } else {
            map.put("end_date", endTimeStr);
        }
        String sign = "";
        // The signature string joins the pairs in the key order that MapSort returns, as key=value
        // separated by '&'. For example, keys a and b with values 1 and 2 give "a=1&b=2".
        Map<String, String> map2 = MapSort.sortMapByKey(map); //按key排序
        Iterator<Map.Entry<String, String>> its = map2.entrySet().iterator();
        Map.Entry<String, String> entrys;
        while (its.hasNext()) {
            entrys = its.next();
            // Only the first pair has no leading '&'. This test works because every key is
            // non-empty, so sign is no longer empty after the first pair.
            if (sign.equals("")) {
                sign = sign + entrys.getKey() + "=" + entrys.getValue();
            } else {
                sign = sign + "&" + entrys.getKey() + "=" + entrys.getValue();
            }
        }
        // The signature is taken over the plaintext parameters and sent as lowercase hex alongside
        // the ciphertext.
        sign = MD5Util.getMD5String(sign).toLowerCase();
        String result = GsonUtil.mapToJson(map);
        try {
            // The key comes from the "accept" preference. If encryption or encoding throws, the
            // stack trace is printed, no request is sent and the screen keeps its old data.
            String encryptparams = Base64Utils.encode(AES.Encrypt(result, sp.getString("accept", "")));
            getPassengerData(encryptparams,sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void getPassengerData(String afterencrypt,String sign) {

        // Sends a POST whose form fields come from getParams below. The reply is a JSON envelope
        // with status, message and, on success, an encrypted data string.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/gkd_1_3.php?s=/admin/statistics/passenger",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtils.d("TAG2",response);
                        JsonObject obj = new JsonParser().parse(response).getAsJsonObject();
                        int status = obj.get("status").getAsInt();
                        String message = obj.get("message").getAsString();
                        Gson gson = new Gson();
                        // The data field is decrypted with the "response" preference key. A null
                        // result skips all updates.
                        if (status == 200) {
                            String data = obj.get("data").getAsString();
                            try {
                                String result = AES.Decrypt(data,sp.getString("response",""));
                                if (result != null) {
                                    KLog.json("result",result);
                                    PassengerBean passengerbean = gson.fromJson(result, PassengerBean.class);
                                    // Each indicator carries value, compare_rate and is_rise, and
                                    // all three rows are filled the same way.
                                    tv_ygNum.setText(passengerbean.getChart().getStaff_member().getValue());
                                    tv_passengername.setText(passengerbean.getChart().getPassenger().getValue());
                                    tv_passengerrate.setText(passengerbean.getChart().getPassenger().getCompare_rate());//升降
                                    // is_rise is parsed as an int. 0 selects the drop icon and
                                    // drop colour, and any other number selects the up style.
                                    // Non-numeric text throws, and the outer catch then skips
                                    // every later update.
                                    int turnover=Integer.parseInt(passengerbean.getChart().getPassenger().getIs_rise());
                                    if (turnover==0){
                                        iv_passenger.setBackgroundResource(R.drawable.main_text_drop);
                                        tv_passengername.setTextColor(getResources().getColor(R.color.main_color_drop));
                                        tv_passengerrate.setTextColor(getResources().getColor(R.color.main_color_drop));
                                    }else {
                                        iv_passenger.setBackgroundResource(R.drawable.main_text_up);
                                        tv_passengername.setTextColor(getResources().getColor(R.color.main_center_color));
                                        tv_passengerrate.setTextColor(getResources().getColor(R.color.main_center_color));
                                    }
                                    tv_newguestname.setText(passengerbean.getChart().getRemoval_passenger().getValue());
                                    tv_newguestrate.setText(passengerbean.getChart().getRemoval_passenger().getCompare_rate());//升降
                                    int unitprice=Integer.parseInt(passengerbean.getChart().getRemoval_passenger().getIs_rise());
                                    if (unitprice==0){
                                        iv_newguest.setBackgroundResource(R.drawable.main_text_drop);
                                        tv_newguestname.setTextColor(getResources().getColor(R.color.main_color_drop));
                                        tv_newguestrate.setTextColor(getResources().getColor(R.color.main_color_drop));
                                    }else {
                                        iv_newguest.setBackgroundResource(R.drawable.main_text_up);
                                        tv_newguestname.setTextColor(getResources().getColor(R.color.main_center_color));
                                        tv_newguestrate.setTextColor(getResources().getColor(R.color.main_center_color));
                                    }
                                    tv_returnguestname.setText(passengerbean.getChart().getMember().getValue());
                                    tv_returnguestrate.setText(passengerbean.getChart().getMember().getCompare_rate());//升降
                                    int jointrate=Integer.parseInt(passengerbean.getChart().getMember().getIs_rise());
                                    if (jointrate==0){
                                        iv_returnguest.setBackgroundResource(R.drawable.main_text_drop);
                                        tv_returnguestname.setTextColor(getResources().getColor(R.color.main_color_drop));
                                        tv_returnguestrate.setTextColor(getResources().getColor(R.color.main_color_drop));
                                    }else {
                                        iv_returnguest.setBackgroundResource(R.drawable.main_text_up);
                                        tv_returnguestname.setTextColor(getResources().getColor(R.color.main_center_color));
                                        tv_returnguestrate.setTextColor(getResources().getColor(R.color.main_center_color));
                                    }
                                    //图表的操作
                                    List<CoordinateBean> coordinateBeanList = passengerbean.getGraphic().getPassenger().getData();
                                    mAxisValues.clear();
                                    mPointValues.clear();
                                    titleData1 = new String[coordinateBeanList.size()];
                                    lineData1 = new String[coordinateBeanList.size()];
                                    for (int i = 0; i < coordinateBeanList.size(); i++) {
                                        titleData1[i] = coordinateBeanList.get(i).getName();
                                        lineData1[i] = coordinateBeanList.get(i).getData().get(0);
                                    }
                                    // Passes the point count and the parallel arrays, with null in
                                    // the second series slot, so only one line is drawn.
                                    chartLine1.setData(titleData1.length, lineData1, null, titleData1, "客流量");
                                    // The second line chart is built the same way from the member
                                    // graphic, under the same legend text.
                                    List<CoordinateBean> coordinateBeanList2 = passengerbean.getGraphic().getMember().getData();
                                    mAxisValues2.clear();
                                    mPointValues2.clear();
                                    titleData2 = new String[coordinateBeanList2.size()];
                                    lineData2 = new String[coordinateBeanList2.size()];
                                    for (int i = 0; i < coordinateBeanList2.size(); i++) {
                                        titleData2[i] = coordinateBeanList2.get(i).getName();
                                        lineData2[i] = coordinateBeanList2.get(i).getData().get(0);
                                    }
                                    chartLine2.setData(titleData2.length, lineData2, null, titleData2, "客流量");                                    //性别占比
                                    values.clear();
                                    // Gender pie: the first entry is labelled male and every later
                                    // one female. Each value is data.get(1) parsed as a float and
                                    // coloured pie_one or pie_two.
                                    List<CoordinateBean> pieBeanList=passengerbean.getGraphic2().getGender_rate().getData();
                                    // These logs need the line list to hold at least two entries.
                                    // A shorter list throws, and the catch then leaves this pie
                                    // and the charts after it unchanged.
                                    Log.e("xnn",passengerbean.getGraphic2().getGender_rate().getLine().get(0));
                                    Log.e("xnn",passengerbean.getGraphic2().getGender_rate().getLine().get(1));
                                    List<PieDataEntity> dataEntities = new ArrayList<>();
                                    for (int i = 0; i < pieBeanList.size(); i++) {
                                        PieDataEntity pieDataEntity;
                                        if(i==0){
                                            pieDataEntity = new PieDataEntity("男",Float.valueOf(pieBeanList.get(i).getData().get(1)),getResources().getColor(R.color.pie_one));
                                        }else{
                                            pieDataEntity = new PieDataEntity("女",Float.valueOf(pieBeanList.get(i).getData().get(1)),getResources().getColor(R.color.pie_two));
                                        }
                                        dataEntities.add(pieDataEntity);
                                    }
                                    pieChart1.setDataList(dataEntities);

                                    //是否是会员
                                    values2.clear();
                                    // The member pie labels the first entry as member and the rest
                                    // as non-member, taking the value from data.get(1), as the
                                    // gender pie does.
                                    List<CoordinateBean> pieBeanList2=passengerbean.getGraphic2().getMember_rate().getData();
                                    List<PieDataEntity> dataEntities2 = new ArrayList<>();
                                    for (int i = 0; i < pieBeanList2.size(); i++) {
                                        PieDataEntity pieDataEntity;
                                        if(i==0){
                                            pieDataEntity = new PieDataEntity("会员",Float.valueOf(pieBeanList2.get(i).getData().get(1)),getResources().getColor(R.color.pie_one));
                                        }else{
                                            pieDataEntity = new PieDataEntity("非会员",Float.valueOf(pieBeanList2.get(i).getData().get(1)),getResources().getColor(R.color.pie_two));
                                        }
                                        dataEntities2.add(pieDataEntity);
                                    }
                                    pieChart2.setDataList(dataEntities2);

                                    //年龄占比
                                    List<CoordinateBean> pieBeanList3 = passengerbean.getGraphic2().getAge_rate().getData();
                                    List<Integer> ageCounts = new ArrayList<>();
                                    List<String> ageNames = new ArrayList<>();
                                    barTitleDate = new String[pieBeanList3.size()]; //横坐标数据与标题
                                    barData = new String[pieBeanList3.size()];
                                    for (int i = 0; i < pieBeanList3.size(); i++) {
                                        barData[i] = pieBeanList3.get(i).getData().get(0);
                                        barTitleDate[i] = pieBeanList3.get(i).getName();

                                    }
                                    barChart.setData(barTitleDate.length, barData, barTitleDate);


                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (status == 400) {
                            PromptManager.getInstance().dismissLoading();
                            UIUtils.showToast(message);
                        } else if (status == 401) {
                            LogoutUtils.logout(PassengerActivity.this,true);
                            PromptManager.getInstance().dismissLoading();
                            UIUtils.showToast(message);
                        } else {
                            PromptManager.getInstance().dismissLoading();
                            UIUtils.showToast(message);
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                PromptManager.getInstance().dismissLoading();
            }
        }) {
            //3.重写getParams方法，添加参数,将参数打包为map传给服务器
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
        // Logs a query-string form of the call with the token masked. The actual request sends
        // these values as POST form fields.
        Log.e("请求地址","https://api.example/gkd_1_3.php?s=/statistics/passenger?client=android&version=1.0&params="+afterencrypt+"&id="+sp.getString("user_id","")+"&token=***"+"&sign="+sign);
        //设置超时时间
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0,
                1.0f));
        //4.请求加入队列中
        mQueue.add(stringRequest);
    }

}
