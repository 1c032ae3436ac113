/*
 * Shows the customer-analysis dashboard: three headline counts, six bar charts and two hollow pie
 * charts, all filled from one encrypted POST request. onViewCreated sets up the request queue, the
 * "sp" preferences, the EventBus registration and the help-icon dialogs, so it must run before any
 * load. Loads start from onResume, pull-to-refresh, changeData or a "changeshopname" event, and
 * all of them go through initdata, then loadDate, then getCustomerData. loadDate signs and
 * encrypts the org id, and the response listener decrypts the payload and pushes each list into
 * its chart.
 */
package com.pelneFen.shopgkd.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.pelneFen.shopgkd.aes.AES;
import com.pelneFen.shopgkd.bean.CustomerAnalysisBean;
import com.pelneFen.shopgkd.bean.CustomerAnalysisDataBean;
import com.pelneFen.shopgkd.dialog.AlertDialog;
import com.pelneFen.shopgkd.rsa.Base64Utils;
import com.pelneFen.shopgkd.utils.GsonUtil;
import com.pelneFen.shopgkd.utils.LogoutUtils;
import com.pelneFen.shopgkd.utils.MD5Util;
import com.pelneFen.shopgkd.utils.MapSort;
import com.pelneFen.shopgkd.utils.PromptManager;
import com.pelneFen.shopgkd.utils.UIUtils;
import com.pelneFen.shopgkd.view.VpSwipeRefreshLayout;
import com.pelneFen.shopgkd.view.chartview.BarChart;
import com.pelneFen.shopgkd.view.chartview.BarChartHT;
import com.pelneFen.shopgkd.view.chartview.BarChartQJ;
import com.pelneFen.shopgkd.view.chartview.HollowPieChart;
import com.pelneFen.shopgkd.view.chartview.PieDataEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.PieChartView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import elledor.zsw.baselibrary.util.klog.KLog;

/**
 * 主页：客群分析
 */

public class CustomerAnalysisFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Inflated root kept across view re-creation so that onCreateView inflates and looks up the
     * children only the first time.
     */
    View view;
    private VpSwipeRefreshLayout bg_normal;
    private TextView tv_tolcustomer;
    private TextView tv_newcustomer;
    private TextView tv_oldcustomer;
    private ColumnChartView chart_view1;
    private ColumnChartView chart_view2;
    private ColumnChartView chart_view3;
    private ColumnChartView chart_view4;
    private ColumnChartView chart_view5;
    private ColumnChartView chart_view6;
    private PieChartView piechart_view1;
    private PieChartView piechart_view2;
    private BarChart barChart1;
    private BarChartQJ barChart2;
    private BarChartHT barChart3;
    private BarChartQJ barChart4;
    private BarChart barChart5;
    private BarChart barChart6;
    private HollowPieChart pieChart1;
    private HollowPieChart pieChart2;
    private ImageView iv_doubt1;
    private ImageView iv_doubt2;
    private ImageView iv_doubt3;
    private ImageView iv_doubt4;
    private ImageView iv_doubt5;

    /**
     * Each titleDataN/barDataN pair holds parallel arrays for bar chart N: index i holds the
     * bucket name and the bucket value of the same item. They are rebuilt on every successful
     * response.
     */
    private String[] titleData1;
    private String[] barData1;
    private String[] titleData2;
    private String[] barData2;
    private String[] titleData3;
    private String[] barData3;
    private String[] titleData4;
    private String[] barData4;
    private String[] titleData5;
    private String[] barData5;
    private String[] titleData6;
    private String[] barData6;
    /**
     * Created in onViewCreated; every request from this fragment goes through this queue.
     */
    private RequestQueue mQueue;
    /**
     * Preferences file "sp", read for org_id, the AES keys "accept" and "response", user_id and
     * token.
     */
    private SharedPreferences sp;

    /**
     * Cleared at the start of each pie-chart update; the pie charts themselves are fed from
     * PieDataEntity lists built in the response listener.
     */
    private List<SliceValue> pievalues = new ArrayList<>();
    private List<SliceValue> pievalues2 = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Returns the cached root when one exists, so the findViewById lookups below run only for the
     * first inflation. Later calls reuse the same widget references.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view != null) {
            return view;
        } else {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            view = inflater.inflate(R.layout.fragment_customeranalysis, container, false);

            bg_normal = view.findViewById(R.id.bg_normal);
            tv_tolcustomer = view.findViewById(R.id.tv_tolcustomer);
            tv_newcustomer = view.findViewById(R.id.tv_newcustomer);
            tv_oldcustomer = view.findViewById(R.id.tv_oldcustomer);
            chart_view1 = view.findViewById(R.id.chart_view1);
            chart_view2 = view.findViewById(R.id.chart_view2);
            chart_view3 = view.findViewById(R.id.chart_view3);
            chart_view4 = view.findViewById(R.id.chart_view4);
            chart_view5 = view.findViewById(R.id.chart_view5);
            chart_view6 = view.findViewById(R.id.chart_view6);
            piechart_view1 = view.findViewById(R.id.piechart_view1);
            piechart_view2 = view.findViewById(R.id.piechart_view2);

            iv_doubt1 = view.findViewById(R.id.iv_doubt1);
            iv_doubt2 = view.findViewById(R.id.iv_doubt2);
            iv_doubt3 = view.findViewById(R.id.iv_doubt3);
            iv_doubt4 = view.findViewById(R.id.iv_doubt4);
            iv_doubt5 = view.findViewById(R.id.iv_doubt5);


            barChart1 = view.findViewById(R.id.bar_chart1);
            barChart2 = view.findViewById(R.id.bar_chart2);
            barChart3 = view.findViewById(R.id.bar_chart3);
            barChart4 = view.findViewById(R.id.bar_chart4);
            barChart5 = view.findViewById(R.id.bar_chart5);
            barChart6 = view.findViewById(R.id.bar_chart6);


            pieChart1 = view.findViewById(R.id.pie_chart_view1);
            pieChart2 = view.findViewById(R.id.pie_chart_view2);

            return view;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new Volley queue is made each time the view is created, bound to the hosting activity.
        mQueue = Volley.newRequestQueue(getActivity());
        // EventBus throws if the same subscriber is registered twice, and onViewCreated can run
        // again for a cached view, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        sp = getActivity().getSharedPreferences("sp", getActivity().MODE_PRIVATE);
        // Must follow the lookups in onCreateView, because initView dereferences bg_normal and the
        // help icons.
        initView();
    }

    /**
     * Reloads the data every time the fragment becomes visible again, not just on first display.
     */
    @Override
    public void onResume() {
        super.onResume();
        initdata();
    }


    /**
     * 改变数据
     */
    public void changeData() {
        initdata();
    }

    /**
     * Sets up the refresh spinner colours and listener, and gives each of the five question-mark
     * icons a dialog that explains one chart's meaning and its axes.
     */
    private void initView() {

        bg_normal.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        bg_normal.setOnRefreshListener(this);

        // Each dialog's only button has an empty handler; the dialog is expected to close itself
        // when the button is pressed.
        iv_doubt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog(getActivity()).builder()
                        .setMsg("消费次数分布，指在本店消费的顾客数量分布。\n\n横坐标：指到店消费次数，分为0次、1次、2-4次、5-10次、10次以上。\n\n纵坐标：" +
                                "指人数，单位为人。")
                        .setNegativeButton("我知道了", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        })
                        .show();
            }
        });

        iv_doubt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog(getActivity()).builder()
                        .setMsg("累计消费金额，指不同消费总金额的客户数量分布。其中未消费的顾客不统计。\n\n横坐标：指" +
                                "累计消费金额（元）。\n\n纵坐标：指人数，单位为人。")
                        .setNegativeButton("我知道了", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        })
                        .show();
            }
        });

        iv_doubt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog(getActivity()).builder()
                        .setMsg("末次到店时间分布，指最后一次到店距今时间的顾客数量分布。计算方式：末次到店距" +
                                "今时间=今天-末次到店时间。\n\n横坐标：表示距今时间，以月为单位划分区间。\n\n纵坐" +
                                "标：指人数，单位为人。")
                        .setNegativeButton("我知道了", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        })
                        .show();
            }
        });

        iv_doubt4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog(getActivity()).builder()
                        .setMsg("客户转化率分布，指消费次数占来店次数比例的统计分布，计算方式：转"
                                + "化率=消费次数/来店次数*100%。\n\n横坐标：指客户转化率，显示0-100%各" +
                                "区间。\n\n纵坐标：指人数，单位为人。")
                        .setNegativeButton("我知道了", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        })
                        .show();
            }
        });

        iv_doubt5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog(getActivity()).builder()
                        .setMsg("平均到店时间分布，指平均多长时间来店的顾客数量分布。计算方式：" +
                                "平均到店周期=（末次到店时间-首次到店时间）/(到店次数-" +
                                "1)\n\n横坐标：表示平均到店周期，分为只来一次、0-1天、1-" +
                                "7天、7-30天、30-90天、90天以上。\n\n纵坐标：指人数，单" +
                                "位为人。")
                        .setNegativeButton("我知道了", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        })
                        .show();
            }
        });
    }

    /**
     * Stops the spinner right away rather than when the response arrives, so a pull-to-refresh
     * ends its animation as soon as the request is queued.
     */
    private void initdata() {
        bg_normal.setRefreshing(false);
        loadDate();
    }

    /**
     * 加载数据
     */
    private void loadDate() {
        String str2 = "";
        Map<String, String> map = new HashMap<String, String>();
        map.put("org_id", sp.getString("org_id",""));
        // Entries are joined in key order as key=value pairs with "&" between them. With the
        // single org_id entry, an org of 12 gives the string "org_id=12".
        Map<String, String> sortMap = MapSort.sortMapByKey(map);
        for (Map.Entry<String, String> entry : sortMap.entrySet()) {
            // The first pair gets no leading "&"; every later pair is prefixed with one.
            if (str2.equals("")) {
                str2 = str2+entry.getKey()+"="+entry.getValue();
            }else{
                str2 = str2+"&"+entry.getKey()+"="+entry.getValue();
            }
        }
        // The sign is the lowercase MD5 hex of the sorted query string, not of the JSON that is
        // sent.
        String sign = MD5Util.getMD5String(str2).toLowerCase();
        // The same map is also serialized to JSON; that JSON, not the query string, is what gets
        // encrypted.
        String json = GsonUtil.mapToJson(map);
        String afterencrypt;
        try {
            // Encrypted with the "accept" key from preferences, then Base64-encoded so it can
            // travel as a form field.
            afterencrypt = Base64Utils.encode(AES.Encrypt(json, sp.getString("accept","")));
            getCustomerData(afterencrypt,sign);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取客群分析数据
     */
    private void getCustomerData(String afterencrypt,String sign) {
        StringRequest stringRequest2 = new StringRequest(Request.Method.POST, "https://api.store.example/gkd_1_3.php?s=/admin/member/dashboard", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                KLog.json(response);
                // The envelope is plain JSON with status, message and data; only data is
                // encrypted.
                JsonObject root = new JsonParser().parse(response).getAsJsonObject();
                int status = root.get("status").getAsInt();
                String message = root.get("message").getAsString();
                Gson gson = new Gson();

                if (status == 200) {
                    //获取成功
                    String decrypt = root.get("data").getAsString();
                    try {
                        // Decrypted with the "response" preference key, which differs from the
                        // "accept" key used for the request.
                        String result = new String(AES.Decrypt(decrypt, sp.getString("response","")));
                        if (result != null) {
                            KLog.json(result);
                            // Any exception from here down, including bad JSON, a null section or
                            // a non-numeric rate, is caught below and skips every chart update
                            // still pending.
                            CustomerAnalysisBean customeranalysisbean = gson.fromJson(result, CustomerAnalysisBean.class);
                            //基础数据
                            tv_tolcustomer.setText(customeranalysisbean.getChart().getTotal_member());
                            tv_newcustomer.setText(customeranalysisbean.getChart().getFrequent_visitor());
                            tv_oldcustomer.setText(customeranalysisbean.getChart().getMember());
                            //柱状图
                            List<CustomerAnalysisDataBean> pieBeanList1 = customeranalysisbean.getGraphic().getFlow_order_count().getData();
                            List<Integer> integers1=new ArrayList<>();
                            List<String> strings1=new ArrayList<>();
                            // The arrays are sized from the list, so an empty bucket list gives
                            // zero-length arrays and a zero count to the chart.
                            titleData1 = new String[pieBeanList1.size()];
                            barData1 = new String[pieBeanList1.size()];
                            for (int i = 0; i < pieBeanList1.size(); i++) {
                                barData1[i]=pieBeanList1.get(i).getValue();
                                titleData1[i]=pieBeanList1.get(i).getName();
                            }
                            // Bar count first, then values, then labels; each chart below repeats
                            // this pattern with its own graphic section.
                            barChart1.setData(titleData1.length,  barData1, titleData1);

                            List<CustomerAnalysisDataBean> pieBeanList2 = customeranalysisbean.getGraphic().getFlow_price().getData();
                            List<Integer> integers2=new ArrayList<>();
                            List<String> strings2=new ArrayList<>();
                            titleData2 = new String[pieBeanList2.size()];
                            barData2 = new String[pieBeanList2.size()];
                            for (int i = 0; i < pieBeanList2.size(); i++) {
                                barData2[i]=pieBeanList2.get(i).getValue();
                                titleData2[i]=pieBeanList2.get(i).getName();
                            }
                            // Accumulated-spend buckets go to the BarChartQJ variant rather than
                            // BarChart.
                            barChart2.setData(titleData2.length,  barData2, titleData2);


                            List<CustomerAnalysisDataBean> pieBeanList3 = customeranalysisbean.getGraphic().getFlow_visit_time().getData();
                            List<Integer> integers3=new ArrayList<>();
                            List<String> strings3=new ArrayList<>();
                            titleData3 = new String[pieBeanList3.size()];
                            barData3 = new String[pieBeanList3.size()];
                            for (int i = 0; i < pieBeanList3.size(); i++) {
                                barData3[i]=pieBeanList3.get(i).getValue();
                                titleData3[i]=pieBeanList3.get(i).getName();
                            }
                            // Last-visit buckets use the BarChartHT variant.
                            barChart3.setData(titleData3.length,  barData3, titleData3);



                            List<CustomerAnalysisDataBean> pieBeanList4 = customeranalysisbean.getGraphic().getFlow_conversion_rate().getData();
                            List<Integer> integers4=new ArrayList<>();
                            List<String> strings4=new ArrayList<>();
                            titleData4 = new String[pieBeanList4.size()];
                            barData4 = new String[pieBeanList4.size()];
                            for (int i = 0; i < pieBeanList4.size(); i++) {
                                barData4[i]=pieBeanList4.get(i).getValue();
                                titleData4[i]=pieBeanList4.get(i).getName();
                            }
                            // Conversion-rate buckets, shown with the BarChartQJ variant like
                            // chart 2.
                            barChart4.setData(titleData4.length,  barData4, titleData4);



                            List<CustomerAnalysisDataBean> pieBeanList5 = customeranalysisbean.getGraphic().getFlow_average_visit().getData();
                            List<Integer> integers5=new ArrayList<>();
                            List<String> strings5=new ArrayList<>();
                            titleData5 = new String[pieBeanList5.size()];
                            barData5 = new String[pieBeanList5.size()];
                            for (int i = 0; i < pieBeanList5.size(); i++) {
                                barData5[i]=pieBeanList5.get(i).getValue();
                                titleData5[i]=pieBeanList5.get(i).getName();
                            }
                            // Average-visit-interval buckets, shown with the plain BarChart.
                            barChart5.setData(titleData5.length,  barData5, titleData5);



                            List<CustomerAnalysisDataBean> pieBeanList6 = customeranalysisbean.getGraphic().getFlow_age().getData();
                            List<Integer> integers6=new ArrayList<>();
                            List<String> strings6=new ArrayList<>();
                            titleData6 = new String[pieBeanList6.size()];
                            barData6 = new String[pieBeanList6.size()];
                            for (int i = 0; i < pieBeanList6.size(); i++) {
                                barData6[i]=pieBeanList6.get(i).getValue();
                                titleData6[i]=pieBeanList6.get(i).getName();
                            }
                            // Age buckets, shown with the plain BarChart.
                            barChart6.setData(titleData6.length,  barData6, titleData6);




                            //饼状图
                            List<CustomerAnalysisDataBean> pieBeanList = customeranalysisbean.getGraphic().getCustomer_ratio().getData();
                            pievalues.clear();
                            List<PieDataEntity> dataEntities = new ArrayList<>();
                            for (int i = 0; i < pieBeanList.size(); i++) {
                                PieDataEntity pie1;
                                // The first slice gets colour pie_one and every later slice gets
                                // pie_two, so only two colours are in use whatever the slice
                                // count.
                                if (i == 0) {
                                    pie1 = new PieDataEntity(pieBeanList.get(i).getKey(), Float.valueOf(pieBeanList.get(i).getRate().replace("%", "")), getResources().getColor(R.color.pie_one));
                                } else{
                                    pie1 = new PieDataEntity(pieBeanList.get(i).getKey(), Float.valueOf(pieBeanList.get(i).getRate().replace("%", "")), getResources().getColor(R.color.pie_two));

                                }
                                dataEntities.add(pie1);
                            }
                            pieChart1.setDataList(dataEntities);


                            // Gender-rate slices follow the same rules for rate parsing and
                            // colouring as the customer-ratio pie.
                            List<CustomerAnalysisDataBean> customerpieBeanList2 = customeranalysisbean.getGraphic().getFlow_gender_rate().getData();
                            pievalues2.clear();
                            List<PieDataEntity> dataEntities2 = new ArrayList<>();
                            for (int i = 0; i < customerpieBeanList2.size(); i++) {
                                PieDataEntity pie1; ;
                                if (i == 0) {
                                    pie1 = new PieDataEntity(customerpieBeanList2.get(i).getKey(), Float.valueOf(customerpieBeanList2.get(i).getRate().replace("%", "")), getResources().getColor(R.color.pie_one));
                                } else {
                                    pie1 = new PieDataEntity(customerpieBeanList2.get(i).getKey(), Float.valueOf(customerpieBeanList2.get(i).getRate().replace("%", "")), getResources().getColor(R.color.pie_two));

                                }
                                dataEntities2.add(pie1);
                            }
                            pieChart2.setDataList(dataEntities2);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (status == 400) {
                    //获取失败
                    PromptManager.getInstance().dismissLoading();
                    UIUtils.showToast(message);
                } else if (status == 401) {
                    //账号问题
                    LogoutUtils.logout(getActivity(), true);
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
                PromptManager.getInstance().dismissLoading();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("client", "android");
                map.put("version", "1.0");
                map.put("params", afterencrypt);
                map.put("id", sp.getString("user_id",""));
                map.put("token", sp.getString("token",""));
                map.put("sign",sign);
                return map;
            }
        };
        // 30000 ms timeout, zero retries and a backoff multiplier of 1.0, so a slow server gets
        // one attempt that lasts up to 30 seconds.
        stringRequest2.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
        mQueue.add(stringRequest2);
    }

    /**
     * Swipe-to-refresh callback registered in initView; it reloads through the same path as
     * onResume.
     */
    @Override
    public void onRefresh() {
        initdata();
    }

    /**
     * Receives every String posted on the default EventBus; with the default posting thread mode
     * it runs on the poster's thread. Only the exact text "changeshopname" triggers a reload, and
     * other strings are ignored.
     */
    @Subscribe
    public void changeshopname(String str) {
        if (str.equals("changeshopname")) {
            initdata();
        }
    }

    /**
     * Unregisters in onDestroy rather than onDestroyView, so the subscription outlives the view
     * while the fragment instance exists. This pairs with the guarded register in onViewCreated.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
