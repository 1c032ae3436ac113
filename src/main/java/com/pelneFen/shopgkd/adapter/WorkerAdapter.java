/*
 * Puts each WorkerBean into item_row, with the name as title and the role name as subtitle.
 */
package com.pelneFen.shopgkd.adapter;

import android.app.Activity;

import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.bean.WorkerBean;

import java.util.List;

import elledor.zsw.baselibrary.view.CommonAdapter.bgaadapter.BGAAdapterViewAdapter;
import elledor.zsw.baselibrary.view.CommonAdapter.bgaadapter.BGAViewHolderHelper;

// 店员列表：姓名、职务
public class WorkerAdapter extends BGAAdapterViewAdapter<WorkerBean> {

    public WorkerAdapter(Activity context, List<WorkerBean> list) {
        super(context, R.layout.item_row);
        setDatas(list);
    }

    /**
     * No click listeners are attached to child views.
     */
    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper) {
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, WorkerBean model) {
        helper.setText(R.id.tv_row_title, model.getReal_name());
        // Value and time are filled with empty strings, so those two texts of item_row show
        // nothing for workers.
        helper.setText(R.id.tv_row_value, "");
        helper.setText(R.id.tv_row_sub, model.getRole_name());
        helper.setText(R.id.tv_row_time, "");
    }
}
