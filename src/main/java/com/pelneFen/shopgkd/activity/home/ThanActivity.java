/*
 * Shows a customer-to-staff ratio line chart for one shop over a chosen time span. On create, the
 * views are looked up, then the shared preferences and Volley queue are set up and a first query
 * runs. Confirming the time dialog writes the chosen labels into tv_date and queries again. Each
 * query builds a shop_id and week_type map, signs its key=value string with MD5, then AES-encrypts
 * and Base64-encodes its JSON and posts it. The reply's encrypted data is decrypted, parsed and
 * fed to the CombineChartLine3 view; error statuses dismiss the loading prompt and show the server
 * message.
 */
package com.pelneFen.shopgkd.activity.home;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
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
import com.pelneFen.shopgkd.aes.AES;
import com.pelneFen.shopgkd.bean.IncreaseBean;
import com.pelneFen.shopgkd.bean.mainbean.CoordinateBean;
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
import com.pelneFen.shopgkd.view.chartview.CombineChartLine3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;

public class ThanActivity extends BaseActivity {

    private ListView areaRadioListView;
    private ImageView iv_doubt;
    private  LineChartView chart_view;
    private RelativeLayout rl_date;
    /**
     * Created once in initview and reused every time the time dialog opens; its getCheckedItems()
     * is read back when the dialog is confirmed.
     */
    private CustomSingleChoiceDialog.Builder multiChoiceDialogBuilder;
    //时间选项
    private String[] areas = {"本周", "上周", "本月", "上月"};

    /**
     * Checked flags parallel to areas, index by index; only the first option starts checked, and
     * the whole array is replaced by the dialog's checked items on confirm.
     */
    private boolean[] areaState = {true, false, false, false};

    private List<PointValue> mPointValues = new ArrayList<PointValue>();
    private List<AxisValue> mAxisValues = new ArrayList<AxisValue>();

    private RequestQueue mQueue;

    private SharedPreferences sp;
    private TextView tv_date;
    private TextView tv_name;
    private CombineChartLine3 chartLine;
    /**
     * Chart inputs rebuilt for each reply, with one slot per point: titleData holds each point's
     * name as its x label and lineData its value as a string.
     */
    private String[] lineData,titleData,lineData2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutView(R.layout.activity_than);
        hideTitle();
        // initview must run before initdata, because the first query reads tv_date and the reply
        // writes into chart views that initview looks up.
        initview();
        initdata();
    }

    /**
     * Finishes the activity; the View argument is not read.
     */
    public void cancel(View view) {
        finish();
    }

    @Override
    public void rightClick() {

    }

    private void initview() {
        multiChoiceDialogBuilder = new CustomSingleChoiceDialog.Builder(this);
        chart_view = (LineChartView) findViewById(R.id.chart_view);
        rl_date = (RelativeLayout) findViewById(R.id.rl_date);
        iv_doubt = (ImageView) findViewById(R.id.iv_doubt);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_name = (TextView) findViewById(R.id.tv_name);
        chartLine = (CombineChartLine3) findViewById(R.id.line_chart_view);

        // The help icon opens an explanatory dialog whose single button does nothing beyond what
        // the dialog itself does on a click.
        iv_doubt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog(ThanActivity.this).builder().setMsg("顾客员工比分析主要用于分析对应时间段内顾客与员工的比例，店铺可参考该数据衡量员工的排班是否合理及是否要进行员工的增减等。")
                        .setNegativeButton("我知道了", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
            }
        });


        rl_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current areaState is passed in as the preselection, so a reopened dialog
                // starts from the last confirmed choice.
                CustomSingleChoiceDialog multiChoiceDialog = multiChoiceDialogBuilder.setTitle("选择时间")
                        .setMultiChoiceItems(areas, areaState, null, false, 1)
                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int position) {

                                // Joins the labels of all checked options with commas, in areas
                                // order; e.g. flags {false, true, false, true} give 上周,上月, and no
                                // checked option gives an empty string.
                                String projectsSelected = "";
                                areaState = multiChoiceDialogBuilder.getCheckedItems();
                                for (int i = 0; i < areaState.length; i++) {
                                    if (areaState[i]) {

                                        if (!projectsSelected.equals("")){
                                            projectsSelected = projectsSelected + "," + areas[i];
                                        }else {
                                            projectsSelected = projectsSelected + areas[i];
                                        }
                                    }
                                }

                                // tv_date doubles as the query input, because initquery sends its
                                // text as week_type, so it has to be set before the call below.
                                tv_date.setText(projectsSelected);

                                initquery();
                            }
                        })
                        .setPositiveButton("取消", null).create();
                multiChoiceDialog.show();

                // The width is set on the shown dialog's window: 280 dp converted to pixels for
                // this screen's density.
                WindowManager.LayoutParams params = multiChoiceDialog.getWindow()
                        .getAttributes();
                params.width = DensityUtil.dip2px(ThanActivity.this, 280);
                multiChoiceDialog.getWindow().setAttributes(params);
            }
        });
    }

    private void initdata() {
        // sp and mQueue must exist before initquery, which reads shop_id and the accept key from
        // sp and adds its request to mQueue.
        sp = getSharedPreferences("sp", Context.MODE_PRIVATE);
        mQueue = Volley.newRequestQueue(this);

        initquery();
    }

    private void initquery() {

        Map<String, String> map = new HashMap<>();
        // Missing preferences fall back to empty strings, so both keys are always present in the
        // map and the signature.
        map.put("shop_id",sp.getString("shop_id",""));
        map.put("week_type",tv_date.getText().toString());

        //按键排序后拼接签名串
        String sign2 = "";
        // Walks the map returned by MapSort.sortMapByKey and joins key=value pairs with &; e.g.
        // shop_id 12 then week_type 本周 yield shop_id=12&week_type=本周, whose MD5 string,
        // lowercased, becomes sign.
        Map<String, String> map2 = MapSort.sortMapByKey(map);
        for (Map.Entry<String, String> entry : map2.entrySet()) {
            if(sign2.equals("")) {
                sign2 = sign2 + entry.getKey() + "=" + entry.getValue();
            } else{
                sign2 = sign2 + "&" + entry.getKey() + "=" + entry.getValue();
            }
        }
        String sign = MD5Util.getMD5String(sign2).toLowerCase();

        // The original HashMap is what gets encrypted; only the signature uses the sorted map.
        String result = GsonUtil.mapToJson (map);
        try {
            // The JSON is AES-encrypted with the key stored under accept, then Base64-encoded; if
            // either step throws, the exception is printed and no request is sent.
            String afterencrypt = Base64Utils.encode(AES.Encrypt(result, sp.getString("accept","")));
            getThanData(afterencrypt,sign);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void getThanData(final String afterencrypt, final String sign) {
        // The POST's form body comes from getParams below; Volley delivers the listeners on the
        // main thread, so they can update views directly.
        StringRequest stringRequest2 = new StringRequest(Request.Method.POST,  "https://shop-api.example/gkd_1_3.php?s=/statistics/customerstaffrate",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        LogUtils.d("TAG2", response);

                        // The envelope is plain JSON with status and message; only data is
                        // encrypted.
                        JsonObject asJsonObject = new JsonParser().parse(response).getAsJsonObject();
                        int status = asJsonObject.get("status").getAsInt();
                        String message = asJsonObject.get("message").getAsString();

                        Gson gson = new Gson();

                        if (status == 200) {


                            // data is decrypted with the key stored under response, a different
                            // preference from the request key.
                            String  data = asJsonObject.get("data").getAsString();
                            try {
                                String result2 = new String( AES.Decrypt(data, sp.getString("response","")));
                                if (result2!=null){
                                    LogUtils.d("result",result2);


                                    IncreaseBean turnoverbean = gson.fromJson(result2, IncreaseBean.class);
                                    tv_name.setText(turnoverbean.getGraphic().getData1().getName());

                                    // Only graphic.data1 is read: its name becomes the caption in
                                    // tv_name and its coordinates become the points.
                                    List<CoordinateBean> coordinateBeanList = turnoverbean.getGraphic().getData1().getData();

                                    mAxisValues.clear();
                                    mPointValues.clear();

                                    // Each coordinate gives one x label and one value, taken from
                                    // the first entry of its data list; e.g. coordinates Mon [1.5]
                                    // and Tue [2] give titleData {Mon, Tue}, lineData {1.5, 2} and
                                    // a count of 2. An empty data list throws here, and the catch
                                    // below leaves the chart as it was.
                                    titleData = new String[coordinateBeanList.size()];
                                    lineData = new String[coordinateBeanList.size()];
                                    for (int i = 0; i < coordinateBeanList.size(); i++) {

                                        titleData[i] = coordinateBeanList.get(i).getName();
                                        lineData[i] = coordinateBeanList.get(i).getData().get(0);
                                    }
                                    // Hands the point count, values and labels to the chart with
                                    // the caption 顾客员工比; the third argument is passed as null.
                                    chartLine.setData( titleData.length, lineData, null, titleData,"顾客员工比");


                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        } else if (status == 400) {
                            // Status 400 and any unrecognised status both just dismiss the loading
                            // prompt and toast the server message.
                            PromptManager.getInstance().dismissLoading();
                            UIUtils.showToast(message);
                        } else if (status == 401) {
                            // Status 401 also calls LogoutUtils.logout before dismissing the
                            // prompt and toasting.
                            LogoutUtils.logout(ThanActivity.this,true);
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
                // Network failures only dismiss the loading prompt; no message is shown and the
                // chart keeps its data.
                PromptManager.getInstance().dismissLoading();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this when it builds the body, so id and token are read from sp at
                // send time rather than when the request object was created.
                Map<String, String> params = new HashMap<String, String>();
                params.put("client", "android");
                params.put("version", "1.0");
                params.put("params", afterencrypt);
                params.put("id", sp.getString("user_id",""));
                params.put("token", sp.getString("token",""));
                params.put("sign", sign);

                return params;
            }

        };

        //设置超时，不重试
        stringRequest2.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1f));
        // With a 30000 ms timeout and zero retries, a slow server yields a single failed attempt
        // that goes straight to the error listener; the request runs asynchronously once queued.
        mQueue.add(stringRequest2);

    }
}
