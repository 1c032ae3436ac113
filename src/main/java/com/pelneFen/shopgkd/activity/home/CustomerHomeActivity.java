/*
 * Hosts a customer screen built on a NoScrollViewPager with an analysis fragment at index 0 and an
 * all-customers fragment at index 1; two text tabs recolor themselves and switch pages without
 * animation. The header title shows the current shop name, with the shop id as its tag. It is
 * filled from the "sp" preferences in onCreate and refreshed from SPUtils on every resume, which
 * also reloads the shop list from the stored login JSON. Tapping the name opens a dimmed popup of
 * those shops. Picking one writes the choice through SPUtils and posts "changeshopname" on
 * EventBus, and the changeshopname handler rereads the title. The EventBus registration made in
 * onCreate is undone in onDestroy.
 */
package com.pelneFen.shopgkd.activity.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.activity.LoginPart.RegisterApplyShopActivityNew;
import com.pelneFen.shopgkd.activity.base.BaseActivity;
import com.pelneFen.shopgkd.adapter.ShopPopAdapter;
import com.pelneFen.shopgkd.bean.JumpCustomerBean;
import com.pelneFen.shopgkd.bean.LoginShopListVo;
import com.pelneFen.shopgkd.bean.SafetyListBean;
import com.pelneFen.shopgkd.bean.ShopBean;
import com.pelneFen.shopgkd.fragment.CustomerAllFragment;
import com.pelneFen.shopgkd.fragment.CustomerAnalysisFragment;
import com.pelneFen.shopgkd.utils.JsonUtil;
import com.pelneFen.shopgkd.view.NoScrollViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import elledor.zsw.baselibrary.util.SPUtils;

public class CustomerHomeActivity extends BaseActivity {

    private NoScrollViewPager nvp;
    private LinearLayout ll_name;
    private LinearLayout ll_all;
    private ImageView customer_screen;
    private TextView tv_analysis;
    private TextView tv_allcustomer;
    private LoginShopListVo loginShopListVo;
    private int needToShop = 0;
    private int first = 0;
    private TextView main_title;
    private LinearLayout ll_cancel;
    private JumpCustomerBean jumpbean;
    /**
     * Starts empty, so the popup lists nothing until initdata replaces this with the list parsed
     * from the stored login JSON; the popup always uses whatever list is here at the moment the
     * name is tapped.
     */
    private List<ShopBean> shop_list = new ArrayList<ShopBean>();
    private MyViewPagerAdapter myViewPagerAdapter;
    private SafetyListBean sflb;
    private SharedPreferences sp;
    private RequestQueue mQueue;
    private ShopPopAdapter adapter;
    /**
     * Overwritten in onCreate by the "from" intent extra, which is null when the extra is absent,
     * and passed on to CustomerAllFragment as its "from" argument.
     */
    private String from = "";
    /**
     * Holds the instance most recently built by MyViewPagerAdapter.getItem; each getItem call for
     * that page replaces it.
     */
    private CustomerAllFragment customerAllFragment;
    private CustomerAnalysisFragment customerAnalysisFragment;
    View view;

    @Override
    public void onResume() {
        // Page tracking opened here is closed with the same page name in onPause.
        MobclickAgent.onPageStart("客户管理");
        MobclickAgent.onResume(this);
        super.onResume();
        // Runs after super.onResume on every resume, so a shop chosen on another screen while this
        // one was in the background shows up in the title on return.
        initdata();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPageEnd("客户管理");
        MobclickAgent.onPause(this);
        super.onPause();
    }

    private void initdata() {
        // Only acts when an org_id is stored; otherwise shop_list and the title keep their
        // previous values.
        if (!SPUtils.get(this, "org_id", "").toString().equals("")) {
            // Builds a LoginShopListVo from the stored "loginVo" JSON, passing "shop_list" to
            // JsonUtil, and takes its shop list for the popup.
            loginShopListVo = JsonUtil.getObjectFromObject3(SPUtils.get(this, "loginVo", "").toString(), LoginShopListVo.class, "shop_list");
            shop_list = loginShopListVo.getShop_list();
            main_title.setText(SPUtils.get(this, "shop_name", "").toString());
            // The tag is the org id here but "shop_id" in initview; the popup's item-click handler
            // writes the same org id under both keys, so after a pick the two agree.
            main_title.setTag(SPUtils.get(this, "org_id", "").toString());
        }
    }

    @Override
    public void rightClick() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutView(R.layout.activity_customer);
        hideTitle();
        // May be null when the caller supplied no "from" extra.
        from = getIntent().getStringExtra("from");
        mQueue = Volley.newRequestQueue(this);
        sp = getSharedPreferences("sp", Context.MODE_PRIVATE);
        jumpbean = (JumpCustomerBean) getIntent().getSerializableExtra("JumpCustomerBean");
        // Registered before the views are built; events posted before this call are not received,
        // and onDestroy removes the registration.
        EventBus.getDefault().register(this);
        initview();
    }

    private void initview() {
        nvp = findViewById(R.id.nvp);
        ll_name = findViewById(R.id.ll_name);
        ll_all = findViewById(R.id.ll_all);
        customer_screen = findViewById(R.id.customer_screen);
        tv_analysis = findViewById(R.id.tv_analysis);
        tv_allcustomer = findViewById(R.id.tv_allcustomer);
        main_title = findViewById(R.id.main_title);
        ll_cancel = findViewById(R.id.ll_cancel);
        ll_cancel.setVisibility(View.VISIBLE);
        ll_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        main_title.setText(sp.getString("shop_name", ""));
        main_title.setTag(sp.getString("shop_id", ""));
        // With only two pages, a limit of 2 keeps both fragments attached, so switching tabs does
        // not rebuild either one.
        nvp.setOffscreenPageLimit(2);
        nvp.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager()));
        // Opens on the all-customers page (index 1) without animation.
        nvp.setCurrentItem(1, false);
        tv_analysis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_analysis.setTextColor(getResources().getColor(R.color.main_buttom_select));
                tv_allcustomer.setTextColor(getResources().getColor(R.color.data_intput_text));
                nvp.setCurrentItem(0, false);
            }
        });
        tv_allcustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_allcustomer.setTextColor(getResources().getColor(R.color.main_buttom_select));
                tv_analysis.setTextColor(getResources().getColor(R.color.data_intput_text));
                nvp.setCurrentItem(1, false);
            }
        });
        customer_screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CustomerHomeActivity.this, CustomerSearchActivity.class);
                // The "fromTo" extra tells CustomerSearchActivity which screen opened it;
                // CustomerManageActivity passes "CustomerManageActivity" instead.
                intent.putExtra("fromTo", "activity");
                startActivity(intent);
            }
        });
        ll_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new content view and popup are built on each tap, so the list and its
                // selection reflect the current shop_list and stored org_id.
                View contentView = LayoutInflater.from(CustomerHomeActivity.this).inflate(R.layout.item_shoplist, null);
                final PopupWindow popWnd = new PopupWindow(CustomerHomeActivity.this);
                popWnd.setContentView(contentView);
                popWnd.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                popWnd.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                // A background drawable together with focusable and outside-touchable lets a tap
                // outside the popup or the back key dismiss it.
                popWnd.setBackgroundDrawable(new BitmapDrawable());
                popWnd.setFocusable(true);
                popWnd.setOutsideTouchable(true);
                ListView listshop = contentView.findViewById(R.id.list_shop);
                LinearLayout ll_button = contentView.findViewById(R.id.ll_button);
                // Opens the shop application screen with "from" set to "MainActivity" and leaves
                // the popup open.
                ll_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(CustomerHomeActivity.this, RegisterApplyShopActivityNew.class);
                        intent.putExtra("from", "MainActivity");
                        startActivity(intent);
                    }
                });
                // A new adapter is made on each open. The loop flags the first shop whose org id
                // equals the stored org_id: with a stored "12" and ids "7", "12", row 1 is flagged
                // and setK(1) is called. If nothing matches, no row is marked.
                adapter = new ShopPopAdapter(CustomerHomeActivity.this, shop_list);
                String noworg = (String) SPUtils.get(CustomerHomeActivity.this, "org_id", "");
                for (int i = 0; i < shop_list.size(); i++) {
                    if (noworg.equals(shop_list.get(i).getOrg_id())) {
                        shop_list.get(i).setFlags(true);
                        adapter.setK(i);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
                listshop.setAdapter(adapter);
                listshop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Clears every flag and marks only row i before the chosen shop is saved.
                        initDefault(i);
                        ShopBean bean = shop_list.get(i);
                        main_title.setText(bean.getOrg_name());
                        main_title.setTag(bean.getOrg_id());
                        // Both "shop_id" and "org_id" get the org id, and the name, pid and JSON
                        // of the bean are stored for initdata and other screens.
                        SPUtils.put(CustomerHomeActivity.this, "shop_id", bean.getOrg_id() + "");
                        SPUtils.put(CustomerHomeActivity.this, "org_id", bean.getOrg_id() + "");
                        SPUtils.put(CustomerHomeActivity.this, "pid", bean.getPid() + "");
                        SPUtils.put(CustomerHomeActivity.this, "shop_name", bean.getOrg_name() + "");
                        SPUtils.put(CustomerHomeActivity.this, "shopBean", JsonUtil.getJsonString(bean));
                        // Posted only after the new values are stored, so subscribers that read
                        // preferences see the new shop.
                        EventBus.getDefault().post("changeshopname");
                        popWnd.dismiss();
                    }
                });
                // Dims the whole window to half opacity while the popup is open; the dismiss
                // listener restores full opacity however the popup closes.
                setBackgroundAlpha(0.5f);
                popWnd.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setBackgroundAlpha(1f);
                    }
                });
                // Shown at the top of the window holding ll_all, with no offset.
                popWnd.showAtLocation(ll_all, Gravity.TOP, 0, 0);
            }
        });


    }

    /**
     * Sets the alpha of the entire activity window, from 0 (transparent) to 1 (opaque).
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * EventBus delivers every posted String here, so only "changeshopname" is acted on; the title
     * is reread from the "sp" preferences.
     */
    @Subscribe
    public void changeshopname(String type) {
        if (type.equals("changeshopname")) {
            main_title.setText(sp.getString("shop_name", ""));
            main_title.setTag(sp.getString("shop_id", ""));
        }
    }

    /**
     * Runs when a JumpCustomerBean is posted and does what a tap on the all-customers tab does,
     * switching to page 1 and recoloring both tabs.
     */
    @Subscribe
    public void jumpcustomerall(JumpCustomerBean jumpCustomerBean) {
        Log.d("result", "接受广播3" + jumpCustomerBean.getStart_date());
        // The cancel button is shown only when the bean carries a SafetyListBean.
        if (jumpCustomerBean != null && jumpCustomerBean.getSflb() != null) {
            ll_cancel.setVisibility(View.VISIBLE);
        }
        tv_allcustomer.setTextColor(getResources().getColor(R.color.main_buttom_select));
        tv_analysis.setTextColor(getResources().getColor(R.color.data_intput_text));
        nvp.setCurrentItem(1, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sets the "shopChange" flag to true each time this screen is destroyed.
        SPUtils.put(this, "shopChange", true);
        EventBus.getDefault().unregister(this);
        if (mQueue != null) {
            mQueue.stop();
        }
    }

    /**
     * Requires i to be a valid index into shop_list and adapter to be set; it is called from the
     * popup's item click, after the adapter is created.
     */
    private void initDefault(int i) {
        for (int j = 0; j < shop_list.size(); j++) {
            shop_list.get(j).setFlags(false);
        }
        shop_list.get(i).setFlags(true);
        adapter.setK(i);
        adapter.notifyDataSetChanged();

    }

    /**
     * getItem builds a fresh fragment whenever the state pager needs one for a position.
     */
    class MyViewPagerAdapter extends FragmentStatePagerAdapter {

        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                customerAnalysisFragment = new CustomerAnalysisFragment();
                return customerAnalysisFragment;
            } else {
                customerAllFragment = new CustomerAllFragment();
                Bundle b = new Bundle();
                b.putString("from", from);
                customerAllFragment.setArguments(b);
                return customerAllFragment;
            }
        }

        @Override
        public int getCount() {
            // Fixed at two pages, matching the two tabs and the two branches of getItem.
            return 2;
        }

    }
}
