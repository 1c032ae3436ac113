/*
 * Binds each ManageListItemVo into an item_manage_list row through the BGA adapter base: fillData
 * fills in the name, role and phone, and sets the row background from the model's long-click flag.
 */
package com.pelneFen.shopgkd.adapter;

import android.content.Context;
import android.widget.LinearLayout;

import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.bean.ManageListItemVo;

import elledor.zsw.baselibrary.view.CommonAdapter.bgaadapter.BGAAdapterViewAdapter;
import elledor.zsw.baselibrary.view.CommonAdapter.bgaadapter.BGAViewHolderHelper;

public class ManageListAdapter extends BGAAdapterViewAdapter<ManageListItemVo> {

    private Context context;

    public ManageListAdapter(Context context) {
        super(context, R.layout.item_manage_list);
        this.context = context;
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper) {
        // The row container is registered for both click and long-click, so the adapter's child
        // listeners get both gestures from the same view.
        helper.setItemChildClickListener(R.id.ly_item);
        helper.setItemChildLongClickListener(R.id.ly_item);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, ManageListItemVo model) {
        helper.setText(R.id.tv_name, model.getReal_name());
        helper.setText(R.id.tv_role, model.getRole_name());
        // The phone is wrapped in parentheses, so a phone of 555 shows as (555).
        helper.setText(R.id.tv_shop_id, "(" + model.getPhone() + ")");
        LinearLayout ly = helper.getView(R.id.ly_item);
        // The background is set in both branches because a recycled row would otherwise keep the
        // highlight of an item that was long-clicked before.
        if (model.isLongClick()) {
            ly.setBackgroundResource(R.color.main_bg_line);
        } else {
            ly.setBackgroundResource(R.color.AllWhite);
        }
    }
}
