/*
 * Shows average passenger flow per time slot for up to two weekdays that the user picks, drawn as
 * one or two lines. onCreate binds the views and then calls initdata, which opens the preferences
 * and the Volley queue before the first initquery; initquery needs both. initquery signs the
 * request parameters with MD5, AES-encrypts them as JSON, and hands both to getHeightData for a
 * POST. On status 200 the reply's data field is decrypted and parsed into IncreaseBean, and its
 * first graphic series fills the labels and CombineChartLineGDF. Confirming the weekday dialog
 * rewrites tv_date and queries again, because the text of tv_date is itself the query parameter.
 */
package com.pelneFen.shopgkd.activity.home;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.pelneFen.shopgkd.dialog.CustomMultiChoiceDialog;
import com.pelneFen.shopgkd.rsa.Base64Utils;
import com.pelneFen.shopgkd.utils.DensityUtil;
import com.pelneFen.shopgkd.utils.GsonUtil;
import com.pelneFen.shopgkd.utils.LogUtils;
import com.pelneFen.shopgkd.utils.LogoutUtils;
import com.pelneFen.shopgkd.utils.MD5Util;
import com.pelneFen.shopgkd.utils.MapSort;
import com.pelneFen.shopgkd.utils.PromptManager;
import com.pelneFen.shopgkd.utils.UIUtils;
import com.pelneFen.shopgkd.view.chartview.CombineChartLineGDF;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;

//客流高低峰分析
public class HeightActivity extends BaseActivity {

    private SharedPreferences sp;
    private RelativeLayout rl_date;//时间选择
    private CustomMultiChoiceDialog.Builder multiChoiceDialogBuilder;
    /**
     * Index j here matches index j in areaState, so a checked flag maps to the weekday name at the
     * same position.
     */
    private String[] areas = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};//星期
    /**
     * Only Monday starts checked, which matches the default weekday sent on the first query; after
     * each confirm this array is replaced by the builder's checked items.
     */
    private boolean[] areaState = {true, false, false, false, false, false, false};// 布尔变量为false未被选择
    private LineChartView chart_view;//折线图
    private TextView tv_date;//星期选择
    private TextView tv_name;//单位
    private ImageView iv_doubt;//问号
    private TextView tv_name1;
    private TextView tv_name2;//第二条线名称
    private TextView tv_bottom_name1;//底部标签1
    private TextView tv_bottom_name2;//底部标签2
    private LinearLayout ly_name2;//第二条线布局
    private CombineChartLineGDF chartLine;//折线图

    private RequestQueue mQueue;
    private List<PointValue> mPointValues = new ArrayList<>();//折线点
    private List<AxisValue> mAxisValues = new ArrayList<>();//横坐标
    /**
     * titleData, lineData and lineData2 are parallel, one entry per coordinate from the reply;
     * lineData2 is set to null when the reply has only one line.
     */
    private String[] titleData;//横坐标
    private String[] lineData;//纵坐标1
    private String[] lineData2;//纵坐标2

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutView(R.layout.activity_height);
        hideTitle();
        // initview must run before initdata, since initdata calls initquery, which reads tv_date.
        initview();
        initdata();
    }

    //跳转统计
    @Override
    protected void onResume() {
        // The page name must equal the one passed to onPageEnd in onPause so that the start and
        // end events pair up.
        MobclickAgent.onPageStart("客流高低峰分析页面"); //统计页面
        MobclickAgent.onResume(this);
        super.onResume();
    }

    //结束跳转统计
    public void onPause() {
        MobclickAgent.onPageEnd("客流高低峰分析页面"); //统计页面
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override

    public void rightClick() {

    }

    public void cancel(View view) {
        finish();
    }

    private void initview() {
        multiChoiceDialogBuilder = new CustomMultiChoiceDialog.Builder(this);
        rl_date = (RelativeLayout) findViewById(R.id.rl_date);
        chart_view = (LineChartView) findViewById(R.id.chart_view);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_name = (TextView) findViewById(R.id.tv_name);
        iv_doubt = (ImageView) findViewById(R.id.iv_doubt);
        tv_name1 = (TextView) findViewById(R.id.tv_name1);
        tv_name2 = (TextView) findViewById(R.id.tv_name2);
        tv_bottom_name1 = (TextView) findViewById(R.id.tv_bottom_name1);
        tv_bottom_name2 = (TextView) findViewById(R.id.tv_bottom_name2);
        ly_name2 = (LinearLayout) findViewById(R.id.ly_name2);
        chartLine = (CombineChartLineGDF) findViewById(R.id.line_chart_view);

        iv_doubt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog(HeightActivity.this)
                        .builder()
                        .setMsg("客流高低峰分析主要用于分析近13周中，周一-周天每个时间段的平均客流趋势，可选择两个时间进行客流高低峰的对比分析。")
                        .setNegativeButton("我知道了", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        })
                        .show();
            }
        });

        //选择时间
        rl_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomMultiChoiceDialog multiChoiceDialog = multiChoiceDialogBuilder
                        .setTitle("选择指标")
                        .setMultiChoiceItems(areas, areaState, null, false, 2)
                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Joins the checked names with commas in weekday order, so Monday
                                // and Wednesday checked give "星期一,星期三". If nothing is checked, tem
                                // stays empty and the query is sent with an empty compare1_week.
                                String tem = "";
                                areaState = multiChoiceDialogBuilder.getCheckedItems();
                                for (int j = 0; j < areaState.length; j++) {
                                    if (areaState[j]) {
                                        if (!tem.equals("")) {
                                            tem = tem + "," + areas[j];
                                        } else {
                                            tem = tem + areas[j];
                                        }
                                    }
                                }
                                tv_date.setText(tem);
                                // Queries again with the new tv_date text, which becomes
                                // compare1_week.
                                initquery();
                            }
                        })
                        .setPositiveButton("取消", null)
                        .create();
                multiChoiceDialog.show();
                // The width is changed after show(), because the dialog's window exists by then;
                // 280 dp is converted to pixels for this screen.
                WindowManager.LayoutParams params = multiChoiceDialog.getWindow().getAttributes();
                params.width = DensityUtil.dip2px(HeightActivity.this, 280);
                multiChoiceDialog.getWindow().setAttributes(params);
            }
        });
    }

    private void initdata() {
        // This one preferences file supplies every stored value read later: org_id, the "accept"
        // and "response" keys, user_id and token.
        sp = getSharedPreferences("sp", Context.MODE_PRIVATE);
        mQueue = Volley.newRequestQueue(this);
        initquery();
    }

    private void initquery() {
        // The empty string marks the first pair, so that no leading "&" is written.
        String signhash2 = "";
        Map<String, String> map = new HashMap<String, String>();
        map.put("org_id", sp.getString("org_id", ""));
        map.put("compare1_week", tv_date.getText().toString());
        // Sorting by key makes the signed string independent of HashMap order. With org_id 12 and
        // Monday, it is "compare1_week=星期一&org_id=12".
        Map<String, String> stringStringMap = MapSort.sortMapByKey(map);
        for (Map.Entry<String, String> entry : stringStringMap.entrySet()) {
            if (signhash2.equals("")) {
                signhash2 = signhash2 + entry.getKey() + "=" + entry.getValue();
            } else {
                signhash2 = signhash2 + "&" + entry.getKey() + "=" + entry.getValue();
            }
        }
        // The sign is the lowercase MD5 of the plain sorted string, while the body sent is the
        // encrypted JSON of the same two values.
        String md5 = MD5Util.getMD5String(signhash2);
        final String sign = md5.toLowerCase();
        String result = GsonUtil.mapToJson(map);
        try {
            byte[] res = AES.Encrypt(result, sp.getString("accept", ""));
            final String afterencrypt = Base64Utils.encode(res);

            getHeightData(afterencrypt, sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取客流高低峰分析数据
    private void getHeightData(final String afterencrypt, final String sign) {
        // Volley delivers this listener on the main thread, so it can update the views directly.
        StringRequest stringRequest2 = new StringRequest(Request.Method.POST, "https://shop-api.example/gkd_1_3.php?s=/admin/statistics_shop/passengerflowpeak", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtils.d("TAG2", s);
                // status and message are read with no null check, so the reply must always contain
                // both fields.
                JsonObject asJsonObject = new JsonParser().parse(s).getAsJsonObject();
                int status = asJsonObject.get("status").getAsInt();
                String message = asJsonObject.get("message").getAsString();
                Gson gson = new Gson();
                if (status == 200) {
                    // On success, data is a string of ciphertext that must be decrypted with the
                    // stored "response" key before it is parsed.
                    String data = asJsonObject.get("data").getAsString();
                    try {
                        String mi = AES.Decrypt(data, sp.getString("response", ""));
                        String result2 = new String(mi);
                        if (result2 != null) {
                            LogUtils.d("result", result2);
                            IncreaseBean turnoverbean = gson.fromJson(result2, IncreaseBean.class);
                            tv_name.setText(turnoverbean.getGraphic().getData1().getName());//设置数据单位
                            GraphicItemBean graphicItemBean = turnoverbean.getGraphic().getData1();
                            List<String> line = graphicItemBean.getLine();//获取线条名称
                            // One line hides the second legend and two lines show it. Any other
                            // count leaves the labels and visibility from the previous reply.
                            int size = line.size();
                            if (size == 1) {
                                tv_bottom_name1.setText(line.get(0));
                                ly_name2.setVisibility(View.GONE);//隐藏底部二标签
                            } else if (size == 2) {
                                ly_name2.setVisibility(View.VISIBLE);//显示底部二标签
                                tv_name2.setText(line.get(1));
                                tv_bottom_name1.setText(line.get(0));
                                tv_bottom_name2.setText(line.get(1));
                            }

                            List<CoordinateBean> coordinateBeanList = turnoverbean.getGraphic().getData1().getData();//获取数据坐标
                            // Cleared on each reply so that a new query does not add to old
                            // values.
                            mAxisValues.clear();
                            mPointValues.clear();
                            titleData = new String[coordinateBeanList.size()];
                            lineData = new String[coordinateBeanList.size()];
                            lineData2 = new String[coordinateBeanList.size()];
                            for (int i = 0; i < coordinateBeanList.size(); i++) {
                                titleData[i] = coordinateBeanList.get(i).getName();
                                lineData[i] = coordinateBeanList.get(i).getData().get(0);
                                //判断纵坐标2是否有数据
                                if (lineData2 != null && coordinateBeanList.get(i).getData().size() > 1) {
                                    lineData2[i] = coordinateBeanList.get(i).getData().get(1);
                                } else if (size > 1) {
                                    lineData2[i] = "0";
                                } else {
                                    lineData2 = null;
                                }
                            }

                            // The point count, both value arrays, the x labels and the line names
                            // go to the chart together; a null lineData2 marks a single line.
                            chartLine.setData(titleData.length, lineData, lineData2, titleData, line);
                        }
                    } catch (Exception e) {
                        // A decrypt or parse failure is only printed; the chart keeps whatever it
                        // drew before.
                        e.printStackTrace();
                    }
                } else if (status == 400) {//参数错误,请求失败
                    PromptManager.getInstance().dismissLoading();
                    UIUtils.showToast(message);
                } else if (status == 401) {//未授权,登录
                    LogoutUtils.logout(HeightActivity.this, true);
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
                // A network failure only dismisses the loading prompt, with no message to the
                // user.
                PromptManager.getInstance().dismissLoading();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Sent as form fields: the ciphertext travels in params, with the sign and the
                // stored user id and token beside it.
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
        // A 30000 ms timeout with 0 retries means each query is sent only once.
        stringRequest2.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
        mQueue.add(stringRequest2);
    }
}
