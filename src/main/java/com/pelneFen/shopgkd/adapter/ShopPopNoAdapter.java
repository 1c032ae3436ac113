/*
 * Lets ShopPopAdapter build each row, then hides img_gs on the returned view.
 */
package com.pelneFen.shopgkd.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.bean.ShopBean;

import java.util.List;

// 公司切换弹窗列表：同 ShopPopAdapter（选中项打勾），但不显示公司标记
public class ShopPopNoAdapter extends ShopPopAdapter {

    public ShopPopNoAdapter(Activity context, List<ShopBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // This runs after every getView, reused convertViews included, so a marker the parent made
        // visible is hidden again each time.
        view.findViewById(R.id.img_gs).setVisibility(View.GONE);
        return view;
    }
}
