/*
 * Shows a two-page customer screen in a pager. The first page is an analysis view and the second
 * lists all customers, and two text tabs switch between them. The root view is inflated once and
 * cached, then wired in onViewCreated, which must run before any listener, lifecycle callback or
 * event handler reads sp or the views. The store name and id come from SharedPreferences and are
 * refreshed on resume and by an EventBus string event. A JumpCustomerBean event stores a device
 * list and shows a cancel control that opens a video screen with that list. showFlag records the
 * active tab, so MainActivity's setSXVIS or setSXGONE is called to match whenever the fragment
 * becomes visible.
 */
package com.pelneFen.shopgkd.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.activity.home.CustomerSearchActivity;
import com.pelneFen.shopgkd.activity.home.MainActivity;
import com.pelneFen.shopgkd.activity.home.MessageActivity;
import com.pelneFen.shopgkd.activity.shop.MainVedio2Activity;
import com.pelneFen.shopgkd.adapter.ShopPopAdapter;
import com.pelneFen.shopgkd.bean.JumpCustomerBean;
import com.pelneFen.shopgkd.bean.SafetyListBean;
import com.pelneFen.shopgkd.bean.ShopBean;
import com.pelneFen.shopgkd.view.NoScrollViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import elledor.zsw.baselibrary.util.klog.KLog;

public class CustomerFragment extends Fragment {

    /**
     * Kept across onCreateView calls, so the pager, its child fragments and the listeners stay
     * bound to the same widgets.
     */
    View view;
    private NoScrollViewPager nvp;
    private ImageView iv_message;
    private LinearLayout ll_name;
    private TextView tv_analysis;
    private TextView tv_allcustomer;
    private LinearLayout ll_all;
    private TextView main_title;
    private ImageView customer_screen;
    private MyViewPagerAdapter myViewPagerAdapter;
    private LinearLayout ll_screen;
    private LinearLayout ll_message;
    private ShopPopAdapter adapter;
    private int needToShop = 0;
    private int first = 0;
    private RequestQueue mQueue;
    private List<ShopBean> myShopBeanList = new ArrayList<>();
    private SharedPreferences sp;
    private SafetyListBean sflb;
    private LinearLayout ll_cancel;
    private Fragment fragment = null;
    /**
     * True after the all-customer tab (page 1) was chosen, false after the analysis tab; read
     * again in setUserVisibleHint.
     */
    private boolean showFlag = false;

    @Override
    public void onResume() {
        MobclickAgent.onPageStart("客户");
        super.onResume();
        // Re-read on every resume because the stored store can change while this screen is away.
        main_title.setText(sp.getString("shop_name", ""));
        main_title.setTag(sp.getString("shop_id", ""));
        // The saved go_to_all_customer flag decides the header mode: true shows the cancel control
        // and hides the message icon, false does the reverse. This overrides whatever
        // jumpcustomerall set earlier.
        boolean goToAll = sp.getBoolean("go_to_all_customer", false);
        if (goToAll) {
            ll_cancel.setVisibility(View.VISIBLE);
            iv_message.setVisibility(View.GONE);
        } else {
            ll_cancel.setVisibility(View.GONE);
            iv_message.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("客户");
        super.onPause();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Returning the cached view skips the findViewById lookups, since the fields already hold
        // those widgets.
        if (view != null) {
            return view;
        } else {

            view = inflater.inflate(R.layout.fragment_customer, container, false);
            nvp = view.findViewById(R.id.nvp);
            iv_message = view.findViewById(R.id.iv_message);
            ll_name = view.findViewById(R.id.ll_name);
            ll_all = view.findViewById(R.id.ll_all);
            customer_screen = view.findViewById(R.id.customer_screen);
            tv_analysis = view.findViewById(R.id.tv_analysis);
            tv_allcustomer = view.findViewById(R.id.tv_allcustomer);
            main_title = view.findViewById(R.id.main_title);
            ll_cancel = view.findViewById(R.id.ll_cancel);
            ll_screen = view.findViewById(R.id.ll_screen);
            ll_message = view.findViewById(R.id.ll_message);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // sp must be assigned before initview, which reads shop_name and shop_id; onResume runs
        // later, so sp is set by then.
        sp = getActivity().getSharedPreferences("sp", getActivity().MODE_PRIVATE);
        mQueue = Volley.newRequestQueue(getActivity());
        // onViewCreated can run again for the reused view, and EventBus rejects registering the
        // same subscriber twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initview();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            KLog.d(showFlag);
            if (showFlag) {
                ((MainActivity) getActivity()).setSXVIS();
            } else {
                ((MainActivity) getActivity()).setSXGONE();
            }
        }
    }

    private void initview() {
        ll_cancel.setVisibility(View.GONE);
        ll_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                Intent intent = new Intent(getActivity(), MainVedio2Activity.class);
                // sflb is set only by jumpcustomerall, from an event that carries a device list.
                intent.putExtra("safeDevice", sflb);
                startActivity(intent);
            }
        });
        main_title.setText(sp.getString("shop_name", ""));
        main_title.setTag(sp.getString("shop_id", ""));
        // With a limit of 2 and only two pages, both pages stay alive once created.
        nvp.setOffscreenPageLimit(2);
        nvp.setAdapter(new MyViewPagerAdapter(getChildFragmentManager()));

        tv_analysis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFlag = false;
                ((MainActivity) getActivity()).setSXGONE();
                tv_analysis.setTextColor(getResources().getColor(R.color.main_buttom_select));
                tv_allcustomer.setTextColor(getResources().getColor(R.color.data_intput_text));
                // Passing false jumps to the page without the scroll animation.
                nvp.setCurrentItem(0, false);
            }
        });

        tv_allcustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showFlag = true;
                ((MainActivity) getActivity()).setSXVIS();
                tv_allcustomer.setTextColor(getResources().getColor(R.color.main_buttom_select));
                tv_analysis.setTextColor(getResources().getColor(R.color.data_intput_text));
                nvp.setCurrentItem(1, false);
            }
        });

        ll_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击消息跳转到消息页面
                Intent intent = new Intent(getActivity(), MessageActivity.class);
                startActivity(intent);
            }
        });

        ll_screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击跳转到筛选页面
                Intent intent = new Intent(getActivity(), CustomerSearchActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Sets the activity window's alpha; for example, 0.5f dims the whole window by half and 1.0f
     * restores it.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }

    @Subscribe
    public void changeshopname(String changeshopname) {
        // EventBus delivers every posted String to this method, so only the exact "changeshopname"
        // marker refreshes the title.
        if (changeshopname.equals("changeshopname")) {
            main_title.setText(sp.getString("shop_name", ""));
            main_title.setTag(sp.getString("shop_id", ""));
        }
    }

    @Subscribe
    public void jumpcustomerall(JumpCustomerBean jumpCustomerBean) {
        //接收广播
        Log.d("result", "接受广播3" + jumpCustomerBean.getStart_date());
        // Only events carrying a device list switch the header to cancel mode; first goes back to
        // 0 and needToShop becomes 1.
        if (jumpCustomerBean != null && jumpCustomerBean.getSflb()!=null) {
            ll_cancel.setVisibility(View.VISIBLE);
            iv_message.setVisibility(View.GONE);
            sflb = jumpCustomerBean.getSflb();
            first = 0;
            needToShop=1;
        }
    }

    /**
     * FragmentStatePagerAdapter calls getItem only when a page has no live or saved instance; the
     * outer field fragment holds whichever page was built last.
     */
    class MyViewPagerAdapter extends FragmentStatePagerAdapter {
        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                fragment = new CustomerAnalysisFragment();
            } else {
                fragment = new CustomerAllFragment();
                Bundle b = new Bundle();
                // The "from" argument marks this page as created by this host.
                b.putString("from", "CustomerFragment");
                fragment.setArguments(b);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering happens here rather than in onDestroyView because the view and its
        // subscriptions outlive a single view cycle.
        EventBus.getDefault().unregister(this);
        if (mQueue != null) {
            // Stops the Volley queue created in onViewCreated.
            mQueue.stop();
        }
    }
}
