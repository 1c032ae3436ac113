/*
 * Lists ShopBean entries in item_popitem by name. A check icon shows on the shop whose org_id
 * equals the stored shop_id, and a marker shows on entries whose pid is "0".
 */
package com.pelneFen.shopgkd.adapter;

import android.app.Activity;
import android.view.View;

import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.bean.ShopBean;

import java.util.List;

import elledor.zsw.baselibrary.util.SPUtils;
import elledor.zsw.baselibrary.view.CommonAdapter.bgaadapter.BGAAdapterViewAdapter;
import elledor.zsw.baselibrary.view.CommonAdapter.bgaadapter.BGAViewHolderHelper;

// 我的门店列表：门店名，当前门店（SP shop_id）打勾，公司（pid 为 0）带标记
public class MyShopAdapter extends BGAAdapterViewAdapter<ShopBean> {

    public MyShopAdapter(Activity context, List<ShopBean> list) {
        super(context, R.layout.item_popitem);
        setDatas(list);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper) {
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, ShopBean model) {
        helper.setText(R.id.tv_shopname, model.getOrg_name());
        // shop_id is read from SP for each row, so a newly saved shop shows as checked on the next
        // refresh.
        String current = String.valueOf(SPUtils.get(mContext, "shop_id", ""));
        helper.getView(R.id.iv_right).setVisibility(current.equals(model.getOrg_id()) ? View.VISIBLE : View.GONE);
        // Unmarked rows use INVISIBLE, which keeps the marker's space, while the check icon above
        // uses GONE.
        helper.getView(R.id.img_gs).setVisibility("0".equals(model.getPid()) ? View.VISIBLE : View.INVISIBLE);
    }
}
