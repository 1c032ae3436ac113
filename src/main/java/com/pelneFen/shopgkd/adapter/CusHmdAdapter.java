/*
 * Shows HmdList entries in item_cus_hmd rows. For each item, convert writes the creator id,
 * creation time and remark into the row's three text views.
 */
package com.pelneFen.shopgkd.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.bean.HmdList;

import java.util.List;

public class CusHmdAdapter extends BaseQuickAdapter<HmdList> {
    public CusHmdAdapter(List<HmdList> data) {
        super(R.layout.item_cus_hmd,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HmdList item) {
        helper.setText(R.id.tv_name,item.getCreate_uid());
        helper.setText(R.id.tv_time,item.getCreate_time());
        helper.setText(R.id.tv_info,item.getRemark());
    }
}
