/*
 * Shows a growth-rate analysis screen in which the user picks one or more metrics and a time
 * period, then draws the server's result as a line chart with one or two series. Each dialog's
 * confirm button writes the chosen labels into tv_flow or tv_date and calls initquery, which reads
 * those texts back as the request input. initquery signs the fields with MD5, AES-encrypts the
 * JSON body with a key from SharedPreferences, then hands both to getIncreaseData for a Volley
 * POST. The response is decrypted with a second stored key and pushed to the legend views and
 * chartLine. initview must run before initdata, because the first query reads the text views and
 * needs sp and mQueue.
 */
package com.pelneFen.shopgkd.activity.home;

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
import com.pelneFen.shopgkd.view.chartview.ChartLineIncrease;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;

/**
 * Screen controller; the selection arrays and the text views together hold the current query state
 * between dialog confirmations.
 */
public class IncreaseActivity extends BaseActivity {

    //多选
    private CustomMultiChoiceDialog.Builder multiChoiceDialogBuilder;
    //单选
    private CustomSingleChoiceDialog.Builder ChoiceDialogBuilder;
    private ListView areaCheckListView;
    private ListView areaRadioListView;
    private RelativeLayout rl_date;
    private RelativeLayout rl_flow;
    private TextView tv_date;
    private TextView tv_flow;
    /**
     * areas and areaState are parallel arrays, so index i of areaState says whether areas[i] is
     * selected; only the first metric starts selected.
     */
    private String[] areas = {"营业额", "客流量", "客单价", "成交率", "连带率"};
    private boolean[] areaState = {true, false, false, false, false};
    /**
     * dates pairs with dateState the same way, with only the first period selected at start.
     */
    private String[] dates = {"本周", "上周", "本月", "上月"};
    private boolean[] dateState = {true, false, false, false, false};

    private TextView tv_name1;
    private TextView tv_name2;
    private LinearLayout ly_name2;
    private TextView tv_bottom_name1;
    private TextView tv_bottom_name2;

    private SharedPreferences sp;
    private RequestQueue mQueue;

    //标题
    private String[] titleData;
    //数据
    private String[] lineData;
    private String[] lineData2;

    private LineChartView chart_view;
    private List<PointValue> mPointValues = new ArrayList<PointValue>();
    private List<AxisValue> mAxisValues = new ArrayList<AxisValue>();

    private ImageView iv_doubt;

    private ChartLineIncrease chartLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutView(R.layout.activity_increase);
        hideTitle();
        initview();
        initdata();
    }

    @Override
    protected void onResume() {
        // The page name passed to onPageStart here matches the one passed to onPageEnd in onPause,
        // so visits to this screen are counted under one name.
        MobclickAgent.onPageStart("客流增长率分析页面");
        MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("客流增长率分析页面");
        MobclickAgent.onPause(this);
        super.onPause();
    }


    public void cancel(View view) {
        finish();
    }

    @Override
    public void rightClick() {

    }


    /**
     * Binds every view and attaches the help, metric and period click handlers; the two dialog
     * builders are kept as fields so their checked items can be read back on confirm.
     */
    private void initview() {
        multiChoiceDialogBuilder = new CustomMultiChoiceDialog.Builder(this);
        ChoiceDialogBuilder = new CustomSingleChoiceDialog.Builder(this);
        rl_date = findViewById(R.id.rl_date);
        rl_flow = findViewById(R.id.rl_flow);

        chart_view = findViewById(R.id.chart_view);

        tv_date = findViewById(R.id.tv_date);
        tv_flow = findViewById(R.id.tv_flow);
        tv_name1 = findViewById(R.id.tv_name1);
        tv_name2 = findViewById(R.id.tv_name2);
        tv_bottom_name1 = findViewById(R.id.tv_bottom_name1);
        tv_bottom_name2 = findViewById(R.id.tv_bottom_name2);

        ly_name2 = findViewById(R.id.ly_name2);
        iv_doubt = findViewById(R.id.iv_doubt);

        chartLine = findViewById(R.id.line_chart_view);


        iv_doubt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new AlertDialog(IncreaseActivity.this).builder()
                        .setMsg("增长率分析主要用于对应时间段内，关键指标的增长趋势分析以及与其他指标的增长率对比。时间选择：如选择本周，则与上周同期进行对比计算增长率，如选择上周，则与上上周同期进行对比计算增长率，如选择本月，则与上月同期进行对比计算增长率，以此类推。")
                        .setNegativeButton("我知道了", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        })
                        .show();
            }
        });


        rl_flow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The metric dialog opens with the current areaState, so earlier choices reappear
                // checked; cancelling leaves the state and the text untouched.
                final CustomMultiChoiceDialog multiChoiceDialog = multiChoiceDialogBuilder.setTitle("选择指标")
                        .setMultiChoiceItems(areas, areaState, null, false, 2)
                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Joins the checked names with commas, e.g. indexes 0 and 2
                                // checked give "营业额,客单价"; this text is what initquery later splits
                                // into the type array.
                                String s = "";
                                //获取哪些被选中
                                areaState = multiChoiceDialogBuilder.getCheckedItems();
                                for (int i = 0; i < areaState.length; i++) {
                                    if (areaState[i]) {
                                        if (!s.equals("")) s = s + "," + areas[i];
                                        else s += areas[i];
                                    }
                                }
                                tv_flow.setText(s);

                                // Re-queries immediately so the chart follows the new metric
                                // selection.
                                initquery();


                            }
                        })
                        .setPositiveButton("取消", null)
                        .create();

                multiChoiceDialog.show();
                // Fixes the dialog width to 280dp, converted to pixels for the current screen
                // density.
                WindowManager.LayoutParams params = multiChoiceDialog.getWindow().getAttributes();
                params.width = DensityUtil.dip2px(IncreaseActivity.this, 280);
                multiChoiceDialog.getWindow().setAttributes(params);
            }
        });
        rl_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The period dialog works like the metric dialog, but uses the single-choice
                // builder and dateState.
                final CustomSingleChoiceDialog multiChoiceDialog = ChoiceDialogBuilder.setTitle("选择时间")
                        .setMultiChoiceItems(dates, dateState, null, false, 1)
                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String s = "";
                                //获取哪些被选中
                                dateState = ChoiceDialogBuilder.getCheckedItems();
                                for (int i = 0; i < dateState.length; i++) {
                                    if (dateState[i]) {
                                        if (!s.equals("")) s = s + "," + dates[i];
                                        else s += dates[i];
                                    }
                                }
                                tv_date.setText(s);

                                initquery();

                            }
                        })
                        .setPositiveButton("取消", null)
                        .create();

                multiChoiceDialog.show();
                WindowManager.LayoutParams params = multiChoiceDialog.getWindow().getAttributes();
                params.width = DensityUtil.dip2px(IncreaseActivity.this, 280);
                multiChoiceDialog.getWindow().setAttributes(params);
            }
        });
    }

    /**
     * sp and mQueue must exist before the first initquery, which reads stored values and queues
     * the request.
     */
    private void initdata() {


        sp = getSharedPreferences("sp", MODE_PRIVATE);

        mQueue = Volley.newRequestQueue(this);
        initquery();
    }

    /**
     * Builds the request from the visible labels, e.g. tv_flow "营业额,客流量" gives type ["营业额","客流量"];
     * an empty label gives a one-element array holding an empty string.
     */
    private void initquery() {
        String a = tv_flow.getText().toString();
        Log.d("type", a);
        String[] type = a.split(",");

        IncreaseVo increaseVo = new IncreaseVo();

        increaseVo.setOrg_id(sp.getString("org_id",""));
        increaseVo.setSection(tv_date.getText().toString());
        increaseVo.setType(type);

        String sign2 = "";
        Log.d("sign2", sign2);

        // The signature input is a fixed query string, org_id=…&section=…&type=<JSON array>, so
        // the field order and the JSON form of type are part of the signature.
        sign2 = "org_id=" + increaseVo.getOrg_id() + "&section=" + increaseVo.getSection() + "&type=" + JsonUtil.getJsonString(increaseVo.getType());
        Log.d("sign2", sign2);

        // The sign is the lowercase hex MD5 of that string and is sent next to the encrypted
        // payload.
        String sign = MD5Util.getMD5String(sign2).toLowerCase();

        String result = JsonUtil.getJsonString(increaseVo);
        try {
            // The whole IncreaseVo JSON is AES-encrypted with the stored "accept" key and then
            // Base64-encoded; if this throws, the stack trace is printed and no request is sent.
            String encrypted = Base64Utils.encode(AES.Encrypt(result, sp.getString("accept", "")));//AES加密后再Base64编码
            getIncreaseData(encrypted, sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 增长率分析
     */
    private void getIncreaseData(final String afterencrypt, final String sign) {
        // POSTs the encrypted parameters and handles the JSON envelope {status, message, data};
        // only status 200 carries an encrypted data string.
        StringRequest stringRequest2 = new StringRequest(Request.Method.POST,
                "https://shop-api.example/gkd_1_3.php?s=/admin/statistics_shop/growthrate",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtils.d("TAG2", response);

                        JsonObject obj;
                        int status;
                        String message;
                        try {
                            // A body that is not a JSON object, or lacks status or message, only
                            // dismisses the loading prompt and stops.
                            obj = new JsonParser().parse(response).getAsJsonObject();
                            status = obj.get("status").getAsInt();
                            message = obj.get("message").getAsString();
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                            PromptManager.getInstance().dismissLoading();
                            return;
                        }
                        Gson gson = new Gson();

                        // 200 draws the chart, 401 also logs the user out, and every other status
                        // shows the server message as a toast.
                        if (status == 200) {
                            String data = obj.get("data").getAsString();
                            try {
                                // The reply is decrypted with the stored "response" key, which
                                // differs from the "accept" key used for the request.
                                String result2 = new String(AES.Decrypt(data, sp.getString("response", "")));//解密
                                if (result2 != null) {
                                    LogUtils.d("result", result2);
                                    IncreaseBean turnoverbean = gson.fromJson(result2, IncreaseBean.class);

                                    GraphicItemBean graphicItemBean = turnoverbean.getGraphic().getData1();

                                    List<String> line = graphicItemBean.getLine();

                                    // The legend follows the number of series names: one hides the
                                    // second label, two shows both, and any other count leaves the
                                    // labels as they were.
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
                                    // Clears the stored axis and point lists before a new result
                                    // is loaded.
                                    mAxisValues.clear();
                                    mPointValues.clear();

                                    titleData = new String[coordinateBeanList.size()];
                                    lineData = new String[coordinateBeanList.size()];
                                    lineData2 = new String[coordinateBeanList.size()];
                                    // For each x-axis point, the name becomes the title, data[0]
                                    // the first series and data[1] the second, e.g. {name:"周一",
                                    // data:["12","8"]} gives "周一", "12", "8". A missing second
                                    // value becomes "0" when there are two series; with one series
                                    // lineData2 is set to null.
                                    for (int i = 0; i < coordinateBeanList.size(); i++) {
                                        titleData[i] = coordinateBeanList.get(i).getName();
                                        lineData[i] = (String) coordinateBeanList.get(i).getData().get(0);
                                        if (lineData2 != null && coordinateBeanList.get(i).getData().size() > 1)
                                            lineData2[i] = (String) coordinateBeanList.get(i).getData().get(1);
                                        else if (size > 1)
                                            lineData2[i] = "0";
                                        else
                                            lineData2 = null;

                                    }
                                    // The point count, both series, the titles and the series
                                    // names all go to the custom chart view in a single call.
                                    chartLine.setData(titleData.length, lineData, lineData2, titleData, line);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (status == 400) {
                            PromptManager.getInstance().dismissLoading();
                            UIUtils.showToast(message);
                        } else if (status == 401) {
                            // 401 logs the user out before the toast shows the server message.
                            LogoutUtils.logout(IncreaseActivity.this, true);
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
                // Network errors and timeouts only dismiss the loading prompt, with no message to
                // the user.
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
        // 30-second timeout with zero retries, so each query is sent at most once.
        stringRequest2.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
        mQueue.add(stringRequest2);
    }


}
