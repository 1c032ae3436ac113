/*
 * Renders each OrderItemBean into item_row. The customer name is the title, the price with a yuan
 * sign is the value, the labelled order number is the subtitle, and the order time fills the time
 * text.
 */
package com.pelneFen.shopgkd.adapter;

import android.app.Activity;

import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.bean.OrderItemBean;

import java.util.List;

import elledor.zsw.baselibrary.view.CommonAdapter.bgaadapter.BGAAdapterViewAdapter;
import elledor.zsw.baselibrary.view.CommonAdapter.bgaadapter.BGAViewHolderHelper;

// 订单明细列表：顾客名、金额、订单号、下单时间
public class OrderAdapter extends BGAAdapterViewAdapter<OrderItemBean> {

    public OrderAdapter(Activity context, List<OrderItemBean> list) {
        super(context, R.layout.item_row);
        setDatas(list);
    }

    /**
     * Rows get no child click listeners.
     */
    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper) {
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, OrderItemBean model) {
        helper.setText(R.id.tv_row_title, model.getReal_name());
        helper.setText(R.id.tv_row_value, "￥" + model.getOrder_price());
        // The label is prepended to the order number, so order_no "1001" shows as "订单号：1001".
        helper.setText(R.id.tv_row_sub, "订单号：" + model.getOrder_no());
        helper.setText(R.id.tv_row_time, model.getDatetime());
    }
}
