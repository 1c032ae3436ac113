/*
 * Binds MyVoicItemVo items into item_voic rows, showing card_name and forwarding taps on ly_item
 * to the adapter's item child click listener.
 */
package com.pelneFen.shopgkd.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.bean.MyVoicItemVo;

import java.util.List;

public class MyVoicAdapter extends BaseQuickAdapter<MyVoicItemVo> {

	public MyVoicAdapter(List<MyVoicItemVo> data) {
		super(R.layout.item_voic, data);
	}

	@Override
	protected void convert(BaseViewHolder baseViewHolder, MyVoicItemVo vo) {
		// 给快速点击事件添加控件id
		baseViewHolder.setOnClickListener(R.id.ly_item, new OnItemChildClickListener());
		baseViewHolder.setText(R.id.tv_name, vo.getCard_name());
	}
}
