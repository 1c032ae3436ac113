/*
 * Compares retained-visitor counts between two chosen dates for a store and draws them as two
 * series. `initview` wires the two date pickers and the help icon. `initdata` fills both date
 * fields, loads `sp` and creates `mQueue`, then runs the first query, so no query may run before
 * it. `initquery` signs and AES-encrypts the store id and both dates, and `getRetentionData` posts
 * them with Volley. On status 200 the reply's data field is decrypted and parsed; it fills the max
 * and average labels and both charts. Each accepted date pick reruns `initquery`.
 */
package com.pelneFen.shopgkd.activity.home;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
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
import com.pelneFen.shopgkd.bean.RetentionBean;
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
import com.pelneFen.shopgkd.view.PopdDateHelper;
import com.pelneFen.shopgkd.view.chartview.CombineChartLine2;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lecho.lib.hellocharts.gesture.ContainerScrollType;
import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.view.LineChartView;

/**
 * Holds the view references, the chart series rebuilt on every reply, and the `sp`/`mQueue` pair
 * that every request reads.
 */
public class RetentionActivity extends BaseActivity {
    private TextView tv_datename1, tv_datename2, tv_name, tv_avgpeople1, tv_avgdate1, tv_avgpeople, tv_avgdate;
    private TextView tv_maxpeople, tv_maxdate, tv_date2, tv_date1;
    private ImageView iv_doubt;
    private RelativeLayout rl_date1, rl_date2;
    private CombineChartLine2 chartLine;
    /**
     * Parallel arrays for `CombineChartLine2`, one slot per time bucket: bucket labels, first-date
     * counts and second-date counts.
     */
    private String[] titleData, lineData, lineData2;
    private LineChartView chart_view;
    /**
     * Reused across queries and cleared before each refill, so a new reply replaces the old points
     * instead of appending to them.
     */
    private List<PointValue> mPointValues = new ArrayList<>();
    private List<PointValue> mPointValues2 = new ArrayList<>();
    private List<AxisValue> mAxisValues = new ArrayList<>();
    private PopdDateHelper popdDateHelper;
    private SharedPreferences sp;
    private RequestQueue mQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutView(R.layout.activity_retention);
        hideTitle();
        // `initview` must come first because `initdata` writes into the text views it looks up.
        initview();
        initdata();
    }

    public void cancel(View view) {
        finish();
    }

    private void initview() {
        rl_date1 = findViewById(R.id.rl_date1);
        rl_date2 = findViewById(R.id.rl_date2);

        tv_datename1 = findViewById(R.id.tv_datename1);
        tv_datename2 = findViewById(R.id.tv_datename2);
        tv_name = findViewById(R.id.tv_name);
        tv_avgpeople1 = findViewById(R.id.tv_avgpeople1);
        tv_avgdate1 = findViewById(R.id.tv_avgdate1);
        tv_avgpeople = findViewById(R.id.tv_avgpeople);
        tv_avgdate = findViewById(R.id.tv_avgdate);
        tv_maxpeople = findViewById(R.id.tv_maxpeople);
        tv_maxdate = findViewById(R.id.tv_maxdate);
        tv_date2 = findViewById(R.id.tv_date2);
        tv_date1 = findViewById(R.id.tv_date1);
        iv_doubt = (ImageView) findViewById(R.id.iv_doubt);
        chart_view = findViewById(R.id.chart_view);
        chartLine = (CombineChartLine2) findViewById(R.id.line_chart_view);
        // Shows the built-in help text in a dialog; the button's handler does nothing beyond what
        // `AlertDialog` does on a press.
        iv_doubt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog(RetentionActivity.this).builder()
                        .setMsg("客流滞留分析主要用于分析对应时间的客流滞留人数趋势，以及这两天的平均滞留人数与最大滞留人数出现的时间与人数默认显示今天和昨天的滞留分析，也可任意选择两个日期进行对比分析。")
                        .setNegativeButton("我知道了", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).show();
            }
        });
        rl_date1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new helper is made on every tap and seeded with the field's current text, so
                // the picker opens on the date already shown.
                popdDateHelper = new PopdDateHelper(
                        RetentionActivity.this, tv_date1.getText().toString());
                popdDateHelper.setOnClickOkListener(
                        new PopdDateHelper.OnClickOkListener() {
                            @Override
                            public void onClickOk(String axies) {
                                Log.d("=====", axies);
                                Date strToDate = DataUtils.stringToDate(axies, "yyyy-MM-dd");
                                // An unparsable pick is dropped silently: no toast and no query.
                                if (strToDate != null) {
                                    //判断时间是否是大于当前时间，如果大于就提示不能选择未来的时间，小于当前时间就直接选择时间
                                    int nowdate = Integer.parseInt(DataUtils.currentFormatDate("yyyy-MM-dd").replaceAll("-", ""));
                                    int time = Integer.parseInt(axies.replaceAll("-", ""));
                                    Log.d("=====", nowdate + "");
                                    Log.d("=====", time + "");
                                    if (time > nowdate) {
                                        UIUtils.showToast("不能选择未来的时间!");
                                    } else {
                                        tv_date1.setText(axies);
                                        // Both header labels are copied from both fields, so they
                                        // stay in step whichever field changed.
                                        tv_datename1.setText(tv_date1.getText().toString());
                                        tv_datename2.setText(tv_date2.getText().toString());
                                        initquery();
                                    }
                                }
                            }
                        });
                // Dims the screen to half opacity while the picker is open; the dismiss listener
                // below restores full opacity.
                setBackgroundAlpha(0.5f);
                popdDateHelper.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setBackgroundAlpha(1f);
                    }
                });
                popdDateHelper.show(v);
            }
        });
        // Same flow as the first picker, except an accepted date is written to the second field.
        rl_date2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popdDateHelper = new PopdDateHelper(
                        RetentionActivity.this, tv_date2.getText().toString());
                popdDateHelper.setOnClickOkListener(
                        new PopdDateHelper.OnClickOkListener() {
                            @Override
                            public void onClickOk(String axies) {
                                Log.d("=====", axies);
                                Date strToDate = DataUtils.stringToDate(axies, "yyyy-MM-dd");
                                //判断时间是否是大于当前时间，如果大于就提示不能选择未来的时间，小于当前时间就直接选择时间
                                if (strToDate != null) {
                                    int nowdate = Integer.parseInt(DataUtils.currentFormatDate("yyyy-MM-dd").replaceAll("-", ""));
                                    int time = Integer.parseInt(axies.replaceAll("-", ""));
                                    Log.d("=====", nowdate + "");
                                    Log.d("=====", time + "");
                                    if (time > nowdate) {
                                        UIUtils.showToast("不能选择未来的时间!");
                                    } else {
                                        tv_date2.setText(axies);
                                        tv_datename1.setText(tv_date1.getText().toString());
                                        tv_datename2.setText(tv_date2.getText().toString());
                                        initquery();
                                    }
                                }
                            }
                        });
                setBackgroundAlpha(0.5f);
                popdDateHelper.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setBackgroundAlpha(1f);
                    }
                });
                popdDateHelper.show(v);
            }
        });
    }

    private void initdata() {
        // The help dialog's text describes these defaults as today and yesterday.
        tv_date1.setText(DataUtils.currentFormatDate("yyyy-MM-dd"));
        tv_date2.setText(DataUtils.getYesData("yyyy-MM-dd"));
        tv_datename1.setText(DataUtils.currentFormatDate("yyyy-MM-dd"));
        tv_datename2.setText(DataUtils.getYesData("yyyy-MM-dd"));
        // `sp` and `mQueue` are set here, before `initquery`, which reads `sp` at once and posts
        // to `mQueue`.
        sp = getSharedPreferences("sp", Activity.MODE_PRIVATE);
        mQueue = Volley.newRequestQueue(this);
        initquery();
    }

    @Override
    public void rightClick() {
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha 0--1f
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // Writes the alpha into the window's layout params and reapplies them; 0.5 dims the window
        // and 1 restores it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    private void initquery() {
        Map<String, String> map = new HashMap<>();
        map.put("org_id", sp.getString("org_id", ""));
        map.put("compare1_date", tv_date1.getText().toString());
        map.put("compare2_date", tv_date2.getText().toString());
        // sign is the MD5 of the key-sorted "key=value&..." string
        String stringSignTemp = "";
        // Sorting by key gives the order compare1_date, compare2_date, org_id. The sign input is
        // then "compare1_date=A&compare2_date=B&org_id=C" for dates A and B and store C.
        Map<String, String> sortMap = MapSort.sortMapByKey(map);
        for (Map.Entry<String, String> entry : sortMap.entrySet()) {
            // Only the first pair goes in without a leading '&'. After it the string always holds
            // at least an '=', so it is never empty again.
            if (stringSignTemp.equals("")) {
                stringSignTemp = stringSignTemp + entry.getKey() + "=" + entry.getValue();
            } else {
                stringSignTemp = stringSignTemp + "&" + entry.getKey() + "=" + entry.getValue();
            }
        }
        // The signature is the lower-case MD5 digest of the plain sorted string, not of the
        // encrypted payload.
        String sign = MD5Util.getMD5String(stringSignTemp).toLowerCase();
        // The JSON of the unsorted map is what gets encrypted and sent, while the signature is
        // built from the sorted text.
        String result = GsonUtil.mapToJson(map);
        try {
            // Encrypts with the key stored as "accept". Any failure here or in Base64 encoding is
            // only printed, so no request is sent and nothing is shown.
            byte[] encrypt = AES.Encrypt(result, sp.getString("accept", ""));
            String afterencrypt = Base64Utils.encode(encrypt);
            getRetentionData(afterencrypt, sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a form-encoded request. Its callbacks arrive on the main thread, as Volley delivers
     * them, so they can touch views directly.
     */
    private void getRetentionData(final String afterencrypt, final String sign) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://retail-api.example/gkd_1_3.php?s=/admin/statistics_shop/passengerretention",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtils.d("TAG2", response);
                        JsonObject obj;
                        int status;
                        String message;
                        try {
                            // A body that is not a JSON object, or that lacks `status` or
                            // `message`, throws here; the loading prompt is hidden and the reply
                            // is ignored.
                            obj = new JsonParser().parse(response).getAsJsonObject();
                            status = obj.get("status").getAsInt();
                            message = obj.get("message").getAsString();
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                            PromptManager.getInstance().dismissLoading();
                            return;
                        }
                        Gson gson = new Gson();
                        if (status == 200) {
                            // On success `data` is an encrypted string; it is decrypted with the
                            // key stored as "response".
                            String data = obj.get("data").getAsString();
                            try {
                                String decrypt = AES.Decrypt(data, sp.getString("response", ""));
                                String result = new String(decrypt);
                                if (result != null) {
                                    LogUtils.d("result", result);
                                    RetentionBean turnoverbean = gson.fromJson(result, RetentionBean.class);
                                    tv_name.setText(turnoverbean.getGraphic().getData1().getName());
                                    tv_maxpeople.setText(turnoverbean.getChart().getMax().getMax_person());
                                    // Reformats the peak time from seconds to minutes precision;
                                    // if it does not parse, the label is set to an empty string.
                                    Date strToDate = DataUtils.stringToDate(turnoverbean.getChart().getMax().getDatetime(), "yyyy-MM-dd HH:mm:ss");
                                    String maxdate = "";
                                    if (strToDate != null) {
                                        maxdate = DataUtils.DateToString(strToDate, "yyyy-MM-dd HH:mm");
                                    }
                                    tv_maxdate.setText(maxdate);
                                    // Average entry 1 goes to the labels with the "1" suffix and
                                    // entry 0 to the plain ones. Fewer than two entries throws,
                                    // and the catch below handles it.
                                    tv_avgpeople1.setText(turnoverbean.getChart().getAvg().getData().get(1).getAverage_person() + "人/小时");
                                    tv_avgdate1.setText(turnoverbean.getChart().getAvg().getData().get(1).getDate() + ":");
                                    tv_avgpeople.setText(turnoverbean.getChart().getAvg().getData().get(0).getAverage_person() + "人/小时");
                                    tv_avgdate.setText(turnoverbean.getChart().getAvg().getData().get(0).getDate() + ":");
                                    List<CoordinateBean> coordinateBeanList = turnoverbean.getGraphic().getData1().getData();
                                    // Cleared before filling so that repeated queries do not stack
                                    // points from earlier replies.
                                    mAxisValues.clear();
                                    mPointValues.clear();
                                    mPointValues2.clear();
                                    titleData = new String[coordinateBeanList.size()];
                                    lineData = new String[coordinateBeanList.size()];
                                    lineData2 = new String[coordinateBeanList.size()];
                                    // Each bucket's data list holds two counts: index 0 goes to
                                    // the first series and index 1 to the second. A non-integer
                                    // count makes `parseInt` throw, which ends the chart update in
                                    // the catch below.
                                    for (int i = 0; i < coordinateBeanList.size(); i++) {
                                        titleData[i] = coordinateBeanList.get(i).getName();
                                        lineData[i] = coordinateBeanList.get(i).getData().get(0);
                                        lineData2[i] = coordinateBeanList.get(i).getData().get(1);
                                        mAxisValues.add(new AxisValue(i).setLabel(coordinateBeanList.get(i).getName()));
                                        mPointValues.add(new PointValue(i, Integer.parseInt(coordinateBeanList.get(i).getData().get(0))));
                                        mPointValues2.add(new PointValue(i, Integer.parseInt(coordinateBeanList.get(i).getData().get(1))));
                                    }
                                    // The custom chart takes the string arrays and a series title,
                                    // while the hellocharts view below takes the numeric
                                    // `PointValue` lists.
                                    chartLine.setData(titleData.length, lineData, lineData2, titleData, "滞留人数");
                                    // The two lines differ only in colour; both are straight,
                                    // filled, thin and drawn with small circle points.
                                    Line line = new Line(mPointValues).setColor(getResources().getColor(R.color.main_buttom_select)).setCubic(false);
                                    List<Line> lines = new ArrayList<>();
                                    line.setShape(ValueShape.CIRCLE);
                                    line.setCubic(false);
                                    line.setFilled(true);
                                    line.setStrokeWidth(1);
                                    line.setPointRadius(2);
                                    // Value labels appear only for the selected point, which works
                                    // with `setValueSelectionEnabled` on the view below.
                                    line.setHasLabelsOnlyForSelected(true);
                                    line.setHasLines(true);
                                    line.setHasPoints(true);
                                    Line line2 = new Line(mPointValues2).setColor(getResources().getColor(R.color.main_center_color)).setCubic(false);
                                    line2.setShape(ValueShape.CIRCLE);
                                    line2.setCubic(false);
                                    line2.setFilled(true);
                                    line2.setStrokeWidth(1);
                                    line2.setPointRadius(2);
                                    line2.setHasLabelsOnlyForSelected(true);
                                    line2.setHasLines(true);
                                    line2.setHasPoints(true);
                                    lines.add(line);
                                    lines.add(line2);
                                    LineChartData data2 = new LineChartData();
                                    data2.setLines(lines);
                                    data2.setValueLabelTypeface(Typeface.MONOSPACE);
                                    //axis
                                    Axis axisX = new Axis(); //X轴
                                    axisX.setHasTiltedLabels(false);  //X轴下面坐标轴字体是斜的显示还是直的，true是斜的显示
                                    axisX.setTextColor(Color.BLACK);  //设置字体颜色
                                    axisX.setValues(mAxisValues);  //填充X轴的坐标名称
                                    // The bottom axis takes one label per bucket, with its x index
                                    // matching the points' x values.
                                    axisX.setName("营业额");
                                    data2.setAxisXBottom(axisX); //x 轴在底部

                                    Axis axisY = new Axis();  //Y轴
                                    // Reserves room for up to seven characters in each Y-axis
                                    // label.
                                    axisY.setMaxLabelChars(7);
                                    axisY.setTextColor(Color.BLACK);  //设置字体颜色
                                    data2.setAxisYLeft(axisY);  //Y轴设置在左边
                                    //设置行为属性，支持缩放、滑动以及平移
                                    chart_view.setInteractive(true);
                                    // Lets the user zoom on both axes, while horizontal swipes can
                                    // scroll the surrounding container.
                                    chart_view.setZoomType(ZoomType.HORIZONTAL_AND_VERTICAL);
                                    chart_view.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);
                                    chart_view.setLineChartData(data2);
                                    chart_view.setValueSelectionEnabled(true);
                                }
                            } catch (Exception e) {
                                // Errors in decrypting, parsing or drawing are only printed;
                                // labels already set before the error keep their new text.
                                e.printStackTrace();
                            }
                        } else if (status == 400) {
                            PromptManager.getInstance().dismissLoading();
                            UIUtils.showToast(message);
                        } else if (status == 401) {
                            // A 401 logs the user out through `LogoutUtils` before hiding the
                            // loading prompt and showing the server message.
                            LogoutUtils.logout(RetentionActivity.this, true);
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
                // A network or HTTP error only hides the loading prompt; the screen keeps whatever
                // it last showed.
                PromptManager.getInstance().dismissLoading();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> maps = new HashMap<>();
                maps.put("client", "android");
                maps.put("version", "1.0");
                maps.put("params", afterencrypt);
                maps.put("id", sp.getString("user_id", ""));
                maps.put("token", sp.getString("token", ""));
                maps.put("sign", sign);
                return maps;
            }
        };
        // A 30-second timeout with zero retries means one attempt only; the 1.0 backoff multiplier
        // never takes effect.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30 * 1000, 0, 1.0f));
        mQueue.add(stringRequest);
    }
}
