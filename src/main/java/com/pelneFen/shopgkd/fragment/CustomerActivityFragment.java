/*
 * Shows a shop's customer list loaded from a server, narrowed either by free text returned from a
 * search screen or by a filter bean posted on the EventBus, and draws each active filter as a text
 * chip above the list. Both paths build a JumpCustomerBean and pass it to loadDate, which signs
 * the parameters with an MD5 of the key-sorted query string, AES-encrypts them as Base64 and hands
 * them to getCustomerData for a Volley POST. The reply's data field is decrypted and fills the
 * totals and the list adapter. refreshbean keeps the last filter so pull-to-refresh can repeat it,
 * while isSeacher and isUpdate stop onResume from resetting the chips during a search or after
 * returning from a customer's detail screen. onViewCreated must run before any load because it
 * creates the request queue and the preferences that loadDate reads.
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
import com.pelneFen.shopgkd.rsa.Base64Utils;
import com.pelneFen.shopgkd.utils.GsonUtil;
import com.pelneFen.shopgkd.utils.LogUtils;
import com.pelneFen.shopgkd.utils.LogoutUtils;
import com.pelneFen.shopgkd.utils.MD5Util;
import com.pelneFen.shopgkd.utils.MapSort;
import com.pelneFen.shopgkd.utils.UIUtils;
import com.pelneFen.shopgkd.view.VpSwipeRefreshLayout;
import com.pelneFen.shopgkd.view.XCFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CustomerActivityFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    View view;
    private ImageView img_bg_null;
    private VpSwipeRefreshLayout bg_normal;
    private TextView tv_tolnum;
    private TextView tv_num;
    private ListView list_customer;
    private CustomerAllAdapter adapter;
    /**
     * Replaced as a whole by each successful response, and the item click handler indexes into it,
     * so it must stay the same list the adapter was built from.
     */
    private List<CustomerAllListBean> list=new ArrayList<>();
    /**
     * Holds the last non-empty text from the search screen; it is also logged whenever a request
     * is sent.
     */
    private String search="";
    private SharedPreferences sp;
    private RequestQueue mQueue;
    private RelativeLayout rl_search;
    /**
     * Labels of the active filters; setFLlayout turns each entry into one chip.
     */
    private List<String> name=new ArrayList<>();
    /**
     * True from the moment a search or filter load starts until its response or error arrives, so
     * an onResume in between does not reset the chips.
     */
    private boolean isSeacher=false;
    /**
     * Last filter sent, reused by onRefresh; starts as an empty bean so a refresh before any
     * search still sends a search parameter.
     */
    private JumpCustomerBean refreshbean=new JumpCustomerBean();
    JumpCustomerBean jumpCustomerBean2;
    private XCFlowLayout fl_type;
    /**
     * Set just before the detail screen opens so that the next onResume skips initdata once, then
     * cleared.
     */
    private boolean isUpdate=false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // initdata does not fetch anything: it only stops the refresh spinner and redraws the
        // chips from name.
        if(!isSeacher) {
            if(!isUpdate) {
                initdata();
            }
        }
        // Cleared on every resume, so the skip triggered by an item click affects only the first
        // resume after it.
        isUpdate=false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached and returned again when the view is recreated, so the widget
        // fields keep pointing at the same views; onViewCreated still runs each time.
        if (view != null) {
            return view;
        } else {
            view = inflater.inflate(R.layout.fragment_customerall, container, false);
            rl_search= (RelativeLayout) view.findViewById(R.id.rl_search);
            bg_normal= (VpSwipeRefreshLayout) view.findViewById(R.id.bg_normal);
            tv_tolnum= (TextView) view.findViewById(R.id.tv_tolnum);
            tv_num= (TextView) view.findViewById(R.id.tv_num);
            list_customer= (ListView) view.findViewById(R.id.list_customer);
            fl_type= (XCFlowLayout) view.findViewById(R.id.fl_type);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new queue is created on each onViewCreated, and any earlier queue is simply replaced.
        mQueue = Volley.newRequestQueue(getActivity());
        sp=getActivity().getSharedPreferences("sp",getActivity().MODE_PRIVATE);
        // Guarded because onViewCreated can run more than once during this fragment's lifetime,
        // while unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initview();
        initdata();
    }


    private void initview() {
        bg_normal.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        bg_normal.setOnRefreshListener(this);
        rl_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(),CustomerAllSearchActivity.class);
                // The result comes back through onActivityResult; the request code is not checked
                // there.
                startActivityForResult(intent,0);
            }
        });
        list_customer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                isUpdate=true;
                // Position maps straight to the list field, which the adapter was built from in
                // the last response.
                CustomerAllListBean info = list.get(position);
                Intent intent = new Intent(getActivity(), CustomerDetailNewActivity.class);
                intent.putExtra("user_id", info.getUser_id());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A missing intent, a missing extra or an empty string all leave the current filter, chips
        // and list untouched.
        if(data!=null) {
            if(data.getStringExtra("search")!=null) {
                search = data.getStringExtra("search");
                if(!search.equals("")) {
                    name.clear();
                    // The old filter is discarded: a text search replaces any EventBus filter
                    // rather than adding to it, and the only chip shown is the search text.
                    refreshbean=new JumpCustomerBean();
                    name.add(search);
                    setFLlayout(name);
                    JumpCustomerBean jumpCustomerBean = new JumpCustomerBean();
                    jumpCustomerBean.setSearch(search);
                    isSeacher=true;
                    loadDate(jumpCustomerBean);
                    refreshbean=jumpCustomerBean;
                }
            }
        }
    }

    private void setFLlayout(List<String> name) {
        fl_type.removeAllViews();
        if(name.size()>0){
            fl_type.setVisibility(View.VISIBLE);
        }else {
            fl_type.setVisibility(View.GONE);
        }
        // One params object is shared by every chip; the margins are in pixels, giving 20 to the
        // right and 10 above each chip.
        ViewGroup.MarginLayoutParams lp=new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin=0;
        lp.rightMargin=20;
        lp.topMargin=10;
        lp.bottomMargin=0;
        for (int i = 0; i < name.size(); i++) {
            TextView item=new TextView(getActivity());
            item.setText(name.get(i));
            item.setTextColor(getResources().getColor(R.color.body_boild_text));
            // TextView.setTextSize with one argument uses scaled pixels.
            item.setTextSize(13);
            item.setBackgroundDrawable(getResources().getDrawable(R.drawable.text_bg));
            fl_type.addView(item,lp);
        }
    }

    private void initdata() {
        bg_normal.setRefreshing(false);
        setFLlayout(name);
    }

    private void loadDate(JumpCustomerBean commodityBean) {
        String resultbean=GsonUtil.javabeanToJson(commodityBean);
        final Map<String,String> map=new HashMap<>();
        map.put("shop_id",sp.getString("shop_id",""));
        map.put("page","1");
        map.put("limit","100");
        // Every current caller passes a non-null bean, so search is normally present as the bean's
        // JSON; a null bean would send only shop_id, page and limit.
        if(commodityBean!=null){
            Log.d("result",search);
            map.put("search",resultbean);
            Log.d("resultbean",resultbean);
        }
        // sign = lowercase MD5 of the key-sorted "key=value&..." query string
        String sign="";
        // For example, with shop_id "5" and no search, the string becomes
        // "limit=100&page=1&shop_id=5" before hashing; with a search, a "search=" entry holding
        // the bean's JSON sits between page and shop_id.
        Map<String, String> map2 = MapSort.sortMapByKey(map);
        for (Map.Entry<String, String> entry : map2.entrySet()) {
            if (sign.equals("")) {
                sign += entry.getKey() + "=" + entry.getValue();
            } else {
                sign = sign + "&" + entry.getKey() + "=" + entry.getValue();
            }
        }
        // The sign is computed over the plain map, while the same map is sent AES-encrypted under
        // the key stored as "accept", so the server can check both.
        sign=MD5Util.getMD5String(sign).toLowerCase();
        String afterencrypt = "";
        String result = GsonUtil.mapToJson(map);
        try {
            afterencrypt = Base64Utils.encode(AES.Encrypt(result,sp.getString("accept","")));
            // If encryption throws, no request is sent and isSeacher stays true until a later
            // request completes.
            getCustomerData(afterencrypt,sign,commodityBean);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Results are limited to the first page of up to 100 customers, as set in loadDate.
     */
    private void getCustomerData(final String afterencrypt, final String sign, final JumpCustomerBean commodityBean) {
        StringRequest stringRequest2 = new StringRequest(Request.Method.POST, "https://shop-api.example/gkd_1_3.php?s=/member/lists", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.d("TAG2", response);
                // Reset before parsing so the flag clears even when the status is not 200.
                isSeacher=false;
                JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();
                int status = jsonObject.get("status").getAsInt();
                String message = jsonObject.get("message").getAsString();
                Gson gson = new Gson();
                if (status == 200) {
                    // On status 200 the payload is an encrypted string, decrypted with the key
                    // stored as "response" and then mapped to CustomerAllBean.
                    String Tdata = jsonObject.get("data").getAsString();
                    try {
                        String result = new String(AES.Decrypt(Tdata,sp.getString("response","")));
                        if(result!=null){
                            LogUtils.d("result",result);
                            CustomerAllBean customerallbean = gson.fromJson(result, CustomerAllBean.class);
                            // Both counts are set as text values taken from the response.
                            tv_tolnum.setText(customerallbean.getTotal_count());
                            tv_num.setText(customerallbean.getSearch_count());
                            list=customerallbean.getLists();
                            adapter=new CustomerAllAdapter(getActivity(),list);
                            list_customer.setAdapter(adapter);
                            Log.d("result","结束请求");
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                } else if (status == 400) {
                        UIUtils.showToast(message);
                } else if (status == 401) {
                    // Status 401 logs the user out before showing the server's message; status 400
                    // and any other code only show the message.
                    LogoutUtils.logout(getActivity(),true);
                    UIUtils.showToast(message);
                }else{
                    UIUtils.showToast(message);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures and timeouts only clear the search flag; the list, counts and
                // chips keep their previous state.
                isSeacher=false;
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> map = new HashMap<>();
                map.put("client","android");
                map.put("version","1.0");
                map.put("params",afterencrypt);
                // The user id and token come from preferences at the moment Volley builds the
                // body, not when the request is created.
                map.put("id",sp.getString("user_id",""));
                map.put("token",sp.getString("token",""));
                map.put("sign",sign);
                return map;
            }
        };
        // Waits 30 seconds for a reply with zero retries, so a timeout goes straight to the error
        // listener.
        stringRequest2.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, 1.0f));
        mQueue.add(stringRequest2);
    }

    @Override
    public void onRefresh() {
        initdata();
        // Repeats the last filter, or an empty one if none has been applied yet.
        loadDate(refreshbean);
    }

    @Subscribe
    public void jumpcustomerall(JumpCustomerBean commodityBean){
        Log.d("result","接受广播"+commodityBean.getStart_date());
        if(commodityBean!=null){
            // Set before the load so an onResume that happens while the request is in flight does
            // not reset the chips.
            isSeacher=true;
        }
        Log.d("result","开始请求");
        loadDate(commodityBean);
        name.clear();
        // A date range becomes one chip: identical start and end dates give a single date,
        // otherwise start "A" and end "B" give "A--B".
        if(commodityBean.getStart_date()!=null&&!commodityBean.getStart_date().equals("")){
            if(commodityBean.getStart_date().equals(commodityBean.getEnd_date())){
                name.add(commodityBean.getStart_date());
            }else {
                name.add(commodityBean.getStart_date() + "--" + commodityBean.getEnd_date());
            }
        }
        // Each remaining field adds a chip only when it is non-null, non-empty and not the fixed
        // catch-all label, so choosing that label shows no chip for the field.
        if(commodityBean.getUser_type()!=null&&!commodityBean.getUser_type().equals("")&&!commodityBean.getUser_type().equals("全部")){
            name.add(commodityBean.getUser_type());
        }
        if(commodityBean.getAge()!=null&&!commodityBean.getAge().equals("")&&!commodityBean.getAge().equals("全部")){
            name.add(commodityBean.getAge());
        }
        if(commodityBean.getAverage_visit_time()!=null&&!commodityBean.getAverage_visit_time().equals("")&&!commodityBean.getAverage_visit_time().equals("全部")){
            name.add(commodityBean.getAverage_visit_time());
        }
        if(commodityBean.getConsumption_sequence()!=null&&!commodityBean.getConsumption_sequence().equals("")&&!commodityBean.getConsumption_sequence().equals("全部")){
            name.add(commodityBean.getConsumption_sequence());
        }
        if(commodityBean.getConversion_rate()!=null&&!commodityBean.getConversion_rate().equals("")&&!commodityBean.getConversion_rate().equals("全部")){
            name.add(commodityBean.getConversion_rate());
        }
        if(commodityBean.getGender()!=null&&!commodityBean.getGender().equals("")&&!commodityBean.getGender().equals("全部")){
            name.add(commodityBean.getGender());
        }
        if(commodityBean.getLast_order_time()!=null&&!commodityBean.getLast_order_time().equals("")&&!commodityBean.getLast_order_time().equals("全部")){
            name.add(commodityBean.getLast_order_time());
        }
        if(commodityBean.getTotal_consumption()!=null&&!commodityBean.getTotal_consumption().equals("")&&!commodityBean.getTotal_consumption().equals("全部")){
            name.add(commodityBean.getTotal_consumption());
        }
        Log.d("result",name.size()+",");
        setFLlayout(name);
        // The bean itself is kept as the refresh filter; the fresh bean created just before is
        // replaced right away.
        refreshbean=new JumpCustomerBean();
        refreshbean=commodityBean;
    }

    @Subscribe
    public void changeshopname(String str){
        // Only the exact string "changeshopname" is handled, and it only redraws the chips without
        // reloading the list.
        if(str.equals("changeshopname")){
           initdata();
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the guarded register in onViewCreated, so the subscriber stays registered across
        // view recreation until the fragment itself is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
