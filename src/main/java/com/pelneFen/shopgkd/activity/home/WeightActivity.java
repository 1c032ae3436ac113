/*
 * Shows a store's weekly weight chart: how a chosen week range splits its traffic or revenue
 * across the days of the week. On start, and again after each date-range choice, initquery builds
 * an org_id and week payload, signs it with a lower-case MD5 of its sorted key=value pairs and
 * AES-encrypts it with the stored "accept" key. getWeightData posts it with Volley. On status 200
 * it decrypts the reply with the stored "response" key, fills the legend labels and hands the
 * per-day values to the CombineChartLine. The SharedPreferences "sp" supplies the org, user, token
 * and both keys.
 */
package com.pelneFen.shopgkd.activity.home;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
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
import com.pelneFen.shopgkd.bean.mainbean.CoordinateBean;
import com.pelneFen.shopgkd.bean.mainbean.GraphicItemBean;
import com.pelneFen.shopgkd.dialog.AlertDialog;
import com.pelneFen.shopgkd.dialog.CustomSingleChoiceDialog;
import com.pelneFen.shopgkd.rsa.Base64Utils;
import com.pelneFen.shopgkd.utils.DensityUtil;
import com.pelneFen.shopgkd.utils.GsonUtil;
import com.pelneFen.shopgkd.utils.LogUtils;
import com.pelneFen.shopgkd.utils.LogoutUtils;
import com.pelneFen.shopgkd.utils.MD5Util;
import com.pelneFen.shopgkd.utils.MapSort;
import com.pelneFen.shopgkd.utils.PromptManager;
import com.pelneFen.shopgkd.utils.UIUtils;
import com.pelneFen.shopgkd.view.chartview.CombineChartLine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;

public class WeightActivity extends BaseActivity {

    /**
     * Created once in initdata and reused for every query; getWeightData adds to it, so initdata
     * must run first.
     */
    private RequestQueue mQueue;
    /**
     * Read by initquery and by each request's getParams, so it must be set before the first query
     * is sent.
     */
    private SharedPreferences sp;

    private LineChartView chart_view;
    /**
     * X-axis labels, one per coordinate in the reply, rebuilt on each successful response.
     */
    private String[] titleData;
    private String[] lineData;
    /**
     * Values of the second series; null when the reply names only one line, which tells the chart
     * to draw a single series.
     */
    private String[] lineData2;

    private TextView tv_name;
    private TextView tv_date;
    private ImageView iv_doubt;
    private RelativeLayout rl_date;
    private TextView tv_name1;
    private TextView tv_name2;
    private TextView tv_bottom_name1;
    private TextView tv_bottom_name2;
    private LinearLayout ly_name2;
    private CombineChartLine chartLine;

    private List<PointValue> mPointValues = new ArrayList<PointValue>();
    private List<PointValue> mPointValues2 = new ArrayList<PointValue>();
    private List<AxisValue> mAxisValues = new ArrayList<AxisValue>();

    private CustomSingleChoiceDialog.Builder multiChoiceDialogBuilder;
    private ListView areaRadioListView;
    /**
     * Parallel to areaState: areaState[i] is the checked state of areas[i]. Both must keep the
     * same length because the confirm handler indexes areas by areaState's positions.
     */
    private String[] areas = {"本周", "上周", "近13周"};
    private boolean[] areaState = {true, false, false};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initview looks up views. initview must run before initdata
        // because the first query reads tv_date's text.
        super.onCreate(savedInstanceState);
        setLayoutView(R.layout.activity_weight);
        hideTitle();
        initview();
        initdata();
    }

    public void cancel(View view) {
        finish();
    }

    @Override
    public void rightClick() {

    }

    /**
     * Looks up the views and wires two click handlers: the question icon opens an explanation of
     * the metric, and the date row opens the range picker.
     */
    private void initview() {

        multiChoiceDialogBuilder = new CustomSingleChoiceDialog.Builder(this);
        chart_view = (LineChartView) findViewById(R.id.chart_view);

        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_name = (TextView) findViewById(R.id.tv_name);
        iv_doubt = (ImageView) findViewById(R.id.iv_doubt);
        rl_date = (RelativeLayout) findViewById(R.id.rl_date);
        tv_name1 = (TextView) findViewById(R.id.tv_name1);
        tv_name2 = (TextView) findViewById(R.id.tv_name2);
        tv_bottom_name1 = (TextView) findViewById(R.id.tv_bottom_name1);
        tv_bottom_name2 = (TextView) findViewById(R.id.tv_bottom_name2);
        ly_name2 = (LinearLayout) findViewById(R.id.ly_name2);
        chartLine = (CombineChartLine) findViewById(R.id.line_chart_view);

        iv_doubt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The message explains the metric as each weekday's share of the period's total
                // foot traffic or revenue. The button only closes the dialog.
                new AlertDialog(WeightActivity.this).builder()
                        .setMsg("周权重分析主要用于统计对应时间周期内，客流量与营业额的周占比，即该时间段内周一-周天的客流量／营业额占总的客流量／营业额的比例分别是多少。")
                        .setNegativeButton("我知道了", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        })
                        .show();
            }
        });

        rl_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                CustomSingleChoiceDialog multiChoiceDialog = multiChoiceDialogBuilder
                        .setTitle("选择时间")
                        .setMultiChoiceItems(areas, areaState, null, false, 1)
                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                String result = "";
                                // The builder's checked states replace areaState, so the next
                                // opening of the dialog starts from this choice.
                                areaState = multiChoiceDialogBuilder.getCheckedItems();
                                // Joins the labels of the checked items with commas. With items 0
                                // and 2 checked the text is 本周,近13周; with none checked it is
                                // empty, and that empty string is sent as the week.
                                for (int i = 0; i < areaState.length; i++) {
                                    if (areaState[i]) {
                                        if (!result.equals("")) {
                                            result = result + "," + areas[i];
                                        } else {
                                            result = result + areas[i];
                                        }
                                    }
                                }
                                tv_date.setText(result);
                                // Reloads the chart because the new text in tv_date is the week
                                // value the query sends.
                                initquery();
                            }
                        }).setPositiveButton("取消", null)
                        .create();
                multiChoiceDialog.show();
                // Sets the dialog window to 280 dp, converted to pixels by DensityUtil. The
                // attributes are read from the shown dialog's window and written back.
                WindowManager.LayoutParams params = multiChoiceDialog.getWindow().getAttributes();
                params.width = DensityUtil.dip2px(WeightActivity.this, 280);
                multiChoiceDialog.getWindow().setAttributes(params);
            }
        });
    }

    /**
     * Sets up the shared state that initquery and getWeightData need, then runs the first query.
     */
    private void initdata() {
        sp = getSharedPreferences("sp", MODE_PRIVATE);
        mQueue = Volley.newRequestQueue(this);
        initquery();
    }

    /**
     * Builds, signs and encrypts the request payload, then hands it to getWeightData. A missing
     * org_id or key becomes an empty string.
     */
    private void initquery() {
        Map<String, String> map = new HashMap<>();
        map.put("org_id", sp.getString("org_id", ""));
        // The week sent is whatever tv_date currently shows, so the displayed label and the query
        // always match.
        map.put("week", tv_date.getText().toString());

        String sign = "";

        Map<String, String> sortedMap = MapSort.sortMapByKey(map);

        // Concatenates the entries as key=value joined by &, in the order MapSort returns. If
        // org_id is 12 and comes before week, with week 本周, the text is org_id=12&week=本周, and its
        // MD5 in lower case becomes the sign.
        for (Map.Entry<String, String> entry : sortedMap.entrySet()) {
            if (sign.equals("")) {
                sign = sign + entry.getKey() + "=" + entry.getValue();
            } else {
                sign = sign + "&" + entry.getKey() + "=" + entry.getValue();
            }
        }
        sign = MD5Util.getMD5String(sign).toLowerCase();

        // The unsorted map is serialized here; only the signature depends on the sorted order.
        String result = GsonUtil.mapToJson(map);

        String afterencrypt = null;
        try {
            // If encryption or encoding throws, the exception is printed and no request is sent,
            // so the chart keeps its old data.
            byte[] bt = AES.Encrypt(result, sp.getString("accept", ""));
            afterencrypt = Base64Utils.encode(bt);
            getWeightData(afterencrypt, sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //加载周权重数据
    private void getWeightData(final String afterencrypt, final String sign) {
        // Posts the encrypted form to the weekweight endpoint. The listener branches on the JSON
        // status field.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.shop.example/gkd_1_3.php?s=/admin/statistics_shop/weekweight", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.d("TAG2", response);
                JsonParser parser = new JsonParser();  //创建JSON解析器
                JsonObject object = (JsonObject) parser.parse(response);  //创建JsonObject对象
                // Expects both status and message in every reply. Their absence would make get()
                // return null and fail here.
                int status = object.get("status").getAsInt();
                String message = object.get("message").getAsString();
                Gson gson = new Gson();
                if (status == 200) {
                    String decrypt = object.get("data").getAsString();
                    try {
                        // Only the data field is encrypted. It is decrypted with the "response"
                        // key, which differs from the "accept" key used to encrypt the request.
                        String edoced = AES.Decrypt(decrypt, sp.getString("response", ""));

                        String result = new String(edoced);
                        if (result != null) {
                            LogUtils.d("result", result);

                            IncreaseBean turnoverbean = gson.fromJson(result, IncreaseBean.class);
                            tv_name.setText(turnoverbean.getGraphic().getData1().getName());
                            GraphicItemBean graphicItemBean = turnoverbean.getGraphic().getData1();
                            List<String> line = graphicItemBean.getLine();
                            // The number of line names decides the legend. One name hides the
                            // second label and block. Two names show both. Any other count leaves
                            // the labels as they were.
                            int size = line.size();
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
                            mPointValues2.clear();
                            // The three arrays are sized to the number of coordinates. Each
                            // coordinate's name becomes an x label, its first value goes to the
                            // first series, and its second value goes to the second series only
                            // when two lines were named.
                            titleData = new String[coordinateBeanList.size()];
                            lineData = new String[coordinateBeanList.size()];
                            lineData2 = size > 1 ? new String[coordinateBeanList.size()] : null;
                            for (int i = 0; i < coordinateBeanList.size(); i++) {
                                titleData[i] = coordinateBeanList.get(i).getName();
                                lineData[i] = coordinateBeanList.get(i).getData().get(0);
                                if (lineData2 != null) {
                                    lineData2[i] = coordinateBeanList.get(i).getData().get(1);
                                }
                            }
                            //周权重折线图
                            chartLine.setData(titleData.length, lineData, lineData2, titleData, line);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (status == 400) {
                    // Status 400 and unlisted statuses only close the loading prompt and show the
                    // server's message.
                    PromptManager.getInstance().dismissLoading();
                    UIUtils.showToast(message);
                } else if (status == 401) {
                    //登录失效，退出登录
                    LogoutUtils.logout(WeightActivity.this, true);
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
                // A network failure only closes the loading prompt; no message is shown and the
                // chart is left unchanged.
                PromptManager.getInstance().dismissLoading();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Sent as form fields: client and version, the encrypted payload as params, the
                // stored user id and token, and the signature.
                Map<String, String> paramsMap = new HashMap<String, String>();
                paramsMap.put("client", "android");
                paramsMap.put("version", "1.0");
                paramsMap.put("params", afterencrypt);
                paramsMap.put("id", sp.getString("user_id", ""));
                paramsMap.put("token", sp.getString("token", ""));
                paramsMap.put("sign", sign);
                return paramsMap;
            }
        };
        // A 30-second timeout with zero retries and a backoff multiplier of 1.0, so each query is
        // sent once.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, 1.0f));
        mQueue.add(stringRequest);
    }
}
