/*
 * Shows a data-entry screen with two tab labels over a pager of two fragments. onCreate sets the
 * layout and then wires the views. Each label's click listener recolours both labels to mark
 * itself as selected and jumps the pager to its page. The adapter builds a new fragment for each
 * page it is asked for: page 0 holds the POS fragment and page 1 the income-input fragment. The
 * income label therefore drives page 1 and the POS label page 0.
 */
package com.pelneFen.shopgkd.activity.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.widget.TextView;

import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.activity.base.BaseActivity;
import com.pelneFen.shopgkd.fragment.DatainputFragment;
import com.pelneFen.shopgkd.fragment.DataposFragment;
import com.pelneFen.shopgkd.view.NoScrollViewPager;

/**
 * 数据录入
 */
public class DatainsertActivity extends BaseActivity {
    private TextView tv_income;
    private TextView tv_pos;
    private NoScrollViewPager nvp;
    private MyViewPagerAdapter myViewPagerAdapter;
    /**
     * Holds the last fragment built by the adapter; every getItem call overwrites it.
     */
    private Fragment fragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutView(R.layout.activity_datainsert);
        hideTitle();
        // Runs after setLayoutView because it looks up views by id in that layout.
        initview();

    }

   private  void initview(){
       tv_income = (TextView) findViewById(R.id.tv_income);
       tv_pos = (TextView) findViewById(R.id.tv_pos);
       nvp = (NoScrollViewPager) findViewById(R.id.nvp);
       // With only two pages, a limit of 2 keeps both fragments alive, so switching tabs does not
       // recreate them.
       nvp.setOffscreenPageLimit(2);//左右缓存界面数
       nvp.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager()));

       tv_income.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               tv_income
                       .setTextColor(getResources().getColor(R.color.main_buttom_select));
               tv_pos.setTextColor(getResources()
                       .getColor(R.color.data_intput_text));
               // The income label maps to page 1. Passing false jumps straight to the page without
               // a scroll animation.
               nvp.setCurrentItem(1, false);
           }
       });
       tv_pos.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               tv_income.setTextColor(getResources()
                       .getColor(R.color.data_intput_text));
               tv_pos.setTextColor(getResources().getColor(R.color.main_buttom_select));
               // The POS label maps to page 0, the mirror of the income listener, with the two
               // colours swapped.
               nvp.setCurrentItem(0, false);
           }
       });
   }
    @Override
    public void rightClick() {

    }

    public void cancel(View view) {
        // Closes the screen; the View parameter is not used.
        finish();
    }

    /***
     * 页面适配器
     */
    class MyViewPagerAdapter extends FragmentStatePagerAdapter {

        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 yields the input fragment; getCount limits positions to 0
            // and 1.
            if (position == 0) {
                fragment = new DataposFragment();
            } else {
                fragment = new DatainputFragment();
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }

    }
}
