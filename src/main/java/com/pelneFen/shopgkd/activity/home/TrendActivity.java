/*
 * Shows a weekly trend chart for up to two selected shop indicators on one chosen weekday, fetched
 * from a remote statistics endpoint. The click listeners set up in initview let the user pick
 * indicators and a weekday, write the choice into tv_flow and tv_date, and then call initquery.
 * initquery reads those texts back, signs and encrypts a request, and passes it to
 * getIncreaseData. The response listener decrypts the reply and feeds the axis labels and one or
 * two value series to chartLine. The selection lives both in the state arrays and in the displayed
 * text, and the query is built only from the text.
 */
package com.pelneFen.shopgkd.activity.home;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.pelneFen.shopgkd.aes.AES;
import com.pelneFen.shopgkd.bean.IncreaseBean;
import com.pelneFen.shopgkd.bean.IncreaseVo;
import com.pelneFen.shopgkd.bean.mainbean.CoordinateBean;
import com.pelneFen.shopgkd.bean.mainbean.GraphicItemBean;
import com.pelneFen.shopgkd.dialog.AlertDialog;
import com.pelneFen.shopgkd.dialog.CustomMultiChoiceDialog;
import com.pelneFen.shopgkd.dialog.CustomSingleChoiceDialog;
import com.pelneFen.shopgkd.rsa.Base64Utils;
import com.pelneFen.shopgkd.utils.DensityUtil;
import com.pelneFen.shopgkd.utils.JsonUtil;
import com.pelneFen.shopgkd.utils.LogUtils;
import com.pelneFen.shopgkd.utils.LogoutUtils;
import com.pelneFen.shopgkd.utils.MD5Util;
import com.pelneFen.shopgkd.utils.PromptManager;
import com.pelneFen.shopgkd.utils.UIUtils;
import com.pelneFen.shopgkd.view.chartview.CombineChartLineZQS;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;

/**
 * Screen for the weekly trend of key indicators. The back button is wired to cancel through the
 * layout, and the title-bar right click does nothing.
 */
public class TrendActivity extends BaseActivity {

    private LineChartView chart_view;
    private RelativeLayout rl_flow, rl_date;
    private TextView tv_date, tv_flow, tv_name, tv_name1, tv_name2, tv_bottom_name1, tv_bottom_name2;

    /**
     * Indicator labels offered in the multi-choice dialog. Each index matches the same index in
     * areaState.
     */
    private String[] areas = {"营业额", "客流量", "客单价", "成交率", "连带率"};
    /**
     * Checked flags for areas, replaced by the builder's result each time the dialog is confirmed.
     * Only the first indicator starts checked.
     */
    private boolean[] areaState = {true, false, false, false, false};

    /**
     * Seven weekday labels for the single-choice dialog, paired by index with dateState.
     */
    private String[] dates = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};
    private boolean[] dateState = {true, false, false, false, false, false, false};


    private ListView areaCheckListView, areaRadioListView;
    private CustomMultiChoiceDialog.Builder multiChoiceDialogBuilder;
    private CustomSingleChoiceDialog.Builder ChoiceDialogBuilder;
    private RequestQueue mQueue;

    private SharedPreferences sp;
    private CombineChartLineZQS chartLine;

    private LinearLayout ly_name2;
    private ImageView iv_doubt;

    /**
     * Cleared on each successful response but never filled here. The chart is drawn from the
     * string arrays below.
     */
    private List<PointValue> mPointValues = new ArrayList<PointValue>();
    private List<AxisValue> mAxisValues = new ArrayList<AxisValue>();
    /**
     * Rebuilt on every response. titleData holds the x-axis names, lineData the first series and
     * lineData2 the second series, or null when only one line is drawn.
     */
    private String[] titleData;
    private String[] lineData;
    private String[] lineData2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutView(R.layout.activity_trend);
        hideTitle();

        // initview must run before initdata, because initdata's first query reads tv_flow and
        // tv_date.
        initview();
        initdata();
    }

    public void cancel(View view) {
        finish();
    }

    /**
     * Binds views and installs the three click handlers. Confirming either selection dialog
     * re-runs initquery, so the chart always follows the latest choice.
     */
    private void initview() {
        multiChoiceDialogBuilder = new CustomMultiChoiceDialog.Builder(this);
        ChoiceDialogBuilder = new CustomSingleChoiceDialog.Builder(this);


        chart_view = (LineChartView) findViewById(R.id.chart_view);
        rl_flow = (RelativeLayout) findViewById(R.id.rl_flow);
        rl_date = (RelativeLayout) findViewById(R.id.rl_date);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_flow = (TextView) findViewById(R.id.tv_flow);
        tv_name = (TextView) findViewById(R.id.tv_name);
        iv_doubt = (ImageView) findViewById(R.id.iv_doubt);
        tv_name1 = (TextView) findViewById(R.id.tv_name1);
        tv_name2 = (TextView) findViewById(R.id.tv_name2);
        tv_bottom_name1 = (TextView) findViewById(R.id.tv_bottom_name1);
        tv_bottom_name2 = (TextView) findViewById(R.id.tv_bottom_name2);
        ly_name2 = (LinearLayout) findViewById(R.id.ly_name2);

        chartLine = (CombineChartLineZQS) findViewById(R.id.line_chart_view);


        iv_doubt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows a static help text. Its single button only closes the dialog.
                new AlertDialog(TrendActivity.this).builder()
                        .setMsg("周趋势分析主要用于统计近13周，关键指标在每个时间的变化趋势以及对比。选择时间：如果选择星期一，则显示近13周星期一的某个关键指标的变化趋势或者某两个关键指标的变化趋势对比。")
                        .setNegativeButton("我知道了", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
            }
        });

        rl_flow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //checkbox
                CustomMultiChoiceDialog multiChoiceDialog = multiChoiceDialogBuilder.setTitle("选择指标").setMultiChoiceItems(areas, areaState, null, false, 2).
                        setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String depart = "";
                                // Takes the checked flags from the builder, so a later reopening
                                // starts from the last confirmed selection.
                                areaState = multiChoiceDialogBuilder.getCheckedItems();
                                // Joins the checked labels with commas. For example, with the
                                // first and third checked the text becomes their two labels
                                // separated by ",". initquery later splits on that same comma.
                                for (int i = 0; i < areaState.length; i++) {
                                    if (areaState[i]) {
                                        if (!depart.equals("")) {
                                            depart += "," + areas[i];
                                        } else {
                                            depart += areas[i];
                                        }
                                    }
                                }
                                tv_flow.setText(depart);

                                initquery();

                            }
                        }).setPositiveButton("取消", null).create();

                multiChoiceDialog.show();
                // The window width is applied after show(), once the dialog has a window. This
                // fixes it at 280dp, converted to pixels.
                WindowManager.LayoutParams params = multiChoiceDialog.getWindow().getAttributes();
                params.width = DensityUtil.dip2px(TrendActivity.this, 280);
                multiChoiceDialog.getWindow().setAttributes(params);

            }
        });
        rl_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The weekday list uses the single-choice builder, so normally one flag is set.
                CustomSingleChoiceDialog multiChoiceDialog = ChoiceDialogBuilder.setTitle("选择时间").setMultiChoiceItems(dates, dateState, null, false, 1).
                        setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // i1 keeps the index of the last checked weekday. It stays 0 if
                                // nothing is checked, and in that case the text is empty.
                                int i1 = 0;
                                String depart = "";
                                dateState = ChoiceDialogBuilder.getCheckedItems();

                                for (int i = 0; i < dateState.length; i++) {
                                    if (dateState[i]) {
                                        i1 = i;
                                        if (!depart.equals("")) {
                                            depart += "," + dates[i];

                                        } else {
                                            depart += dates[i];
                                        }
                                    }
                                }
                                tv_date.setText(depart);
                                // The index is stored as a tag, but the request still sends the
                                // weekday label text, not this index.
                                tv_date.setTag(i1);
                                initquery();
                            }
                        }).setPositiveButton("取消", null).create();
                multiChoiceDialog.show();
                WindowManager.LayoutParams params = multiChoiceDialog.getWindow().getAttributes();
                params.width = DensityUtil.dip2px(TrendActivity.this, 280);
                multiChoiceDialog.getWindow().setAttributes(params);
            }
        });
    }

    /**
     * The preferences and the request queue must exist before initquery runs, since it reads the
     * organisation id and encryption key from sp and enqueues on mQueue.
     */
    private void initdata() {
        sp = getSharedPreferences("sp", Context.MODE_PRIVATE);
        mQueue = Volley.newRequestQueue(this);

        initquery();
    }

    /**
     * Builds the request from the currently displayed selection. The indicator text becomes the
     * type array, and the weekday text is sent as week.
     */
    private void initquery() {
        Log.d("type", tv_flow.getText().toString());
        // Splitting an empty text gives a one-element array holding an empty string.
        String[] type = tv_flow.getText().toString().split(",");
        IncreaseVo increaseVo = new IncreaseVo();
        increaseVo.setOrg_id(sp.getString("org_id", ""));
        increaseVo.setType(type);
        increaseVo.setWeek(tv_date.getText().toString());

        // The signature string concatenates org_id, the type array as JSON, and week in that fixed
        // order. It is then MD5-hashed and lower-cased and sent as the sign parameter alongside
        // the encrypted body.
        String sign2 = "org_id=" + increaseVo.getOrg_id() + "&type=" + JsonUtil.getJsonString(increaseVo.getType()) + "&week=" + increaseVo.getWeek();
        Log.d("sign2", sign2);
        String sign = MD5Util.getMD5String(sign2).toLowerCase();
        String result = JsonUtil.getJsonString(increaseVo);
        Log.d("result", result);

        try {
            // The whole value object is serialised to JSON, AES-encrypted with the key stored
            // under "accept", and Base64-encoded. If encryption throws, the stack trace is printed
            // and no request is sent.
            String afterencrypt = Base64Utils.encode(AES.Encrypt(result, sp.getString("accept", "")));

            getIncreaseData(afterencrypt, sign);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts the encrypted parameters and draws the chart from the reply. The status field selects
     * either chart drawing or an error toast.
     */
    private void getIncreaseData(final String afterencrypt, final String sign) {
        StringRequest stringRequest2 = new StringRequest(Request.Method.POST, "https://shop-api.example/gkd_1_3.php?s=/admin/statistics_shop/weektrend", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtils.d("TAG2", s);
                // The reply must be a JSON object with status and message. A parse failure here is
                // not caught inside this listener.
                JsonObject obj = new JsonParser().parse(s).getAsJsonObject();
                int status = obj.get("status").getAsInt();
                final String message = obj.get("message").getAsString();
                Gson gson = new Gson();
                if (status == 200) {
                    String data = obj.get("data").getAsString();
                    String result2 = null;
                    try {
                        // The data field is decrypted with the key stored under "response". Any
                        // failure from here on, including JSON mapping, is caught below and leaves
                        // the chart unchanged.
                        result2 = new String(AES.Decrypt(data, sp.getString("response", "")));
                        if (result2 != null) {
                            LogUtils.d("result", result2);
                            IncreaseBean turnoverbean = gson.fromJson(result2, IncreaseBean.class);

                            tv_name.setText(turnoverbean.getGraphic().getData1().getName());

                            //byLine取数组长度绘制chartview
                            GraphicItemBean graphicItemBean = turnoverbean.getGraphic().getData1();
                            List<String> line = graphicItemBean.getLine();
                            int size = line.size();

                            // The number of names in line decides whether one legend pair or two
                            // are shown. The second pair is hidden for one line and shown again
                            // for two. Any other count leaves the labels as they were.
                            if (size == 1) {
                                tv_name1.setText(line.get(0));
                                tv_bottom_name1.setText(line.get(0));
                                tv_name2.setVisibility(View.GONE);
                                ly_name2.setVisibility(View.GONE);
                            } else if (size == 2) {
                                tv_name2.setVisibility(View.VISIBLE);
                                ly_name2.setVisibility(View.VISIBLE);
                                tv_name1.setText(line.get(0));
                                tv_name2.setText(line.get(1));
                                tv_bottom_name1.setText(line.get(0));
                                tv_bottom_name2.setText(line.get(1));
                            }
                            List<CoordinateBean> coordinateBeanList = turnoverbean.getGraphic().getData1().getData();

                            mAxisValues.clear();
                            mPointValues.clear();
                            Log.d("coordinateBeanList", "" + coordinateBeanList.size());
                            // All three arrays are sized to the number of x-axis points. For
                            // example, three points give three titles and three first-series
                            // values.
                            titleData = new String[coordinateBeanList.size()];
                            lineData = new String[coordinateBeanList.size()];
                            lineData2 = new String[coordinateBeanList.size()];

                            for (int i = 0; i < coordinateBeanList.size(); i++) {
                                titleData[i] = coordinateBeanList.get(i).getName();
                                // A point with no values is drawn as "0" in the first series.
                                if (coordinateBeanList.get(i).getData().size() > 0) {
                                    lineData[i] = coordinateBeanList.get(i).getData().get(0);
                                } else {
                                    lineData[i] = "0";
                                }
                                // A second value fills lineData2. When two lines are expected but
                                // a point lacks its second value, "0" is used. With a single line
                                // and no second value, lineData2 is dropped to null, and once null
                                // this first branch is skipped for the remaining points.
                                if (lineData2 != null && coordinateBeanList.get(i).getData().size() > 1) {
                                    lineData2[i] = coordinateBeanList.get(i).getData().get(1);
                                } else if (size > 1) {
                                    lineData2[i] = "0";
                                } else {
                                    lineData2 = null;
                                }
                            }
                            // Passes the point count, both series (the second possibly null), the
                            // x labels and the line names, which lets the chart draw one or two
                            // lines.
                            chartLine.setData(titleData.length, lineData, lineData2, titleData, line);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (status == 400) {
                    // Status 400 and any other non-200 status only hide the loading prompt and
                    // show the server message.
                    PromptManager.getInstance().dismissLoading();
                    UIUtils.showToast(message);
                } else if (status == 401) {
                    // Status 401 also logs the user out before showing the message.
                    LogoutUtils.logout(TrendActivity.this, true);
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
                // On a network or HTTP error only the loading prompt is hidden, and the chart
                // keeps its previous data.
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
        // 30-second timeout, zero retries, and a backoff multiplier of 1.0, so each query is
        // attempted once.
        stringRequest2.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
        mQueue.add(stringRequest2);
    }


    @Override
    public void rightClick() {

    }
}
