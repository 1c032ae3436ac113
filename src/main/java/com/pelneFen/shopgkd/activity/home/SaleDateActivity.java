/*
 * Shows a line chart of how one or two sales indicators move across the time slots of a single
 * chosen day, with an info dialog explaining the screen. The date label and the comma-joined
 * indicator label are the shared state: both pickers write into them, and initquery reads them
 * back to build the request. initquery turns them into a request object, signs and encrypts it,
 * and hands it to getSaleData. getSaleData posts the request through Volley, decrypts the reply,
 * sets the legend labels and feeds the per-slot values to the chart view. The first query runs
 * from onCreate with today's date, and each later date or indicator confirmation runs a new one.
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
import com.pelneFen.shopgkd.bean.IncreaseBean;
import com.pelneFen.shopgkd.bean.IncreaseVo;
import com.pelneFen.shopgkd.bean.mainbean.CoordinateBean;
import com.pelneFen.shopgkd.bean.mainbean.GraphicItemBean;
import com.pelneFen.shopgkd.dialog.AlertDialog;
import com.pelneFen.shopgkd.dialog.CustomMultiChoiceDialog;
import com.pelneFen.shopgkd.rsa.Base64Utils;
import com.pelneFen.shopgkd.utils.DataUtils;
import com.pelneFen.shopgkd.utils.DensityUtil;
import com.pelneFen.shopgkd.utils.JsonUtil;
import com.pelneFen.shopgkd.utils.LogUtils;
import com.pelneFen.shopgkd.utils.LogoutUtils;
import com.pelneFen.shopgkd.utils.MD5Util;
import com.pelneFen.shopgkd.utils.PromptManager;
import com.pelneFen.shopgkd.utils.UIUtils;
import com.pelneFen.shopgkd.view.PopdDateHelper;
import com.pelneFen.shopgkd.view.chartview.CombineChartLineSale;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;

//销售时段
public class SaleDateActivity extends BaseActivity {
    private RelativeLayout rl_date;
    private RelativeLayout rl_flow;
    private TextView tv_date, tv_flow;
    private CustomMultiChoiceDialog.Builder multiChoiceDialogBuilder;
    private LineChartView chart_view;
    /**
     * Indicator labels offered in the picker, in the same index order as areaState; the checked
     * labels themselves, not indexes, become the request's type values.
     */
    private String[] areas = {"营业额", "客流量", "客单价", "成交率", "连带率", "成交笔数", "销售件数"};
    /**
     * Starts with only the first indicator checked and is replaced wholesale by the builder's
     * checked array on confirm, so it must stay the same length as areas.
     */
    private boolean[] areaState = {true, false, false, false, false, false, false};   //false表示对应的item未被选中
    private ListView areaCheckListView;
    private PopdDateHelper popdDateHelper;
    private SharedPreferences sp;
    private RequestQueue mQueue;
    private TextView tv_name, tv_name1, tv_name2, tv_bottom_name1, tv_bottom_name2;
    private ImageView iv_doubt;
    private CombineChartLineSale chartLine;
    private List<PointValue> mPointValues = new ArrayList<PointValue>();
    private List<AxisValue> mAxisValues = new ArrayList<AxisValue>();
    private LinearLayout ly_name2;
    /**
     * Filled per response with one entry per time slot, so the three arrays always share a length;
     * lineData2 is null when the reply has only one line.
     */
    private String[] titleData;  //x轴
    private String[] lineData;  //折线数据1
    private String[] lineData2;  //折线数据2

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutView(R.layout.activity_saledate);
        hideTitle();
        // initview must run first because initdata writes to tv_date and initquery reads tv_flow,
        // both looked up there.
        initview();
        initdata();

    }

    public void cancel(View view) {
        finish();
    }

    private void initview() {
        multiChoiceDialogBuilder = new CustomMultiChoiceDialog.Builder(this);
        chart_view = (LineChartView) findViewById(R.id.chart_view);
        rl_date = (RelativeLayout) findViewById(R.id.rl_date);
        rl_flow = (RelativeLayout) findViewById(R.id.rl_flow);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_flow = (TextView) findViewById(R.id.tv_flow);
        tv_name = (TextView) findViewById(R.id.tv_name);
        iv_doubt = (ImageView) findViewById(R.id.iv_doubt);
        tv_name1 = (TextView) findViewById(R.id.tv_name1);
        tv_name2 = (TextView) findViewById(R.id.tv_name2);
        tv_bottom_name1 = (TextView) findViewById(R.id.tv_bottom_name1);
        tv_bottom_name2 = (TextView) findViewById(R.id.tv_bottom_name2);
        ly_name2 = (LinearLayout) findViewById(R.id.ly_name2);
        chartLine = (CombineChartLineSale) findViewById(R.id.line_chart_view);

        iv_doubt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog(SaleDateActivity.this).builder().setMsg("销售时段分析主要用于分析某一天各个时间段的关键指标趋势图，"
                        + "最多可选择两个指标进行对比分析。")
                        .setNegativeButton("我知道了", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
            }
        });

        //选择日期
        rl_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The helper is seeded with the currently shown date, so the picker opens on the
                // day already being charted.
                popdDateHelper = new PopdDateHelper(SaleDateActivity.this, tv_date.getText().toString());
                popdDateHelper.setOnClickOkListener(new PopdDateHelper.OnClickOkListener() {
                    @Override
                    public void onClickOk(String time) {
                        Log.d("=====",time);
                        // A string that cannot be parsed as yyyy-MM-dd gives a null date, and the
                        // choice is then silently ignored.
                        final Date date = DataUtils.stringToDate(time, "yyyy-MM-dd");
                        if (date != null) {
                            //判断选择时间是否大于今天时间
                            String current = DataUtils.currentFormatDate("yyyy-MM-dd");
                            // Dropping the dashes turns both fixed-width yyyy-MM-dd strings into
                            // eight-digit yyyyMMdd numbers, and because year, month and day are
                            // ordered from most to least significant, integer order matches
                            // calendar order. For example, two days in the same month that differ
                            // only in the last two digits compare by those digits.
                            int currentint=Integer.parseInt(current.replaceAll("-", ""));
                            int chooseint=Integer.parseInt(time.replaceAll("-", ""));
                            Log.d("=====",currentint+"");
                            Log.d("=====",chooseint+"");
                            // Today itself is allowed, since only a strictly larger number counts
                            // as the future.
                            if (chooseint > currentint) {
                                UIUtils.showToast("不能选择未来的时间!");
                            } else {
                                tv_date.setText(time);
                                initquery();
                            }
                        }
                    }
                });

                // Dims the activity window while the popup is open; the dismiss listener below
                // restores full opacity whichever way the popup closes.
                setBackgroundAlpha(0.5f);//设置屏幕透明度

                popdDateHelper.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setBackgroundAlpha(1f);
                    }
                });
                popdDateHelper.show(view);
            }
        });

        //自定义多选单选框提示框
        rl_flow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The builder is shared across clicks and receives the current areaState, so the
                // dialog reopens with the last confirmed selection.
                CustomMultiChoiceDialog multiChoiceDialog = multiChoiceDialogBuilder.setTitle("选择指标")
                        .setMultiChoiceItems(areas, areaState, null, false, 2)
                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                String str = "";
                                // Reads the selection back only on confirm, so cancelling leaves
                                // areaState and the label unchanged.
                                areaState = multiChoiceDialogBuilder.getCheckedItems();
                                for (int j = 0; j < areaState.length; j++) {
                                    if (areaState[j]) {
                                        if (!str.equals("")) {
                                            str = str + "," + areas[j];
                                        } else {
                                            str = str + areas[j];
                                        }
                                    }
                                }
                                // The label doubles as the query input: initquery splits this text
                                // on commas, so labels must never contain a comma. If nothing is
                                // checked the text is empty and a single empty type is sent.
                                tv_flow.setText(str);
                                initquery();
                            }
                        })
                        .setPositiveButton("取消", null)
                        .create();
                multiChoiceDialog.show();
                // Width is changed after show(), when the dialog's window attributes have been
                // created, and set to 280 dp converted to pixels for this screen.
                WindowManager.LayoutParams params = multiChoiceDialog.getWindow().getAttributes();
                params.width = DensityUtil.dip2px(SaleDateActivity.this, 280);
                multiChoiceDialog.getWindow().setAttributes(params);
            }
        });
    }

    //改变屏幕透明度
    public void setBackgroundAlpha(float alpha) {
        // Alpha applies to the whole activity window, so 0.5 dims everything behind the popup and
        // 1 restores it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    private void initdata() {
        tv_date.setText(DataUtils.currentFormatDate("yyyy-MM-dd"));

        // The preferences hold the org id, user id, token and the two AES keys that initquery and
        // getSaleData read on every request.
        sp = getSharedPreferences("sp", Context.MODE_PRIVATE);
        // One queue per activity instance, created before the first query because getSaleData adds
        // to it.
        mQueue = Volley.newRequestQueue(this);
        initquery();
    }

    private void initquery() {
        Log.d("type", tv_flow.getText().toString());
        // The indicator names come from the on-screen label text, not from areaState.
        String[] type = tv_flow.getText().toString().split(",");
        IncreaseVo increaseVo = new IncreaseVo();
        increaseVo.setOrg_id(sp.getString("org_id", ""));
        increaseVo.setDate(tv_date.getText().toString());
        increaseVo.setType(type);

        // The signed string lists date, org_id and type in alphabetical key order, with type
        // written as a JSON array. For two indicators it has the form
        // date=D&org_id=O&type=["A","B"]; its lowercase MD5 hex becomes the sign parameter.
        String sign2 = "date=" + increaseVo.getDate() + "&org_id=" + increaseVo.getOrg_id() + "&type=" +
                JsonUtil.getJsonString(increaseVo.getType());
        Log.d("sign2", sign2);
        String sign = MD5Util.getMD5String(sign2).toLowerCase();
        String result = JsonUtil.getJsonString(increaseVo);
        String afterencrypt; //加密后的结果
        try {
            // The whole request object is serialized to JSON, AES-encrypted with the stored accept
            // key and Base64-encoded. Any exception here skips the network call entirely, so the
            // chart keeps its previous data.
            afterencrypt = Base64Utils.encode(AES.Encrypt(result, sp.getString("accept", "")));
            getSaleData(afterencrypt, sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void getSaleData(final String afterencrypt, final String sign) {

        // Sent as a form-encoded POST whose fields come from getParams below; both listeners run
        // on the main thread, so they may touch views directly.
        StringRequest stringRequest2 = new StringRequest(Request.Method.POST,
                "https://shop-api.example/gkd_1_3.php?s=/admin/statistics_shop/timeinterval",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String str) {
                        LogUtils.d("TAG2", str);
                        JsonObject object;
                        int status;
                        String message;
                        try {
                            // A body that is not a JSON object, or lacks status or message, ends
                            // handling here with only the loading prompt dismissed.
                            object = new JsonParser().parse(str).getAsJsonObject();
                            status = object.get("status").getAsInt();
                            message = object.get("message").getAsString();
                        } catch (Exception e) {
                            e.printStackTrace();
                            PromptManager.getInstance().dismissLoading();
                            return;
                        }
                        Gson gson = new Gson();

                        if (status == 200) {
                            // On success, data is an encrypted string that is decrypted with the
                            // separate response key, not the accept key used for the request.
                            String data = object.get("data").getAsString();

                            try {
                                String decryptResult = new String(AES.Decrypt(data, sp.getString("response", "")));
                                if (decryptResult != null) {
                                    LogUtils.d("result", decryptResult);

                                    // The chart reads only graphic.data1: its name for the title,
                                    // its line list for the legend, and its data points for the
                                    // slots.
                                    IncreaseBean turnoverbean = gson.fromJson(decryptResult, IncreaseBean.class);
                                    tv_name.setText(turnoverbean.getGraphic().getData1().getName());

                                    GraphicItemBean graphicItemBean = turnoverbean
                                            .getGraphic().getData1();
                                    //折线不同颜色标题
                                    List<String> line = graphicItemBean.getLine();
                                    int size = line.size();
                                    // One line name hides the second legend entries; two makes
                                    // them visible again after an earlier one-line result. Any
                                    // other count leaves the legend as it was.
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

                                    List<CoordinateBean> coordinateBeanList = turnoverbean.getGraphic()
                                            .getData1().getData();
                                    // Clearing these lists and reallocating the arrays keeps one
                                    // response's slots from mixing with the previous one's.
                                    mAxisValues.clear();
                                    mPointValues.clear();
                                    titleData = new String[coordinateBeanList.size()];  //x轴
                                    lineData = new String[coordinateBeanList.size()];  //折线数据
                                    lineData2 = new String[coordinateBeanList.size()];  //折线数据
                                    for (int i = 0; i < coordinateBeanList.size(); i++) {
                                        titleData[i] = coordinateBeanList.get(i).getName();
                                        // Each point's first value feeds the first line, so every
                                        // point must carry at least one value.
                                        lineData[i] = coordinateBeanList.get(i).getData().get(0);
                                        // Three cases per point: a second value is copied when
                                        // present; with two line names but a missing value the
                                        // slot gets "0"; with one line name the whole second
                                        // series becomes null, and later points skip it because of
                                        // the null check.
                                        if (lineData2 != null && coordinateBeanList.get(i).getData().size() > 1) {
                                            lineData2[i] = coordinateBeanList.get(i).getData().get(1);
                                        } else if (size > 1) {
                                            lineData2[i] = "0";
                                        } else {
                                            lineData2 = null;
                                        }
                                    }

                                    // Passes the slot count, both series (the second possibly
                                    // null), the x-axis labels and the legend names, so the chart
                                    // can draw one or two lines.
                                    chartLine.setData(titleData.length, lineData, lineData2, titleData, line);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else if (status == 400) {
                            PromptManager.getInstance().dismissLoading();
                            UIUtils.showToast(message);
                        } else if (status == 401) {
                            LogoutUtils.logout(SaleDateActivity.this, true);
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
                // Network or timeout errors only dismiss the loading prompt, with no message and
                // no retry.
                PromptManager.getInstance().dismissLoading();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Form fields of every request: fixed client and version tags, the encrypted
                // payload, user id and token from preferences, and the MD5 sign built from the
                // plain parameters.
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
        // A 30-second timeout with zero retries, so a slow reply reaches the error listener once
        // instead of reposting the request.
        stringRequest2.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
        mQueue.add(stringRequest2);
    }

    @Override
    public void rightClick() {

    }
}
