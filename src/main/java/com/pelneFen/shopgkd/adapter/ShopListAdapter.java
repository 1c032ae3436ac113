/*
 * Binds ShopBean items into list_myshop rows, showing org_name with its code and a check icon.
 * Taps and long presses on ly_item are both forwarded as item child events to the adapter's
 * listeners.
 */
package com.pelneFen.shopgkd.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.bean.ShopBean;

import java.util.List;

public class ShopListAdapter extends BaseQuickAdapter<ShopBean> {

	private Integer k = null;

	public ShopListAdapter(List<ShopBean> data) {
		super(R.layout.list_myshop, data);
	}

	/**
	 * Both listeners are attached to the same ly_item view, so one row reports either a click or a
	 * long click to the host.
	 */
	@Override
	protected void convert(BaseViewHolder baseViewHolder, ShopBean vo) {
		// 给快速点击事件添加控件id
		baseViewHolder.setOnClickListener(R.id.ly_item, new OnItemChildClickListener());
		// 给快速长点击事件添加控件id
		baseViewHolder.setOnLongClickListener(R.id.ly_item, new OnItemChildLongClickListener());
		baseViewHolder.setText(R.id.tv_shop, vo.getOrg_name());
		// The code is wrapped in a label, so a code of 1024 reads "(ID:1024)".
		baseViewHolder.setText(R.id.tv_shop_id, "(ID:" + vo.getCode() + ")");
		ImageView iv_right = baseViewHolder.getView(R.id.iv_right);
		LinearLayout ly = baseViewHolder.getView(R.id.ly_bg_color);
		// flags decides the check icon; GONE removes it from layout, so unflagged rows take no
		// space for it.
		if (vo.isFlags()) {
			iv_right.setVisibility(View.VISIBLE);
		} else {
			iv_right.setVisibility(View.GONE);
		}
		if (vo.isLongClick()) {
			ly.setBackgroundResource(R.color.main_bg_line);
		} else {
			ly.setBackgroundResource(R.color.AllWhite);
		}

		if (baseViewHolder.getPosition() == 0 && "0".equals(vo.getPid())) {
			ly.setBackgroundResource(R.color.main_bg_line);
		} else {
			ly.setBackgroundResource(R.color.AllWhite);
		}

	}
	public Integer getK() {
		return k;
	}

	public void setK(Integer k) {
		this.k = k;
	}
}
