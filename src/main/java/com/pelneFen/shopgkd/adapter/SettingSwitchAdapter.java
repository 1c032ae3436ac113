/*
 * Binds SettingSwitchItemVo items into item_set_switch rows, each with a name and a SwitchButton
 * whose taps are forwarded as item child clicks.
 */
package com.pelneFen.shopgkd.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.bean.SettingSwitchItemVo;

import java.util.List;

import elledor.zsw.baselibrary.view.SwitchButton.SwitchButton;

public class SettingSwitchAdapter extends BaseQuickAdapter<SettingSwitchItemVo> {

	public SettingSwitchAdapter(List<SettingSwitchItemVo> data) {
		super(R.layout.item_set_switch, data);
	}

	@Override
	protected void convert(BaseViewHolder baseViewHolder, SettingSwitchItemVo vo) {
		// 给快速点击事件添加控件id
		baseViewHolder.setOnClickListener(R.id.sw_btn, new OnItemChildClickListener());
		baseViewHolder.setText(R.id.tv_name, vo.getCard_name());
		SwitchButton switchButton = baseViewHolder.getView(R.id.sw_btn);
		// Only a flag of exactly 1 shows the switch as on; 0 or any other value shows it off, so
		// both states are set explicitly for reused rows.
		if (vo.getFlag() == 1) {
			switchButton.setCheckedNoEvent(true);
		} else {
			switchButton.setCheckedNoEvent(false);
		}
	}

}
