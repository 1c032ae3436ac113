/*
 * Hosts five fragments in a NoScrollViewPager driven by a row of tab views inflated in code.
 * Tapping a tab recolors all the tabs and switches the page without animation. The filter button
 * opens CustomerSearchActivity, and it is hidden whenever a tab other than index 2 is chosen.
 */
package com.pelneFen.shopgkd.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.activity.base.BaseActivityNew;
import com.pelneFen.shopgkd.fragment.CustomerFragment;
import com.pelneFen.shopgkd.fragment.MainFragment;
import com.pelneFen.shopgkd.fragment.MineFragment;
import com.pelneFen.shopgkd.fragment.SafetyFragment;
import com.pelneFen.shopgkd.fragment.ShopFragment;
import com.pelneFen.shopgkd.view.NoScrollViewPager;

/**
 * 主界面：底部标签切换首页、统计、客户、安防、我的
 */
public class MainActivity extends BaseActivityNew {

    private static final String[] TABS = {"首页", "统计", "客户", "安防", "我的"};
    /**
     * The fragments are created once with the activity, and the adapter hands back these same
     * instances by position. Their order must match TABS.
     */
    private final Fragment[] fragments = {new MainFragment(), new ShopFragment(), new CustomerFragment(), new SafetyFragment(), new MineFragment()};
    /**
     * Kept so selectTab can recolor every tab label.
     */
    private final TextView[] tabViews = new TextView[TABS.length];
    private NoScrollViewPager vpMain;
    private TextView tvSx;

    @Override
    protected void initArgs(Intent intent) {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        vpMain = (NoScrollViewPager) findViewById(R.id.vp_main);
        tvSx = (TextView) findViewById(R.id.tv_sx);
        LinearLayout llTab = (LinearLayout) findViewById(R.id.ll_tab);
        for (int i = 0; i < TABS.length; i++) {
            View item = LayoutInflater.from(this).inflate(R.layout.tab_item, llTab, false);
            tabViews[i] = (TextView) item.findViewById(R.id.tab_item_textview);
            tabViews[i].setText(TABS[i]);
            final int index = i;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
            // Zero width with weight 1 gives the tabs equal widths.
            llTab.addView(item, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        }
        tvSx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, CustomerSearchActivity.class);
                // The extra is copied into the posted filter bean, so receivers can tell which
                // screen asked for the filter.
                intent.putExtra("fromTo", "MainActivity");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        // A limit of four, for five pages, keeps every fragment alive once created.
        vpMain.setOffscreenPageLimit(TABS.length - 1);
        vpMain.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
        selectTab(0);
    }

    private void selectTab(int index) {
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setTextColor(getResources().getColor(i == index ? R.color.main_buttom_select : R.color.data_intput_text));
        }
        // This method never shows the filter button. Showing it is left to callers of setSXVIS.
        if (index != 2) {
            setSXGONE();
        }
        // false switches pages without a scroll animation.
        vpMain.setCurrentItem(index, false);
    }

    /** 显示筛选按钮（客户页的全部客户） */
    public void setSXVIS() {
        tvSx.setVisibility(View.VISIBLE);
    }

    /** 隐藏筛选按钮 */
    public void setSXGONE() {
        tvSx.setVisibility(View.GONE);
    }
}
