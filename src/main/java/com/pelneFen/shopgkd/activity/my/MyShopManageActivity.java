/*
 * Shows a store-management screen whose rows each open another screen. initView inflates the
 * layout, binds its views through ButterKnife and makes the activity the click listener for the
 * title bar's back action and for five rows. initData then reads the saved pid and the shop JSON
 * from SPUtils, and hides the bottom section when pid is "0". The parsed ShopBean is kept in
 * shopBeanSend and handed to MyShopMangeActivity when the ly_rs_manage row is clicked.
 */
package com.pelneFen.shopgkd.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.activity.base.BaseActivityNew;
import com.pelneFen.shopgkd.bean.ShopBean;
import com.pelneFen.shopgkd.widget.TitleBar;

import elledor.zsw.baselibrary.util.JsonUtil;
import elledor.zsw.baselibrary.util.SPUtils;

public class MyShopManageActivity extends BaseActivityNew implements View.OnClickListener {


    @BindView(R.id.mTitleBar)
    TitleBar mTitleBar;
    @BindView(R.id.ly_1)
    RelativeLayout ly1;
    @BindView(R.id.ly_2)
    RelativeLayout ly2;
    @BindView(R.id.ly_3)
    RelativeLayout ly3;
    @BindView(R.id.ly_4)
    RelativeLayout ly4;
    @BindView(R.id.ly_view_bottom)
    LinearLayout lyViewBottom;
    @BindView(R.id.ly_rs_manage)
    RelativeLayout lyRsManage;
    /**
     * Set in initData and passed on only by the ly_rs_manage click. It is null until initData
     * runs.
     */
    private ShopBean shopBeanSend;

    @Override
    protected void initArgs(Intent bundle) {

    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_shop_manage);
        // Must follow setContentView, because binding looks the views up in the layout it
        // inflated.
        ButterKnife.bind(this);
        mTitleBar.setTitle("门店管理");
        mTitleBar.setBackOnclickListener(this);
        ly1.setOnClickListener(this);
        ly2.setOnClickListener(this);
        ly3.setOnClickListener(this);
        ly4.setOnClickListener(this);
        lyRsManage.setOnClickListener(this);
    }


    @Override
    protected void initData() {
        // The value is turned into text and ".0" is removed, so a value saved as 0.0 compares
        // equal to "0".
        String pid = SPUtils.get(this, "pid", "").toString().replace(".0", "");
        String shopBean = (String) SPUtils.get(this, "shopBean", "");

        shopBeanSend = JsonUtil.getObject(shopBean, ShopBean.class);
        boolean pid0 = (Boolean) SPUtils.get(this, "pid0", false);
        // A pid of "0" hides the bottom section. Any other value, including the empty default,
        // shows it.
        if (pid.equals("0")) {
            lyViewBottom.setVisibility(View.GONE);
        } else {
            lyViewBottom.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ly_1:
                startActivity(new Intent(this, StaffArriveActivity.class));
                break;
            case R.id.ly_2:
                startActivity(new Intent(this, StaffFastActivity.class));
                break;
            case R.id.ly_3:
                startActivity(new Intent(this, StaffJYBActivity.class));
                break;
            case R.id.ly_4:
                startActivity(new Intent(this, StaffSuggestActivity.class));
                break;
            case R.id.ly_rs_manage:
                // Only this row passes data to the screen it opens: the shop parsed in initData.
                Intent i = new Intent(this, MyShopMangeActivity.class);
                i.putExtra("shopBeanSend", shopBeanSend);
                startActivity(i);
                break;
        }
    }
}
