/*
 * Shows a shop's customer list in a fragment and keeps it in step with filters chosen elsewhere.
 * Every load goes through loadDate, which builds a search payload from a JumpCustomerBean and
 * signs the form fields with an MD5 digest. It then AES-encrypts the JSON payload with the stored
 * "accept" key, Base64-encodes it and hands it to getCustomerData. getCustomerData posts it
 * through Volley, decrypts the reply with the stored "response" key and fills the adapter and
 * counters. The filter bean refreshbean and the chip labels in name are shared state: text search,
 * EventBus filter events and the clear icon replace them, while pull-to-refresh, a resume after a
 * shop change and the "changeshopname" event reload with whatever they hold. onViewCreated must
 * run before any load, because it creates the queue and preferences that loadDate reads.
 */
package com.pelneFen.shopgkd.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.pelneFen.shopgkd.activity.home.CustomerAllSearchActivity;
import com.pelneFen.shopgkd.activity.home.CustomerDetailNewActivity;
import com.pelneFen.shopgkd.adapter.CustomerAllAdapter;
import com.pelneFen.shopgkd.aes.AES;
import com.pelneFen.shopgkd.bean.CustomerAllBean;
import com.pelneFen.shopgkd.bean.CustomerAllListBean;
import com.pelneFen.shopgkd.bean.JumpCustomerBean;
import com.pelneFen.shopgkd.bean.SearchInfoVo;
import com.pelneFen.shopgkd.rsa.Base64Utils;
import com.pelneFen.shopgkd.utils.JsonUtil;
import com.pelneFen.shopgkd.utils.LogUtils;
import com.pelneFen.shopgkd.utils.LogoutUtils;
import com.pelneFen.shopgkd.utils.MD5Util;
import com.pelneFen.shopgkd.utils.MapSort;
import com.pelneFen.shopgkd.utils.StringUtils;
import com.pelneFen.shopgkd.utils.UIUtils;
import com.pelneFen.shopgkd.view.VpSwipeRefreshLayout;
import com.pelneFen.shopgkd.view.XCFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import elledor.zsw.baselibrary.util.SPUtils;
import elledor.zsw.baselibrary.util.klog.KLog;

/**
 * Acts as the refresh listener for bg_normal, so a swipe-down gesture lands in onRefresh.
 */
public class CustomerAllFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener{

    private RelativeLayout rl_search;
    private VpSwipeRefreshLayout bg_normal;
    private TextView tv_tolnum,tv_num;
    private ImageView img_bg_null;
    /**
     * Rows currently on screen; each successful response replaces this list and the adapter
     * together, so item clicks can index it by position.
     */
    private List<CustomerAllListBean> list = new ArrayList<>();
    private ListView list_customer;
    private CustomerAllAdapter adapter;
    private SharedPreferences sp;
    private RequestQueue mQueue;
    private LinearLayout ly_sx;
    private XCFlowLayout fl_type;
    /**
     * Labels drawn as chips in fl_type; when it is empty the filter bar ly_sx is hidden.
     */
    private List<String> name = new ArrayList<>();
    private ImageView icon_cha;
    private boolean isSeacher = false;
    /**
     * Filter reused by refresh, resume and reload paths; search, filter events and the clear icon
     * replace it.
     */
    private JumpCustomerBean refreshbean = new JumpCustomerBean();
    /**
     * Read from the "from" argument in initview; the value "MemberManageActivity" adds a member
     * chip and sets all_member to "1" on every initdata load.
     */
    private String from = "";
    View view;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated once and cached in the field; later calls return it as is, so the
        // widget fields bound below keep pointing at the same views.
        if (view != null) {
            return view;
        }
        view = inflater.inflate(R.layout.fragment_customerall, container, false);
        rl_search = view.findViewById(R.id.rl_search);
        bg_normal = view.findViewById(R.id.bg_normal);
        tv_tolnum = view.findViewById(R.id.tv_tolnum);
        tv_num = view.findViewById(R.id.tv_num);
        list_customer = view.findViewById(R.id.list_customer);
        fl_type = view.findViewById(R.id.fl_type);
        ly_sx = view.findViewById(R.id.ly_sx);
        icon_cha = view.findViewById(R.id.icon_cha);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The queue and the "sp" preferences must exist before initview runs, because initview
        // ends in initdata and loadDate, which read org_id and keys from sp and add to mQueue.
        mQueue = Volley.newRequestQueue(getActivity());
        sp = getActivity().getSharedPreferences("sp",getActivity().MODE_PRIVATE);
        // greenrobot EventBus rejects a second registration of the same subscriber, so the check
        // guards against onViewCreated running again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initview();


    }

    @Override
    public void onResume() {
        super.onResume();
        // A true "shopChange" flag in preferences causes one reload on resume; removing it
        // afterwards means later resumes skip the reload until the flag is stored again.
        Boolean shopChange = (Boolean) SPUtils.get(getActivity(), "shopChange", false);
        if (shopChange) {
            initdata();
            SPUtils.remove(getActivity(), "shopChange");
        }
    }

    /**
     * Public entry point for the host to reload with the current filter and chips.
     */
    public void changeData(){
        initdata();
    }


    private void initview() {
        // The refresh spinner cycles through these four colors.
        bg_normal.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        bg_normal.setOnRefreshListener(this);



        // The search screen is opened with request code 0; its answer comes back through
        // onActivityResult, which acts only on result code 1.
        rl_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),CustomerAllSearchActivity.class);
                startActivityForResult(intent,0);
            }
        });


        list_customer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes list directly, which works because getCustomerData gives
                // the adapter that same list object.
                CustomerAllListBean bean = list.get(position);
                Intent intent = new Intent(getActivity(), CustomerDetailNewActivity.class);
                intent.putExtra("user_id",bean.getUser_id());
                startActivity(intent);
            }
        });

        // Clears every filter, the chips included, and reloads with an empty bean; unlike initdata
        // it does not set all_member, so this load has no member flag.
        icon_cha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshbean = new JumpCustomerBean();
                name.clear();
                loadDate(refreshbean);
                setFLlayout(name);
            }
        });
        // Precondition: the fragment must be created with a "from" string argument, or the equals
        // call below throws a NullPointerException.
        from = getArguments().getString("from");

        if (from.equals("MemberManageActivity")){
            name.add("会员");
        }

        initdata();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 with a non-blank "search" extra changes anything; a blank search
        // leaves the filter and list as they were.
        if (data != null) {
            if (resultCode == 1) {
                   String search = data.getStringExtra("search");
                    if (!StringUtils.isBlank(search)) {
                        // A text search replaces all earlier filters: the chips become just the
                        // search term, and the new bean carrying only that term is kept in
                        // refreshbean so a refresh repeats the same search.
                        name.clear();
                        refreshbean = new JumpCustomerBean();
                        name.add(search);
                        setFLlayout(name);
                        JumpCustomerBean jumpCustomerBean = new JumpCustomerBean();
                        jumpCustomerBean.setSearch(search);
                        isSeacher = true;
                        loadDate(jumpCustomerBean);
                        refreshbean = jumpCustomerBean;
                    }
            }
        }
    }

    /**
     * Rebuilds the chip row from scratch on each call, so passing the same list twice gives no
     * duplicate chips.
     */
    private void setFLlayout(List<String> name) {
        fl_type.removeAllViews();

        if (name.size()>0){
            ly_sx.setVisibility(View.VISIBLE);
        }else {
            ly_sx.setVisibility(View.GONE);
        }

        // 设置margin
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The one layout object is shared by every chip: 20 px to the right and 10 px above each,
        // in raw pixels.
        lp.leftMargin = 0;
        lp.rightMargin = 20;
        lp.topMargin = 10;
        lp.bottomMargin = 0;
        for (int i=0;i<name.size();i++){
            TextView view = new TextView(getActivity());
            view.setText(name.get(i));
            view.setTextColor(getResources().getColor(com.pelneFen.shopgkd.R.color.body_boild_text));
            // Text size 13 is in sp, the default unit of setTextSize(float).
            view.setTextSize(13);
            view.setBackgroundDrawable(getResources().getDrawable(com.pelneFen.shopgkd.R.drawable.text_bg));
            fl_type.addView(view, lp);
        }

    }

    private void initdata() {
        // The spinner is stopped at once, before the request has answered, so a pull-to-refresh
        // hides it immediately.
        bg_normal.setRefreshing(false);
        KLog.d(from+"------------");
        if (from.equals("MemberManageActivity")){
            // Writes the member flag into the current filter, so reloads from the member screen
            // keep asking for members even after a filter event replaced refreshbean.
            refreshbean.setAll_member("1");
        }
        loadDate(refreshbean);
        setFLlayout(name);
    }



    /**
     * Always asks for page 1 with a limit of 100, so a load returns at most the first 100 matching
     * customers.
     */
    private void loadDate(JumpCustomerBean jumpCustomerBean) {
        SearchInfoVo searchInfoVo = new SearchInfoVo();
        searchInfoVo.setLimit("100");
        searchInfoVo.setPage("1");
        searchInfoVo.setOrg_id(sp.getString("org_id",""));
        searchInfoVo.setSearch(jumpCustomerBean);
        // The filter alone as JSON; this string is the signed "search" value, while the encrypted
        // payload carries the same bean nested inside searchInfoVo.
        String resultbean = JsonUtil.getJsonString(jumpCustomerBean);
        KLog.d(resultbean);
        Map<String, String> map = new HashMap<>();
        map.put("org_id", sp.getString("org_id",""));
        map.put("page", "1");
        map.put("limit","100");
        if (jumpCustomerBean != null){
            map.put("search",resultbean);
        }else {
            map.put("search",resultbean);
        }
        String sign = "";
        // The signature string is built from the pairs in the order sortMapByKey returns, each as
        // key=value; e.g. the page pair contributes page=1 and the limit pair limit=100.
        Map<String, String> map2 = MapSort.sortMapByKey(map);
        for (Map.Entry<String, String> entry : map2.entrySet()) {
            // sign is empty only before the first pair, so only the first pair goes in without a
            // leading "&".
            if (sign.equals("")) {
                sign = sign + entry.getKey() + "=" + entry.getValue();
            } else {
                sign = sign + "&" + entry.getKey() + "=" + entry.getValue();
            }
        }
        // The lowercase hex digest is what getParams sends as the "sign" field.
        sign = MD5Util.getMD5String(sign).toLowerCase();
        String result = JsonUtil.getJsonString(searchInfoVo);
        KLog.json(result);
        try {
            // If encryption or encoding throws, the trace is printed and no request is sent, so
            // the list on screen stays as it was.
            byte[] encrypt_desd = AES.Encrypt(result, sp.getString("accept", ""));
            String afterencrypt = Base64Utils.encode(encrypt_desd);
            getCustomerData(afterencrypt, sign,jumpCustomerBean);
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    /**
     * Posts the form built in getParams and expects a JSON reply with "status", "message" and, on
     * success, an encrypted "data" string.
     */
    private void getCustomerData(final String afterencrypt, final String sign, final JumpCustomerBean jumpCustomerBean) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://shop-api.example/gkd_1_3.php?s=/admin/member/lists", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtils.d("TAG2",s);
                isSeacher = false;
                // Volley delivers this callback on the main thread, which is why the views can be
                // updated directly below.
                JsonObject json = new JsonParser().parse(s).getAsJsonObject();
                int status = json.get("status").getAsInt();
                String message = json.get("message").getAsString();
                Gson gson = new Gson();
                // On 200, "data" is decrypted with the "response" key and parsed into
                // CustomerAllBean; both counters are set, and the list and a new adapter built on
                // it are swapped in together.
                if (status == 200) {//请求成功
                    String data = json.get("data").getAsString();

                    try {
                        String str = new String(AES.Decrypt(data, sp.getString("response", "")));
                        if (str != null) {
                            KLog.d(str);
                            CustomerAllBean customerallbean = gson.fromJson(str,CustomerAllBean.class);
                            tv_tolnum.setText(customerallbean.getTotal_count());
                            tv_num.setText(customerallbean.getSearch_count());
                            list = customerallbean.getLists();
                            adapter = new CustomerAllAdapter(getActivity(),list);
                            list_customer.setAdapter(adapter);
                            Log.d("result","结束请求");
                        }

                    }catch (Exception e){
                        // A decryption or parse failure is only printed; the counters and rows
                        // already shown remain.
                        e.printStackTrace();
                    }
                } else if (status == 400) {//代表请求失败
                    UIUtils.showToast(message);
                    KLog.d(message);
                } else if (status == 401) {//代表他还没权限
                    LogoutUtils.logout(getActivity(), true);
                    UIUtils.showToast(message);
                } else {//其它
                    UIUtils.showToast(message);

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network errors and timeouts only reset the flag: no message is shown and the
                // list is unchanged.
                isSeacher = false;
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
        //解决每次请求的超时时间=socketTimeout + ( socketTimeout * backoffMultiplier)
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
        //请求队列
        mQueue.add(stringRequest);
    }

    @Override
    public void onRefresh() {
        // Reloads with refreshbean as it stands, so a swipe repeats the latest search or filter.
        initdata();
    }

    /**
     * Receives a filter bean posted on EventBus, loads with it, then rebuilds the chips from its
     * fields; with the default posting thread mode it runs on the poster's thread, and the view
     * updates below need that to be the main thread.
     */
    @Subscribe
    public void jumpcustomerall(JumpCustomerBean jumpCustomerBean){
        Log.d("result","接受广播"+jumpCustomerBean.getStart_date());
        if (jumpCustomerBean != null) {
            isSeacher = true;
        }
        Log.d("result","开始请求");
        loadDate(jumpCustomerBean);
        name.clear();

        // The date chip shows one value when start equals end; otherwise start A and end B give
        // "A--B".
        if (jumpCustomerBean.getStart_date()!= null && !jumpCustomerBean.getStart_date().equals("")){
            if (jumpCustomerBean.getStart_date().equals(jumpCustomerBean.getEnd_date())){
                name.add(jumpCustomerBean.getStart_date());
            }else {
                name.add(jumpCustomerBean.getStart_date()
                        + "--"
                        + jumpCustomerBean.getEnd_date());
            }
        }
        // Each text filter becomes a chip unless it is null, empty or the catch-all "全部", so
        // untouched filters add nothing.
        if (jumpCustomerBean.getUser_type() != null && !jumpCustomerBean.getUser_type().equals("") && !jumpCustomerBean.getUser_type().equals("全部") ){
            name.add(jumpCustomerBean.getUser_type());
        }

        if (jumpCustomerBean.getAge() != null && !jumpCustomerBean.getAge().equals("") && !jumpCustomerBean.getAge().equals("全部") ){
            name.add(jumpCustomerBean.getAge());
        }

        if (jumpCustomerBean.getAverage_visit_time() != null && !jumpCustomerBean.getAverage_visit_time().equals("") && !jumpCustomerBean.getAverage_visit_time().equals("全部") ){
            name.add(jumpCustomerBean.getAverage_visit_time());
        }

        if (jumpCustomerBean.getConsumption_sequence() != null && !jumpCustomerBean.getConsumption_sequence().equals("") && !jumpCustomerBean.getConsumption_sequence().equals("全部")){
            name.add(jumpCustomerBean.getConsumption_sequence());
        }

        if (jumpCustomerBean.getConversion_rate() != null && !jumpCustomerBean.getConversion_rate().equals("") && !jumpCustomerBean.getConversion_rate().equals("全部")){
            name.add(jumpCustomerBean.getConversion_rate());
        }
        
        if (jumpCustomerBean.getGender() != null && !jumpCustomerBean.getGender().equals("") && !jumpCustomerBean.getGender().equals("全部")){
            name.add(jumpCustomerBean.getGender());
        }

        if (jumpCustomerBean.getLast_order_time() != null && !jumpCustomerBean.getLast_order_time().equals("") && !jumpCustomerBean.getLast_order_time().equals("全部") ){
            name.add(jumpCustomerBean.getLast_order_time());
        }

        if (jumpCustomerBean.getTotal_consumption() != null && !jumpCustomerBean.getTotal_consumption().equals("") && !jumpCustomerBean.getTotal_consumption().equals("全部")){
            name.add(jumpCustomerBean.getTotal_consumption());
        }

        // A non-empty order-count array is shown through its info label, not through the array
        // values.
        if (jumpCustomerBean.getOrder_count() != null && jumpCustomerBean.getOrder_count().length > 0){
            name.add(jumpCustomerBean.getOrder_count_info());
        }

        // The remaining labels go through StringUtils.isBlank, so blank labels add no chip.
        if (!StringUtils.isBlank(jumpCustomerBean.getPrice_count_info())){
            name.add(jumpCustomerBean.getPrice_count_info());
        }

        if (!StringUtils.isBlank(jumpCustomerBean.getIs_member_name())){
            name.add(jumpCustomerBean.getIs_member_name());
        }

        if (!StringUtils.isBlank(jumpCustomerBean.getVisit_time_name())){
            name.add(jumpCustomerBean.getVisit_time_name());
        }

        if (!StringUtils.isBlank(jumpCustomerBean.getBlacklist_name())){
            name.add(jumpCustomerBean.getBlacklist_name());
        }


        Log.d("result",name.size()+",");
        // Chips are redrawn, and the event's bean is kept as refreshbean so a later refresh
        // repeats this filter.
        setFLlayout(name);
        refreshbean = new JumpCustomerBean();
        refreshbean = jumpCustomerBean;
    }
    @Subscribe
    public void changeshopname(String name){
        // Only the exact string "changeshopname" reloads; any other String event is ignored.
        if (name.equals("changeshopname")){
            initdata();

        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
    JumpCustomerBean jumpCustomerBean2;
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onViewCreated so that events stop reaching this fragment
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
