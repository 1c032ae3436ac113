/*
 * Shows a shop's investment forecast. On creation it finds the views, then builds a signed,
 * AES-encrypted request for the shop id and the current month and posts it with Volley. The
 * success listener checks the status, decrypts the data with the stored response key and maps it
 * to InvestmentBean. It then fills the total, annual profit, payback cycle and return-rate texts
 * and animates the hollow pie chart. The keys, shop id, user id and token are all read from the
 * "sp" preferences file, which initdata opens before any request is made.
 */
package com.pelneFen.shopgkd.activity.home;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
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
import com.pelneFen.shopgkd.bean.InvestmentBean;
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
import com.pelneFen.shopgkd.view.chartview.HollowPieChart2;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.PieChartView;

public class InvestmentActivity extends BaseActivity {
    private TextView tv_tol;
    private TextView tv_profit;
    private TextView tv_cycle;
    private PieChartView piechart_view;
    private List<SliceValue> values = new ArrayList<>();
    private ImageView iv_doubt;
    private PieChartData pieChardata;
    /**
     * Assigned in initdata and read again inside the response listener and getParams, so those
     * callbacks depend on initdata having run first.
     */
    private SharedPreferences sp;
    private RequestQueue mQueue;
    private HollowPieChart2 pieChart2;
    private TextView tv_reret;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutView(R.layout.activity_investment);
        hideTitle();
        // initview must run before initdata, because the response listener writes into the views
        // that initview looks up.
        initview();
        initdata();

    }


    @Override
    protected void onResume() {
        // Starts analytics page timing under this page name; onPause ends it under the same name,
        // so the two strings must stay identical.
        MobclickAgent.onPageStart("投资测算页面");
        MobclickAgent.onResume(this);
        super.onResume();
    }

    public void onPause() {
        MobclickAgent.onPageEnd("投资测算页面");
        MobclickAgent.onPause(this);
        super.onPause();
    }
    @Override
    public void rightClick() {

    }
    /**
     * Closes the screen; it takes a View so it fits the shape of a click handler.
     */
    public void cancel(View view){
        finish();
    }

    private void initview() {
        tv_tol = (TextView) findViewById(R.id.tv_tol);
        tv_profit = (TextView) findViewById(R.id.tv_profit);
        tv_cycle = (TextView) findViewById(R.id.tv_cycle);
        piechart_view = (PieChartView) findViewById(R.id.piechart_view);
        iv_doubt = (ImageView) findViewById(R.id.iv_doubt);
        pieChart2 = (HollowPieChart2) findViewById(R.id.pie_chart_view);
        tv_reret = (TextView) findViewById(R.id.tv_reret);
        // Tapping the question icon opens a dialog giving the formula: return rate = annual profit
        // / total investment. The dialog's button listener does nothing itself.
        iv_doubt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog(InvestmentActivity.this).builder()
                        .setMsg("投资回报率=年利润/投资总额\n注：投资总额可通过PC端店铺的注资投入金额进行修改。")
                        .setNegativeButton("我知道了", new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {

                            }
                        }).show();
            }
        });
    }

    /**
     * Builds the request body and signature from the same two fields, then hands both to
     * getInvestmentData.
     */
    private void initdata() {
        sp = getSharedPreferences("sp", MODE_PRIVATE);
        mQueue = Volley.newRequestQueue(InvestmentActivity.this);
        Map<String, String> map = new HashMap<String, String>();
        // A missing shop id falls back to an empty string, so the request is still sent.
        map.put("shop_id", sp.getString("shop_id", ""));
        map.put("date", DataUtils.currentFormatDate("yyyy-MM"));

        // Signing string: each key=value pair from the map returned by MapSort.sortMapByKey,
        // joined with "&" in that map's iteration order, e.g. "date=<yyyy-MM>&shop_id=<id>".
        String stringSignTemp = "";
        Map<String, String> mapTree = MapSort.sortMapByKey(map);
        Iterator iterator = mapTree.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry mapentry = (Map.Entry) iterator.next();
            if (stringSignTemp.equals("")) {
                stringSignTemp = stringSignTemp + mapentry.getKey() + "=" + mapentry.getValue();
            } else {
                stringSignTemp = stringSignTemp + "&" + mapentry.getKey() + "=" + mapentry.getValue();
            }
        }
        // The signature is the lower-cased MD5 of the joined string, sent as "sign".
        String Sign = MD5Util.getMD5String(stringSignTemp).toLowerCase();
        String result = GsonUtil.mapToJson(map);
        try {
            // The field map as JSON is encrypted with the stored "accept" key and then
            // Base64-encoded. If this throws, the exception is only printed and no request is
            // sent.
            byte[] crypt = AES.Encrypt(result, sp.getString("accept", ""));
            String afterencrypt = Base64Utils.encode(crypt);
            getInvestmentData(afterencrypt, Sign);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts the encrypted params and the signature. The outcome is routed by the "status" field:
     * 200 updates the views, 401 logs out and shows the message, and every other status shows the
     * message.
     */
    private void getInvestmentData(final String afterencrypt, final String Sign) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://store-service.example/gkd_1_3.php?s=/forecast", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtils.d("TAG2", s);
                JsonParser jsonParser = new JsonParser();
                JsonObject jsonObject = jsonParser.parse(s).getAsJsonObject();
                // "status" and "message" are read before branching, so a reply that lacks either
                // field throws inside the listener.
                int status = jsonObject.get("status").getAsInt();
                String message = jsonObject.get("message").getAsString();
                Gson gson = new Gson();
                if (status == 200) {
                    String data = jsonObject.get("data").getAsString();
                    try {
                        // The "data" string is decrypted with the stored "response" key, which is
                        // separate from the "accept" key used for encryption.
                        String decrpt = AES.Decrypt(data, sp.getString("response", ""));
                        String result = new String(decrpt);
                        if (result != null) {
                            LogUtils.d("result", result);
                            // addComma parses the total and profit strings as doubles. A
                            // non-numeric or null value throws, the catch below prints it, and the
                            // views later in the sequence keep their old text.
                            InvestmentBean investmentBean = gson.fromJson(result, InvestmentBean.class);
                            String tol = investmentBean.getForecast_total_price();
                            addComma(tol);
                            tv_tol.setText(addComma(tol) + "元");
                            tv_profit.setText(addComma(investmentBean.getForecast_annual_profit()) + "元");
                            tv_cycle.setText("投资回报周期:" + investmentBean.getReturn_cycle());
                            values.clear();
                            // The same return rate drives both the chart animation, which lasts
                            // 2000 ms, and the percentage text.
                            pieChart2.setData(investmentBean.getReturn_rate());
                            pieChart2.startAnimation(2000);
                            tv_reret.setText(investmentBean.getReturn_rate() + "%");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (status == 400) {
                    PromptManager.getInstance().dismissLoading();
                    UIUtils.showToast(message);
                } else if (status == 401) {
                    // Logs out first and only then dismisses the prompt and toasts the server
                    // message.
                    LogoutUtils.logout(InvestmentActivity.this, true);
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
                // Network failures only dismiss the loading prompt and show nothing to the user.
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
                map.put("sign", Sign);
                return map;
            }
        };
        // 30000 ms timeout, zero retries and backoff multiplier 1.0, so a timed-out request fails
        // once and goes to the error listener.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
        mQueue.add(stringRequest);
    }
    /**
     * Formats a numeric string with thousands separators and two decimals. For example,
     * "1234567.891" becomes "1,234,567.89" under DecimalFormat's default half-even rounding. An
     * output of ".00" is replaced with "0.00".
     */
    public static String addComma(String str){
        DecimalFormat decimalFormat=new DecimalFormat(",##0.00");//格式化设置
        String format= decimalFormat.format(Double.parseDouble(str));
        if (format.equals(".00")){
            format= "0.00";
        }
        return format;

    }
}
