/*
 * Home-screen fragment that shows a shop's business summary for one day or a date range, and
 * refreshes it from a signed, AES-encrypted POST request. The shop id comes from SharedPreferences
 * and the dates from startTimeStr and endTimeStr, which initView, the arrow clicks and the
 * date-picker result change. loadDate turns these into a sign and an encrypted params field, and
 * getMainData sends them through the Volley queue. On status 200 it decrypts the reply into a
 * MainBean, colours the rise and drop indicators and fills two combined charts. onResume, the
 * swipe refresh, the arrows and a "changeshopname" EventBus event all reach loadDate, and the
 * static chart lists and colours are shared by every instance.
 */
package com.pelneFen.shopgkd.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.RemoteException;
import android.os.StatFs;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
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
import com.pelneFen.shopgkd.IPackageDataObserver;
import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.activity.LoginPart.LoginNoApplyActivity;
import com.pelneFen.shopgkd.activity.home.BusinessActivity;
import com.pelneFen.shopgkd.activity.home.DatainsertActivity;
import com.pelneFen.shopgkd.activity.home.ExpendituredetailActivity;
import com.pelneFen.shopgkd.activity.home.MainActivity;
import com.pelneFen.shopgkd.activity.home.MemberManageActivity;
import com.pelneFen.shopgkd.activity.home.MessageActivity;
import com.pelneFen.shopgkd.activity.home.PassengerActivity;
import com.pelneFen.shopgkd.activity.my.TimeSquareActivity;
import com.pelneFen.shopgkd.adapter.ShopPopAdapter;
import com.pelneFen.shopgkd.aes.AES;
import com.pelneFen.shopgkd.bean.ShopBean;
import com.pelneFen.shopgkd.bean.mainbean.CoordinateBean;
import com.pelneFen.shopgkd.bean.mainbean.MainBean;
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
import com.pelneFen.shopgkd.view.VpSwipeRefreshLayout;
import com.pelneFen.shopgkd.view.WaveViewByBezier;
import com.pelneFen.shopgkd.view.chartview.CombineChart;
import com.pelneFen.shopgkd.view.chartview.CombineChart2;
import com.pelneFen.shopgkd.view.chartview.HomeArcView;
import com.pelneFen.shopgkd.view.chartview.RiseNumberTextView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import elledor.zsw.baselibrary.util.klog.KLog;

/**
 * Implements OnRefreshListener so the VpSwipeRefreshLayout pull gesture calls onRefresh, which
 * repeats the same load that onResume runs.
 */
public class MainFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = MainFragment.class.getSimpleName();
    private ImageView main_edit, main_message;
    private ImageView main_drop, iv_turnoverrate, iv_turnover, iv_passenger, iv_volumerate, iv_dateleft, iv_dateright;
    private LinearLayout ll_business, ll_passenger, ll_turnover, ll_expenditure, ll_edit, ll_message, ll_name, ll_all, ll_left, ll_right;
    private LinearLayout ll_turnoverdoubt, ll_businessdoubt, ll_maindoubt;
    private ImageView iv_turnoverdoubt, iv_businessdoubt, iv_maindoubt;
    private RelativeLayout rl_maincenter;
    private TextView main_title;
    private TextView main_data, tv_cumulativemonthname, tv_operatingcostname, tv_volumeratename, tv_volumeraterate, tv_passengerrate, tv_passengername, tv_turnoverrate, tv_turnovername, tv_expenditurename;
    private RiseNumberTextView tv_turnoverratename;
    /**
     * Volley queue created in onViewCreated; getMainData adds every home-data request to it, and
     * onViewCreated always runs before onResume's first load.
     */
    private RequestQueue mQueue;
    private ShopPopAdapter adapter;
    private List<ShopBean> myShopBeanList = new ArrayList<>();
    /**
     * Start of the queried window in yyyy-MM-dd form, sent as start_date; initView sets it to
     * today.
     */
    private String startTimeStr = "";
    /**
     * An empty value means a single day, and loadDate then sends startTimeStr as end_date too. The
     * arrow handlers clear it, and the picker result is the only path that sets it to a different
     * day.
     */
    private String endTimeStr = "";
    private PopdDateHelper popdDateHelper;
    /**
     * Private preferences holding login state: org_id, shop_name, user_id, token, and the two AES
     * keys stored under accept (request) and response (reply).
     */
    private SharedPreferences sp;
    private LinearLayout homeCircle;

    private CombineChart combineChart1;//双轴折线图
    private CombineChart2 combineChart2;//双轴柱状折线图
    /**
     * These lists are static, so all instances share them. getMainData clears and refills them on
     * each successful reply, and initDataLine reads them by index, so ydata must hold at least as
     * many entries as xdata.
     */
    private static List<String> xdata = new ArrayList<>();//x轴数据
    private static List<String> ydata = new ArrayList<>();//y轴左侧数据
    private static List<String> ydataright = new ArrayList<>();//y轴右侧数据
    /**
     * x-axis labels built by initDataLine, one AxisValue per point carrying that point's x
     * category name.
     */
    private static List<AxisValue> axisValues = new ArrayList<>();
    /**
     * Resolved from colour resources in onViewCreated. As statics they keep the values of the last
     * fragment that set them, and they read as 0 before any onViewCreated.
     */
    private static int red, blue, transparent;

    /**
     * The second chart's copy of the x, left and right series, filled from graphic.data2.
     */
    private static List<String> xdata2 = new ArrayList<>();//x轴数据
    private static List<String> ydata2 = new ArrayList<>();//y轴左侧数据
    private static List<String> ydataright2 = new ArrayList<>();//y轴右侧数据
    private static List<AxisValue> axisValues2 = new ArrayList<>();

    private VpSwipeRefreshLayout bg_normal;
    private WaveViewByBezier wave_bezier;
    private WebView wb_business;
    private boolean isRun = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without attaching it. Every view is looked up once here and kept
        // in fields for the listeners and the response handler.
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        main_message = (ImageView) view.findViewById(R.id.main_message);
        main_drop = (ImageView) view.findViewById(R.id.main_drop);
        main_edit = (ImageView) view.findViewById(R.id.main_edit);
        iv_dateleft = (ImageView) view.findViewById(R.id.iv_dateleft);
        iv_dateright = (ImageView) view.findViewById(R.id.iv_dateright);
        iv_maindoubt = (ImageView) view.findViewById(R.id.iv_maindoubt);
        iv_businessdoubt = (ImageView) view.findViewById(R.id.iv_businessdoubt);
        iv_turnoverdoubt = (ImageView) view.findViewById(R.id.iv_turnoverdoubt);

        main_title = (TextView) view.findViewById(R.id.main_title);
        main_data = (TextView) view.findViewById(R.id.main_data);

        iv_turnoverrate = (ImageView) view.findViewById(R.id.iv_turnoverrate);
        iv_turnover = (ImageView) view.findViewById(R.id.iv_turnover);
        iv_passenger = (ImageView) view.findViewById(R.id.iv_passenger);
        iv_volumerate = (ImageView) view.findViewById(R.id.iv_volumerate);

        tv_turnoverratename = (RiseNumberTextView) view.findViewById(R.id.tv_turnoverratename);
        tv_cumulativemonthname = (TextView) view.findViewById(R.id.tv_cumulativemonthname);
        tv_operatingcostname = (TextView) view.findViewById(R.id.tv_operatingcostname);
        tv_volumeratename = (TextView) view.findViewById(R.id.tv_volumeratename);
        tv_volumeraterate = (TextView) view.findViewById(R.id.tv_volumeraterate);
        tv_passengerrate = (TextView) view.findViewById(R.id.tv_passengerrate);
        tv_passengername = (TextView) view.findViewById(R.id.tv_passengername);
        tv_turnoverrate = (TextView) view.findViewById(R.id.tv_turnoverrate);
        tv_turnovername = (TextView) view.findViewById(R.id.tv_turnovername);
        tv_expenditurename = (TextView) view.findViewById(R.id.tv_expenditurename);

        bg_normal = (VpSwipeRefreshLayout) view.findViewById(R.id.bg_normal);

        ll_business = (LinearLayout) view.findViewById(R.id.ll_business);
        ll_passenger = (LinearLayout) view.findViewById(R.id.ll_passenger);
        ll_turnover = (LinearLayout) view.findViewById(R.id.ll_turnover);
        ll_expenditure = (LinearLayout) view.findViewById(R.id.ll_expenditure);
        rl_maincenter = (RelativeLayout) view.findViewById(R.id.rl_maincenter);
        ll_edit = (LinearLayout) view.findViewById(R.id.ll_edit);
        ll_message = (LinearLayout) view.findViewById(R.id.ll_message);
        ll_name = (LinearLayout) view.findViewById(R.id.ll_name);
        ll_all = (LinearLayout) view.findViewById(R.id.ll_all);
        ll_left = (LinearLayout) view.findViewById(R.id.ll_left);
        ll_right = (LinearLayout) view.findViewById(R.id.ll_right);
        ll_maindoubt = (LinearLayout) view.findViewById(R.id.ll_maindoubt);
        ll_businessdoubt = (LinearLayout) view.findViewById(R.id.ll_businessdoubt);
        ll_turnoverdoubt = (LinearLayout) view.findViewById(R.id.ll_turnoverdoubt);

        combineChart1 = (CombineChart) view.findViewById(R.id.combineChart1);
        combineChart2 = (CombineChart2) view.findViewById(R.id.combineChart2);

        homeCircle = (LinearLayout) view.findViewById(R.id.home_circle_view);

        wb_business = (WebView) view.findViewById(R.id.wb_business);
        wave_bezier = (WaveViewByBezier) view.findViewById(R.id.wave_bezier);

        // The web view starts hidden; nothing in this class makes it visible again.
        wb_business.setVisibility(View.GONE);
        // The wave animation starts when the view is built; onPause and onResume pause and resume
        // it, and onDestroy stops it.
        wave_bezier.startAnimation();
        // Screen width in pixels is read from the default display; only the width feeds the size
        // below.
        WindowManager manager1 = getActivity().getWindowManager();

        int width1 = manager1.getDefaultDisplay().getWidth();
        int height1 = manager1.getDefaultDisplay().getHeight();

        // The cast requires the web view's parent to be a LinearLayout; any other parent throws
        // ClassCastException.
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) wb_business.getLayoutParams();
        // Height is half the width, giving a 2:1 box. For example, a 1080-pixel-wide screen yields
        // a 1080 × 540 web view.
        params1.height = width1 / 2;
        params1.width = width1;
        wb_business.setLayoutParams(params1);
        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MainActivity activity = (MainActivity) getActivity();
        // A new queue is created each time the view is created; getMainData posts into it.
        mQueue = Volley.newRequestQueue(getActivity());
        // The guard matters because the view, and so this method, can be created again while the
        // fragment lives, and EventBus throws when the same subscriber registers twice.
        // Unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        sp = getActivity().getSharedPreferences("sp", getActivity().MODE_PRIVATE);
        // The static chart colours are filled here, so they must be set before initDataLine or
        // initDataLine2 colours a line.
        blue = getActivity().getResources().getColor(R.color.main_buttom_select);
        transparent = getActivity().getResources().getColor(R.color.transparent);
        red = getActivity().getResources().getColor(R.color.main_center_color);
        // initView runs last, so every view found in onCreateView gets its listener and today's
        // date before onResume's first load.
        initView();
    }


    private void initView() {
        KLog.d("进来。。。。。。。。。");
        // Four colours that the refresh spinner cycles through.
        bg_normal.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        bg_normal.setOnRefreshListener(this);
        ll_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), DatainsertActivity.class);
                startActivity(intent);
            }
        });
        ll_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MessageActivity.class);
                startActivity(intent);
            }
        });
        // Tapping the animated turnover figure opens the business detail with the current window;
        // an empty endTimeStr is passed on unchanged.
        tv_turnoverratename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), BusinessActivity.class);
                intent.putExtra("startTimeStr", startTimeStr);
                intent.putExtra("endTimeStr", endTimeStr);
                startActivity(intent);
            }
        });
        ll_business.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MemberManageActivity.class);
                startActivity(intent);
            }
        });
        ll_passenger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PassengerActivity.class);
                intent.putExtra("startTimeStr", startTimeStr);
                intent.putExtra("endTimeStr", endTimeStr);
                startActivity(intent);
            }
        });
        ll_turnover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        ll_expenditure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ExpendituredetailActivity.class);
                startActivity(intent);
            }
        });
        // The three help dialogs show fixed text with an acknowledge button whose handler does
        // nothing here. This one says every rise and drop compares with the previous period of
        // equal length, e.g. today against yesterday, and gives growth rate = (current − previous)
        // ÷ previous × 100%. For example, 120 against 100 gives 20%.
        ll_maindoubt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog(getActivity()).builder()
                        .setMsg("页面中的升降均为同比的增长率，如时间选择今天，则与昨天的相应指标对比，如选择本周，则与上周对比，如选择近7天，则与近7-14天对比，以此类推。同比增长率=（本期数－同期数）÷同期数×100%")
                        .setNegativeButton("我知道了", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
            }
        });
        // Explains that passenger flow and turnover usually move together, and that rising flow
        // with falling turnover needs its cause found.
        ll_businessdoubt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog(getActivity()).builder()
                        .setMsg("正常情况下，客流量增长，则营业额也随之增长。如果客流量增长，营业额反而下降，则需要分析具体原因，如是服务不到位等。")
                        .setNegativeButton("我知道了", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
            }
        });
        // Explains that the conversion rate is normally stable, and that a swing, such as one
        // caused by a sudden jump in visitors, needs investigating.
        ll_turnoverdoubt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog(getActivity()).builder()
                        .setMsg("正常情况下，成交率是相对稳定因素。如成交率发生波动，则需要分析具体原因。如是否客流量暴涨，导致接待压力突增等。")
                        .setNegativeButton("我知道了", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
            }
        });
        // Steps to the neighbouring day through DataUtils.getDateStr with offset 1; unlike the
        // right arrow, this handler checks no bound.
        ll_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the date back from the label, so it relies on the label holding one
                // yyyy-MM-dd date. initView, the arrows and a single-day picker result all leave
                // it in that form.
                String nowtime = main_data.getText().toString();
                main_data.setText(DataUtils.getDateStr(nowtime, 1));
                startTimeStr = main_data.getText().toString();
                // Clearing the end date makes loadDate query just this one day.
                endTimeStr = "";
                loadDate();
            }
        });
        ll_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nowtime = main_data.getText().toString();
                // Dashes are stripped so both dates become yyyyMMdd integers. Because the fields
                // run from year down to day, integer order equals calendar order, so date >
                // nowdate means a future day.
                int nowdate = Integer.parseInt(DataUtils.currentFormatDate("yyyy-MM-dd").replaceAll("-", ""));
                int date = Integer.parseInt(DataUtils.getDateStr(nowtime, -1).replaceAll("-", ""));
                if (date > nowdate) {
                    UIUtils.showToast("不能选择未来的时间!");
                } else {
                    // Offset -1 is computed again here, and the request runs only when the new day
                    // is today or earlier.
                    main_data.setText(DataUtils.getDateStr(nowtime, -1));
                    startTimeStr = main_data.getText().toString();
                    endTimeStr = "";
                    loadDate();
                }
            }
        });
        main_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), TimeSquareActivity.class);
                // Uses request code 1, but onActivityResult tests the result code, not this
                // request code.
                startActivityForResult(intent, 1);
            }
        });
        // Both the label and the query start default to today, with endTimeStr still empty, i.e. a
        // one-day query.
        main_data.setText(DataUtils.currentFormatDate("yyyy-MM-dd"));
        startTimeStr = DataUtils.currentFormatDate("yyyy-MM-dd");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 is handled; any other result leaves the dates unchanged. Nothing is
        // loaded here: onResume runs after this when the picker closes, and calls initdata, which
        // queries with the new dates.
        if (resultCode == 1) {
            startTimeStr = data.getStringExtra("start_date");
            endTimeStr = data.getStringExtra("end_date");
            // Equal start and end dates mean one day, so the label shows that date and the step
            // arrows appear. Otherwise the label shows start~end and the arrows are hidden.
            if (startTimeStr.equals(endTimeStr)) {
                main_data.setText(startTimeStr);
                iv_dateleft.setVisibility(View.VISIBLE);
                iv_dateright.setVisibility(View.VISIBLE);
            } else {
                main_data.setText(startTimeStr + "~" + endTimeStr);
                iv_dateleft.setVisibility(View.GONE);
                iv_dateright.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets the host window's alpha, where 1.0 is opaque and 0.0 fully transparent; nothing in this
     * class calls it.
     */
    public void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = alpha;
        getActivity().getWindow().setAttributes(lp);
    }

    @Override
    public void onResume() {
        // Page start and page end pair up for the analytics page timer, and onPause closes what
        // this opens.
        MobclickAgent.onPageStart("首页"); //统计页面
        super.onResume();
        // Every return to the page reloads from scratch through initdata, which also checks the
        // login state.
        initdata();
        wave_bezier.resumeAnimation();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("首页"); // 保证 onPageEnd 在onPause 之前调用,因为 onPause 中会保存信息
        super.onPause();

        wave_bezier.pauseAnimation();
    }

    private void initdata() {
        // The swipe spinner stops at once, before the request is even sent, so it never waits for
        // the reply.
        bg_normal.setRefreshing(false);
        // An empty org_id means no shop is set. The login screen then starts in a fresh task that
        // clears the back stack, and the host activity finishes. loadDate still runs after either
        // branch.
        if (sp.getString("org_id", "").equals("")) {
            Intent intent = new Intent(getActivity(), LoginNoApplyActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            getActivity().finish();
        } else {
            // The shop id rides on the title view's tag, which loadDate reads as org_id.
            main_title.setText(sp.getString("shop_name", ""));
            main_title.setTag(sp.getString("org_id", ""));
        }
        loadDate();
    }

    private void loadDate() {
        Map<String, String> par = new HashMap<>();
        // The tag is null only if neither initdata nor changeshopname has set it yet; the fallback
        // reads the same preference.
        if (main_title.getTag() == null) {
            main_title.setTag(sp.getString("org_id", ""));
        }
        par.put("org_id", main_title.getTag().toString());
        par.put("start_date", startTimeStr);
        // An empty end date means a one-day window, so start and end are sent equal.
        if (endTimeStr.equals("")) {
            par.put("end_date", startTimeStr);
        } else {
            par.put("end_date", endTimeStr);
        }
        String result3 = "";
        // The sign string joins the parameters as key=value pairs with & in the order MapSort
        // returns. If that order is by key name, a one-day query for shop 7 yields
        // end_date=D&org_id=7&start_date=D, with no & before the first pair.
        Map<String, String> result2 = MapSort.sortMapByKey(par);
        Iterator iter = result2.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            if (result3.equals("")) {
                result3 = result3 + entry.getKey() + "=" + entry.getValue();
            } else {
                result3 = result3 + "&" + entry.getKey() + "=" + entry.getValue();
            }
        }
        // The signature is the lowercase MD5 hex of that string, sent as the sign form field
        // beside the encrypted params.
        final String sign = MD5Util.getMD5String(result3).toLowerCase();
        // The same parameter map, unsorted, becomes JSON. That JSON is AES-encrypted with the key
        // stored under accept, then Base64-encoded.
        final String result = GsonUtil.mapToJson(par);
        KLog.json(result);
        // Any encryption failure is only printed, so no request is sent and the screen keeps its
        // old figures.
        try {
            final String afterencrypt = Base64Utils.encode(AES.Encrypt(result, sp.getString("accept", "")));
            getMainData(afterencrypt, sign);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 获取首页数据
     *
     * @param afterencrypt 加密数据
     * @param sign         签名字符串
     */
    private void getMainData(final String afterencrypt, final String sign) {
        // Posts the form to the home-data endpoint. The reply is JSON with status and message, and
        // on 200 a data field encrypted with the key stored under response.
        StringRequest stringRequest2 = new StringRequest(Request.Method.POST,
                "https://api.shop.example/gkd_1_3.php?s=/admin/main/index",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtils.d("TAG2", response);
                        JsonObject obj = new JsonParser().parse(response).getAsJsonObject();
                        // status picks the branch: 200 renders the data, 400 shows the message,
                        // 401 logs out and then shows it, and anything else just shows it.
                        int status = obj.get("status").getAsInt();
                        String message = obj.get("message").getAsString();
                        Gson gson = new Gson();
                        if (status == 200) {
                            String data = obj.get("data").getAsString();
                            try {
                                String result = AES.Decrypt(data, sp.getString("response", ""));
                                // A null decrypt result leaves the screen as it was. Any exception
                                // while parsing or rendering is caught and printed at the end,
                                // stopping the remaining updates.
                                if (result != null) {
                                    KLog.json("result", result);
                                    MainBean mainBean = gson.fromJson(result, MainBean.class);

                                    // Turnover direction defaults to 0 (drop) when is_rise is
                                    // missing. Any value other than 0 counts as a rise, so "1"
                                    // picks the up style.
                                    int i = 0;
                                    if (mainBean.getChart().getTurnover().getIs_rise() != null) {
                                        i = Integer.parseInt(mainBean.getChart().getTurnover().getIs_rise());
                                    }
                                    if (i == 0) {
                                        // Drop styling uses a green-toned arc, the drop drawables
                                        // and the drop colour. homeCircle is cleared before adding
                                        // the new arc, so reloads replace the arc instead of
                                        // stacking them.
                                        int[] part = new int[]{Color.parseColor("#b2e307"), Color.parseColor("#0bb202")};
                                        homeCircle.removeAllViews();
                                        homeCircle.addView(new HomeArcView(getActivity(), part));
                                        iv_turnoverrate.setBackgroundResource(R.drawable.main_text_drop);
                                        rl_maincenter.setBackgroundResource(R.drawable.main_center_drop);
                                        tv_turnoverratename.setTextColor(getResources().getColor(R.color.main_color_drop));
                                    } else {
                                        // Rise styling uses a yellow to orange-red arc and the up
                                        // drawables.
                                        int[] part = new int[]{Color.YELLOW, Color.parseColor("#ff7951")};
                                        homeCircle.removeAllViews();
                                        homeCircle.addView(new HomeArcView(getActivity(), part));
                                        iv_turnoverrate.setBackgroundResource(R.drawable.main_text_up);
                                        rl_maincenter.setBackgroundResource(R.drawable.main_center_up);
                                        tv_turnoverratename.setTextColor(getResources().getColor(R.color.main_center_color));
                                    }
                                    // The turnover value is parsed as a float and animated into
                                    // the text. A non-number throws and is caught below, so the
                                    // later fields stay unfilled.
                                    HomeArcView.animText(tv_turnoverratename, Float.valueOf(mainBean.getChart().getTurnover().getValue()));

                                    tv_cumulativemonthname.setText(mainBean.getChart().getCumulative_month().getValue());
                                    // member may be absent. Its texts then keep their old values,
                                    // and the test below falls through to the up styling.
                                    if (mainBean.getChart().getMember() != null) {
                                        tv_turnovername.setText(mainBean.getChart().getMember().getValue());
                                        tv_turnoverrate.setText(mainBean.getChart().getMember().getCompare_rate());
                                    }
                                    // The null test comes first, so getIs_rise is never called on
                                    // a missing member.
                                    if (mainBean.getChart().getMember() != null && Integer.parseInt(mainBean.getChart().getMember().getIs_rise()) == 0) {
                                        iv_turnover.setBackgroundResource(R.drawable.main_text_drop);
                                        tv_turnovername.setTextColor(getResources().getColor(R.color.main_color_drop));
                                        tv_turnoverrate.setTextColor(getResources().getColor(R.color.main_color_drop));
                                    } else {
                                        iv_turnover.setBackgroundResource(R.drawable.main_text_up);
                                        tv_turnovername.setTextColor(getResources().getColor(R.color.main_center_color));
                                        tv_turnoverrate.setTextColor(getResources().getColor(R.color.main_center_color));
                                    }

                                    // passenger and frequent_visitor follow the same pattern:
                                    // is_rise 0 means drop and any other number means rise.
                                    tv_passengername.setText(mainBean.getChart().getPassenger().getValue());
                                    tv_passengerrate.setText(mainBean.getChart().getPassenger().getCompare_rate());
                                    if (Integer.parseInt(mainBean.getChart().getPassenger().getIs_rise()) == 0) {
                                        iv_passenger.setBackgroundResource(R.drawable.main_text_drop);
                                        tv_passengername.setTextColor(getResources().getColor(R.color.main_color_drop));
                                        tv_passengerrate.setTextColor(getResources().getColor(R.color.main_color_drop));
                                    } else {
                                        iv_passenger.setBackgroundResource(R.drawable.main_text_up);
                                        tv_passengername.setTextColor(getResources().getColor(R.color.main_center_color));
                                        tv_passengerrate.setTextColor(getResources().getColor(R.color.main_center_color));
                                    }
                                    tv_volumeratename.setText(mainBean.getChart().getFrequent_visitor().getValue());
                                    tv_volumeraterate.setText(mainBean.getChart().getFrequent_visitor().getCompare_rate());
                                    if (Integer.parseInt(mainBean.getChart().getFrequent_visitor().getIs_rise()) == 0) {
                                        iv_volumerate.setBackgroundResource(R.drawable.main_text_drop);
                                        tv_volumeratename.setTextColor(getResources().getColor(R.color.main_color_drop));
                                        tv_volumeraterate.setTextColor(getResources().getColor(R.color.main_color_drop));
                                    } else {
                                        iv_volumerate.setBackgroundResource(R.drawable.main_text_up);
                                        tv_volumeratename.setTextColor(getResources().getColor(R.color.main_center_color));
                                        tv_volumeraterate.setTextColor(getResources().getColor(R.color.main_center_color));
                                    }

                                    /**
                                     * 折线图（营业额和客流量）
                                     */
                                    List<CoordinateBean> coordinateBeanList = mainBean.getGraphic().getData1().getData();
                                    // Each point of graphic.data1 gives an x label from name, a
                                    // left value from data[0] and a right value from data[1]. The
                                    // lists are cleared first, so a reload replaces the points
                                    // rather than appending to them.
                                    xdata.clear();
                                    ydata.clear();
                                    ydataright.clear();
                                    for (int k = 0; k < coordinateBeanList.size(); k++) {
                                        xdata.add(coordinateBeanList.get(k).getName());
                                        ydata.add(coordinateBeanList.get(k).getData().get(0));
                                        ydataright.add(coordinateBeanList.get(k).getData().get(1));
                                    }
                                    LogUtils.d("result", xdata.size() + "");
                                    LogUtils.d("result", ydata.size() + "");
                                    LogUtils.d("result", ydataright.size() + "");
                                    // The chart gets the point count and three parallel arrays of
                                    // equal length. For example, 7 points give three arrays of 7
                                    // strings.
                                    combineChart1.setData(xdata.size(), ydata.toArray(new String[ydata.size()]), ydataright.toArray(new String[ydataright.size()]), xdata.toArray(new String[xdata.size()]));


                                    /**
                                     * 柱状图（客流量）
                                     */
                                    List<CoordinateBean> coordinateBeanList2 = mainBean.getGraphic().getData2().getData();
                                    // Same extraction for graphic.data2, feeding the bar-and-line
                                    // chart.
                                    xdata2.clear();
                                    ydata2.clear();
                                    ydataright2.clear();
                                    for (int k = 0; k < coordinateBeanList2.size(); k++) {
                                        xdata2.add(coordinateBeanList2.get(k).getName());
                                        ydata2.add(coordinateBeanList2.get(k).getData().get(0));
                                        ydataright2.add(coordinateBeanList2.get(k).getData().get(1));
                                    }
                                    LogUtils.d("result", xdata2.size() + "");
                                    LogUtils.d("result", ydata2.size() + "");
                                    LogUtils.d("result", ydataright2.size() + "");
                                    combineChart2.setData(xdata2.size(), ydata2.toArray(new String[ydata2.size()]), ydataright2.toArray(new String[ydataright2.size()]), xdata2.toArray(new String[xdata2.size()]));

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (status == 400) {
                            // Non-200 replies dismiss the shared loading prompt and show the
                            // server's message.
                            PromptManager.getInstance().dismissLoading();
                            UIUtils.showToast(message);
                        } else if (status == 401) {
                            // On 401 the user is logged out through LogoutUtils before the message
                            // appears.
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
                // Transport failures and timeouts land here with a fixed "cannot connect, check
                // the network" toast.
                UIUtils.showToast("网络无法连接，请检查网络");
                PromptManager.getInstance().dismissLoading();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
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
        // 30 000 ms timeout, 0 retries and a backoff multiplier of 1.0, so a slow server gets a
        // single attempt of up to 30 seconds.
        stringRequest2.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
        mQueue.add(stringRequest2);
    }

    /**
     * Returns the total size of the data partition in bytes, as block size times block count. The
     * product is taken in long: for example, 4096-byte blocks × 1 000 000 blocks = 4 096 000 000,
     * which would overflow an int.
     */
    private static long getEnvironmentSize() {
        File dataDirectory = Environment.getDataDirectory();
        String path = dataDirectory.getPath();
        StatFs statFs = new StatFs(path);
        long blockSize = statFs.getBlockSize();
        long blockCount = statFs.getBlockCount();
        return blockSize * blockCount;
    }

    /**
     * Looks up freeStorageAndNotify(long, IPackageDataObserver) by reflection on the package
     * manager's runtime class, since it is not in the public PackageManager API. It asks for free
     * space one byte less than the partition's total size. The observer ignores its callback, each
     * caught reflection failure is only printed, and nothing in this class calls it.
     */
    public static void clear(Activity activity) {
        try {
            PackageManager pm = activity.getPackageManager();
            Method method = pm.getClass().getMethod("freeStorageAndNotify", long.class, IPackageDataObserver.class);
            method.invoke(pm, getEnvironmentSize() - 1, new IPackageDataObserver.Stub() {
                @Override
                public void onRemoveCompleted(String packageName, boolean succeeded) throws RemoteException {
                }
            });
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onRefresh() {
        // A pull-to-refresh redoes the full onResume load, including the login check.
        initdata();
    }

    /**
     * Wraps the given lines in chart data with grid-lined axes. The x axis is named passenger flow
     * and the left y axis passenger flow versus turnover.
     */
    public static LineChartData initLineCharData(List<Line> dataLine) {
        LineChartData charDate = new LineChartData(dataLine);
        Axis axisX = new Axis().setHasLines(true);
        Axis axisY = new Axis().setHasLines(true);
        axisX.setName("客流量");
        axisY.setName("客流量VS营业额");
        charDate.setAxisYLeft(axisY);
        charDate.setAxisXBottom(axisX);
        return charDate;
    }

    /**
     * Builds one red line of straight segments from the static xdata and ydata. Point i sits at x
     * = i with y = ydata[i] parsed as an int, so a decimal string such as "12.5" throws
     * NumberFormatException. axisValues gains one label per point.
     */
    public static List<Line> initDataLine() {
        List<Line> dataLine = new ArrayList<>();
        int numberOfPoints = xdata.size();
        List<PointValue> values = new ArrayList<>();
        for (int i = 0; i < numberOfPoints; ++i) {
            values.add(new PointValue(i, Integer.parseInt(ydata.get(i))));
            axisValues.add(new AxisValue(i).setLabel(xdata.get(i)));
        }
        Line line = new Line(values);
        line.setColor(red);
        line.setShape(ValueShape.CIRCLE);
        line.setStrokeWidth(1);
        line.setPointRadius(2);
        line.setHasLabels(true);
        line.setCubic(false);
        line.setHasLabelsOnlyForSelected(false);
        dataLine.add(line);
        return dataLine;
    }

    /**
     * Builds the same kind of line from the second chart's static lists, adding its labels to
     * axisValues2.
     */
    public static List<Line> initDataLine2() {
        List<Line> dataLine = new ArrayList<>();
        int numberOfPoints = xdata2.size();
        List<PointValue> values = new ArrayList<>();
        for (int i = 0; i < numberOfPoints; ++i) {
            values.add(new PointValue(i, Integer.parseInt(ydata2.get(i))));
            axisValues2.add(new AxisValue(i).setLabel(xdata2.get(i)));
        }
        Line line = new Line(values);
        line.setColor(red);
        line.setShape(ValueShape.CIRCLE);
        line.setStrokeWidth(1);
        line.setPointRadius(2);
        line.setHasLabels(true);
        line.setCubic(false);
        line.setHasLabelsOnlyForSelected(false);
        dataLine.add(line);
        return dataLine;
    }

    /**
     * EventBus delivers every posted String here. Only the text changeshopname acts: it copies the
     * newly chosen shop from preferences and reloads.
     */
    @Subscribe
    public void changeshopname(String s) {
        if (s.equals("changeshopname")) {
            main_title.setText(sp.getString("shop_name", ""));
            main_title.setTag(sp.getString("org_id", ""));
            initdata();
        }
    }

    /**
     * Unregisters from EventBus to balance the registration in onViewCreated, and stops the wave
     * animation.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        wave_bezier.stopAnimation();
    }
}
