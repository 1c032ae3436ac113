/*
 * Fills the shared item_row layout from an ExpenditureItemBean. Type, price, reason and input time
 * go into the title, value, sub and time texts.
 */
package com.pelneFen.shopgkd.adapter;

import android.app.Activity;

import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.bean.ExpenditureItemBean;

import java.util.List;

import elledor.zsw.baselibrary.view.CommonAdapter.bgaadapter.BGAAdapterViewAdapter;
import elledor.zsw.baselibrary.view.CommonAdapter.bgaadapter.BGAViewHolderHelper;

// 支出明细列表：类型、金额、原因、录入时间
public class ExpenditureAdapter extends BGAAdapterViewAdapter<ExpenditureItemBean> {

    public ExpenditureAdapter(Activity context, List<ExpenditureItemBean> list) {
        super(context, R.layout.item_row);
        setDatas(list);
    }

    /**
     * No child listeners are registered for these rows.
     */
    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper) {
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, ExpenditureItemBean model) {
        helper.setText(R.id.tv_row_title, model.getType());
        // No formatting or rounding is applied; the sign is only prefixed, so a price of "12.5"
        // appears as "￥12.5".
        helper.setText(R.id.tv_row_value, "￥" + model.getPrice());
        helper.setText(R.id.tv_row_sub, model.getReason());
        helper.setText(R.id.tv_row_time, model.getInput_time());
    }
}
