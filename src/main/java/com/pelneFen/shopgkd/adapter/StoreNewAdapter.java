/*
 * Binds CustomListVo items into the same item_store layout, filling tv_date with datetime and
 * tv_money with org_name, and loading the avatar into iv_head through ImageUtil.loadImgFitCenter.
 */
package com.pelneFen.shopgkd.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.bean.CustomListVo;
import com.pelneFen.shopgkd.utils.ImageUtil;

import java.util.List;

public class StoreNewAdapter extends BaseQuickAdapter<CustomListVo> {

	public StoreNewAdapter(List<CustomListVo> data) {
		super(R.layout.item_store, data);
	}

	@Override
	protected void convert(BaseViewHolder baseViewHolder, CustomListVo vo) {
		baseViewHolder.setText(R.id.tv_date, vo.getDatetime());
		baseViewHolder.setText(R.id.tv_money, vo.getOrg_name());
		ImageView head =baseViewHolder.getView(R.id.iv_head);
		ImageUtil.loadImgFitCenter(head,vo.getAvatar());
	}

}
