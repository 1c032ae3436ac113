package com.pelneFen.shopgkd.adapter;

import android.app.Activity;
import android.widget.ImageView;

import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.bean.CustomListVo;
import com.pelneFen.shopgkd.utils.ImageUtil;

import java.util.List;

import elledor.zsw.baselibrary.view.CommonAdapter.bgaadapter.BGAAdapterViewAdapter;
import elledor.zsw.baselibrary.view.CommonAdapter.bgaadapter.BGAViewHolderHelper;

// 顾客到店记录（ListView 用）：到店时间、门店、抓拍头像，条目同 StoreNewAdapter
public class StoreAdapter extends BGAAdapterViewAdapter<CustomListVo> {

    public StoreAdapter(Activity context, List<CustomListVo> list) {
        super(context, R.layout.item_store);
        setDatas(list);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper) {
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, CustomListVo model) {
        helper.setText(R.id.tv_date, model.getDatetime());
        helper.setText(R.id.tv_money, model.getOrg_name());
        ImageView head = helper.getView(R.id.iv_head);
        ImageUtil.loadImgFitCenter(head, model.getAvatar());
    }
}
