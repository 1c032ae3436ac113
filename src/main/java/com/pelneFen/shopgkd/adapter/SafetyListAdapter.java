/*
 * Shows each SafetyListBean in item_row with its name, a status word, its labelled serial number
 * and its add time.
 */
package com.pelneFen.shopgkd.adapter;

import android.app.Activity;

import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.bean.SafetyListBean;

import java.util.List;

import elledor.zsw.baselibrary.view.CommonAdapter.bgaadapter.BGAAdapterViewAdapter;
import elledor.zsw.baselibrary.view.CommonAdapter.bgaadapter.BGAViewHolderHelper;

// 安防设备列表：设备名、状态（is_fault 为 1 即故障）、序列号、添加时间
public class SafetyListAdapter extends BGAAdapterViewAdapter<SafetyListBean> {

    public SafetyListAdapter(Activity context, List<SafetyListBean> list) {
        super(context, R.layout.item_row);
        setDatas(list);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper) {
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, SafetyListBean model) {
        helper.setText(R.id.tv_row_title, model.getName());
        // Only the exact string "1" yields the fault text. "0", null or any other value shows the
        // normal text.
        helper.setText(R.id.tv_row_value, "1".equals(model.getIs_fault()) ? "故障" : "正常");
        // The serial number appears as given after the label, so te_sn "A1" shows as "序列号：A1".
        helper.setText(R.id.tv_row_sub, "序列号：" + model.getTe_sn());
        helper.setText(R.id.tv_row_time, model.getAdd_time());
    }
}
