/*
 * Binds each consumption record to an item_consumption row, filling the date, shop name, order
 * number, amount and item count.
 */
package com.pelneFen.shopgkd.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.bean.CustomListVo;

import elledor.zsw.baselibrary.view.CommonAdapter.bgaadapter.BGAAdapterViewAdapter;
import elledor.zsw.baselibrary.view.CommonAdapter.bgaadapter.BGAViewHolderHelper;

public class ConsumptionListAdapter extends BGAAdapterViewAdapter<CustomListVo> {
    private Context context;
    public ConsumptionListAdapter(Context context) {
        super(context, R.layout.item_consumption);
        this.context = context;
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper) {

    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, CustomListVo model) {
        helper.setText(R.id.tv_date,model.getDatetime());
        helper.setText(R.id.tv_shop,model.getOrg_name());
        helper.setText(R.id.tv_order,model.getOrder_no());
        // The yuan sign is prepended as plain text, so order_price appears exactly as the record
        // holds it, with no formatting or rounding applied here.
        helper.setText(R.id.tv_money,"￥"+model.getOrder_price());
        helper.setText(R.id.tv_commodity,model.getItem_count());

        ImageView img_head = helper.getView(R.id.img_head);

    }
}
